package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.google.common.base.Preconditions;

import app.callback.OnTimeListener;
import app.callback.TimeHelper;
import data.ConchRepository;
import time.TimeInfo;

/**
 * The search screen's presenter. Results and errors reach the view only while view.isActive() is
 * true.
 */
public class SearchTask extends TimeHelper implements SearchPresenter {

    public ConchRepository repository;
    public SearchResultView view;

    public SearchTask(ConchRepository repository, SearchResultView view) {
        this.repository = Preconditions.checkNotNull(repository, "repository null");
        this.view = Preconditions.checkNotNull(view, "view null");
        this.view.setPresenter(this);
    }

    @Override
    public void requestTime(OnTimeListener listener) {
        super.requestTime(listener);
    }

    @Override
    public void search(TimeInfo timeInfo, String[] vsIds, String keyword, int comboId, int page, int size) {
        VodTaskLoader.requestSearch(timeInfo, vsIds, keyword, comboId, page, size).subscribe(new BaseObserver() {
            @Override
            public void onNext(Object o) {
                if (view != null && view.isActive()) {
                    view.onSearchResult((RecMovie) o);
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
