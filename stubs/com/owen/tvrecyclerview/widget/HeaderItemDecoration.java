// A small stand-in for the outside library com.owen.tvrecyclerview (HeaderItemDecoration): only the members this app
// calls. Leaves room before the first item: `top` pixels above it and `left` pixels to its left, so a header drawn
// by the layout around the list is not covered.
package com.owen.tvrecyclerview.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final int top;
    private final int left;

    public HeaderItemDecoration(int top, int left) {
        this.top = top;
        this.left = left;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top += top;
            outRect.left += left;
        }
    }
}
