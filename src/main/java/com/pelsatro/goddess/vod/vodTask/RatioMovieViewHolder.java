package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.vod.model.MovieInfo;

import app.callback.OnTimeListener;
import data.ConchRepository;
import time.TimeInfo;

/**
 * The detail screen's presenter: loads a movie's info (/v210/Video/getVideoInfo) for a
 * RankViewHolder. Results and errors reach the view only while view.isActive() is true.
 */
public class RatioMovieViewHolder extends ViewPresenter<RankViewHolder> implements MovieGridAdapter {

    public RatioMovieViewHolder(ConchRepository repository, RankViewHolder view) {
        super(repository, view);
        this.view.onPlayManagerReady(this);
    }

    @Override
    public void requestTime(OnTimeListener listener) {
        super.requestTime(listener);
    }

    @Override
    public void loadMovieInfo(TimeInfo timeInfo, String movieId) {
        fetchMovieInfo(this, timeInfo, movieId);
    }

    /** Loads a movie's info for the presenter's screen (also MovieTask.requestMovieInfo). */
    static <V extends MovieInfoView> void fetchMovieInfo(ViewPresenter<V> presenter, TimeInfo timeInfo, String movieId) {
        VodTaskLoader.fetchMovieInfo(timeInfo, movieId, presenter.new Delivery() {
            @Override
            public void onNext(Object o) {
                if (presenter.viewActive()) {
                    presenter.view.onMovieInfo((MovieInfo) o);
                }
            }
        });
    }

    /** The screen is closing: nothing more is delivered to it. */
    public void destroy() {
        this.view = null;
    }
}
