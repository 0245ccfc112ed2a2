// A small stand-in for the outside library com.huishi.auxc.view (GridViewTV): only the members this app calls.
// a GridView for the TV whose public flag isOnMeasure is true while the list measures itself, so that adapters can skip
// binding data during that pass.
package com.huishi.auxc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewTV extends GridView {
    public boolean isOnMeasure;

    public GridViewTV(Context context) {
        super(context);
    }

    public GridViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewTV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } finally {
            isOnMeasure = false;
        }
    }
}
