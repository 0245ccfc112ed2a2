package com.pelsatro.goddess.vod.vodTask;

import app.callback.OnTimeListener;

import time.TimeInfo;

/**
 * The detail screen's requests: the server time first, then the movie's info by its id.
 */
public interface MovieGridAdapter {
    void requestTime(OnTimeListener listener);

    void loadMovieInfo(TimeInfo timeInfo, String movieId);
}
