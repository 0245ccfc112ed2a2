/*
 * Centers a list item vertically when smooth-scrolling to it, provided the item is already laid
 * out. Otherwise it falls back to the normal LinearLayoutManager smooth scroll.
 */
package com.pelsatro.goddess.vod.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.history.row.ViewUtils;

public class TvCenterLayoutManager extends LinearLayoutManager {
    public TvCenterLayoutManager(Context context) {
        super(context);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        View targetView = findViewByPosition(position);
        // findViewByPosition returns null when the item is not currently laid out, so there is no
        // center to measure and the default scroll to that position is used.
        if (targetView == null) {
            super.smoothScrollToPosition(recyclerView, state, position);
        } else {
            int targetViewCenterY = ViewUtils.getViewCenterY(targetView);
            int recyclerViewHalfHeight = ViewUtils.getScreenHalfHeight(recyclerView);
            // The scroll distance is the target's center minus the half-height value. For example,
            // a center of 700 against 540 gives smoothScrollBy(0, 160), which moves the content up
            // by 160.
            recyclerView.smoothScrollBy(0, targetViewCenterY - recyclerViewHalfHeight);
        }
    }

}
