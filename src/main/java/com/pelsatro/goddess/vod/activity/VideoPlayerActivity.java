/*
 * Plays a video stream that a local proxy serves. The stream is either an entry from a list of
 * SingleSet channels (type 1, read from a History extra) or a ProgramItem from a BackDateBean
 * schedule (type 2). onCreate reads the intent, then NativeLibThread posts back to the UI thread.
 * From there preparePlayback picks the user's matching package and builds a signed "switch_chan"
 * command, and requestStreamSwitch sends it off the UI thread. When the proxy answers,
 * MSG_SET_ALARM points the video view at "<proxy>/<channelUrl>.ts" and starts a 1.5 s refresh loop
 * that updates progress, date and network state. A weak-referenced Handler drives every delayed UI
 * change: hiding controls, deferred D-pad seeks, trial expiry and a delayed finish. Inner classes
 * reach the activity's state through static accessor methods.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelsatro.goddess.NetworkResponse.NetworkCallback;
import com.pelsatro.goddess.NetworkResponse.NetworkTask;
import com.pelsatro.goddess.NetworkResponse.RequestManager;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.ServerChecker;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.view.VideoPopWindow;
import com.wisdom.wdibrary.utils.AES256;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import config.ServerConfig;
import log.Logger;
import util.TimeUtil;

import user.UserManager;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import toast.ToastUtil;

import app.api.SignatureBuilder;

import app.data.HistoryStore;

import app.res.BackgroundRes;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;

import com.pelsatro.goddess.live.servers.HttpClient;

import device.DeviceUtil;

import bean.BackDateBean;
import bean.ProgramItem;

/**
 * Registers itself as the click listener for the control buttons and as the touch listener for the
 * video container. Touches are forwarded to a GestureDetector that calls back into the gesture
 * methods here. The RadioGroup callback is empty.
 */
