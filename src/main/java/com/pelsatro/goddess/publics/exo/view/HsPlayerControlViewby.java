/*
 * Implements a player control overlay for remote keys and touch on top of VideoControlViewby. It
 * shows and hides the control layers, turns D-pad keys and screen drags into seeks, volume and
 * brightness changes, and passes the user's choices to a ControlCallback. setPlayer registers
 * ControlListener on the VideoPlayer, starts the network speed poll and builds the episode list
 * from the items given earlier to setItems. Player state changes then run through
 * ControlListener.onStateChanged into updateProgress and onPlayerState. Key seeks build up a
 * target through messageHandler messages and seekBy, and a delayed message 6 makes the actual
 * seek. Settings toggles live in UserManager, and each refresh method reads them back.
 */
package com.pelsatro.goddess.publics.exo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlaybackException;

import user.UserManager;

import adapter.EpisodeAdapter;

import app.player.PlayerCallback;
import app.player.SectionData;

import log.Logger;
import util.TimeUtil;

import date.DateCompare;

import app.issue.IssueManager;

import api.request.ConfigHolder;

import playback.VideoPlayer;

import app.adapter.SetBaseAdapter;

import res.ArrayIds;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;

import server.ServerInfo;

import tools.AppExitUtil;
import utils.SlideAnimator;
import toast.ToastUtil;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.AppVersionUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.view.ENDownloadView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.publics.view.dialog.NoticeDialog;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The same instance is the touch listener for itself, the bottom layout, the center view and the
 * seek bar. onTouch tells them apart by view id.
 */
@UnstableApi
public class HsPlayerControlViewby extends VideoControlViewby implements View.OnTouchListener{

    /**
     * Half of the screen width and height, set by initScreenSize. These fields are static, so
     * every instance shares them and the seek state below.
     */
    public static int pointX;
    public static int pointY;
    /**
     * seekX starts at pointX and moves by shrinking steps on each arrow key. Message 2 resets it
     * to pointX.
     */
    public static int seekX;
    public static int seekY;
    /**
     * firstSeek is true at the start of a key-seek burst, so onKeyPrepare takes the current
     * position only once per burst.
     */
    public static boolean firstSeek = true;
    /**
     * The number of large steps left in the current burst. The first key moves seekX by pointX/13
     * and the second by pointX/90. Message 2 sets it back to 2.
     */
    public static int seekStep2 = 2;

    /**
     * Posted by showTipFor and removed again before each repost and in releaseControl, so at most
     * one exit dialog is pending.
     */
    private final static int MSG_SHOW_EXIT_DIALOG = 7;
    /**
     * 控制员听众
     */
    public final class ControlListener extends SimpleOnItemListener implements OnClickListener, SeekBar.OnSeekBarChangeListener, SectionData , PlayerCallback{

        /**
         * A single ControlListener object serves as the player listener, the seek bar listener,
         * the recycler item listener, the click listener for several buttons and the lock
         * listener. onStateChanged refreshes the progress first, then the icons and state, and
         * only then tells the callback.
         */
        @Override
        public void onStateChanged(int state) {
            updateProgress();
            onPlayerState(state);
            if (controlCallback!=null){controlCallback.onPlaybackStateChanged(state);}
        }


        /**
         * Error state code 7 goes to the base class. The int argument is not used.
         */
        @Override
        public void onError(ExoPlaybackException exoPlaybackException, int num) {
            Logger.d("ExoPlaybackException:");
            setCurrentState(7);
            if (controlCallback!=null){controlCallback.onPlaybackError(exoPlaybackException);}
        }


        @Override
        public void onBuffering(int percent, int second) {
            if (controlCallback != null) {controlCallback.onBufferProgress(percent, second);}
        }


        @Override
        public void onLockClick(View view, boolean lock) {
            Logger.d("点击锁屏回调");
        }

        @Override
        public void onClick(View view) {
            // Sends each click by view id. iv_start and iv_play pass STATE_READY and not the real
            // state, so togglePlayState always takes its ready branch and decides between pause
            // and play by isPlayerPlaying. iv_prev asks the callback for the next item.
            int i = view.getId();
            if (i == ResourceIds.iv_start||i==ResourceIds.iv_play){
                togglePlayState(Player.STATE_READY);
            }else if (i == ResourceIds.iv_prev){
                onNextEpisode();
            }else if (i == ResourceIds.line_user){
                // Each settings row flips its UserManager flag and then redraws the matching
                // toggle. The stored value is the only source of truth, and the view only mirrors
                // it.
                if (UserManager.isAutoPlay()){
                    UserManager.setAutoPlay(false);
                }else {
                    UserManager.setAutoPlay(true);
                }
                refreshAutoPlayState();
            }else if (i == ResourceIds.line_loop){
                if (UserManager.isLoopOn()){
                    UserManager.setLoop(false);
                }else {
                    UserManager.setLoop(true);
                }
                refreshLoopState();
            }else if (i == ResourceIds.line_sound){
                if (UserManager.isSoundOn()){
                    UserManager.setSound(false);
                }else {
                    UserManager.setSound(true);
                }
                refreshSoundState();
            }
        }

        /**
         * The source list closes only when a callback is set. Without one, the click is only
         * logged.
         */
        @Override
        public void onItemClick(TvRecyclerView tvRecyclerView, View view, int i) {
            Logger.d(i);
            if (controlCallback!=null){
                controlCallback.onItemSelected(i);
                hideSourceList();
            }
        }

