package com.pelsatro.goddess.publics.view.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The system-player surface: a VideoView that the players use in hardware-decode mode, with a
 * resize mode and one listener for prepared, error and completion.
 */
public class IVideoView extends VideoView {
    private int resizeMode;
    private MediaPlayerListener mediaPlayerListener;

    public interface MediaPlayerListener {
        void onCompletion(MediaPlayer mp);

        void onPlayerError(MediaPlayer mp, int what, int extra);

        void onPrepared(MediaPlayer mp);
    }

    public IVideoView(Context context) {
        super(context);
    }

    public IVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        requestLayout();
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setMediaPlayerListener(MediaPlayerListener listener) {
        this.mediaPlayerListener = listener;
        if (listener == null) {
            setOnPreparedListener(null);
            setOnErrorListener(null);
            setOnCompletionListener(null);
            return;
        }
        setOnPreparedListener(listener::onPrepared);
        setOnCompletionListener(listener::onCompletion);
        setOnErrorListener((mp, what, extra) -> {
            listener.onPlayerError(mp, what, extra);
            return true;
        });
    }

    /** Stops playback and drops the listeners, for a screen that is going away. */
    public void destroyStopPlayback() {
        stopPlayback();
        setMediaPlayerListener(null);
    }
}
