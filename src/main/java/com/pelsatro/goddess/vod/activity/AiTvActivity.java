/*
 * Runs a TV home screen: it reads the user, about, push and update data from the launching intent,
 * builds a menu of video groups plus fixed entries, and opens the matching screen when an entry is
 * clicked. Startup runs onCreate, then initViews, bindListeners and initPush. initPush creates a
 * VodPresenter whose callbacks, onVodTaskReady and onVodGroupLoaded, fill vodTask and the shared
 * movieGroups list, which buildMenuGroups hands to the menu adapter. handleCombo needs vodTask to
 * be set by onVodTaskReady before it runs. A Timer refreshes the clock and network icon every
 * second, MainHandler shows and hides pushed notices, and UpdateCallback with ApkDownloadThread
 * downloads an APK and opens the installer.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Explode;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseListAdapter;
import app.adapter.MovieGroupAdapter;
import app.callback.OnTimeListener;
import app.download.UpdateDownloadPresenter;
import app.res.AttrIds;
import app.res.BackgroundRes;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;
import res.TransitionRes;

import server.ServerInfo;
import log.Logger;
import util.NetworkUtil;
import util.TimeUtil;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.catchUpTV.activity.ConchPlayBackMainActivity;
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
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.vodTask.VodCallback;
import com.pelsatro.goddess.vod.vodTask.VodPresenter;
import com.pelsatro.goddess.vod.vodTask.VodTask;
import com.google.common.base.Preconditions;
import com.huishi.auxc.view.MarqueeText;
import com.huishi.auxc.view.SmoothVorizontalScrollView;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import compat.ResourceUtil;
import api.ApiFactory;
import toast.ToastUtil;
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
 * Handles clicks and focus for the search button itself, and implements VodCallback so the
 * presenter created in initPush can deliver the task, the loaded groups and errors back to this
 * screen.
 */
