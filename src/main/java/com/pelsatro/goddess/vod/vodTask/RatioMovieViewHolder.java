package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.google.common.base.Preconditions;

import app.callback.OnTimeListener;
import app.callback.TimeHelper;
import data.ConchRepository;
import time.TimeInfo;

/**
 * The detail screen's presenter: loads a movie's info (/v210/Video/getVideoInfo) for a
 * RankViewHolder. Results and errors reach the view only while view.isActive() is true.
 */
public class RatioMovieViewHolder extends TimeHelper implements MovieGridAdapter {

    public ConchRepository repository;
    public RankViewHolder view;

    public RatioMovieViewHolder(ConchRepository repository, RankViewHolder view) {
        this.repository = Preconditions.checkNotNull(repository, "repository null");
        this.view = Preconditions.checkNotNull(view, "view null");
        this.view.onPlayManagerReady(this);
    }

    @Override
    public void requestTime(OnTimeListener listener) {
        super.requestTime(listener);
    }

    @Override
    public void loadMovieInfo(TimeInfo timeInfo, String movieId) {
        VodTaskLoader.fetchMovieInfo(timeInfo, movieId, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                if (view != null && view.isActive()) {
                    view.onMovieInfo((MovieInfo) o);
                }
            }

            @Override
            public void handleError(NetworkResponse.ResponseError error) {
                if (view != null && view.isActive()) {
                    view.showError(error.code + ":" + error.message);
                }
            }
        });
    }

    /** The screen is closing: nothing more is delivered to it. */
    public void destroy() {
        this.view = null;
    }
}
