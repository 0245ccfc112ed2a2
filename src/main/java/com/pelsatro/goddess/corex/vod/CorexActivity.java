/*
 * Hosts the on-demand home screen. It reads user, about, push and install data from the launching
 * intent, builds a menu and a group grid, and embeds a LiveFragment in the video area that
 * switches between a small window and full screen. onCreate runs bindViews, createFocusHelper,
 * bindListeners, initPush and registerScaleReceiver in that order, because each step uses fields
 * the earlier one set. Applying a combo starts a group load on the VodTask, and onVodGroupLoaded
 * fills movieGroups and builds the grid on the UI thread. Timer ticks, the download thread and
 * delayed posts return to the UI through runOnUiThread, post or MainHandler, and onDestroy stops
 * the timer, the pending messages, the presenter and the receiver.
 */
package com.pelsatro.goddess.corex.vod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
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

import log.Logger;
import util.NetworkUtil;
import util.TimeUtil;

import server.ServerInfo;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.catchUpTV.activity.PlaybackActivity;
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

import app.adapter.BaseListAdapter;
import app.download.UpdateDownloadPresenter;
import app.adapter.GroupAdapter;
import app.live.ui.LiveFragment;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.BackgroundRes;
import app.res.ResourceIds;
import app.res.StringRes;

import compat.ResourceUtil;
import databinding.CorexBinding;
import locale.LocaleHelper;
import app.callback.OnTimeListener;
import user.UserManager;
import api.ApiFactory;
import tools.AppExitUtil;
import toast.ToastUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import date.DateCompare;
import time.TimeInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 点播模式主界面 Activity。
 *
 * 功能：
 * - 显示功能菜单（直播、搜索、点播、回看、观看记录等）
 * - 内嵌 LiveFragment 作为播放引擎
 * - 支持 TV / 手机两种布局模式
 * - 焦点管理 (FocusManager)
 * - 版本更新下载
 * - 设备网络/信号显示
 */
@UnstableApi
public class CorexActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, VodCallback {
    /**
     * These codes are compared only in MainHandler. MSG_SHOW_MESSAGE carries the banner text in
     * msg.obj, MSG_HIDE_MESSAGE hides the marquee, and MSG_EXIT_APP ends the process.
     */
    public static final int MSG_SHOW_MESSAGE = 65553;
    public static final int MSG_HIDE_MESSAGE = 65554;
    public static final int MSG_EXIT_APP = 65555;

    /**
     * Inflated in onCreate before anything else. bindViews copies its child views into the fields
     * below, so those fields stay null until bindViews has run.
     */
    public CorexBinding binding;

    /**
     * Draws the focus border and shadow in the TV layout. Entering full screen releases it and
     * sets it to null, and the small layouts create it again, so every caller must check it for
     * null first.
     */
    public FocusManager focusHelper;
    /**
     * Starts as this activity. After the server settings screen returns RESULT_OK it is replaced
     * by a LocaleHelper-wrapped context, and later label and unit lookups go through it so they
     * use the chosen language.
     */
    public Context context;

    public ImageView signalIcon;
    public TextView ipText;

    /**
     * Comes first from the "userBean" intent extra. onResume then replaces it with the UserManager
     * copy or, when that is missing, with the bean passed to the refresh callback.
     */
    public UserBean userBean;
    public TextView userNameText;
    public TextView dayText;
    public View searchView;
    public View videoView;
    public TvRecyclerView movieList;

    public AboutUs aboutUs;
    /**
     * Day value from the first user data entry, or an empty string when the user has no data
     * entries.
     */
    public String userDay;
    public PushBean pushBean;
    public MarqueeText marqueeText;

    /**
     * Created in bindViews; it refreshes the time text and the network icon every second and is
     * cancelled in onDestroy.
     */
    public Timer clockTimer = null;
    public TextView titleText;
    public TextView clockText;

    public TextView versionText;
    public TextView serialText;

    public String appType;
    /**
     * Stays 0 until applyCombo finds a combo of type 1. It is then passed to the group load, the
     * search screen and the movie list screen.
     */
    public int comboId = 0;
    public int pageIndex = 1;

    /**
     * Set only through setVodInfo when the presenter calls onVodTaskReady. applyCombo calls
     * requestTime on it, so it has to be set before a combo is applied.
     */
    public VodTask vodInfo;
    /**
     * Created in initPush with an ApiFactory client and this activity as the callback; released in
     * onDestroy.
     */
    public VodPresenter pushManager;

    /**
     * Update package URL from the "installApp" extra. When it is present and the network is up,
     * initPush downloads it on a separate thread.
     */
    public String installUrl = null;
    public RoundCornerProgressBar progressBar;
    public TextView progressText;
    public View progressView;
    public LoadingDialog loadingDialog;
    /**
     * Reported to the presenter through isActive; onDestroy sets it to false.
     */
    public boolean active = true;
    /**
     * Both flags start true, and initMovieList clears them when the package name matches one fixed
     * value.
     */
    public boolean showLiveEntry = true;
    public boolean showRefundEntry = true;
    /**
     * Group tree from the latest onVodGroupLoaded. It is passed whole to the movie list screen
     * together with the chosen group.
     */
    public VodGroup vodGroup;
    /**
     * recMovies is replaced by onRecMovieLoaded. movieGroups backs the group grid: addMovieGroup
     * and initMovieList fill it, and the grid key handler, the grid click handler and the movie
     * menu item read it.
     */
    public List recMovies = new ArrayList<>();
    public List movieGroups = new ArrayList<>();

    /**
     * Registered on the local broadcast manager in onCreate. Each broadcast it receives switches
     * the player to full screen with type "1".
     */
    public ScaleReceiver scaleReceiver;
    /**
     * Set to true by both switchToPlayer methods and to false by both layout methods. onKeyUp uses
     * it to decide whether Back only restores the small window.
     */
    public boolean isFullScreen = false;
    /**
     * Set in onCreate when the device is not a TV but is a phone. It selects the phone or TV
     * layout and turns off the TV focus handling.
     */
    public boolean isPhoneMode = false;
    public FragmentTransaction transaction = null;
    /**
     * Type given to the last full-screen switch: "live", "1", the voice type or null. setTvLayout
     * reads it to choose where focus returns.
     */
    public String currentPlayType = null;

    /**
     * LiveFragment placed in the video_view container by initPlayer. onKeyUp hands Back to it
     * while its player is ready.
     */
    public LiveFragment playerController;
    /**
     * Time of the last Back press that showed the exit toast. A second press within 2000 ms of it
     * exits the app.
     */
    public long lastBackTime = 0;

