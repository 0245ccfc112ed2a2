package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.vod.model.RecMovie;

import app.callback.OnTimeListener;
import data.ConchRepository;
import time.TimeInfo;

/**
 * The search screen's presenter. Results and errors reach the view only while view.isActive() is
 * true.
 */
public class SearchTask extends ViewPresenter<SearchResultView> implements SearchPresenter {

    public SearchTask(ConchRepository repository, SearchResultView view) {
        super(repository, view);
        this.view.setPresenter(this);
    }

    @Override
    public void requestTime(OnTimeListener listener) {
        super.requestTime(listener);
    }

    @Override
    public void search(TimeInfo timeInfo, String[] vsIds, String keyword, int comboId, int page, int size) {
        VodTaskLoader.requestSearch(timeInfo, vsIds, keyword, comboId, page, size).subscribe(new Delivery() {
            @Override
            public void onNext(Object o) {
                if (viewActive()) {
                    view.onSearchResult((RecMovie) o);
                }
            }
        });
    }

    /** The screen is closing: nothing more is delivered to it. */
    public void destroy() {
        this.view = null;
    }
}
