package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;

/**
 * The home screens' side of VodPresenter. Results reach it only while isActive() is true.
 */
public interface VodCallback extends ActiveView {
    /** The presenter hands itself (a VodTask) to the screen. */
    void onVodTaskReady(Object task);

    void onVodGroupLoaded(VodGroup vodGroup);

    void onRecMovieLoaded(RecMovie recMovie);

    /** The recommended row could not be loaded. */
    default void hideMovieList() {
    }

    default void onLoadStart() {
    }
}
