package playback;

import android.os.Looper;

import java.util.List;

import api.request.ConfigHolder;
import app.player.PlayerCallback;

/**
 * The player that HsPlayerControlViewby drives: transport, position and state, its listener, and
 * the sources (levels) it can switch between.
 */
public interface VideoPlayer {
    void play();

    void pause();

    void stop();

    boolean isPlaying();

    void seekTo(long positionMs);

    long getPosition();

    long getDuration();

    int getPlaybackState();

    void setListener(PlayerCallback listener);

    Looper getLooper();

    List<ConfigHolder> getSources();
}
