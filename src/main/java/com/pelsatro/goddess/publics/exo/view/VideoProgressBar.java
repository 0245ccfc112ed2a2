/*
 * A custom View that draws a rounded bar in four layers: a grey track, a buffered segment and a
 * played segment each filled with a horizontal gradient, an optional waveform polygon above the
 * bar, and a white thumb. Progress and buffer values are clamped to 0–100 and mapped linearly onto
 * the view width. A touch enlarges the bar and sets progress from the finger's x on down and move;
 * release or cancel restores the height and applies the final position. Each touch update goes to
 * the listener, with fromUser equal to the dragging flag, which is false on release.
 */
package com.pelsatro.goddess.publics.exo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class VideoProgressBar extends View {
    // 画笔
    public Paint trackPaint, progressPaint, wavePaint;

    // 尺寸参数
    public int normalBarHeight = dpToPx(4);
    /**
     * Like normalBarHeight, this is set by a field initializer, which runs after the View super
     * constructor has stored the context, so dpToPx can read the display density.
     */
    public int touchedBarHeight = dpToPx(16);
    public float cornerRadius = dpToPx(4);
    /**
     * Switches between normalBarHeight and touchedBarHeight on touch, and every layer's vertical
     * extent is derived from it.
     */
    public int currentBarHeight = normalBarHeight;

    // 进度数据
    public float progress = 0;  // 播放进度 (0-100)
    public float bufferProgress = 0;  // 缓冲进度 (0-100)
    /**
     * The waveform can rise up to currentBarHeight times this factor above its baseline.
     */
    public float waveScale = 1.8f;
    /**
     * Amplitudes, one point per element, kept as the very list passed to setWaveData.
     */
    public List<Float> waveData;

    // 颜色
    public int trackColor = 0xFF333333;
    /**
     * ARGB start and end colors of the played-segment gradient.
     */
    public int[] progressColors = {0xFF00E5FF, 0xFF00FF88};
    public int[] bufferColors = {0xFF00E8FF, 0xFF00FF18};
    public int waveColor = 0xFF00CC66;

    // 触摸状态
    public boolean dragging = false;

    // 进度改变回调
    public OnProgressChangeListener progressChangeListener;
    public interface OnProgressChangeListener {
        void onProgressChanged(float progress, boolean fromUser);
    }

    public VideoProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public VideoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public VideoProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final int dpToPx(float dp) {
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 4 dp at density 2.75
        // gives 11.5, which becomes 11.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public final void initPaints() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);

        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setColor(waveColor);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setStrokeWidth(1f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // 绘制轨道
        RectF trackRect = new RectF(
                0,
                (height - currentBarHeight) / 2f,
                width,
                (height + currentBarHeight) / 2f
        );
        // The track spans the full width, centered vertically at the current bar height.
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint);

        // 绘制缓冲进度
        if (bufferProgress > 0) {
            // Width scales linearly with percentage, e.g. 25 on a 400 px view gives 100 px.
            float bufferWidth = width * (bufferProgress / 100f);
            RectF bufferRect = new RectF(
                    0,
                    (height - currentBarHeight) / 2f,
                    bufferWidth,
                    (height + currentBarHeight) / 2f
            );

            // A new gradient sized to this segment is made on each draw, so the full color range
            // always spans just the filled part.
            LinearGradient bufferGradient = new LinearGradient(
                    0, 0, bufferWidth, 0,
                    bufferColors[0], bufferColors[1],
                    Shader.TileMode.CLAMP
            );
            // progressPaint is shared, so its shader is replaced before each fill; the played
            // segment is drawn after the buffer and therefore covers it.
            progressPaint.setShader(bufferGradient);
            canvas.drawRoundRect(bufferRect, cornerRadius, cornerRadius, progressPaint);
        }

        // 绘制播放进度
        if (progress > 0) {
            float progressWidth = width * (progress / 100f);
            RectF progressRect = new RectF(
                    0,
                    (height - currentBarHeight) / 2f,
                    progressWidth,
                    (height + currentBarHeight) / 2f
            );

            LinearGradient progressGradient = new LinearGradient(
                    0, 0, progressWidth, 0,
                    progressColors[0], progressColors[1],
                    Shader.TileMode.CLAMP
            );
            progressPaint.setShader(progressGradient);
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
        }

        // 绘制频谱
        if (waveData != null && !waveData.isEmpty()) {
            Path wavePath = new Path();
            // The waveform baseline sits 2 dp above the top edge of the bar.
            float waveY = (height - currentBarHeight) / 2f - dpToPx(2);
            float waveHeight = currentBarHeight * waveScale;
            // Points are spread evenly from 0 to width; a single point gets step 0 and sits at x =
            // 0.
            float step = waveData.size() > 1 ? width / (float)(waveData.size() - 1) : 0;

            for (int i = 0; i < waveData.size(); i++) {
                float x = i * step;
                float amplitude = waveData.get(i);
                // Rises from the baseline by amplitude × waveHeight, e.g. amplitude 0.5 with an 11
                // px bar and scale 1.8 gives y = waveY − 9.9.
                float y = waveY - (amplitude * waveHeight);

                if (i == 0) {
                    wavePath.moveTo(x, waveY);
                    wavePath.lineTo(x, y);
                } else {
                    wavePath.lineTo(x, y);
                }
            }
            // Drops back to the baseline at the right edge and closes the path, so the filled
            // shape sits on the baseline.
            wavePath.lineTo(width, waveY);
            wavePath.close();
            canvas.drawPath(wavePath, wavePaint);
        }

        // 绘制触摸点
        if (progress > 0) {
            // The thumb is drawn only when progress is above 0, and a new Paint is made on every
            // draw.
            float dotRadius = dpToPx(6);
            Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dotPaint.setColor(Color.WHITE);
            canvas.drawCircle(
                    width * (progress / 100f),
                    height / 2f,
                    dotRadius,
                    dotPaint
            );
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                currentBarHeight = touchedBarHeight;
                // Redraws at once so the enlarged bar shows while the finger is down.
                invalidate();
                // 立即响应点击位置
                updateProgressFromTouch(event.getX(), getWidth());
                return true;

            case MotionEvent.ACTION_MOVE:
                updateProgressFromTouch(event.getX(), getWidth());
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                currentBarHeight = normalBarHeight;
                // 最终位置更新
                updateProgressFromTouch(event.getX(), getWidth());
                invalidate();
                return true;
        }
        // Other actions, such as a second pointer, fall through to View's default handling.
        return super.onTouchEvent(event);
    }

    public final void updateProgressFromTouch(float x, float width) {
        // Maps x to a percentage and clamps it, e.g. x = 150 on a 600 px view gives 25, and a
        // negative x gives 0.
        float newProgress = Math.max(0, Math.min(100, (x / width) * 100));
        setProgress(newProgress);

        if (progressChangeListener != null) {
            progressChangeListener.onProgressChanged(newProgress, dragging);
        }
    }

    // ================= 公共方法 =================
    public void setProgress(float progress) {
        // Clamped to 0–100 and then redrawn, whether the value comes from touch or from the
        // player.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setBufferProgress(float bufferProgress) {
        this.bufferProgress = Math.max(0, Math.min(100, bufferProgress));
        invalidate();
    }

    public void setWaveData(List<Float> data) {
        // The list is stored by reference, so changes made to it later appear only after something
        // triggers a redraw.
        this.waveData = data;
        invalidate();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.progressChangeListener = listener;
    }
}
