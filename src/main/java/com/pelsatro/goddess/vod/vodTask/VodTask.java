package com.pelsatro.goddess.vod.vodTask;

import app.callback.OnTimeListener;

import time.TimeInfo;

/**
 * The requests a home screen makes: the server time first, then its groups and rows.
 */
public interface VodTask {
    void requestTime(OnTimeListener listener);

    void loadVodGroup(TimeInfo timeInfo, int comboId);

    void loadRecMovies(TimeInfo timeInfo, String vsId, int comboId, int page, int size);
}
