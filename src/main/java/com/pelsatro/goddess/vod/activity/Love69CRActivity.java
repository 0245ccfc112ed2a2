/*
 * Home screen for a TV video-on-demand app: it shows six category tiles, loads their movie groups
 * for the user's matching package, and opens a list screen when a tile is clicked. Startup reads
 * the user, notices and an optional update URL from the launching intent, then, only when online,
 * starts the package lookup, shows pushed notices and may download and install an update APK. A
 * timer thread polls the time and the network type every second and hands UI work to the main
 * thread. A weakly bound handler shows pushed text in a marquee and hides it later, while a focus
 * manager draws the highlight on the focused tile.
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
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.vodTask.VodCallback;
import com.pelsatro.goddess.vod.vodTask.VodPresenter;
import com.pelsatro.goddess.vod.vodTask.VodTask;
import com.google.common.base.Preconditions;
import com.huishi.auxc.view.MarqueeText;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;
import app.callback.OnTimeListener;
import app.download.UpdateDownloadPresenter;
import compat.ResourceUtil;
import user.UserManager;
import api.ApiFactory;
import toast.ToastUtil;
import server.ServerInfo;
import update.UpdateChecker;
import time.TimeInfo;

/**
 * Acts as its own click, focus and VodCallback listener, so the overrides below are how the
 * presenter, the tiles and the focus system report back to this one screen.
 */
