package state;

import com.pelsatro.goddess.vod.model.History;

/**
 * Hands the play record from the detail screen to the full-screen player (video_type 1): the
 * detail screen sets history just before it starts the player, which reads it.
 */
public class PlayState {
    public static History history;
}