    /**
     * MainHandler holds this activity only through a weak reference, so a delayed message handled
     * after the activity is collected does nothing.
     */
    public Handler handler = new MainHandler(this);

    /**
     * Routes one push message by its type: types 0, 2 and 3 open a dialog with the text, type 1
     * goes to the scrolling banner, and a null message or any other type is ignored.
     */
    private void handleMessageType(MsgTypeBean msgTypeBean) {
        if (msgTypeBean != null) {
            switch (msgTypeBean.getType()) {
                case 3:
                case 2:
                case 0: {
                    showBurnDialog(msgTypeBean.getMsg());
                    break;
                }
                case 1: {
                    showMessageBanner(msgTypeBean);
                    break;
                }
            }
        }
    }

    /**
     * Sends the text to MainHandler with a 3000 ms delay, so the banner appears three seconds
     * after the push is processed. MainHandler hides it again 360000 ms (six minutes) after
     * showing it.
     */
    private void showMessageBanner(MsgTypeBean msgTypeBean) {
        Logger.e("--------msgTypeBean-------");
        Message msg = new Message();
        msg.what = MSG_SHOW_MESSAGE;
        msg.obj = msgTypeBean.getMsg();
        handler.sendMessageDelayed(msg, 3000);
    }


    /**
     * Puts a new LiveFragment into the video_view container, then picks the starting layout. If
     * getVoiceText returns text, the player opens straight into live full screen; otherwise the
     * phone or TV small window is set without moving focus. initPush calls this last, whether or
     * not the network was up.
     */
    private void initPlayer() {
        this.playerController = new LiveFragment(this.getVoiceText());
        this.transaction = this.getSupportFragmentManager().beginTransaction();
        this.transaction.replace(ResourceIds.video_view, this.playerController);
        this.transaction.commit();
        if (this.getVoiceText() != null) {
            this.switchToPlayer("live");
        } else if (this.isPhoneMode) {
            this.setPhoneLayout(false);
        } else {
            this.setTvLayout(false);
        }
    }

