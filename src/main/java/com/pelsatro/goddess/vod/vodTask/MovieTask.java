/*
 * Serves a group's movie list and detail screens. The constructor hands the task to the view
 * through onResult, and each request goes through VodTaskLoader with a Delivery that casts the
 * reply to GatherName or RecMovie. The reply reaches the view only while viewActive() holds.
 * Errors go to reportError, and late replies are dropped once destroy() nulls the view.
 */
package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.RecMovie;

import app.callback.OnTimeListener;
import data.ConchRepository;
import time.TimeInfo;

/**
 * Runs the movie-list requests. Results and errors reach the view only while view.isActive() is
 * true.
 */
public class MovieTask extends ViewPresenter<MovieCallback> implements MovieRequest {

    public MovieTask(ConchRepository repository, MovieCallback view) {
        super(repository, view);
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
                if (viewActive()) {
                    view.onGatherName((GatherName) o);
                }
            }
        });
    }

    @Override
    public void requestMovies(TimeInfo timeInfo, String titleId, int comboId, int page, int size) {
        // A title's movies use the same call as a home row, with titleId sent where fetchImageList
        // expects a vs_id.
        VodTaskLoader.fetchImageList(timeInfo, titleId, comboId, page, size, new Delivery() {
            @Override
            public void onNext(Object o) {
                if (viewActive()) {
                    view.onRecMovie((RecMovie) o);
                }
            }
        });
    }

    @Override
    public void requestMovieInfo(TimeInfo timeInfo, String movieId) {
        // This shares RatioMovieViewHolder's detail loading and passes this task, so the MovieInfo
        // reaches this view under the same active check.
        RatioMovieViewHolder.fetchMovieInfo(this, timeInfo, movieId);
    }

    /** The screen is closing: nothing more is delivered to it. */
    public void destroy() {
        this.view = null;
    }
}
