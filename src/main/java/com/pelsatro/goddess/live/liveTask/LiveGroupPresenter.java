/*
 * Presenter contract for the live screen: return the loaded group and load groups or EPG using a
 * TimeInfo.
 */
package com.pelsatro.goddess.live.liveTask;

import app.callback.TimeProvider;
import com.pelsatro.goddess.live.bean.GroudBean;
import time.TimeInfo;

public interface LiveGroupPresenter extends TimeProvider {
    GroudBean getGroup();

    void loadGroup(TimeInfo mTime, int ignite);

    void loadEpg(TimeInfo timeInfo, int channelCategory);
}
