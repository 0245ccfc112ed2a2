/*
 * Runs the home screen of a TV video-on-demand app: seven category tiles, a category list fetched
 * in the background, and a movie-list screen opened for whichever tile is clicked. onCreate reads
 * the user, about-us, push and install-URL extras, finds the views and attaches listeners.
 * startLoading then shows the version, starts HomeListLoader, replays push messages and may start
 * an APK download. Push messages either open a dialog or go through WeakActivityHandler to show a
 * marquee that hides itself after six minutes. A Timer polls network state on its own thread and
 * uses runOnUiThread for any view work, while DownloadCallback shows download progress and then
 * launches the package installer.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import server.ServerInfo;
import log.Logger;
import util.NetworkUtil;
import util.TimeUtil;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.AppVersionUtils;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.view.LoadView;
import com.huishi.auxc.view.MarqueeText;

import app.download.UpdateDownloadPresenter;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;

import compat.ResourceUtil;
import user.UserManager;
import toast.ToastUtil;
import config.ServerConfig;
import com.pelsatro.goddess.live.servers.HttpClient;
import request.VodRequestHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 电影选择页面
 */
public class Hke360CRActivity extends BaseActivity implements LoadView, View.OnClickListener, View.OnFocusChangeListener {


    // Fields
    public Context activityContext;        // 当前Activity的Context
    /**
     * Time of the last back press that showed the exit hint; onKeyUp measures the next press
     * against it with a 2000 ms window, and its starting value of 0 means the first press always
     * shows the hint.
     */
    public long lastBackPressTime = 0L; // 最后一次按下返回键的时间戳
    public FocusManager focusManager; // 聚焦管理
    /**
     * HomeListLoader fills this on a worker thread while onClick reads it on the UI thread; a
     * CopyOnWriteArrayList lets those overlap without ConcurrentModificationException. It stays
     * empty until the load ends, so tile clicks before that do nothing.
     */
    public List homeList = new CopyOnWriteArrayList<>(); // 首页分类
    /**
     * HomeListLoader clears this list, and after a successful load it gets an "ad" Movie at index
     * 0 when aboutUs carries a usable advertising entry.
     */
    public List movieList = new ArrayList(); // 影片列表

    /**
     * Taken from the launching intent and passed unchanged to the movie-list screen by
     * openMovieList.
     */
    public String appType;  // 应用类型

    /**
     * Reaches the activity only through a WeakReference, so delayed messages such as the
     * six-minute MARQUEE_STOP do not keep a finished activity in memory; once the activity is
     * collected, incoming messages are logged and dropped.
     */
    public static class WeakActivityHandler extends Handler {

        public WeakReference activityRef = null;

        public WeakActivityHandler(Hke360CRActivity activity) {
            activityRef = new WeakReference(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            Hke360CRActivity activity = (Hke360CRActivity) activityRef.get();
            if (null == activity) {
                Logger.error("--------finish--------");
                return;
            }
            switch (msg.what) {
                case MARQUEE_TYPE:
                    Logger.error(msg.obj);
                    Object marqueeMsg = msg.obj;
                    // A null text is ignored. Otherwise the marquee is shown and any pending stop
                    // is removed before a new one is posted at 6 * 60 * 1000 = 360000 ms, so each
                    // new message restarts the six-minute countdown instead of being hidden early
                    // by an older one.
                    if (marqueeMsg == null) return;
                    activity.marqueeText.setVisibility(View.VISIBLE);
                    activity.marqueeText.setText(marqueeMsg.toString());
                    activity.handler.removeMessages(MARQUEE_STOP);
                    activity.handler.sendEmptyMessageDelayed(MARQUEE_STOP, 6 * 60 * 1000);
                    break;
                case MARQUEE_STOP:
                    activity.marqueeText.setVisibility(View.INVISIBLE);
                    activity.handler.removeMessages(MARQUEE_STOP);
                    break;
                case COALEXIT:
                    // Ends the whole process, not just this activity.
                    System.exit(0);
                    break;
            }


            super.handleMessage(msg);
        }
    }


