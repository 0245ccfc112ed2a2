package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.vod.model.MovieInfo;

/**
 * A screen that shows a movie's info (MovieCallback, RankViewHolder).
 */
public interface MovieInfoView extends ActiveView {
    void onMovieInfo(MovieInfo info);
}
