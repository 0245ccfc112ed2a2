/*
 * View contract that the live presenter calls: an activity check, error display, and delivery of
 * the loaded group and EPG data.
 */
package com.pelsatro.goddess.live.liveTask;

import app.callback.ResultCallback;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;

public interface LiveView extends ResultCallback {
    boolean isActive();

    void showError(String error);

    void onGroupLoaded(GroudBean groudBean);

    void onEpgLoaded(EpgBean epgBean);
}
