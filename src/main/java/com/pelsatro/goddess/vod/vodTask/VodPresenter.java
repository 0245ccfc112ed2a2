/*
 * Runs the home screens' requests. The constructor hands the presenter to the view through
 * onVodTaskReady; loadVodGroup fetches a combo's groups and loadRecMovies fetches one page of a
 * row's movies. Each reply reaches the view only while viewActive() holds, so nothing is delivered
 * after release() nulls the view.
 */
package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;

import app.callback.OnTimeListener;
import data.ConchRepository;
import time.TimeInfo;

/**
 * Runs the home screens' VOD requests. Results and errors reach the view only while
 * view.isActive() is true.
 */
public class VodPresenter extends ViewPresenter<VodCallback> implements VodTask {

    public VodPresenter(ConchRepository repository, VodCallback view) {
        super(repository, view);
        this.view.onVodTaskReady(this);
    }

    @Override
    public void requestTime(OnTimeListener listener) {
        super.requestTime(listener);
    }

    @Override
    public void loadVodGroup(TimeInfo timeInfo, int comboId) {
        // onLoadStart is sent before the request, and only to an active view, so the screen can
        // show progress while the groups load.
        if (viewActive()) {
            view.onLoadStart();
        }
        VodTaskLoader.fetchVodGroups(timeInfo, comboId, new Delivery() {
            @Override
            public void onNext(Object o) {
                if (viewActive()) {
                    view.onVodGroupLoaded((VodGroup) o);
                }
            }
        });
    }

    @Override
    public void loadRecMovies(TimeInfo timeInfo, String vsId, int comboId, int page, int size) {
        // This uses a plain BaseObserver rather than Delivery, so a failed row can also tell the
        // screen to hide its list before the error is shown.
        VodTaskLoader.fetchImageList(timeInfo, vsId, comboId, page, size, new BaseObserver() {
            @Override
            public void handleError(NetworkResponse.ResponseError error) {
                if (viewActive()) {
                    view.hideMovieList();
                }
                // reportError makes its own active check, so this call runs even when
                // hideMovieList was skipped.
                reportError(error);
            }

            @Override
            public void onNext(Object o) {
                if (viewActive()) {
                    view.onRecMovieLoaded((RecMovie) o);
                }
            }
        });
    }

    /** The screen is closing: nothing more is delivered to it. */
    public void release() {
        this.view = null;
    }
}
