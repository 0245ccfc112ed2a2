package com.owen.tvrecyclerview.widget;

import android.view.View;

public class SimpleOnItemListener implements TvRecyclerView.OnItemListener {
    public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {}
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {}
    public void onItemClick(TvRecyclerView parent, View itemView, int position) {}
}
