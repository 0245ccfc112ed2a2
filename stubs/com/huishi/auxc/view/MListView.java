// A small stand-in for the outside library com.huishi.auxc.view (MListView): only the members this app calls.
// a ListView for the TV whose public flag isOnMeasure is true while the list measures itself, so that adapters can skip
// binding data during that pass.
package com.huishi.auxc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MListView extends ListView {
    public boolean isOnMeasure;

    public MListView(Context context) {
        super(context);
    }

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MListView(Context context, AttributeSet attrs, int defStyleAttr) {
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
