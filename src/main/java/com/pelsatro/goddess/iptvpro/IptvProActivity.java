/*
 * Runs the home screen of a TV or phone IPTV client, which holds a small embedded live player, a
 * row of menu buttons, a grid of content groups, and clock, network-signal and remaining-day
 * indicators. At startup it reads the user, about-us and push data from the launching intent and
 * applies the user's combo through vodTask. It rebuilds the grid each time onVodGroupLoaded
 * delivers groups. The player switches between a framed layout and full screen; liveMode,
 * phoneMode, currentChannelKey and focusManager are the shared state that switchToLive,
 * switchToPlayback, restoreLayout and setPhoneSmallScreen keep in step, and the back key steps
 * back through these states before it exits. Push messages appear as dialogs or as a timed marquee
 * driven by ActivityHandler, and app-update downloads report their progress through
 * UpdateCallback.
 */
package com.pelsatro.goddess.iptvpro;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.transition.Explode;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.util.UnstableApi;
import androidx.recyclerview.widget.RecyclerView;

import server.ServerInfo;
import log.Logger;
import util.NetworkUtil;
import util.TimeUtil;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.catchUpTV.activity.PlaybackActivity;
import com.pelsatro.goddess.corex.vod.ServerActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.AppVersionUtils;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.publics.view.dialog.LoadingDialog;
import com.pelsatro.goddess.publics.view.dialog.NoticeDialog;
import com.pelsatro.goddess.vod.activity.HistoryActivityHs;
import com.pelsatro.goddess.vod.activity.MovieListActivityCorex;
import com.pelsatro.goddess.vod.activity.SearchActivityHs;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.vodTask.VodCallback;
import com.pelsatro.goddess.vod.vodTask.VodPresenter;
import com.pelsatro.goddess.vod.vodTask.VodTask;
import com.google.common.base.Preconditions;
import com.huishi.auxc.view.MarqueeText;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import compat.ResourceUtil;
import databinding.MainBinding;
import locale.LocaleHelper;
import app.callback.OnTimeListener;
import app.adapter.MovieGroupAdapter;
import api.ApiFactory;
import tools.AppExitUtil;
import toast.ToastUtil;
import app.adapter.BaseListAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.live.ui.LiveFragment;
import app.download.UpdateDownloadPresenter;
import app.res.BackgroundRes;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;
import date.DateCompare;
import user.UserManager;
import time.TimeInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home activity that also receives VOD loading results as a VodCallback; isActive reports false
 * once onDestroy has run.
 */
@UnstableApi
public class IptvProActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, VodCallback {

    /**
     * Set only through setVodTask when onVodTaskReady fires; applyCombo dereferences it, so a
     * combo can be applied only after that callback has delivered a task.
     */
    public VodTask vodTask;

    public FragmentTransaction fragmentTransaction = null;
    /**
     * Backing list for the grid adapter; the click and key handlers index it by adapter position,
     * so its order must match what initTvLiveGroups hands to the adapter.
     */
    public List<VodMovieGroup> movieGroups = new ArrayList<>();

    /**
     * Built during field initialisation, so it is tied to the looper of the thread that creates
     * the activity, which is the main thread; it holds the activity only weakly.
     */
    public Handler handler  = new ActivityHandler(this);
    public Context context;

    public AboutUs aboutUs;
    /**
     * Package tag from the launching intent; it is forwarded to child screens and compared with
     * the second part of dash-separated combo names in showUserInfo.
     */
    public String appType;

    public UserBean userBean;
    public PushBean pushBean;
    public VodGroup vodGroup;
    /**
     * Download URL from the launching intent; when it is non-null and the network is up at
     * startup, initServices starts an InstallThread for it.
     */
    public String installApp = null;

    public VodPresenter taskRunner;

    /**
     * Drives the clock and signal refresh once a second; cancelled in onDestroy.
     */
    public Timer timer = null;

    /**
     * Remaining-day text taken from the first UserDataBean; onActivityResult reuses it to redraw
     * daysText.
     */
    public String userDay = null;

    public boolean isLoadMovieSearch = false;

    public LoadingDialog loadingDialog;

    /**
     * Cleared in onDestroy and returned by isActive.
     */
    public boolean active = true;
    /**
     * Id of the most recently applied combo; also stored in TVApplication and passed to the movie
     * list and search screens.
     */
    public int comboId = 0;

    public int startIndex =1;
    /**
     * True while the player fills the screen; the back key uses it to choose between shrinking the
     * player and leaving the app.
     */
    public boolean liveMode = false;

    /**
     * Key of the last full-screen request; restoreLayout selects grid item 0 only when this equals
     * "live", and otherwise refocuses the player.
     */
    public String currentChannelKey = null;

    public LiveFragment playerController;

    /**
     * Set in onCreate for non-TV phone devices; it routes the small layout to setPhoneSmallScreen
     * and skips the focus-frame handling used on TV.
     */
    public boolean phoneMode = false;

    public boolean flagOne = true;
    public boolean flagTwo = true;

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    public long lastBackTime = 0;

