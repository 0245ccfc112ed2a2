/*
 * Presents the filter screen: the constructor hands the presenter to the view as its loader, and
 * each request goes through VodTaskLoader with a Delivery whose onNext casts the reply to Filtrate
 * or RecMovie and passes it on only while viewActive() holds. Replies that arrive after release()
 * nulls the view are dropped, and errors take the Delivery path to reportError as "code:message".
 */
package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.vod.model.Filtrate;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.model.RecMovie;

import app.callback.OnTimeListener;
import data.ConchRepository;
import time.TimeInfo;

/**
 * The filter screen's presenter. Results and errors reach the view only while view.isActive() is
 * true.
 */
public class FiltratePresenter extends ViewPresenter<FiltrateView> implements FiltrateLoader {

    public FiltratePresenter(ConchRepository repository, FiltrateView view) {
        super(repository, view);
        // This runs after super has null-checked view, so the screen gets its loader as soon as
        // the presenter exists.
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
                if (viewActive()) {
                    view.onFiltrateLoaded((Filtrate) o);
                }
            }
        });
    }

    @Override
    public void loadMovies(TimeInfo timeInfo, String[] vsIds, FiltrateBean filtrateBean, int comboId, int page, int size) {
        // Unlike load, the loader returns an Observable here, and the subscription that starts the
        // request is made in this method.
        VodTaskLoader.requestFilteredMovies(timeInfo, vsIds, filtrateBean, comboId, page, size).subscribe(new Delivery() {
            @Override
            public void onNext(Object o) {
                if (viewActive()) {
                    view.onMoviesLoaded((RecMovie) o);
                }
            }
        });
    }

    /** The screen is closing: nothing more is delivered to it. */
    public void release() {
        this.view = null;
    }
}