    /**
     * Built during field initialisation, which runs on the main thread, so the handler's looper is
     * the main looper and marquee updates land on the UI thread; onDestroy removes its pending
     * marquee messages.
     */
    public Handler handler = new WeakActivityHandler(this);

    public AboutUs aboutUs;

    public PushBean pushBean;

    public ImageView logoView;

    public FrameLayout asiaLayout = null; // 亚洲
    public FrameLayout dramaLayout = null; // 剧情
    public FrameLayout smLayout = null; // SM
    public FrameLayout gayLayout = null; // 同性恋
    public FrameLayout cartoonLayout = null; // 卡通
    public FrameLayout europeAmericaLayout = null; // 欧美
    public FrameLayout voyeurLayout = null; // 偷拍

    public TextView titleText;
    public TextView subtitleText;
    public TextView versionText; // 版本提示

    public MarqueeText marqueeText; //跑马灯

    public ImageView asiaIcon = null; // 亚洲
    public ImageView dramaIcon = null; // 剧情
    public ImageView smIcon = null; // SM
    public ImageView europeAmericaIcon = null; // 欧美
    public ImageView cartoonIcon = null; // 卡通
    public ImageView gayIcon = null; // 同性恋
    public ImageView voyeurIcon = null; // 偷拍

    /**
     * When set and the network is up at start, startLoading downloads the APK from this URL on an
     * ApkDownloadThread.
     */
    public String installAppUrl = null; // 下载应用

    public UserBean userBean; // 用户
    /**
     * Shown by DownloadCallback.showProgress on the first progress report and hidden again by
     * toInstallApp.
     */
    public RelativeLayout progressLayout;  // 下载进度
    public RoundCornerProgressBar downloadProgress;
    public TextView downloadText;

    /**
     * The three message codes are shared by the senders and WeakActivityHandler.handleMessage and
     * must stay distinct.
     */
    private static final int MARQUEE_TYPE = 65553;

    private static final int MARQUEE_STOP = 65554;

    private static final int COALEXIT = 65555;

    /**
     * Created and scheduled in initViews and cancelled in onDestroy; its task runs on the timer's
     * own background thread, not the UI thread.
     */
    public Timer refreshTimer = null;
    public boolean initialized = false;

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置页面进入退出的样式
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        // requestFeature has to come before setContentView, because a Window throws once content
        // has been added; the explode transition applies when this screen exits to another one.
        getWindow().setExitTransition(new Explode());

        // Init Layout
        setContentView(LayoutIds2.activity_hke360_cr);

        // Init Fields
        this.activityContext = this;
        // Missing extras leave these fields null. Later code checks aboutUs, pushBean and
        // installAppUrl for null before using them.
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installAppUrl = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        // Sets the shared static base URL from a system property, falling back to the given
        // default; HomeListLoader reads it, so this has to run before startLoading.
        ServerConfig.baseUrl = System.getProperty(ServerConfig.VOD_PROPERTY, "http://vod.example/");


        // Init Views
        initViews();

        // Set Bind
        setClickListeners();

        // Start Loading
        startLoading();

        // Reserved
        initReserved();
    }

