package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.vod.model.RecMovie;

/**
 * The search screen's side of SearchTask. Results reach it only while isActive() is true.
 */
public interface SearchResultView extends ActiveView {
    /** SearchTask hands itself (a SearchPresenter) to the screen. */
    void setPresenter(Object task);

    void onSearchResult(RecMovie recMovie);

    void setSearchText(String text);
}
