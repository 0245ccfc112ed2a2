package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.google.common.base.Preconditions;

import app.callback.OnTimeListener;
import app.callback.TimeHelper;
import data.ConchRepository;
import time.TimeInfo;

/**
 * Runs the movie-list requests. Results and errors reach the view only while view.isActive() is
 * true.
 */
public class MovieTask extends TimeHelper implements MovieRequest {

    public ConchRepository repository;
    public MovieCallback view;

    public MovieTask(ConchRepository repository, MovieCallback view) {
        this.repository = Preconditions.checkNotNull(repository, "repository null");
        this.view = Preconditions.checkNotNull(view, "view null");
        this.view.onResult(this);
    }

    @Override
    public void requestTime(OnTimeListener listener) {
        super.requestTime(listener);
    }

    @Override
    public void requestGroup(TimeInfo timeInfo, String[] vsIds, int comboId) {
        VodTaskLoader.fetchTitleNames(timeInfo, vsIds, comboId, new Delivery() {
            @Override
            public void onNext(Object o) {
                if (view != null && view.isActive()) {
                    view.onGatherName((GatherName) o);
                }
            }
        });
    }

    @Override
    public void requestMovies(TimeInfo timeInfo, String titleId, int comboId, int page, int size) {
        VodTaskLoader.fetchImageList(timeInfo, titleId, comboId, page, size, new Delivery() {
            @Override
            public void onNext(Object o) {
                if (view != null && view.isActive()) {
                    view.onRecMovie((RecMovie) o);
                }
            }
        });
    }

    @Override
    public void requestMovieInfo(TimeInfo timeInfo, String movieId) {
        VodTaskLoader.fetchMovieInfo(timeInfo, movieId, new Delivery() {
            @Override
            public void onNext(Object o) {
                if (view != null && view.isActive()) {
                    view.onMovieInfo((MovieInfo) o);
                }
            }
        });
    }

    /** The screen is closing: nothing more is delivered to it. */
    public void destroy() {
        this.view = null;
    }

    /** Errors are shown as "code:message". */
    abstract class Delivery extends BaseObserver {
        @Override
        public void handleError(NetworkResponse.ResponseError error) {
            if (view != null && view.isActive()) {
                view.showError(error.code + ":" + error.message);
            }
        }
    }
}
