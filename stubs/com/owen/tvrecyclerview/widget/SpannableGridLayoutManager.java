// A small stand-in for the outside library com.owen.tvrecyclerview (SpannableGridLayoutManager): only the members this
// app calls. A GridLayoutManager whose items carry rowSpan/colSpan in their LayoutParams. An item takes as many spans
// across as its colSpan (vertical lists) or rowSpan (horizontal lists), and as many cells along the scroll direction
// as the other span: its length there is that many times a one-span cell (the grid's cross size divided by the span
// count), and a line of the grid is as long as its longest item. Spans that adapters set while binding take effect
// at the next layout pass. The span count comes from XML (app:layoutManager with app:spanCount), as RecyclerView
// builds it through the (Context, AttributeSet, int, int) constructor.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpannableGridLayoutManager extends GridLayoutManager {
    /** Spans of each adapter position, as the bound views last reported them. */
    private final SparseArray<int[]> spans = new SparseArray<>();

    public SpannableGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int[] s = spans.get(position);
                int across = s == null ? 1 : (getOrientation() == VERTICAL ? s[1] : s[0]);
                return Math.max(1, Math.min(across, getSpanCount()));
            }
        });
    }

    /** Item layout params with the number of rows and columns the item covers. */
    public static class LayoutParams extends GridLayoutManager.LayoutParams {
        public int rowSpan = 1;
        public int colSpan = 1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                rowSpan = ((LayoutParams) source).rowSpan;
                colSpan = ((LayoutParams) source).colSpan;
            }
        }
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return getOrientation() == VERTICAL
                ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    public void addView(View child) {
        applyLength(child);
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        applyLength(child);
        super.addView(child, index);
    }

    /** Sets the item's length along the scroll direction from its span there, when the grid has a size. */
    private void applyLength(View child) {
        if (!(child.getLayoutParams() instanceof LayoutParams)) {
            return;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        boolean vertical = getOrientation() == VERTICAL;
        int cross = vertical ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        if (cross <= 0) {
            return;
        }
        int cell = cross / getSpanCount();
        if (vertical) {
            lp.height = cell * Math.max(1, lp.rowSpan) - lp.topMargin - lp.bottomMargin;
        } else {
            lp.width = cell * Math.max(1, lp.colSpan) - lp.leftMargin - lp.rightMargin;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        if (recordSpans() && !state.isPreLayout()) {
            final RecyclerView.LayoutManager self = this;
            View anyChild = getChildCount() > 0 ? getChildAt(0) : null;
            if (anyChild != null) {
                anyChild.post(new Runnable() {
                    @Override
                    public void run() {
                        getSpanSizeLookup().invalidateSpanIndexCache();
                        self.requestLayout();
                    }
                });
            }
        }
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        spans.clear();
        super.onItemsChanged(recyclerView);
    }

    /** Reads the spans of the laid-out items; true when one differs from what this layout pass used. */
    private boolean recordSpans() {
        boolean changed = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getLayoutParams() instanceof LayoutParams)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int position = getPosition(child);
            int[] old = spans.get(position);
            if (old == null ? (lp.rowSpan != 1 || lp.colSpan != 1) : (old[0] != lp.rowSpan || old[1] != lp.colSpan)) {
                spans.put(position, new int[] {lp.rowSpan, lp.colSpan});
                changed = true;
            }
        }
        return changed;
    }
}
