// A small stand-in for the outside library com.huishi.auxc.view (SmoothVorizontalScrollView): only the members this
// app calls. A HorizontalScrollView that smoothly scrolls the focused child to the middle of the view.
package com.huishi.auxc.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SmoothVorizontalScrollView extends HorizontalScrollView {
    public SmoothVorizontalScrollView(Context context) {
        super(context);
        setSmoothScrollingEnabled(true);
    }

    public SmoothVorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSmoothScrollingEnabled(true);
    }

    public SmoothVorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSmoothScrollingEnabled(true);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (getChildCount() == 0) {
            return 0;
        }
        int width = getWidth();
        int target = rect.centerX() - width / 2;
        int max = Math.max(0, getChildAt(0).getWidth() - width);
        target = Math.max(0, Math.min(target, max));
        return target - getScrollX();
    }
}
