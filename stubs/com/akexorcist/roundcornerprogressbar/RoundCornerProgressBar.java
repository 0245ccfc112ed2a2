// A small stand-in for the outside library com.akexorcist.roundcornerprogressbar (RoundCornerProgressBar): only the
// members this app calls. A view that draws a horizontal progress bar with rounded corners: a grey track and a
// coloured part whose length is progress / max of the width.
package com.akexorcist.roundcornerprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a grey track and a fixed blue bar with a corner radius of half the height. XML attributes
 * reach only View, so this stub ignores colours and radius set there, unlike the library, which
 * reads them.
 */
public class RoundCornerProgressBar extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float max = 100f;
    private float progress;

    public RoundCornerProgressBar(Context context) {
        super(context);
        init();
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        track.setColor(Color.rgb(0x60, 0x60, 0x60));
        bar.setColor(Color.rgb(0x2E, 0x9B, 0xF0));
    }

    public void setMax(float max) {
        this.max = max > 0 ? max : 0f;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, progress);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float radius = (bottom - top) / 2f;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, track);
        float fraction = max > 0 ? Math.min(1f, progress / max) : 0f;
        if (fraction > 0) {
            rect.set(left, top, left + (right - left) * fraction, bottom);
            canvas.drawRoundRect(rect, radius, radius, bar);
        }
    }
}
