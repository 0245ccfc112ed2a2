// A small stand-in for the outside library com.owen.tvrecyclerview (SimpleOnItemListener): only the members this app
// calls. An OnItemListener whose callbacks do nothing, for callers to override the ones they need.
package com.owen.tvrecyclerview.widget;

import android.view.View;

public class SimpleOnItemListener implements TvRecyclerView.OnItemListener {
    @Override
    public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
    }

    @Override
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
    }

    @Override
    public void onItemClick(TvRecyclerView parent, View itemView, int position) {
    }

    /** Returns false: the long click is not consumed. */
    @Override
    public boolean onLongItemClick(TvRecyclerView parent, View itemView, int position) {
        return false;
    }
}
