/*
 * Hosts a PlayerExoView full screen and picks what it plays from the starting intent. onCreate
 * keeps the screen on, finds the view and calls play, which initialises the player first and then
 * branches on video_type. The VOD and replay branches finish the activity when their data is
 * missing. Lifecycle calls are passed on to the view and to TVApplication, and the player is
 * released in onDestroy.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.media3.common.util.UnstableApi;

import com.pelsatro.goddess.R;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;
import com.pelsatro.goddess.vod.model.History;

import java.util.List;

import log.Logger;
import state.PlayState;

/**
 * The full-screen player. "video_type" 0 plays live (the channel for the "voice" text, the first
 * channel of "groupPosition", or the last channel watched); 1 plays the VOD History left in
 * PlayState.history from its episode and position; 2 plays the replay list "BackChannel" from
 * "position" ("groupPosition" is the day).
 */
@UnstableApi
public class IjkVideoPlayerActivity extends BaseActivity {
    public PlayerExoView playerView;
    /**
     * 0 is live, 1 is VOD history and 2 is replay; play sets it from the intent.
     */
    public int videoType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_ijk_video_player);
        playerView = findViewById(R.id.playerView);
        play(getIntent());
    }

    public void play(Intent intent) {
        videoType = intent.getIntExtra("video_type", 0);
        // Defaults to -1 when absent; it is the live group or the replay day.
        int groupPosition = intent.getIntExtra("groupPosition", -1);
        Logger.info("video_type:" + videoType);
        playerView.initPlayer(this);
        // Any video_type other than 1 or 2, including a missing one, falls through to the live
        // branch.
        if (videoType == 1) {
            History history = PlayState.history;
            // A missing history, or one whose getSingleSets is null, leaves nothing to play, so
            // the screen closes.
            if (history == null || history.getSingleSets() == null) {
                finish();
                return;
            }
            playerView.restoreHistory(history, 1);
            playerView.playCurrentItem();
        } else if (videoType == 2) {
            List list = (List) intent.getSerializableExtra("BackChannel");
            if (list == null) {
                finish();
                return;
            }
            playerView.initPlaylist(list, 2, intent.getIntExtra("position", 0), groupPosition);
            playerView.playCurrentItem();
        } else {
            playerView.switchVideoType(0);
            playerView.startLive(intent.getStringExtra("voice"), groupPosition);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back stops the view and finishes here and consumes the key, so the default back
            // handling never runs.
            playerView.onDestroy();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        TVApplication.onActivityPaused(this);
        playerView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        TVApplication.onActivityResumed(this);
        playerView.onResume();
    }

    @Override
    public void onDestroy() {
        // releasePlayer still runs when the back key already called the view's onDestroy.
        if (playerView != null) playerView.releasePlayer();
        super.onDestroy();
    }
}
