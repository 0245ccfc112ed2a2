// A small stand-in for the outside library com.owen.tvrecyclerview (HeaderItemDecoration2): only the members this app
// calls. Draws a title above the list's first item, in a band `height` pixels high that it reserves there.
package com.owen.tvrecyclerview.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderItemDecoration2 extends RecyclerView.ItemDecoration {
    private final String title;
    private final int height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HeaderItemDecoration2(String title, int height) {
        this.title = title == null ? "" : title;
        this.height = height;
        paint.setColor(Color.WHITE);
        paint.setTextSize(height * 0.4f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top += height;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == 0) {
                Paint.FontMetrics fm = paint.getFontMetrics();
                float baseline = child.getTop() - height / 2f - (fm.ascent + fm.descent) / 2f;
                c.drawText(title, child.getLeft(), baseline, paint);
                return;
            }
        }
    }
}
