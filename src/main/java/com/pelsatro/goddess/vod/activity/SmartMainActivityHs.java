/*
 * Runs the TV home screen for video on demand. onCreate reads the user, about, push, update-URL
 * and appType extras, binds the views, picks the visible tiles and brand text by package name,
 * starts a one-second timer for the date and network icon, and wires click and focus handling.
 * Once vodTaskHandler is set through onVodTaskReady, applyUserCombos and applyComboData fetch
 * server time and load the VOD groups. onVodGroupLoaded then requests recommended movies for
 * groups sorted -1, and onRecMovieLoaded hands them to refreshMovieList, which either opens the
 * group matching appType or fills the poster list. Top tiles open group, history, search,
 * settings, live or playback screens, and an optional background download installs a new APK
 * through FileProvider.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import log.Logger;
import util.NetworkUtil;
import util.TimeUtil;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.catchUpTV.activity.ItvConchPlayBackMainActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.view.dialog.LoadingDialog;
import com.pelsatro.goddess.publics.view.dialog.NoticeDialog;
import com.pelsatro.goddess.vod.model.Movie;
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

import app.adapter.BaseListAdapter;
import app.adapter.MovieAdapter3;
import app.callback.OnTimeListener;
import app.download.UpdateDownloadPresenter;
import app.res.BackgroundRes;
import app.res.DimenIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;

import compat.ResourceUtil;

import api.ApiFactory;

import toast.ToastUtil;

import date.DateCompare;

import user.UserManager;

import time.TimeInfo;
import request.VodRequestHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the VodCallback for the presenter, receiving the task handler, groups and recommended
 * movies. It is also the one click and focus listener shared by every top tile, so both handlers
 * dispatch on the view id.
 */
public class SmartMainActivityHs extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, VodCallback {
    /**
     * What-codes for messageHandler: 10010 shows a percentage, 10011 a no-content toast, 10012
     * only reads vodHelper, and 10015 puts wifiLevel back to zero.
     */
    private static final int MSG_RESERVED_1 = 10010;
    private static final int MSG_RESERVED_2 = 10011;
    private static final int MSG_RESERVED_3 = 10012;
    private static final int MSG_WIFI_LEVEL_RESET = 10015;
    public Context context;
    public String appType;
    public ExitReceiver receiver;
    public LoadingDialog loadingDialog;
    public FocusManager focusManager;

    public TextView dateTextView;
    public TextView timeTextView;
    public TextView titleTextView;
    public TextView brandNameView;
    public TextView userNameView;
    public TextView expiryView;
    public ImageView wifiIconView;
    public MarqueeText marqueeText;
    public TextView statusTextView;
    public TextView progressTextView;
    public TextView searchView;
    public TvRecyclerView movieRecyclerView;
    public RelativeLayout topBarLayout;
    public FrameLayout searchFrame;
    public FrameLayout historyFrame;
    public FrameLayout collectFrame;
    public FrameLayout playbackFrame;
    public FrameLayout liveFrame;
    public FrameLayout firstGroupFrame;
    public FrameLayout secondGroupFrame;
    public FrameLayout thirdGroupFrame;
    public FrameLayout fourthGroupFrame;
    public FrameLayout fifthGroupFrame;
    public FrameLayout settingsFrame;
    public ImageView searchIconView;
    public ImageView historyIconView;
    public ImageView collectIconView;
    public ImageView playbackIconView;
    public ImageView liveIconView;
    public ImageView settingsIconView;
    public TextView searchLabel;
    public TextView historyLabel;
    public TextView liveLabel;
    public TextView secondGroupLabel;
    public TextView firstTabLabel;
    public TextView thirdTabLabel;
    public TextView fourthGroupLabel;
    public TextView fifthTabLabel;
    public Timer refreshTimer;
    public VodPresenter vodExecutor;
    public VodTask vodTaskHandler;
    public RelativeLayout downloadLayout;
    public RoundCornerProgressBar downloadProgressBar;
    public TextView downloadPercentView;
    /**
     * Raw list of Movie items. onRecMovieLoaded swaps the reference, and refreshMovieList hands
     * the same list to the adapter, so item-click positions index straight into it.
     */
    public List movieList = new ArrayList();
    /**
     * Raw list of VodMovieGroup. The five group tiles map to indices 1 through 5 and
     * openSelectedGroup uses the same indices, so index 0 is reached by neither path.
     */
    public List movieGroups = new ArrayList();
    public VodRequestHelper vodHelper;
    public int selectedIndex = -1;
    public int wifiLevel = 0;
    /**
     * Update download URL from the launching intent; when it is null, initVodTask starts no
     * UpdateCheckThread.
     */
    public String installApp = null;
    /**
     * Set at creation for one package name only. While true, refreshMovieList opens the appType
     * group instead of showing the list and the home background stays hidden; openMovieGroup
     * clears it.
     */
    public boolean homeVisible = false;
    /**
     * Reported through isActive() and cleared in onDestroy, so callers can tell the screen is
     * gone.
     */
    public boolean isActivityActive = true;
    public UserBean userBean;
    public AboutUs aboutUs;
    public PushBean pushBean;
    /**
     * Combo id taken from the last type-1 combo passed to applyComboData; it is sent with group
     * and movie loads and to the list and search screens.
     */
    public int comboId = 0;
    /**
     * Style handed to MovieAdapter3; refreshMovieList forces it to 3 before each rebuild.
     */
    public int adapterStyle = 1;
    /**
     * Time of the last back press that showed the exit toast; starting at zero means the first
     * press always shows the toast.
     */
    public long lastBackPressTime = 0L;
    /**
     * Bound to the looper of the thread that builds the activity. The callback returns false, so
     * Handler's own handleMessage also runs, and that does nothing here.
     */
    public final android.os.Handler messageHandler = new android.os.Handler(Looper.myLooper(), new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SmartMainActivityHs.MSG_RESERVED_1:
                    getProgressTextView(SmartMainActivityHs.this).setVisibility(View.VISIBLE);
                    // Integer percentage from arg1 and arg2, with arg2 as a non-zero total. For
                    // example, arg1 30 and arg2 120 give 30*100/120 = 25, shown as "label:25%".
                    // Multiplying before dividing keeps small fractions from truncating to 0.
                    getProgressTextView(SmartMainActivityHs.this).setText(getResources().getString(StringRes.progressLabel) + ":" + msg.arg1 * 100 / msg.arg2 + "%");
                    break;
                case SmartMainActivityHs.MSG_RESERVED_2:
                    ToastUtil.show(getResources().getString(StringRes.noContent), 0);
                    break;
                case SmartMainActivityHs.MSG_RESERVED_3:
                    getVodHelper();
                    break;
                // Logs the "ylUrl" string from the message bundle and does nothing else with it.
                case 10014:
                    Bundle bundle = msg.getData();
                    String url = bundle.getString("ylUrl");
                    Logger.log("有新版本：" + url);
                    break;
                case SmartMainActivityHs.MSG_WIFI_LEVEL_RESET:
                    setWifiLevelFrom(SmartMainActivityHs.this, 0);
                    break;
                case 10017:
                    ToastUtil.show(getResources().getString(StringRes.notice), 0);
                    break;
            }

