package com.pelsatro.goddess.vod.vodTask;

import app.callback.OnTimeListener;

import time.TimeInfo;

/**
 * The search requests: the server time first, then one page of movies matching a keyword
 * (/v210/Video/getSearchVar).
 */
public interface SearchPresenter {
    void requestTime(OnTimeListener listener);

    void search(TimeInfo timeInfo, String[] vsIds, String keyword, int comboId, int page, int size);
}
