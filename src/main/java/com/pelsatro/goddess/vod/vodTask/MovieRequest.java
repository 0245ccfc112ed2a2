package com.pelsatro.goddess.vod.vodTask;

import app.callback.OnTimeListener;

import time.TimeInfo;

/**
 * The requests of a group's movie list: the time first, then the group's titles, a page of a
 * title's movies or a movie's detail.
 */
public interface MovieRequest {
    void requestTime(OnTimeListener listener);

    void requestGroup(TimeInfo timeInfo, String[] vsIds, int comboId);

    void requestMovies(TimeInfo timeInfo, String titleId, int comboId, int page, int size);

    void requestMovieInfo(TimeInfo timeInfo, String movieId);
}