        /**
         * Only user drags update the position text. The setProgress calls from updateProgress pass
         * fromUser false and are ignored here. Example: progress 25 of a 200000 ms duration shows
         * the time for 50000 ms.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser){
                int duration = (int) getDuration();
                if (positionText != null) {
                    positionText.setText(AppExitUtil.formatTime(progress * duration / 100));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // settingProgress stays true only while the user is dragging the bar.
            settingProgress = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The int pos picks the seekTo(int) overload, which also clears changingPosition and
            // closes the gesture overlay. Example: progress 40 of 300000 ms seeks to 120000.
            try {
                // Computed in long because getDuration returns long. Any exception from the seek
                // is logged and settingProgress is still cleared.
                int pos = (int) (seekBar.getProgress() * getDuration() / 100);
                seekTo(pos);
            }catch (Exception e){Logger.e(e.toString());}
            settingProgress = false;
        }
    }


    /**
     * The handler is created without a Looper, so it runs on the thread that builds the view.
     * Message 2 ends a key-seek burst, 0 and 1 step back and forward, 6 commits the built-up seek,
     * and 7 opens the exit dialog.
     */
    public Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            switch (message.what){
                // Sent 900 ms after each arrow key. resetDismissTimer drops the earlier copies, so
                // the burst ends 900 ms after the last key.
                case 2:
                    firstSeek = true;
                    seekX = pointX;
                    seekStep2 = 2;
                    Logger.d( "-----------cancelDismissControlViewTimer-------");
                    break;
                case 0:
                    // 前两次按键步进较大，之后逐渐变小
                    if(seekStep2 > 0){
                        if(seekStep2 > 1){
                            seekX -= pointX / 13;
                        }else{
                            seekX -= pointX / 90;
                        }
                        seekStep2 --;
                    }else{
                        seekX -= pointX / 200;
                    }
                    // The threshold drops to 50 before stepping. checkSwipeDirection and the
                    // brightness branch of onSwipeSeek also read this threshold.
                    defaultGravity = 50;
                    seekBy(-10000);
                    break;
                case 1:
                    if(seekStep2 > 0){
                        if(seekStep2 > 1){
                            seekX += pointX / 13;
                        }else{
                            seekX += pointX / 90;
                        }
                        seekStep2 --;
                    }else{
                        seekX += pointX / 200;
                    }
                    Logger.d("-----------RIGHT-------X=" + seekX+",Y="+pointX);
                    defaultGravity = 50;
                    seekBy(10000);
                    break;
                // Commits the target built up by onSwipeSeek. Each step removes and reposts this
                // message with a 500 ms delay, so fast steps end in one seek.
                case 6:
                    seekTo(seekTargetMs);
                    break;
                // Runs after the delay given to showTipFor and stops playback before the dialog
                // appears.
                case MSG_SHOW_EXIT_DIALOG:
                    showExitDialog();
                    break;
            }
        }
    };
    public View loopButton;//循环
    public TextView userAliasView;
    public TextView userDayView;
    public TextView autoPlayView;
    public TextView loopView;//循环
    public TextView soundView;
    public TextView ratioView;
    public TextView extraLabel;
    public TextView trackStatusView;
    public TextView contactView;
    public TextView versionView;
    public TextView uidView;
    public TextView decodeView;
    /**
     * Set only through setPlayer. Every player call in this class checks it for null.
     */
    public VideoPlayer player =null;
    /**
     * Baseline for speedRunnable. Each tick replaces both values with the newest sample.
     */
    public long lastTime = 0;//最后一次统计网速的时间
    public long lastTraffic = 0;//最后一次统计的接收流量

    /**
     * Handed to EpisodeAdapter when initRecycler builds the list.
     */
    public int selectedItemIndex = -1;
    /**
     * Set by setItems. The up key reads its size, so it must be set before keys arrive.
     */
    public List itemList;
    /**
     * The row selected in the recycler each time showSourceList opens it. setEpisodeIndex does not
     * change this field.
     */
    public int index = 0;
    /**
     * Cached ratio mode. toggleRatio reloads it from UserManager before stepping it.
     */
    public int speedMode = 1;
    /**
     * Message for the exit dialog, set by showTipFor.
     */
    public String tipText = null;//提示文本
    public View soundButton;
    public ControlCallback controlCallback;
    public ControlListener controlListener;

    /**
     * Receives touch events from onTouch for the vv_all view only. Double tap toggles play with
     * the real playback state.
     */
    public GestureDetector gestureDetector = new GestureDetector(getContext().getApplicationContext(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    Logger.d("双击暂停");
                    // touchHandled makes showControls also reveal the extra play and navigation buttons.
                    touchHandled = true;
                    togglePlayState(getPlaybackState());
                    return super.onDoubleTap(e);
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    Logger.d("单点");
                    touchHandled = true;
                    // When position, volume and brightness modes are all set, the tap changes
                    // nothing. Otherwise an open menu or source panel closes first, and only when
                    // neither is open do the controls toggle.
                    if (changingPosition&&changingVolume&&changingBrightness){
                        return super.onSingleTapConfirmed(e);
                    }
                    if (isMenuShown()) {
                        hideMenu();
                        return super.onSingleTapConfirmed(e);
                    }
                    if (isSourceShown()) {
                        hideSourceList();
                        return super.onSingleTapConfirmed(e);
                    }
                    toggleControls();
                    return super.onSingleTapConfirmed(e);
                }
            });


    public HsPlayerControlViewby(Context context) {
        this(context, null);
    }

    public HsPlayerControlViewby(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HsPlayerControlViewby(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, attrs);
    }

    /**
     * Every constructor ends here. The playbackAttrs argument is not passed on.
     */
    public HsPlayerControlViewby(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, @Nullable AttributeSet playbackAttrs) {
        super(context, attrs, defStyleAttr );
    }

    /**
     * Example: on a 1920x1080 display, pointX is 960 and pointY is 540. seekX and seekY restart at
     * the center.
     */
    public static void initScreenSize(Context mContext) {
        Point ds = getScreenSize(mContext);
        pointX = ds.x / 2;
        pointY = ds.y / 2;
        seekX = pointX;
        seekY = pointY;
    }


    /**
     * Returns the size that Display.getSize reports for the default display of the WindowManager
     * service.
     */
    public static Point getScreenSize(Context mContext) {
        WindowManager windowManager = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    /**
     * Falls back to the default user when none is logged in. It shows the alias, or the user id
     * when the alias is null. The first entry of the user data list must exist because its day
     * value is read.
     */
    public final void showUserInfo() {
        User normalUser = UserManager.getInstance().getUser();
        if (normalUser==null){
            normalUser = UserManager.getDefaultUser();
        }
        String packageName = TVApplication.getAppContext().getPackageName();
        // For this one package name the alias view is hidden, but its text is still set below.
        if ("com.pelsatro.sllbox".equals(packageName)) {
            userAliasView.setVisibility(View.GONE);
        }
        userAliasView.setText(normalUser.getAlias()==null?normalUser.getUserID():normalUser.getAlias());
        String userDay = ((UserDataBean) TVApplication.getUserBean().getUserData().get(0)).getUserDay();
        Logger.d("time="+userDay);
        // A numeric day value gets the day-unit string added, and other values are shown as they
        // are. Whether the view is visible depends only on DateCompare.isWithinDays against the
        // uptime from AboutUs.
        if (TextUtils.isEmpty(userDay)){
            userDayView.setText(userDay);
        }else {
            if (DateCompare.isNumber(userDay)){
                userDayView.setText(userDay+getResources().getString(StringRes.day_unit));
            }else {
                userDayView.setText(userDay);
            }
        }

        String uptime = TVApplication.getAboutUs().getDaytime();
        Logger.i("--------about-----"+uptime);
        boolean b = DateCompare.isWithinDays(userDay, uptime);
        if (b){
            userDayView.setVisibility(View.VISIBLE);
        }else {
            userDayView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up ll_tip on every call. showTipFor uses this to show the tip area before its
     * countdown.
     */
    public void setLoadingVisible(boolean show) {
        findViewById(ResourceIds.ll_tip).setVisibility((show ? VISIBLE : GONE));
    }

    /**
     * Every refresh reads UserManager or TVApplication again, so this works only after initViews
     * has bound all the views.
     */
    public final void refreshUserViews() {
        showUserInfo();
        refreshInfo();
        refreshLoopState();
        refreshAutoPlayState();
        refreshSoundState();
        refreshDecodeView();

    }

    /**
     * Sets the on or off background on any view. The on or off text is set only when the view is a
     * TextView.
     */
    public final void setToggleState(View view, boolean enable) {
        view.setBackgroundResource(enable ? DrawableIds.bg_toggle_on : DrawableIds.bg_toggle_off);
        if (view instanceof TextView) {
            ((TextView) view).setText(getResources().getString(enable ? StringRes.toggle_on: StringRes.toggle_off));
        }
    }

    public final void refreshSoundState() {
        boolean isSoundOn = UserManager.isSoundOn();
        setToggleState(soundView, isSoundOn);
    }

    /**
     * With loop on, infoView is hidden. showTip writes the network speed into infoView.
     */
    public final void refreshLoopState() {
        boolean isLoopOn = UserManager.isLoopOn();
        setToggleState(loopView, isLoopOn);
        infoView.setVisibility(isLoopOn ? GONE : VISIBLE);
    }

    /**
     * The decode mode indexes the array from DateCompare.getDecodeModes, so it must be a valid
     * index. Mode 1 hides ratioButton. No other mode makes it visible here, but setEpisodeIndex
     * can.
     */
    public final void refreshDecodeView() {
        int decodeMode = UserManager.getDecodeMode();
        decodeView.setText(DateCompare.getDecodeModes(context)[decodeMode]);
        if (decodeMode==1){
            ratioButton.setVisibility(View.GONE);
        }
    }

    /**
     * Example: the uid "ab:cd:ef" shows as "ABCDEF". A null uid shows as empty text.
     */
    public final void refreshInfo() {
        AboutUs aboutUs = TVApplication.getAboutUs();
        //联系方式
        String contactUs = aboutUs.getContactUs();
        contactView.setText(contactUs);
        String uid = UserManager.getUid();
        //版本号
        ServerInfo appVersionInfo = AppVersionUtils.getAppVersionInfo();
        String packageName = TVApplication.getAppContext().getPackageName();
        // The same package check as in showUserInfo hides the uid view, and its text is still
        // written.
        if ("com.pelsatro.sllbox".equals(packageName)) {
            uidView.setVisibility(View.GONE);
        }
        versionView.setText("V" + appVersionInfo.getVersionName());
        uidView.setText(uid != null ? (uid.replace(":", "").toUpperCase(Locale.ENGLISH)) : "");
    }

    /**
     * With autoplay on, the clock view is hidden.
     */
    public final void refreshAutoPlayState() {
        boolean isAutoPlay = UserManager.isAutoPlay();
        setToggleState(autoPlayView, isAutoPlay);
        clockView.setVisibility(isAutoPlay?GONE:VISIBLE);
    }

    /**
     * 开始显示更新器
     */
    public final void startUpdateLayout() {
        // setPlayer calls this after showControls. initRecycler here uses whatever setItems stored
        // last.
        Logger.d("player:");
        rootView.setVisibility(VISIBLE);
        layoutWidth();
        initRecycler();
        refreshUserViews();
    }

    /**
     * Example: a display 1920 pixels wide gives the recycler 960 pixels and the full height. The
     * new params replace any layout rules from the XML.
     */
    public final void layoutWidth() {
        int widthPixels = TVApplication.getAppResources().getDisplayMetrics().widthPixels;
        Logger.d(widthPixels);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthPixels / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        tvRecyclerView.setLayoutParams(layoutParams);
    }

    public View rootView;
    public TextView infoView;
    public TextView titleView;
    public TextView clockView;
    public View backView;
    public View nextView;
    public View downloadView;
    public View lockView2;
    public ImageView playIconView;
    public ImageView playPauseView;
    public ImageView rewindView;
    public TvRecyclerView tvRecyclerView;
    public View rlSourceView;//源视图
    public View rlMenuView;//菜单
    public View leftMenuBtn;
    public View focusFirstView;
    /**
     * Ids do not match these names: sourceButton is line_next, nextButton is line_ratio,
     * ratioButton is line_menu and episodeButton is line_episode, as initViews binds them.
     */
    public View sourceButton, nextButton, ratioButton, episodeButton;

    /**
     * super runs first so that the base views such as bottomLayout and seekBar exist before
     * bindListeners uses them. Controls hide 10000 ms after being shown. refreshRatio informs the
     * callback only if one is already set.
     */
    @Override
    public void initViews(Context mContext) {
        super.initViews(mContext );
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setDismissControlTime(10000);
        initViews();
        bindListeners();
        initScreenSize(mContext);
        refreshSpeedText();
        refreshRatio();
    }

    /**
     * The ControlListener must exist before bindListeners registers it. Rewind, play-pause, back,
     * next and the second lock view start hidden, and only a touch-driven showControls reveals
     * them.
     */
    public final void initViews(){
        Logger.d("初始化控制器");
        controlListener = new ControlListener();
        playIconView = findViewById(ResourceIds.iv_start);
        rewindView = findViewById(ResourceIds.iv_prev);
        playPauseView = findViewById(ResourceIds.iv_play);
        backView = findViewById(ResourceIds.iv_back);
        nextView = findViewById(ResourceIds.iv_next);
        downloadView = findViewById(ResourceIds.set_download_view);
        infoView = findViewById(ResourceIds.tv_name);
        clockView = findViewById(ResourceIds.tv_sys_time);
        infoView.setVisibility(View.VISIBLE);
        clockView.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(ResourceIds.tv_info_title);
        lockView2 = findViewById(ResourceIds.iv_lock2);
        rootView = findViewById(ResourceIds.rl_root);
        rewindView.setVisibility(View.GONE);
        playPauseView.setVisibility(GONE);
        backView.setVisibility(GONE);
        nextView.setVisibility(GONE);
        lockView2.setVisibility(GONE);
        rlMenuView = findViewById(ResourceIds.rl_menu);
        rlSourceView = findViewById(ResourceIds.rl_source);
        tvRecyclerView = findViewById(ResourceIds.rl_recycler);
        leftMenuBtn = findViewById(ResourceIds.line_user);
        focusFirstView = findViewById(ResourceIds.line_source);
        loopButton = findViewById(ResourceIds.line_loop);
        soundButton = (findViewById(ResourceIds.line_sound));
        nextButton = (findViewById(ResourceIds.line_ratio));
        sourceButton = (findViewById(ResourceIds.line_next));
        ratioButton = (findViewById(ResourceIds.line_menu));
        soundButton.setVisibility(View.VISIBLE);
        episodeButton = (findViewById(ResourceIds.line_episode));
        userAliasView = findViewById(ResourceIds.txt_user_info);
        userDayView = findViewById(ResourceIds.txt_user_day);
        autoPlayView = findViewById(ResourceIds.txt_user_autoclick);
        loopView = findViewById(ResourceIds.txt_user_loop);
        soundView = findViewById(ResourceIds.txt_user_sound);
        ratioView = findViewById(ResourceIds.txt_user_ratio);
        extraLabel = findViewById(ResourceIds.txt_info_title);
        trackStatusView = findViewById(ResourceIds.txt_info_kbps);
        contactView = findViewById(ResourceIds.txt_user_contact);
        versionView = findViewById(ResourceIds.txt_user_version);
        uidView = findViewById(ResourceIds.txt_uid);
        decodeView = findViewById(ResourceIds.txt_user_decode);
        hideControls();
    }

    /**
     * Once liveNoView is set, the controls stay hidden. A full lock shows only the lock view.
     * Otherwise the layers appear if they are invisible, and the auto-hide timer restarts.
     */
    public void pauseAndShow() {
        if (liveNoView){
            hideControls();
            return;
        }
        if (needLockFull&&isLocked){
            setViewVisibility(lockView, VISIBLE);
            updateLockImage();
            return;
        }
        if (bottomLayout!=null&&bottomLayout.getVisibility() == INVISIBLE) {
            showControls();
        }
        scheduleAutoHide();
    }

    /**
     * Unlike seekTo(int), this does not clear changingPosition and does not close the gesture
     * overlay.
     */
    public void seekTo(long pos) {
        if (player != null) {
            player.seekTo(pos);
        }
    }

    /**
     * Returns 0 in every case.
     */
    public long getBufferedPosition() {
        return 0;
    }

    /**
     * Without a player, the position and the duration below are 0, so callers such as
     * updateProgress skip the bar.
     */
    public long getCurrentPosition() {
        return  player!=null?player.getPosition():0;
    }

    public long getDuration() {
        return player!=null?player.getDuration():0;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds2.layout_hs_player_control;
    }

    /**
     * Without a player this returns 0, which is not one of the Player.STATE_ values (1 to 4), so
     * togglePlayState does nothing.
     */
    public int getPlaybackState() {
        return player!=null?player.getPlaybackState():0;
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TrackSelectionParameters getTrackSelector() {
        return null;
    }

    public TextView getTrackStatusView() {
        return trackStatusView;
    }

    /**
     * Builds a new EpisodeAdapter on every call from itemList and selectedItemIndex. Item clicks
     * go to ControlListener.onItemClick.
     */
    public final void initRecycler() {
        SetBaseAdapter adapter = new EpisodeAdapter(TVApplication.getAppContext(),selectedItemIndex,tvRecyclerView);
        adapter.setItems(itemList);
        tvRecyclerView.setAdapter(adapter);
        tvRecyclerView.setOnItemListener(controlListener);
    }


    /**
     * This class never clears liveNoView. After this call touches are consumed, keys go to the
     * superclass, and toggleControls only hides.
     */
    public void lockControls(){
        liveNoView = true;
        hideControls();
    }

    public void playPlayer(){
        if (player!=null){
            player.play();
        }
    }

    public void pausePlayer(){
        if (player!=null){
            player.pause();
        }
    }

    public void stopPlayer(){
        Logger.d("control_stop");
        if (player!=null){
            player.stop();
        }
    }

    /**
     * Detaches the player listener, stops the speed poll and any pending exit dialog, drops the
     * callback and cancels auto-hide. The player field keeps its reference.
     */
    public void releaseControl(){
        Logger.d("control_release");
        if (player != null) {
            player.setListener(null);
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacks(speedRunnable);
            messageHandler.removeMessages(MSG_SHOW_EXIT_DIALOG);
        }
        if (controlCallback != null) {
            controlCallback = null;
        }
        cancelAutoHide();
    }

    /**
     * The argument indexes the player's source list and must be below its size. Two or more
     * sources show ratioButton and the label of the chosen source, and fewer hide it.
     */
    public void setEpisodeIndex(int index) {
        if (player == null) {
            return;
        }
        List<ConfigHolder> sources = player.getSources();
        if (sources.size()>=2){
            ratioButton.setVisibility(VISIBLE);
            trackStatusView.setText(sources.get(index).getLabel());
        }else {
            ratioButton.setVisibility(GONE);
        }
    }

    /**
     * Call this before setPlayer or startUpdateLayout, because initRecycler reads both values when
     * it builds the adapter.
     */
    public void setItems(List list, int k) {
        this.itemList = list;
        this.selectedItemIndex = k;
    }
    /**
     * Closes one layer per call, in order: menu, then source list, then the control bars. It
     * returns true when something was closed. onKeyDown ignores the result.
     */
    public boolean handleBackPress() {
        if (isMenuShown()) {
            hideMenu();
            return true;
        }
        if (isSourceShown()) {
            hideSourceList();
            return true;
        }
        if (bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE) {
            hideControls();
            return true;
        }
        return false;
    }

    /**
     * Uses INVISIBLE, not GONE, because toggleControls and pauseAndShow test for INVISIBLE to
     * decide whether to show. The extra buttons shown by a touch keep their visibility.
     */
    @Override
    public void hideControls() {
        Logger.d("隐藏所有ui");
        setViewVisibility(bottomLayout,INVISIBLE);
        setViewVisibility(topLayout,INVISIBLE);

        setViewVisibility(lockView,INVISIBLE);
    }


    /**
     * Replaces the whole callback. It receives all the ControlCallback events, not only item
     * clicks.
     */
    public void setOnItemClickListener(ControlCallback controlCallback) {
        this.controlCallback = controlCallback;
    }

    /**
     * isShown is true only when the view and all its ancestors are visible and attached.
     */
    public final boolean isMenuShown() {
        Logger.d("=======rlMenuView=====");
        return rlMenuView.isShown();
    }

    public final boolean isSourceShown() {
        return rlSourceView.isShown();
    }

    /**
     * Button handlers bound in bindListeners by method reference. onBackClick reports
     * onRatioSelected and onRatioClick reports onBackRequested.
     */
    public final void onSourceClick(View view) {
        showSourceDialog();
    }

    public final void onEpisodeClick(View view) {
        showSourceList();
    }

    public final void onNextClick(View view) {
        toggleRatio();
    }

    public final void onMenuClick(View view) {
        showMenu();
    }

    public final void onDecodeClick(View view) {
        showBurnDialog();
    }

    public final void onBackClick(View view) {
        if (controlCallback!=null) {controlCallback.onRatioSelected();}
    }

    public final void onRatioClick(View view) {
        if (controlCallback != null) {
            controlCallback.onBackRequested();
        }
    }

    public void onNextEpisode() {
        if (controlCallback != null) {
            controlCallback.onNextRequested();
        }
    }

    /**
     * Shows only when the bottom layout is INVISIBLE. Any other state, GONE included, leads to
     * hideControls.
     */
    public final void toggleControls(){
        if (liveNoView){
            hideControls();
            return;
        }
        Logger.d("xyz显示");
        if (bottomLayout!=null) {
            if (bottomLayout.getVisibility() ==INVISIBLE) {
                showControls();
                return;
            }
            hideControls();
        }
    }

    /**
     * Exit confirm closes the dialog and then asks the callback to exit.
     */
    public final void onExitConfirm(View view, Dialog dialog) {
        dialog.dismiss();
        onExitOk();
    }

    /**
     * Cancel reports onRatioSelected to the callback. The player that showExitDialog stopped is
     * not restarted here.
     */
    public final void onExitCancel(View view, Dialog dialog) {
        dialog.dismiss();
        if (controlCallback != null) {
            controlCallback.onRatioSelected();
        }
    }
    public final void onExitOk() {
        if (controlCallback != null) {
            controlCallback.onExitRequested();
        }
    }
    /**
     * Removes pending message 2 before posting a new one, so only one burst reset waits at a time.
     */
    public final void resetDismissTimer() {
        messageHandler.removeMessages(2);
        messageHandler.sendEmptyMessageDelayed(2, 900);
    }

    /**
     * Stops playback before the dialog shows. The dialog cannot be cancelled, so it closes only
     * through the confirm or cancel handler.
     */
    public final void showExitDialog() {
        stopPlayer();
        new NoticeDialog(getActivityContext()).setMessage(tipText)
                .setPositiveButton(StringRes.confirm,(view,dialog)->onExitConfirm(view,dialog))
                .setNegativeButton(StringRes.cancel,(view,dialog)->onExitCancel(view,dialog))
                .setCancelable(false)
                .show();
    }

    /**
     * Stores the row that showSourceList selects later.
     */
    public void setIndex(int index) {
        this.index = index;
    }
    //按键快进/快退一步
    public final void seekBy(int step) {
        // Sets seek mode before calling onSwipeSeek, so that call takes the seek branch. It also
        // keeps updateProgress from overwriting the bar until seekTo clears the flag.
        changingPosition = true;
        // At or past the end no further forward step is added; only the burst reset is scheduled.
        if (step > 0 && seekTargetMs>=getDuration()) {
            changingPosition = false;
            messageHandler.sendEmptyMessageDelayed(2,900);
        }else {
            // With deltaY 0 and the changingPosition flag set, onSwipeSeek adds the step to
            // seekTargetMs and clamps it. Example: a target of 5000 with step -10000 gives -5000,
            // which is clamped to 0.
            onSwipeSeek(step,0,pointY);
        }
    }

    /**
     * Clearing changingPosition lets updateProgress move the bar again. The overlay closes only
     * when a player is present.
     */
    @Override
    public void seekTo(int position) {
        changingPosition = false;
        if (player!=null) {
            player.seekTo(position);
            dismissGestureDialog();
        }
    }

    public  void setPlaybackSpeed(float rate) {
    }

    @Override
    public void removeAllViews(){
        super.removeAllViews();
    }

    /**
     * Both the caller and the player must be on the main looper, or the assertions throw. Passing
     * the current player again returns before any setup. When a different player arrives, the old
     * one loses its listener first, and then the speed poll, loading view, controls and list are
     * set up again.
     */
    public void setPlayer(VideoPlayer players) {
        Logger.d("player:"+players);
        Assertions.checkState(Looper.myLooper() == Looper.getMainLooper());
        Assertions.checkArgument(players == null || players.getLooper() == Looper.getMainLooper());
        if (this.player == players) {
            return;
        }
        if (this.player != null) {
            this.player.setListener(null);
        }
        this.player = players;
        if (players != null) {
            players.setListener(controlListener);
        }
        startSpeedTimer();
        refreshDownloadView();
        showControls();
        startUpdateLayout();
    }


    /**
     * Maps player states to the base state codes: 3 for playing, 5 for paused, 2 for buffering, 4
     * for ended and 1 for idle. onError uses 7. Ended asks the callback for the next item.
     * Buffering and idle bring up the controls, and ready schedules them to hide.
     */
    public final void onPlayerState(int state) {
        switch (state) {
            case Player.STATE_READY:
                if (isPlayerPlaying()) {
                    Logger.d("播放");
                    playPauseView.setImageResource(DrawableIds.ic_state_playing);
                    setCurrentState(3);
                } else {
                    Logger.d("暂停");
                    playPauseView.setImageResource(DrawableIds.ic_state_paused);
                    setCurrentState(5);
                }
                AppExitUtil.setState(AppExitUtil.getState(context));
                refreshDownloadHide();
                scheduleAutoHide();
                break;
            case Player.STATE_BUFFERING:
                Logger.d("开始缓冲");
                refreshDownloadView();
                setCurrentState(2);
                pauseAndShow();
                break;
            case Player.STATE_ENDED:
                Logger.d("完成缓冲");
                setCurrentState(4);
                onNextEpisode();
                break;
            case Player.STATE_IDLE:
                Logger.d("没有媒体");
                setCurrentState(1);
                pauseAndShow();
                break;
        }
    }


    /**
     * liveNoView hands every key to the superclass. Clearing touchHandled keeps showControls from
     * revealing the touch-only buttons. Every branch here returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.d("onKeyDown");
        if (liveNoView){
            return super.onKeyDown(keyCode, event);
        }
        touchHandled = false;
        int state;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                Logger.d("KEYCODE_MENU");
                return false;
            case KeyEvent.KEYCODE_VOLUME_UP:
                volumeUp();
                return false;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                volumeDown();
                return false;
            // The first key of a burst stores the start position, message 0 steps back at once,
            // and the burst reset follows 900 ms after the last key.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Logger.d("按左键");
                onKeyPrepare();
                messageHandler.sendEmptyMessage(0);//seek左
                messageHandler.sendEmptyMessageDelayed(2, 900);
                resetDismissTimer();
                return false;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Logger.d("按右键");
                onKeyPrepare();
                messageHandler.sendEmptyMessage(1);//seek右
                messageHandler.sendEmptyMessageDelayed(2, 900);
                resetDismissTimer();
                return false;
            case KeyEvent.KEYCODE_BACK://返回
                handleBackPress();
                return false;
            // With fewer than two items the up key does nothing. Otherwise it opens or closes the
            // source list.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (itemList.size()<=1){
                    return false;
                }
                if (!isSourceShown()) {
                    showSourceList();
                } else {
                    hideSourceList();
                }
                return false;
            // Opens the base class input dialog only when the duration is known, meaning above 0.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                int duration = (int) getDuration();
                if (duration>0) {
                    showInputDialog(duration);
                    pauseAndShow();
                }
                return false;
            // These keys pass the real playback state, so they toggle play only when the player is
            // ready.
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                state = getPlaybackState();
                Logger.d("keyCode state:"+state);
                togglePlayState(state);
                break;
            default:
                return false;
        }
        return false;
    }


    /**
     * Only STATE_READY acts. Buffering, idle and ended states are ignored. Pausing shows the
     * center paused icon and keeps the controls up, and playing hides that icon and schedules
     * auto-hide.
     */
    public final void togglePlayState(int state) {
        switch (state){
            case Player.STATE_READY:
                if (isPlayerPlaying()) {
                    pausePlayer();
                    setCurrentState(5);
                    pauseAndShow();
                    Logger.d("暂停");
                    playPauseView.setImageResource(DrawableIds.ic_state_paused);
                    playIconView.setVisibility(View.VISIBLE);
                    playIconView.setImageResource(DrawableIds.ic_center_paused);
                }else {
                    playPlayer();
                    setCurrentState(3);
                    scheduleAutoHide();
                    Logger.d("播放");
                    playPauseView.setImageResource(DrawableIds.ic_state_playing);
                    playIconView.setVisibility(View.INVISIBLE);
                    playIconView.setImageResource(DrawableIds.ic_center_playing);
                }
                break;
        }

    }

    public boolean isPlayerPlaying() {
        return player != null && player.isPlaying();
    }


    //音量上
    public void volumeUp() {
        // Raises the music stream by one step and shows the system volume UI. Any exception is
        // printed and dropped.
        try {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        } catch (Exception e) {e.printStackTrace();}
    }
    //音量下
    public void volumeDown() {
        // Lowers the music stream by one step, the same way.
        try {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Records the current received bytes and time as a baseline and runs the first sample 1500 ms
     * later. setPlayer calls this each time it attaches a player.
     */
    public final void startSpeedTimer() {
        lastTraffic = TrafficStats.getTotalRxBytes();
        lastTime = System.currentTimeMillis();
        messageHandler.postDelayed(speedRunnable, 1500);
    }

    /**
     * The delay is in seconds. Example: 5 shows the tip and opens the exit dialog after 5000 ms.
     * Calling again restarts the countdown with the new text.
     */
    public void showTipFor(String s, int i) {
        tipText = s;
        setLoadingVisible(true);
        messageHandler.removeMessages(MSG_SHOW_EXIT_DIALOG);
        messageHandler.sendEmptyMessageDelayed(MSG_SHOW_EXIT_DIALOG,i * 1000);
    }


    /**
     * The lock view shows only when needLockFull is set. The rewind, play-pause, lock, back and
     * next buttons appear only when touchHandled is true, which touches and taps set and keys
     * clear.
     */
    @Override
    public void showControls() {
        Logger.d("显示ui");
        setViewVisibility(bottomLayout,VISIBLE);
        setViewVisibility(topLayout,VISIBLE);
        setViewVisibility(lockView,needLockFull?VISIBLE:INVISIBLE);
        if (touchHandled) {
            setViewVisibility(rewindView,VISIBLE);
            setViewVisibility(playPauseView,VISIBLE);
            setViewVisibility(lockView2,VISIBLE);
            setViewVisibility(backView,VISIBLE);
            setViewVisibility(nextView,VISIBLE);
        }
        updateLockImage();
    }

    /**
     * Reads the stored ratio mode and hands it to the callback through notifyRatio.
     */
    public final void refreshRatio() {
        int playMode = UserManager.getRatioMode();
        Logger.d("-------比例----------"+playMode);
        notifyRatio(playMode);
    }

    /**
     * Handles key steps and touch moves alike, in the first mode that is set. Key steps add 10000
     * ms, but the touch path adds the pixel distance from the touch start on every move event.
     * mWidthPixels is the screen width in landscape, the screen height otherwise, and 0 without an
     * activity.
     */
    public final void onSwipeSeek(int deltaX, float deltaY, float y) {
        int mWidthPixels;
        if (getActivityContext() != null) {
            AppExitUtil.isLandscape((Activity) getActivityContext());
            if (AppExitUtil.isLandscape((Activity) getActivityContext())){
                mWidthPixels = screenWidth;
            }else {
                mWidthPixels = screenHeight;
            }
        } else {
            mWidthPixels = 0;
        }
        if (changingPosition) {
            int duration = (int) getDuration();
            seekTargetMs+=deltaX;
            // The target is clamped to between 0 and the duration. Message 6 is removed and
            // reposted so that the seek lands 500 ms after the last change.
            if (seekTargetMs>duration) {
                seekTargetMs = duration;
            }
            if (seekTargetMs < 0) {
                seekTargetMs = 0;
            }
            String progressText = AppExitUtil.formatTime(seekTargetMs);
            String durationText = AppExitUtil.formatTime(duration);
            showGestureOverlay(deltaX,progressText,seekTargetMs,durationText,duration);
            messageHandler.removeMessages(6);
            messageHandler.sendEmptyMessageDelayed(6, 500);
        } else if (changingVolume) {
            // deltaY is negated so an upward drag raises the volume. Example: max 15, start volume
            // 5, a 200 px upward drag on a 1920 px width gives 5 + 4 = 9, and the overlay shows 33
            // + 31.25, which becomes 64.
            deltaY = -deltaY;
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float width = mWidthPixels;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, gestureStep + (int) (maxVolume * deltaY * 3.0f / width), 0);
            int progress = (int) (gestureStep * 100 / maxVolume + 3.0f * deltaY * 100.0f / width);
            showVolumeOverlay(-deltaY,progress);
        } else if (changingBrightness && Math.abs(deltaY) > defaultGravity) {
            adjustBrightness(-deltaY / mWidthPixels);
            touchStartY = y;
        }
        scheduleAutoHide();
    }



    /**
     * The arguments are absolute deltas. Example: threshold 50, dx 80, dy 30 picks horizontal.
     * When dx equals the threshold exactly and dy exceeds it, the horizontal branch still wins
     * because it tests with >=.
     */
    public final void checkSwipeDirection(float deltaX, float deltaY) {
        Logger.d("absDeltaX:"+deltaX);
        int width = getActivityContext() != null
                ? AppExitUtil.isLandscape((Activity) getActivityContext()) ? screenHeight : screenWidth
                : 0;
        int threshold = defaultGravity;
        if (!(deltaX > threshold) && !(deltaY > threshold)) {
            return;
        }
        // A horizontal drag starts position mode unless it began within gestureOffset (50 dp, set
        // in bindListeners) of the right edge. In that case the gesture is only marked handled.
        if (deltaX >= threshold) {
            //需要判断是否在view中不绘制状态栏、导航栏
            if (Math.abs(AppExitUtil.getScreenWidth(getContext()) - touchStartX) > gestureOffset) {
                changingPosition = true;
                seekStep = (int) getCurrentPosition();
                return;
            }
            gestureHandled = true;
            return;
        }
        // A vertical drag works only when it did not start within gestureOffset of the bottom
        // edge.
        boolean canDrag = Math.abs(AppExitUtil.getScreenHeight(getContext()) - touchStartY) > gestureOffset;
        // The brightness decision is taken once per gesture, while firstTouch is set. Only a
        // start in the left half of width selects brightness.
        if (firstTouch) {
            changingBrightness = touchStartX < width * 0.5f && canDrag;
            firstTouch = false;
        }
        // The current volume becomes gestureStep, the baseline that the volume branch of
        // onSwipeSeek adds to.
        if (!changingBrightness) {
            changingVolume = canDrag;
            gestureStep = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        gestureHandled = !canDrag;
    }

    /**
     * With no extras, a toast shows and the method returns. Keys and values go into two lists in
     * the same order, so the clicked index shows the value and returns its key to the callback.
     */
    public final void showSourceDialog() {
        Map extras = IssueManager.getInstance().getExtras();
        if(extras.isEmpty()){
            ToastUtil.show(getResources().getString(StringRes.no_source));
            return;
        }
        Iterator iterator = extras.entrySet().iterator();
        List<String> values = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        while (iterator.hasNext()){
            Map.Entry next = (Map.Entry) iterator.next();
            values.add(next.getValue().toString());
            labels.add(next.getKey().toString());
        }
        ArrayAdapter adapters = new ArrayAdapter<>(getActivityContext(),LayoutIds2.item_burn_dialog, ResourceIds.tv_item,values);
        new BurnDialog(getActivityContext()).showList(adapters, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String label = labels.get(which);
                if (controlCallback != null) {
                    controlCallback.onSourceSelected(label);
                }
                dialog.dismiss();
            }
        }).setCancelable(true);
    }

    /**
     * The clicked index is stored as the decode mode. The label is then refreshed, and the
     * callback gets onPlayStateChanged.
     */
    public final void showBurnDialog() {
        ArrayAdapter adapters = new ArrayAdapter<>(getActivityContext(),LayoutIds2.item_burn_dialog, ResourceIds.tv_item,DateCompare.getDecodeModes(context));
        new BurnDialog(getActivityContext()).showList(adapters, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserManager.setDecodeMode(which);
                dialog.dismiss();
                refreshDecodeView();
                if (controlCallback != null ) {
                    controlCallback.onPlayStateChanged();
                }
            }
        }).setCancelable(true);
    }


    /**
     * Closes the menu first, so only one side panel is open at a time. Selecting the row and
     * moving focus wait 500 ms.
     */
    public final void showSourceList() {
        if (isMenuShown()) {
            hideMenu();
        }
        SlideAnimator dSlicker = new SlideAnimator();
        dSlicker.slideIn(rlSourceView ,300);
        dSlicker.prepare(rlSourceView);
        rlSourceView.setVisibility(VISIBLE);
        rlSourceView.setFocusable(true);
        rlSourceView.requestFocus();
        tvRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvRecyclerView.setSelection(index);
                tvRecyclerView.setFocusable(true);
                tvRecyclerView.requestFocus();
            }
        },500);
    }
    /**
     * Closes the source list first. Focus is posted so it runs after the panel becomes visible,
     * and it falls back to leftMenuBtn when the first row is not visible.
     */
    public final void showMenu() {//展示菜单
        Logger.d("显示");
        if (isSourceShown()) {
            hideSourceList();
        }
        SlideAnimator dSlicker = new SlideAnimator();
        dSlicker.slideIn(rlMenuView,300);
        dSlicker.prepare(rlMenuView);
        rlMenuView.setVisibility(VISIBLE);
        focusFirstView.post(new Runnable() {
            @Override
            public void run() {
                if(focusFirstView.getVisibility() == View.VISIBLE){
                    focusFirstView.requestFocus();
                }else {
                    leftMenuBtn.requestFocus();
                }
            }
        });
    }
    /**
     * The panel slides out by its own width. It becomes INVISIBLE only in the end listener, so
     * isSourceShown stays true while the animation runs.
     */
    public final void hideSourceList() {//隐藏源列表
        SlideAnimator slideAnimator = new SlideAnimator();
        slideAnimator.slideOut(rlSourceView,rlSourceView.getWidth());
        slideAnimator.cancel(rlSourceView);
        slideAnimator.setEndListener(new SlideAnimator.EndListener() {
            @Override
            public void onAnimationEnd() {
                rlSourceView.setVisibility(INVISIBLE);
            }
        });
    }

    /**
     * Works like hideSourceList: isMenuShown stays true until the slide-out ends.
     */
    public final void hideMenu() {//隐藏菜单
        Logger.d("隐藏");
        SlideAnimator dSlicker = new SlideAnimator();
        dSlicker.slideOut(rlMenuView,rlMenuView.getWidth());
        dSlicker.cancel(rlMenuView);
        dSlicker.setEndListener(new SlideAnimator.EndListener() {
            @Override
            public void onAnimationEnd() {
                rlMenuView.setVisibility(INVISIBLE);
            }
        });
    }

    /**
     * Returns at once while changingPosition is set, so the seek preview is not overwritten.
     * Example: 30000 ms of 120000 sets the bar to 25. The bar stays unchanged while the duration
     * is 0.
     */
    public final void updateProgress() {
        if (changingPosition) {
            return;
        }
        long position;
        long duration;
        if (player != null) {
            position = getCurrentPosition();
            duration = getDuration();
            positionText.setText(AppExitUtil.formatTime((int) position));
            durationText.setText(AppExitUtil.formatTime((int) duration));
        } else {
            position = 0;
            duration = 0;
        }
        if (duration>0) {
            int progress = (int) ((position * 100) / duration);
            seekBar.setProgress(progress);
        }
    }

    public final StringBuilder formatBuilder = new StringBuilder();
    public final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    /**
     * Runs every 1500 ms until releaseControl removes it. Each tick also updates the progress and
     * clock through showTip. The speed counts bytes received by the whole device, per
     * TrafficStats.
     */
    public Runnable speedRunnable = new Runnable() {

        private long now = 0;
        private long traffic = 0;
        private long speed = 0;
        private String flag = null;

        @Override
        public void run() {
            if (lastTime != 0 && lastTraffic != 0) {
                now = System.currentTimeMillis();
                traffic = TrafficStats.getTotalRxBytes();
                // When the time or byte count has not changed, flag keeps its last text. Example:
                // 2048000 bytes in 1000 ms is 2000 KB/s, which is above 1000, so it shows as
                // 1.95Mb/s.
                if (now - lastTime != 0 && traffic - lastTraffic != 0) {
                    //流量相差KB
                    speed = (traffic - lastTraffic) * 1000 / (now - lastTime) / 1024;
                    if (speed > 1000) {
                        flag = new DecimalFormat("#.##").format(((double) speed / (double) 1024));
                        flag = flag + "Mb/s";
                    } else {
                        flag = speed + "Kb/s";
                    }

                }
            }
            showTip(flag);
            lastTraffic = traffic;
            lastTime = now;
            messageHandler.postDelayed(speedRunnable, 1500);
        }
    };

    /**
     * Called on every speed tick, so the progress bar and clock refresh at that rate too.
     */
    public final void showTip(String flag) {
        updateProgress();
        infoView.setText(flag);
        String currentTime = TimeUtil.getCurrentTime();
        clockView.setText(currentTime);
    }

    /**
     * Does nothing under liveNoView. Otherwise it shows the controls and, on the first key of a
     * burst, takes the current position as the seek target.
     */
    public final void onKeyPrepare() {
        if (!liveNoView) {
            pauseAndShow();
            if (firstSeek) {
                seekTargetMs  = (int)getCurrentPosition();
                Logger.d("---------------pointX="+pointX+",pointY="+pointY+",mSeekTimePosition="+seekTargetMs);
                firstSeek = false;
            }
        }
    }

    /**
     * Click wiring by id: sourceButton opens the source dialog, lockView2 the episode list,
     * nextButton toggles the ratio, nextView opens the menu, episodeButton opens the decode
     * dialog, and backView and ratioButton call their handlers. bottomLayout comes from the base
     * class and must already exist.
     */
    public final void bindListeners() {
        tvRecyclerView.setSpacingWithMargins(20, 20);//设置间距
        rlMenuView.setOnClickListener(controlListener);
        rewindView.setOnClickListener(controlListener);
        playPauseView.setOnClickListener(controlListener);//播放暂停按钮
        leftMenuBtn.setOnClickListener(controlListener);
        loopButton.setOnClickListener(controlListener);//循环
        playIconView.setOnClickListener(controlListener);
        soundButton.setOnClickListener(controlListener);
        sourceButton.setOnClickListener(this::onSourceClick);
        lockView2.setOnClickListener(this::onEpisodeClick);
        nextButton.setOnClickListener(this::onNextClick);
        nextView.setOnClickListener(this::onMenuClick);
        episodeButton.setOnClickListener(this::onDecodeClick);
        backView.setOnClickListener(this::onBackClick);
        ratioButton.setOnClickListener(this::onRatioClick);
        focusFirstView.setFocusable(true);
        leftMenuBtn.setFocusable(true);
        loopButton.setFocusable(true);
        soundButton.setFocusable(true);
        nextButton.setFocusable(true);
        sourceButton.setFocusable(true);
        ratioButton.setFocusable(true);
        episodeButton.setFocusable(true);
        bottomLayout.setOnTouchListener(this);
        setOnTouchListener(this);
        centerView.setOnClickListener(controlListener);
        if (centerView != null) {
            centerView.setFocusable(true);
            centerView.setOnTouchListener(this);
        }
        if (seekBar !=null){
            seekBar.setOnTouchListener(this);
            seekBar.setOnSeekBarChangeListener(controlListener);
        }
        if (getActivityContext() != null) {
            gestureOffset = AppExitUtil.dp2px(getActivityContext(), 50.0f);
        }
        setLockClickListener(controlListener);//设置锁屏监听
    }

    /**
     * liveNoView consumes every touch. A touch also sets needLockFull and touchHandled, so
     * showControls reveals the touch-only buttons. While locked, the touch only brings back the
     * lock view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int vid = v.getId();
        float x = event.getX();
        float y = event.getY();

        if (liveNoView){
            return true;
        }
        setNeedLockFull(true);
        touchHandled = true;
        //锁屏判断
        if (isLocked&&needLockFull) {
            pauseAndShow();
            scheduleAutoHide();
            return true;
        }
        // On down, the base class records the start point, and the seek target begins at the
        // current position. A move checks the direction only until a mode is chosen.
        if (vid == ResourceIds.vv_all) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onGestureStart(x, y);
                    seekTargetMs = (int) getCurrentPosition();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = x - touchStartX;
                    float deltaY = y - touchStartY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    if (!changingPosition&&!changingVolume&&!changingBrightness){
                        checkSwipeDirection(absDeltaX,absDeltaY);
                    }
                    Logger.d("按下屏幕dX:" + deltaX+",dY:"+deltaY+",Y:"+y);
                    onSwipeSeek((int) deltaX,deltaY,y);
                    break;
                case MotionEvent.ACTION_UP:
                    scheduleAutoHide();
                    Logger.d("松开屏幕X:" + x);
                    dismissVolumeDialog();
                    dismissBrightnessDialog();
                    // When touchEnabled and gestureHandled are both set, the release is consumed
                    // before the gesture detector sees it.
                    if (touchEnabled&&gestureHandled){
                        return true;
                    }
                    break;
            }
            // Every other event on this view also goes to the tap and double-tap detector.
            gestureDetector.onTouchEvent(event);
        }
        else if (vid == ResourceIds.seek_bar) {
            ViewParent parent;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cancelAutoHide();
                    // 按下后与移动一样，禁止父布局拦截
                case MotionEvent.ACTION_MOVE:
                    for (parent = getParent(); parent != null; parent = parent.getParent()) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                // Release lets every ancestor intercept again and resets originalBrightness to -1.
                // Returning false lets the SeekBar handle the event itself.
                case MotionEvent.ACTION_UP:
                    scheduleAutoHide();
                    for (parent = getParent(); parent != null; parent = parent.getParent()) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    originalBrightness = -1;
                    return false;
            }
        }
        return false;
    }


    /**
     * With sound off, the download view shows and its animation starts. With sound on, the view is
     * hidden.
     */
    public final void refreshDownloadView() {
        boolean soundOn = UserManager.isSoundOn();
        if (soundOn){
            downloadView.setVisibility(INVISIBLE);
        }else {
            downloadView.setVisibility(VISIBLE);
            if (downloadView instanceof ENDownloadView){
                ((ENDownloadView) downloadView).start();
            }
        }
    }
    /**
     * Hides the view in both cases. With sound off, its animation is also reset.
     */
    public final void refreshDownloadHide(){
        boolean soundOn = UserManager.isSoundOn();
        if (soundOn){
            downloadView.setVisibility(INVISIBLE);
        }else {
            downloadView.setVisibility(INVISIBLE);
            if (downloadView instanceof ENDownloadView){
                ((ENDownloadView) downloadView).reset();
            }
        }
    }
    /**
     * The ratio mode indexes ArrayIds.ratio_modes, so the stored mode must be a valid index.
     */
    public final void refreshSpeedText() {
        int speedMode = UserManager.getRatioMode();
        String[] stringArray = getResources().getStringArray(ArrayIds.ratio_modes);
        String speedText = stringArray[speedMode];
        ratioView.setText(speedText);
    }

    /**
     * Example: 2 becomes 3, and 4 wraps to 0. The array must have at least five entries for mode
     * 4. The new mode is stored, shown as a toast and passed to the callback.
     */
    public final void toggleRatio() {
        speedMode = UserManager.getRatioMode();
        // 0~3 依次加一，4 回到 0
        if (speedMode != 0 && speedMode >= 4) {
            if (speedMode == 4) {
                speedMode = 0;
            }
        }else {
            speedMode++;
        }
        UserManager.setRatioMode(speedMode);
        String[] stringArray = getResources().getStringArray(ArrayIds.ratio_modes);
        ToastUtil.show(stringArray[speedMode]);
        refreshSpeedText();
        refreshRatio();
    }


    /**
     * Passes the ratio mode to onSpeedSelected. It is skipped when no callback is set.
     */
    public final void notifyRatio(int mode) {
        if (controlCallback!=null){
            controlCallback.onSpeedSelected(mode);
        }
    }

    /**
     * 业务接口
     */
    public interface ControlCallback {
        /**
         * Events that the owner of this view handles. onPlaybackStateChanged receives each raw
         * player state after the controls have updated.
         */
        void onPlaybackStateChanged(int state);

        void onSourceSelected(String source);

        /**
         * Fired by onBackClick and by cancelling the exit dialog.
         */
        void onRatioSelected();

        /**
         * Fired by the iv_prev button and when playback ends.
         */
        void onNextRequested();

        void onBufferProgress(int percent, int second);

        void onSpeedSelected(int speed);

        void onPlaybackError(ExoPlaybackException exoPlaybackException);

        /**
         * Fired when the exit dialog is confirmed.
         */
        void onExitRequested();

        /**
         * Fired by onRatioClick.
         */
        void onBackRequested();

        /**
         * Receives the clicked row of the episode list.
         */
        void onItemSelected(int index);

        /**
         * Fired after a decode mode is chosen.
         */
        void onPlayStateChanged();
    }
}
