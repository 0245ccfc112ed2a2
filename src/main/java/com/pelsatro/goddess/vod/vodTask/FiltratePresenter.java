package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.vod.model.Filtrate;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.google.common.base.Preconditions;

import app.callback.OnTimeListener;
import app.callback.TimeHelper;
import data.ConchRepository;
import time.TimeInfo;

/**
 * The filter screen's presenter. Results and errors reach the view only while view.isActive() is
 * true.
 */
public class FiltratePresenter extends TimeHelper implements FiltrateLoader {

    public ConchRepository repository;
    public FiltrateView view;

    public FiltratePresenter(ConchRepository repository, FiltrateView view) {
        this.repository = Preconditions.checkNotNull(repository, "repository null");
        this.view = Preconditions.checkNotNull(view, "view null");
        this.view.onTaskReady(this);
    }

    @Override
    public void setOnTimeListener(OnTimeListener listener) {
        requestTime(listener);
    }

    @Override
    public void load(TimeInfo timeInfo) {
        VodTaskLoader.fetchFiltrate(timeInfo, new Delivery() {
            @Override
            public void onNext(Object o) {
                if (view != null && view.isActive()) {
                    view.onFiltrateLoaded((Filtrate) o);
                }
            }
        });
    }

    @Override
    public void loadMovies(TimeInfo timeInfo, String[] vsIds, FiltrateBean filtrateBean, int comboId, int page, int size) {
        VodTaskLoader.requestFilteredMovies(timeInfo, vsIds, filtrateBean, comboId, page, size).subscribe(new Delivery() {
            @Override
            public void onNext(Object o) {
                if (view != null && view.isActive()) {
                    view.onMoviesLoaded((RecMovie) o);
                }
            }
        });
    }

    /** The screen is closing: nothing more is delivered to it. */
    public void release() {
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