    public MainBinding binding;

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    };

    /**
     * Draws the focus frame. On TV it is released and set to null when the player goes full
     * screen, and initFocusManager re-creates it when the framed layout returns, so callers such
     * as scaleFocusView check it for null.
     */
    public FocusManager focusManager;

    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy.
     */
    public ScaleReceiver scaleReceiver;
    public TvRecyclerView movieRecycler;
    public View playerView;
    public View focusView;
    public ImageView signalImage;
    public TextView userNameText;
    public TextView userNameLabel;
    public TextView daysText;
    public View moviesButton;
    public MarqueeText marqueeText;
    public TextView vodTextView;
    public TextView statusText;
    public TextView versionText;
    public TextView verText;
    public View progressContainer;
    public RoundCornerProgressBar progressBar;
    public TextView progressText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this call and
        // the exit transition come first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setExitTransition(new Explode());
        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Keeps the display on while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.context = this;
        Intent intent = getIntent();
        // initViews and initServices read userBean and aboutUs right below; aboutUs is
        // dereferenced whenever userBean is non-null, and showUserInfo dereferences userBean when
        // the network is up.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        //屏幕适配
        if (!DateCompare.isTvDevice(context) && DateCompare.isPhoneDevice(this)) {//手机
            Logger.error("----------进入手机模式----");
            phoneMode = true;
        }
         // Views are bound before listeners, the focus manager exists before listeners move it,
         // and initServices attaches the player fragment that later key handling relies on.
         initViews();
         initFocusManager();
         bindListeners();
         initServices();
         registerScaleReceiver();
         // A non-empty voice extra is handed to searchVoice only after all setup above has run.
         String voice = intent.getStringExtra("voice");
         if(!TextUtils.isEmpty(voice)){
             searchVoice(voice);
         }
    }

    private void initViews() {
        MainBinding b = binding;
        movieRecycler      = b.movieRecycler;
        playerView         = b.playerView;
        focusView          = b.focusView;
        signalImage        = b.signalImage;
        userNameText       = b.userNameText;
        userNameLabel      = b.userNameLabel;
        daysText           = b.daysText;
        moviesButton       = b.menuBinding.moviesButton;
        marqueeText        = b.marqueeBinding.marqueeText;
        vodTextView        = b.vodBinding.vodTextView;
        statusText         = b.statusText;
         versionText        = b.versionText;
         versionText.setVisibility(android.view.View.GONE);
         verText            = b.verText;
        progressContainer  = b.progressContainer;
        progressBar        = b.progressBinding.progressBar;
        progressText       = b.progressBinding.progressText;
        setFallbackBackground(null,b.fallbackView);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        Logger.info("CorexActivity---width:"+width+",height:"+height+",displays:"+density);
        userNameLabel.setText("");
        versionText.setText("");
        verText.setVisibility(android.view.View.GONE);
        userNameLabel.setVisibility(android.view.View.GONE);
        // Falls back to UserManager's default user when nobody is logged in, and shows the alias
        // or, when the alias is null, the user ID.
        User user = UserManager.getInstance().getCurrentUser();
        if (user == null) {
            user = UserManager.getDefaultUser();
        }
        userNameLabel.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        //设置日期
        if(this.userBean != null) {
            // Starts empty, so a user without data entries shows no day count.
            this.userDay = "";
            if(this.userBean.getUserData() != null && !this.userBean.getUserData().isEmpty()){
                List<UserDataBean> list = this.userBean.getUserData();
                UserDataBean dataBean = list.get(0);
                this.userDay = dataBean.getUserDay();
            }
            Logger.info("-----天数---"+ userDay);
            // Example: userDay "30" is numeric and shows as "30" followed by the dayUnit string; a
            // non-numeric value is shown as is; an empty value leaves the text empty.
            if(TextUtils.isEmpty(userDay)){
                daysText.setText(userDay);
            }else {
                if(DateCompare.isNumeric(userDay)) {
                    daysText.setText( userDay + context.getString(StringRes.dayUnit));
                }else {
                    daysText.setText(userDay);
                }
            }
            // The counter is visible only when DateCompare.isValid accepts userDay against the
            // about-us daytime value.
            String daytime = aboutUs.getDaytime();
            Logger.info("--------about-----"+ daytime);
            if(DateCompare.isValid(userDay, daytime)) {
                daysText.setVisibility(View.VISIBLE);
            }else {
                daysText.setVisibility(View.GONE);
            }

        }
        // First tick after 500 ms, then one every 1000 ms; each tick updates the clock and, if the
        // network is reachable, the signal icon, or shows the offline icon otherwise. The body
        // runs on the Timer thread, so every view change in it goes through runOnUiThread.
        this.timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                 refreshTime();
                if(NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
                  updateSignalIcon();
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            signalImage.setImageResource(DimenIds.offlineSignalIcon);
                        }
                    });
                }

            }
        },500,1000);

    }

    /**
     * The activity itself handles click and focus for the menu buttons and the player; onClick and
     * onFocusChange dispatch on the view id.
     */
    private void bindListeners() {
        moviesButton.setOnClickListener(this);
        moviesButton.setOnFocusChangeListener(this);
        playerView.setOnClickListener(this);
        playerView.setOnFocusChangeListener(this);
        binding.menuBinding.group4Button.setOnClickListener(this);
        binding.menuBinding.group4Button.setOnFocusChangeListener(this);
        binding.menuBinding.group2Button.setOnClickListener(this);
        binding.menuBinding.group2Button.setOnFocusChangeListener(this);
        binding.menuBinding.group3Button.setOnClickListener(this);
        binding.menuBinding.group3Button.setOnFocusChangeListener(this);
        binding.menuBinding.historyButton.setOnClickListener(this);
        binding.menuBinding.historyButton.setOnFocusChangeListener(this);
        focusView.setOnFocusChangeListener(this);
        focusView.setOnClickListener(v -> onFocusViewClick(v));
        // On TV only, the player becomes focusable and takes focus 2000 ms later, so the screen
        // opens with the player selected; in phone mode focus is left alone.
        if(!phoneMode) {
            playerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playerView.requestFocus();
                    playerView.setFocusable(true);
                }
            }, 2000);
        }
        movieRecycler.setOnItemListener(new SimpleOnItemListener() {

           @Override
           public void onItemClick(TvRecyclerView parent, View itemView, int position) {
               // Dispatches on the type string set in addMovieGroup or initTvLiveGroups: "-15"
               // opens the server list, "-16" ends the process, "0" goes to full-screen live, "3"
               // opens catch-up, and every other type, such as the "1", "2", "6", "7" and "8" of
               // loaded groups, opens the movie list.
               VodMovieGroup movieGroup = movieGroups.get(position);
               Logger.error("movieGroup:"+movieGroup.getStrings());
               //服务器列表
               if("-15".equals(movieGroup.getType())) {
                   openServer();
               }else if("-16".equals(movieGroup.getType())) {
                   System.exit(0);
               }else {
                   if ("0".equals(movieGroup.getType())) {
                       switchToLive("live");
                   }else if("3".equals(movieGroup.getType())){
                       openCatchUp();
                   }  else {
                       //进网络电影
                       openMovieList(movieGroup);
                   }

               }

           }

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

            }

            /**
             * Item选中时调用
             */
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                //Item选中的放大的动画
                scaleFocusView(itemView, 1.0f, 10);
                // A key listener is installed on each item as it is selected; returning true
                // swallows the key, so D-pad focus cannot leave the grid at these edges.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    // Rows are treated as seven items wide, so positions 0, 7, 14
                                    // and so on swallow LEFT. For example, position 7 gives 7 % 7
                                    // == 0 and focus stays put, while position 8 moves left
                                    // normally.
                                    if ((position % 7) == 0) {
                                        return true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    // RIGHT is swallowed at position 6, the end of the first
                                    // seven-item row, and at the last item in movieGroups.
                                    if (position == 6 || (position == movieGroups.size() - 1)) {
                                        return true;
                                    }
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }
        });
        //焦点监听
        movieRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Shows the focus frame only when the grid holds focus and the event is a focus
                // gain.
                if(movieRecycler.hasFocus()){
                    if(hasFocus) {
                        focusManager.setVisible(hasFocus);
                    }
                }
            }
        });

    }
    /**
     * Delegates to the live fragment; playerController is created in showLiveFragment during
     * onCreate, so this call is meant for after onCreate.
     */
    private boolean isLivePlayerReady() {
        return playerController.isPlayerReady();
    }

    /**
     * Creates the presenter with an API client, with this activity receiving its callbacks. User
     * info, push messages and any pending install are processed only when the network is up at
     * startup; the live fragment is attached in every case.
     */
    private void initServices() {
        taskRunner = new VodPresenter(ApiFactory.create(getApplicationContext()), this );
        boolean ret = NetworkUtil.isNetworkAvailable(TVApplication.getInstance());
        if(ret) {
            showUserInfo();
            onPushResult(pushBean);
            if (this.installApp != null) {//下载安装
                new InstallThread(installApp).start();
            }
        }
        showLiveFragment();

    }

    /**
     * Replaces the player container with a new LiveFragment seeded with getVoiceText(). With voice
     * text the player goes straight to full-screen live; otherwise it starts in the framed layout
     * without taking focus.
     */
    private void showLiveFragment() {
        playerController = new LiveFragment(getVoiceText());
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(ResourceIds.playerViewId, playerController);
        fragmentTransaction.commit();
        if(getVoiceText() != null) {
            switchToLive("live");
        }else {
            if(phoneMode){
                setPhoneSmallScreen(false);
            }else {
                restoreLayout(false);
            }
        }
    }

    /**
     * Any broadcast on this action, sent within the app through LocalBroadcastManager, switches
     * the player to full screen.
     */
    private void registerScaleReceiver() {
        scaleReceiver = new ScaleReceiver();
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).registerReceiver(scaleReceiver, new IntentFilter("com.pelsatro.scale.phone.receiver"));
    }

    public void unregisterScaleReceiver() {
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).unregisterReceiver(scaleReceiver);
    }

    /**
     * Replaces the contents of movieGroups with the loaded groups that addMovieGroup accepts, then
     * builds the grid. If the group list is null it returns right after clearing, which leaves
     * movieGroups empty and vodGroup unchanged.
     */
    @Override
    public void onVodGroupLoaded(VodGroup group) {
        if(this.movieGroups.size() >= 1){
            this.movieGroups.clear();
        }
        if( group.getVodMovieGroupList()== null){
            return;
        }
        this.vodGroup = group;
        for (int i=0;i< group.getVodMovieGroupList().size();i++){
            addMovieGroup(group.getVodMovieGroupList().get(i));
        }
        // initTvLiveGroups touches views, so it runs through runOnUiThread; this lets the callback
        // arrive on any thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initTvLiveGroups();
            }
        });
    }


    @Override
    public void onLoadStart(){

    }

    @Override
    public void onVodTaskReady(Object data) {
        setVodTask((VodTask)data);
    }

    @Override
    public void showError(String message) {
    }

    private void onMovieLoaded(){
    }

    /**
     * Ignores a null result; a "4040" code shows a load-failure toast. getCode() is expected to be
     * non-null.
     */
    @Override
    public void onRecMovieLoaded(RecMovie movie){
        if(movie == null){
            return;
        }
        if(movie.getCode().equals("4040")){
            ToastUtil.show("加载失败",0);
        }
        onMovieLoaded();
    }

    public void setVodTask(VodTask task){
        this.vodTask = Preconditions.checkNotNull(task);
    }



    /**
     * Keeps only groups with sort 1, 2, 6, 7 or 8, giving each a colour, an icon and a type string
     * equal to its sort number; groups with any other sort are dropped. The locale is applied
     * first so the later resource lookups use the chosen language.
     */
    private void addMovieGroup(VodMovieGroup group){
        LocaleHelper.applyLocale(this.context);
        Logger.info("-------"+group);
        if(group.getGroupSort() == 1) {
            group.setColorId(DimenIds.liveGroupColor);
            group.setDrawableId(DrawableIds.sortOneIcon);
            group.setType("1");
            this.movieGroups.add(group);
        }else  if(group.getGroupSort() == 2) {
            group.setColorId(DimenIds.sortTwoColor);
            group.setDrawableId(DrawableIds.sortTwoIcon);
            group.setType("2");
            this.movieGroups.add(group);
        }else if(group.getGroupSort() == 6) {
            group.setColorId(DimenIds.sortSixColor);
            group.setDrawableId(DrawableIds.sortSixIcon);
            group.setType("6");
            this.movieGroups.add(group);
        }else if(group.getGroupSort() == 7){
            group.setColorId(DimenIds.sortSevenColor);
            group.setDrawableId(DrawableIds.sortSevenIcon);
            group.setType("7");
            this.movieGroups.add(group);
        }else if(group.getGroupSort() == 8) {
            group.setColorId(DimenIds.sortEightColor);
            group.setDrawableId(DrawableIds.sortEightIcon);
            group.setType("8");
            this.movieGroups.add(group);
        }

    }

    /**
     * Turns D-pad focusability on or off for every menu entry, the player and the grid together;
     * full screen locks the menu out this way, and restoreLayout re-enables it.
     */
    private void setMenuFocusable(boolean focusable) {
        moviesButton.setFocusable(focusable);
        playerView.setFocusable(focusable);
        binding.menuBinding.group4Button.setFocusable(focusable);
        binding.menuBinding.group2Button.setFocusable(focusable);
        binding.menuBinding.group3Button.setFocusable(focusable);
        binding.menuBinding.historyButton.setFocusable(focusable);
        movieRecycler.setFocusable(focusable);
    }

    /**
     * Re-reads the five menu labels from context, which onActivityResult has just replaced with a
     * locale-specific one.
     */
    private void applyMenuLabels() {
        binding.menuBinding.labelOne.setText(context.getString(StringRes.labelOneRes));
        binding.menuBinding.labelTwo.setText(context.getString(StringRes.labelTwoRes));
        binding.menuBinding.labelThree.setText(context.getString(StringRes.labelThreeRes));
        binding.menuBinding.labelFour.setText(context.getString(StringRes.labelFourRes));
        binding.menuBinding.labelFive.setText(context.getString(StringRes.labelFiveRes));
    }

    /**
     * Wraps the loaded groups with fixed entries and attaches a new adapter. With three loaded
     * groups A, B and C, the list becomes Live, A, B, record, C; with only A, it becomes Live, A,
     * record. Live sits at index 0, which is the item restoreLayout selects after leaving
     * full-screen live.
     */
    private void initTvLiveGroups(){
        String tvLive = context.getString(StringRes.tvLiveName);
        Logger.info("------tv_live----------"+ tvLive);
        Logger.info("语言:"+TVApplication.getAppResources().getConfiguration().locale.getCountry());
       // Both flags are cleared for one specific package name.
       if("com.pelsatro.mltv".equals(getPackageName())){
           flagOne = false;
           flagTwo = false;
       }
        VodMovieGroup liveGroup = new VodMovieGroup();
        liveGroup.setColorId(DimenIds.liveGroupColor);
        liveGroup.setDrawableId(DrawableIds.liveGroupIcon);
        liveGroup.setType("0");
        liveGroup.setGroupName(context.getString(StringRes.liveGroupName));
        liveGroup.setGroupNcn(context.getString(StringRes.liveGroupName));
        liveGroup.setGroupNtw(context.getString(StringRes.liveGroupName));
        liveGroup.setGroupNen(context.getString(StringRes.liveGroupName));
        this.movieGroups.add(0,liveGroup);
        //录制
        VodMovieGroup record = new VodMovieGroup();
        record.setColorId(DimenIds.catchUpGroupColor);
        record.setDrawableId(DrawableIds.catchUpGroupIcon);
        record.setGroupName(context.getString(StringRes.recordGroupName));
        record.setGroupNcn(context.getString(StringRes.recordGroupName));
        record.setGroupNtw(context.getString(StringRes.recordGroupName));
        record.setGroupNen(context.getString(StringRes.recordGroupName));
        record.setType("3");
        this.movieGroups.add(Math.min(3, this.movieGroups.size()),record);
        // For one specific package name only, an exit entry of type "-16" is appended last; the
        // grid click handler ends the process when it is chosen.
        if("com.pelsatro.qbtv".equals(this.getPackageName())){
            VodMovieGroup quitLive = new VodMovieGroup();
            quitLive.setType("退出");
            quitLive.setGroupName(context.getString(StringRes.quitName));
            quitLive.setGroupNcn(context.getString(StringRes.quitName));
            quitLive.setGroupNtw(context.getString(StringRes.quitName));
            quitLive.setGroupNen(context.getString(StringRes.quitName));
            quitLive.setDrawableId(BackgroundRes.quitIcon);
            quitLive.setColorId(DimenIds.quitGroupColor);
            quitLive.setType("-16");
            this.movieGroups.add(quitLive);
        }
        // Horizontal item spacing comes from a dimension resource, with no vertical spacing.
        movieRecycler.setSpacingWithMargins((int)getResources().getDimension(ColorIds.groupSpacing), 0);
        //等距离隔开
        BaseListAdapter adapter = new MovieGroupAdapter(this);
        adapter.setItems(movieGroups);
        this.movieRecycler.setAdapter(adapter);
        // The version and device code are refreshed each time the grid is rebuilt.
        showVersionInfo();
    }

    /**
     * The dialog closes itself after 3000 ms through a main-looper handler, whether or not loading
     * has finished.
     */
    private void showLoading() {
     this.loadingDialog = new LoadingDialog(this, context.getResources().getString(StringRes.loadingText),false);
     this.loadingDialog.show();
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.postDelayed(() -> IptvProActivity.this.dismissLoading(),3000);

    }

    /**
     * Builds the account, password and remaining-day strings used by the exit dialog, then scans
     * the user's data for a combo to apply. userBean must be non-null, and a null data list
     * returns early.
     */
    private void showUserInfo(){

        if(this.userBean.getUserData() == null){
            Logger.error("----------------->>获取内容失败！！！");
            return;
        }
        User user = UserManager.getInstance().getCurrentUser();
        if (user == null) {
            user = UserManager.getDefaultUser();
        }
        // Uses the same alias-or-ID rule as initViews, prefixed with the accountPrefix string and
        // a colon.
        this.pendingNumber = user.getAlias() == null ? user.getUserID() : user.getAlias();
        this.pendingNumber = getResources().getString(StringRes.accountPrefix) + ":" + this.pendingNumber;
        this.pendingPassword = getResources().getString(StringRes.passwordPrefix) + user.getPassword();
        String userDay="";
        if(this.userBean.getUserData()!= null && !this.userBean.getUserData().isEmpty()){
            List<UserDataBean> list =  this.userBean.getUserData();
            UserDataBean dataBean1 = list.get(0);
            userDay = dataBean1.getUserDay();
        }
        // The day string for the exit dialog is filled only when DateCompare.isValid accepts
        // userDay; otherwise it stays empty.
        boolean flag = DateCompare.isValid(userDay,aboutUs.getDaytime());
        if(flag){
            this.pendingExtra = getResources().getString(StringRes.dayPrefix) + ":" + userDay+getResources().getString(StringRes.dayUnit);
        }else {
            this.pendingExtra = "";
        }
        List<UserDataBean> list = userBean.getUserData();
        // Only entries with comboType 1 count. A name without "-" is applied and the loop
        // continues, so several such entries each trigger a load. A dashed name is applied only if
        // its second part is "glbvods" or equals appType, and the first such match ends the
        // method. For example, "gold-tv" with appType "tv" gives str[1] = "tv" and is applied.
        for(int i=0;i<list.size();i++) {
            UserDataBean dataBean = list.get(i);
            boolean combo = dataBean.getComboType() == 1;
            if(combo){
                if( !(dataBean.getComboName().contains("-")) ){
                    applyCombo(dataBean);
                }else {
                    String[] str = dataBean.getComboName().split("-");
                    if("glbvods".equals(str[1])){
                        Logger.error("进入套餐"+dataBean.getComboName());
                        applyCombo(dataBean);
                        return;
                    }
                    if(appType.equals(str[1])){
                        applyCombo(dataBean);
                        return;
                    }

                }
            }
        }
    }

    /**
     * Records the combo id locally and in TVApplication, then asks vodTask for the time and, once
     * onTime returns, loads the VOD groups for that time and combo. vodTask must already be set.
     */
    private void applyCombo(UserDataBean dataBean) {
        if (dataBean.getComboType() == 1) {
            this.comboId = dataBean.getComboId();
            TVApplication.setComboId(this.comboId);
            Logger.error("套餐"+dataBean);
            // The listener reads the comboId field when onTime runs, so a later applyCombo that
            // lands before the reply changes which id is requested.
            this.vodTask.requestTime(new OnTimeListener() {
                @Override
                public void onTime(TimeInfo time) {
                    vodTask.loadVodGroup(time, comboId);
                }
            });
        }
    }

    /**
     * Shows "V" plus the version name in verText, and in versionText the device code with its
     * colons removed and upper-cased; for example "a1:b2" becomes "A1B2", and a null code gives
     * empty text.
     */
    private void showVersionInfo(){
        ServerInfo serverInfo = AppVersionUtils.getAppVersionInfo();
        String version = serverInfo.getVersionName();
        this.verText.setText("V"+version);
        String mac = UserManager.getDeviceCode();
        this.versionText.setText(mac != null ? mac.replace(":","").toUpperCase(Locale.ENGLISH) : "");
    }

    /**
     * The dialog cannot be cancelled, so the user has to press the positive button to close it.
     */
    private void showBurnDialog(String msg){
        new BurnDialog(context)
                .setText(StringRes.burnTitle).setContentMessage(msg)
                .setPositiveButton(StringRes.okText)
                .build()
                .setCancelable(false)
                .show();

    }

    /**
     * Queues message 0x10011 carrying the text; ActivityHandler shows it in the marquee 3000 ms
     * later.
     */
    private void showMessageDelayed(MsgTypeBean msgTypeBean) {
        Logger.error("--------msgTypeBean-------");
        android.os.Message message = new android.os.Message();
        message.what= 0x10011;
        message.obj=msgTypeBean.getMsg();
        handler.sendMessageDelayed(message, 3000);
    }

    /**
     * Passes the whole loaded VodGroup, the chosen group, the combo id and the app type to the
     * movie list screen.
     */
    private void openMovieList(VodMovieGroup movieGroup){
        Intent intent = new Intent(this, MovieListActivityCorex.class);
        intent.putExtra("VodGroup", this.vodGroup);
        intent.putExtra("movieGroup", movieGroup);
        intent.putExtra("comboId", this.comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * Hands the startup beans on to the catch-up screen.
     */
    private void openCatchUp() {
        Intent intent = new Intent(this, PlaybackActivity.class);
        intent.putExtra("pushBean",pushBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("userBean", userBean);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * Started for a result with request code 0; onActivityResult answers it by reloading the
     * locale, the labels and the user info.
     */
    private void openServer() {
        Intent intent = new Intent(this, ServerActivity.class);
        intent.putExtra("appType", appType);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("userBean",userBean);
        startActivityForResult(intent, 0);
    }

    private void openHistory() {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openSearch(){
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("type", "type");
        intent.putExtra("appType", appType);
        intent.putExtra("comboId", this.comboId);
        startActivity(intent);
    }

    /**
     * Opens search with a preset key from voice input.
     */
    private void openSearchWithKey(String searchKey){
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("searchKey", searchKey);
        startActivity(intent);
    }

    /**
     * Handles the marquee messages: 0x10011 shows text, 0x10012 hides it and 0x10013 ends the
     * process. The weak reference lets a destroyed activity be collected while messages are still
     * queued; messages that arrive after that are dropped.
     */
    public static class ActivityHandler extends android.os.Handler {
        public WeakReference activityRef = null;


        public ActivityHandler(IptvProActivity activity) {
            this.activityRef = new WeakReference(activity);

        }


        @Override
        public void handleMessage(android.os.Message message) {
            IptvProActivity activity = (IptvProActivity) activityRef.get();
            if (activity == null) {
                Logger.error("--------finish--------");
                return;
            }
            IptvProActivity context = activity;
            switch (message.what) {
                case 0x10011:
                    Logger.error(message.obj);
                    // A null text shows nothing.
                    if(message.obj == null){
                        return;
                    }
                    // The view changes are posted to the UI thread. Any pending hide is removed
                    // first, so only the newest text's timer remains; it fires after 100 * 3600 =
                    // 360000 ms, which is six minutes.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            context.marqueeText.setVisibility(View.VISIBLE);
                            context.marqueeText.setText(message.obj.toString());
                            context.handler.removeMessages(0x10012);
                            context.handler.sendEmptyMessageDelayed(0x10012, 100*3600);
                        }
                    });
                    break;
                case 0x10012:
                    context.marqueeText.setVisibility(View.INVISIBLE);
                    context.handler.removeMessages(0x10012);
                    break;
                case 0x10013:
                    System.exit(0);
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    }

    // 判断当前活动网络是否为指定类型
    public static boolean isConnectedToType(Context context, int networkType) {
        // The context argument is not read; the connectivity service comes from the application
        // instance. The method returns false when there is no active network, and otherwise
        // compares the legacy network type constant.
        ConnectivityManager cm = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getType() == networkType;
    }

    public static boolean isWifiConnected(Context context) {
        return isConnectedToType(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        return isConnectedToType(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isEthernetConnected(Context context) {
        return isConnectedToType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isVpnConnected(Context context) {
        return isConnectedToType(context, ConnectivityManager.TYPE_VPN);
    }

    /**
     * Picks the icon by checking ethernet, VPN, Wi-Fi and then mobile, so the first matching type
     * wins. It runs on the Timer thread, so each icon change is posted to the UI thread.
     */
    private void updateSignalIcon() {
        if (isEthernetConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalImage.setImageResource(BackgroundRes.ethernetSignal);
                }
            });
        } else if (isVpnConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalImage.setImageResource(BackgroundRes.vpnSignal);
                }
            });
        } else if (isWifiConnected(this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            int rssi = info.getRssi();
            // Maps the RSSI into five buckets, 0 to 4, which is exactly the range of cases in
            // updateSignalLevel.
            int level = WifiManager.calculateSignalLevel(rssi, 5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateSignalLevel(level);
                }
            });
        } else if (isMobileConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalImage.setImageResource(BackgroundRes.mobileSignal);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalImage.setImageResource(BackgroundRes.noSignal);
                }
            });
        }

    }


    /**
     * A level outside 0 to 4 leaves the previous icon in place.
     */
    public void updateSignalLevel(int level){
        switch (level){
            case 0:
                System.out.println("----wifi="+level);
                signalImage.setImageResource(BackgroundRes.wifiLevel0);
                break;
            case 1:
                signalImage.setImageResource(BackgroundRes.wifiLevel1);
                break;
            case 2:
                signalImage.setImageResource(BackgroundRes.wifiLevel2);
                break;
            case 3:
                signalImage.setImageResource(BackgroundRes.wifiLevel3);
                break;
            case 4:
                signalImage.setImageResource(BackgroundRes.wifiLevel4);
                break;
        }
    }

    /**
     * Reads the time on the calling Timer thread and posts only the text update; the clock is
     * shown in userNameText.
     */
    private void refreshTime(){
        final String now = TimeUtil.getCurrentTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userNameText.setText(now);
            }
        });
    }

    /**
     * Runs the download for apkUrl on its own thread; progress and completion come back through
     * UpdateCallback.
     */
    public class InstallThread extends Thread {

        public  String apkUrl;
        public InstallThread(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        @Override
        public void run() {
         new UpdateDownloadPresenter(context, new UpdateCallback()).startDownload(this.apkUrl);
        }
    }

    /**
     * Enters full screen. It sets liveMode, marks the app as full screen and makes focusView
     * unfocusable at once, then after the next layout pass stretches playerView to fill its
     * parent. On TV the focus manager is released and dropped and the menu made unfocusable, so
     * D-pad keys stay with the player; for the key "live" the fragment also gets a pending "live"
     * flag.
     */
    private void switchToLive(final String key){
        currentChannelKey = key;
        liveMode = true;
        TVApplication.getInstance().setFullScreen(true);
        focusView.setFocusable(false);
        playerView.post(new Runnable() {
            @Override
            public void run() {
                // -1 is MATCH_PARENT for both width and height.
                ViewGroup.MarginLayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1, -1);
                layoutParams.width = -1;
                layoutParams.height = -1;
                layoutParams.setMargins(0, 0, 0, 0);
                playerView.setLayoutParams(layoutParams);

                playerController.setFullScreen(true);
                if (!phoneMode) {
                    if (focusManager != null) {
                        focusManager.release();
                        focusManager.setVisible(false);
                        focusManager = null;
                    }
                    setMenuFocusable(false);
                    if ("live".equals(key)) {
                        playerController.setPendingFlag("live", true);
                    }
                }
            }
        });
    }


    /**
     * Returns the player to its framed layout on TV. It sizes and positions playerView from
     * dimension resources, anchored to the parent's top-left corner (constraint id 0 is the
     * parent), then on the next pass re-creates the focus manager and switches the fragment out of
     * full screen. With focus set, the menu becomes focusable again and focus goes to grid item 0
     * after a "live" exit, or to the player otherwise.
     */
    private void restoreLayout(boolean focus){
        DisplayMetrics displayMetrics = TVApplication.getAppResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        Logger.info("适配文件夹:"+TVApplication.getAppResources().getDimension(ColorIds.adaptFolderDimen));
        Logger.info("width:" + width + ",height:" + height + ",density:" + density);
        liveMode = false;
        focusView.setFocusable(true);
        TVApplication.getInstance().setFullScreen(false);

        Resources res = getResources();
        int width1 = (int) res.getDimension(ColorIds.playerWidth);
        int height1 = (int) res.getDimension(ColorIds.playerHeight);
        int left1 = (int) res.getDimension(ColorIds.playerLeft);
        int top1 = (int) res.getDimension(ColorIds.playerTop);
        Logger.info("-----width:" + width1 + ",height:" + height1 + ",left:" + left1 + ",top:" + top1);
        ConstraintLayout.LayoutParams playerLayoutParams = new ConstraintLayout.LayoutParams(width1, height1);
        playerLayoutParams.leftMargin = left1;
        playerLayoutParams.topMargin = top1;
        playerLayoutParams.leftToLeft = 0;
        playerLayoutParams.topToTop = 0;
        playerView.setLayoutParams(playerLayoutParams);
        playerView.requestLayout();
        playerView.post(new Runnable() {
            @Override
            public void run() {
                initFocusManager();
                playerController.setFullScreen(false);
                if(focus) {
                    setMenuFocusable(true);
                    if("live".equals(currentChannelKey)){
                        // The selection is deferred 20 ms, after setMenuFocusable has just
                        // re-enabled the grid.
                        movieRecycler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                movieRecycler.setSelection(0);
                            }
                        }, 20);
                    }else {
                        playerView.requestFocus();
                        scaleFocusView(playerView, 1.0f, 10);
                    }
                    setFocusManagerVisible(true);
                }
            }
        });
    }

    /**
     * Works like switchToLive but also sets the player title; setVoiceText uses it for
     * voice-driven playback.
     */
    private void switchToPlayback(final String title, String key) {
        currentChannelKey = key;
        liveMode = true;
        TVApplication.getInstance().setFullScreen(true);
        focusView.setFocusable(false);
        playerView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1, -1);
                layoutParams.width = -1;
                layoutParams.height = -1;
                layoutParams.setMargins(0, 0, 0, 0);
                playerView.setLayoutParams(layoutParams);
                playerController.setTitle(title);
                playerController.setFullScreen(true);
                if (!phoneMode) {
                    if (focusManager != null) {
                        focusManager.release();
                        focusManager.setVisible(false);
                        focusManager = null;
                    }
                    setMenuFocusable(false);
                    if ("live".equals(key)) {
                        playerController.setPendingFlag("live", true);
                    }
                }
            }
        });
    }


    /**
     * Creates a focus manager only when none exists, attached to the focus root view, so repeated
     * calls from restoreLayout and setPhoneSmallScreen reuse the current one.
     */
    private void initFocusManager() {
        if (focusManager == null) {
            focusManager = new FocusManager.FocusManagerBuilder()
                    .useDefaults()
                    .setColor(ResourceUtil.getColor(context, DimenIds.focusColor))
                    .setStroke(1, 2f)
                    .setBorderColor(ResourceUtil.getColor(context, DimenIds.focusBorderColor))
                    .setRadius(1, 18f)
                    .attach(this, (ViewGroup) findViewById(ResourceIds.focusRootId));
        }

    }

    private void setFocusManagerVisible(boolean visible) {
        if (focusManager != null) {
            focusManager.setVisible(visible);
        }
    }

    /**
     * Phone counterpart of restoreLayout, with the same framed geometry read through
     * TVApplication's resources. Menu focusability is left unchanged, and the player becomes
     * focusable and focused only when focus is true.
     */
    private void setPhoneSmallScreen(boolean focus) {
        Logger.info("---------手机小屏----------");
        TVApplication.getInstance().setFullScreen(false);
        liveMode = false;
        Resources res = TVApplication.getAppResources();
        int width1 = (int) res.getDimension(ColorIds.playerWidth);
        int height1 = (int) res.getDimension(ColorIds.playerHeight);
        int left1 = (int) res.getDimension(ColorIds.playerLeft);
        int top1 = (int) res.getDimension(ColorIds.playerTop);
        Logger.info("适配文件夹:"+TVApplication.getAppResources().getDimension(ColorIds.adaptFolderDimen));
        Logger.info("-----width:" + width1 + ",height:" + height1 + ",left:" + left1 + ",top:" + top1);
        ConstraintLayout.LayoutParams playerLayoutParams = new ConstraintLayout.LayoutParams(width1, height1);
        playerLayoutParams.leftMargin = left1;
        playerLayoutParams.topMargin = top1;
        playerLayoutParams.leftToLeft = 0;
        playerLayoutParams.topToTop = 0;
        playerView.setLayoutParams(playerLayoutParams);
        playerView.post(new Runnable() {
            @Override
            public void run() {
                initFocusManager();
                playerController.setFullScreen(false);
                if (focus) {
                    playerView.setFocusable(true);
                    playerView.requestFocus();
                    setFocusManagerVisible(true);
                }else {
                    playerView.setFocusable(false);
                }
            }
        });
    }
    /**
     * Moves the focus frame to the view with the given scale and distance; it does nothing while
     * focusManager is null, as during TV full screen.
     */
    public void scaleFocusView(View view, float scale, float distance) {
        if (focusManager != null)
            focusManager.setFocusView(view, FocusManager.FocusParams.of(scale, scale, distance));
    }
    /**
     * Clicking the focus view opens the server list, the same as a "-15" grid item.
     */
    private void onFocusViewClick(View v) {
        openServer();
    }

    /**
     * Receives download events from UpdateDownloadPresenter; every view change is posted to the
     * main thread, because events may arrive on the download thread.
     */
    public class UpdateCallback implements UpdateDownloadView {

        @Override
        public void showProgress(long maxProgress, long progress) {
            Logger.error(maxProgress);
            IptvProActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressContainer.setVisibility(View.VISIBLE);
                    progressBar.setMax(maxProgress);
                    progressBar.setProgress(progress);
                    // The percentage is integer arithmetic on longs; for example, progress 512 of
                    // maxProgress 2048 gives 512 * 100 / 2048 = 25, shown after the progressPrefix
                    // string.
                    progressText.setText(IptvProActivity.this.getResources().getString(StringRes.progressPrefix)+(progress*100/maxProgress)+"%");
                }
            });
        }


        @Override
        public void showUpdateInfo(String apkUrl) {
            // Each new URL starts another download thread.
            InstallThread installThread = new InstallThread(apkUrl);
            installThread.start();
        }

        @Override
        public void toInstallApp() {
            IptvProActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressContainer.setVisibility(View.GONE);
                // Opens the package installer for Apk.apk in the app's files directory. From API
                // 24 a content Uri from FileProvider is needed, with read permission granted to
                // the installer, and the authority must match a provider declared as the package
                // name plus ".fileProvider"; older versions use a plain file Uri.
                File apkFile = new File(IptvProActivity.this.context.getFilesDir().getAbsolutePath(), "Apk.apk");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri contentUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    contentUri = FileProvider.getUriForFile(
                            context,
                            context.getPackageName() + ".fileProvider",
                            apkFile);
                    Logger.error("contentUri:" + contentUri);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    contentUri = Uri.fromFile(apkFile);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                }
                IptvProActivity.this.startActivity(intent);
                }
            });
        }

        @Override
        public void onError(String error) {
            Logger.error(error);
        }

        @Override
        public void onFailure(String path) {
            Logger.error(path);
        }

        @Override
        public void onException(Exception e) {
            Logger.error(e.toString());
        }



    }

    /**
     * Does nothing when there is no dialog or it is already closed, so both the 3000 ms
     * auto-dismiss and onDestroy can call it.
     */
    private void dismissLoading(){
        if(this.loadingDialog != null && this.loadingDialog.isShowing()){
            this.loadingDialog.dismiss();
        }
    }

    public class ScaleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
                // The key "1" is not "live", so leaving this full screen later refocuses the
                // player instead of grid item 0.
                switchToLive("1");
        }

    }


    /**
     * item 获取焦点时回调
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Each branch moves the focus frame to the view that gained focus, with the searchButtonId
        // branch framing moviesButton; losing focus does nothing here.
        if (view.getId() == ResourceIds.searchButtonId) {
            if (hasFocus) {
                scaleFocusView(moviesButton, 1.0f, 10);
            }
        } else if (view.getId() == ResourceIds.playerViewId) {
            if (hasFocus) {
                scaleFocusView(playerView, 1.0f, 10);
            }
        }else if (view.getId() == ResourceIds.group4ButtonId) {
            if (hasFocus) {
                scaleFocusView(binding.menuBinding.group4Button, 1.0f, 10);
            }
        }else if (view.getId() == ResourceIds.group2ButtonId) {
            if (hasFocus) {
                scaleFocusView(binding.menuBinding.group2Button, 1.0f, 10);
            }
        }else if (view.getId() == ResourceIds.group3ButtonId) {
            if (hasFocus) {
                scaleFocusView(binding.menuBinding.group3Button, 1.0f, 10);
            }
        } else if (view.getId() == ResourceIds.historyButtonId) {
            if (hasFocus) {
                scaleFocusView(binding.menuBinding.historyButton, 1.0f, 10);
            }
        }else if (view.getId() == ResourceIds.focusViewId) {
            if (hasFocus) {
                scaleFocusView(focusView, 1.0f, 10);
            }
        }

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back works in stages. A ready live player handles the key itself; otherwise full screen
     * shrinks back to the framed layout; otherwise the app exits, through a confirmation dialog
     * when getTcyy() equals "是" or through a double press in all other cases.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        Logger.info("--------onKeyUp------------"+keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if(this.isLivePlayerReady()){
                return this.playerController.onBackKey(keyCode, event);
            }else {
                if (liveMode) {
                    if (phoneMode) {
                        setPhoneSmallScreen(true);
                    } else {
                        restoreLayout(true);
                    }
                    return true;
                } else {
                    boolean wutongyy = "是".equals(aboutUs.getTcyy());
                    if (wutongyy) {
                        NoticeDialog noticeDialog = new NoticeDialog(context, LayoutIds2.exitDialogLayout);
                        // The dialog shows the account, password and day strings built in
                        // showUserInfo; confirming exits the app through AppExitUtil and finishes
                        // this activity.
                        noticeDialog.setTitle(StringRes.noticeTitle)
                                .initViewTextExitApp(pendingNumber, pendingPassword,pendingExtra)
                                .setNegativeButton(StringRes.cancelText)
                                .setPositiveButton(StringRes.okText, new NoticeDialog.DialogListener() {
                                    @Override
                                    public void onClick(View v, Dialog dialog) {
                                        dialog.dismiss();
                                        Logger.error("退出播放器");
                                        Logger.error("-------------如果是单独直播版本直接退出app------------------");
                                        AppExitUtil.exit(IptvProActivity.this.context);
                                        IptvProActivity.this.finish();
                                    }
                                }).showMed();
                        return true;
                    } else {
                        // Double-press rule: a press more than 2000 ms after the last hint shows
                        // the hint again and records the time. For example, with a hint at 10000
                        // ms, a press at 11500 ms is only 1500 ms later, so the player is told
                        // about the key and the app exits.
                        if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                            ToastUtil.show(getResources().getString(StringRes.backHint), 0);
                            lastBackTime = System.currentTimeMillis();
                            return true;
                        } else {
                            this.playerController.onBackKey(keyCode, event);
                            AppExitUtil.exit(context);
                            finish();
                        }
                    }
                }
            }
        }
        // Keys other than back, and the double-press exit, fall through to the default handling.
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void onStart() {
        super.onStart();
        Logger.info("c--onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any requested orientation other than landscape is reset to unspecified.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // userBean is refreshed from UserManager on every resume. If none is held, cached state is
        // cleared, a new user is requested asynchronously and the method returns without calling
        // TVApplication.onActivityResumed.
        userBean = UserManager.getInstance().getUserBean();
        Logger.error(userBean);
        if(userBean==null){
            UserManager instance = UserManager.getInstance();
            instance.clear();
            instance.requestUser(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean userBean) {
                    // Only stores the bean; no views are refreshed here.
                    IptvProActivity.this.userBean = userBean;
                }
            });
            return;
        }

        TVApplication.onActivityResumed(context);

    }

    @Override
    public void onPause() {
        super.onPause();
        TVApplication.onActivityPaused(context);
    }

    /**
     * Shuts down in this order: the presenter stops, pending marquee messages are dropped so the
     * handler no longer touches this screen's views, and the Timer stops posting clock and signal
     * updates. Then UserManager is flagged as exiting, any loading dialog is closed and the
     * broadcast receiver is unregistered, all before stopKeepServiceAndLogout.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.active = false;
        if(this.taskRunner != null) {
            this.taskRunner.release();
        }
        handler.removeMessages(0x10011);
        handler.removeMessages(0x10012);
        if(this.timer != null){
            this.timer.cancel();
        }
        UserManager.setExiting(true);
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog  = null;
        }
        unregisterScaleReceiver();
         stopKeepServiceAndLogout();
    }

    @Override
    public boolean isActive() { return active; }


    /**
     * Request code 0 comes from openServer. On RESULT_OK the locale context is rebuilt and a
     * 3-second loading dialog appears; the day text and menu labels are redrawn in the new
     * language, and showUserInfo re-applies the combo so the groups load again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("requestCode:"+requestCode+",resultCode:"+resultCode);
        if(requestCode == 0 && resultCode==RESULT_OK){
            this.context = LocaleHelper.getLocaleContext(this.context);
            this.showLoading();
            // Unlike initViews, this appends the unit whatever userDay holds.
            daysText.setText( userDay + context.getString(StringRes.dayUnit));
            applyMenuLabels();
            this.showUserInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("c--onStop");
    }

    /**
     * Dispatches on the view id. The player opens full screen with a null key, so leaving full
     * screen refocuses the player; the three group buttons open the loaded groups at index 4, 2
     * and 3.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.searchButtonId) {
            openSearch();
        }  else if (v.getId() == ResourceIds.playerViewId) {
            switchToLive(null);
        }else if (v.getId() == ResourceIds.group4ButtonId) {
            openGroupAt(4);
        }else if (v.getId() == ResourceIds.group2ButtonId) {
            openGroupAt(2);
        }else if (v.getId() == ResourceIds.group3ButtonId) {
            openGroupAt(3);
        } else if (v.getId() == ResourceIds.historyButtonId) {
            openHistory();
        }
    }

    /**
     * Indexes vodGroup's raw loaded list, not movieGroups, so the added live, record and exit
     * entries and the sorts dropped by addMovieGroup do not shift it. For example, index 4 needs
     * at least five loaded groups; with fewer, nothing happens.
     */
    private void openGroupAt(int index) {
        if (vodGroup == null || vodGroup.getVodMovieGroupList() == null || vodGroup.getVodMovieGroupList().size() <= index) {
            return;
        }
        openMovieList(vodGroup.getVodMovieGroupList().get(index));
    }

    /**
     * Opens search with the spoken text 5000 ms after the call.
     */
    @Override
    public void onVoiceSearchKey(String text) {
        Logger.info("接收父类的消息"+text);
        moviesButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                openSearchWithKey(text);
            }
        }, 5*1000);
    }

    /**
     * Non-null text starts full-screen playback 3000 ms later with the text as the title, unless
     * the player fragment has not been created by then.
     */
    @Override
    public void setVoiceText(final String text){
        Logger.info("子类方法"+text);
        if(text != null) {
                playerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (playerController == null) return;
                        switchToPlayback(text, "live");
                    }
                }, 3*1000);
        }
    }

    /**
     * Only code 2000 is processed, taking each message in list order; other codes are only logged.
     */
    public void onPushResult(PushBean pushBean) {
        if(pushBean != null){
            if( pushBean.getCode() == 2000){
                Logger.error("推送成功");
                Logger.error("pushBean"+pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                for( MsgTypeBean msgTypeBean : msglits){
                    Logger.error("msglits:"+msglits.toString());
                    handleMsgType(msgTypeBean);
                }

            }else {
                Logger.error("处理推送失败:"+pushBean.getCode());
            }
        }
    }


    /**
     * Types 0, 2 and 3 show a dialog that cannot be cancelled, and type 1 shows the delayed
     * marquee; other types and null entries are ignored.
     */
    private void handleMsgType(MsgTypeBean msgTypeBean) {
        if (msgTypeBean == null) {
            return;
        }
        int type = msgTypeBean.getType();
        if (type == 0) {
            showBurnDialog(msgTypeBean.getMsg());
        } else if (type == 1) {
            showMessageDelayed(msgTypeBean);
        } else if (type == 2) {
            showBurnDialog(msgTypeBean.getMsg());
        } else if (type == 3) {
            showBurnDialog(msgTypeBean.getMsg());
        }
    }
}
