/*
 * A fragment that plays a live stream from playUrl in a PlayerExoView and reads user, about-us,
 * push and app data from its activity's intent. The player follows the lifecycle: views are bound
 * in onCreateView; context and extras are read and the player made focusable in onViewCreated;
 * initPlayer runs in onStart; playback starts in onResume, pauses in onPause, and is stopped and
 * released in onStop. Each return to the foreground therefore initialises and starts the player
 * again. The host switches full-screen and title state, and the back key exits the whole app when
 * not in full screen.
 */
package app.live.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import log.Logger;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;

import databinding.LiveBinding;

import tools.AppExitUtil;

import base.BaseFragment;

public class LiveFragment extends BaseFragment {

    public final String TAG = "GoodLiveActivity";
    public UserBean userBean;
    public AboutUs aboutUs;
    public PushBean pushBean;
    public String appType;
    public String installApp;

    public String playUrl;
    public Context context;
    public boolean fullScreen = false;
    public boolean pendingFlag = false;
    public FipsBean fipsBean = null;

    public int playbackPosition = 0;
    public boolean paused = false;

    public LiveBinding binding;
    public FrameLayout container;
    public PlayerExoView playerView;

    public LiveFragment(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * The framework restores this fragment through this constructor when its host is recreated;
     * the host then puts a new one with its URL in its place.
     */
    public LiveFragment() {
    }

    /**
     * Called from onViewCreated, when an activity is attached. The casts assume the extras were
     * put as those Serializable types.
     */
    private void readIntentExtras() {
        /*获取外部传递过来的值*/
        android.content.Intent intent = requireActivity().getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        appType = intent.getStringExtra("appType");
        installApp = intent.getStringExtra("installApp");
    }

    /**
     * Needs playerView, which onCreateView binds.
     */
    public boolean isPlayerReady() {
        if (playerView.isPlaying()) {
            return true;
        } else {
            return false;
        }
    }

    public void makeFocusable() {
        playerView.setFocusable(true);
    }

    /**
     * Called on every onResume, after onStart has run initPlayer, so playback restarts each time
     * the fragment returns to the foreground.
     */
    public void startPlayback() {
        playerView.switchVideoType(0);
        playerView.startLive(playUrl, -1);
    }

    public void attachPlayer() {
        playerView.initPlayer(getActivity());
    }

    /**
     * Destroys the player, then exits the whole app through AppExitUtil using context, which is
     * only set in onViewCreated.
     */
    public void exitPlayer() {
        if (playerView != null) playerView.onDestroy();
        Logger.info("退出播放器");
        Logger.info("-------------如果是单独直播版本直接退出app------------------");
        AppExitUtil.exitApp(context);
    }

    /**
     * Only the back key acts, and only when not in full screen, by exiting the app. The method
     * always returns false, so it never reports the key as consumed.
     */
    public boolean onBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!fullScreen) exitPlayer();
        }
        return false;
    }

    /**
     * In full screen the player takes focus and the root gives it up; outside full screen the
     * player is made unfocusable. The same flag decides whether onBackKey exits.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        Logger.debug("------是否小屏-----" + fullScreen);
        binding.getRoot().setFocusable(false);
        playerView.setFocusable(fullScreen);
        if (fullScreen) playerView.requestFocus();
        playerView.setPlayingState(fullScreen);
    }

    /**
     * Only the flag is stored; url is not used.
     */
    public void setPendingFlag(String url, boolean pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    public void setTitle(String channelName) {
        playerView.playSmallPlayer(channelName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = LiveBinding.inflate(getLayoutInflater(), container, false);
        this.container = binding.container;
        this.playerView = binding.playerView;
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info("onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.info("onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("onPause");
        if (playerView != null) {
            playerView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("onResume");
        // A landscape request is kept, and any other requested orientation is reset to unspecified
        // before playback starts.
        int orientation = getActivity().getRequestedOrientation();
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        if (playerView != null) {
            startPlayback();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info("onStart");
        attachPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("-----onStop------");
        if (playerView != null) {
            // Releasing here means the next onStart must build the player again through
            // initPlayer.
            playerView.stopPlayback();
            playerView.releasePlayer();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context is assigned here and is needed later by exitPlayer.
        context = getActivity();
        readIntentExtras();
        makeFocusable();
    }
}