            return false;
        }
    });
    /**
     * Kept as one shared instance so attachScrollListener can remove it from the old recycler
     * before adding it to a new one; both callbacks are empty.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    };
    /**
     * The recycler that currently holds scrollListener, or null before the first
     * attachScrollListener call.
     */
    public RecyclerView attachedRecyclerView;

    /**
     * Static forwarders used by the anonymous and inner classes below. Each one reads, writes or
     * calls the matching member on the instance it is given, with no further logic.
     */
    public static void setWifiLevelFrom(SmartMainActivityHs smartMainActivityHs, int wifiLevel) {
        smartMainActivityHs.wifiLevel = wifiLevel;
    }

    public static void updateNetworkIconFrom(SmartMainActivityHs smartMainActivityHs) {
        smartMainActivityHs.updateNetworkIcon();
    }

    public static void refreshDateTextFrom(SmartMainActivityHs smartMainActivityHs) {
        smartMainActivityHs.updateDateText();
    }

    public static void openMovieDetailFrom(SmartMainActivityHs smartMainActivityHs, Movie movie) {
        smartMainActivityHs.openMovieDetail(movie);
    }

    public static void openMovieGroupFrom(SmartMainActivityHs smartMainActivityHs, VodMovieGroup vodMovieGroup) {
        smartMainActivityHs.openMovieGroup(vodMovieGroup);
    }

    public static void launchActivityFrom(SmartMainActivityHs smartMainActivityHs, Class cls, String str) {
        smartMainActivityHs.startPlayerActivity(cls, str);
    }

    public static void openFromDialog(SmartMainActivityHs smartMainActivityHs, String str) {
        smartMainActivityHs.gotoLogin(str);
    }

    public static String getAppType(SmartMainActivityHs smartMainActivityHs) {
        return smartMainActivityHs.appType;
    }

    public static int getAdapterStyle(SmartMainActivityHs smartMainActivityHs) {
        return smartMainActivityHs.adapterStyle;
    }

    public static int getComboId(SmartMainActivityHs smartMainActivityHs) {
        return smartMainActivityHs.comboId;
    }

    public static Context getContext(SmartMainActivityHs smartMainActivityHs) {
        return smartMainActivityHs.context;
    }

    public static TextView getDateTextView(SmartMainActivityHs smartMainActivityHs) {
        return smartMainActivityHs.dateTextView;
    }

    public static boolean isHomeVisible(SmartMainActivityHs smartMainActivityHs) {
        return smartMainActivityHs.homeVisible;
    }

    public static FocusManager getFocusManager(SmartMainActivityHs smartMainActivityHs) {
        return smartMainActivityHs.focusManager;
    }

    /**
     * Used by the item-click handler to fetch the Movie at the clicked adapter position.
     */
    public static List getMovieList7(SmartMainActivityHs smartMainActivityHs) {
        return smartMainActivityHs.movieList;
    }

    public static TextView getProgressTextView(SmartMainActivityHs smartMainActivityHs) {
        return smartMainActivityHs.progressTextView;
    }

    public static VodTask getVodTaskHandler(SmartMainActivityHs smartMainActivityHs) {
        return smartMainActivityHs.vodTaskHandler;
    }

    public static RelativeLayout getDownloadLayout(SmartMainActivityHs smartMainActivityHs) {
        return smartMainActivityHs.downloadLayout;
    }

    public static TextView getDownloadPercentView(SmartMainActivityHs smartMainActivityHs) {
        return smartMainActivityHs.downloadPercentView;
    }

    public static TvRecyclerView getMovieRecyclerView(SmartMainActivityHs smartMainActivityHs) {
        return smartMainActivityHs.movieRecyclerView;
    }

    public static RoundCornerProgressBar getDownloadProgressBar(SmartMainActivityHs smartMainActivityHs) {
        return smartMainActivityHs.downloadProgressBar;
    }

    public static FrameLayout getSearchFrame(SmartMainActivityHs smartMainActivityHs) {
        return smartMainActivityHs.searchFrame;
    }

    public static List getGroupList(SmartMainActivityHs smartMainActivityHs) {
        return smartMainActivityHs.movieGroups;
    }

    public static ImageView getWifiIconView(SmartMainActivityHs smartMainActivityHs) {
        return smartMainActivityHs.wifiIconView;
    }

    public static void setAdapterStyleFrom(SmartMainActivityHs smartMainActivityHs, int adapterStyle) {
        smartMainActivityHs.adapterStyle = adapterStyle;
    }

    /**
     * Checks connections in a fixed order (ethernet, mobile, other, Wi-Fi), and the first match
     * chooses the icon. When none matches, the ethernet icon is shown too. The refresh timer calls
     * this from its background thread, so every icon change is posted with runOnUiThread.
     */
    private void updateNetworkIcon() {
        if (NetworkUtil.isEthernetConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getWifiIconView(SmartMainActivityHs.this).setImageResource(BackgroundRes.networkEthernet);
                }
            });

        } else if (NetworkUtil.isMobileConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getWifiIconView(SmartMainActivityHs.this).setImageResource(BackgroundRes.networkMobile);
                }
            });
        } else if (NetworkUtil.isOtherNetworkConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getWifiIconView(SmartMainActivityHs.this).setImageResource(BackgroundRes.networkOther);
                }
            });
        } else if (isWifiConnected(this)) {
            // The Wi-Fi level is computed here, on the calling thread, from the current RSSI. With
            // 5 levels the result falls in 0 to 4, the same range updateWifiSignalIcon handles.
            final int signalStrength = WifiManager.calculateSignalLevel(((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo().getRssi(), 5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateWifiSignalIcon(signalStrength);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getWifiIconView(SmartMainActivityHs.this).setImageResource(BackgroundRes.networkEthernet);
                }
            });
        }
    }

    /**
     * Ignores every combo whose type is not 1. For type 1 it stores the id both here and in
     * TVApplication. When appType is "globallive" it launches the player and finishes this screen
     * instead of loading groups.
     */
    private void applyComboData(UserDataBean userDataBean) {
        if (userDataBean.getComboType() == 1) {
            comboId = userDataBean.getComboId();
            TVApplication.setComboId(comboId);
            Logger.log("套餐" + userDataBean);
            if ("globallive".equals(appType)) {
                startPlayerActivity(IjkVideoPlayerActivity.class, null);
                finish();
                return;
            }

            // The group load needs a TimeInfo, so server time is fetched first and the load runs
            // in its callback. getComboId reads the field when the callback runs, so a later
            // applyComboData call in the same loop can change the id used.
            vodTaskHandler.requestTime(new OnTimeListener() {
                @Override
                public void onTime(TimeInfo timeInfo) {
                    getVodTaskHandler(SmartMainActivityHs.this).loadVodGroup(timeInfo, getComboId(SmartMainActivityHs.this));
                }
            });
        }
    }

    /**
     * The date string is built on the calling thread (the timer thread), and only the setText call
     * is posted to the UI thread.
     */
    private void updateDateText() {
        final String date = TimeUtil.getDate();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getDateTextView(SmartMainActivityHs.this).setText(date);
            }
        });
    }

    /**
     * Registers this activity as the click and focus listener for all eleven tiles, sets up the
     * search field, queues the first focus, and installs the poster list's selection, click, focus
     * and edge-key handlers.
     */
    private void setupListeners() {
        searchFrame.setOnClickListener(this);
        historyFrame.setOnClickListener(this);
        collectFrame.setOnClickListener(this);
        searchView.setOnClickListener(this);
        liveFrame.setOnClickListener(this);
        playbackFrame.setOnClickListener(this);
        firstGroupFrame.setOnClickListener(this);
        secondGroupFrame.setOnClickListener(this);
        fourthGroupFrame.setOnClickListener(this);
        thirdGroupFrame.setOnClickListener(this);
        settingsFrame.setOnClickListener(this);
        fifthGroupFrame.setOnClickListener(this);
        searchFrame.setOnFocusChangeListener(this);
        historyFrame.setOnFocusChangeListener(this);
        collectFrame.setOnFocusChangeListener(this);
        liveFrame.setOnFocusChangeListener(this);
        playbackFrame.setOnFocusChangeListener(this);
        firstGroupFrame.setOnFocusChangeListener(this);
        secondGroupFrame.setOnFocusChangeListener(this);
        fourthGroupFrame.setOnFocusChangeListener(this);
        thirdGroupFrame.setOnFocusChangeListener(this);
        settingsFrame.setOnFocusChangeListener(this);
        fifthGroupFrame.setOnFocusChangeListener(this);
        searchView.setFocusableInTouchMode(true);
        searchView.setFocusable(true);
        // Two seconds after setup, the search tile takes focus and gets the focus frame, so no
        // tile carries the frame before that.
        searchFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSearchFrame(SmartMainActivityHs.this).requestFocus();
                applyFocusScale(getSearchFrame(SmartMainActivityHs.this), 1.0F, 10.0F);
            }
        }, 2000L);
        // Attaches the shared scroll listener to the poster list through attachScrollListener, so
        // it is registered on one recycler at a time.
        attachScrollListener(movieRecyclerView);
        movieRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                Logger.log("onItemSelected=" + position);
                // Draws the focus frame on the newly selected poster through applyFocusScale.
                applyFocusScale(itemView, 1.0F, 5.0F);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Logger.log("点击" + position);
                // The position is used directly on movieList. This lines up because
                // refreshMovieList gives the adapter that same list.
                Movie movie = (Movie) getMovieList7(SmartMainActivityHs.this).get(position);
                openMovieDetailFrom(SmartMainActivityHs.this, movie);
            }
        });
        movieRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // hasFocus() on the recycler is true when it or any child holds focus. The frame
                // is shown only when both that and the callback flag are true.
                boolean hasChildFocus = getMovieRecyclerView(SmartMainActivityHs.this).hasFocus();
                if (hasChildFocus && hasFocus) {
                    // 容器或其子元素获得焦点
                    getFocusManager(SmartMainActivityHs.this).setVisible(true);
                } else {
                    // 容器及其所有子元素都失去焦点
                    Logger.log("recyclerViewTVImage 没有焦点了");
                }
            }
        });
        // Handles D-pad keys pressed at the list edge, and only the first press of each key, since
        // repeat count 0 filters held keys. Down at the bottom edge hides the focus frame. Right
        // is consumed by returning true, so focus stays in the list. Every other case returns
        // false for default handling.
        movieRecyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getRepeatCount() == 0) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        //表示滑动到最后一行了
                        Logger.log("=============到下边缘==================");
                        getFocusManager(SmartMainActivityHs.this).setVisible(false);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        Logger.log("=============到上边缘==================");
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * The presenter is created even when offline. Without a network the method only shows a toast;
     * it loads no combos and starts no update check, and nothing here retries later.
     */
    private void initVodTask() {
        vodExecutor = new VodPresenter(ApiFactory.create(this.getApplicationContext()), this);
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            applyUserCombos();
            if (this.installApp != null) {
                // The update download runs on its own thread so it does not block onCreate.
                new UpdateCheckThread(this.installApp).start();
            }
        } else {
            ToastUtil.show(getResources().getString(StringRes.networkUnavailable), 0);
        }
    }

    public final void reserveLayout() {
    }

    private void initPlaceholder() {
    }

    /**
     * Applies each user-data entry by its combo name. A name without "-" is always applied, and a
     * name with "-" is applied only when the piece after the first "-" equals "glbvods". For
     * example, "pkg-glbvods" and "pkg-glbvods-x" are applied, "pkg-live" is skipped, and "pkg" is
     * applied.
     */
    private void applyUserCombos() {
        if (userBean.getUserData() == null) {
            Logger.log("----------------->>获取内容失败！！！");
        } else {
            Iterator iterator = this.userBean.getUserData().iterator();

            while (iterator.hasNext()) {
                UserDataBean userDataBean = (UserDataBean) iterator.next();
                if (userDataBean.getComboName().contains("-")) {
                    String s = userDataBean.getComboName().split("-")[1];
                    if ("glbvods".equals(s)) {
                        Logger.log("进入套餐" + userDataBean.getComboName());
                        applyComboData(userDataBean);
                    }
                } else {
                    applyComboData(userDataBean);
                }
            }
        }

    }

    @Override
    public void showError(String message) {

    }

    /**
     * Builds the focus frame manager once, on the mainRoot view, then binds every view field.
     * After that it picks branding by package name, fills in the expiry text, starts the refresh
     * timer and registers the exit receiver.
     */
    private void initViews() {
        if (this.focusManager == null) {
            this.focusManager = new FocusManager.FocusManagerBuilder()
                    .asColor().borderColor(ResourceUtil.getColor(context, DimenIds.dimenItemY)).borderWidth(1, 3.0F)
                    .shadowColor(ResourceUtil.getColor(context, DimenIds.dimenItemUpperC)).shadowWidth(1, 2.0F).build(this, (ViewGroup) findViewById(ResourceIds.mainRoot));
        }
        this.brandNameView = (TextView) this.findViewById(ResourceIds.brandName);
        this.searchFrame = (FrameLayout) this.findViewById(ResourceIds.searchFrame);
        this.historyFrame = (FrameLayout) this.findViewById(ResourceIds.historyFrame);
        this.collectFrame = (FrameLayout) this.findViewById(ResourceIds.collectFrame);
        this.playbackFrame = (FrameLayout) this.findViewById(ResourceIds.playbackFrame);
        this.firstGroupFrame = (FrameLayout) this.findViewById(ResourceIds.firstGroupFrame);
        this.liveFrame = (FrameLayout) this.findViewById(ResourceIds.liveFrame);
        this.secondGroupFrame = (FrameLayout) this.findViewById(ResourceIds.secondGroupFrame);
        this.fourthGroupFrame = (FrameLayout) this.findViewById(ResourceIds.fourthGroupFrame);
        this.thirdGroupFrame = (FrameLayout) this.findViewById(ResourceIds.thirdGroupFrame);
        this.settingsFrame = (FrameLayout) this.findViewById(ResourceIds.settingsFrame);
        this.fifthGroupFrame = (FrameLayout) this.findViewById(ResourceIds.fifthGroupFrame);
        this.searchIconView = (ImageView) this.findViewById(ResourceIds.searchIcon);
        this.historyIconView = (ImageView) this.findViewById(ResourceIds.historyIcon);
        this.collectIconView = (ImageView) this.findViewById(ResourceIds.collectIcon);
        this.settingsIconView = (ImageView) this.findViewById(ResourceIds.settingsIcon);
        this.liveIconView = (ImageView) this.findViewById(ResourceIds.liveIcon);
        this.playbackIconView = (ImageView) this.findViewById(ResourceIds.playbackIcon);
        this.searchLabel = (TextView) this.findViewById(ResourceIds.searchLabel);
        this.historyLabel = (TextView) this.findViewById(ResourceIds.historyLabel);
        this.liveLabel = (TextView) this.findViewById(ResourceIds.liveLabel);
        this.secondGroupLabel = (TextView) this.findViewById(ResourceIds.secondGroupLabel);
        this.fourthGroupLabel = (TextView) this.findViewById(ResourceIds.fourthGroupLabel);
        this.firstTabLabel = (TextView) this.findViewById(ResourceIds.firstTabLabel);
        this.thirdTabLabel = (TextView) this.findViewById(ResourceIds.thirdTabLabel);
        this.fifthTabLabel = (TextView) this.findViewById(ResourceIds.fifthTabLabel);
        this.wifiIconView = (ImageView) this.findViewById(ResourceIds.wifiIcon);
        this.dateTextView = (TextView) this.findViewById(ResourceIds.dateText);
        this.titleTextView = (TextView) this.findViewById(ResourceIds.titleText);
        this.timeTextView = (TextView) this.findViewById(ResourceIds.timeText);
        this.marqueeText = (MarqueeText) this.findViewById(ResourceIds.marqueeText);
        this.statusTextView = (TextView) this.findViewById(ResourceIds.statusText);
        this.progressTextView = (TextView) this.findViewById(ResourceIds.progressText);
        this.searchView = (TextView) this.findViewById(ResourceIds.searchView);
        this.movieRecyclerView = (TvRecyclerView) this.findViewById(ResourceIds.movieRecyclerView);
        this.downloadLayout = (RelativeLayout) this.findViewById(ResourceIds.downloadLayout);
        this.downloadProgressBar = (RoundCornerProgressBar) this.findViewById(ResourceIds.downloadProgressBar);
        this.downloadPercentView = (TextView) this.findViewById(ResourceIds.downloadPercent);
        this.userNameView = (TextView) this.findViewById(ResourceIds.userName);
        this.expiryView = (TextView) this.findViewById(ResourceIds.expiry);
        this.topBarLayout = (RelativeLayout) this.findViewById(ResourceIds.topBar);
        this.topBarLayout.setVisibility(View.VISIBLE);
        // Each package-name branch sets the brand text and shows or hides the live, playback,
        // fifth-group and settings tiles. Most branches end by showing the user's alias.
        if ("com.pelsatro.smart".equals(getPackageName())) {
            this.userNameView.setText("");
            brandNameView.setText("SmartTV");
            this.liveFrame.setVisibility(View.VISIBLE);
            this.playbackFrame.setVisibility(View.GONE);
        } else if ("com.pelsatro.global.box".equals(getPackageName())) {
            this.userNameView.setText("");
            brandNameView.setText("精彩影院");
            this.liveFrame.setVisibility(View.GONE);
            this.playbackFrame.setVisibility(View.GONE);
        } else if ("com.pelsatro.dreambox".equals(getPackageName())) {
            this.userNameView.setText("");
            brandNameView.setText(context.getString(StringRes.dreamboxTitle));
            this.liveFrame.setVisibility(View.GONE);
            this.playbackFrame.setVisibility(View.GONE);
        } else if ("com.pelsatro.smartgl".equals(getPackageName())) {
            this.userNameView.setText("");
            brandNameView.setText(context.getString(StringRes.smartglTitle));
            this.playbackFrame.setVisibility(View.GONE);
            this.fifthGroupFrame.setVisibility(View.GONE);
            this.settingsFrame.setVisibility(View.VISIBLE);

            User user = UserManager.getUser();
            // Shows the alias, or the user ID when the alias is null.
            this.userNameView.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        } else if ("com.pelsatro.global.mobile".equals(getPackageName())) {
            this.userNameView.setText("");
            brandNameView.setText(context.getString(StringRes.globalMobileTitle));
            this.playbackFrame.setVisibility(View.VISIBLE);
            this.fifthGroupFrame.setVisibility(View.VISIBLE);
            this.settingsFrame.setVisibility(View.VISIBLE);

            User user = UserManager.getUser();
            this.userNameView.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        } else if ("com.pelsatro.beetv".equals(getPackageName())) {
            this.userNameView.setText("");
            brandNameView.setText(context.getString(StringRes.beetvTitle));
            this.playbackFrame.setVisibility(View.VISIBLE);
            this.fifthGroupFrame.setVisibility(View.VISIBLE);
            this.settingsFrame.setVisibility(View.VISIBLE);
            this.expiryView.setVisibility(View.GONE);
            User user = UserManager.getUser();
            this.userNameView.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        } else {
            brandNameView.setText("");
            this.liveFrame.setVisibility(View.GONE);
            this.playbackFrame.setVisibility(View.GONE);

            User user = UserManager.getUser();
            this.userNameView.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        }
        //设置有效期
        if (userBean != null) {
            String userDay = "";
            if (userBean.getUserData() != null) {
                // Only the first user-data entry supplies the day value.
                UserDataBean userDataBean = (UserDataBean) userBean.getUserData().get(0);
                userDay = userDataBean.getUserDay();
            }
            // An empty day is written as is. A non-empty day gets the day suffix appended only
            // when DateCompare.isExpired returns true.
            if (TextUtils.isEmpty(userDay)) {
                expiryView.setText(userDay);
            } else {
                if (DateCompare.isExpired(userDay)) {
                    expiryView.setText(userDay + getResources().getString(StringRes.daySuffix));
                } else {
                    expiryView.setText(userDay);
                }
            }

            //配置信息
            String daytime = aboutUs.getDaytime();
            Logger.debug("--------about-----" + daytime);
            if (DateCompare.shouldShowExpiry(userDay, daytime)) {
                expiryView.setVisibility(View.VISIBLE);
            } else {
                expiryView.setVisibility(View.GONE);
            }
        }
        //设置时间刷新
        this.refreshTimer = new Timer();
        this.refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                refreshDateTextFrom(SmartMainActivityHs.this);
                if (NetworkUtil.isNetworkAvailable(SmartMainActivityHs.getContext(SmartMainActivityHs.this))) {
                    updateNetworkIconFrom(SmartMainActivityHs.this);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When no network is available, the icon is set from the
                            // DimenIds.dimenItemUpperA resource id.
                            getWifiIconView(SmartMainActivityHs.this).setImageResource(DimenIds.dimenItemUpperA);
                        }
                    });
                }
            }
        }, 5000L, 1000L);
        // The receiver is kept in a field so onDestroy can unregister it.
        this.registerFinishReceiver();
    }


    /**
     * Compares the type of the active network, read from the application instance, with
     * networkType; the context parameter is not used. Returns false when there is no active
     * network.
     */
    public static boolean isNetworkType(Context context, int networkType) {
        ConnectivityManager cm = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == networkType;
    }

    /**
     * 判断当前连接的网络是否是WiFi
     */
    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Maps levels 0 through 4 to their icons; any other value leaves the icon unchanged.
     */
    public void updateWifiSignalIcon(int signalStrength) {
        if (signalStrength != 0) {
            if (signalStrength != 1) {
                if (signalStrength != 2) {
                    if (signalStrength != 3) {
                        if (signalStrength == 4) {
                            this.wifiIconView.setImageResource(BackgroundRes.wifiLevel4);
                        }
                    } else {
                        this.wifiIconView.setImageResource(BackgroundRes.wifiLevel3);
                    }
                } else {
                    this.wifiIconView.setImageResource(BackgroundRes.wifiLevel2);
                }
            } else {
                this.wifiIconView.setImageResource(BackgroundRes.wifiLevel1);
            }
        } else {
            System.out.println("----wifi=" + signalStrength);
            this.wifiIconView.setImageResource(BackgroundRes.wifiLevel0);
        }

    }


    /**
     * Passes scaleX as both the first and the second argument to FocusParams.get and scaleY as the
     * third. Does nothing when focusManager is null.
     */
    public void applyFocusScale(View itemView, float scaleX, float scaleY) {
        if (this.focusManager != null) {
            this.focusManager.onFocus(itemView, FocusManager.FocusParams.get(scaleX, scaleX, scaleY));
        }
    }

    public VodRequestHelper getVodHelper() {
        return this.vodHelper;
    }

    /**
     * Maps the first through fifth group tiles to movieGroups indices 1 through 5. When the list
     * is too short, it posts the no-content toast instead. For example, with 3 groups (indices 0
     * to 2), the third tile checks 3 <= 3 and shows the toast. History opens with a null name and
     * favorites with "collect".
     */
    private void openEntryForView(View view) {
        int viewId = view.getId();
        if (viewId == ResourceIds.firstGroupFrame) {
            if (this.movieGroups.size() <= 1) {
                messageHandler.sendEmptyMessage(MSG_RESERVED_2);
            } else {
                this.openMovieGroup((VodMovieGroup) this.movieGroups.get(1));
            }
        } else if (viewId == ResourceIds.secondGroupFrame) {
            if (this.movieGroups.size() <= 2) {
                messageHandler.sendEmptyMessage(MSG_RESERVED_2);
            } else {
                this.openMovieGroup((VodMovieGroup) this.movieGroups.get(2));
            }
        } else if (viewId == ResourceIds.thirdGroupFrame) {
            if (this.movieGroups.size() <= 3) {
                messageHandler.sendEmptyMessage(MSG_RESERVED_2);
            } else {
                this.openMovieGroup((VodMovieGroup) this.movieGroups.get(3));
            }
        } else if (viewId == ResourceIds.fourthGroupFrame) {
            if (this.movieGroups.size() <= 4) {
                messageHandler.sendEmptyMessage(MSG_RESERVED_2);
            } else {
                this.openMovieGroup((VodMovieGroup) this.movieGroups.get(4));
            }
        } else if (viewId == ResourceIds.fifthGroupFrame) {
            if (this.movieGroups.size() <= 5) {
                messageHandler.sendEmptyMessage(MSG_RESERVED_2);
            } else {
                this.openMovieGroup((VodMovieGroup) this.movieGroups.get(5));
            }
        } else if (viewId == ResourceIds.historyFrame) {
            this.openHistory(null);
        } else if (viewId == ResourceIds.collectFrame) {
            this.openHistory("collect");
        }

    }

    @Override
    public void hideMovieList() {
        // Called through VodCallback; hides the poster list.
        movieRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onVodGroupLoaded(VodGroup groups) {
        // Empties the previous list and then replaces the reference with the incoming one, so
        // earlier references to movieGroups see an empty list.
        if (this.movieGroups.size() >= 1) {
            this.movieGroups.clear();
        }
        if (groups.getVodMovieGroupList() != null) {
            this.movieGroups = groups.getVodMovieGroupList();
            for (int i = 0; i < groups.getVodMovieGroupList().size(); i++) {
                // Declared final so the time callback can capture this loop's group.
                final VodMovieGroup movieGroup = groups.getVodMovieGroupList().get(i);
                // A group sort of -1 triggers a recommended-movie load. That load uses the group's
                // first string, the current comboId and the fixed arguments 0 and 10.
                if (movieGroup.getGroupSort() == -1) {
                    Logger.log("==============" + movieGroup.getGroupSort());
                    vodTaskHandler.requestTime(new OnTimeListener() {
                        @Override
                        public void onTime(TimeInfo timeInfo) {
                            getVodTaskHandler(SmartMainActivityHs.this).loadRecMovies(timeInfo, movieGroup.getStrings()[0], comboId, 0, 10);
                        }
                    });
                }
            }
        }

    }

    public void setVodTaskHandler(VodTask vodTaskHandler) {
        // Guava's checkNotNull throws NullPointerException for null, so this setter never stores
        // null.
        this.vodTaskHandler = Preconditions.checkNotNull(vodTaskHandler);
    }

    /**
     * When homeVisible is set, opens the group for appType and hides the list. Otherwise it
     * rebuilds a MovieAdapter3 over movieList on the UI thread, with the style forced to 3, and
     * hides the list when movieList is empty.
     */
    private void refreshMovieList() {
        if (this.homeVisible) {
            this.openSelectedGroup();
            this.movieRecyclerView.setVisibility(View.GONE);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.log(movieList);
                    Logger.log("加载2");
                    adapterStyle = 3;
                    if (movieList.size() == 0) {
                        movieRecyclerView.setVisibility(View.GONE);
                    } else {
                        movieRecyclerView.setVisibility(View.VISIBLE);
                    }
                    //设置间距
                    movieRecyclerView.setSpacingWithMargins(0, 15);
                    //设置适配器
                    BaseListAdapter adapter = new MovieAdapter3(TVApplication.getInstance(), adapterStyle);
                    adapter.setItems(movieList);
                    movieRecyclerView.setAdapter(adapter);
                    // Keeps the selected poster centered as the D-pad moves through the list.
                    movieRecyclerView.setSelectedItemAtCentered(true);
                }
            });
        }

    }

    /**
     * Does nothing when given the recycler already attached. Otherwise it moves scrollListener
     * from the previous recycler to this one, so it is never registered on two at once.
     */
    public void attachScrollListener(RecyclerView recyclerView) {
        if (attachedRecyclerView != recyclerView) {
            if (attachedRecyclerView != null) {
                attachedRecyclerView.removeOnScrollListener(this.scrollListener);
            }

            recyclerView.addOnScrollListener(this.scrollListener);
            this.attachedRecyclerView = recyclerView;
        }
    }

    @Override
    public void onRecMovieLoaded(RecMovie recMovies) {
        // A null result only hides the list; it does not refresh.
        if (recMovies == null) {
            movieRecyclerView.setVisibility(View.GONE);
        } else {
            // With code "4040" a failure toast is shown, the previous movieList is kept, and the
            // list is still refreshed with it.
            if (recMovies.getCode().equals("4040")) {
                ToastUtil.show("加载失败", 0);
            } else {
                movieList = recMovies.getMovies().getMovieList();
            }
            refreshMovieList();
        }

    }

    public final void openSearchEntry() {
    }

    /**
     * Forwards the user, about, push and appType extras to the catch-up playback screen.
     */
    private void openPlaybackActivity() {
        Intent intent = new Intent(this, ItvConchPlayBackMainActivity.class);
        intent.putExtra("userBean", this.userBean);
        intent.putExtra("aboutUs", this.aboutUs);
        intent.putExtra("pushBean", this.pushBean);
        intent.putExtra("appType", this.appType);
        startActivity(intent);
    }

    /**
     * historygroup becomes the "name" extra: null for the history tile, "collect" for the
     * favorites tile.
     */
    private void openHistory(String historygroup) {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", this.appType);
        intent.putExtra("name", historygroup);
        startActivity(intent);
    }

    /**
     * Opens the movie detail screen with the "class" extra set to "home".
     */
    private void openMovieDetail(Movie movie) {
        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("class", "home");
        intent.putExtra("appType", this.appType);
        startActivity(intent);
    }

    /**
     * A null group returns silently, which happens when groupAt is out of range. Clearing
     * homeVisible lets onResume show the background and the poster list on return.
     */
    private void openMovieGroup(VodMovieGroup group) {
        if (group == null) {
            return;
        }
        this.homeVisible = false;
        Intent intent = new Intent(this, MovieListActivityHs.class);
        intent.putExtra("movieGroup", group);
        intent.putExtra("comboId", this.comboId);
        intent.putExtra("appType", this.appType);
        this.startActivity(intent);
    }

    /**
     * The home background is hidden while homeVisible is true and shown otherwise.
     */
    public final void updateHomeVisibility() {
        View backgroundView = this.findViewById(ResourceIds.homeBackground);
        if (this.homeVisible) {
            backgroundView.setVisibility(View.GONE);
        } else {
            backgroundView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * searchKey is null when opened from the search tile and holds the spoken text when reached
     * through onVoiceSearchKey.
     */
    private void openSearch(String searchkey) {
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("type", "ptye");
        intent.putExtra("comboId", this.comboId);
        intent.putExtra("searchKey", searchkey);
        this.startActivity(intent);
    }

    /**
     * Request code 0 is what onActivityResult checks to offer a fresh login.
     */
    private void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("aboutUs", this.aboutUs);
        intent.putExtra("appType", this.appType);
        startActivityForResult(intent, 0);
    }


    /**
     * Runs only when groups are loaded and homeVisible is true. appType selects groups 1 through
     * 5, while "gblive" launches the player and returns. An unknown appType, or a missing index,
     * leaves the group null, and openMovieGroup then does nothing. For example, "gbseries" with 2
     * groups gives groupAt(2) = null.
     */
    public final void openSelectedGroup() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!getGroupList(SmartMainActivityHs.this).isEmpty() && isHomeVisible(SmartMainActivityHs.this)) {
                    VodMovieGroup vodMovieGroup = null;
                    if ("gbmovie".equals(getAppType(SmartMainActivityHs.this))) {
                        vodMovieGroup = groupAt(1);
                    } else if ("gbseries".equals(getAppType(SmartMainActivityHs.this))) {
                        vodMovieGroup = groupAt(2);
                    } else if ("gbvariety".equals(getAppType(SmartMainActivityHs.this))) {
                        vodMovieGroup = groupAt(3);
                    } else if ("gbcartoon".equals(getAppType(SmartMainActivityHs.this))) {
                        vodMovieGroup = groupAt(4);
                    } else if ("gbsprots".equals(getAppType(SmartMainActivityHs.this))) {
                        vodMovieGroup = groupAt(5);
                    } else if ("gblive".equals(getAppType(SmartMainActivityHs.this))) {
                        launchActivityFrom(SmartMainActivityHs.this, IjkVideoPlayerActivity.class, null);
                        return;
                    }
                    openMovieGroupFrom(SmartMainActivityHs.this, vodMovieGroup);
                }

            }
        });
    }

    /**
     * Returns null instead of throwing when index is at or past the end of movieGroups.
     */
    private VodMovieGroup groupAt(int index) {
        return index < this.movieGroups.size() ? (VodMovieGroup) this.movieGroups.get(index) : null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log("onStop");
    }

    @Override
    public void onVoiceSearchKey(String key) {
        openSearch(key);
    }

    public void registerFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        receiver = new ExitReceiver();
        this.registerReceiver(receiver, intentFilter);
    }

    @Override
    public boolean isActive() {
        return this.isActivityActive;
    }

    /**
     * The object is cast to VodTask and passed through setVodTaskHandler, so a null value throws
     * there.
     */
    @Override
    public void onVodTaskReady(Object obj) {
        this.setVodTaskHandler((VodTask) obj);
    }


    /**
     * Only a RESULT_OK from the settings screen (request 0) raises the re-login dialog. Confirm
     * dismisses it and calls gotoLogin(null); cancel only dismisses. Every result is still passed
     * to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == RESULT_OK) {
            (new NoticeDialog(this.context)).setMessage(this.context.getString(StringRes.reloginMessage)).setPositiveButton(this.context.getString(StringRes.confirm), new NoticeDialog.DialogListener() {
                @Override
                public void onClick(View view, Dialog dialog) {
                    dialog.dismiss();
                    openFromDialog(SmartMainActivityHs.this, null);
                }
            }).setNegativeButton(this.context.getString(StringRes.cancel), new NoticeDialog.DialogListener() {
                @Override
                public void onClick(View view, Dialog dialog) {
                    dialog.dismiss();
                }
            }).show();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles search, playback, the search field, live and settings here. It then always passes
     * the view to openEntryForView, which handles the group, history and favorites tiles, so the
     * two chains together cover every clickable tile.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ResourceIds.searchFrame) {
            this.openSearch(null);
        } else if (viewId == ResourceIds.playbackFrame) {
            this.openPlaybackActivity();
        } else if (viewId == ResourceIds.searchView) {
            this.openSearchEntry();
        } else if (viewId == ResourceIds.liveFrame) {
            this.startPlayerActivity(IjkVideoPlayerActivity.class, null);
        } else if (viewId == ResourceIds.settingsFrame) {
            this.openSettings();
        }

        this.openEntryForView(view);
    }

    /**
     * Builds the screen in dependency order: read the extras, set homeVisible, bind and brand the
     * views, set background visibility, attach listeners, and then start loading.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置允许使用transitions
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        Explode enterExplode = new Explode();
        getWindow().setExitTransition(enterExplode);
        this.setContentView(LayoutIds2.activitySmartMain);
        this.context = this;
        Intent intent = this.getIntent();
        if (intent != null) {
            // userBean and aboutUs must be read before initViews, which uses them for the expiry
            // line.
            this.userBean = (UserBean) intent.getSerializableExtra("userBean");
            this.aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
            this.pushBean = (PushBean) intent.getSerializableExtra("pushBean");
            this.installApp = intent.getStringExtra("installApp");
            this.appType = intent.getStringExtra("appType");
        }

        Logger.log("-----appType:" + this.appType);
        // For one package name, the home starts in direct-open mode, which updateHomeVisibility
        // and refreshMovieList then follow.
        if ("com.pelsatro.smart".equals(this.getPackageName())) {
            this.homeVisible = true;
        }

        this.reserveLayout();
        this.initViews();
        this.updateHomeVisibility();
        this.setupListeners();
        this.initVodTask();
        this.initPlaceholder();
        // A non-empty "voice" extra starts a voice search right after setup.
        String voice = intent.getStringExtra("voice");
        if (!TextUtils.isEmpty(voice)) {
            searchVoice(voice);
        }
    }

    /**
     * Tears down everything started in onCreate. It drops pending handler messages, unregisters
     * the receiver, cancels the timer so no more background ticks touch the views, marks the
     * screen inactive, closes any showing loading dialog and releases the presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("onDestroy");
        this.messageHandler.removeMessages(MSG_WIFI_LEVEL_RESET);
        this.messageHandler.removeMessages(10016);
        if (this.receiver != null) {
            this.unregisterReceiver(receiver);
        }

        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }

        this.isActivityActive = false;
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }

        if (this.vodExecutor != null) {
            this.vodExecutor.release();
        }

    }

    /**
     * For the package that starts in direct-open mode, returning after a group was opened
     * (homeVisible now false) shows the background and rebuilds the poster list.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.log("onResume");
        if ("com.pelsatro.smart".equals(this.getPackageName()) && !this.homeVisible) {
            this.updateHomeVisibility();
            this.refreshMovieList();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("onStart");
    }


    /**
     * Recolors a label field for each group, live and playback tile, and draws or hides the focus
     * frame for search, history and favorites. The label pairings go by field, not by name:
     * playbackFrame recolors searchLabel, firstGroupFrame historyLabel, thirdGroupFrame
     * firstTabLabel and settingsFrame thirdTabLabel.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int viewId = view.getId();
        if (viewId == ResourceIds.playbackFrame) {
            if (hasFocus) {
                this.searchLabel.setTextColor(ResourceUtil.getColor(context, DimenIds.textFocused));
            } else {
                this.searchLabel.setTextColor(ResourceUtil.getColor(context, DimenIds.textNormal));
            }

        } else if (viewId == ResourceIds.firstGroupFrame) {
            if (hasFocus) {
                this.historyLabel.setTextColor(ResourceUtil.getColor(context, DimenIds.textFocused));
            } else {
                this.historyLabel.setTextColor(ResourceUtil.getColor(context, DimenIds.textNormal));
            }

        } else if (viewId == ResourceIds.liveFrame) {
            if (hasFocus) {
                this.liveLabel.setTextColor(ResourceUtil.getColor(context, DimenIds.textFocused));
            } else {
                this.liveLabel.setTextColor(ResourceUtil.getColor(context, DimenIds.textNormal));
            }

        } else if (viewId == ResourceIds.secondGroupFrame) {
            if (hasFocus) {
                this.secondGroupLabel.setTextColor(ResourceUtil.getColor(context, DimenIds.textFocused));
            } else {
                this.secondGroupLabel.setTextColor(ResourceUtil.getColor(context, DimenIds.textNormal));
            }

        } else if (viewId == ResourceIds.fourthGroupFrame) {
            if (hasFocus) {
                this.fourthGroupLabel.setTextColor(ResourceUtil.getColor(context, DimenIds.textFocused));
            } else {
                this.fourthGroupLabel.setTextColor(ResourceUtil.getColor(context, DimenIds.textNormal));
            }

        } else if (viewId == ResourceIds.thirdGroupFrame) {
            if (hasFocus) {
                this.firstTabLabel.setTextColor(ResourceUtil.getColor(context, DimenIds.textFocused));
            } else {
                this.firstTabLabel.setTextColor(ResourceUtil.getColor(context, DimenIds.textNormal));
            }

        } else if (viewId == ResourceIds.settingsFrame) {
            if (hasFocus) {
                this.thirdTabLabel.setTextColor(ResourceUtil.getColor(context, DimenIds.textFocused));
            } else {
                this.thirdTabLabel.setTextColor(ResourceUtil.getColor(context, DimenIds.textNormal));
            }

        } else if (viewId == ResourceIds.fifthGroupFrame) {
            if (hasFocus) {
                this.fifthTabLabel.setTextColor(ResourceUtil.getColor(context, DimenIds.textFocused));
            } else {
                this.fifthTabLabel.setTextColor(ResourceUtil.getColor(context, DimenIds.textNormal));
            }

        } else if (viewId == ResourceIds.searchFrame) {
            // Search and history only show the frame on gaining focus; only favorites hides it on
            // losing focus.
            if (hasFocus) {
                this.applyFocusScale(this.searchFrame, 1.0F, 10.0F);
                this.focusManager.setVisible(true);
            }
        } else if (viewId == ResourceIds.historyFrame) {
            if (hasFocus) {
                this.applyFocusScale(this.historyFrame, 1.0F, 10.0F);
                this.focusManager.setVisible(true);
            }
        } else if (viewId == ResourceIds.collectFrame) {
            if (hasFocus) {
                this.applyFocusScale(this.collectFrame, 1.0F, 10.0F);
                this.focusManager.setVisible(true);
                // When the live tile is on screen, pressing down from favorites moves focus to it.
                if (this.liveFrame.isShown()) {
                    this.collectFrame.setNextFocusDownId(ResourceIds.liveFrame);
                }
            } else {
                this.focusManager.setVisible(false);
            }
        }
    }

    /**
     * Back needs two presses within 2 s to exit. The first press, or any press more than 2000 ms
     * after the last one, shows a toast, records the time and is consumed. For example, presses at
     * 1000 and 2500 ms differ by 1500 and exit, while 1000 and 3500 ms differ by 2500 and only
     * show the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long curTime = System.currentTimeMillis();
            if (curTime - this.lastBackPressTime > 2000L) {
                String systemExitMessage = this.context.getResources().getString(StringRes.pressAgainToExit);
                int duration = 0;
                ToastUtil.show(systemExitMessage, duration);
                this.lastBackPressTime = curTime;
                return true;
            } else {
                this.onVoiceReady();
                this.stopKeepServiceAndLogout();
                // Exit runs onVoiceReady and stopKeepServiceAndLogout before ending the whole
                // process with System.exit(0).
                System.exit(0);
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Finishes this activity on any broadcast it receives.
     */
    public class ExitReceiver extends BroadcastReceiver {
        public ExitReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            SmartMainActivityHs.this.finish();
        }
    }

    /**
     * Runs UpdateDownloadPresenter.startDownload off the main thread. The URL comes from
     * installApp or from showUpdateInfo.
     */
    public class UpdateCheckThread extends Thread {
        public String url;

        public UpdateCheckThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            (new UpdateDownloadPresenter(SmartMainActivityHs.getContext(SmartMainActivityHs.this), new UpdateProgressListener())).startDownload(this.url);
        }
    }

    /**
     * Receives download callbacks. UI changes are posted with runOnUiThread so they run on the
     * main thread whatever thread calls in; failures, errors and exceptions are only logged.
     */
    public class UpdateProgressListener implements UpdateDownloadView {
        public UpdateProgressListener() {
        }

        @Override
        public void showProgress(final long sumRet, final long result) {
            Logger.log(sumRet);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getDownloadLayout(SmartMainActivityHs.this).setVisibility(View.VISIBLE);
                    getDownloadProgressBar(SmartMainActivityHs.this).setMax(sumRet);
                    getDownloadProgressBar(SmartMainActivityHs.this).setProgress(result);
                    // Long percentage from bytes so far over the total, with sumRet non-zero. For
                    // example, 500000 of 2000000 gives 500000*100/2000000 = 25, shown as "...25%".
                    // Using long math keeps result*100 from overflowing for large files.
                    getDownloadPercentView(SmartMainActivityHs.this).setText(getResources().getString(StringRes.downloadProgress) + result * 100L / sumRet + "%");
                }
            });
        }

        @Override
        public void onFailure(String reason) {
            Logger.log(reason);
        }

        @Override
        public void onError(String error) {
            Logger.log(error);
        }

        @Override
        public void onException(Exception e) {
            Logger.log(e.toString());
        }

        /**
         * Starts another download thread, with the given string as its URL.
         */
        @Override
        public void showUpdateInfo(String updateInfo) {
            (new UpdateCheckThread(updateInfo)).start();
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getDownloadLayout(SmartMainActivityHs.this).setVisibility(View.GONE);
                    // Expects the downloaded package at Apk.apk in the app's files directory.
                    File apkFile = new File(SmartMainActivityHs.getContext(SmartMainActivityHs.this).getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent openInstallApkFileintent = new Intent("android.intent.action.VIEW");
                    Uri contentUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        openInstallApkFileintent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        contentUri = FileProvider.getUriForFile(SmartMainActivityHs.getContext(SmartMainActivityHs.this), SmartMainActivityHs.getContext(SmartMainActivityHs.this).getPackageName() + ".fileProvider", apkFile);
                        Logger.log("contentUri:" + contentUri);
                        openInstallApkFileintent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        openInstallApkFileintent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                    SmartMainActivityHs.this.startActivity(openInstallApkFileintent);
                }
            });
        }
    }
}
