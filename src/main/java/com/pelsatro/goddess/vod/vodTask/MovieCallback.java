package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.RecMovie;

/**
 * The movie-list and detail screens' side of MovieTask. Results reach it only while isActive()
 * is true.
 */
public interface MovieCallback extends MovieInfoView {
    /** The task hands itself (a MovieRequest) to the screen. */
    void onResult(Object task);

    void onGatherName(GatherName gatherName);

    void onRecMovie(RecMovie recMovie);
}