    /**
     * Chooses the network icon from the active connection, testing ethernet, then VPN, then Wi-Fi,
     * then mobile, so only the first match counts. The clock timer thread calls this, so every
     * image change is posted with runOnUiThread.
     */
    private void updateNetworkIcon() {
        if (isNetworkType(this, ConnectivityManager.TYPE_ETHERNET)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getVideoSignalIcon(CorexActivity.this).setImageResource(BackgroundRes.ethernet);
                }
            });
        } else if (isVpnNetwork(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getVideoSignalIcon(CorexActivity.this).setImageResource(BackgroundRes.vpn);
                }
            });
        } else if (isWifiNetwork(this)) {
            // calculateSignalLevel maps the RSSI into five buckets, 0 to 4. A link at -50 dBm is
            // at or above the top threshold, so it gives 4 and setSignalIcon shows the fullest
            // icon.
            WifiManager wifiManager1 = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int level = WifiManager.calculateSignalLevel(wifiManager1.getConnectionInfo().getRssi(), 5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setSignalIcon(level);
                }
            });
        } else if (isMobileNetwork(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getVideoSignalIcon(CorexActivity.this).setImageResource(BackgroundRes.mobile);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getVideoSignalIcon(CorexActivity.this).setImageResource(BackgroundRes.noNetwork);
                }
            });

        }
    }

    /**
     * Acts only on combo type 1. It stores the combo id here and in TVApplication, asks the
     * VodTask for the server time, and in that callback loads the groups for this time and combo.
     * The result comes back through onVodGroupLoaded.
     */
    private void applyCombo(UserDataBean userDataBean) {
        if (userDataBean.getComboType() == 1) {
            comboId = userDataBean.getComboId();
            TVApplication.setComboId(comboId);

            Logger.e("套餐" + userDataBean);
            vodInfo.requestTime(new OnTimeListener() {
                @Override
                public void onTime(TimeInfo timeInfo) {
                    getVodInfo(CorexActivity.this).loadVodGroup(timeInfo, getComboId(CorexActivity.this));
                }
            });
        }
    }

    /**
     * Builds the focus manager once over the frame_1 container, with border and shadow colors
     * taken from resources. The null check lets the layout methods call it repeatedly and create a
     * manager only after full screen has released the old one.
     */
    private void createFocusHelper() {
        if (focusHelper == null) {
            focusHelper = new FocusManager.FocusManagerBuilder()
                    .defaultStyle()
                    .borderColor(ResourceUtil.getColor(context, ColorIds.focus_border))
                    .borderWidth(1, 2.0f)
                    .shadowColor(ResourceUtil.getColor(context, ColorIds.focus_shadow))
                    .shadowRadius(1, 18.0f)
                    .build(CorexActivity.this, (ViewGroup) findViewById(ResourceIds.frame_1));
        }
    }

    /**
     * Tells onKeyUp whether the embedded fragment's player is ready, so Back goes to the player
     * before the activity handles it.
     */
    private boolean isPlayerPlaying() {
        return playerController.isPlayerReady();
    }

    /**
     * Gets the current time string from TimeUtil on the timer thread and posts it into the view
     * held in ipText.
     */
    private void updateIpText() {
        String ip = TimeUtil.getTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getIpText(CorexActivity.this).setText(ip);
            }
        });

    }

    /**
     * Makes this activity the click and focus listener for the search box, the video window and
     * the four menu items. On TV it moves focus to the video window after 2000 ms. Then it sets up
     * selection, key, click and focus handling for the group grid.
     */
    private void bindListeners() {
        searchView.setOnClickListener(this);
        searchView.setOnFocusChangeListener(this);
        videoView.setOnClickListener(this);
        videoView.setOnFocusChangeListener(this);

        binding.menu.liLive.setOnClickListener(this);
        binding.menu.liLive.setOnFocusChangeListener(this);
        binding.menu.liMovie.setOnClickListener(this);
        binding.menu.liMovie.setOnFocusChangeListener(this);
        binding.menu.liCatchUp.setOnClickListener(this);
        binding.menu.liCatchUp.setOnFocusChangeListener(this);
        binding.menu.liHistory.setOnClickListener(this);
        binding.menu.liHistory.setOnFocusChangeListener(this);

        if (!isPhoneMode) {
            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getVideoView(CorexActivity.this).requestFocus();
                    getVideoView(CorexActivity.this).setFocusable(true);
                }
            }, 2000);
        }

        movieList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Each newly selected item gets the highlight and a new key listener bound to its
                // position.
                setFocusHighlight(itemView, 1.0f, 10.0f);
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    // The grid is five columns wide. LEFT is consumed in the first
                                    // column (position % 5 == 0), and RIGHT in the last column or
                                    // on the last item, so focus stays in the grid. For example,
                                    // RIGHT stops at position 9, and with 7 groups it also stops
                                    // at position 6.
                                    if (position % 5 == 0) {
                                        return true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    if (position % 5 == 4 || position == getMovieGroups(CorexActivity.this).size() - 1) {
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
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                VodMovieGroup movieGroup = (VodMovieGroup) getMovieGroups(CorexActivity.this).get(position);
                Logger.e("movieGroup:" + movieGroup.getStrings());
                // "-15" is the after-sales entry added by initMovieList and opens the server
                // settings screen. "-16" is the exit entry and ends the process. Every other type
                // opens that group's movie list.
                if ("-15".equals(movieGroup.getType())) {
                    triggerOpenServerSettings(CorexActivity.this);
                } else if ("-16".equals(movieGroup.getType())) {
                    System.exit(0);
                } else {
                    triggerOpenMovieList(CorexActivity.this, movieGroup);
                }

            }
        });

        movieList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Shows the focus frame only when the grid itself holds focus and has just gained
                // it.
                if (getMovieList2(CorexActivity.this).hasFocus()) {
                    if (hasFocus) {
                        getFocusHelper(CorexActivity.this).setVisible(hasFocus);
                    }
                }
            }
        });
    }

    /**
     * Creates the push presenter. Only when connected does it apply the user's combo (which starts
     * the group load), replay the intent's push messages and start the update download if a URL
     * was given. The player is set up either way.
     */
    private void initPush() {
        pushManager = new VodPresenter(ApiFactory.create(getApplicationContext()), this);
        if (NetworkUtil.isConnected(TVApplication.getInstance())) {
            applyUserCombos();
            onPushResult(pushBean);
            // 处理升级流程
            if (installUrl != null) {
                // 有升级信息，启动下载线程
                UpdateDownloadThread updateDownloadThread = new UpdateDownloadThread(installUrl);
                updateDownloadThread.start();
            }
        }
        initPlayer();
    }

    /**
     * Registers on LocalBroadcastManager, so only broadcasts sent through it inside this process
     * with this action reach the receiver.
     */
    private void registerScaleReceiver() {
        scaleReceiver = new ScaleReceiver();
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).registerReceiver(scaleReceiver, new IntentFilter("com.pelsatro.scale.phone.receiver"));
    }

    /**
     * Looks for combos of type 1 in the user data and returns early when there is none. A name
     * with a dash is split on "-" and applied only when its second part is the fixed "glbvods"
     * text or equals appType, which ends the scan; "x-glbvods" splits to ["x","glbvods"] and is
     * applied. A name without a dash is applied without ending the scan, so later entries can also
     * be applied.
     */
    private void applyUserCombos() {
        if (userBean.getUserData() == null) {
            Logger.e("----------------->>获取内容失败！！！");
            return;
        }
        for (UserDataBean userDataBean : userBean.getUserData()) {
            if (userDataBean.getComboType() != 1) {
                continue;
            }
            if (userDataBean.getComboName().contains("-")) {
                String[] comboArr = userDataBean.getComboName().split("-");
                if ("glbvods".equals(comboArr[1])) {
                    Logger.e("进入套餐" + userDataBean.getComboName());
                    applyCombo(userDataBean);
                    break;
                } else if (appType.equals(comboArr[1])) {
                    applyCombo(userDataBean);
                    break;
                }
            } else {
                applyCombo(userDataBean);
            }
        }
    }

    /**
     * Copies the binding's views into fields, fills in the user name and the day line with its
     * visibility, and starts the clock timer. It runs first in onCreate, and the later setup steps
     * rely on these fields.
     */
    private void bindViews() {
        movieList = binding.movieList;
        videoView = binding.videoView;
        signalIcon = binding.signalIcon;
        ipText = binding.ipText;
        userNameText = binding.userNameText;
        dayText = binding.dayText;

        searchView = binding.menu.flSearch;
        marqueeText = binding.marquee.marqueeText;
        titleText = binding.title.titleText;
        clockText = binding.clockText;
        serialText = binding.serialText;
        serialText.setVisibility(View.INVISIBLE);
        versionText = binding.versionText;
        progressView = binding.progressView;
        progressBar = binding.progress.progressBar;
        progressText = binding.progress.progressText;

        setFallbackBackground(null, binding.background);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        Logger.d("CorexActivity---width:" + dm.widthPixels + ",height:" + dm.heightPixels + ",displays:" + dm.density);
        userNameText.setText("");
        serialText.setText("");
        serialText.setVisibility(View.INVISIBLE);
        versionText.setVisibility(View.GONE);
        // Uses the default user when none is logged in, and shows the alias, or the user id when
        // there is no alias.
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            user = UserManager.getDefaultUser();
        }
        userNameText.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());

        if (userBean != null) {
            if (userBean.getUserData() != null) {
                // Reads the day value from the first user data entry only.
                userDay = userBean.getUserData().get(0).getUserDay();
            } else {
                userDay = "";
            }
            Logger.d("-----天数---" + userDay);
            // An empty value is shown as it is. A numeric value gets the localized day unit
            // appended, so "30" shows as 30 followed by the unit. Any other text is shown
            // unchanged.
            if (TextUtils.isEmpty(userDay)) {
                dayText.setText(userDay);
            } else {
                if (DateCompare.isNumber(userDay)) {
                    dayText.setText(userDay + context.getString(StringRes.day_unit));
                } else {
                    dayText.setText(userDay);
                }
            }
            // The day line is visible only when DateCompare.compare returns true for userDay and
            // the about data's day time, which comes from the intent.
            String aboutusTime = aboutUs.getDaytime();
            Logger.d("--------about-----" + aboutusTime);
            if (DateCompare.compare(userDay, aboutusTime)) {
                dayText.setVisibility(View.VISIBLE);
            } else {
                dayText.setVisibility(View.GONE);
            }
        }

        // The first run is after 500 ms and then every 1000 ms, on the Timer's own thread. That is
        // why every view change it triggers is posted to the UI thread. When the network is down
        // it shows the offline image.
        clockTimer = new Timer();
        clockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateIpText();
                if (NetworkUtil.isConnected(TVApplication.getInstance())) {
                    updateNetworkIcon();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getVideoSignalIcon(CorexActivity.this).setImageResource(ColorIds.signal_offline);
                        }
                    });
                }
            }
        }, 500, 1000);
    }

    /**
     * 检测指定类型的网络是否可用
     */
    public static boolean isNetworkType(Context context, int type) {
        // Asks the application's connectivity service (the context argument is not used) for the
        // type of the active network. It is true for at most one type at a time and false when
        // there is no active network.
        ConnectivityManager cm = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == type;
    }

    // 快捷方法
    public static boolean isEthernet(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isWifiNetwork(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileNetwork(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isVpnNetwork(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    /**
     * Does nothing while focusHelper is null, which is the case in full screen.
     */
    private void setFocusHelperVisible(boolean visible) {
        if (focusHelper != null) {
            focusHelper.setVisible(visible);
        }
    }

    /**
     * Works like switchToPlayer but also passes serieId to the fragment as its title. setVoiceText
     * uses it with the voice text and type "live".
     */
    private void switchToPlayerWithId(final String serieId, final String type) {
        // The flags change at once, but the layout change waits in the view's message queue until
        // the posted runnable runs.
        this.currentPlayType = type;
        this.isFullScreen = true;
        TVApplication.getInstance().setFullScreen(true);

        this.videoView.post(new Runnable() {
            @Override
            public void run() {
                // Full-size parent params with zero margins replace the constrained small-window
                // params.
                ViewGroup.MarginLayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.setMargins(0, 0, 0, 0);
                getVideoView(CorexActivity.this).setLayoutParams(params);
                getPlayerController(CorexActivity.this).setTitle(serieId);
                getPlayerController(CorexActivity.this).setFullScreen(true);
                // On TV the focus manager is released and cleared, and every menu view and the
                // grid become unfocusable, so D-pad focus cannot move onto the menu behind the
                // player. The small layouts rebuild the manager later.
                if (!isPhoneMode(CorexActivity.this)) {
                    if (getFocusHelper(CorexActivity.this) != null) {
                        getFocusHelper(CorexActivity.this).release();
                        getFocusHelper(CorexActivity.this).setVisible(false);
                        setFocusHelper(CorexActivity.this,null);
                    }
                    triggerSetFocusableAll(CorexActivity.this, false);
                    // Only the "live" type sets a pending "live" flag on the fragment.
                    if ("live".equals(type)) {
                        getPlayerController(CorexActivity.this).setPendingFlag("live", true);
                    }
                }
            }
        });
    }

    /**
     * Expands the video window to full screen for the given type: null from a click on the window,
     * "live" from the live item, or "1" from the scale broadcast.
     */
    private void switchToPlayer(final String type) {
        this.currentPlayType = type;
        this.isFullScreen = true;
        TVApplication.getInstance().setFullScreen(true);
        this.videoView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.setMargins(0, 0, 0, 0);
                getVideoView(CorexActivity.this).setLayoutParams(params);
                getPlayerController(CorexActivity.this).setFullScreen(true);

                if (!isPhoneMode(CorexActivity.this)) {

                    if (getFocusHelper(CorexActivity.this) != null) {
                        getFocusHelper(CorexActivity.this).release();
                        getFocusHelper(CorexActivity.this).setVisible(false);
                        setFocusHelper(CorexActivity.this,null);
                    }
                    triggerSetFocusableAll(CorexActivity.this, false);

                    if ("live".equals(type)) {
                        getPlayerController(CorexActivity.this).setPendingFlag("live", true);
                    }
                }
            }
        });
    }

    /**
     * Restores the TV small window from dimension resources, anchored to the parent's top-left
     * with the given margins. With autoFocus the menu becomes focusable again, and the highlight
     * goes to the live item if the last full-screen type was "live", otherwise to the video
     * window, which also takes focus. Without autoFocus, used at start-up, only the focus manager
     * and the fragment state are restored.
     */
    private void setTvLayout(final boolean autoFocus) {
        // The screen metrics read here are only logged.
        Resources resources = TVApplication.getAppResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        Logger.d("适配文件夹:" + TVApplication.getAppResources().getDimension(DimenIds.screen_adapt));
        Logger.d("width:" + screenWidth + ",height:" + screenHeight + ",density:" + dm.density);
        isFullScreen = false;
        TVApplication.getInstance().setFullScreen(false);
        Resources resources1 = getResources();

        int videoWidth = (int) resources1.getDimension(DimenIds.video_width);
        int videoHeight = (int) resources1.getDimension(DimenIds.video_height);
        int videoLeft = (int) resources1.getDimension(DimenIds.video_left);
        int videoTop = (int) resources1.getDimension(DimenIds.video_top);
        Logger.d("-----width:" + videoWidth + ",height:" + videoHeight + ",left:" + videoLeft + ",top:" + videoTop);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(videoWidth, videoHeight);
        params.leftMargin = videoLeft;
        params.topMargin = videoTop;
        params.leftToLeft = 0;
        params.topToTop = 0;
        videoView.setLayoutParams(params);
        videoView.requestLayout();
        // Posted so it runs after the new layout params have been applied. triggerFocusHelper
        // recreates the manager that full screen released.
        videoView.post(new Runnable() {
            @Override
            public void run() {
                triggerFocusHelper(CorexActivity.this);
                getPlayerController(CorexActivity.this).setFullScreen(false);
                if (autoFocus) {
                    triggerSetFocusableAll(CorexActivity.this, true);
                    if ("live".equals(getCurrentPlayType(CorexActivity.this))) {
                        setFocusHighlight(getBinding(CorexActivity.this).menu.liLive, 1.0f, 10.0f);
                    } else {
                        getVideoView(CorexActivity.this).requestFocus();
                        setFocusHighlight(getVideoView(CorexActivity.this), 1.0f, 10.0f);
                    }
                    triggerFocusHelperVisible(CorexActivity.this, true);
                }
            }
        });
    }

    /**
     * Phone version of setTvLayout, reading dimensions from the application resources. It never
     * changes focusability of the menu items or the grid. The video window becomes focusable and
     * takes focus only when autoFocus is set, and is made unfocusable otherwise.
     */
    private void setPhoneLayout(final boolean autoFocus) {
        Logger.d("---------手机小屏----------");
        TVApplication.getInstance().setFullScreen(false);
        isFullScreen = false;

        int videoWidth, videoHeight, videoLeft, videoTop;
        Resources res = TVApplication.getAppResources();
        videoWidth = (int) res.getDimension(DimenIds.video_width);
        videoHeight = (int) res.getDimension(DimenIds.video_height);
        videoLeft = (int) res.getDimension(DimenIds.video_left);
        videoTop = (int) res.getDimension(DimenIds.video_top);
        Logger.d("适配文件夹:" + TVApplication.getAppResources().getDimension(DimenIds.screen_adapt));

        Logger.d("-----width:" + videoWidth + ",height:" + videoHeight + ",left:" + videoLeft + ",top:" + videoTop);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(videoWidth, videoHeight);
        params.leftMargin = videoLeft;
        params.topMargin = videoTop;
        params.leftToLeft = 0;
        params.topToTop = 0;
        videoView.setLayoutParams(params);
        videoView.post(new Runnable() {
            @Override
            public void run() {
                triggerFocusHelper(CorexActivity.this);
                getPlayerController(CorexActivity.this).setFullScreen(false);
                if (autoFocus) {
                    getVideoView(CorexActivity.this).setFocusable(true);
                    getVideoView(CorexActivity.this).requestFocus();
                    triggerFocusHelperVisible(CorexActivity.this, true);

                } else {
                    getVideoView(CorexActivity.this).setFocusable(false);
                }
            }
        });
    }

    /**
     * Keeps only groups whose sort is 1 to 9. Each gets a color, an icon and a type string equal
     * to its sort; sort 6, for example, becomes type "6" with the group_six color. Any other sort
     * is dropped. Groups are appended in input order, and the saved locale is applied to context
     * first.
     */
    private void addMovieGroup(VodMovieGroup movieGroup) {
        LocaleHelper.applyLocale(context);
        Logger.d("-------" + movieGroup);

        if (movieGroup.getGroupSort() == 1) {
            movieGroup.setColorId(ColorIds.group_one);
            movieGroup.setDrawableId(DrawableIds.ic_group_one);
            movieGroup.setType("1");
            movieGroups.add(movieGroup);

        } else if (movieGroup.getGroupSort() == 2) {
            movieGroup.setColorId(ColorIds.group_two);
            movieGroup.setDrawableId(DrawableIds.ic_discovery);
            movieGroup.setType("2");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 6) {
            movieGroup.setColorId(ColorIds.group_six);
            movieGroup.setDrawableId(DrawableIds.ic_group_six);
            movieGroup.setType("6");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 7) {
            movieGroup.setColorId(ColorIds.group_common);
            movieGroup.setDrawableId(DrawableIds.ic_group_seven);
            movieGroup.setType("7");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 8) {
            movieGroup.setColorId(ColorIds.group_eight);
            movieGroup.setDrawableId(DrawableIds.ic_group_eight);
            movieGroup.setType("8");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 3) {
            movieGroup.setColorId(ColorIds.group_common);
            movieGroup.setDrawableId(DrawableIds.ic_group_three);
            movieGroup.setType("3");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 4) {
            movieGroup.setColorId(ColorIds.group_common);
            movieGroup.setDrawableId(DrawableIds.ic_group_four);
            movieGroup.setType("4");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 5) {
            movieGroup.setColorId(ColorIds.group_common);
            movieGroup.setDrawableId(DrawableIds.ic_group_five);
            movieGroup.setType("5");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 9) {
            movieGroup.setColorId(ColorIds.group_nine);
            movieGroup.setDrawableId(DrawableIds.ic_album);
            movieGroup.setType("9");
            movieGroups.add(movieGroup);
        }
    }

    /**
     * Reloads the five menu labels through context, which onActivityResult has just wrapped with
     * the new locale.
     */
    private void updateMenuTexts() {
        binding.menu.firstLabel.setText(context.getString(StringRes.menu_first));
        binding.menu.secondLabel.setText(context.getString(StringRes.menu_second));
        binding.menu.thirdLabel.setText(context.getString(StringRes.menu_third));
        binding.menu.fourthLabel.setText(context.getString(StringRes.menu_fourth));
        binding.menu.fifthLabel.setText(context.getString(StringRes.menu_fifth));
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    };

    /**
     * Turns focusability on or off for the search box, the video window, the four menu items and
     * the grid together. It is called with false when entering full screen and with true when the
     * TV layout returns with autoFocus.
     */
    private void setFocusableAll(boolean focusable) {
        searchView.setFocusable(focusable);
        videoView.setFocusable(focusable);
        binding.menu.liLive.setFocusable(focusable);
        binding.menu.liMovie.setFocusable(focusable);
        binding.menu.liCatchUp.setFocusable(focusable);

        binding.menu.liHistory.setFocusable(focusable);
        movieList.setFocusable(focusable);
    }

    /**
     * Runs on the UI thread after every group load. It appends the after-sales entry (type "-15")
     * and, for one fixed package name, an exit entry (type "-16") after the loaded groups. Then it
     * sets the grid spacing, attaches a new GroupAdapter over movieGroups and fills in the version
     * and serial text.
     */
    private void initMovieList() {
        Logger.d("------tv_live----------" + context.getString(StringRes.tv_live));
        Logger.d("语言:" + TVApplication.getAppResources().getConfiguration().locale.getCountry());
        if ("com.pelsatro.mltv".equals(getPackageName())) {
            showLiveEntry = false;
            showRefundEntry = false;
        }
        VodMovieGroup movieGroup = new VodMovieGroup();
        // This first type is overwritten by "-15" below, which is the value the grid click handler
        // checks.
        movieGroup.setType("售后服务");
        movieGroup.setGroupName(context.getString(StringRes.after_sales));
        movieGroup.setGroupNcn(context.getString(StringRes.after_sales));
        movieGroup.setGroupNtw(context.getString(StringRes.after_sales));
        movieGroup.setGroupNen(context.getString(StringRes.after_sales));
        movieGroup.setDrawableId(DrawableIds.ic_setting);
        movieGroup.setColorId(ColorIds.group_service);
        movieGroup.setType("-15");
        movieGroups.add(movieGroup);

        if ("com.pelsatro.qbtv".equals(getPackageName())) {
            VodMovieGroup movieGroup1 = new VodMovieGroup();
            movieGroup1.setType("退出");
            movieGroup1.setGroupName(context.getString(StringRes.exit));
            movieGroup1.setGroupNcn(context.getString(StringRes.exit));
            movieGroup1.setGroupNtw(context.getString(StringRes.exit));
            movieGroup1.setGroupNen(context.getString(StringRes.exit));
            movieGroup1.setDrawableId(BackgroundRes.exitIcon);
            movieGroup1.setColorId(ColorIds.group_exit);
            movieGroup1.setType("-16");
            movieGroups.add(movieGroup1);
        }


        movieList.setSpacingWithMargins((int) getResources().getDimension(DimenIds.menu_spacing), (int) getResources().getDimension(DimenIds.menu_margin));
        BaseListAdapter adapter = new GroupAdapter(this);
        adapter.setItems(movieGroups);
        movieList.setAdapter(adapter);
        updateVersionAndSerial();
    }

    private void onMoviesLoaded() {
    }

    /**
     * Stores and shows a loading dialog, and closes it 3000 ms later through the main looper.
     * dismissLoadingDialog only closes a dialog that is still showing, so closing it earlier is
     * harmless.
     */
    private void showLoadingDialog3() {
        loadingDialog = new LoadingDialog(this, context.getResources().getString(StringRes.loading), false);
        loadingDialog.show();
        // 延迟3秒后自动关闭加载框
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
            dismissLoadingDialog();
        }, 3000);
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The version gets a "V" prefix. The serial has its colons removed and is upper-cased in the
     * English locale, so "ab:cd:ef" becomes "ABCDEF". A null serial gives empty text.
     */
    private void updateVersionAndSerial() {
        ServerInfo appVersionInfo = AppVersionUtils.getAppVersionInfo();
        versionText.setText("V" + appVersionInfo.getVersionName());

        String serial = UserManager.getSerial();
        serialText.setText(serial != null ? serial.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
    }

    /**
     * Builds a dialog with the title string, the pushed text and a confirm button, with
     * setCancelable(false), and shows it at once.
     */
    private void showBurnDialog(String msg) {
        new BurnDialog(context)
                .setText(StringRes.dialog_title)
                .setContentMessage(msg)
                .setPositiveButton(StringRes.confirm)
                .build()
                .setCancelable(false)
                .show();
    }

    /**
     * Opens search with appType, comboId and a fixed "type" extra.
     */
    private void openSearch() {
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("type", "type");
        intent.putExtra("appType", appType);
        intent.putExtra("comboId", comboId);
        startActivity(intent);
    }

    /**
     * Voice search passes only the spoken key.
     */
    private void openSearchWithKey(String voiceKey) {
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("searchKey", voiceKey);
        startActivity(intent);
    }

    /**
     * Passes the whole VodGroup, the chosen group, comboId and appType.
     */
    private void openMovieList(VodMovieGroup movieGroup) {
        Intent intent = new Intent(this, MovieListActivityCorex.class);
        intent.putExtra("VodGroup", vodGroup);
        intent.putExtra("movieGroup", movieGroup);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * Passes the push and about data from the intent and the current userBean, which onResume may
     * have refreshed.
     */
    private void openCatchUp() {
        Intent intent = new Intent(this, PlaybackActivity.class);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("userBean", userBean);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openHistory() {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * Uses request code 0. onActivityResult acts on that code with RESULT_OK.
     */
    private void openServerSettings() {
        Intent intent = new Intent(this, ServerActivity.class);
        intent.putExtra("appType", appType);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("userBean", userBean);
        startActivityForResult(intent, 0);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException for null, so vodInfo is never set to
     * null here.
     */
    public void setVodInfo(VodTask info) {
        this.vodInfo = Preconditions.checkNotNull(info);
    }

    @Override
    public void showError(String errorMessage) {

    }

    @Override
    public void onLoadStart() {
    }

    /**
     * Presenter callback with the task object. The cast requires a VodTask.
     */
    @Override
    public void onVodTaskReady(Object vodInfo) {
        this.setVodInfo((VodTask) vodInfo);
    }

    /**
     * A null result is ignored. Code "4040" shows a failure toast and keeps the old list; any
     * other code replaces recMovies with the loaded list. onMoviesLoaded runs in both non-null
     * cases.
     */
    @Override
    public void onRecMovieLoaded(RecMovie recMovie) {
        if (recMovie == null) {
            return;
        }
        if (recMovie.getCode().equals("4040")) {
            ToastUtil.show("加载失败", Toast.LENGTH_SHORT);
        } else {
            this.recMovies = recMovie.getMovies().getMovieList();
        }
        this.onMoviesLoaded();
    }

    /**
     * Opens search with the voice key 5000 ms later, posted on the search view.
     */
    @Override
    public void onVoiceSearchKey(String voiceKey) {
        Logger.d("接收父类的消息" + voiceKey);
        searchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                triggerOpenSearchWithKey(CorexActivity.this, voiceKey);
            }
        }, 5000);
    }

    /**
     * Clears the current groups first. A null group list then returns early, leaving the data
     * empty and the grid not rebuilt. Otherwise it stores the tree, rebuilds movieGroups through
     * addMovieGroup, and builds the grid on the UI thread, because this callback may arrive on
     * another thread.
     */
    @Override
    public void onVodGroupLoaded(VodGroup vodGroup) {
        if (movieGroups.size() >= 1) {
            movieGroups.clear();
        }

        if (vodGroup.getVodMovieGroupList() == null) {
            return;
        }
        this.vodGroup = vodGroup;
        for (int i = 0; i < vodGroup.getVodMovieGroupList().size(); ++i) {
            VodMovieGroup vodMovie = vodGroup.getVodMovieGroupList().get(i);
            addMovieGroup(vodMovie);
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                triggerInitMovieList(CorexActivity.this);
            }
        });
    }

    public boolean isLoading = false;

    @Override
    public boolean isActive() {
        return this.active;
    }

    /**
     * Dispatches by view id. Search opens search. The video window goes full screen with no type,
     * and live goes full screen with "live". Movie opens the first group, or does nothing while no
     * groups are loaded. Catch-up and history open their screens.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.fl_search) {
            this.openSearch();
        } else if (v.getId() == ResourceIds.video_view) {
            this.switchToPlayer(null);
        } else if (v.getId() == ResourceIds.liLive) {
            this.switchToPlayer("live");
        } else if (v.getId() == ResourceIds.liMovie) {

            if (!movieGroups.isEmpty()) {
                this.openMovieList((VodMovieGroup) movieGroups.get(0));
            }
        } else if (v.getId() == ResourceIds.liCatchUp) {
            this.openCatchUp();
        } else if (v.getId() == ResourceIds.liHistory) {
            this.openHistory();
        }
    }

    // ========== FocusManager setFocusHighlight ==========

    public void setFocusHighlight(View focusedView, float scale, float elevation) {
        // Uses the same scale for both axes. Every caller in this class passes 1.0, meaning no
        // enlargement, and elevation 10. Does nothing while focusHelper is null.
        if (focusHelper != null) {
            FocusManager.FocusParams config = FocusManager.FocusParams.create(scale, scale, elevation);
            focusHelper.focusOn(focusedView, config);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Moves the focus frame to whichever of the six wired views gained focus. Losing focus is
        // ignored.
        if (v.getId() == ResourceIds.fl_search) {
            if (hasFocus) {
                setFocusHighlight(searchView, 1.0f, 10.0f);
            }
        } else if (v.getId() == ResourceIds.video_view) {
            if (hasFocus) {
                setFocusHighlight(videoView, 1.0f, 10.0f);
            }
        } else if (v.getId() == ResourceIds.liLive) {
            if (hasFocus) {
                setFocusHighlight(binding.menu.liLive, 1.0f, 10.0f);
            }
        } else if (v.getId() == ResourceIds.liMovie) {
            if (hasFocus) {
                setFocusHighlight(binding.menu.liMovie, 1.0f, 10.0f);
            }
        } else if (v.getId() == ResourceIds.liCatchUp) {
            if (hasFocus) {
                setFocusHighlight(binding.menu.liCatchUp, 1.0f, 10.0f);
            }
        } else if (v.getId() == ResourceIds.liHistory) {
            if (hasFocus) {
                setFocusHighlight(binding.menu.liHistory, 1.0f, 10.0f);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("requestCode:" + requestCode + ",resultCode:" + resultCode);
        // After the server settings screen returns OK, it wraps context with the saved locale,
        // shows the 3-second loading dialog, redraws the day text and menu labels, and reapplies
        // the combos, which reloads the groups. Unlike bindViews, it appends the day unit whatever
        // userDay holds.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            context = LocaleHelper.wrap(context);
            showLoadingDialog3();
            dayText.setText(userDay + context.getString(StringRes.day_unit));
            updateMenuTexts();
            applyUserCombos();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transition feature and exit animation are set before inflating, then the screen is
        // kept on.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS); // 必须在setContentView()方法调用前调用此方法
        getWindow().setExitTransition(new Explode());
        binding = CorexBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.context = this;
        Intent intent = getIntent();
        // The extras are read before bindViews, createFocusHelper, bindListeners and initPush,
        // because those steps use userBean, aboutUs, pushBean, installUrl and appType.
        this.userBean = (UserBean) intent.getSerializableExtra("userBean");
        this.aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        this.pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        this.installUrl = intent.getStringExtra("installApp");
        this.appType = intent.getStringExtra("appType");

        // Phone mode needs both checks: not a TV and a phone. It is set before the views are bound
        // because listeners and layout depend on it.
        if (!DateCompare.isTv(context) && DateCompare.isPhone(this)) {
            Logger.e("----------进入手机模式----");
            isPhoneMode = true;
        }
        this.bindViews();
        this.createFocusHelper();
        this.bindListeners();
        this.initPush();
        this.registerScaleReceiver();
        // A non-empty "voice" extra is handed to searchVoice from BaseActivity.
        String voiceKey = intent.getStringExtra("voice");
        if (!TextUtils.isEmpty(voiceKey)) {

            this.searchVoice(voiceKey);
        }
    }

    // ========== 内部类 ==========

    public static class MainHandler extends Handler {
        /**
         * A weak reference, so pending messages do not keep a finished activity in memory.
         */
        public WeakReference activityRef = null;

        public MainHandler(CorexActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final CorexActivity activity = (CorexActivity) this.activityRef.get();
            // A cleared reference means the activity is gone, so the message is dropped.
            if (activity == null) {
                Logger.e("--------finish--------");
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_MESSAGE:
                    Logger.e(msg.obj);
                    // A null text is ignored. Otherwise the marquee shows the text, and any
                    // pending hide is removed before a new one is scheduled 360000 ms later, so
                    // each new banner restarts the six-minute timer.
                    if (msg.obj == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getMarqueeText(activity).setVisibility(View.VISIBLE);
                            getMarqueeText(activity).setText(msg.obj.toString());
                            getHandler(activity).removeMessages(MSG_HIDE_MESSAGE);
                            getHandler(activity).sendEmptyMessageDelayed(MSG_HIDE_MESSAGE, 360000); //隐藏信息
                        }
                    });
                    break;
                case MSG_HIDE_MESSAGE:
                    // Hides the marquee and drops any further pending hide messages.
                    getMarqueeText(activity).setVisibility(View.INVISIBLE);
                    getHandler(activity).removeMessages(MSG_HIDE_MESSAGE);
                    break;
                case MSG_EXIT_APP:
                    // Ends the whole process at once.
                    System.exit(0);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.d("--------onKeyUp------------" + keyCode);
        // Back is handled in order: the player first while it is ready, then leaving full screen,
        // then double-press-to-exit. A press at 0 ms shows the toast, a press at 1500 ms exits,
        // and a press at 2500 ms would show the toast again. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPlayerPlaying()) {
                return playerController.onBackKey(keyCode, event);
            }
            if (isFullScreen) {
                if (isPhoneMode) {
                    setPhoneLayout(true);
                } else {
                    setTvLayout(true);
                }
                return true;
            }
            // lastBackTime starts at 0, so the first press always shows the toast.
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                ToastUtil.show(getResources().getString(StringRes.press_again_exit), Toast.LENGTH_SHORT);
                lastBackTime = System.currentTimeMillis();
                return true;
            } else {
                // Before exiting, the fragment also gets the Back event, then AppExitUtil runs and
                // the activity finishes.
                playerController.onBackKey(keyCode, event);
                AppExitUtil.exit(this);
                finish();
            }
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Tells TVApplication that this activity paused.
        TVApplication.onActivityPaused(context);
    }

    /**
     * Handles only pushes with code 2000, passing each message in its list to handleMessageType;
     * any other code is logged and a null push is ignored. initPush calls it with the push from
     * the intent.
     */
    public void onPushResult(PushBean pushBean) {
        if (pushBean != null) {
            if (pushBean.getCode() == 2000) {
                Logger.e("推送成功");
                Logger.e("pushBean" + pushBean.toString());

                List<MsgTypeBean> msgcList = pushBean.getMsglits();
                for (MsgTypeBean msgTypeBean : msgcList) {
                    Logger.e("msglits:" + msgcList.toString());
                    handleMessageType(msgTypeBean);
                }
            } else {
                Logger.e("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any orientation request except landscape.
        if (getRequestedOrientation() != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Reloads the user from UserManager. When there is none, it starts a refresh and takes the
        // bean from the callback. TVApplication is told about the resume only when a bean was
        // already available.
        userBean = UserManager.getInstance().getUserBean();
        Logger.e(userBean);
        if (userBean == null) {
            UserManager userManager = UserManager.getInstance();
            userManager.refresh();
            userManager.setCallback(new UserManager.UserCallback() {
                @Override
                public void onResult(UserBean userBean) {
                    setUserBean(CorexActivity.this, userBean);
                }
            });
        } else {
            TVApplication.onActivityResumed(context);
        }
    }

    /**
     * Any broadcast with the registered action switches the player to full screen with type "1".
     */
    public class ScaleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            triggerSwitchToPlayer(CorexActivity.this, "1");
        }
    }

    /**
     * Called from onDestroy to undo the registration done in onCreate.
     */
    public void unregisterScaleReceiver() {
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).unregisterReceiver(scaleReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d("c--onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d("c--onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the activity inactive for the presenter before releasing it. Then it removes the
        // banner messages, cancels the clock timer, flags the user as exited, closes the loading
        // dialog, unregisters the receiver and calls dismissDialog from BaseActivity.
        active = false;
        if (pushManager != null) {
            pushManager.release();
        }
        handler.removeMessages(MSG_SHOW_MESSAGE);
        handler.removeMessages(MSG_HIDE_MESSAGE);
        if (clockTimer != null) {
            clockTimer.cancel();
        }
        UserManager.setExited(true);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        unregisterScaleReceiver();
        dismissDialog();
    }

    @Override
    public void setVoiceText(String voiceText) {
        Logger.d("子类方法" + voiceText);
        // After 3000 ms, opens the live player in full screen with the voice text as its title. It
        // is skipped if the fragment has not been created yet.
        if (voiceText != null) {
            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (getPlayerController(CorexActivity.this) == null) {
                        return;
                    }
                    triggerSwitchToPlayerWithId(CorexActivity.this, voiceText, "live");
                }
            }, 3000);
        }

    }

    public void setSignalIcon(int signal) {
        // Maps Wi-Fi levels 0 to 4 to the matching icon; any other value leaves the icon as it is.
        switch (signal) {
            case 0://wifi模式
                System.out.println("----wifi=" + signal);
                signalIcon.setImageResource(BackgroundRes.wifiLevel0);
                break;
            case 1:
                //wifi模式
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
     * Download Apk In New Thread
     */
    public class UpdateDownloadThread extends Thread {
        public String url;

        public UpdateDownloadThread(String url) {
            this.url = url;
        }

        /**
         * Runs the download on this thread with a new UpdateCallback. The callbacks post any view
         * changes back to the UI thread.
         */
        @Override
        public void run() {
            UpdateDownloadPresenter updateDownloadPresenter = new UpdateDownloadPresenter(CorexActivity.getContext(CorexActivity.this), new UpdateCallback());
            updateDownloadPresenter.startDownload(this.url);
        }
    }

    /**
     * Receives download events. Progress fills the progress panel, failures, errors and exceptions
     * are logged, completion opens the installer, and new update info starts another download
     * thread.
     */
    public class UpdateCallback implements UpdateDownloadView {

        @Override
        public void showProgress(final long total, final long progress) {
            Logger.e(total);
            CorexActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getProgressView(CorexActivity.this).setVisibility(View.VISIBLE);
                    getProgressBar(CorexActivity.this).setMax(total);
                    getProgressBar(CorexActivity.this).setProgress(progress);
                    // The percentage uses long arithmetic, progress * 100 / total, so 512 of 2048
                    // bytes shows 25%.
                    getProgressText(CorexActivity.this).setText(CorexActivity.this.getResources().getString(StringRes.downloading) + (progress * 100) / total + "%");
                }
            });

        }

        @Override
        public void onFailure(String msg) {
            Logger.e(msg);
        }

        @Override
        public void onError(String msg) {
            Logger.e(msg);
        }

        /**
         * Hides the progress panel and opens the package installer for Apk.apk in the app's files
         * directory. From Android N on, file URIs cannot be shared with other apps, so a
         * FileProvider content URI with the authority package name + ".fileProvider" and a read
         * grant is used. Older versions use a plain file URI.
         */
        @Override
        public void toInstallApp() {
            CorexActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hide progress and prepare for install
                    getProgressView(CorexActivity.this).setVisibility(View.GONE);

                    // Install the downloaded APK file
                    File apkfile = new File(getContext(CorexActivity.this).getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(getContext(CorexActivity.this), getContext(CorexActivity.this).getPackageName() + ".fileProvider", apkfile);
                        Logger.e("contentUri:" + contentUri);
                        intent1.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent1.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                    }
                    startActivity(intent1);
                }
            });
        }

        @Override
        public void showUpdateInfo(String url) {
            // Each update notice starts a separate download thread for its URL.
            UpdateDownloadThread updateDownloadThread = new UpdateDownloadThread(url);
            updateDownloadThread.start();
        }

        @Override
        public void onException(Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * These static helpers let anonymous and inner classes call private methods with the activity
     * passed in explicitly.
     */
    private static void triggerFocusHelper(CorexActivity a) { a.createFocusHelper(); }
    private static void triggerFocusHelperVisible(CorexActivity a, boolean v) { a.setFocusHelperVisible(v); }
    private static void triggerSwitchToPlayer(CorexActivity a, String t) { a.switchToPlayer(t); }
    private static void triggerSwitchToPlayerWithId(CorexActivity a, String id, String t) { a.switchToPlayerWithId(id, t); }
    private static void triggerSetFocusableAll(CorexActivity a, boolean f) { a.setFocusableAll(f); }
    private static void triggerInitMovieList(CorexActivity a) { a.initMovieList(); }
    private static void triggerOpenServerSettings(CorexActivity a) { a.openServerSettings(); }
    private static void triggerOpenMovieList(CorexActivity a, VodMovieGroup g) { a.openMovieList(g); }
    private static void triggerOpenSearchWithKey(CorexActivity a, String key) { a.openSearchWithKey(key); }

    /**
     * Static accessors return the live field values for the same callers. getFocusHelper returns
     * null while in full screen, and getPlayerController returns null before initPlayer.
     */
    public static Handler getHandler(CorexActivity a) { return a.handler; }
    public static CorexBinding getBinding(CorexActivity a) { return a.binding; }
    public static Context getContext(CorexActivity a) { return a.context; }
    public static TextView getIpText(CorexActivity a) { return a.ipText; }
    public static TvRecyclerView getMovieList2(CorexActivity a) { return a.movieList; }
    public static FocusManager getFocusHelper(CorexActivity a) { return a.focusHelper; }
    public static View getVideoView(CorexActivity a) { return a.videoView; }
    public static LiveFragment getPlayerController(CorexActivity a) { return a.playerController; }
    public static View getProgressView(CorexActivity a) { return a.progressView; }
    public static RoundCornerProgressBar getProgressBar(CorexActivity a) { return a.progressBar; }
    public static TextView getProgressText(CorexActivity a) { return a.progressText; }
    public static List getMovieGroups(CorexActivity a) { return a.movieGroups; }
    public static VodTask getVodInfo(CorexActivity a) { return a.vodInfo; }
    public static ImageView getVideoSignalIcon(CorexActivity a) { return a.signalIcon; }
    public static String getCurrentPlayType(CorexActivity a) { return a.currentPlayType; }
    public static boolean isPhoneMode(CorexActivity a) { return a.isPhoneMode; }
    public static int getComboId(CorexActivity a) { return a.comboId; }
    public static MarqueeText getMarqueeText(CorexActivity a) { return a.marqueeText; }
    public static void setFocusHelper(CorexActivity a, FocusManager f) { a.focusHelper = f; }
    public static void setUserBean(CorexActivity a, UserBean b) { a.userBean = b; }
}
