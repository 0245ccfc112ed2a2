package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.vod.model.Filtrate;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.RecMovie;

/**
 * The filter screen's side of FiltratePresenter. Results reach it only while isActive() is true.
 */
public interface FiltrateView extends ActiveView {
    /** FiltratePresenter hands itself (a FiltrateLoader) to the screen. */
    void onTaskReady(Object task);

    void onFiltrateLoaded(Filtrate filtrate);

    void onGatherName(GatherName gatherName);

    void onMoviesLoaded(RecMovie recMovie);

    void onRecMovie(RecMovie recMovie);
}
