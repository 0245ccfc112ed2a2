package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TvRecyclerView extends RecyclerView {
    public TvRecyclerView(Context context) { this(context, null); }
    public TvRecyclerView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public interface OnItemListener {
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);
        void onItemSelected(TvRecyclerView parent, View itemView, int position);
        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }
    public interface OnInBorderKeyEventListener {
        boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event);
    }
    public interface OnLoadMoreListener {
        boolean onLoadMore();
    }
    public void setOnItemListener(OnItemListener l) {}
    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener l) {}
    public void setOnLoadMoreListener(OnLoadMoreListener l) {}
}
