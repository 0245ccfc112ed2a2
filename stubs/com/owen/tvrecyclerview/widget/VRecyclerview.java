// A small stand-in for the outside library com.owen.tvrecyclerview (VRecyclerview): only the members this app calls.
// A vertical RecyclerView (rows of nested lists): without a layout manager from XML it uses a vertical list.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VRecyclerview extends RecyclerView {
    public VRecyclerview(Context context) {
        this(context, null);
    }

    public VRecyclerview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRecyclerview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }
    }
}
