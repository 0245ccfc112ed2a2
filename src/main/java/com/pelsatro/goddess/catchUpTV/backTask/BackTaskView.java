/*
 * Screen contract for BackTaskPresenter, which calls the show methods only while isActive returns
 * true.
 */
package com.pelsatro.goddess.catchUpTV.backTask;

import app.callback.ResultCallback;
import epg.DateGroupList;
import com.pelsatro.goddess.live.bean.ConchGroup;

public interface BackTaskView extends ResultCallback {

    void showBackBean(DateGroupList dateGroup);

    void showConchGroup(ConchGroup group);

    void showError(String errMsg);

    boolean isActive();
}
