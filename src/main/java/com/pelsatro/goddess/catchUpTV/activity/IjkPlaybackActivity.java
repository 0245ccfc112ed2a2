/*
 * Plays a catch-up item in a PlayerExoView hosted by this activity. onCreate inflates the layout,
 * finds the player view and reads the launching intent. Only when video_type is 2 does it hand the
 * BackChannel list and start position to the player and start playback. The lifecycle hooks then
 * pause, resume and release that one player, and the back key finishes the activity only once the
 * player reports it is not playing.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import log.Logger;

import com.pelsatro.goddess.NetworkResponse.RequestManager;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;

import app.res.LayoutIds2;
import app.res.ResourceIds;

import java.util.List;

public class IjkPlaybackActivity extends BaseActivity {

    public PlayerExoView playerView;

    public Context activityContext;
    public List backChannelList;

    public int position = 0;

    public int videoType = -1;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the incoming context so that requests for the audio service are answered by the
        // application context; every other service name falls through to the wrapped base context.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    private void initViews() {
        playerView = findViewById(ResourceIds.playerView);
    }

    private void initData() {
    }

    /**
     * Releases the player before finish(); the null check covers a call made before initViews has
     * assigned the view.
     */
    public final void releasePlayerAndFinish() {
        if (playerView != null) {
            playerView.releasePlayer();
        }

        finish();
    }

    /**
     * initPlayer, given the application instance, must run before playCurrentItem; onCreate calls
     * this only after initPlaylist has set the list and position.
     */
    public final void startPlayback() {
        playerView.initPlayer(TVApplication.getInstance());
        playerView.playCurrentItem();
    }

    public final void pausePlayer() {
        if (playerView != null) {
            playerView.onPause();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Logger.e("onCreate");

        activityContext = this;

        setContentView(LayoutIds2.activityPlayback);
        initViews();

        initData();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields 1, and every value other than 2 skips the block, leaving the
            // player view present but with nothing loaded or playing.
            videoType = intent.getIntExtra("video_type", 1);
            if (videoType == 2) {
                List channels = (List) intent.getSerializableExtra("BackChannel");
                backChannelList = channels;
                position = intent.getIntExtra("position", 0);
                playerView.initPlaylist(backChannelList, videoType, position, 0);
                startPlayback();
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger.e("onDestroy");

        // Pending requests on the shared RequestManager are cancelled before the player is
        // released and super.onDestroy runs.
        RequestManager.getInstance().cancelAll();
        if (playerView != null) {
            playerView.releasePlayer();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed in both branches: while playing it does nothing, otherwise it releases
        // the player and finishes; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (playerView.isPlaying()) {
                return true;
            } else {
                releasePlayerAndFinish();
                return true;
            }
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        Logger.log("onPause");

        super.onPause();
        TVApplication.onActivityPaused(activityContext);

        // 暂停正在播放的流
        pausePlayer();
    }

    @Override
    public void onResume() {
        Logger.log("onResume");

        super.onResume();
        // A landscape request is kept; any other requested orientation is reset to unspecified on
        // each resume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        TVApplication.onActivityResumed(activityContext);

        if (playerView != null) {
            playerView.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.log("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();

        Logger.log("onStop");
    }
}