    /**
     * Builds the focus manager once, binds every view field, loads the user and starts the polling
     * timer. setClickListeners depends on the layout fields found here, so this must run first.
     */
    private void initViews() {

        if (focusManager == null) {
            // 聚焦管理
            focusManager = new FocusManager.FocusManagerBuilder()
                    .enable()
                    .setFocusColor(ResourceUtil.getColor(activityContext, DimenIds.focus_color))
                    .setFocusScale(1, 2.0f)
                    .setBorderColor(ResourceUtil.getColor(activityContext, DimenIds.border_color))
                    .setBorderWidth(1, 18.0f)
                    .build(this, (ViewGroup) findViewById(ResourceIds.focus_container));
        }


        asiaLayout = (FrameLayout) findViewById(ResourceIds.asia_layout);
        europeAmericaLayout = (FrameLayout) findViewById(ResourceIds.europe_america_layout);
        dramaLayout = (FrameLayout) findViewById(ResourceIds.drama_layout);
        gayLayout = (FrameLayout) findViewById(ResourceIds.gay_layout);
        smLayout = (FrameLayout) findViewById(ResourceIds.sm_layout);
        cartoonLayout = (FrameLayout) findViewById(ResourceIds.cartoon_layout);
        voyeurLayout = (FrameLayout) findViewById(ResourceIds.voyeur_layout);

        asiaIcon = (ImageView) findViewById(ResourceIds.asia_icon);
        europeAmericaIcon = (ImageView) findViewById(ResourceIds.europe_america_icon);
        dramaIcon = (ImageView) findViewById(ResourceIds.drama_icon);
        gayIcon = (ImageView) findViewById(ResourceIds.gay_icon);

        smIcon = (ImageView) findViewById(ResourceIds.sm_icon);
        cartoonIcon = (ImageView) findViewById(ResourceIds.cartoon_icon);
        voyeurIcon = (ImageView) findViewById(ResourceIds.voyeur_icon);

        marqueeText = (MarqueeText) findViewById(ResourceIds.marquee_text);

        titleText = (TextView) findViewById(ResourceIds.title_text);
        subtitleText = (TextView) findViewById(ResourceIds.subtitle_text);
        versionText = (TextView) findViewById(ResourceIds.version_text);
        logoView = (ImageView) findViewById(ResourceIds.logo_view);

        progressLayout = (RelativeLayout) findViewById(ResourceIds.progress_layout);
        downloadProgress = (RoundCornerProgressBar) findViewById(ResourceIds.download_progress);
        downloadText = (TextView) findViewById(ResourceIds.download_text);
        UserManager.loadUser();

        if (userBean != null && userBean.getUserData() != null) {
            ((UserDataBean) userBean.getUserData().get(0)).getUserDay();
        }


        // The first run comes after 5000 ms and later runs every 1000 ms; scheduleAtFixedRate runs
        // late ticks back to back to catch up. Each tick resets the time state and checks the
        // network type only when a connection exists.
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                refreshStatus();
                if (NetworkUtil.isConnected(TVApplication.getAppContext())) {
                    //刷新网络信息
                    updateNetworkStatus();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        }, 5000, 1000);
    }

    /**
     * Uses the application context rather than the argument, and returns false when there is no
     * active network (getActiveNetworkInfo gives null). Otherwise it compares the active network's
     * legacy type constant.
     */
    public static boolean isNetworkType(Context context, int networkType) {
        ConnectivityManager cm = (ConnectivityManager) TVApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.getType() == networkType;
    }

    /**
     * isEthernet
     *
     * @param context
     */
    public static boolean isEthernet(Context context) {
        // Each of these four wrappers passes a single ConnectivityManager type to isNetworkType,
        // so at most one of them is true at a time.
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isMobile(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isVpn(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    public static boolean isWifi(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }


    /**
     * 显示跑马灯消息
     */
    private void showMarqueeMessage(MsgTypeBean msgTypeBean) {

        Logger.error("--------msgTypeBean-------");
        // Wraps the text in a MARQUEE_TYPE message so it is shown on the handler's main-thread
        // looper, which makes this safe to call from any thread.
        Message showLogo = new Message();
        showLogo.what = MARQUEE_TYPE;
        showLogo.obj = msgTypeBean.getMsg();
        handler.sendMessage(showLogo);
    }

    private void showVersion() {


        // Shows the version with a "V" prefix; for example, version 2.1 is shown as "V2.1". It
        // then asks UserManager to refresh the user.
        ServerInfo serverInfo = AppVersionUtils.getAppVersionInfo();
        Logger.debug("================:" + serverInfo.getVersion());

        versionText.setText("V" + serverInfo.getVersion());

        UserManager.refreshUser();
    }


    private void showDialog(String msg) {
        // The dialog is not cancelable, so the user has to close it with the confirm button.
        new BurnDialog(activityContext).setText(StringRes.dialog_title).setContentMessage(msg).setPositiveButton(StringRes.confirm).build().setCancelable(false).show();
    }

    /**
     * 接受不同种类的通知消息
     *
     * @param msgTypeBean
     */
    private void handleMessageType(MsgTypeBean msgTypeBean) {

        // Types 0, 2 and 3 open a dialog, type 1 goes to the marquee, and a null bean or any other
        // type is ignored.
        if (null != msgTypeBean) {
            switch (msgTypeBean.getType()) {
                case 0:
                    showDialog(msgTypeBean.getMsg());
                    break;
                case 1:
                    showMarqueeMessage(msgTypeBean);
                    break;
                case 2:
                    showDialog(msgTypeBean.getMsg());
                    break;
                case 3:
                    showDialog(msgTypeBean.getMsg());
                    break;
            }
        }
    }

    private void updateNetworkStatus() {

        // Only the Wi-Fi branch does work. The other branches post empty runnables, and the checks
        // run in the order Ethernet, VPN, Wi-Fi, mobile.
        if (isEthernet(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if (isVpn(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if (isWifi(this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // calculateSignalLevel with 5 levels maps the RSSI to 0..4, where 0 is the weakest
            // band.
            final int wifi = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5); // 获取wifi信号强度
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    logWifiSignal(wifi);
                }
            });
        } else if (isMobile(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    public void logWifiSignal(int wifilev) {
        // Prints only when the level is 0; for example, level 3 returns at once and prints
        // nothing.
        if (wifilev != 0) {
            return;
        }
        System.out.println("----wifi=" + wifilev);
    }

    private void refreshStatus() {
        // Called on every timer tick, so TimeUtil is reset about once a second while this screen
        // exists.
        TimeUtil.reset();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * 设置某些按钮的监听
     */
    private void setClickListeners() {
        // All seven tiles share this activity as their click and focus listener, and the handlers
        // tell them apart by view id.
        asiaLayout.setOnClickListener(this);
        europeAmericaLayout.setOnClickListener(this);
        dramaLayout.setOnClickListener(this);
        gayLayout.setOnClickListener(this);
        smLayout.setOnClickListener(this);
        cartoonLayout.setOnClickListener(this);
        voyeurLayout.setOnClickListener(this);

        asiaLayout.setOnFocusChangeListener(this);
        europeAmericaLayout.setOnFocusChangeListener(this);
        dramaLayout.setOnFocusChangeListener(this);
        gayLayout.setOnFocusChangeListener(this);
        smLayout.setOnFocusChangeListener(this);
        cartoonLayout.setOnFocusChangeListener(this);
        voyeurLayout.setOnFocusChangeListener(this);

    }

    /**
     * 显示版本，联网时加载首页分类并处理推送
     */
    private void startLoading() {

        // The version is shown whether or not there is a network; the category load, push handling
        // and APK download happen only when connected.
        showVersion();

        if (NetworkUtil.isConnected(TVApplication.getAppContext())) {
            // The HTTP request runs on its own thread because network access on the main thread
            // throws NetworkOnMainThreadException.
            new HomeListLoader().start();
            // Push messages are handled right away and do not wait for the category list to load.
            onPushResult(pushBean);

            // 安装应用
            if (installAppUrl != null) {
                new Hke360CRActivity.ApkDownloadThread(installAppUrl).start();
            }

        }
    }

    private void initReserved() {

    }

    /**
     * focusManager管理的焦点按钮聚焦展示效果
     *
     * @param v 获得焦点的控件
     */
    public void applyFocusEffect(View v, float s, float angle) {
        if (focusManager != null) {
            // s is used for both the x and y scale.
            FocusManager.FocusParams params = FocusManager.FocusParams.of(s, s, angle);
            focusManager.applyFocus(v, params);
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // The focused tile's icon gets scale 1.0 and angle 0 on both focus gain and focus loss;
        // only the gay tile also shows or hides the focus manager's indicator to match hasFocus.
        int i = v.getId();
        if (i == ResourceIds.asia_layout) {

            applyFocusEffect(asiaIcon, 1.0f, 0.0f);

        } else if (i == ResourceIds.europe_america_layout) {

            applyFocusEffect(europeAmericaIcon, 1.0f, 0.0f);

        } else if (i == ResourceIds.drama_layout) {

            applyFocusEffect(dramaIcon, 1.0f, 0.0f);

        } else if (i == ResourceIds.gay_layout) {
            applyFocusEffect(gayIcon, 1.0f, 0.0f);

            focusManager.setVisible(hasFocus);

        } else if (i == ResourceIds.sm_layout) {
            applyFocusEffect(smIcon, 1.0f, 0.0f);

        } else if (i == ResourceIds.cartoon_layout) {

            applyFocusEffect(cartoonIcon, 1.0f, 0.0f);


        } else if (i == ResourceIds.voyeur_layout) {
            applyFocusEffect(voyeurIcon, 1.0f, 0.0f);
        }

    }

    /**
     * 列表点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Nothing happens until HomeListLoader has filled homeList.
        if (homeList.size() > 0) {

            int id = v.getId();
            if (id == ResourceIds.asia_layout) {

                // Each branch matches the tile to a Home by the same type string HomeListLoader
                // assigned. Every matching entry opens a screen, so two entries of one type would
                // start two activities.
                for (int i = 0; i < homeList.size(); i++) {
                    if (((Home) homeList.get(i)).getType().equals("亚洲")) {
                        openMovieList((Home) homeList.get(i));
                    }
                }
            } else if (id == ResourceIds.europe_america_layout) {
                for (int i = 0; i < homeList.size(); i++) {
                    if (((Home) homeList.get(i)).getType().equals("欧美")) {
                        openMovieList((Home) homeList.get(i));
                    }
                }
            } else if (id == ResourceIds.drama_layout) {
                for (int i = 0; i < homeList.size(); i++) {
                    if (((Home) homeList.get(i)).getType().equals("剧情")) {
                        openMovieList((Home) homeList.get(i));
                    }
                }
            } else if (id == ResourceIds.gay_layout) {
                for (int i = 0; i < homeList.size(); i++) {
                    Logger.debug("=========:" + ((Home) homeList.get(i)).getType());
                    Logger.debug("=========:" + ((Home) homeList.get(i)).getType().equals("同性恋"));
                    if (((Home) homeList.get(i)).getType().equals("同性恋")) {
                        openMovieList((Home) homeList.get(i));
                    }
                }

            } else if (id == ResourceIds.sm_layout) {
                for (int i = 0; i < homeList.size(); i++) {
                    if (((Home) homeList.get(i)).getType().equals("SM")) {
                        openMovieList((Home) homeList.get(i));
                    }
                }
            } else if (id == ResourceIds.cartoon_layout) {
                for (int i = 0; i < homeList.size(); i++) {
                    Logger.debug("=========:" + ((Home) homeList.get(i)).getType());
                    Logger.debug("=========:" + ((Home) homeList.get(i)).getType().equals("卡通"));
                    if (((Home) homeList.get(i)).getType().equals("卡通")) {
                        openMovieList((Home) homeList.get(i));
                    }
                }
            } else if (id == ResourceIds.voyeur_layout) {
                for (int i = 0; i < homeList.size(); i++) {
                    if (((Home) homeList.get(i)).getType().equals("偷拍")) {
                        openMovieList((Home) homeList.get(i));
                    }
                }
            }

        }


    }


    /**
     * 跳转到影片列表页面
     *
     * @param home 点到的哪一个
     */
    public final void openMovieList(Home home) {
        // Home goes into the intent as an extra, so it must be Serializable or Parcelable.
        Intent backIntent = new Intent(Hke360CRActivity.this, Hke360CRAMovieRecyActivity.class);
        backIntent.putExtra("home", home);
        backIntent.putExtra("appType", appType);
        startActivity(backIntent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("main_onDestroy");
        // Pending marquee messages are removed and the timer is cancelled so that no tick or
        // delayed hide reaches a destroyed activity.
        handler.removeMessages(MARQUEE_TYPE);
        handler.removeMessages(MARQUEE_STOP);
        refreshTimer.cancel();
        onVoiceReady();
        dismissDialog();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        //固定横屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Takes the user from UserManager. If it is null, a callback is registered and a load is
        // started, and the field is filled later when onUserLoaded runs.
        Logger.error(userBean =  UserManager.getInstance().getUserBean());

        if(userBean == null){

            UserManager.getInstance().setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean user) {
                    userBean = user;
                }

            }).load();


        }
        // Pairs with TVApplication.onActivityPaused in onPause.
        TVApplication.onActivityResumed(activityContext);


    }

    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * push推送需要做的操作
     *
     * @param event
     */
    public void onPushResult(PushBean event) {
        // A null event is ignored. Code 2000 counts as success and sends every message to
        // handleMessageType in list order; any other code is only logged.
        if (event != null) {
            if (event.getCode() == 2000) {
                Logger.error("推送成功");

                Logger.error("pushBean"+event.toString());
                List<MsgTypeBean> msglits = event.getMsglits();

                for (MsgTypeBean msgBean : msglits) {

                    Logger.error("msglits:"+msglits.toString());
                    handleMessageType(msgBean);
                }
            } else {
                Logger.error("处理推送失败:" + event.getCode());
            }

        }

    }


    @Override
    public void onConfigResult(VodRequestHelper requestUtils) {


    }

    @Override
    public void showException(Exception e) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Trace: with no earlier press, a press at time 10000 shows the hint and records
            // 10000. A press at 11500 (1500 ms later) finishes the activity, while a press at
            // 12500 (2500 ms later) shows the hint again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.show(getResources().getString(StringRes.exit_hint), Toast.LENGTH_LONG);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Runs the download presenter on a worker thread, and the presenter reports back through a new
     * DownloadCallback.
     */
    public class ApkDownloadThread extends Thread {
        public String apkUrl;

        public ApkDownloadThread(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        @Override
        public void run() {
            UpdateDownloadPresenter presenter = new UpdateDownloadPresenter(activityContext, new DownloadCallback());
            presenter.startDownload(apkUrl);

        }
    }

    @Override
    public void onPause() {

        super.onPause();
        TVApplication.onActivityPaused(activityContext);
    }

    /**
     * Its callbacks can arrive off the UI thread, so every view change is posted with
     * runOnUiThread.
     */
    public class DownloadCallback implements UpdateDownloadView {

        @Override
        public void showProgress(final long max, final long current) {
            Logger.error(max);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    downloadProgress.setMax(max);
                    downloadProgress.setProgress(current);
                    // The percentage uses long integer division and truncates; for example,
                    // current 512 of max 2048 gives 25. max must be positive, since 0 would divide
                    // by zero.
                    downloadText.setText(getResources().getString(StringRes.downloading) + (current * 100 / max) + "%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String apkUrl) {
            // Starts another download thread for the URL reported by the presenter.
            ApkDownloadThread apkDownloadThread = new ApkDownloadThread(apkUrl);
            apkDownloadThread.start();
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    // Expects the downloaded package at filesDir/Apk.apk.
                    File file = new File(activityContext.getFilesDir().getAbsolutePath(), "Apk" + ".apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //临时授予读取权限
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(activityContext, activityContext.getPackageName() + ".fileProvider", file);
                        Logger.error("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onError(String error) {
            Logger.error(error);
        }

        @Override
        public void onException(Exception e) {
            Logger.error(e.toString());
        }

        @Override
        public void onFailure(String t) {
            Logger.error(t);
        }
    }

    /**
     * Parses a response made of entries split by "$$", each of the form "type/path". Entries
     * without a slash are skipped and unknown types are ignored, while each known type becomes a
     * Home with its label, icon and color. Afterwards it posts the ad insertion to the UI thread.
     */
    public class HomeListLoader extends Thread {

        @Override
        public void run() {

            HttpClient httpClient = new HttpClient();
            homeList.clear();
            movieList.clear();
            String url = null;
            // Any failure, whether network, null result or parsing, ends in the catch block.
            try {
                url = ServerConfig.baseUrl;

                String result = httpClient.get(url);
                Logger.error(result);
                // An empty response skips both the parsing and the ad insertion.
                if (!result.equals("")) {
                    // The dollar signs are escaped because split takes a regex, in which "$" is an
                    // end anchor.
                    String array[] = result.split("\\$\\$");
                    for (int i = 0; i < array.length; i++) {
                        array[i] = array[i].trim();
                        if (array[i].indexOf("/") < 0) {
                            continue;
                        }
                        // For example, " 亚洲 /list/a " is trimmed, its type becomes "亚洲", and url1
                        // becomes "/list/a" with the leading slash kept.
                        String type = array[i].substring(0, array[i].indexOf("/")).trim();

                        String url1 = array[i].substring(array[i].indexOf("/"), array[i].length()); // 获取URL

                        Logger.debug("===================:" + type);
                        if (type.equals("亚洲")) {
                            Home home = new Home();
                            home.setName(getResources().getString(StringRes.asia));
                            home.setType(type); // 亚洲
                            home.setUrl(url1);
                            home.setDrawahleId(DrawableIds.ic_asia);
                            home.setColorId(DimenIds.asia_color);
                            homeList.add(home);
                        } else if (type.equals("欧美")) {
                            Home home = new Home();
                            home.setName(getResources().getString(StringRes.europe_america)); // 欧美
                            home.setType(type); // 欧美
                            home.setUrl(url1);
                            home.setDrawahleId(DrawableIds.ic_europe_america);
                            home.setColorId(DimenIds.europe_america_color);

                            homeList.add(home);
                        } else if (type.equals("剧情")) {
                            Home home = new Home();
                            home.setName(getResources().getString(StringRes.drama)); // 剧情
                            home.setType(type); // 剧情
                            home.setUrl(url1);
                            home.setDrawahleId(DrawableIds.ic_drama);
                            home.setColorId(DimenIds.drama_color);

                            homeList.add(home);
                        } else if (type.equals("同性恋")) {
                            Home home = new Home();
                            home.setName(getResources().getString(StringRes.gay)); // 同性恋
                            home.setType(type); // 同性恋
                            home.setUrl(url1);
                            home.setDrawahleId(DrawableIds.ic_gay);
                            home.setColorId(DimenIds.gay_color);

                            homeList.add(home);
                        } else if (type.equals("SM")) {
                            Home home = new Home();
                            home.setName(getResources().getString(StringRes.sm)); // SM
                            home.setType(type); // SM
                            home.setUrl(url1);
                            // The SM, cartoon and voyeur entries share the default icon and
                            // home_item_color, while the other four get their own.
                            home.setDrawahleId(DrawableIds.ic_home_default);
                            home.setColorId(DimenIds.home_item_color);

                            homeList.add(home);
                        } else if (type.equals("卡通")) {
                            Home home = new Home();
                            home.setName(getResources().getString(StringRes.cartoon)); // 卡通
                            home.setType(type); // 卡通
                            home.setUrl(url1);
                            home.setDrawahleId(DrawableIds.ic_home_default);
                            home.setColorId(DimenIds.home_item_color);

                            homeList.add(home);
                        } else if (type.equals("偷拍")) {
                            Home home = new Home();
                            home.setName(getResources().getString(StringRes.voyeur)); // 偷拍
                            home.setType(type); // 偷拍
                            home.setUrl(url1);
                            home.setDrawahleId(DrawableIds.ic_home_default);
                            home.setColorId(DimenIds.home_item_color);

                            homeList.add(home);
                        }

                    }


                    // 回到主线程处理广告
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            Logger.error(movieList.size());
                            Logger.error("加载2");
                            if (aboutUs != null) {
                                String Advertising = aboutUs.getAdvertising();
                                Logger.error(Advertising);
                                if (!TextUtils.isEmpty(Advertising)) {
                                    // The advertising text is split on "$$" and its second part
                                    // becomes the ad's video URL; for example, "a$$b" gives "b".
                                    // Fewer than two parts adds no ad, and index 0 puts the ad
                                    // first.
                                    String adverArray[] = Advertising.split("\\$\\$");
                                    if (adverArray.length > 1) {
                                        Movie movie = new Movie();
                                        movie.setName("ad");
                                        movie.setVideoUrl(adverArray[1]);
                                        movieList.add(0, movie);
                                    }
                                }

                            }

                        }
                    });


                }

            } catch (Exception e) {
                // On failure the dialog is dismissed and the stack trace printed, leaving homeList
                // as it was after the clear.
                dismissDialog();
                e.printStackTrace();
            }

        }
    }


}