public class Love69CRActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
        VodCallback {
    /**
     * Handler code that shows a pushed text in the marquee and arms the hide timer.
     */
    private static final int MSG_SHOW_MSG = 65553;
    /**
     * Handler code that hides the marquee again, either after the delay or on its own.
     */
    private static final int MSG_HIDE_MARQUEE = 65554;
    public Context context;
    /**
     * Update APK URL taken from the intent; when non-null and the device is online, a download
     * starts once in initPushData.
     */
    public String installApkUrl = null;
    public MarqueeText marqueeText;
    /**
     * Cleared in onDestroy and reported through isActive, so callers can tell whether the screen
     * is still alive.
     */
    public boolean active = true;
    /**
     * Created during construction, which runs on the main thread, so its messages are handled
     * there.
     */
    public Handler handler = new MessageHandler(this);
    public TextView infoView1;
    public TextView infoView2;
    /**
     * Polling timer started in initViews and cancelled in onDestroy.
     */
    public Timer timer = null;
    /**
     * Id of the matched package, stored in startCombo and passed on to the movie list screen.
     */
    public int comboId = 0;
    public String appType;
    public boolean resumed = false;
    public int currentPage = 1;
    /**
     * Time of the last back press that only showed the exit hint; zero means none yet.
     */
    public long lastBackPressTime = 0L;
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {}
    };

    /**
     * Checks the active network of the application context against one ConnectivityManager type
     * constant; with no active network the answer is false.
     */
    public static boolean isNetworkType(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) TVApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == type;
    }

    /**
     * 以太网是否已经连接
     */
    public static boolean isEthernetConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    /**
     * WIFI网络是否已经连接
     */
    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * VPN连接是否已经连接
     */
    public static boolean isVpnConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    /**
     * 移动网络是否已经连接
     */
    public static boolean isMobileConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Holds the activity through a weak reference so queued or delayed messages do not keep a
     * destroyed screen in memory.
     */
    public static class MessageHandler extends Handler {
        public WeakReference activityRef = null;

        public MessageHandler(Love69CRActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message is logged and dropped without
            // touching any view.
            Love69CRActivity activity = (Love69CRActivity) this.activityRef.get();
            if (activity == null) {
                Logger.e("--------finish--------");
                return;
            }
            switch (msg.what) {
                case MSG_HIDE_MARQUEE:
                    activity.marqueeText.setVisibility(View.INVISIBLE);
                    // Drops any other pending hide message, which is redundant once the marquee is
                    // already hidden.
                    activity.handler.removeMessages(MSG_HIDE_MARQUEE);
                    break;
                case MSG_SHOW_MSG:
                    Logger.e(msg.obj);
                    // A null text leaves the marquee as it is and returns before
                    // super.handleMessage runs.
                    if (msg.obj == null) {
                        return;
                    }
                    activity.marqueeText.setVisibility(View.VISIBLE);
                    activity.marqueeText.setText(msg.obj.toString());
                    // Removing the pending hide first restarts the delay, so each new notice stays
                    // up for the full time instead of vanishing at the older notice's deadline.
                    activity.handler.removeMessages(MSG_HIDE_MARQUEE);
                    // 360000 ms is six minutes before the marquee is hidden.
                    activity.handler.sendEmptyMessageDelayed(MSG_HIDE_MARQUEE, 360000);
                    break;
                // Message code 65555 ends the whole process through System.exit.
                case 65555:
                    System.exit(0);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    public VodTask downloadTask;
    /**
     * Presenter built in initPushData with this activity as its callback; the VodTask in
     * downloadTask comes separately through onVodTaskReady.
     */
    public VodPresenter vodTask;
    public FrameLayout group0Layout = null;
    public FrameLayout group4Layout = null;
    public FrameLayout group3Layout = null;
    public FrameLayout group2Layout = null;
    public FrameLayout group5Layout = null;
    public FrameLayout group1Layout = null;
    public FrameLayout extraLayout = null;
    public ImageView groupIcon0 = null;
    public ImageView groupIcon4 = null;
    public ImageView groupIcon3 = null;
    public ImageView groupIcon1 = null;
    public ImageView groupIcon5 = null;
    public ImageView groupIcon2 = null;
    public ImageView extraIcon = null;
    public List<VodMovieGroup> movieGroups = new ArrayList<>();
    /**
     * Groups behind the six tiles, in tile order: index 0 feeds group0Layout, index 1
     * group1Layout, and so on; replaced each time groups arrive.
     */
    public List<VodMovieGroup> vodMovieGroups = new ArrayList<>();
    public TextView titleView1;
    public TextView titleView2;
    public TextView titleView3;
    public TextView titleView4;
    public TextView titleView5;
    public TextView titleView6;
    public TextView versionView;
    public ImageView logoView;

    public UserBean userBean;
    public AboutUs aboutUs;
    public PushBean pushBean;

    public RelativeLayout progressLayout;
    public RoundCornerProgressBar progressBar;
    public TextView progressText;
    public FocusManager focusManager;

    /**
     * Sets up the window transition, layout and intent data, then runs the setup steps in an order
     * they depend on: views must exist before listeners are bound and before initPushData writes
     * the version text.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, otherwise the
        // window rejects the request.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setExitTransition(new Explode());
        setContentView(LayoutIds2.love69Home);
        context = Love69CRActivity.this;

        // Any of these extras may be absent and then reads as null; userBean is replaced from
        // UserManager in onResume.
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApkUrl = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");

        initViews();
        bindFocusListeners();
        initPushData();
        initHook();
    }

    /**
     * Gives every tile a click and focus listener and makes it focusable so a remote's D-pad can
     * reach it.
     */
    private void bindFocusListeners() {
        group0Layout.setOnClickListener(this);
        group1Layout.setOnClickListener(this);
        group4Layout.setOnClickListener(this);
        group2Layout.setOnClickListener(this);
        group3Layout.setOnClickListener(this);
        group5Layout.setOnClickListener(this);
        group0Layout.setOnFocusChangeListener(this);
        group1Layout.setOnFocusChangeListener(this);
        group4Layout.setOnFocusChangeListener(this);
        group2Layout.setOnFocusChangeListener(this);
        group3Layout.setOnFocusChangeListener(this);
        group5Layout.setOnFocusChangeListener(this);
        group0Layout.setFocusable(true);
        group1Layout.setFocusable(true);
        group4Layout.setFocusable(true);
        group2Layout.setFocusable(true);
        group3Layout.setFocusable(true);
        group5Layout.setFocusable(true);
    }

    /**
     * Shows the version first, then creates the presenter, and does all network-bound work only
     * when a connection is available.
     */
    private void initPushData() {
        showVersion();
        vodTask = new VodPresenter(ApiFactory.create(getApplicationContext()), this);
        if (NetworkUtil.isNetworkAvailable(TVApplication.getAppContext())) {
            startMatchingCombo();
            onPushResult(pushBean);
            if (installApkUrl != null) {
                // The download runs on its own thread; progress and install come back through
                // UpdateCallback.
                new UpdateThread(installApkUrl).start();
            }
        }
    }

    private void initHook() {
    }

    /**
     * Finds every view, picks the logo source and starts the polling timer; the focus manager is
     * built only once, even if this runs again.
     */
    private void initViews() {
        if (focusManager == null) {
            focusManager = new FocusManager.Builder()
                    .colorMode()
                    .borderColor(ResourceUtil.getColor(context, DimenIds.focusBorderColor))
                    .borderWidth(1, 2.0f)
                    .shadowColor(ResourceUtil.getColor(context, DimenIds.focusShadowColor))
                    .shadowWidth(1, 18f)
                    .build(this, (ViewGroup) findViewById(ResourceIds.focusRoot));
        }
        TextView headerView = (TextView) findViewById(ResourceIds.headerText);
        group0Layout = (FrameLayout) findViewById(ResourceIds.group0Layout);
        group1Layout = (FrameLayout) findViewById(ResourceIds.group1Layout);


        group4Layout = (FrameLayout) findViewById(ResourceIds.group4Layout);
        group2Layout = (FrameLayout) findViewById(ResourceIds.group2Layout);
        group3Layout = (FrameLayout) findViewById(ResourceIds.group3Layout);
        group5Layout = (FrameLayout) findViewById(ResourceIds.group5Layout);

        groupIcon0 = (ImageView) findViewById(ResourceIds.groupIcon0);
        groupIcon1 = (ImageView) findViewById(ResourceIds.groupIcon1);

        groupIcon4 = (ImageView) findViewById(ResourceIds.groupIcon4);
        groupIcon2 = (ImageView) findViewById(ResourceIds.groupIcon2);
        groupIcon3 = (ImageView) findViewById(ResourceIds.groupIcon3);
        groupIcon5 = (ImageView) findViewById(ResourceIds.groupIcon5);
        titleView1 = (TextView) findViewById(ResourceIds.title1);
        titleView2 = (TextView) findViewById(ResourceIds.title2);
        titleView3 = (TextView) findViewById(ResourceIds.title3);
        titleView4 = (TextView) findViewById(ResourceIds.title4);
        titleView5 = (TextView) findViewById(ResourceIds.title5);
        titleView6 = (TextView) findViewById(ResourceIds.title6);
        marqueeText = (MarqueeText) findViewById(ResourceIds.marquee);
        infoView1 = (TextView) findViewById(ResourceIds.info1);
        infoView2 = (TextView) findViewById(ResourceIds.info2);

        versionView = (TextView) findViewById(ResourceIds.version);
        logoView = (ImageView) findViewById(ResourceIds.logo);

        progressLayout = (RelativeLayout) findViewById(ResourceIds.progressLayout);
        progressBar = (RoundCornerProgressBar) findViewById(ResourceIds.progressBar);
        progressText = (TextView) findViewById(ResourceIds.progressText);
        // One fixed package name loads the bundled logo drawable through an android.resource URI;
        // any other package gets the fallback background instead.
        if ("com.pelsatro.mainfunbox".equals(getPackageName())) {
            String imgUrl = "android.resource://" + getPackageName() + "/" + "drawable" + "/" + DrawableIds.logo;
            loadImageInto(imgUrl, logoView);
        } else {
            setFallbackBackground(null, logoView);
        }

        // Fires after 5000 ms and then every 1000 ms on the timer's own thread, which is why each
        // step posts its view work with runOnUiThread.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Refreshes the time on every tick, before the network check.
                resetState();

                if (NetworkUtil.isNetworkAvailable(TVApplication.getAppContext())) {
                    checkNetworkState();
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
	 * Picks the first user package whose name has a hyphen and whose second hyphen-separated part
	 * equals the fixed tag; for example "abc-love69" splits into "abc" and "love69" and matches,
	 * while a name with no hyphen is skipped.
	 */
	private void startMatchingCombo() {
		if (userBean.getUserData() == null) {
			Logger.e("----------------->>获取内容失败！！！");
			return;
		}
		for (UserDataBean bean : userBean.getUserData()) {
			if (bean.getComboName().contains("-")) {
				String str = "love69";
				if (str.equals(bean.getComboName().split("-")[1])) {
					startCombo(bean);
					// Stops after the first match, so only one package is ever started.
					break;
				}
			}
		}
	}

    /**
     * Only packages of type 1 are started: the id is stored, the server time is requested, and
     * that time plus the id are used to load the groups.
     */
    private void startCombo(UserDataBean bean) {
        Logger.e("进入套餐" + bean.getComboName());
        if (bean.getComboType() == 1) {
            comboId = bean.getComboId();
            Logger.e("套餐" + bean);
            // Uses the VodTask received in onVodTaskReady, so that callback has to have run before
            // this point.
            downloadTask.requestTime(new OnTimeListener() {
                @Override
                public void onTime(TimeInfo timeInfo) {
                    downloadTask.loadVodGroup(timeInfo, comboId);
                }
            });
        }
    }

    /**
     * Advances TimeUtil; the posted UI task does nothing.
     */
    private void resetState() {
        TimeUtil.update();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Tests the network types in a fixed order: Ethernet, VPN, Wi-Fi, then mobile, and stops at
     * the first match.
     */
    private void checkNetworkState() {
        if (isEthernetConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            return;
        }
        if (isVpnConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            return;
        }
        if (isWifiConnected(this)) {
            // 信号强度分为5级
            final int level = WifiManager.calculateSignalLevel(((WifiManager) getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getRssi(), 5);
            // The signal level falls between 0 and 4 because five levels are requested; only the
            // Wi-Fi branch does anything visible, through logWifiSignal.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logWifiSignal(level);
                }
            });
            return;
        }
        if (isMobileConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Forces landscape, reloads the current user and reports the resume to the application.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 设置横屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        userBean = UserManager.getInstance().getUserBean();
        Logger.e(userBean);
        // With no cached user, a request is made and the callback stores the result later, so
        // userBean may remain null for a while.
        if (userBean == null) {
            UserManager.getInstance().setCallback(new UserManager.UserCallback() {
                @Override
                public void onUser(UserBean userBean2) {
                    userBean = userBean2;
                }
            }).requestUser();
        }
        TVApplication.onActivityResumed(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Reports the pause to the application, pairing with the resume report above.
     */
    @Override
    public void onPause() {
        super.onPause();

        TVApplication.onActivityPaused(context);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Marks the screen inactive, drops pending marquee messages and stops the timer so no tick
     * runs after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("main_onDestroy");
        active = false;
        handler.removeMessages(MSG_SHOW_MSG);
        handler.removeMessages(MSG_HIDE_MARQUEE);
        timer.cancel();
        stopKeepService();
    }

    /**
     * Back needs two presses within two seconds: with presses at 10000 ms and 11500 ms, the first
     * is over 2000 ms past the last recorded press, so it shows the hint, records 10000 and
     * consumes the key; the second is 1500 ms later and finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - lastBackPressTime) > (2 * 1000)) {
                ToastUtil.show(getResources().getString(StringRes.exitHint), 1);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void
    onClick(View v) {
        // Before any groups arrive, every tile click is ignored.
        if (vodMovieGroups.size() <= 0) {
            return;
        }
        int id = v.getId();
        if (id == ResourceIds.group0Layout) {
            VodMovieGroup vodMovieGroup = vodMovieGroups.get(0);
            Logger.e("======" + vodMovieGroup.getGroupName());
            openMovieList(vodMovieGroup);
        } else if (id == ResourceIds.group1Layout && vodMovieGroups.size() > 1) {
            VodMovieGroup vodMovieGroup = vodMovieGroups.get(1);
            Logger.e("======" + vodMovieGroup.getGroupName());
            openMovieList(vodMovieGroup);
        } else if (id == ResourceIds.group4Layout && vodMovieGroups.size() > 4) {
            VodMovieGroup vodMovieGroup = vodMovieGroups.get(4);
            Logger.e("======" + vodMovieGroup.getGroupName());
            openMovieList(vodMovieGroup);
        } else if (id == ResourceIds.group2Layout && vodMovieGroups.size() > 2) {
            VodMovieGroup vodMovieGroup = vodMovieGroups.get(2);
            Logger.e("======" + vodMovieGroup.getGroupName());
            openMovieList(vodMovieGroup);
        } else if (id == ResourceIds.group3Layout && vodMovieGroups.size() > 3) {
            VodMovieGroup vodMovieGroup = vodMovieGroups.get(3);
            Logger.e("======" + vodMovieGroup.getGroupName());
            openMovieList(vodMovieGroup);
        } else if (id == ResourceIds.group5Layout && vodMovieGroups.size() > 5) {
            VodMovieGroup vodMovieGroup = vodMovieGroups.get(5);
            Logger.e("======" + vodMovieGroup.getGroupName());
            openMovieList(vodMovieGroup);
        }
    }

    /**
     * Runs on both gain and loss of focus; it moves the highlight to the tile's icon, or to the
     * whole frame for tile 0.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == ResourceIds.group0Layout) {
            moveFocusHighlight(group0Layout, 1.0F, 0.0F);
        } else if (id == ResourceIds.group1Layout) {
            moveFocusHighlight(groupIcon1, 1.0F, 0.0F);
        } else if (id == ResourceIds.group4Layout) {
            moveFocusHighlight(groupIcon4, 1.0F, 0.0F);
        } else if (id == ResourceIds.group2Layout) {
            moveFocusHighlight(groupIcon2, 1.0F, 0.0F);
            // Tile 2 is the only one that also shows or hides the focus frame to match its focus
            // state.
            focusManager.setVisible(hasFocus);
        } else if (id == ResourceIds.group3Layout) {
            moveFocusHighlight(groupIcon3, 1.0F, 0.0F);
        } else if (id == ResourceIds.group5Layout) {
            moveFocusHighlight(groupIcon5, 1.0F, 0.0F);
        } else if (id == ResourceIds.extraLayout) {
            moveFocusHighlight(extraIcon, 1.0F, 0.0F);
        }
    }

    /**
     * Passes the view with the same scale on both axes and a translation to the focus manager; the
     * 1.0 and 0.0 used above mean no zoom and no shift.
     */
    public void moveFocusHighlight(View itemView, float scale, float translate) {
        FocusManager manager = this.focusManager;
        if (manager != null) {
            manager.onFocus(itemView, FocusManager.FocusParams.get(scale, scale, translate));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onRecMovieLoaded(RecMovie recMovie) {

    }

    /**
     * Clears the old groups, then takes the new list; when the new list is null, the cleared list
     * stays, so tile clicks are ignored until a later load.
     */
    @Override
    public void onVodGroupLoaded(VodGroup vodGroup) {
        if (vodMovieGroups.size() >= 1) {
            vodMovieGroups.clear();
        }
        if (vodGroup.getVodMovieGroupList() == null) {
            return;
        }
        vodMovieGroups = vodGroup.getVodMovieGroupList();
    }

    /**
     * The presenter hands over its task here; a null task makes setDownloadTask throw.
     */
    @Override
    public void onVodTaskReady(Object vodTask) {
        setDownloadTask((VodTask) vodTask);
    }

    /**
     * Voice search input is passed to gotoLogin.
     */
    @Override
    public void searchVoice(String search) {
        gotoLogin(search);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    public void setDownloadTask(VodTask downloadTask) {
        // Guava's checkNotNull throws NullPointerException on null, so downloadTask is never set
        // to null.
        this.downloadTask = Preconditions.checkNotNull(downloadTask);
    }

    /**
     * For one package name the version label is blanked and no update check runs; otherwise a
     * version name of "2.1" shows as "V2.1" and UpdateChecker.check is called.
     */
    private void showVersion() {
        ServerInfo serverInfo = AppVersionUtils.getAppVersionInfo();
        if ("com.pelsatro.sodabox".equals(getPackageName())) {
            versionView.setText("");
        } else {
            versionView.setText("V" + serverInfo.getVersionName());
            UpdateChecker.check();
        }
    }
	
	/**
	 * Shows the notice dialog with a confirm button; it cannot be cancelled, so only the button
	 * closes it.
	 */
	private void showBurnDialog(final String message) {
        new BurnDialog(context).setText(StringRes.noticeTitle).setContentMessage(message)
                .setPositiveButton(StringRes.confirm).build().setCancelable(false).show();
    }

    /**
     * Opens the movie list for one group, passing along the package id and app type read at
     * startup.
     */
    private void openMovieList(VodMovieGroup vodMovieGroup) {
        if (vodMovieGroup == null) {
            return;
        }
        Intent intent = new Intent(this, Love69MovieListActivityHs.class);
        intent.putExtra("movieGroup", vodMovieGroup);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * Only a result code of 2000 is handled, and each message in its list is passed to
     * handlePushMessage in order; a null result is ignored.
     */
    public void onPushResult(PushBean result) {
        if (result != null) {
            if (result.getCode() == 2000) {
                Logger.e("推送成功");
                Logger.e("pushBean" + result.toString());
                List<MsgTypeBean> msglits = result.getMsglits();
                for (MsgTypeBean msgTypeBean : msglits) {
                    Logger.e("msglits:" + msglits.toString());
                    handlePushMessage(msgTypeBean);
                }

            } else {
                Logger.e("处理推送失败:" + result.getCode());
            }
        }
    }

    private void handlePushMessage(MsgTypeBean msgTypeBean) {
        if (msgTypeBean != null) {
            // Types 0, 2 and 3 open the notice dialog, type 1 goes to the marquee, and any other
            // type is skipped.
            int type = msgTypeBean.getType();
            if (type == 0) {
                showBurnDialog(msgTypeBean.getMsg());
                return;
            }
            if (type == 1) {
                postMessageToHandler(msgTypeBean);
                return;
            }
            if (type == 2) {
                showBurnDialog(msgTypeBean.getMsg());
                return;
            }
            if (type == 3) {
                showBurnDialog(msgTypeBean.getMsg());
            }
        }
    }

    /**
     * Sends the text to the handler as a show message, so the marquee is updated on the main
     * thread.
     */
    private void postMessageToHandler(MsgTypeBean msgTypeBean) {
        Logger.e("--------msgTypeBean-------");
        Message msg = new Message();
        msg.what = MSG_SHOW_MSG;
        msg.obj = msgTypeBean.getMsg();
        handler.sendMessage(msg);
    }

    /**
     * Creates the download presenter and starts the download off the main thread.
     */
    public class UpdateThread extends Thread {
        public String apkUrl;

        public UpdateThread(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        @Override
        public void run() {
            UpdateDownloadPresenter downloadPresenter = new UpdateDownloadPresenter(context, new UpdateCallback());
            downloadPresenter.startDownload(apkUrl);
        }
    }

    /**
     * Receives download events; progress and install touch views, so they are posted to the UI
     * thread.
     */
    public class UpdateCallback implements UpdateDownloadView {

        public UpdateCallback() {
        }

        @Override
        public void showProgress(final long total, final long current) {
            Logger.e(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(total);
                    progressBar.setProgress(current);
                    // Integer percentage: total 2000 and current 500 give 500 * 100 / 2000 = 25,
                    // shown as the progress text plus "25%".
                    progressText.setText(getResources().getString(StringRes.downloadProgress) + (current * 100) / total + "%");
                }
            });
        }

        @Override
        public void onException(Exception exception) {
            Logger.e(exception.toString());
        }

        @Override
        public void onFailure(String failureMessage) {
            Logger.e(failureMessage);
        }

        @Override
        public void onError(String errorMessage) {
            Logger.e(errorMessage);
        }

        /**
         * A new update URL starts another download thread with the same callback.
         */
        @Override
        public void showUpdateInfo(String apkUrl) {
            new UpdateThread(apkUrl).start();
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    // The install expects the download as "Apk.apk" in the app's files directory.
                    File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // 检查当前系统版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // 授予读取权限的 Intent 标志
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // From Android N on, exposing a file URI to another app throws, so a
                        // FileProvider content URI under the package name plus ".fileProvider" is
                        // used, and the read-grant flag lets the installer open it.
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                        Logger.e("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        // 使用 FileProvider 生成的 URI 路径
                    } else {
                        // Earlier versions accept a plain file URI.
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        // 使用传统的 File URI 路径
                    }
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Prints only when the Wi-Fi level is 0, the weakest of the five levels; any other level
     * returns without output.
     */
    public void logWifiSignal(int wifi) {
        if (wifi != 0) {
            return;
        }
        System.out.println("----wifi=" + wifi);
    }
}
