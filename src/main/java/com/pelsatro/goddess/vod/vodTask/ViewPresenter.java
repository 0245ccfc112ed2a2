package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.google.common.base.Preconditions;

import app.callback.TimeHelper;
import data.ConchRepository;

/**
 * Shared base of the VOD presenters (VodPresenter, MovieTask, FiltratePresenter, SearchTask,
 * RatioMovieViewHolder): holds the repository and the screen. Results and errors reach the view
 * only while view.isActive() is true.
 */
public abstract class ViewPresenter<V extends ActiveView> extends TimeHelper {

    public ConchRepository repository;
    public V view;

    protected ViewPresenter(ConchRepository repository, V view) {
        this.repository = Preconditions.checkNotNull(repository, "repository null");
        this.view = Preconditions.checkNotNull(view, "view null");
    }

    /** True while results may reach the screen. */
    protected final boolean viewActive() {
        return view != null && view.isActive();
    }

    /** Shows the error as "code:message". */
    public final void reportError(NetworkResponse.ResponseError error) {
        if (!viewActive()) {
            return;
        }
        view.showError(error.code + ":" + error.message);
    }

    /** Errors are shown as "code:message". */
    abstract class Delivery extends BaseObserver {
        @Override
        public void handleError(NetworkResponse.ResponseError error) {
            reportError(error);
        }
    }
}
