package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.google.common.base.Preconditions;

import app.callback.OnTimeListener;
import app.callback.TimeHelper;
import data.ConchRepository;
import time.TimeInfo;

/**
 * Runs the home screens' VOD requests. Results and errors reach the view only while
 * view.isActive() is true.
 */
public class VodPresenter extends TimeHelper implements VodTask {

    public ConchRepository repository;
    public VodCallback view;

    public VodPresenter(ConchRepository repository, VodCallback view) {
        this.repository = Preconditions.checkNotNull(repository, "repository null");
        this.view = Preconditions.checkNotNull(view, "view null");
        this.view.onVodTaskReady(this);
    }

    @Override
    public void requestTime(OnTimeListener listener) {
        super.requestTime(listener);
    }

    @Override
    public void loadVodGroup(TimeInfo timeInfo, int comboId) {
        view.onLoadStart();
        VodTaskLoader.fetchVodGroups(timeInfo, comboId, new BaseObserver() {
            @Override
            public void handleError(NetworkResponse.ResponseError error) {
                reportError(error);
            }

            @Override
            public void onNext(Object o) {
                if (view != null && view.isActive()) {
                    view.onVodGroupLoaded((VodGroup) o);
                }
            }
        });
    }

    @Override
    public void loadRecMovies(TimeInfo timeInfo, String vsId, int comboId, int page, int size) {
        VodTaskLoader.fetchImageList(timeInfo, vsId, comboId, page, size, new BaseObserver() {
            @Override
            public void handleError(NetworkResponse.ResponseError error) {
                if (view != null && view.isActive()) {
                    view.hideMovieList();
                }
                reportError(error);
            }

            @Override
            public void onNext(Object o) {
                if (view != null && view.isActive()) {
                    view.onRecMovieLoaded((RecMovie) o);
                }
            }
        });
    }

    /** Shows the error as "code:message". */
    public final void reportError(NetworkResponse.ResponseError error) {
        if (view == null || !view.isActive()) {
            return;
        }
        view.showError(error.code + ":" + error.message);
    }

    /** The screen is closing: nothing more is delivered to it. */
    public void release() {
        this.view = null;
    }
}