public class VideoPlayerActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Matched against the intent extra "video_type" (default 1). Type 1 plays SingleSets from
     * channelList and type 2 plays ProgramItems from episodeList.
     */
    private static final int VIDEO_TYPE = 1;
    private static final int VOD_TYPE = 2;

    /**
     * MSG_SET_ALARM starts the video once the proxy has accepted the switch command.
     * MSG_ENABLE_PLAY_BTN is the self-rescheduling refresh tick that runs every 1.5 s.
     */
    private static final int MSG_SET_ALARM = 1;
    private static final int MSG_ENABLE_PLAY_BTN = 2;
    /**
     * MSG_CONTROL_GONE hides both the control bar and the touch overlay. It is usually posted with
     * a 5 s delay and removed first, so the countdown restarts on each user action.
     */
    private static final int MSG_CONTROL_GONE = 1000;
    private static final int MSG_PLAY_STATE_GONE = 1001;
    /**
     * MSG_HORIZONTAL_SEEK fires 2 s after the last D-pad left/right press and applies the
     * accumulated seekOffset in one seek.
     */
    private static final int MSG_HORIZONTAL_SEEK = 1003;
    private static final int MSG_CONTROL_VISIBLE = 1004;
    /**
     * MSG_SHOW_LOADING is posted 3 s after buffering starts, so short stalls that end first never
     * show the spinner.
     */
    private static final int MSG_SHOW_LOADING = 4102;
    /**
     * MSG_FINISH releases the RequestManager and finishes the activity. Callers post it 2 s after
     * tearing down the player.
     */
    private static final int MSG_FINISH = 65555;
    /**
     * MSG_PROBATION is scheduled for the trial length when the user's package is a trial. It stops
     * playback and shows the expiry dialog.
     */
    private static final int MSG_PROBATION = 65559;

    public final String tag = "VideoPlayerActivity";
    public String cachedUrl = null;
    public int defaultHeight = 720;
    public Dialog tipDialog = null;
    /**
     * 播放状态
     */
    public ImageView playStateIcon = null;
    public TextView speedView = null;
    public TextView speedLabel = null;
    /**
     * 播放的频道名
     */
    public TextView channelNameView = null;
    /**
     * 播放时间进度条
     */
    public SeekBar seekBar = null;
    /**
     * Path segment of the current stream. It forms the proxy URL "<proxy>/<channelUrl>.ts", is
     * sent as "filmid" in the switch command, and its CRC32 is part of the cached stream key.
     */
    public String channelUrl = null;
    /**
     * Sent as the "server" parameter of the switch command. For type 2 it comes from the host part
     * that playChannel parses out of the program's film id.
     */
    public String socketAddress = null;
    public String movieName = null;
    public String channelName = null;
    public String unusedText = "";
    /**
     * Set by preparePlayback. comboType receives the column id chosen there, not the package's
     * combo type. updateSeekUi combines these three values into the cached stream key.
     */
    public int comboId = 0;
    public int comboType = 0;
    public String playUrlKey = null;
    /**
     * 当前正在播放的位置
     */
    public int channelIndex = 0;
    /**
     * Sum of D-pad seek steps in ms during the current key-press burst. Each press adds ±10000,
     * and seekByOffset resets it to 0 once applied.
     */
    public long seekOffset = 0L;
    /**
     * Playback position captured at the first key press of a burst. Later presses add seekOffset
     * to this fixed base instead of to the moving position.
     */
    public long currentTime = 0L;
    /**
     * Minimum scroll distance, in dp, that one onScroll event must cover before it counts as a
     * seek step (horizontal) or a volume step (vertical).
     */
    public int horizontalMargin = 1;
    public int verticalMargin = 1;
    /**
     * Has several roles: it is the saved resume position applied by rewindSeek after
     * startPlayback, the target while scrubbing with a finger, and the fallback position
     * getPlayPosition returns when the player reports 0. onTouch resets it to 0 on every finger
     * lift.
     */
    public long seekValue = 0L;
    public long duration = 0L;
    public long lastSpeedTime = 0L;
    public long lastRxBytes = 0L;
    /**
     * Window brightness when the first brightness gesture started. -1 means not yet sampled.
     */
    public float startBrightness = -1.0F;
    /**
     * Pending-seek bookkeeping: mSeek is the seek target and mLastTime is the position just before
     * the seek. Both are -1 when no seek is pending, and getPlayPosition reports mSeek until the
     * player catches up.
     */
    public long mSeek = -1L;
    public long mLastTime = -1L;
    public int videoType = -1;
    public int finishTime = -1;
    /**
     * Set in onPause so that resumePlayback re-prepares the stream only after a real pause. It is
     * cleared on the first resume, so onStart and onResume together restart playback only once.
     */
    public boolean PAUSE_FLAG = false;
    /**
     * True when the next D-pad seek begins a new burst and must capture currentTime. seekByKey
     * clears it and seekByOffset sets it again.
     */
    public boolean playbackReady = true;
    /**
     * False while the player is buffering or a D-pad seek is pending. While false, the play/pause
     * button and keys do nothing and a single tap is consumed.
     */
    public boolean canPlay = true;
    /**
     * Cleared when the user confirms the no-network dialog, so later checks on the 1.5 s tick stop
     * trying to show it.
     */
    public boolean showNetworkTip = true;
    /**
     * Armed by onDown. The first onScroll after it chooses the gesture mode and disarms it, so the
     * mode stays fixed for the rest of the drag.
     */
    public boolean gestureStop = false;
    /**
     * Set when a horizontal drag has moved seekValue. onTouch performs the actual seek on finger
     * lift, so the stream is not re-seeked on every scroll step.
     */
    public boolean seekChanged = false;
    public String probationText = null;
    /**
     * ActivityHandler holds the activity only weakly, so delayed messages still queued after the
     * activity is gone do not keep it in memory.
     */
    public Handler handler = new ActivityHandler(this);

    /**
     * 缓冲开始/结束时切换加载图标
     */
    public MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Buffering blocks the play controls. The spinner is only requested after a delay and
            // only if it is not already showing.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) { // 开始缓冲
                setCanPlay(VideoPlayerActivity.this, false);
                // 显示加载图标
                if (getLoadingLayout(VideoPlayerActivity.this).getVisibility() == View.GONE) {
                    getHandler(VideoPlayerActivity.this).sendEmptyMessageDelayed(MSG_SHOW_LOADING, 3000L);
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) { // 结束缓冲
                // When buffering ends, any pending spinner request is cancelled and the spinner is
                // hidden. If the controls are showing, their 5 s auto-hide countdown is restarted.
                setCanPlay(VideoPlayerActivity.this, true);
                getPlayStateIcon(VideoPlayerActivity.this).setVisibility(View.GONE);
                getHandler(VideoPlayerActivity.this).removeMessages(MSG_SHOW_LOADING);
                runHideLoading(VideoPlayerActivity.this);
                if (getControlLayout(VideoPlayerActivity.this).getVisibility() == View.VISIBLE) {
                    getHandler(VideoPlayerActivity.this).removeMessages(MSG_CONTROL_GONE);
                    getHandler(VideoPlayerActivity.this).sendEmptyMessageDelayed(MSG_CONTROL_GONE, 5000L);
                }
            }
            // Returning false reports the info event as unhandled.
            return false;
        }
    };

    /**
     * SeekBar拖动监听函数
     */
    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic setProgress calls from updateProgress arrive with fromUser false and
            // are ignored, so only real drags seek.
            if (fromUser) {
                if (progress > 0 && getDuration() > 0L) {
                    seekBar.setProgress(progress);
                }
                seekBar.setSecondaryProgress(runGetBufferPercent(VideoPlayerActivity.this));
                // The bar runs in per-mille of the duration. For example, progress 250 with a
                // duration of 600000 ms seeks to 250 * 600000 / 1000 = 150000 ms. If the duration
                // is unknown, getDuration returns 1 and the target rounds toward 0.
                runSeekToTime(VideoPlayerActivity.this, (int) (progress * getDuration() / 1000L));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    public Handler speedHandler = new Handler();
    /**
     * Measures download speed from the device-wide received-byte counter and shows it in both
     * speed views every 1.5 s. The fields keep their values between runs, so the last text stays
     * when a tick sees no change.
     */
    public Runnable speedRunnable = new Runnable() {
        public long nowTime = 0L;
        public long nowTrafficData = 0L;
        public long speed = 0L;
        public String strSpeed = null;

        @Override
        public void run() {
            // Skips the calculation until startSpeedMonitor has stored a non-zero baseline time
            // and byte count.
            if (getLastSpeedTime(VideoPlayerActivity.this) != 0L && getLastRxBytes(VideoPlayerActivity.this) != 0L) {
                nowTime = System.currentTimeMillis();
                nowTrafficData = TrafficStats.getTotalRxBytes();
                // A zero time or byte delta would either divide by zero or print 0, so the
                // previous text is kept instead.
                if (nowTime - getLastSpeedTime(VideoPlayerActivity.this) != 0L
                        && nowTrafficData - getLastRxBytes(VideoPlayerActivity.this) != 0L) {
                    // Bytes per ms, times 1000, divided by 1024 gives KB per second. Integer
                    // division happens first. For example, 3072000 bytes over 1500 ms gives 2048
                    // B/ms, so 2048000 / 1024 = 2000.
                    speed = (nowTrafficData - getLastRxBytes(VideoPlayerActivity.this))
                            / (nowTime - getLastSpeedTime(VideoPlayerActivity.this)) * 1000L / 1024L;
                    // Above 1000 the value is shown with two decimals after dividing by 1024. For
                    // example, 2000 becomes "1.95Mb/s", while 800 stays "800Kb/s".
                    if (speed > 1000L) {
                        strSpeed = new DecimalFormat("#.##").format(speed / 1024.0) + "Mb/s";
                    } else {
                        strSpeed = speed + "Kb/s";
                    }
                }
            }
            getSpeedView(VideoPlayerActivity.this).setText(strSpeed);
            getSpeedLabel(VideoPlayerActivity.this).setText(strSpeed);
            // This tick's sample becomes the baseline for the next one, so each reading covers
            // roughly the last 1.5 s.
            setLastRxBytes(VideoPlayerActivity.this, nowTrafficData);
            setLastSpeedTime(VideoPlayerActivity.this, nowTime);
            // Reschedules itself indefinitely. Only onDestroy removes the callback.
            getSpeedHandler(VideoPlayerActivity.this).postDelayed(getSpeedRunnable(VideoPlayerActivity.this), 1500L);
        }
    };
    public long lastBackPressTime = 0L;

    /**
     * Gesture chosen for the current drag: 0 none, 1 seek, 2 volume, 3 brightness. onTouch resets
     * it to 0 when the finger lifts.
     */
    public int gestureModel;
    /**
     * Video container size, filled once by the global layout listener in bindListeners. onScroll
     * uses it to split the screen into zones and scale brightness changes.
     */
    public int screenWidth;
    public int screenHeight;
    public int maxVolume;
    public int currentVolume;
    /**
     * 直播用的
     */
    public List channelList;
    /**
     * 回看
     */
    public List episodeList;
    public BackDateBean backDate;
    public ConnectivityManager connectivityManager;
    public NetworkInfo networkInfo;
    public long progressTime;
    public VideoPopWindow popWindow;
    public Context appContext;
    public History history;
    public AnimationDrawable loadingAnimation;
    public DisplayMetrics displayMetrics;
    public GestureDetector gestureDetector;
    public AudioManager audioManager;
    public IVideoView videoView;
    public ImageView loadingImage;
    public int decodeType;
    public ImageView playButton;
    public LinearLayout loadingLayout;
    public TextView tipText; // 上半屏提示文字
    public LinearLayout controlLayout;
    public UserBean user;
    public RelativeLayout touchLayout;
    public String appType;
    /**
     * 当前开始时间
     */
    public TextView currentTimeView;
    /**
     * 总的时间
     */
    public TextView totalTimeView;
    /**
     * 当前频道
     */
    public TextView channelNumberText;
    /**
     * 日期
     */
    public TextView dateView;
    /**
     * 当前频道提示
     */
    public TextView channelHint;
    public TextView timeView; // 拖动显示的进度
    public LinearLayout thumbWrapper;
    public RelativeLayout videoContainer;
    public TextView channelListButton;
    public TextView settingsButton;
    public ImageView nextButton;

    /**
     * These static getters, setters and run* forwarders let the handler, listeners, threads and
     * callbacks read and write this activity's fields and call its private methods. Each one just
     * acts on the given instance.
     */
    public static ImageView getPlayStateIcon(VideoPlayerActivity activity) {
        return activity.playStateIcon;
    }

    public static String getProbationText(VideoPlayerActivity activity) {
        return activity.probationText;
    }

    /**
     * 播放器监听回调函数
     */
    private void setPlayerListeners() {
        // The same listener set is installed whichever decode mode initDecodeMode picks. It drives
        // auto-advance at the end of a stream, shutdown on error, and UI cleanup once the stream
        // is prepared.
        videoView.setMediaPlayerListener(new IVideoView.MediaPlayerListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Logger.debug("-----android-Complete");
                // Type 1 auto-advances by playing the set at channelIndex. When channelIndex
                // equals the list size it wraps to index 0. For example, with 3 sets and index 3,
                // set 0 plays next.
                if (VIDEO_TYPE == getVideoType(VideoPlayerActivity.this)) {
                    if (getChannelList(VideoPlayerActivity.this).size() == getChannelIndex(VideoPlayerActivity.this)) {
                        setChannelIndex(VideoPlayerActivity.this, 0);
                        SingleSet singleSet = (SingleSet) getChannelList(VideoPlayerActivity.this).get(getChannelIndex(VideoPlayerActivity.this));
                        // The chosen set is stored in history so a later saveHistory records the
                        // entry actually playing.
                        getHistory(VideoPlayerActivity.this).setSingleSet(singleSet);
                        getChannelHint(VideoPlayerActivity.this).setVisibility(View.VISIBLE);
                        getChannelHint(VideoPlayerActivity.this).setText(getResources().getString(StringRes.next_play_prefix) + singleSet.getChannelName());
                        runPlaySet(VideoPlayerActivity.this, singleSet);
                        return;
                    }
                    Logger.debug(getChannelIndex(VideoPlayerActivity.this));
                    SingleSet singleSet = (SingleSet) getChannelList(VideoPlayerActivity.this).get(getChannelIndex(VideoPlayerActivity.this));
                    getHistory(VideoPlayerActivity.this).setSingleSet(singleSet);
                    getChannelHint(VideoPlayerActivity.this).setVisibility(View.VISIBLE);
                    getChannelHint(VideoPlayerActivity.this).setText(getResources().getString(StringRes.next_play_prefix) + singleSet.getChannelName());
                    runPlaySet(VideoPlayerActivity.this, singleSet);
                    return;
                }
                // Type 2 walks the program list toward index 0. At index 0 there is nothing
                // further, so the player is torn down and the activity finishes 2 s later.
                // Otherwise the index drops by one and that program plays.
                if (VOD_TYPE == getVideoType(VideoPlayerActivity.this)) {
                    if (getChannelIndex(VideoPlayerActivity.this) == 0) {
                        runStopAndDestroy(VideoPlayerActivity.this);
                        getHandler(VideoPlayerActivity.this).sendEmptyMessageDelayed(MSG_FINISH, 2000L);
                        return;
                    }
                    setChannelIndex(VideoPlayerActivity.this, getChannelIndex(VideoPlayerActivity.this) - 1);
                    Logger.debug(getChannelIndex(VideoPlayerActivity.this));
                    ProgramItem programItem = (ProgramItem) getEpisodeList(VideoPlayerActivity.this).get(getChannelIndex(VideoPlayerActivity.this));
                    getChannelHint(VideoPlayerActivity.this).setVisibility(View.VISIBLE);
                    getChannelHint(VideoPlayerActivity.this).setText(getResources().getString(StringRes.next_play_prefix) + programItem.getTime());
                    runPlayChannel(VideoPlayerActivity.this, programItem);
                }
            }

            @Override
            public void onPlayerError(MediaPlayer mediaPlayer, int what, int extra) {
                Logger.debug("----android-onError");
                // Any player error ends the session: a toast, player teardown, then finish 2 s
                // later. The info listener is reattached to the failing MediaPlayer instance.
                ToastUtil.show(getResources().getString(StringRes.play_error), 0);
                runStopAndDestroy(VideoPlayerActivity.this);
                getHandler(VideoPlayerActivity.this).sendEmptyMessageDelayed(MSG_FINISH, 2000L);
                //重新注册回调函数
                mediaPlayer.setOnInfoListener(getInfoListener(VideoPlayerActivity.this));
            }

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Logger.debug("-----android-onPrepared");
                // Once the stream is ready, the "next" hint and spinner are removed, and the
                // controls are left on screen for another 5 s before hiding.
                getChannelHint(VideoPlayerActivity.this).setVisibility(View.GONE);
                runHideLoading(VideoPlayerActivity.this);
                getHandler(VideoPlayerActivity.this).removeMessages(MSG_CONTROL_GONE);
                getHandler(VideoPlayerActivity.this).sendEmptyMessageDelayed(MSG_CONTROL_GONE, 5000L);
            }
        });
    }

    public static long getSeekOffset(VideoPlayerActivity activity) {
        return activity.seekOffset;
    }

    /**
     * Switches to a new set. It stops the current stream, takes over the set's name, index and
     * URL, and clears seek state so the new stream starts from the beginning. Then it re-runs the
     * proxy switch command and the duration lookup.
     */
    private void playSingleSet(SingleSet singleSet) {
        stopPlayback();
        if (VIDEO_TYPE == videoType) {
            channelName = singleSet.getChannelName();
        } else {
            // Type 2 shows the program's time rather than a channel name as the secondary label.
            channelName = singleSet.getTime();
        }
        channelIndex = singleSet.getFiguer();
        channelUrl = singleSet.getChannelUrl();
        Logger.debug(channelUrl);
        Logger.debug(channelIndex);
        // Without this reset, startPlayback would call rewindSeek and jump into the new stream at
        // the previous stream's saved position. Clearing mSeek/mLastTime stops getPlayPosition
        // from reporting a stale seek target.
        seekValue = 0L;
        mSeek = -1L;     //重置播放
        mLastTime = -1L;     //重置播放
        preparePlayback();
        fetchDuration(channelUrl);
        nextButton.setVisibility(View.VISIBLE);
    }

    public static List getChannelList(VideoPlayerActivity activity) {
        return activity.channelList;
    }

    public static String getChannelUrl(VideoPlayerActivity activity) {
        return activity.channelUrl;
    }

    private void stopPlaybackOnPause() {
        // Marks the pause so that resumePlayback re-prepares the stream, because the proxy stream
        // is stopped rather than just paused.
        PAUSE_FLAG = true;
        stopPlayback();
    }

    public static void setShowNetworkTip(VideoPlayerActivity activity, boolean isShow) {
        activity.showNetworkTip = isShow;
    }

    private void resumePlayback() {
        if (PAUSE_FLAG) {
            PAUSE_FLAG = false;
            // loadHistory only does work for type 1, where it restores the saved index, duration
            // and position for this movie.
            loadHistory();
            if (VIDEO_TYPE == videoType) {
                preparePlayback();
                fetchDuration(channelUrl);
                return;
            }
            if (VOD_TYPE == videoType) {
                // Type 2 replays the program at the current index from the start via playChannel.
                playChannel((ProgramItem) episodeList.get(channelIndex));
            }
        }
    }

    public static void setSeekValue(VideoPlayerActivity activity, long value) {
        activity.seekValue = value;
    }

    public static void setDuration(VideoPlayerActivity activity, long value) {
        activity.duration = value;
    }

    private void togglePlayPause() {
        // Used by the DPAD_CENTER and ENTER keys. Unlike togglePlaybackState, it also shows the
        // large play-state icon, pinned while paused and hidden 2 s after resuming.
        if (videoView.isPlaying()) {
            videoView.pause();
            playStateIcon.setVisibility(View.VISIBLE);
            playStateIcon.setImageResource(BackgroundRes.state_paused);
            handler.removeMessages(MSG_CONTROL_GONE);
            // While paused the control bar is shown with no auto-hide timer, so it stays up until
            // playback resumes or the user dismisses it.
            handler.sendEmptyMessage(MSG_CONTROL_VISIBLE);
            Logger.debug("---------暂停-----------");
            playButton.setImageResource(BackgroundRes.play_button_paused);
            return;
        }
        videoView.start();
        playStateIcon.setImageResource(BackgroundRes.state_playing);
        handler.removeMessages(MSG_CONTROL_GONE);
        handler.sendEmptyMessageDelayed(MSG_CONTROL_GONE, 5000L);
        handler.removeMessages(MSG_PLAY_STATE_GONE);
        handler.sendEmptyMessageDelayed(MSG_PLAY_STATE_GONE, 2000L);
        playButton.setImageResource(BackgroundRes.play_button_playing);
        Logger.debug("---------播放-----------");
    }

    public static void setChannelIndex(VideoPlayerActivity activity, int index) {
        activity.channelIndex = index;
    }

    public static void setLastRxBytes(VideoPlayerActivity activity, long rxBytes) {
        activity.lastRxBytes = rxBytes;
    }

    private void initDecodeMode() {
        // The preference "decode" reads 0 when it was never set. In that case it is stored and
        // re-read as 1.
        int decodeType = helperSharedPreferences.getIntegerSP("decode", TVApplication.getInstance());
        Logger.debug("decode:" + decodeType);
        if (decodeType == 0) { //未设置时默认为1
            helperSharedPreferences.setIntegerSP("decode", 1, TVApplication.getInstance());
            decodeType = helperSharedPreferences.getIntegerSP("decode", TVApplication.getInstance());
        }
        // Modes 1 and 3 both set the decodeType field to 1 and install the same listeners. Any
        // other stored value leaves the field at 0, so startPlayback does not start the video, and
        // getPlayPosition falls back to seekValue.
        if (decodeType == 1) {
            this.decodeType = 1;
            initMediaPlayer();
            return;
        }
        if (decodeType == 3) {
            this.decodeType = 1;
            initHardwarePlayer();
        }
    }

    public static void setLastSpeedTime(VideoPlayerActivity activity, long time) {
        activity.lastSpeedTime = time;
    }

    public static void setScreenHeight(VideoPlayerActivity activity, int height) {
        activity.screenHeight = height;
    }

    public static void setScreenWidth(VideoPlayerActivity activity, int width) {
        activity.screenWidth = width;
    }

    public static void setCanPlay(VideoPlayerActivity activity, boolean canPlay) {
        activity.canPlay = canPlay;
    }

    public static void setChannelName(VideoPlayerActivity activity, String name) {
        activity.channelName = name;
    }

    public static void setUser(VideoPlayerActivity activity, UserBean user) {
        activity.user = user;
    }

    public static void runCheckNetwork(VideoPlayerActivity activity) {
        activity.checkNetwork();
    }

    private void showLoading() {
        Logger.debug("showLoadProgressBar");
        // The visibility check keeps repeated calls from restarting the animation.
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }
        }
    }

    public static void runUpdateProgress(VideoPlayerActivity activity) {
        activity.updateProgress();
    }

    private void showTip(String s) {
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(s);
    }

    public static void runStopAndDestroy(VideoPlayerActivity activity) {
        activity.destroyPlayer();
    }

    public static void runFetchDuration(VideoPlayerActivity activity, String url) {
        activity.fetchDuration(url);
    }

    public static void runPlayChannel(VideoPlayerActivity activity, ProgramItem programItem) {
        activity.playChannel(programItem);
    }

    private void startPlayback() {
        // The proxy serves the stream at "<proxy>/<channelUrl>.ts". For example, channelUrl "abc"
        // plays "<proxy>/abc.ts".
        String url = ServerConfig.getInstance().getProxyUrl() + "/" + channelUrl + ".ts";
        try {
            // Exceptions from setting the path or starting are only printed. The saved-position
            // seek below still runs.
            if (decodeType == 1) {
                videoView.setVideoPath(url);
                videoView.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A saved resume position is applied through rewindSeek, which backs up 5 s first.
        if (seekValue > 0L) {
            rewindSeek();
        }
    }

    public static int runGetBufferPercent(VideoPlayerActivity activity) {
        return activity.getBufferPercent();
    }

    private void openRecharge() {
        // Opens the recharge screen with extra "sign" = 1 and request code 1.
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("sign", 1);
        startActivityForResult(intent, 1);
    }

    public static void runUpdateDate(VideoPlayerActivity activity) {
        activity.updateDateText();
    }

    public static void runHideLoading(VideoPlayerActivity activity) {
        activity.hideLoading();
    }

    private void stopPlayback() {
        videoView.stopPlayback();
    }

    public static void runPlaySet(VideoPlayerActivity activity, SingleSet singleSet) {
        activity.playSingleSet(singleSet);
    }

    /**
     * ---------------------------------------------------网络拉流----------------------------------------------
     */
    private void preparePlayback() {
        // The spinner is shown first and stays until the player reports prepared or buffering
        // ends. When this method returns early, nothing hides it.
        showLoading();
        String macAddress = DeviceUtil.getMacAddress();
        SignatureBuilder signatureBuilder = new SignatureBuilder();
        user = UserManager.getInstance().getUserBean();
        Logger.debug(user);
        // With no cached user, the user is loaded asynchronously. The callback stores it and calls
        // preparePlayback again, so this call stops here.
        if (user == null) {
            UserManager userManager = UserManager.getInstance();
            userManager.init();
            userManager.requestUser(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean result) {
                    setUser(VideoPlayerActivity.this, result);
                    runPreparePlayback(VideoPlayerActivity.this);
                }
            });
            return;
        }
        // A user without package data gets no switch command, so playback does not start.
        if (user.getUserData() == null) {
            return;
        }

        int columnId = 0;
        int vodId = 0;
        List<UserDataBean> userData = user.getUserData();
        UserDataBean userComboBean = null;
        // Takes the first package whose combo type matches the playback type (1 for type 1, 2 for
        // type 2). Each type is paired with its own fixed column and vod ids for the signature and
        // parameters.
        if (videoType == VIDEO_TYPE) {
            for (UserDataBean bean : userData) {
                Logger.debug(user);
                if (bean.getComboType() == 1) {
                    userComboBean = bean;
                    columnId = 172;
                    vodId = 146;
                    break;
                }
            }
        } else if (videoType == VOD_TYPE) {
            for (UserDataBean bean : userData) {
                if (bean.getComboType() == 2) {
                    userComboBean = bean;
                    columnId = 431;
                    vodId = 486;
                    break;
                }
            }
        }

        // Without a matching package only the tip text is shown and no stream is requested.
        if (userComboBean == null) {
            showTip(getResources().getString(StringRes.no_package_tip));
            return;
        }

        // 试用期到时弹出提示
        if (userComboBean.getProbationType() == 1) {
            probationText = userComboBean.getProbationText();           //试用内容
            Logger.debug("----时间---" + userComboBean.getProbationTime());
            handler.removeMessages(MSG_PROBATION);
            handler.sendEmptyMessageDelayed(MSG_PROBATION, userComboBean.getProbationTime() * 1000);       //试用时间
        }
        // The signature covers the MAC, stream path, package id and the chosen column and vod ids.
        // The same key is cached by updateSeekUi.
        String key = signatureBuilder.buildSignature(macAddress, channelUrl,
                userComboBean.getComboId(), columnId, vodId);
        // Account name and play token come from shared preferences under "feature" and
        // "comm_token". Their values are sent unchanged as "username" and "playkey".
        String feature = helperSharedPreferences.getStringSP("feature", TVApplication.getInstance());
        String playkey = helperSharedPreferences.getStringSP("comm_token", TVApplication.getInstance());
        Logger.debug("playkey:" + playkey);
        this.comboId = userComboBean.getComboId();
        // comboType is given the column id, which goes into the stream-key cache entry.
        this.comboType = columnId;
        this.playUrlKey = key;
        // requestStreamSwitch reads these entries back by key. "link" is always sent empty, and
        // "columnid" has the form "<column>:<package id>".
        Map<String, String> params = new HashMap<String, String>();
        params.put("filmid", channelUrl);
        params.put("cmd", "switch_chan");
        params.put("server", socketAddress);
        params.put("link", "");
        params.put("mac", macAddress);
        params.put("playkey", playkey);
        params.put("username", feature);
        params.put("channelid", "" + userComboBean.getComboId());
        params.put("columnid", columnId + ":" + userComboBean.getComboId());
        params.put("vodid", "" + vodId);
        params.put("key", key);
        requestStreamSwitch(params);
        updateChannelUi();
    }

    public static void runSeekByOffset(VideoPlayerActivity activity, long offset) {
        activity.seekByOffset(offset);
    }

    public static void runSeekToTime(VideoPlayerActivity activity, int cTime) {
        activity.seekToTime(cTime);
    }

    public static void runShowLoading(VideoPlayerActivity activity) {
        activity.showLoading();
    }

    public static void runStartPlayback(VideoPlayerActivity activity) {
        activity.startPlayback();
    }

    public static void runOpenRecharge(VideoPlayerActivity activity) {
        activity.openRecharge();
    }

    public static void runStopPlayback(VideoPlayerActivity activity) {
        activity.stopPlayback();
    }

    public static void runPreparePlayback(VideoPlayerActivity activity) {
        activity.preparePlayback();
    }

    public static Handler getHandler(VideoPlayerActivity activity) {
        return activity.handler;
    }

    public static int getVideoType(VideoPlayerActivity activity) {
        return activity.videoType;
    }

    private void updateProgress() {
        // The bar is in per-mille. For example, position 30000 ms of total 120000 ms gives 1000 *
        // 30000 / 120000 = 250. getDuration returns at least 1, so the total never causes a divide
        // by zero.
        long total = getDuration();
        long position = getPlayPosition();
        if (position > 0L && total != 0L) {
            int progress = (int) (1000L * position / total);
            seekBar.setProgress(progress);
        }
        // Buffer percentage is scaled ×10 by getBufferPercent so it matches the same 0..1000
        // scale.
        seekBar.setSecondaryProgress(getBufferPercent());
        if (position >= 0L) {
            currentTimeView.setText(TimeUtil.formatDuration(position)); // 视频已经播放时间
        }
        if (total >= 0L) {
            totalTimeView.setText(TimeUtil.formatDuration(total)); // 结束播放时间
        }
        // Also moves the floating time label and refreshes the stream-key cache on every 1.5 s
        // tick.
        updateSeekUi(total, position);
    }

    public static RelativeLayout getTouchLayout(VideoPlayerActivity activity) {
        return activity.touchLayout;
    }

    public static TextView getSpeedLabel(VideoPlayerActivity activity) {
        return activity.speedLabel;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 1 dp at density 1.5 gives 1.5 + 0.5
        // = 2.0, which becomes 2 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static Context getActivityContext(VideoPlayerActivity activity) {
        return activity.appContext;
    }

    public static LinearLayout getControlLayout(VideoPlayerActivity activity) {
        return activity.controlLayout;
    }

    /**
     * 条目切换启动播放的方法
     */
    private void playChannel(ProgramItem programEntity) {
        // Turns a program entry into a SingleSet and plays it. A null film id does nothing.
        SingleSet singlSet = new SingleSet();
        if (programEntity.getFilmId() != null) {
            String programItemPlayUrl = programEntity.getFilmId();
            String urlString = programItemPlayUrl.substring(programItemPlayUrl.indexOf("p2p://") + 6, programItemPlayUrl.indexOf(".ts"));
            Logger.debug(urlString);
            String socket = urlString.substring(0, urlString.indexOf("/"));
            String playUrl = urlString.substring(urlString.indexOf("/") + 1, urlString.length());
            singlSet.setSocket(socket);
            singlSet.setChannelName(programEntity.getChannelName());
            singlSet.setChannelUrl(playUrl);
            // Keeps the current index, which the caller set before calling, so playSingleSet does
            // not move it.
            singlSet.setFiguer(channelIndex);
            singlSet.setTime(programEntity.getTime());
            channelUrl = singlSet.getChannelUrl();
            // socketAddress and movieName are set here because playSingleSet does not set them,
            // and preparePlayback and updateChannelUi read them.
            socketAddress = singlSet.getSocket();
            movieName = singlSet.getChannelName();
            channelName = singlSet.getTime();
            channelIndex = singlSet.getFiguer();
            playSingleSet(singlSet);
        }
    }

    public static int getChannelIndex(VideoPlayerActivity activity) {
        return activity.channelIndex;
    }

    public static List getEpisodeList(VideoPlayerActivity activity) {
        return activity.episodeList;
    }

    private void updateDateText() {
        String date = TimeUtil.currentDate();
        dateView.setText(date);
    }

    public static History getHistory(VideoPlayerActivity activity) {
        return activity.history;
    }

    public static Runnable getSpeedRunnable(VideoPlayerActivity activity) {
        return activity.speedRunnable;
    }

    /**
     * 从数据库读取该影片的播放记录
     */
    private void loadHistory() {
        // Only type 1 keeps history. The record is looked up by movie name and copied into the
        // label, index, duration and resume position. A null record or an error leaves the fields
        // as they were.
        if (VIDEO_TYPE == videoType) {
            HistoryStore.getInstance(TVApplication.getInstance()).getHistoryObservable(movieName)
                    .subscribe(new Observer<History>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(History history) {
                            if (history != null) {
                                setChannelName(VideoPlayerActivity.this, history.getTvNumber());
                                setChannelIndex(VideoPlayerActivity.this, history.getFiguer());
                                setDuration(VideoPlayerActivity.this, history.getDuration());
                                setSeekValue(VideoPlayerActivity.this, history.getCurrentPosition());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    public static TextView getSpeedView(VideoPlayerActivity activity) {
        return activity.speedView;
    }

    public static LinearLayout getLoadingLayout(VideoPlayerActivity activity) {
        return activity.loadingLayout;
    }

    public static Handler getSpeedHandler(VideoPlayerActivity activity) {
        return activity.speedHandler;
    }

    public static RelativeLayout getVideoContainer(VideoPlayerActivity activity) {
        return activity.videoContainer;
    }

    private void hideLoading() {
        Logger.debug("hideLoadProgressBar");
        // Stops the animation only when the spinner was showing, mirroring showLoading.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
            if (loadingAnimation != null) {
                loadingAnimation.stop();
            }
        }
    }

    public static TextView getChannelHint(VideoPlayerActivity activity) {
        return activity.channelHint;
    }

    public static long getLastRxBytes(VideoPlayerActivity activity) {
        return activity.lastRxBytes;
    }

    /**
     * 设置监听
     */
    private void bindListeners() {
        // 选集切换
        channelListButton.setOnClickListener(this);
        // Every button routes to onClick on this activity. The settings button has no action
        // there.
        settingsButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        // A long-clickable container consumes the down event itself. So even though onDown returns
        // false, the following move and up events still reach onTouch and the gesture detector.
        videoContainer.setLongClickable(true);
        gestureDetector.setIsLongpressEnabled(true);
        videoContainer.setOnTouchListener(this);

        // The lookup goes through the ContextWrapper set up in attachBaseContext, so the audio
        // service comes from the application context. The maximum and starting volume are read
        // once here.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Listens for the first layout pass only: the listener removes itself, then records the
        // container's final size for the gesture zones.
        videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getVideoContainer(VideoPlayerActivity.this).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                setScreenWidth(VideoPlayerActivity.this, getVideoContainer(VideoPlayerActivity.this).getWidth());
                setScreenHeight(VideoPlayerActivity.this, getVideoContainer(VideoPlayerActivity.this).getHeight());
            }
        });
        // 进度条监听
        seekBar.setOnSeekBarChangeListener(seekListener);
        // Keeping the bar out of focus lets D-pad left/right reach onKeyDown and use the step-seek
        // logic instead of moving the bar directly.
        seekBar.setFocusable(false);
        seekBar.setFocusableInTouchMode(false);
    }

    public static long getLastSpeedTime(VideoPlayerActivity activity) {
        return activity.lastSpeedTime;
    }

    private void initPlaceholder() {
    }

    public static MediaPlayer.OnInfoListener getInfoListener(VideoPlayerActivity activity) {
        return activity.infoListener;
    }

    private void findViews() {
        videoContainer = (RelativeLayout) findViewById(ResourceIds.video_container);
        timeView = (TextView) findViewById(ResourceIds.time_view);
        seekBar = (SeekBar) findViewById(ResourceIds.seek_bar);
        videoView = (IVideoView) findViewById(ResourceIds.video_view);
        loadingLayout = (LinearLayout) findViewById(ResourceIds.loading_layout);
        loadingImage = (ImageView) findViewById(ResourceIds.loading_image);
        // The loading image's background must be an AnimationDrawable, or this cast fails.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        speedView = (TextView) findViewById(ResourceIds.speed_view);
        speedLabel = (TextView) findViewById(ResourceIds.speed_label);
        speedLabel.setVisibility(View.VISIBLE);
        thumbWrapper = (LinearLayout) findViewById(ResourceIds.thumb_wrapper);
        channelListButton = (TextView) findViewById(ResourceIds.channel_list_button);
        settingsButton = (TextView) findViewById(ResourceIds.settings_button);
        playButton = (ImageView) findViewById(ResourceIds.play_button);
        nextButton = (ImageView) findViewById(ResourceIds.next_button);
        playStateIcon = (ImageView) findViewById(ResourceIds.play_state_icon);
        playStateIcon.setVisibility(View.GONE);
        controlLayout = (LinearLayout) findViewById(ResourceIds.control_layout);
        channelNameView = (TextView) findViewById(ResourceIds.channel_name);
        currentTimeView = (TextView) findViewById(ResourceIds.current_time);
        totalTimeView = (TextView) findViewById(ResourceIds.total_time);
        channelNumberText = (TextView) findViewById(ResourceIds.channel_number);
        dateView = (TextView) findViewById(ResourceIds.date_view);
        channelHint = (TextView) findViewById(ResourceIds.channel_hint);
        touchLayout = (RelativeLayout) findViewById(ResourceIds.touch_layout);
        //播放前，根据保存时间设置seekBar进度
        if (seekValue > 0L) {
            seekBar.setProgress((int) (seekValue * 1000L / duration));
        }
        tipText = (TextView) findViewById(ResourceIds.tip_text);
        // Runs last because it installs listeners on the videoView found above.
        initDecodeMode();
    }

    public final boolean isVideoPlaying() {
        // In any mode other than 1, the player is not queried and is reported as playing.
        if (decodeType == 1) {
            return videoView.isPlaying();
        }
        return true;
    }

    public final void seekByOffset(long offset) {
        // Seeks to the position captured at the start of the burst plus the accumulated offset, so
        // multiple presses give one seek.
        seekTo((int) (currentTime + offset));
        // When paused, the spinner is hidden and the paused icon stays. When playing, the icon
        // hides after 2 s.
        if (!isVideoPlaying()) {
            Logger.debug("暂停");
            hideLoading();
            canPlay = true;
            playStateIcon.setImageResource(BackgroundRes.state_paused);
            handler.removeMessages(MSG_CONTROL_GONE);
            handler.sendEmptyMessageDelayed(MSG_CONTROL_GONE, 5000L);
            handler.removeMessages(MSG_PLAY_STATE_GONE);
        } else {
            handler.removeMessages(MSG_PLAY_STATE_GONE);
            handler.sendEmptyMessageDelayed(MSG_PLAY_STATE_GONE, 2000L);
        }
        updateProgress();
        // Ends the burst: controls become usable, the next press recaptures the position, and the
        // refresh loop stopped by seekByKey restarts. Clearing the offset means a later burst does
        // not reuse old steps.
        canPlay = true;
        playbackReady = true;
        handler.sendEmptyMessage(MSG_ENABLE_PLAY_BTN);
        seekOffset = 0L;
    }

    public final void seekByKey(int value) {
        // Each press adds ±10000 ms to seekOffset and previews the result on the bar. For example,
        // at 60000 ms three right presses give 90000 ms, which is progress 500 of a 180000 ms
        // stream. The real seek happens 2 s after the last press.
        canPlay = false;
        handler.removeMessages(MSG_CONTROL_GONE);
        handler.sendEmptyMessage(MSG_CONTROL_VISIBLE);
        Logger.debug("-------seekBoolean---------" + playbackReady + value);
        // Only the first press of a burst reads the player position.
        if (playbackReady) {
            currentTime = getPlayPosition();
            playbackReady = false;
        }
        long offset = seekOffset += (long) value;
        long slideTime = currentTime + offset;
        long total = getDuration();
        if (slideTime > 0L && total != 0L) {
            int progress = (int) (1000L * slideTime / total);
            seekBar.setProgress(progress);
            seekBar.setSecondaryProgress(getBufferPercent());
        }
        updateSeekUi(total, slideTime);
        handler.removeMessages(MSG_CONTROL_GONE);
        // Stopping the refresh loop keeps updateProgress from overwriting the previewed position.
        // Re-posting the seek message pushes the real seek back to 2 s after this press.
        handler.removeMessages(MSG_ENABLE_PLAY_BTN);
        handler.removeMessages(MSG_HORIZONTAL_SEEK);
        handler.sendEmptyMessageDelayed(MSG_HORIZONTAL_SEEK, 2000L);
    }

    public final void seekToTime(int cTime) {
        Logger.debug("cTime:" + cTime + ",getDuration:" + getDuration());
        seekTo(cTime);
    }

    public final void updateSeekUi(long total, long position) {
        // The time label follows the bar's thumb horizontally and is only moved once a duration is
        // known.
        timeView.setText(TimeUtil.formatTime(position));
        if (total > 0L) {
            float x = seekBar.getX();
            thumbWrapper.setX(x + calcThumbX(seekBar));
        }
        // Stores the current signature in the application under "<comboId>-<comboType>-<crc32 of
        // channelUrl>". This is redone whenever the seek UI updates, once a key exists.
        if (playUrlKey != null) {
            //放到流Key缓存
            TVApplication.getInstance().saveStreamKey(playUrlKey, comboId + "-" + comboType + "-" + AES256.crc32(channelUrl));
        }
    }

    public final void updateChannelUi() {
        // The secondary label shows channelName only when the list has more than one entry.
        // Otherwise it is cleared.
        channelNameView.setText(movieName);
        if (VIDEO_TYPE == videoType) {
            if (channelList.size() > 1) {
                channelNumberText.setText(channelName);
                return;
            }
            channelNumberText.setText("");
            return;
        }
        if (VOD_TYPE == videoType) {
            if (episodeList.size() > 1) {
                channelNumberText.setText(channelName);
                return;
            }
            channelNumberText.setText("");
        }
    }

    /**
     * 记录历史记录
     */
    public final void saveHistory() {
        // Saved only for type 1 and when appType is not the literal "hkecr". The label text
        // becomes the tv number that loadHistory restores into channelName.
        Logger.debug("历史记录:" + getPlayPosition() + ",type:" + videoType);
        if (!"hkecr".equals(appType) && VIDEO_TYPE == videoType) {
            history.setFiguer(channelIndex);
            history.setDuration((int) getDuration());
            history.setCurrentPosition((int) getPlayPosition());
            history.setTvNumber(channelNumberText.getText().toString());
            history.setDateTime(TimeUtil.now());
            // A record is written only for a position above 0, so a stream that never started does
            // not overwrite an earlier position.
            if (getPlayPosition() > 0L) {
                HistoryStore.getInstance(TVApplication.getInstance()).saveHistoryAsync(history);
                Logger.debug("保存记录成功");
            }
        }
    }

    public void seekTo(long position) {
        seekProgress(position, getDuration());
    }

    /**
     * 拖动进度条要执行的方法
     */
    public final void seekProgress(long position, long total) {
        // Records the target and the position before the seek so getPlayPosition can report the
        // target until the player catches up. Only decode mode 1 actually seeks the view.
        mSeek = position;
        mLastTime = getPlayPosition();
        if (decodeType != 3 && decodeType == 1) {
            videoView.seekTo((int) position);
        }
    }

    public void setDurationValue(long value) {
        duration = value;
    }

    public void showErrorDialog() {
        // The dialog is built and shown only the first time. Because tipDialog stays set
        // afterwards, later network failures do not show it again.
        if (tipDialog == null) { // 没网络时的对话框提示
            tipDialog = new AlertDialog.Builder(this).setCancelable(false)
                    .setMessage(getResources().getString(StringRes.no_network))
                    .setPositiveButton(getResources().getString(StringRes.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setShowNetworkTip(VideoPlayerActivity.this, false);
                            dialog.dismiss();
                        }
                    })
                    .create();
            tipDialog.show();
        }
    }

    /**
     * 如果是回看，直播，则显示选集的popupwindow
     */
    public final void showChannelPopup(View v) {
        // A popup action counts as activity, so a playing video gets a fresh 5 s control timeout.
        if (isVideoPlaying()) {
            handler.removeMessages(MSG_CONTROL_GONE);
            handler.sendEmptyMessageDelayed(MSG_CONTROL_GONE, 5000L);
        }
        if (VIDEO_TYPE == videoType) {
            // A popup is only shown for more than one entry. The unused list is replaced with an
            // empty one, so the popup receives one populated list. The position passed is
            // channelIndex - 1.
            if (channelList.size() > 1) {
                episodeList = new ArrayList();
                popWindow = new VideoPopWindow(this, v, channelList, episodeList, channelIndex - 1);
                popWindow.setListener(new PopItemListener());
                return;
            }
        } else if (VOD_TYPE == videoType && episodeList.size() > 1) {
            channelList = new ArrayList();
            popWindow = new VideoPopWindow(this, v, channelList, episodeList, channelIndex - 1);
            popWindow.setListener(new PopItemListener());
        }
    }

    /**
     * 启动测速，1.5s更新一次
     */
    public void startSpeedMonitor() {
        // Sets the baseline that speedRunnable needs before its first reading, which happens 1.5 s
        // later.
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastSpeedTime = System.currentTimeMillis();
        speedHandler.postDelayed(speedRunnable, 1500L);
    }

    public final void togglePlaybackState() {
        // Used by the on-screen play button. It swaps the button image and handles the control
        // timers but leaves the play-state icon alone.
        if (videoView.isPlaying()) {
            videoView.pause();
            handler.removeMessages(MSG_CONTROL_GONE);
            handler.sendEmptyMessage(MSG_CONTROL_VISIBLE);
            Logger.debug("---------暂停-----------");
            playButton.setImageResource(BackgroundRes.play_button_paused);
            return;
        }
        videoView.start();
        handler.removeMessages(MSG_CONTROL_GONE);
        handler.sendEmptyMessageDelayed(MSG_CONTROL_GONE, 5000L);
        handler.removeMessages(MSG_PLAY_STATE_GONE);
        handler.sendEmptyMessageDelayed(MSG_PLAY_STATE_GONE, 2000L);
        playButton.setImageResource(BackgroundRes.play_button_playing);
        Logger.debug("---------播放-----------");
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // 音频服务改由 ApplicationContext 提供
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                // Only AUDIO_SERVICE requests are redirected to the application context. Every
                // other service lookup goes to the wrapped base context.
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    public final void checkNetwork() {
        // Runs on every 1.5 s refresh tick.
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        networkInfo = activeNetworkInfo;
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            networkInfo.getTypeName();
            return;
        }
        Logger.info("没有可用网络");
        // The no-network dialog is shown only until the user has confirmed it once.
        if (showNetworkTip) {
            showErrorDialog();
        }
    }

    /**
     * 向本地服务发送切换频道命令，成功后开始播放
     */
    public final void requestStreamSwitch(Map<String, String> params) {
        NetworkTask.execute(new NetworkCallback<Boolean>() {

            @Override
            public Boolean doInBackground() {
                // The command URL is "<proxy>/cmd.xml?cmd=…&id=…&server=…&link=…&userid=…". The
                // userid value is itself a "$"-separated list of mac, playkey, username,
                // channelid, columnid, vodid and key, with values appended as-is.
                String base = ServerConfig.getInstance().getProxyUrl() + "/cmd.xml?";
                String cmd = params.get("cmd");
                String filmId = params.get("filmid");
                String server = params.get("server");
                String link = params.get("link");
                String mac = params.get("mac");
                String playKey = params.get("playkey");
                String userName = params.get("username");
                String channelId = params.get("channelid");
                String columnId = params.get("columnid");
                String vodId = params.get("vodid");
                String keyy = params.get("key");
                String url = base + "cmd=" + cmd + "&id=" + filmId + "&server=" + server + "&link=" + link
                        + "&userid=$mac=" + mac + "$playkey=" + playKey + "$username=" + userName
                        + "$channelid=" + channelId + "$columnid=" + columnId + "$vodid="
                        + vodId + "$key=" + keyy;
                Logger.debug(url);
                // Runs in the background. The result is whether ServerChecker reports the command
                // URL as reachable.
                return new ServerChecker().isServerReachable(url);
            }

            @Override
            public void onResult(Boolean result) {
                // On success MSG_SET_ALARM starts the video and the refresh loop. On a false
                // result nothing happens and the spinner stays.
                if (result) {
                    Logger.debug("--------------拉流成功开始播放------------------------");
                    getHandler(VideoPlayerActivity.this).sendEmptyMessage(MSG_SET_ALARM);
                }
            }
        });
    }

    public final void initMediaPlayer() {
        setPlayerListeners();
    }

    public final void destroyPlayer() {
        videoView.destroyStopPlayback();
    }

    public final void fetchDuration(String url) {
        NetworkTask.execute(new NetworkCallback<String>() {
            @Override
            public String doInBackground() {
                // Requests the same .ts URL the player uses. The response body is treated as the
                // duration in ms.
                String fullUrl = ServerConfig.getInstance().getProxyUrl() + "/" + url + ".ts";
                return new HttpClient().get(fullUrl);
            }

            @Override
            public void onResult(String result) {
                // A null response leaves the current duration. A non-numeric body makes parseLong
                // throw.
                if (result != null) {
                    VideoPlayerActivity.this.setDurationValue(Long.parseLong(result));
                }
            }
        });
    }

    /**
     * 获取缓冲进度
     */
    public final int getBufferPercent() {
        Logger.debug("android缓冲");
        // The player reports 0..100. Multiplying by 10 matches the seek bar's 0..1000 scale.
        return videoView.getBufferPercentage() * 10;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.channel_list_button) { // 选集切换
            showChannelPopup(controlLayout);
        } else if (id == ResourceIds.settings_button) {
        } else if (id == ResourceIds.play_button) {
            Logger.debug("设置播放的状态");
            // The play button works only when playback is not blocked by buffering or a pending
            // key seek.
            if (canPlay) {
                togglePlaybackState();
            }
        } else if (id == ResourceIds.next_button) {
            if (VIDEO_TYPE == videoType) {
                // Type 1 "next" plays the set at channelIndex. When channelIndex equals the list
                // size there is no next entry, so the button hides and a hint shows.
                if (channelList.size() == channelIndex) {
                    nextButton.setVisibility(View.GONE);
                    channelHint.setVisibility(View.VISIBLE);
                    channelHint.setText(getResources().getString(StringRes.no_next_episode));
                } else {
                    SingleSet singleset = (SingleSet) channelList.get(channelIndex);
                    history.setSingleSet(singleset);
                    channelHint.setVisibility(View.VISIBLE);
                    channelHint.setText(getResources().getString(StringRes.next_play_prefix) + singleset.getChannelName());
                    playSingleSet(singleset);
                }
            } else if (VOD_TYPE == videoType) {
                // Type 2 advances toward index 0, matching onCompletion. At 0 there is no next
                // program.
                if (channelIndex == 0) {
                    nextButton.setVisibility(View.GONE);
                    channelHint.setVisibility(View.VISIBLE);
                    channelHint.setText(getResources().getString(StringRes.no_next_episode));
                } else {
                    channelIndex--;
                    Logger.debug(channelIndex);
                    ProgramItem programItem = (ProgramItem) episodeList.get(channelIndex);
                    channelHint.setVisibility(View.VISIBLE);
                    channelHint.setText(getResources().getString(StringRes.next_play_prefix) + programItem.getTime());
                    playChannel(programItem);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger.debug("onCreate");
        appContext = this;
        setContentView(LayoutIds2.activity_video_player);
        history = new History();
        gestureDetector = new GestureDetector(appContext, this);
        displayMetrics = getResources().getDisplayMetrics();
        // Views must exist before bindListeners attaches to them, and the gesture detector must be
        // created before bindListeners enables long press. The speed monitor starts before any
        // stream so its baseline is set.
        findViews();
        bindListeners();
        startSpeedMonitor();
        initPlaceholder();
        Intent intent = getIntent();
        if (intent != null) {
            appType = intent.getStringExtra("appType");
            videoType = intent.getIntExtra("video_type", 1);
            if (videoType == 1) {
                // For type 1 the intent's History replaces the empty one created above. Its set
                // list drives playback, and an empty list leaves the URL and names unset.
                history = (History) intent.getSerializableExtra("history");
                channelList = history.getSingleSets();
                if (channelList.size() > 0) {
                    SingleSet singleSet = history.getSingleSet();
                    channelUrl = singleSet.getChannelUrl();
                    socketAddress = singleSet.getSocket();
                    movieName = history.getMovieName();
                    channelName = singleSet.getChannelName();
                    channelIndex = singleSet.getFiguer();
                    duration = history.getDuration();
                    seekValue = history.getCurrentPosition();
                    updateChannelUi();
                }
                // Playback is started from NativeLibThread, which posts back to the UI thread,
                // rather than directly in onCreate.
                new NativeLibThread().start();
                return;
            }
            if (videoType == 2) {
                backDate = (BackDateBean) intent.getSerializableExtra("BackDate");
                // For type 2 the intent's "position" (default 0) selects the starting program in
                // the BackDate list.
                channelIndex = intent.getIntExtra("position", 0);
                episodeList = backDate.getPrograms();
                new NativeLibThread().start();
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug("onDestroy");
        // Stops the speed loop and drops the listed pending handler messages, then cancels
        // outstanding requests before the activity is torn down.
        speedHandler.removeCallbacks(speedRunnable);
        handler.removeMessages(MSG_ENABLE_PLAY_BTN);
        handler.removeMessages(MSG_SHOW_LOADING);
        handler.removeMessages(MSG_HORIZONTAL_SEEK);
        handler.removeMessages(MSG_CONTROL_GONE);
        handler.removeMessages(MSG_CONTROL_VISIBLE);
        handler.removeMessages(MSG_SET_ALARM);
        handler.removeMessages(MSG_PLAY_STATE_GONE);
        handler.removeMessages(MSG_PROBATION);
        RequestManager.getInstance().cancelAll();
        super.onDestroy();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Logger.debug("点击屏幕");
        // Touching while the controls are visible shortens their remaining time to 2 s. Otherwise
        // they are shown. Either way the next scroll may pick a gesture mode.
        if (controlLayout.isShown()) {
            handler.removeMessages(MSG_CONTROL_GONE);
            handler.sendEmptyMessageDelayed(MSG_CONTROL_GONE, 2000L);
        } else {
            handler.removeMessages(MSG_CONTROL_GONE);
            handler.sendEmptyMessage(MSG_CONTROL_VISIBLE);
        }
        gestureStop = true;
        touchLayout.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    /**
     * 摁键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Centre and Enter toggle play/pause unless playback is blocked. A blocked press is still
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            Logger.debug(canPlay);
            if (!canPlay) {
                return true;
            }
            togglePlayPause();
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (!canPlay) {
                return true;
            }
            togglePlayPause();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Left and right step the position by 10 s through the deferred seek in seekByKey and
            // show the matching rewind or fast-forward icon.
            playStateIcon.setVisibility(View.VISIBLE);
            playStateIcon.setImageResource(BackgroundRes.fast_forward);
            seekByKey(10000);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            playStateIcon.setVisibility(View.VISIBLE);
            playStateIcon.setImageResource(BackgroundRes.rewind);
            seekByKey(-10000);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            handler.sendEmptyMessage(MSG_CONTROL_VISIBLE);
            showChannelPopup(controlLayout);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            handler.sendEmptyMessage(MSG_CONTROL_VISIBLE);
            showChannelPopup(controlLayout);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first hides visible controls. Otherwise it needs two presses within 2 s to
            // exit: presses at t and t+1500 exit, while presses at t and t+2500 just show the
            // toast again.
            hideLoading();
            if (controlLayout.isShown()) {
                handler.sendEmptyMessage(MSG_CONTROL_GONE);
                return true;
            }
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                ToastUtil.show(getResources().getString(StringRes.press_again_to_exit), 0);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
            // 再次按返回键退出
            saveHistory();
            destroyPlayer();
            handler.sendEmptyMessageDelayed(MSG_FINISH, 2000L);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Logger.debug("onLongPress");
    }

    @Override
    public void onPause() {
        Logger.info("onPause");
        // Stopping on pause makes resumePlayback re-prepare the stream through the proxy when the
        // activity comes back.
        super.onPause();
        TVApplication.onActivityPaused(appContext);
        stopPlaybackOnPause();
    }

    @Override
    public void onResume() {
        Logger.info("onResume");
        super.onResume();
        // Any orientation request other than landscape is reset to unspecified.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        TVApplication.onActivityResumed(appContext);
        resumePlayback();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The start point and current raw Y drive both mode selection and the brightness delta.
        float mOldX = e1.getX();
        float mOldY = e1.getY();
        int rawY = (int) e2.getRawY();
        Logger.debug(gestureStop);
        Logger.debug(mOldY);
        Logger.debug(screenHeight);
        // On the first scroll after a touch-down, a mostly horizontal drag selects seek mode, but
        // only while the controls are visible, and it starts from the current position. A vertical
        // drag selects volume in the right 2/5 of the width and brightness in the left 2/5. For
        // example, with width 1000, x > 600 means volume and x < 400 means brightness; the middle
        // fifth selects nothing.
        if (gestureStop && mOldY < screenHeight) {
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                if (controlLayout.isShown()) {
                    gestureStop = false;
                    gestureModel = 1;
                    seekValue = getPlayPosition();
                }
            } else {
                double oldX = mOldX;
                if (oldX > screenWidth * 3.0 / 5.0) {
                    gestureStop = false;
                    gestureModel = 2;
                } else if (oldX < screenWidth * 2.0 / 5.0) {
                    gestureStop = false;
                    gestureModel = 3;
                }
            }
        }
        Logger.debug(gestureModel);
        // Each horizontal scroll event that covers at least horizontalMargin dp moves seekValue by
        // 5 s. A positive distanceX means the finger moved left, which rewinds. The value is
        // clamped to 0 at the start and to duration minus 3 s at the end.
        if (gestureModel == 1) {        // 进度
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (distanceX >= dpToPx(this, horizontalMargin)) {
                    if (seekValue > 5000L) {
                        seekValue -= 5000L;
                    } else {
                        seekValue = 0L;
                    }
                } else if (distanceX <= -dpToPx(this, horizontalMargin)) {
                    if (seekValue < getDuration() - 5000L) {
                        seekValue += 5000L;
                    } else {
                        seekValue = (int) getDuration() - 3000;
                    }
                }
                if (seekValue < 0L) {
                    seekValue = 0L;
                }
                seekChanged = true;
                if (seekValue > 0L) {
                    // Only the bar and labels change here. The seek itself happens in onTouch when
                    // the finger lifts.
                    seekBar.setProgress((int) (seekValue * 1000L / getDuration()));
                }
                if (progressTime >= 0L) {
                    currentTimeView.setText(TimeUtil.formatDuration(seekValue)); // 视频已经播放时间
                }
                updateSeekUi((int) getDuration(), (int) seekValue);
            }
        } else if (gestureModel == 2) { // 音量
            // A positive distanceY means the finger moved up, which raises the volume. Each
            // qualifying scroll event is one step.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                if (distanceY >= dpToPx(this, verticalMargin)) {
                    volumeUp();
                } else if (distanceY <= -dpToPx(this, verticalMargin)) {
                    volumeDown();
                }
            }
        } else if (gestureModel == 3) { // 亮度
            // The window brightness is sampled once. A value of 0 or below means no override is
            // set, so 0.5 is used instead.
            if (startBrightness < 0.0F) {
                startBrightness = getWindow().getAttributes().screenBrightness;
                if (startBrightness <= 0.0F) {
                    startBrightness = 0.5F;
                }
                if (startBrightness < 0.01F) {
                    startBrightness = 0.01F;
                }
            }
            WindowManager.LayoutParams lpa = getWindow().getAttributes();
            // The change is proportional to the vertical drag from the touch-down point. For
            // example, a 200 px upward drag on a 1000 px container moves 0.5 to 0.7. The result is
            // clamped to 0.01..1.0.
            float brightness = startBrightness + (mOldY - rawY) / screenHeight;
            lpa.screenBrightness = brightness;
            if (brightness > 1.0F) {
                lpa.screenBrightness = 1.0F;
            } else if (brightness < 0.01F) {
                lpa.screenBrightness = 0.01F;
            }
            getWindow().setAttributes(lpa);
            Logger.debug("Brightness:" + (int) (lpa.screenBrightness * 100.0F) + "%");
        }
        // Returning false lets the gesture detector treat the scroll as unhandled.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Logger.debug("onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Logger.debug("onSingleTapUp");
        // A tap is reported as consumed while playback is blocked.
        return !canPlay;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info("onStart");
        // resumePlayback also runs from onResume. The pause flag makes only the first of the two
        // calls restart playback.
        resumePlayback();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("onStop");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Lifting the finger ends the gesture. A pending scrub is applied as one seek, and
        // seekValue is cleared so it no longer acts as a fallback position.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            gestureModel = 0;
            if (seekChanged) {
                Logger.debug("--------------" + seekValue);
                seekToTime((int) seekValue);
                seekChanged = false;
            }
            seekValue = 0L;
        }
        return gestureDetector.onTouchEvent(event);
    }

    public long getDuration() {
        // An unknown duration is reported as 1 ms, so every progress calculation divides safely
        // and the per-mille value rounds toward 0.
        if (duration > 0L) {
            return duration;
        }
        return 1L;
    }

    public void rewindSeek() {
        // Resumes 5 s before the saved position. If that point is within 10 s of the end, playback
        // starts from 0. For example, 125000 of 130000 gives 120000, leaving 10000, so it seeks
        // there; 128000 gives 123000, leaving 7000 < 10000, so it seeks 0.
        if (seekValue > 0L && getDuration() > 0L) {
            long value = seekValue;
            seekValue = value - 5000L > 0L ? value - 5000L : 0L;
            if (getDuration() - seekValue < 10000L) {
                seekValue = 0L;
            }
            if (decodeType != 3 && decodeType == 1) {
                seekToTime((int) seekValue);
            }
        }
    }

    public long getPlayPosition() {
        long time;
        // Modes other than 1 have no player position, so 0 is used and the seekValue fallback
        // below applies.
        if (decodeType == 1) {
            time = videoView.getCurrentPosition();
        } else {
            time = 0L;
        }
        Logger.debug("time:" + time + ",mLastTime:" + mLastTime + "," + mSeek);
        // While a seek is pending, the target is reported until the player's position passes it.
        // This works for both backward and forward seeks. For example, seeking from 60000 back to
        // 20000 reports 20000 until the player reads above 20000. The same happens for a forward
        // seek.
        if (mSeek != -1L && mLastTime != -1L) {
            if (mLastTime > mSeek) {
                if ((time <= mLastTime && time > mSeek) || time > mLastTime) {
                    mSeek = -1L;
                    mLastTime = -1L;
                }
            } else if (time > mSeek) {
                mSeek = -1L;
                mLastTime = -1L;
            }
        } else if (time == 0L) {
            time = (int) seekValue;
        }
        if (mSeek == -1L) {
            return time;
        }
        return mSeek;
    }

    /**
     * 计算拖动时间提示框的横坐标偏移
     */
    public final float calcThumbX(SeekBar seekBar) {
        // Thumb offset is fixed at 11 px. The result is the thumb's x inside the bar minus half
        // the label width. For example, progress 500 of max 1000, bar width 1022 and label width
        // 100 give 500 * 1000 / 1000 + 11 - 50 = 461.
        seekBar.setThumbOffset(11);
        return (float) seekBar.getProgress() * (seekBar.getWidth() - seekBar.getThumbOffset() * 2) / seekBar.getMax()
                + seekBar.getThumbOffset() - thumbWrapper.getWidth() / 2.0F;
    }

    public final void initHardwarePlayer() {
        setPlayerListeners();
    }

    public static class ActivityHandler extends Handler {
        /**
         * Only a weak reference is held. Once the activity has been collected, queued messages are
         * dropped instead of touching views.
         */
        public WeakReference activityRef = null;

        public ActivityHandler(VideoPlayerActivity act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayerActivity activity = (VideoPlayerActivity) activityRef.get();
            if (activity == null) {
                Logger.debug("--------finish--------");
                return;
            }

            switch (msg.what) {
                case MSG_SET_ALARM:
                    // The proxy has accepted the stream, so playback starts and the refresh loop
                    // begins.
                    runStartPlayback(activity);
                    getHandler(activity).sendEmptyMessage(MSG_ENABLE_PLAY_BTN);
                    break;
                case MSG_ENABLE_PLAY_BTN:
                    // 每1.5秒刷新日期、进度并检查网络
                    runUpdateDate(activity);
                    runUpdateProgress(activity);
                    // Re-posts itself every 1.5 s. seekByKey removes it during a key seek and
                    // seekByOffset restarts it.
                    Message msgTr = getHandler(activity).obtainMessage(MSG_ENABLE_PLAY_BTN);
                    getHandler(activity).sendMessageDelayed(msgTr, 1500L);
                    runCheckNetwork(activity);
                    break;
                case MSG_CONTROL_GONE:
                    getControlLayout(activity).setVisibility(View.GONE);
                    getTouchLayout(activity).setVisibility(View.GONE);
                    break;
                case MSG_PLAY_STATE_GONE:
                    getPlayStateIcon(activity).setVisibility(View.GONE);
                    break;
                case MSG_HORIZONTAL_SEEK:
                    // Applies the D-pad seek offset accumulated in the last burst.
                    runSeekByOffset(activity, getSeekOffset(activity));
                    break;
                case MSG_CONTROL_VISIBLE:
                    getControlLayout(activity).setVisibility(View.VISIBLE);
                    break;
                case MSG_SHOW_LOADING:
                    runShowLoading(activity);
                    break;
                case MSG_FINISH:
                    // Releases the request manager, then closes the activity.
                    RequestManager.getInstance().release();
                    activity.finish();
                    break;
                case MSG_PROBATION:
                    Logger.debug("试用到期---------------->>>>>>");
                    // Trial expiry stops the stream and shows a non-cancelable dialog. Recharge
                    // opens the recharge screen, and confirm tears down the player and finishes 2
                    // s later.
                    runStopPlayback(activity);
                    new BurnDialog(getActivityContext(activity)).setText(StringRes.probation_expired_title)
                            .setContentMessage(getProbationText(activity))
                            .setPositiveButton(StringRes.recharge, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    runOpenRecharge(activity);
                                }
                            }).setNegativeButton(StringRes.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    runStopAndDestroy(activity);
                                    getHandler(activity).sendEmptyMessageDelayed(MSG_FINISH, 2000L);
                                }
                            }).build().setCancelable(false).show();
                    break;
                default:
                    break;
            }
        }
    }

    public class NativeLibThread extends Thread {

        @Override
        public void run() {
            // The thread does no work of its own beyond logging. Everything it starts runs on the
            // UI thread.
            super.run();
            Logger.debug("---------初始化SO库-----------");
            VideoPlayerActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Type 1 prepares the stream from the fields onCreate took from History and
                    // fetches its duration. Type 2 plays the program at the starting index.
                    if (VIDEO_TYPE == getVideoType(VideoPlayerActivity.this)) {
                        runPreparePlayback(VideoPlayerActivity.this);
                        runFetchDuration(VideoPlayerActivity.this, getChannelUrl(VideoPlayerActivity.this));
                        return;
                    }
                    if (VOD_TYPE == getVideoType(VideoPlayerActivity.this)) {
                        runPlayChannel(VideoPlayerActivity.this,
                                (ProgramItem) getEpisodeList(VideoPlayerActivity.this).get(getChannelIndex(VideoPlayerActivity.this)));
                    }
                }
            });
        }
    }

    public class PopItemListener implements VideoPopWindow.Listener {
        @Override
        public void onItemClick(Object item, int index) {
            // A SingleSet brings its own index through its figuer value. For a ProgramItem, the
            // popup's index is stored first, because playChannel copies channelIndex into the new
            // set.
            if (item instanceof SingleSet) {
                runPlaySet(VideoPlayerActivity.this, (SingleSet) item);
                return;
            }
            if (item instanceof ProgramItem) {
                setChannelIndex(VideoPlayerActivity.this, index);
                runPlayChannel(VideoPlayerActivity.this, (ProgramItem) item);
            }
        }
    }
}
