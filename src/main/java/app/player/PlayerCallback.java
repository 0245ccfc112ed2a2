package app.player;

import androidx.media3.exoplayer.ExoPlaybackException;

/**
 * What MediaPlayerImp reports to its owner: playback state changes (Player.STATE_*, 7 for an
 * error), errors and video size changes.
 */
public interface PlayerCallback {
    void onStateChanged(int playbackState);

    void onError(ExoPlaybackException e, int errorCode);

    void onVideoSizeChanged(int width, int height);
}
