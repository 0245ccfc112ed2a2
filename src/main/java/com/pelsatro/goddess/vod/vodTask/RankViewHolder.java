package com.pelsatro.goddess.vod.vodTask;

/**
 * The detail screen's side of the movie-info presenter (RatioMovieViewHolder). Results reach it
 * only while isActive() is true.
 */
public interface RankViewHolder extends MovieInfoView {
    /** The presenter hands its task (a MovieGridAdapter) to the screen. */
    void onPlayManagerReady(Object playManager);
}
