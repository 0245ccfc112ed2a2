// A small stand-in for the outside library com.owen.tvrecyclerview (ListLayoutManager): only the members this app
// calls. A LinearLayoutManager; the second constructor is the one RecyclerView uses for app:layoutManager in XML.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ListLayoutManager extends LinearLayoutManager {
    public ListLayoutManager(Context context) {
        super(context);
    }

    public ListLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
