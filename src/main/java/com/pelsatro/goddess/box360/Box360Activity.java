/*
 * Drives the home screen on TVs and phones. It reads the user, about and push data from the
 * launching intent, builds a grid of content categories, and hosts a live-player fragment in a
 * small window that can be expanded to full screen. A clock and a network signal icon refresh
 * every second. onCreate must run initViews, initFocusHelper and setupListeners before
 * initPushTask, because the later steps use the bound views and the focus highlighter. Category
 * data arrives through the VodCallback methods: onVodTaskReady stores the task, applyComboPackages
 * asks it for server time and groups, and onVodGroupLoaded fills groupList for buildGroupList to
 * decorate and hand to the adapter.
 */
package com.pelsatro.goddess.box360;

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
import android.os.Message;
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
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.util.UnstableApi;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GroupAdapter;
import api.ApiFactory;
import time.TimeInfo;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.callback.OnTimeListener;
import date.DateCompare;
import compat.ResourceUtil;
import databinding.MainBinding;
import app.live.ui.LiveFragment;
import locale.LocaleHelper;
import app.adapter.BaseListAdapter;
import app.res.BackgroundRes;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.StringRes;
import server.ServerInfo;
import user.UserManager;
import tools.AppExitUtil;
import toast.ToastUtil;
import app.download.UpdateDownloadPresenter;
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

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@UnstableApi
public class Box360Activity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, VodCallback{
    /**
     * Starts as the activity itself; onActivityResult replaces it with the locale-updated context,
     * so every later getString call through it returns text in the newly chosen language.
     */
    public Context context;
    /**
     * Category grid fed from groupList; its key handler treats the items as rows of seven when it
     * stops focus at the row edges.
     */
    public TvRecyclerView categoryList;
    /**
     * Live player fragment that initPlayer puts into the player container; the back key,
     * full-screen changes and voice titles are passed to it.
     */
    public LiveFragment playerController;
    public View settingsButton;
    public View homeButton;
    /**
     * Container that hosts the player fragment; its layout params switch between MATCH_PARENT for
     * full screen and the dimension-based preview rectangle.
     */
    public View playerView;
    public ImageView signalIcon;
    public TextView clockText;
    public TextView userText;
    public TextView dayText;
    public TextView subtitleText;
    public TextView titleText;
    /**
     * Last group response from the server; the menu shortcut buttons index its raw list at
     * positions 2, 3 and 4, independent of the filtered and reordered groupList.
     */
    public VodGroup vodGroup;
    /**
     * Replaced by onRecMovieLoaded when a recommendation response arrives with a code other than
     * the failure code.
     */
    public List movieList = new ArrayList();
    /**
     * Ordered category entries shown in categoryList, all VodMovieGroup; the type string of each
     * entry decides what onItemClick does with it.
     */
    public List groupList = new ArrayList();
    /**
     * Bound to the looper of the thread that constructs the activity, and holds the activity only
     * weakly, so pending delayed notice messages do not keep it reachable.
     */
    public Handler handler = new MessageHandler(this);
    public UserBean userBean;
    /**
     * Update URL from the launching intent; when it is set and the network is up, initPushTask
     * starts an UpdateThread with it.
     */
    public String installApp =null;
    /**
     * Background timer created in initViews that refreshes the clock and the signal icon;
     * onDestroy cancels it.
     */
    public Timer clockTimer = null;
    /**
     * Remaining-days value taken from the first user-data entry; numeric values are shown with the
     * day unit appended.
     */
    public String userDay =null;
    public MarqueeText noticeText;
    public VodTask vodTask;
    public boolean pendingInit = false;
    /**
     * Returned by isActive; onDestroy clears it so callers can tell the screen is gone.
     */
    public boolean activeFlag = true;
    public AboutUs aboutUs;
    /**
     * Combo chosen by playComboGroup; it is also stored in TVApplication and passed to the search
     * and movie-list screens.
     */
    public int comboId = 0;
    public int menuState = 1;
    /**
     * Holds the single transaction that initPlayer builds and commits.
     */
    public FragmentTransaction fragmentManager = null;
    public TextView ipAddressText;
    /**
     * Draws the moving focus border. It is released and set to null while the TV player is full
     * screen, and initFocusHelper rebuilds it when the window shrinks back, so every user checks
     * it for null first.
     */
    public FocusManager focusHelper;
    /**
     * True while the player fills the screen; onKeyUp uses it so that back shrinks the player
     * instead of starting the exit flow.
     */
    public boolean fullScreen = false;
    /**
     * Type passed to the last startPlayer call; switchToTvMode reads it to choose where focus
     * returns after shrinking.
     */
    public String currentType = null;
    public TextView versionText;
    public PhoneScaleReceiver scaleReceiver;
    /**
     * Set in onCreate when the device is not a TV and has a phone-sized screen; it picks the phone
     * layout path and skips the focus-highlight steps.
     */
    public boolean phoneMode = false;
    public String appType;
    /**
     * buildGroupList clears this and showFavorite when the package name equals one fixed value.
     */
    public boolean showRecommend = true;
    public boolean showFavorite = true;
    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * exits.
     */
    public long lastBackTime = 0;
    public RoundCornerProgressBar updateProgressBar;
    public View updateProgressView;
    public PushBean pushBean;
    public TextView updateProgressText;
    public MainBinding binding;
    /**
     * Presenter created in initPushTask with this activity as its callback; onDestroy releases it.
     */
    public VodPresenter pushTask;
    public LoadingDialog loadingDialog;

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    };

    /**
     * Wires click and focus listeners on the search, player and menu shortcut views, schedules
     * initial focus on the player in TV mode, and installs the selection, click and edge-key
     * handling of the category grid. The bound views and focusHelper must already exist, so
     * initViews and initFocusHelper run first.
     */
    private void setupListeners() {

        homeButton.setOnClickListener(this);
        homeButton.setOnFocusChangeListener(this);

        playerView.setOnClickListener(this);
        playerView.setOnFocusChangeListener(this);

        binding.menuLayout.groupButton4.setOnClickListener(this);
        binding.menuLayout.groupButton4.setOnFocusChangeListener(this);

        binding.menuLayout.groupButton2.setOnClickListener(this);
        binding.menuLayout.groupButton2.setOnFocusChangeListener(this);

        binding.menuLayout.groupButton3.setOnClickListener(this);
        binding.menuLayout.groupButton3.setOnFocusChangeListener(this);

        binding.menuLayout.historyButton.setOnClickListener(this);
        binding.menuLayout.historyButton.setOnFocusChangeListener(this);


        settingsButton.setOnFocusChangeListener(this);
        settingsButton.setOnClickListener(v -> onSettingsClick(v));

        // Focus waits 2000 ms so the player fragment and its layout are in place before focus
        // lands on the container; phone mode leaves initial focus alone.
        if (!phoneMode){
            playerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playerView.requestFocus();
                    playerView.setFocusable(true);
                }
            }, 2000);
        }


        categoryList.setOnItemListener(new SimpleOnItemListener(){
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Moving the highlight on each selection keeps the border in step with D-pad
                // movement inside the grid.
                moveFocusHighlight(itemView, 1.0f, 10.0f);
                // Each selection installs a new key listener on the item, so the captured position
                // always belongs to the item just selected.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {  // 仅处理按键按下事件
                            switch (keyCode) {
                                // Example: position 7 sits in column 0 of the second row, so left
                                // is consumed and focus stays; at position 8 left is passed on and
                                // the grid moves focus to 7.
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    // 检查是否位于第一列（假设每行7个项目）
                                    if (position % 7 == 0) {
                                        return true;  // 消耗事件，阻止焦点左移
                                    }
                                    break;

                                // Example with 10 groups: right is consumed at position 6, the end
                                // of the first row, and at position 9, the last item; at position
                                // 8 it is passed on.
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    // 检查是否位于第七列或最后一项
                                    if (position % 7 == 6 || position == groupList.size() - 1) {
                                        return true;  // 消耗事件，阻止焦点右移
                                    }
                                    break;
                            }
                        }
                        return false;  // 其他按键或方向未满足条件时，交由系统处理
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView rv, View view, int position) {
                // Dispatch goes by the type string set in addGroup and buildGroupList, not by
                // position: '-15' opens the server screen, '-16' exits, '0' starts live playback,
                // '3' opens catch-up, and any other type, such as the sort types 1, 2, 6, 7 and 8,
                // opens the movie list.
                VodMovieGroup movieGroup = (VodMovieGroup)groupList.get(position);
                Logger.error("movieGroup:"+movieGroup.getStrings());
                if ("-15".equals(movieGroup.getType())){//设置
                    openServer();
                }else if ("-16".equals(movieGroup.getType())){
                    // Ends the whole process at once; finish and onDestroy do not run.
                    System.exit(0);
                }else if ("0".equals(movieGroup.getType())){//直播
                    startPlayer("live");
                }else if ("3".equals(movieGroup.getType())){
                    openCatchUp();
                }else {
                    openMovieList(movieGroup);
                }
            }
        });

        // The highlight is only shown when focus enters the grid; on loss of focus nothing changes
        // here, because the view that gains focus moves the highlight itself.
        categoryList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (categoryList.hasFocus()) {
                    if (hasFocus) {
                        focusHelper.setVisible(hasFocus);
                    }
                }
            }
        });

    }

    /**
     * Creates the push presenter and then, only when a network connection exists, loads the combo
     * groups, handles the push bean from the intent and starts the update download. initPlayer
     * runs in every case, so the player fragment exists even offline.
     */
    private void initPushTask() {
        pushTask = new VodPresenter(ApiFactory.create(getApplicationContext()),this);
        if (NetworkUtil.isConnected(TVApplication.getInstance())){
            applyComboPackages();
            // Notices carried in the launching intent are handled right away rather than waiting
            // for a new push.
            this.onPushResult(pushBean);
            if (installApp!=null){
                //更新
                UpdateThread thread = new UpdateThread(installApp);
                thread.start();
            }
        }

        // Runs last because initPlayer may call startPlayer or a layout switch, which use the
        // views and focus helper set up earlier.
        initPlayer();
    }

    /**
     * Registers on the app-local broadcast bus only; each broadcast with this action expands the
     * player through startPlayer. onDestroy must unregister it through unregisterScaleReceiver.
     */
    private void registerScaleReceiver(){
        scaleReceiver = new PhoneScaleReceiver();
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).registerReceiver(scaleReceiver,new IntentFilter("com.pelsatro.scale.phone.receiver"));
    }

    /**
     * Binds the view fields from the layout binding, fills the user name and remaining-days label,
     * and starts the clock timer. It reads userBean and aboutUs, so onCreate must take them from
     * the intent before calling it.
     */
    private void initViews() {

        categoryList = binding.categoryList;
        playerView = binding.playerContainer;
        settingsButton = binding.settingsButton;
        signalIcon = binding.signalIcon;
        clockText = binding.clockText;
        userText = binding.userText;
        dayText = binding.dayText;
        // The search button is stored as homeButton; onClick and onFocusChange identify it by the
        // searchButton id.
        homeButton = binding.menuLayout.searchButton;
        noticeText = binding.noticeLayout.noticeText;
        titleText = binding.titleLayout.titleText;
        subtitleText = binding.subtitleText;
        ipAddressText = binding.ipAddressText;
        ipAddressText.setVisibility(View.GONE);
        versionText = binding.versionText;
        updateProgressView = binding.updateProgressLayout;
        updateProgressBar = binding.updateProgress.progressBar;
        updateProgressText = binding.updateProgress.progressText;

        setFallbackBackground(null,binding.backgroundImage);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        Logger.debug("CorexActivity---width:"+width+",height:"+height+",displays:"+density);

        userText.setText("");
        ipAddressText.setText("");
        versionText.setVisibility(View.GONE);
        userText.setVisibility(View.GONE);

        // Falls back to the default user so the name text below always has a user object to read.
        User user = UserManager.getInstance().getUser();
        if (user==null){
            user = UserManager.getDefaultUser();
        }

        // The alias is shown when it is not null; the user ID is used only when the alias is null,
        // not when it is empty.
        userText.setText(user.getAlias()==null?user.getUserID():user.getAlias());

        if (userBean!=null){
            // Only the first user-data entry decides the day count; an empty or missing list gives
            // an empty string.
            if (userBean.getUserData()!=null && !userBean.getUserData().isEmpty()){
                userDay = ((UserDataBean) userBean.getUserData().get(0)).getUserDay();
            }else {
                userDay = "";
            }
            Logger.debug("-----天数---"+userDay);
            // Empty values are shown as they are. A numeric value such as '30' becomes '30'
            // followed by the localized day unit, and any other text is shown unchanged.
            if (TextUtils.isEmpty(userDay)){
                dayText.setText(userDay);
            }else {
                if (DateCompare.isNumeric(userDay)){
                    dayText.setText(userDay+context.getString(StringRes.dayUnit));
                }else {
                    dayText.setText(userDay);
                }
            }

            String daytime = aboutUs.getDaytime();
            Logger.debug("--------about-----"+daytime);
            // Whether the label shows at all is decided by DateCompare.shouldShow from the day
            // count and the threshold string in aboutUs.
            if (DateCompare.shouldShow(userDay,daytime)){
                dayText.setVisibility(View.VISIBLE);
            }else {
                dayText.setVisibility(View.GONE);
            }
        }

        // The task runs on the timer's background thread, so every view change inside it is posted
        // with runOnUiThread. The first tick comes after 500 ms, then one every 1000 ms.
        clockTimer = new Timer();
        clockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateTimeText();
                if (NetworkUtil.isConnected(TVApplication.getInstance())){
                    updateSignalIcon();
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            signalIcon.setImageResource(DimenIds.networkOff);
                        }
                    });
                }
            }
        }, 500, 1000);
    }

    /**
     * Compares the legacy type constant of the active network with type, and returns false when
     * there is no active network. The application instance is queried; the context parameter is
     * not read.
     */
    public static boolean isNetworkType(Context context, int type) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.getType() == type;
        }
        return false;
    }

    // 当前使用以太网
    public static boolean isEthernet(Context context) {
        //9表示以太网
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    //是否使用移动数据
    public static boolean isMobileData(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    //是否连接vpn
    public static boolean isVpnConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    //当前使用无线网络
    public static boolean isWifi(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Started with request code 0; onActivityResult treats code 0 with RESULT_OK by refreshing
     * locale-dependent text and reloading the combo groups.
     */
    public final void openServer(){
        Intent intent = new Intent(this,ServerActivity.class);
        intent.putExtra("appType",appType);
        intent.putExtra("aboutUs",aboutUs);
        intent.putExtra("userBean",userBean);
        startActivityForResult(intent,0);
    }

    public final void openHistory(){
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType",appType);
        startActivity(intent);
    }

    @Override
    public void onLoadStart() {
    }

    /**
     * Receives recognized voice text; 3000 ms later the player goes full screen with the text as
     * its title, unless the player fragment has not been created by then.
     */
    @Override
    public void setVoiceText(String msg) {
        Logger.debug("子类方法"+msg);
        if (msg==null){
            return;
        }
        playerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playerController==null){
                    return;
                }
                startPlayerWithSource(msg,"live");
            }
        }, 3000);

    }
    /**
     * Creates the live fragment with any pending voice text and swaps it into the player
     * container. With voice text the player opens full screen at once; otherwise it is laid out as
     * the small window without taking focus.
     */
    public final void initPlayer() {
        playerController = new LiveFragment(getVoiceText());
        fragmentManager = getSupportFragmentManager().beginTransaction();
        // 将Fragment添加到容器视图中
        fragmentManager.replace(ResourceIds.playerContainer, playerController);
        fragmentManager.commit();

        if (getVoiceText()!=null){
            startPlayer("live");
        }else {
            if (phoneMode){
                switchToPhoneMode(false);
            }else {
                switchToTvMode(false);
            }
        }
    }

    /**
     * Runs on the timer thread. It checks ethernet, VPN, Wi-Fi and mobile data in that order and
     * posts only the first matching icon to the UI thread, falling back to the no-signal icon when
     * none matches.
     */
    public final void updateSignalIcon() {
        if (this.isEthernet(Box360Activity.this)){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalIcon.setImageResource(BackgroundRes.signalEthernet);
                }
            });
        }else if (this.isVpnConnected(Box360Activity.this)){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalIcon.setImageResource(BackgroundRes.signalVpn);
                }
            });
        }else if (this.isWifi(Box360Activity.this)){
            WifiManager wifiManager1 = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo =  wifiManager1.getConnectionInfo();
            // The Wi-Fi strength is split into 5 levels, 0 to 4, which are exactly the cases
            // setSignalIconLevel draws.
            int rssi = wifiInfo.getRssi();
            int numberOfLevels = 5;
            final int level = WifiManager.calculateSignalLevel(rssi, numberOfLevels);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setSignalIconLevel(level);
                }
            });
        }else if (this.isMobileData(Box360Activity.this)){//移动网
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            signalIcon.setImageResource(BackgroundRes.signalMobile);
                        }
                    });
                }else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalIcon.setImageResource(BackgroundRes.signalNone);
                }
            });

        }
    }

    /**
     * Acts only on entries with combo type 1: it records the combo id here and in TVApplication,
     * requests the server time and, once the time arrives, loads the groups for that combo. The
     * result comes back through onVodGroupLoaded.
     */
    public final void playComboGroup(UserDataBean userData) {
        if (userData.getComboType()==1){
            this.comboId = userData.getComboId();
            TVApplication.setComboId(comboId);
            Logger.error("套餐"+userData);

            // Needs vodTask, which onVodTaskReady sets through setVodTask.
            vodTask.requestTime(new OnTimeListener() {
                @Override
                public void onTime(TimeInfo timeInfo) {
                    vodTask.loadVodGroup(timeInfo,comboId);
                }
            });
        }
    }

    public final void initFocusHelper(){
        if (focusHelper==null){
            focusHelper = new FocusManager.FocusManagerBuilder()
                    .defaultMode()
                    .borderColor(ResourceUtil.getColor(context,DimenIds.focusBorderColor))
                    .borderWidth(1,2.0f)
                    .shadowColor(ResourceUtil.getColor(context,DimenIds.focusShadowColor))
                    .shadowWidth(1,18.0f)
                    .build(this, (ViewGroup) findViewById(ResourceIds.rootLayout));

        }
    }

    @Override
    public boolean isActive() {
        return activeFlag;
    }

    public final boolean isPlayerActive() {
        return playerController.isPlayerReady();
    }


    /**
     * Maps a Wi-Fi level to its icon; a level outside 0 to 4 leaves the current icon unchanged.
     */
    public void setSignalIconLevel(int level){
        switch (level){
            case 0:
                System.out.println("----wifi="+level);
                signalIcon.setImageResource(BackgroundRes.wifiLevel0);
                break;
            case 1:
                signalIcon.setImageResource(BackgroundRes.wifiLevel1);
                break;
            case 2:
                signalIcon.setImageResource(BackgroundRes.wifiLevel2);
                break;
            case 3:
                signalIcon.setImageResource(BackgroundRes.wifiLevel3);
                break;
            case 4:
                signalIcon.setImageResource(BackgroundRes.wifiLevel4);
                break;
        }
    }

    /**
     * The time string is read on the calling timer thread, and only the setText is posted to the
     * UI thread.
     */
    public final void updateTimeText() {

        final String time = TimeUtil.getCurrentTime();
        runOnUiThread(new Runnable() {
            public void run() {
                clockText.setText(time);
            }
        });
    }

    /**
     * A null result is ignored. Code '4040' shows a failure toast and keeps the old movie list;
     * any other code replaces it. onPlayerReady is called in both cases.
     */
    @Override
    public void onRecMovieLoaded(RecMovie recMovie) {
        if (recMovie ==null){
            return;
        }
        if (recMovie.getCode().equals("4040")){
            ToastUtil.show("加载失败",Toast.LENGTH_SHORT);
        }else {
            movieList = recMovie.getMovies().getMovieList();
        }
        onPlayerReady();
    }

    /**
     * Walks the user's entries and skips those whose combo type is not 1. A name with a dash is
     * matched on its part after the first dash: one fixed literal or the current appType loads
     * that combo and ends the loop, and other dashed names are skipped. A name without a dash is
     * loaded and the loop continues. Example: with appType 'x', entries 'a-y', 'b', 'c-x' load
     * 'b', then 'c-x', and stop.
     */
    public final void applyComboPackages() {
        if (userBean.getUserData()!=null){
            for (Object item : userBean.getUserData()) {
                UserDataBean userDataBean = (UserDataBean) item;
                if (userDataBean.getComboType() != 1) {
                    continue;
                }
                // 套餐名带"-"时，按"-"后的部分匹配
                if (userDataBean.getComboName().contains("-")) {
                    String[] strArr = userDataBean.getComboName().split("-");
                    if ("glbvods".equals(strArr[1])) {
                        Logger.error("进入套餐" + userDataBean.getComboName());
                        this.playComboGroup(userDataBean);
                        return;
                    }
                    if (this.appType.equals(strArr[1])) {
                        this.playComboGroup(userDataBean);
                        return;
                    }
                    continue;
                }
                this.playComboGroup(userDataBean);
            }
        }else {
            Logger.error("----------------->>获取内容失败！！！");
        }
    }

    /**
     * Opens search with the spoken key after 3000 ms.
     */
    @Override
    public void onVoiceSearchKey(String key) {
        Logger.debug("接收父类的消息"+key);
        homeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                openSearchWithKey(key);
            }
        }, 3000);

    }

    /**
     * Clears the previous groups first so a reload replaces them, and returns early when the
     * server list is null. addGroup filters on the calling thread; only the adapter build is
     * posted to the UI thread.
     */
    @Override
    public void onVodGroupLoaded(VodGroup vodGroup) {
        if (groupList.size()>=1){
            groupList.clear();
        }
        if (vodGroup.getVodMovieGroupList()==null){
            return;
        }
        this.vodGroup = vodGroup;
        for (int i = 0;i<vodGroup.getVodMovieGroupList().size();i++){
            VodMovieGroup group = vodGroup.getVodMovieGroupList().get(i);
            addGroup(group);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buildGroupList();
            }
        });
    }

    @Override
    public void showError(String msg) {

    }

    public final void onSettingsClick(View view) {
        openServer();
    }

    /**
     * Keeps only groups with sort 1, 2, 6, 7 or 8, and gives each a color, an icon and a type
     * string equal to its sort; any other sort is dropped. Example: a group with sort 7 gets type
     * '7', which matches no special type in onItemClick, so clicking it opens the movie list.
     */
    public final void addGroup(VodMovieGroup group) {
        LocaleHelper.applyLocale(context);
        Logger.debug("-------"+group);
        if (group.getGroupSort() == 1){
            group.setColorId(DimenIds.sort1Color);
            group.setDrawableId(DrawableIds.sort1Icon);
            group.setType("1");
            groupList.add(group);
        }else if (group.getGroupSort()==2){
            group.setColorId(DimenIds.sort2Color);
            group.setDrawableId(DrawableIds.sort2Icon);
            group.setType("2");
            groupList.add(group);
        }else if (group.getGroupSort()==6){
            group.setColorId(DimenIds.sort6Color);
            group.setDrawableId(DrawableIds.sort6Icon);
            group.setType("6");
            groupList.add(group);
        }else if (group.getGroupSort()==7){
            group.setColorId(DimenIds.sort7Color);
            group.setDrawableId(DrawableIds.sort7Icon);
            group.setType("7");
            groupList.add(group);
        }else if (group.getGroupSort()==8){
            group.setColorId(DimenIds.sort8Color);
            group.setDrawableId(DrawableIds.sort8Icon);
            group.setType("8");
            groupList.add(group);
        }

    }



    /**
     * Adds the fixed entries around the server groups: live at index 0, catch-up at index 3 or at
     * the end when the list is shorter, and, for one package name, an exit entry at the end. It
     * then sets the adapter, so it must run on the UI thread. Example: server groups g1 to g4
     * become live, g1, g2, catch-up, g3, g4.
     */
    public final void buildGroupList() {
        Logger.debug("------tv_live----------"+context.getString(StringRes.tvLive));
        Logger.debug("语言:"+TVApplication.getAppResources().getConfiguration().locale.getCountry());
        if ("com.pelsatro.mltv".equals(getPackageName())){
            showRecommend = false;
            showFavorite = false;
        }


        VodMovieGroup group = new VodMovieGroup();
        group.setColorId(DimenIds.sort1Color);
        group.setDrawableId(DrawableIds.liveIcon);
        group.setType("0");
        group.setGroupName(context.getString(StringRes.liveGroupName));
        group.setGroupNcn(context.getString(StringRes.liveGroupName));
        group.setGroupNtw(context.getString(StringRes.liveGroupName));
        group.setGroupNen(context.getString(StringRes.liveGroupName));
        groupList.add(0,group);

        VodMovieGroup group1 = new VodMovieGroup();
        group1.setColorId(DimenIds.catchUpColor);
        group1.setDrawableId(DrawableIds.catchUpIcon);
        group1.setGroupName(context.getString(StringRes.catchUpGroupName));
        group1.setGroupNcn(context.getString(StringRes.catchUpGroupName));
        group1.setGroupNtw(context.getString(StringRes.catchUpGroupName));
        group1.setGroupNen(context.getString(StringRes.catchUpGroupName));
        group1.setType("3");
        // Example: with only one server group the list holds 2 items after the live entry, so
        // catch-up goes to index 2, the end.
        groupList.add(Math.min(3, groupList.size()),group1);



        if ("com.pelsatro.qbtv".equals(getPackageName())) {
            //追加一个退出按钮
            VodMovieGroup group2 = new VodMovieGroup();
            // This type is replaced by '-16' below, and that value is what onItemClick checks
            // before exiting.
            group2.setType("退出");
            group2.setGroupName(context.getString(StringRes.exitGroupName));
            group2.setGroupNcn(context.getString(StringRes.exitGroupName));
            group2.setGroupNtw(context.getString(StringRes.exitGroupName));
            group2.setGroupNen(context.getString(StringRes.exitGroupName));
            group2.setDrawableId(BackgroundRes.exitIcon);
            group2.setColorId(DimenIds.exitColor);
            group2.setType("-16");
            groupList.add(group2);
        }

        // The spacing comes from a dimension resource, so it follows the density-specific resource
        // folder in use.
        int leftPadding = (int) getResources().getDimension(ColorIds.groupSpacing);
        categoryList.setSpacingWithMargins(leftPadding, 0);
        BaseListAdapter adapter = new GroupAdapter(this);
        adapter.setItems(groupList);
        categoryList.setAdapter(adapter);
        // Runs after the grid is filled so the version and address labels are set in the same UI
        // pass.
        updateVersionAndIp();
    }

    public final void onPlayerReady() {
    }

    /**
     * Safe to call when no dialog was created or it is already hidden.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog!=null){
            if (loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }

    }

    /**
     * Shows 'V' plus the version name, and the user address with colons removed and uppercased,
     * e.g. 'aa:bb:cc' becomes 'AABBCC'; a null address shows empty text.
     */
    public final void updateVersionAndIp() {
        ServerInfo serverInfo = AppVersionUtils.getAppVersionInfo();
        String versionName = serverInfo.getVersionName();
        versionText.setText("V"+versionName);
        String ip = UserManager.getAddress();
        String upperCase = (ip != null ? ip.replace(":","") : "").toUpperCase(Locale.ENGLISH);
        ipAddressText.setText(upperCase);
    }

    @Override
    public void onVodTaskReady(Object task) {
        setVodTask((VodTask) task);
    }

    /**
     * Types 0, 2 and 3 open a dialog that must be confirmed; type 1 becomes a notice line after a
     * delay; a null message or any other type is ignored.
     */
    public final void handlePushMessage(MsgTypeBean msg) {
        if (msg!=null){
            switch (msg.getType()){
                case 0:
                    showBurnDialog(msg.getMsg());
                    break;
                case 1:
                    postTypedMessage(msg);
                    break;
                case 2:
                    showBurnDialog(msg.getMsg());
                    break;
                case 3:
                    showBurnDialog(msg.getMsg());
                    break;
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so it stays until the confirm button is pressed.
     */
    public final void showBurnDialog(String msg) {
        new BurnDialog(context)
                .setText(StringRes.noticeTitle)
                .setContentMessage(msg)
                .setPositiveButton(StringRes.confirm)
                .build()
                .setCancelable(false)
                .show();
    }

    /**
     * Queued with a 3000 ms delay; MessageHandler then shows the text and schedules the hide.
     */
    public final void postTypedMessage(MsgTypeBean msgTypeBean){
        Logger.error("--------msgTypeBean-------");
        Message mes = new Message();
        mes.what = 65553;
        mes.obj = msgTypeBean.getMsg();
        handler.sendMessageDelayed(mes,3000);
    }

    /**
     * Handles three message codes: 65553 shows the notice text, 65554 hides it and 65555 ends the
     * process. A cleared weak reference means the activity has been collected, and the message is
     * dropped.
     */
    public static class MessageHandler extends Handler {

        public WeakReference activityRef = null;

        public MessageHandler(Box360Activity activity) {
            activityRef = new WeakReference(activity);
        }

        public void handleMessage(Message msg) {
            final Box360Activity activity = (Box360Activity) activityRef.get();
            if (activity == null) {
                Logger.error("--------finish--------");
                return;
            }
            switch (msg.what) {
                case 65553://MESSAGE
                    Logger.error(msg.obj);
                    // A message without text is dropped, so a null notice never replaces the
                    // current one.
                    if (msg.obj == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.noticeText.setVisibility(View.VISIBLE);
                            activity.noticeText.setText(msg.obj.toString());
                            // Removing any pending hide restarts the 360000 ms (six minute) timer,
                            // so a newer notice stays visible for its full time.
                            activity.handler.removeMessages(65554);
                            activity.handler.sendEmptyMessageDelayed(65554, 360000);
                        }
                    });
                    break;
                case 65554://HIDE
                   // Runs directly on the handler's thread, the one that built the activity.
                   activity.noticeText.setVisibility(View.INVISIBLE);
                    activity.handler.removeMessages(65554);
                    break;
                case 65555:
                    System.exit(0);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Rejects null with a NullPointerException through Guava Preconditions.
     */
    public void setVodTask(VodTask vodTask) {
        this.vodTask = Preconditions.checkNotNull(vodTask);//判断对象是否为空

    }

    /**
     * Marks full screen at once, then, in a runnable posted to the player view, stretches the
     * container to MATCH_PARENT and tells the fragment. In TV mode it also drops the focus
     * highlighter and makes the home views unfocusable so focus cannot move onto them behind the
     * player; only type 'live' sets the fragment's pending live flag.
     */
    public final void startPlayer(String type) {
        currentType = type;
        fullScreen = true;
        TVApplication.getInstance().setFullScreen(true);
        settingsButton.setFocusable(false);
        playerView.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                );

                params.width =  ViewGroup.LayoutParams.MATCH_PARENT;
                params.height =  ViewGroup.LayoutParams.MATCH_PARENT;
                params.setMargins(0, 0, 0, 0);
                playerView.setLayoutParams(params);
                playerController.setFullScreen(true);
                // Phone mode keeps the highlighter and focusability as they are.
                if (phoneMode){
                    return;
                }
                if (focusHelper!=null){
                    focusHelper.release();
                    focusHelper.setVisible(false);
                    focusHelper = null;
                }
                setFocusableAll(false);

                if ("live".equals(type)) {
                playerController.setPendingFlag("live",true);
                }
            }
        });
    }

    /**
     * Same steps as startPlayer, except that the source text is set as the player title before the
     * fragment goes full screen.
     */
    public final void startPlayerWithSource(String source,String type){
        currentType = type;
        fullScreen = true;
        TVApplication.getInstance().setFullScreen(true);
        settingsButton.setFocusable(false);
        playerView.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                );

                params.width =  ViewGroup.LayoutParams.MATCH_PARENT;
                params.height =  ViewGroup.LayoutParams.MATCH_PARENT;
                params.setMargins(0, 0, 0, 0);
                playerView.setLayoutParams(params);
                playerController.setTitle(source);
                playerController.setFullScreen(true);
                if (phoneMode){
                    return;
                }
                if (focusHelper!=null){
                    focusHelper.release();
                    focusHelper.setVisible(false);
                    focusHelper = null;
                }
                setFocusableAll(false);

                if ("live".equals(type)) {
                    playerController.setPendingFlag("live",true);
                }
            }
        });
    }

    /**
     * Does nothing while the highlighter is released in full-screen TV mode.
     */
    public final void setFocusVisible(boolean visible){
        if (focusHelper!=null){
            focusHelper.setVisible(visible);
        }
    }

    /**
     * The settings button is not in this set; startPlayer and switchToTvMode change its
     * focusability separately.
     */
    public final void setFocusableAll(boolean focusable){
        homeButton.setFocusable(focusable);
        playerView.setFocusable(focusable);
        binding.menuLayout.groupButton4.setFocusable(focusable);
        binding.menuLayout.groupButton2.setFocusable(focusable);
        binding.menuLayout.groupButton3.setFocusable(focusable);
        binding.menuLayout.historyButton.setFocusable(focusable);
        categoryList.setFocusable(focusable);
    }

    /**
     * Reads the labels through context, so after onActivityResult swaps in the updated locale
     * context they show the new language.
     */
    public final void setupMenuTexts() {
        binding.menuLayout.menuLabelFirst.setText(context.getString(StringRes.menuTextFirst));
        binding.menuLayout.menuLabelSecond.setText(context.getString(StringRes.menuTextSecond));
        binding.menuLayout.menuLabelThird.setText(context.getString(StringRes.menuTextThird));
        binding.menuLayout.menuLabelFourth.setText(context.getString(StringRes.menuTextFourth));
        binding.menuLayout.menuLabelFifth.setText(context.getString(StringRes.menuTextFifth));
    }

    /**
     * Sends the current appType and comboId so the search screen can stay within the chosen combo.
     */
    public final void openSearch(){
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("type","type");
        intent.putExtra("appType",appType);
        intent.putExtra("comboId",comboId);
        startActivity(intent);
    }

    /**
     * Sends only the search key; appType and comboId are not passed.
     */
    public final void openSearchWithKey(String key){
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("searchKey",key);
        startActivity(intent);
    }

    public void unregisterScaleReceiver(){
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).unregisterReceiver(scaleReceiver);
    }

    /**
     * The menu shortcuts open fixed indexes 4, 2 and 3 of the raw server group list, not of
     * groupList, and do nothing before the first group load. A click on the player passes a null
     * type, so shrinking later returns focus to the player window.
     */
    @Override
    public void onClick(View v) {
        if (v.getId()==ResourceIds.searchButton){//搜索页
            openSearch();
        }else if (v.getId()==ResourceIds.playerContainer){//播放页
            startPlayer(null);
        }else if (v.getId()==ResourceIds.groupButton4){
            if (vodGroup!=null) openMovieList(vodGroup.getVodMovieGroupList().get(4));
        }else if (v.getId()==ResourceIds.groupButton2){
            if (vodGroup!=null) openMovieList(vodGroup.getVodMovieGroupList().get(2));
        }else if (v.getId()==ResourceIds.groupButton3){
            if (vodGroup!=null) openMovieList(vodGroup.getVodMovieGroupList().get(3));
        }else if (v.getId()==ResourceIds.historyButton){//历史
            openHistory();
        }
    }

    public final void openMovieList(VodMovieGroup movieGroup){
        Intent intent = new Intent(this, MovieListActivityCorex.class);
        intent.putExtra("VodGroup",vodGroup);
        intent.putExtra("movieGroup",movieGroup);
        intent.putExtra("comboId",comboId);
        intent.putExtra("appType",appType);
        startActivity(intent);
    }

    /**
     * Content transitions must be requested before setContentView. The intent extras are read
     * before initViews, which uses userBean and aboutUs, and phoneMode is decided before
     * setupListeners and initPushTask, which branch on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        Explode explode = new Explode();
        getWindow().setExitTransition(explode);
        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);



        context = this;
        Intent intent = this.getIntent();
        userBean =  (UserBean)intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs)intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean)intent.getSerializableExtra("pushBean");
        String update = this.getIntent().getStringExtra("installApp");
        installApp = update;
        appType = intent.getStringExtra("appType");


        // Phone mode needs both a non-TV device and a phone-sized screen; a tablet or a TV box
        // stays in TV mode.
        if (!DateCompare.isTvDevice(context) && DateCompare.isPhoneScreen(this)){
            Logger.error("----------进入手机模式----");
            phoneMode = true;
        }

        initViews();
        initFocusHelper();
        setupListeners();

        initPushTask();
        registerScaleReceiver();

        // The voice extra is handled after all setup, once the views, player fragment and receiver
        // exist.
        String stringExtra = intent.getStringExtra("voice");
        if (!TextUtils.isEmpty(stringExtra)){
            searchVoice(stringExtra);
        }
    }

    /**
     * 远程升级
     */
    public class UpdateThread extends Thread {

        public String url;

        public UpdateThread(String url) {
            this.url = url;
        }

        /**
         * Creates the download presenter on this worker thread and starts the download; progress
         * and results return through UpdateCallback, which posts its view changes with
         * runOnUiThread.
         */
        @Override
        public void run() {
            UpdateDownloadPresenter updateDownloadPresenter = new UpdateDownloadPresenter(context,new UpdateCallback() );
            updateDownloadPresenter.startDownload(url);
        }
    }

    /**
     * Receives download events: errors are only logged, progress updates the overlay bar, and
     * showUpdateInfo starts another download thread for the URL it receives.
     */
    public class UpdateCallback implements UpdateDownloadView{
        @Override
        public void onError(String msg) {
            Logger.error(msg);
        }

        @Override
        public void onException(Exception e) {
            Logger.error(e.toString());
        }

        @Override
        public void onFailure(String msg) {
            Logger.error(msg);
        }

        /**
         * The percentage is integer math on longs: progress 512 of total 2048 gives 51200 / 2048 =
         * 25%.
         */
        @Override
        public void showProgress(long total, long progress) {
            Logger.error(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateProgressView.setVisibility(View.VISIBLE);
                    updateProgressBar.setMax(total);
                    updateProgressBar.setProgress(progress);
                    updateProgressText.setText(getResources().getString(StringRes.downloading)+ progress*100 / total + "%");
                }
            });// 设置进度

        }

        @Override
        public void showUpdateInfo(String url) {
            // 检测到要更新
            UpdateThread thread = new UpdateThread(url);
            thread.start();
        }

        /**
         * Expects the download at Apk.apk in the app's internal files directory and opens the
         * system installer for it. From Android 7.0 on, the file is shared through FileProvider
         * with the authority package name plus '.fileProvider' and a read grant; older versions
         * use a plain file URI.
         */
        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateProgressView.setVisibility(View.GONE);
                    File apkFile = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // 跳到安装界面
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Android7.0之后不能使用file://类型的Uri，需要使用FileProvider的方式
                        // 第二个参数的值和 曾经在AndroidManifest.xml声明的provider标签的 android:authorities 一样
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
                        Logger.error("contentUri:"+contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

                    } else {
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Takes the current user from UserManager. When there is none, it asks for a refresh, lets the
     * callback fill userBean later, and returns without reporting the resume to TVApplication.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A forced landscape request is left in place; any other requested orientation is reset to
        // unspecified.
        if (getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        UserBean user = UserManager.getInstance().getUserBean();
        Logger.error(user);
        this.userBean = user;
        if (userBean==null){
            UserManager manager = UserManager.getInstance();
            manager.refresh();
            manager.setUserCallback(new UserManager.UserCallback(){
                @Override
                public void onUserLoaded(UserBean bean) {
                    userBean = bean;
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
     * Any matching broadcast expands the player with type '1'. That is not 'live', so after
     * shrinking in TV mode focus goes back to the player window.
     */
    public class PhoneScaleReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            startPlayer("1");
        }
    }

    /**
     * Stops what could still call back into the activity: the presenter, pending notice messages,
     * the clock timer, a visible loading dialog and the scale receiver; then the base class's
     * stopKeepServiceAndLogout runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        activeFlag = false;
        if (pushTask !=null)
            pushTask.release();
        handler.removeMessages(65553);
        handler.removeMessages(65554);
        if (clockTimer !=null)
            clockTimer.cancel();
        UserManager.setExited(true);

        if (loadingDialog!=null){
            if (loadingDialog.isShowing()){
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        unregisterScaleReceiver();
        stopKeepServiceAndLogout();

    }

    /**
     * Each listened view moves the highlight onto itself when it gains focus; losing focus does
     * nothing, because the next focused view moves the highlight.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == ResourceIds.searchButton) {
            if (hasFocus){
                moveFocusHighlight(homeButton, 1.0f, 10.0f);
            }
        }else if (v.getId() == ResourceIds.playerContainer) {
            if (hasFocus){
                moveFocusHighlight(playerView, 1.0f, 10.0f);
            }
        }else if (v.getId() == ResourceIds.groupButton4) {
            if (hasFocus){
                moveFocusHighlight(binding.menuLayout.groupButton4, 1.0f, 10.0f);
            }
        }else if (v.getId() == ResourceIds.groupButton2) {
            if (hasFocus){
                moveFocusHighlight(binding.menuLayout.groupButton2, 1.0f, 10.0f);
            }
        }else if (v.getId() == ResourceIds.groupButton3) {
            if (hasFocus){
                moveFocusHighlight(binding.menuLayout.groupButton3, 1.0f, 10.0f);
            }
        }else if (v.getId() == ResourceIds.historyButton) {
            if (hasFocus){
                moveFocusHighlight(binding.menuLayout.historyButton, 1.0f, 10.0f);
            }
        }else if(v.getId() == ResourceIds.settingsButton){
            if (hasFocus){
                moveFocusHighlight(settingsButton, 1.0f, 10.0f);
            }
        }
    }

    /**
     * Scales the view by zoomRadio on both axes with the given margin; it is a no-op while
     * focusHelper is null, as in full-screen TV mode.
     */
    public void moveFocusHighlight(View view,float zoomRadio,float margin) {
        if (focusHelper!=null) {
            focusHelper.moveTo(view, FocusManager.FocusParams.of(zoomRadio,zoomRadio,margin));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back is handled in order: a ready player consumes it through the fragment; else a
     * full-screen window shrinks; else the first press shows a toast and a second press within
     * 2000 ms exits. Example: presses at 0 ms and 1500 ms exit; at 0 ms and 2500 ms the second
     * only shows the toast again.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.debug("--------onKeyUp------------" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPlayerActive())
                return playerController.onBackKey(keyCode, event);
            if (fullScreen) {
                if (phoneMode){
                    switchToPhoneMode(true);
                }else {
                    switchToTvMode(true);
                }
                return true;
            }
            // 两秒内再次按返回键才退出
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                ToastUtil.show(getResources().getString(StringRes.pressAgainToExit),Toast.LENGTH_SHORT);
                lastBackTime = System.currentTimeMillis();
                return true;
            }
            // The fragment is told about back before exit so it can stop playback itself.
            playerController.onBackKey(keyCode, event);
            AppExitUtil.exit(this);
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Restores the small player rectangle from dimension resources, anchored to the parent's
     * top-left corner. In a runnable posted to the player view it rebuilds the highlighter and,
     * when asked, gives focus to the player; otherwise it makes the player unfocusable.
     */
    public final void switchToPhoneMode(boolean requestFocus){
        Logger.debug("---------手机小屏----------");
        TVApplication.getInstance().setFullScreen(false);
        fullScreen = false;
        Resources resources = TVApplication.getAppResources();


        int width = (int) resources.getDimension(ColorIds.playerWidth);
        int height = (int) resources.getDimension(ColorIds.playerHeight);
        int leftMargin = (int) resources.getDimension(ColorIds.playerLeft);
        int topMargin = (int) resources.getDimension(ColorIds.playerTop);
        Logger.debug("适配文件夹:"+TVApplication.getAppResources().getDimension(ColorIds.adaptFolder));
        Logger.debug("-----width:"+width+",height:"+height+",left:"+leftMargin+",top:"+topMargin);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, height);
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        // 0 is ConstraintLayout's PARENT_ID, so the margins are measured from the parent's left
        // and top edges.
        params.leftToLeft = 0;
        params.topToTop = 0;
        playerView.setLayoutParams(params);


        playerView.post(new Runnable() {
            @Override
            public void run() {
                initFocusHelper();
                playerController.setFullScreen(false);
                if (requestFocus){
                    playerView.setFocusable(true);
                    playerView.requestFocus();
                    setFocusVisible(true);
                }else {
                    playerView.setFocusable(false);
                }
            }
        });
    }

    /**
     * Same layout restore as phone mode, plus the settings button becomes focusable again. With
     * requestFocus, live playback returns focus to the first category after 20 ms and other types
     * return it to the player window; without it, as on first layout, focus is left alone.
     */
    public final void switchToTvMode(boolean requestFocus){

        DisplayMetrics displayMetrics = TVApplication.getAppResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        Logger.debug("适配文件夹:"+TVApplication.getAppResources().getDimension(ColorIds.adaptFolder));
        Logger.debug("width:"+width+",height:"+height+",density:"+ density);
        fullScreen = false;
        settingsButton.setFocusable(true);
        TVApplication.getInstance().setFullScreen(false);
        Resources resources = getResources();
        int leftMargin = (int) resources.getDimension(ColorIds.playerLeft);
        int topMargin = (int) resources.getDimension(ColorIds.playerTop);
        int width1 = (int) resources.getDimension(ColorIds.playerWidth);
        int height1 = (int) resources.getDimension(ColorIds.playerHeight);
        Logger.debug("-----width:"+width1+",height:"+height1+",left:"+leftMargin+",top:"+topMargin);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width1, height1);
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        params.leftToLeft = 0;
        params.topToTop = 0;
        playerView.setLayoutParams(params);
        // Forces a new layout pass so the smaller size takes effect before the posted focus steps
        // run.
        playerView.requestLayout();
        playerView.post(new Runnable() {
            @Override
            public void run() {
                initFocusHelper();
                playerController.setFullScreen(false);
                if (requestFocus){

                    setFocusableAll(true);
                    if ("live".equals(currentType)){
                        categoryList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                categoryList.setSelection(0);
                            }
                        }, 20);
                    }else {//恢复播放时将焦点返回播放窗口
                        playerView.requestFocus();
                        moveFocusHighlight(playerView, 1.0f, 10.0f);
                    }
                    setFocusVisible(true);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("c--onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("c--onStop");
    }

    /**
     * Acts only on request code 0 with RESULT_OK from the server screen: it swaps in the updated
     * locale context, shows a three-second loading dialog, redraws the day text and menu labels,
     * and reloads the combo groups.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("requestCode:"+requestCode+",resultCode:"+resultCode);
        if (requestCode==0&&resultCode==RESULT_OK){
            context = LocaleHelper.updateLocale(context);
            showLoadingDialog2();
            // Same format rule as initViews: a numeric day count gets the localized unit, any
            // other value is shown as is.
            dayText.setText(!TextUtils.isEmpty(userDay) && DateCompare.isNumeric(userDay) ? userDay+context.getString(StringRes.dayUnit) : userDay);
            setupMenuTexts();
            applyComboPackages();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dismissal is scheduled on the main looper after 3000 ms, whether or not the group reload has
     * finished.
     */
    public final void showLoadingDialog2(){
        loadingDialog = new LoadingDialog(this,context.getResources().getString(StringRes.loading),false);
        loadingDialog.show();
        new android.os.Handler(Looper.getMainLooper()).postDelayed(()->dismissLoadingDialog(),3000);
    }

    /**
     * A null bean is ignored. Only code 2000 handles the message list, in order; any other code is
     * logged.
     */
    public void onPushResult(PushBean pushBean) {
        if (pushBean==null){
            return;
        }
        if (pushBean.getCode()==2000){
            Logger.error("推送成功");
            Logger.error("pushBean"+pushBean.toString());
            List<MsgTypeBean> msglits = pushBean.getMsglits();
            for (MsgTypeBean mog:msglits){
                Logger.error("msglits:"+msglits.toString());
                handlePushMessage(mog);
            }
        }else {
            Logger.error("处理推送失败:"+pushBean.getCode());
        }
    }

    /**
     * Passes the push, about, user and appType data on so the catch-up screen has the same context
     * as this one.
     */
    public final void openCatchUp(){
        Intent intent = new Intent(this, PlaybackActivity.class);
        intent.putExtra("pushBean",pushBean);
        intent.putExtra("aboutUs",aboutUs);
        intent.putExtra("userBean",userBean);
        intent.putExtra("appType",appType);
        startActivity(intent);
    }
}
