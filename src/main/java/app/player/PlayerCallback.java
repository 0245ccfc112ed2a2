package app.player;

import androidx.media3.exoplayer.ExoPlaybackException;

/**
 * What a player reports to its owner: playback state changes (Player.STATE_*, 7 for an error),
 * errors, video size changes and buffering progress.
 */
public interface PlayerCallback {
    void onStateChanged(int playbackState);

    void onError(ExoPlaybackException e, int errorCode);

    default void onVideoSizeChanged(int width, int height) {
    }

    default void onBuffering(int percent, int second) {
    }
}
