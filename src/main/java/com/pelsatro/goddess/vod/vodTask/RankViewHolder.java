package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.vod.model.MovieInfo;

/**
 * The detail screen's side of the movie-info presenter (RatioMovieViewHolder). Results reach it
 * only while isActive() is true.
 */
public interface RankViewHolder {
    /** The presenter hands its task (a MovieGridAdapter) to the screen. */
    void onPlayManagerReady(Object playManager);

    void onMovieInfo(MovieInfo info);

    void showError(String error);

    boolean isActive();
}