public class AiTvActivity extends BaseActivity implements View.OnClickListener, View
        .OnFocusChangeListener, VodCallback {
    /**
     * Taken from the "installApp" extra; when it is non-null and the network is up at launch,
     * initPush starts an APK download from it.
     */
    public String installApkUrl = null;
    public TextView searchButton;
    public ImageView signalIcon;
    public TvRecyclerView menuList;
    public TextView timeText;
    public TextView userIdText;
    public TextView userDayText;
    public MarqueeText noticeText;
    public TextView labelText;
    public TextView subLabelText;
    public TextView deviceIdText;
    public TextView versionText;
    public ImageView networkIcon;
    /**
     * Receives the notice show and hide messages; MainHandler holds this activity only weakly.
     */
    public Handler messageHandler = new MainHandler(this);
    /**
     * Created in initViews and cancelled in onDestroy, so no tick can reach views after the screen
     * is gone.
     */
    public Timer refreshTimer = null;
    /**
     * Stays 0 until handleCombo sees an entry of combo type 1; it is then passed to TVApplication,
     * to loadVodGroup, and as the "comboId" extra to the movie list and search screens.
     */
    public int comboId = 0;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * can never count as the second one.
     */
    public long lastBackPressTime = 0L;

    /**
     * Static and holding only a WeakReference, so a delayed message such as the six-minute hide
     * does not keep a finished activity reachable; once the activity is collected, get() returns
     * null and the message is dropped.
     */
    public static class MainHandler extends Handler {
        public WeakReference activityRef = null;

        public MainHandler(AiTvActivity mainActivity) {
            activityRef = new WeakReference<AiTvActivity>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null after the activity has been garbage-collected, in which case the message is
            // ignored.
            AiTvActivity mainActivity = (AiTvActivity) activityRef.get();
            if (mainActivity == null) {
                Logger.e("--------finish--------");
                return;
            }
            // 65553 comes from sendMessageToHandler with the notice text in obj, 65554 is the hide
            // message scheduled by 65553, and 65555 exits the process.
            switch (msg.what) {
                // show the pushed notice, hide it again after six minutes
                case 65553:
                    Logger.e(msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    mainActivity.noticeText.setVisibility(View.VISIBLE);
                    mainActivity.noticeText.setText(msg.obj.toString());
                    // Removing the pending hide before scheduling a new one restarts the
                    // countdown, so a notice arriving 5 minutes after the previous one stays
                    // visible a full 360000 ms instead of vanishing after one more minute.
                    mainActivity.messageHandler.removeMessages(65554);
                    mainActivity.messageHandler.sendEmptyMessageDelayed(65554, 360000L);
                    break;
                // hide the notice
                case 65554:
                    mainActivity.noticeText.setVisibility(View.INVISIBLE);
                    mainActivity.messageHandler.removeMessages(65554);
                    break;
                // exit the app
                case 65555:
                    // The exit transition is set first, then System.exit ends the process at once,
                    // so no lifecycle callbacks such as onDestroy follow.
                    mainActivity.getWindow().setExitTransition(mainActivity.exitTransition);
                    System.exit(0);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    public Context activityContext;
    public VodPresenter infoTask;
    /**
     * List of objects handed to the adapter in buildMenuGroups; menu positions index straight into
     * it in onItemClick and in the right-edge check, so its order must match what is shown.
     */
    public List pendingList = new ArrayList<>();

    /**
     * List of VodMovieGroup objects backing the menu. Its order is exactly the on-screen order,
     * because onItemClick and the right-edge key check both use positions into it.
     */
    public List movieGroups = new ArrayList<>();
    public FocusManager focusManager;
    public UserBean userBean;
    public RelativeLayout progressLayout;
    public RoundCornerProgressBar updateProgressBar;
    public TextView progressText;
    public AboutUs aboutUs;
    /**
     * Passed unchanged as the "appType" extra to every screen opened from here except the live and
     * app screens.
     */
    public String appType;
    /**
     * Push payload from the launching intent; processed once by onPushResult during initPush and
     * forwarded to the catch-up screen.
     */
    public PushBean pushBean;
    /**
     * Inflated in onCreate and applied to the window just before the handler exits the process.
     */
    public Transition exitTransition;

    /**
     * Receives download events from UpdateDownloadPresenter. The download is started on
     * ApkDownloadThread, so every view change here is posted with runOnUiThread.
     */
    public class UpdateCallback implements UpdateDownloadView {
        @Override
        public void showUpdateInfo(String infoStr) {
            // Starts a further download, using the given string as the URL.
            new ApkDownloadThread(infoStr).start();
        }

        @Override
        public void showProgress(final long totalSize, final long downProgress) {
            Logger.e(totalSize);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    // The bar takes raw byte counts. For the text, the multiplication comes before
                    // the division in long arithmetic so precision is kept: 3,000,000 of
                    // 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25, shown as "25%"; any
                    // fraction is truncated.
                    updateProgressBar.setMax(totalSize);
                    updateProgressBar.setProgress(downProgress);

                    progressText.setText(AiTvActivity.this.getResources().getString(StringRes
                            .password) + downProgress * 100L / totalSize + "%");
                }
            });
        }

        @Override
        public void onException(Exception e) {
            Logger.e(e.toString());
        }

        @Override
        public void onFailure(String error) {
            Logger.e(error);
        }

        @Override
        public void onError(String error) {
            Logger.e(error);
        }

        @Override
        public void toInstallApp() {
            AiTvActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The progress panel is hidden before the installer opens.
                    progressLayout.setVisibility(View.GONE);

                    // The installer is pointed at the fixed file Apk.apk in internal storage, so
                    // this name and folder must match where the download writes.
                    File file = new File(activityContext.getFilesDir()
                            .getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(activityContext, activityContext
                                .getPackageName() + ".fileProvider", file);
                        Logger.e("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android" +
                                ".package-archive");
                    } else {
                        // Before N a plain file URI is still accepted by the installer.
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android" +
                                ".package-archive");
                    }

                    startActivity(intent);
                }
            });
        }
    }


    /**
     * Sets up the window and content, reads the extras, then initialises. initViews must run
     * before initPush because pushed notices and dialogs write to views that initViews looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise the framework throws
        // an AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setExitTransition(new Explode());
        exitTransition = TransitionInflater.from(this).inflateTransition(TransitionRes
                .exitTransition);


        setContentView(LayoutIds2.activityAiTv);
        activityContext = this;
        Intent intent = getIntent();
        // Any of these extras may be missing and read as null; initViews, processUserData,
        // onPushResult and initPush each check for that before use.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApkUrl = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");

        initViews();
        bindListeners();
        initPush();
        initHook();
    }

    private void initHook() {
    }


    @Override
    public void onLoadStart() {

    }


    /**
     * Runs the blocking download off the UI thread; each thread creates its own presenter and
     * UpdateCallback.
     */
    public class ApkDownloadThread extends Thread {
        public String apkUrl;

        public ApkDownloadThread(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        @Override
        public void run() {
            new UpdateDownloadPresenter(activityContext, new AiTvActivity
                    .UpdateCallback()).startDownload(apkUrl);
        }
    }

    /**
     * The presenter is created whether or not there is a network, so onDestroy always has infoTask
     * to release. When no network is available at this moment, user data, push messages and the
     * pending APK download are all skipped and are not retried here.
     */
    private void initPush() {
        infoTask = new VodPresenter(ApiFactory.create(getApplicationContext()),
                AiTvActivity.this);

        if (NetworkUtil.isNetworkAvailable(TVApplication.getAppContext())) {
            // User data is handled before the push result, so the group load for the combo is
            // requested before any pushed dialog is shown.
            processUserData();
            onPushResult(pushBean);

            if (installApkUrl != null) {
                ApkDownloadThread downloadThread = new ApkDownloadThread(installApkUrl);
                downloadThread.start();
            }
        }
    }

    /**
     * Walks every user data entry, and each entry with combo type 1 starts its own group load.
     * Each load result clears movieGroups first, so the menu shows only the most recent one; a
     * null bean or null list only logs.
     */
    private void processUserData() {
        if (userBean != null && null != userBean.getUserData()) {
            for (UserDataBean userData : userBean.getUserData()) {
                Logger.e("----------------->>获取内容失败！！！" + userData.getComboType());
                handleCombo(userData);
            }
        } else {
            Logger.e("----------------->>获取内容失败！！！");
        }
    }

    /**
     * Requires vodTask to be non-null. It fetches the server time first and requests groups inside
     * the callback; the callback reads the comboId field when it fires, so a later type 1 entry
     * that changed comboId in the meantime decides which combo is loaded.
     */
    private void handleCombo(final UserDataBean userData) {
        if (userData.getComboType() == 1) {
            comboId = userData.getComboId();
            TVApplication.setComboId(comboId);
            Logger.e("套餐" + userData);
            vodTask.requestTime(new OnTimeListener() {
                @Override
                public void onTime(TimeInfo timeInfo) {
                    vodTask.loadVodGroup(timeInfo, comboId);
                }
            });
        }
    }


    /**
     * Looks up every view, fills the user fields, and starts the refresh timer; all of this runs
     * once per creation.
     */
    private void initViews() {
        // The focus frame is built once, with a border and shadow colour read through
        // ResourceUtil, and drawn inside the focusContainer layout.
        if (focusManager == null) {
            focusManager = new FocusManager.FocusManagerBuilder()
                    .asColor()
                    .borderColor(ResourceUtil.getColor(activityContext, DimenIds.dimenItemUpperC))
                    .borderWidth(1, 2.0F)
                    .shadowColor(ResourceUtil.getColor(activityContext, DimenIds.dimenItemUpperB))
                    .shadowWidth(1, 18.0F)
                    .build(this,
                            (ViewGroup) findViewById(ResourceIds.focusContainer));
        }

        SmoothVorizontalScrollView smoothVorizontalScrollView = (SmoothVorizontalScrollView) findViewById(ResourceIds.scrollView);
        menuList = (TvRecyclerView) findViewById(ResourceIds.menuList);
        signalIcon = (ImageView) findViewById(ResourceIds.signalIcon);
        timeText = (TextView) findViewById(ResourceIds.timeText);
        userIdText = (TextView) findViewById(ResourceIds.userIdText);
        userDayText = (TextView) findViewById(ResourceIds.userDayText);
        searchButton = (TextView) findViewById(ResourceIds.searchButton);
        noticeText = (MarqueeText) findViewById(ResourceIds.noticeText);
        labelText = (TextView) findViewById(ResourceIds.labelText);
        subLabelText = (TextView) findViewById(ResourceIds.subLabelText);
        deviceIdText = (TextView) findViewById(ResourceIds.deviceIdText);
        versionText = (TextView) findViewById(ResourceIds.versionText);
        networkIcon = (ImageView) findViewById(ResourceIds.networkIcon);
        progressLayout = (RelativeLayout) findViewById(ResourceIds.progressLayout);
        updateProgressBar = (RoundCornerProgressBar) findViewById(ResourceIds.updateProgressBar);
        progressText = (TextView) findViewById(ResourceIds.progressText);

        setFallbackBackground(null, networkIcon);

        Logger.e("-------------dpi:" + getResources().getString(StringRes.dpi));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Logger.e("width:" + dm.widthPixels + ",height:" + dm.heightPixels);

        User user = UserManager.getUser();
        user.getAlias();
        // The user ID comes from UserManager, not from the userBean extra, so it is filled even
        // when that extra is absent.
        userIdText.setText(user.getUserID());
        // Only the first user data entry supplies the days text. If DateCompare.isNumber accepts
        // it, a resource suffix is appended, so "30" becomes "30" plus that suffix; any other text
        // is shown as it is, and an empty value leaves the view empty.
        if (userBean != null) {
            String userDay = "";
            if(userBean.getUserData() != null && !userBean.getUserData().isEmpty()) {
                userDay = userBean.getUserData().get(0).getUserDay();
            }
            if (TextUtils.isEmpty(userDay)) {
                userDayText.setText(userDay);
            } else {
                if (DateCompare.isNumber(userDay)) {
                    userDayText.setText(userDay + getResources().getString(StringRes.number));
                } else {
                    userDayText.setText(userDay);
                }
            }
        }

        // The first tick comes after 5000 ms, then one every 1000 ms at a fixed rate. Ticks run on
        // the Timer thread, so each view update inside them goes through runOnUiThread.
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                refreshTimeInUi();
                if (NetworkUtil.isNetworkAvailable(TVApplication.getAppContext())) {
                    updateNetworkIcon();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shown whenever NetworkUtil reports no network; otherwise
                            // updateNetworkIcon picks an icon from the active connection type.
                            signalIcon.setImageResource(DimenIds.dimenItemUpperA);
                        }
                    });
                }
            }


        }, 5000L, 1000L);
    }

    /**
     * True only when there is an active network of the given ConnectivityManager type; with no
     * active network it returns false. The ConnectivityManager always comes from the application
     * context, whatever context is passed in.
     */
    public static boolean isNetworkType(Context context, int type) {
        ConnectivityManager connectivityManager = (ConnectivityManager) TVApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == type;
    }

    public static boolean isEthernetConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isMobileConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isVpnConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Checks ethernet, then VPN, then Wi-Fi, then mobile, and falls back to the no-signal icon.
     * For Wi-Fi the RSSI is turned into one of 5 levels, 0 to 4; for example -50 dBm is at or
     * above the top threshold and gives level 4.
     */
    private void updateNetworkIcon() {
        if (isEthernetConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalIcon.setImageResource(BackgroundRes.iconEthernet);
                }
            });
        } else if (isVpnConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalIcon.setImageResource(BackgroundRes.iconVpn);
                }
            });
        } else if (isWifiConnected(this)) {
            int strength = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo().getRssi();
            final int level = WifiManager.calculateSignalLevel(strength, 5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setSignalLevel(level);
                }
            });
        } else if (isMobileConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalIcon.setImageResource(BackgroundRes.iconMobile);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalIcon.setImageResource(BackgroundRes.iconNoSignal);
                }
            });
        }
    }

    /**
     * Wires the search button and the menu list. The menu item listeners read movieGroups at event
     * time, so they work whenever the adapter has been filled.
     */
    private void bindListeners() {
        searchButton.setOnClickListener(this);
        searchButton.setOnFocusChangeListener(this);
        // Two seconds after binding, focus is moved to the search button so the screen opens with
        // a visible focus target.
        searchButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchButton.requestFocus();
                searchButton.setFocusable(true);
            }
        }, 2000L);
        menuList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView
                                                  parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView
                                               parent, final View itemView, final int position) {
                // The selected item is scaled to 1.1 with no elevation through the shared focus
                // frame.
                setFocusScale(itemView, 1.1F, 0.0F);

                // A new key listener is set each time an item is selected. Returning true consumes
                // the key and keeps focus in place, false lets normal navigation continue.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode,
                                         KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    // Positions 0, 6, 12 and so on start a row of six, so LEFT
                                    // there plays the attrItemA animation instead of moving.
                                    if (position % 6 == 0) {
                                        startViewAnimation(itemView, AttrIds.attrItemA);
                                        return true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    // RIGHT plays attrItemB on position 5, the end of the first
                                    // row of six, or on the last item of the list.
                                    if (position == 5 || position == movieGroups.size() -
                                            1) {
                                        startViewAnimation(itemView, AttrIds.attrItemB);
                                        return true;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView
                                            parent, View itemView, int position) {
                // The type string picks the action. The fixed entries use "-11" to "-16", while
                // server groups get "1" to "5" from classifyGroup and fall through to
                // openMovieList; with three server groups, position 2 opens the first of them.
                final VodMovieGroup movieGroup = (VodMovieGroup) movieGroups.get
                        (position);
                if ("-11".equals(movieGroup.getType())) {
                    openActivityClass(IjkVideoPlayerActivity.class);

                } else if ("-12".equals(movieGroup.getType())) {
                    openPlaybackActivity();
                } else if ("-13".equals(movieGroup.getType())) {
                    openHistoryActivity();
                } else if ("-14".equals(movieGroup.getType())) {
                    openAppActivity();
                } else if ("-15".equals(movieGroup.getType())) {
                    openSettings();
                } else if ("-16".equals(movieGroup.getType())) {
                    System.exit(0);
                } else {

                        openMovieList(movieGroup);

                }
            }
        });

        // The focus frame is made visible only when the list itself holds focus and has just
        // gained it; losing focus does not hide it here.
        menuList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View
                                              view, boolean hasFocus) {
                if (menuList.hasFocus() && hasFocus) {
                    focusManager.setVisible(hasFocus);
                }
            }
        });
    }


    @Override
    public void showError(String error) {

    }

    /**
     * Called by the presenter with its task; setVodTask casts it and throws NullPointerException
     * through checkNotNull if it is null.
     */
    @Override
    public void onVodTaskReady(Object t) {
        setVodTask((VodTask) t);
    }

    public void setVodTask(VodTask promt) {
        this.vodTask = Preconditions.checkNotNull(promt);
    }

    /**
     * Rebuilds the menu data. The list is cleared first, server groups are classified into it,
     * then the fixed entries are added on the UI thread; a null group list returns after the clear
     * without rebuilding the menu.
     */
    @Override
    public void onVodGroupLoaded(VodGroup g) {

        if (movieGroups.size() >= 1) {
            movieGroups.clear();
        }

        if (g.getVodMovieGroupList() == null) {
            return;
        }
        for (int i = 0; i < g.getVodMovieGroupList()
                .size(); i++) {
            VodMovieGroup movieGroup = g.getVodMovieGroupList()
                    .get(i);
            Logger.e("==============" + i + "------" + g.getVodMovieGroupList()
                    .size());
            classifyGroup(movieGroup);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buildMenuGroups();
            }
        });
    }

    /**
     * Only group sorts 1 to 5 are kept, each with its own colour, drawable and a type string equal
     * to the sort, so sort 3 becomes type "3" with dimenItemA and drawableItemI0. Any other sort
     * is dropped and never appears in the menu.
     */
    private void classifyGroup(VodMovieGroup movieGroup) {
        Logger.e("getGroupSort:" + movieGroup.getGroupSort());
        if (movieGroup.getGroupSort() == 1) {
            movieGroup.setColorId(DimenIds.dimenItemT);
            movieGroup.setDrawableId(DrawableIds.drawableItemD0);
            movieGroup.setType("1");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 2) {
            movieGroup.setColorId(DimenIds.dimenItemG);
            movieGroup.setDrawableId(DrawableIds.drawableItemH0);
            movieGroup.setType("2");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 3) {
            movieGroup.setColorId(DimenIds.dimenItemA);
            movieGroup.setDrawableId(DrawableIds.drawableItemI0);
            movieGroup.setType("3");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 4) {
            movieGroup.setColorId(DimenIds.dimenItemU);
            movieGroup.setDrawableId(DrawableIds.drawableItemA0);
            movieGroup.setType("4");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 5) {
            movieGroup.setColorId(DimenIds.dimenItemF);
            movieGroup.setDrawableId(DrawableIds.drawableItemZ);
            movieGroup.setType("5");
            movieGroups.add(movieGroup);
        }
    }

    /**
     * Live is inserted at 0 and catch-up at 1, which pushes the server groups to start at position
     * 2; history, apps and settings go at the end. With three server groups the menu has 8 items,
     * and live must be inserted before catch-up for these positions to hold.
     */
    private void buildMenuGroups() {
        Logger.e("----------------");
        VodMovieGroup movieGroupLive = new VodMovieGroup();
        movieGroupLive.setColorId(DimenIds.dimenItemZ);
        movieGroupLive.setDrawableId(DrawableIds.drawableItemC0);
        // All four name variants of a fixed entry read the same string resource.
        movieGroupLive.setGroupName(getResources().getString(StringRes
                .live));
        movieGroupLive.setGroupNcn(getResources().getString(StringRes.live));
        movieGroupLive.setGroupNtw(getResources().getString(StringRes.live));
        movieGroupLive.setGroupNen(getResources().getString(StringRes.live));
        movieGroupLive.setType("-11");
        movieGroups.add(0, movieGroupLive);
        VodMovieGroup movieGroupPlay = new VodMovieGroup();
        movieGroupPlay.setColorId(DimenIds.dimenItemUpperB);
        movieGroupPlay.setDrawableId(DrawableIds.drawableItemUpperZ);
        movieGroupPlay.setGroupName(getResources().getString(StringRes
                .catchUpTV));
        movieGroupPlay.setGroupNcn(getResources().getString(StringRes.catchUpTV));
        movieGroupPlay.setGroupNtw(getResources().getString(StringRes.catchUpTV));
        movieGroupPlay.setGroupNen(getResources().getString(StringRes.catchUpTV));
        movieGroupPlay.setType("-12");
        movieGroups.add(1, movieGroupPlay);
        VodMovieGroup movieGroupHistory = new VodMovieGroup();
        movieGroupHistory.setType("历史记录");
        movieGroupHistory.setGroupName(getResources().getString(StringRes
                .history));
        movieGroupHistory.setGroupNcn(getResources().getString(StringRes
                .history));
        movieGroupHistory.setGroupNtw(getResources().getString(StringRes
                .history));
        movieGroupHistory.setGroupNen(getResources().getString(StringRes
                .history));
        movieGroupHistory.setDrawableId(DrawableIds.drawableItemB0);
        movieGroupHistory.setColorId(DimenIds.dimenItemB);
        movieGroupHistory.setType("-13");
        movieGroups.add(movieGroupHistory);

        VodMovieGroup movieGroupApp = new VodMovieGroup();
        movieGroupApp.setType("应用");
        movieGroupApp.setGroupName(getResources().getString(StringRes
                .apk));
        movieGroupApp.setGroupNcn(getResources().getString(StringRes
                .apk));
        movieGroupApp.setGroupNtw(getResources().getString(StringRes
                .apk));
        movieGroupApp.setGroupNen(getResources().getString(StringRes
                .apk));
        movieGroupApp.setDrawableId(DrawableIds.drawableItemZ);
        movieGroupApp.setColorId(DimenIds.dimenItemS);
        movieGroupApp.setType("-14");
        movieGroups.add(movieGroupApp);

        VodMovieGroup movieGroupSettings = new VodMovieGroup();
        movieGroupSettings.setType("设置");
        movieGroupSettings.setGroupName(getResources().getString(StringRes
                .settings));
        movieGroupSettings.setGroupNcn(getResources().getString(StringRes
                .settings));
        movieGroupSettings.setGroupNtw(getResources().getString(StringRes
                .settings));
        movieGroupSettings.setGroupNen(getResources().getString(StringRes
                .settings));
        movieGroupSettings.setDrawableId(DrawableIds.drawableItemF0);
        movieGroupSettings.setColorId(DimenIds.dimenItemH);
        movieGroupSettings.setType("-15");
        movieGroups.add(movieGroupSettings);

        // A new adapter is created on each rebuild and given the whole list; the first item is
        // marked activated.
        menuList.setMenu(true);
        menuList.setItemActivated(0);
        menuList.setSpacingWithMargins(15, 20);
        BaseListAdapter menuAdapter = new MovieGroupAdapter(TVApplication.getAppContext());
        menuAdapter.setItems(movieGroups);
        menuList.setAdapter(menuAdapter);
        // Refreshed here so the version and device ID appear together with the menu.
        updateVersionInfo();
    }

    /**
     * Shows "V" plus the server version and the MAC address without colons. Uppercasing uses
     * Locale.ENGLISH so letters do not change under locales such as Turkish: "aa:bb:cc:dd:ee:ff"
     * becomes "AABBCCDDEEFF", and a null address leaves the text empty.
     */
    private void updateVersionInfo() {
        ServerInfo serverInfo = AppVersionUtils.getAppVersionInfo();
        versionText.setText("V" + serverInfo.getVersion());
        String deviceId = UserManager.getMacAddress();
        deviceIdText.setText(deviceId != null ? deviceId.replace(":", "")
                .toUpperCase(Locale.ENGLISH) : "");
    }

    /**
     * Shows a pushed message in a dialog titled with the SendFailure string and a single OK
     * button. It cannot be cancelled, so the user has to press that button.
     */
    private void showBurnDialog(String msg) {
        new BurnDialog(activityContext)
                .setText(StringRes.SendFailure)
                .setContentMessage(msg)
                .setPositiveButton(StringRes
                        .ok)
                .build()
                .setCancelable(false)
                .show();
    }

    /**
     * Reported through VodCallback; it becomes false in onDestroy.
     */
    @Override
    public boolean isActive() {
        return alive;
    }

    public boolean alive = true;

    /**
     * Used for the live entry; the "video_type" extra is always 0 from here.
     */
    public final void openActivityClass(Class aClass) {
        Intent intent = new Intent(this, aClass);
        intent.putExtra("video_type", 0);
        startActivity(intent);
    }

    /**
     * Settings is started for a result with request code 0, and onActivityResult only forwards to
     * super.
     */
    public final void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("appType", appType);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The catch-up screen gets the same user, about, push and app type data this screen received.
     */
    private void openPlaybackActivity() {
        Intent intent = new Intent(this, ConchPlayBackMainActivity.class);
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openHistoryActivity() {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    public final void openAppActivity() {
        startActivity(new Intent(this, AppActivity.class));

    }

    /**
     * The chosen group goes along with comboId, so the list screen can load content for the same
     * combo as this menu.
     */
    private void openMovieList(VodMovieGroup group) {
        Intent intent = new Intent(this, MovieListActivityHs.class);
        intent.putExtra("movieGroup", group);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * Landscape is requested only when it is not already set. The user bean is then refreshed from
     * UserManager: if none is cached, one is requested and the callback only stores it, and
     * TVApplication is told of the resume only when a bean was already cached.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getRequestedOrientation() != ActivityInfo
                .SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_LANDSCAPE);
        }

        userBean = UserManager.getInstance()
                .getUserBean();
        Logger.e(userBean);
        if (userBean == null) {
            UserManager.getInstance().requestUserBean();
            UserManager.getInstance().setUserCallback(new UserManager.UserCallback() {
                @Override
                public void onUserBean(UserBean bean) {
                    userBean = bean;
                }
            });
        } else {
            TVApplication.onActivityResumed(activityContext);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // TVApplication is told of the pause on every pause, whether or not it was told of the
        // resume.
        TVApplication.onActivityPaused(activityContext);
    }

    /**
     * The time string is built on the Timer thread and only the setText is posted to the UI
     * thread.
     */
    private void refreshTimeInUi() {
        final String timeStr = TimeUtil.getCurrentTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeText.setText(timeStr);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void checkViewId(View view) {
        view.getId();
    }

    /**
     * Opens search with the fixed "type" extra, plus appType and comboId.
     */
    private void openSearch() {
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("type", "type");
        intent.putExtra("appType", appType);
        intent.putExtra("comboId", comboId);
        startActivity(intent);
    }

    /**
     * Only the search button starts an action here.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ResourceIds.searchButton) {
            openSearch();
        }
        checkViewId(v);
    }

    /**
     * Applies the same scale on both axes through the focus frame, and does nothing when no focus
     * manager exists.
     */
    public void setFocusScale(View view, float scale, float elevation) {
        if (focusManager != null) {
            focusManager.onFocus(view, FocusManager.FocusParams.create(scale,
                    scale, elevation));
        }
    }

    /**
     * Loads the animation from the given resource id and runs it on the view; the listener reacts
     * to no events.
     */
    public final void startViewAnimation(View view, int animId) {
        Animation animation = AnimationUtils.loadAnimation(activityContext, animId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Only the search button is handled: gaining focus scales it to 1.1 and shows the frame.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        final int id = view.getId();
        if (id == ResourceIds.searchButton) {
            if (hasFocus) {
                setFocusScale(searchButton, 1.1F, 0.0F);
                focusManager.setVisible(hasFocus);
            }
        }
    }


    /**
     * Queued notice messages are removed so they cannot touch this screen's views, the timer stops
     * posting updates, isActive turns false, and the presenter is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        messageHandler.removeMessages(65553);
        messageHandler.removeMessages(65554);
        if (refreshTimer != null) refreshTimer.cancel();
        alive = false;

        if (infoTask != null) infoTask.release();

    }

    /**
     * The back key exits only on a second press within 2000 ms. A press at 10,000 ms shows the
     * hint and is consumed; one at 11,500 ms (1,500 apart) exits; one at 12,500 ms (2,500 apart)
     * would only show the hint again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // a second back press within two seconds exits the app
                long thisTime = System.currentTimeMillis();
                if (thisTime - lastBackPressTime > 2000L) {

                    ToastUtil.show(getResources()
                            .getString(StringRes.ExitToEnd), Toast.LENGTH_LONG);
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                }
                // Before the process ends, onVoiceReady and stopKeepServiceAndLogout run in that
                // order.
                onVoiceReady();
                stopKeepServiceAndLogout();
                System.exit(0);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRecMovieLoaded(RecMovie r) {

    }

    /**
     * Only code 2000 is processed, with each listed message dispatched in order; any other code is
     * just logged, and a null push returns at once.
     */
    public void onPushResult(PushBean push) {
        if (push == null) {
            return;
        }
        if (push.getCode() == 2000) {
            Logger.e("推送成功");
            Logger.e("pushBean" + push.toString());
            List<MsgTypeBean> msgTypeBeans = push.getMsglits();
            for (MsgTypeBean msgTypeBean : msgTypeBeans) {
                Logger.e("msglits:" + msgTypeBeans.toString());
                dispatchMessage(msgTypeBean);
            }
        } else {
            Logger.e("处理推送失败:" + push.getCode());
        }
    }

    /**
     * Types 0, 2 and 3 open the dialog, type 1 becomes a scrolling notice, and any other type or a
     * null message is ignored.
     */
    private void dispatchMessage(MsgTypeBean msgTypeBean) {
        if (msgTypeBean ==
                null) {
            return;
        }
        switch (msgTypeBean.getType()) {
            case 0:
                showBurnDialog(msgTypeBean.getMsg());
                break;
            case 1:
                sendMessageToHandler(msgTypeBean);
                break;
            case 2:
                showBurnDialog(msgTypeBean.getMsg());
                break;
            case 3:
                showBurnDialog(msgTypeBean.getMsg());
                break;
        }
    }

    /**
     * Hands the notice text to messageHandler with code 65553, which shows it and schedules its
     * hide.
     */
    private void sendMessageToHandler(MsgTypeBean msgTypeBean) {
        Logger.e("--------msgTypeBean-------");
        Message msg = new Message();
        msg.what = 65553;
        msg.obj = msgTypeBean.getMsg();
        messageHandler.sendMessage(msg);
    }

    /**
     * Called on the UI thread from updateNetworkIcon. Levels 0 to 4 each pick a Wi-Fi icon, and
     * any other value leaves the current icon unchanged.
     */
    public void setSignalLevel(int level) {
        switch (level) {
            case 0:
                System.out.println("----wifi=" + level);
                signalIcon.setImageResource(BackgroundRes.iconWifiLevel0);
                break;
            case 1:
                signalIcon.setImageResource(BackgroundRes.iconWifiLevel1);
                break;
            case 2:
                signalIcon.setImageResource(BackgroundRes.iconWifiLevel2);
                break;
            case 3:
                signalIcon.setImageResource(BackgroundRes.iconWifiLevel3);
                break;
            case 4:
                signalIcon.setImageResource(BackgroundRes.iconWifiLevel4);
                break;
        }
    }

    /**
     * Null until onVodTaskReady sets it; handleCombo depends on it.
     */
    public VodTask vodTask;

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newStatus) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    };

}
