package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.vod.model.FiltrateBean;

import app.callback.OnTimeListener;

import time.TimeInfo;

/**
 * The filter screen's requests: the server time (setOnTimeListener), the filter rows
 * (/v210/Video/getFilter) and a page of the filtered movies (/v210/Video/getSearchVar).
 */
public interface FiltrateLoader {
    void setOnTimeListener(OnTimeListener listener);

    void load(TimeInfo timeInfo);

    void loadMovies(TimeInfo timeInfo, String[] vsIds, FiltrateBean filtrateBean, int comboId, int page, int size);
}
