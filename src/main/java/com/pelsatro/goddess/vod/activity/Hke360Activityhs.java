/*
 * Home screen of a TV video-on-demand app. It builds a menu of content groups and a row of
 * recommended movies, and it shows the clock, the network signal, account and version details.
 * Remote-control clicks are routed to the player, playback, history, apps, settings, search and
 * movie-list screens. onCreate reads the user, about and push beans from the launching intent,
 * then runs initViews, bindListeners and initServices in that order. When online, initServices
 * applies the user's combos, which ask VodTask for groups and recommended movies; the VodCallback
 * methods onVodGroupLoaded and onRecMovieLoaded fill the shared groups and movies lists and
 * rebuild their adapters on the UI thread. A Timer refreshes the clock and signal each second,
 * WeakMessageHandler shows and later hides marquee push messages, and UpdateThread with
 * UpdateCallback downloads an APK and opens the system installer.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.ActivityOptions;
import android.app.Dialog;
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
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Explode;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.catchUpTV.activity.ItvConchPlayBackMainActivity;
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
import com.pelsatro.goddess.publics.view.base.VoiceView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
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

import user.UserManager;
import app.adapter.GroupAdapter;
import app.adapter.MovieAdapter3;
import api.ApiFactory;
import app.callback.OnTimeListener;
import compat.ResourceUtil;
import date.DateCompare;
import app.download.UpdateDownloadPresenter;
import tools.AppExitUtil;
import toast.ToastUtil;
import server.ServerInfo;
import locale.LocaleHelper;
import app.res.BackgroundRes;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;
import time.TimeInfo;
import log.Logger;
import util.NetworkUtil;
import util.TimeUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click and focus listener for the search button and as the VodCallback passed to
 * VodPresenter. vodTask must arrive through onVodTaskReady before applyCombo or onVodGroupLoaded
 * use it.
 */
public class Hke360Activityhs extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, VodCallback {
    /**
     * Movie items shown in movieRecycler. onRecMovieLoaded replaces this list, and when
     * advertising is configured index 0 holds a synthetic Movie named "ad". Click and key
     * listeners use adapter positions as direct indexes into it.
     */
    public List movies = new ArrayList();
    /**
     * VodMovieGroup entries in menu order: the classified server groups from onVodGroupLoaded,
     * plus the built-in entries that setupGroups inserts or appends. GroupAdapter is given this
     * same list.
     */
    public List groups = new ArrayList();
    public TextView verText;
    public RecyclerView scrollRecyclerView;
    public TvRecyclerView movieRecycler, menuRecycler;
    public GroupAdapter groupAdapter;
    public TextView moviesButton, versionText, vodTextView;
    public VodPresenter vodPresenter;
    public VodTask vodTask;
    public FocusManager focusManager;
    /**
     * Carries marquee messages back to this activity. It holds the activity only weakly, so a
     * queued delayed message does not keep the activity reachable after it is gone.
     */
    public Handler handler = new WeakMessageHandler(this);
    public TextView timeText;
    public TextView userNameLabel;
    public TextView daysText;
    public MarqueeText marqueeText;
    public ImageView backgroundImage;
    public VoiceView voiceView;
    public Context context;
    public AboutUs aboutUs;
    public PushBean pushBean;
    /**
     * Download URL from the launching intent; when it is present and the device is online,
     * initServices starts an UpdateThread with it.
     */
    public String installApp = null;

    public UserBean userBean;
    public String appType;
    public RelativeLayout progressContainer;
    public RoundCornerProgressBar progressBar;
    public TextView progressText;
    public TextView statusText;
    public ImageView signalImage;
    /**
     * Expiry text of the first user data entry, kept so that onActivityResult can redraw daysText
     * after a locale change.
     */
    public String userDay = null;
    public boolean started = false;
    /**
     * Returned by isActive; onDestroy sets it to false.
     */
    public boolean active = true;
    /**
     * Combo id chosen by applyCombo. It is also stored in TVApplication and forwarded to
     * recommended-movie loading, the movie list screen and the search screen.
     */
    public int comboId = 0;
    /**
     * Passed to each new MovieAdapter3; onRecMovieLoaded sets it according to whether advertising
     * text exists.
     */
    public int adMode = 1;// 0 关闭 1开启
    public int sortIndex = 0;

    /**
     * Decides whether setupGroups adds the live entry (type -11) at index 0 and the playback entry
     * (type -12) at index 1; both flags are turned off for specific package names.
     */
    public boolean showLiveGroup = true;
    public boolean showSecondGroup = true;
    /**
     * Last group response received, forwarded to MovieListActivityHs whenever a group is opened.
     */
    public VodGroup vodGroup;
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show the toast.
     */
    public long lastBackPressTime = 0;

    /**
     * Reports whether the active network's legacy type equals networkType, and returns false when
     * there is no active network. The context parameter is not read; the application's
     * ConnectivityManager is queried instead.
     */
    public static boolean isNetworkType(Context context, int networkType) {
        boolean bisConnFlag = false;
        ConnectivityManager conManager = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conManager.getActiveNetworkInfo();
        if (info != null) {

            if (info.getType() == networkType) {
                bisConnFlag = true;
            }
        }

        return bisConnFlag;
    }

    public static boolean isEthernet(Context context) {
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
     * Shows "V" plus the server version, and the device id with colons removed and upper-cased,
     * e.g. aa:bb:cc:01 becomes AABBCC01; a null id shows as empty text. For one specific package
     * name the id, user name and version labels are hidden.
     */
    private void loadVersionInfo() {
        ServerInfo appVersionInfo = AppVersionUtils.getAppVersionInfo();
        versionText.setText("V" + appVersionInfo.getVersion());
        String mDeviceId = UserManager.getDeviceId();
        verText.setText(mDeviceId != null ? mDeviceId.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
        if ("com.pelsatro.sllbox".equals(getPackageName())) {
            verText.setText("");
            verText.setVisibility(View.INVISIBLE);
            userNameLabel.setVisibility(View.GONE);
            versionText.setVisibility(View.GONE);
        }

    }

    /**
     * Notice dialog with only a confirm button. setCancelable(false) means the back key and
     * outside taps do not dismiss it.
     */
    private void showCancelDialog(String message) {
        new BurnDialog(context).setText(StringRes.notice).setContentMessage(message).setPositiveButton(StringRes.confirm).build().setCancelable(false).show();

    }

    /**
     * Routes a push message by type: 1 goes to the marquee through postMessage, and 0, 2 and 3
     * each open the notice dialog. Any other type, or a null bean, is ignored.
     */
    private void handleMsgTypeBean(MsgTypeBean msgTypeBean) {
        if (msgTypeBean != null) {
            int type = msgTypeBean.getType();
            if (type == 0) {
                showCancelDialog(msgTypeBean.getMsg());
            } else if (type == 1) {
                // 走马灯消息
                postMessage(msgTypeBean);
            } else if (type == 2) {
                showCancelDialog(msgTypeBean.getMsg());
            } else if (type == 3) {
                showCancelDialog(msgTypeBean.getMsg());

            }
        }
    }

    /**
     * Called from the Timer thread, so each icon change is posted with runOnUiThread. The checks
     * run in the order ethernet, VPN, Wi-Fi, mobile, and the first match wins; no match shows the
     * no-signal icon.
     */
    private void updateSignal() {
        if (isEthernet(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalImage.setImageResource(BackgroundRes.signalEthernet);
                }
            });

        } else if (isVpn(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalImage.setImageResource(BackgroundRes.signalVpn);
                }
            });

        } else if (isWifi(this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // calculateSignalLevel with 5 levels maps the RSSI in dBm to 0..4, e.g. -50 dBm gives
            // 4 and -90 dBm gives 0. setSignalLevel then picks the matching icon.
            int wifi = wifiInfo.getRssi();
            final int signalLevel = WifiManager.calculateSignalLevel(wifi, 5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setSignalLevel(signalLevel);
                }
            });

        } else if (isMobile(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalImage.setImageResource(BackgroundRes.signalMobile);
                }
            });

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalImage.setImageResource(BackgroundRes.signalNone);
                }
            });


        }
    }

    /**
     * Only combos with comboType 1 are used. The id is stored here and in TVApplication, then a
     * server time is requested and the groups for that combo are loaded with it.
     */
    private void applyCombo(UserDataBean userData) {
        if (userData.getComboType() == 1) {

            comboId = userData.getComboId();
            TVApplication.setComboId(comboId);
            Logger.log("套餐" + userData);
            vodTask.requestTime(new OnTimeListener() {
                @Override
                public void onTime(TimeInfo timeInfo) {
                    vodTask.loadVodGroup(timeInfo, comboId);
                }
            });
        }
    }

    /**
     * The time string is formatted on the calling Timer thread; only the setText is posted to the
     * UI thread.
     */
    private void refreshTime() {
        String timeString = TimeUtil.getCurrentTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeText.setText(timeString);
            }
        });
    }

    /**
     * Wires the search button and both recyclers. It must run after initViews, because it reads
     * the views that method finds.
     */
    private void bindListeners() {
        moviesButton.setOnClickListener(this);
        moviesButton.setOnFocusChangeListener(this);
        moviesButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                moviesButton.requestFocus();
                moviesButton.setFocusable(true);
            }
        }, 2000);
        setScrollListener(movieRecycler);
        movieRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {

                // Enlarges the selected card to 1.1x; onItemPreSelected restores it to 1x when the
                // selection moves away.
                scaleView(itemView, 1.1f, DimenIds.dimenItemUpperC);

                // Position 0 never shows its info overlay, matching the slot where
                // onRecMovieLoaded puts the advertising card.
                if (0 != position) {
                    itemView.findViewById(ResourceIds.movieItemInfo).setVisibility(View.VISIBLE);
                }
                // A key listener is attached on every selection and captures this position. Left
                // on the first card and right on the last are consumed, so focus cannot leave the
                // row sideways; other keys fall through.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                if (position == 0) {//如果是第一个
                                    return true;
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                if (position == movies.size() - 1) {//如果是 最后一个
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                if (0 != position) {
                    itemView.findViewById(ResourceIds.movieItemInfo).setVisibility(View.GONE);
                }
                scaleView(itemView, 1f, DimenIds.dimenItemG);
            }


            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Position indexes movies directly. The card named "ad" opens its videoUrl in the
                // web view, and all others open the detail screen.
                Movie movie = (Movie) movies.get(position);
                if ("ad".equals(movie.getName())) {
                    openWebViewStatic(Hke360Activityhs.this, movie.getVideoUrl());
                } else {
                    openMovieStatic(Hke360Activityhs.this, movie);
                }
            }
        });

        // Both recycler focus listeners only show the focus frame when the recycler gains focus;
        // losing focus does not hide it here.
        movieRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (movieRecycler.hasFocus()) {
                    if (hasFocus) {
                        focusManager.setVisible(hasFocus);
                    }
                }

            }
        });
        menuRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (menuRecycler.hasFocus()) {
                    if (hasFocus) {
                        focusManager.setVisible(hasFocus);
                    }
                }


            }
        });
        menuRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View view, int position) {
                scaleView(view, 1.1f, DimenIds.dimenItemUpperC);
                view.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            //第一列左                                       最后一列 右 不可移动
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                // The menu is a 6-column grid. Left is blocked in column 0, and
                                // right in column 5 or on the last item. For example, position 6
                                // blocks left and position 11 blocks right, and with 8 groups
                                // position 7 also blocks right.
                                if (position % 6 == 0) { //第一列左
                                    return true;
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                if (position % 6 == 5 || position == groups.size() - 1) {  //第6列 或 最后一个
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
            }


            @Override
            public void onItemPreSelected(TvRecyclerView parent, View view, int position) {
                scaleView(view, 1f, DimenIds.dimenItemUpperA);
            }

            @Override
            public void onItemClick(TvRecyclerView parent,
                                    View itemView, int position) {
                // The type set in setupGroups or classifyGroup picks the target: -11 player, -12
                // playback, -13 history, -15 settings, -14 apps, and -16 ends the process. Any
                // other type, such as the server groups typed 1 to 5, opens the movie list for
                // that group.
                VodMovieGroup movieGroup = (VodMovieGroup) groups.get(position);
                Logger.log("movieGroup:" + movieGroup.getStrings());
                if ("-11".equals(movieGroup.getType())) {
                    startPlayerActivity(IjkVideoPlayerActivity.class, null);
                } else if ("-12".equals(movieGroup.getType())) {
                    openPlaybackStatic(Hke360Activityhs.this);
                } else if ("-13".equals(movieGroup.getType())) {
                    openSettingsHistoryStatic(Hke360Activityhs.this);
                } else if ("-15".equals(movieGroup.getType())) {
                    openSettingStatic(Hke360Activityhs.this);
                } else if ("-14".equals(movieGroup.getType())) {
                    openAppsStatic(Hke360Activityhs.this);
                } else if ("-16".equals(movieGroup.getType())) {
                    System.exit(0);
                } else {
                    openGroupStatic(Hke360Activityhs.this, movieGroup);
                }
            }


        });

    }

    /**
     * Turns off auto login and creates the presenter with this activity as its callback. Only when
     * the device is connected does it apply user data, replay the launch push messages and start
     * the pending update download; none of these are retried from here later.
     */
    private void initServices() {
        UserManager.setAutoLogin(false);
        vodPresenter = new VodPresenter(ApiFactory.create(
                getApplicationContext()), this);
        if (NetworkUtil.isConnected(TVApplication.getInstance())) {
            applyUserData();
            onPushResult(pushBean);
            if (null != installApp) {
                new UpdateThread(installApp).start();

            }

        }

    }

    private void initHook() {

    }


    /**
     * Needs userBean with data and a non-null aboutUs. The three exit-dialog lines are built from
     * the logged-in user, or the default user, preferring the alias over the user id. The expiry
     * line is kept only when DateCompare.isValid accepts the first entry's day against the aboutUs
     * daytime.
     */
    private void applyUserData() {
        if (userBean == null || userBean.getUserData() == null) {
            Logger.log("----------------->>获取内容失败！！！");
        } else {
            User user = UserManager.getInstance().getUser();
            if (user == null) {
                user = UserManager.getDefaultUser();
            }
            // For example, a null alias and user id 1001 give the userName label, a colon and
            // 1001; the password line has no colon.
            pendingNumber = user.getAlias() == null ? user.getUserID() : user.getAlias();
            pendingNumber = getResources().getString(StringRes.userName) + ":" + pendingNumber;
            pendingPassword = getResources().getString(StringRes.password) + user.getPassword();
            String splitString1 = userBean.getUserData() != null ? (userBean.getUserData().get(0)).getUserDay() : "";
            boolean isValid = DateCompare.isValid(splitString1, aboutUs.getDaytime());
            if (isValid) {
                pendingExtra = getResources().getString(StringRes.expireDate) + ":" + splitString1 + getResources().getString(StringRes.days);
            } else {
                pendingExtra = "";
            }
            // Entries named with a dash are used only when the part after the first dash is "vod",
            // and the first such entry stops the loop: "basic-vod" is applied and later entries
            // are skipped, while "basic-live" is skipped. Entries without a dash are each applied
            // and the loop continues, so several can run applyCombo in turn.
            for (final UserDataBean userData : userBean.getUserData()) {
                if (userData.getComboName().contains("-")) {
                    String[] splitString = userData.getComboName().split("-");
                    String branch = splitString[1];
                    if (branch.equals("vod")) {
                        Logger.log("进入套餐" + userData.getComboName());
                        applyCombo(userData);
                        break;
                    }
                } else {
                    "com.pelsatro.mainfunbox".equals(getPackageName());
                    applyCombo(userData);
                }
            }
        }
    }

    /**
     * Builds the focus frame only once, finds every view, then sets the user and expiry text and
     * starts the timers. bindListeners and loadVersionInfo depend on the fields assigned here.
     */
    private void initViews() {
        if (null == focusManager) {
            focusManager = new FocusManager.FocusManagerBuilder()
                    .withDefaults().borderColor(ResourceUtil.getColor(context, DimenIds.dimenItemUpperC))
                    .borderWidth(1, 2.0F)

                    .shadowColor(ResourceUtil.getColor(context, DimenIds.dimenItemUpperB))
                    .shadowWidth(1, 18.0F)
                    .build(this, (ViewGroup) findViewById(ResourceIds.focusContainer));

        }

        movieRecycler = (TvRecyclerView) findViewById(ResourceIds.movieRecycler);
        menuRecycler = (TvRecyclerView) findViewById(ResourceIds.menuRecycler);
        signalImage = (ImageView) findViewById(ResourceIds.signalImage);
        timeText = (TextView) findViewById(ResourceIds.timeText);
        userNameLabel = (TextView) findViewById(ResourceIds.userNameText);
        daysText = (TextView) findViewById(ResourceIds.daysText);
        moviesButton = (TextView) findViewById(ResourceIds.moviesButton);
        marqueeText = (MarqueeText) findViewById(ResourceIds.marqueeText);
        vodTextView = (TextView) findViewById(ResourceIds.vodText);
        statusText = (TextView) findViewById(ResourceIds.statusText);
        verText = (TextView) findViewById(ResourceIds.deviceIdText);
        versionText = (TextView) findViewById(ResourceIds.versionText);
        backgroundImage = (ImageView) findViewById(ResourceIds.backgroundImage);
        voiceView = (VoiceView) findViewById(ResourceIds.voiceView);
        progressContainer = (RelativeLayout) findViewById(ResourceIds.progressContainer);
        progressBar = (RoundCornerProgressBar) findViewById(ResourceIds.progressBar);
        progressText = (TextView) findViewById(ResourceIds.progressText);
        setFallbackBackground(null, backgroundImage);
        Logger.log("-------------" + "dpi:" + getResources().getString(StringRes.dpi));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Logger.log("width:" + dm.widthPixels + ",height:" + dm.heightPixels);


        User user = UserManager.getDefaultUser();
        String u = user.getAlias() == null ? user.getUserID() : user.getAlias();


        userNameLabel.setText(u);
        // Empty day text is set as it is, a value that DateCompare.isDate accepts gets the days
        // suffix, and other text is shown raw. Visibility follows DateCompare.isValid against the
        // aboutUs daytime, so aboutUs must be present whenever userBean is.
        if (userBean != null) {
            userDay = userBean.getUserData() != null ? userBean.getUserData().get(0).getUserDay() : "";
            if (TextUtils.isEmpty(userDay)) {
                daysText.setText(userDay);
            } else {
                if (DateCompare.isDate(userDay)) {
                    daysText.setText(userDay + getResources().getString(StringRes.days));
                } else {
                    daysText.setText(userDay);
                }
            }
            String dateExpires = aboutUs.getDaytime();
            Logger.debug("--------about-----" + dateExpires);
            boolean validDate = DateCompare.isValid(userDay, dateExpires);
            if (validDate) {
                daysText.setVisibility(View.VISIBLE);
            } else {
                daysText.setVisibility(View.GONE);
            }

        }
        // Runs first after 5000 ms, then every 1000 ms on the Timer's own thread. It refreshes the
        // clock and, when connected, the signal icon; when offline a fixed image is shown instead.
        // onDestroy cancels this timer.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshTime();
                if (NetworkUtil.isConnected(TVApplication.getInstance())) {
                    updateSignal();
                } else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            signalImage.setImageResource(DimenIds.dimenItemUpperA);
                        }
                    });

                }

            }
        }, 5000, 1000);
        // One-shot after 2000 ms. When the application country code is CN, it shows the aboutUs
        // text for that region in a dialog on the UI thread.
        Timer timer1 = new Timer();
        timer1.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("CN".equals(TVApplication.getInstance().getCountryCode())) {
                            showCancelDialog(getContext(Hke360Activityhs.this), getAboutUs(Hke360Activityhs.this).getCn());
                        }

                    }
                });
            }
        }, 2000);

    }

    /**
     * Holds the repeating clock and signal timer so that onDestroy can cancel it.
     */
    public Timer timer = null;

    /**
     * Does nothing when no dialog exists or the dialog is already hidden. showLoadingAndDelay
     * calls it 3000 ms after showing the dialog.
     */
    private void dismissLoading() {
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public LoadingDialog loadingDialog;

    /**
     * Holds the activity through a weak reference; once the activity has been collected, incoming
     * messages are only logged and dropped.
     */
    public static class WeakMessageHandler extends Handler {
        public WeakReference activityRef = null;

        public WeakMessageHandler(Hke360Activityhs activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Hke360Activityhs activity = (Hke360Activityhs) activityRef.get();
            if (null == activity) {
                Logger.log("--------finish--------");
                return;
            }
            // 65553 shows the msg.obj text in the marquee and restarts a 360000 ms (6 minute)
            // countdown that posts 65554, so each new message resets the hide time. 65554 hides
            // the marquee, and 65555 ends the process. A null obj is dropped before any view is
            // touched.
            switch (msg.what) {
                case 65553:
                    Logger.log(msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    Hke360Activityhs.getMarqueeText(activity).setVisibility(View.VISIBLE);
                    Hke360Activityhs.getMarqueeText(activity).setText(msg.obj.toString());
                    Hke360Activityhs.getHandler(activity).removeMessages(65554);
                    Hke360Activityhs.getHandler(activity).sendEmptyMessageDelayed(65554, 360000L);
                    break;
                case 65554:
                    Hke360Activityhs.getMarqueeText(activity).setVisibility(View.INVISIBLE);
                    Hke360Activityhs.getHandler(activity).removeMessages(65554);
                    break;
                case 65555:
                    System.exit(0);
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Puts the message text in the obj of a 65553 message, which WeakMessageHandler shows in the
     * marquee.
     */
    private void postMessage(MsgTypeBean msgTypeBean) {
        Logger.log("--------msgTypeBean-------");
        Message m = new Message();
        m.what = 65553;
        m.obj = msgTypeBean.getMsg();
        handler.sendMessage(m);
    }

    /**
     * The search button opens search with no voice key; every click is then passed on to
     * onViewClicked.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == ResourceIds.moviesButton) {
            openSearchPage(null);
        }

        onViewClicked(v);
    }

    private void onViewClicked(View view) {
        int id = view.getId();
    }


    /**
     * Only group sorts 1 to 5 enter the menu, each with its own color, icon and type "1" to "5".
     * Any other sort, including the -1 recommendation group, is never added to groups.
     */
    private void classifyGroup(VodMovieGroup group) {

        Logger.log("getGroupSort:" + group.getGroupSort());
        if (group.getGroupSort() == 1) {
            group.setColorId(DimenIds.dimenItemT);
            group.setDrawableId(DrawableIds.groupIcon1);
            group.setType("1");
            groups.add(group);
        } else if (group.getGroupSort() == 2) {
            group.setColorId(DimenIds.dimenItemG);
            group.setDrawableId(DrawableIds.groupIcon2);
            group.setType("2");
            groups.add(group);
        } else if (group.getGroupSort() == 3) {
            group.setColorId(DimenIds.dimenItemA);
            group.setDrawableId(DrawableIds.groupIcon3);
            group.setType("3");
            groups.add(group);
        } else if (group.getGroupSort() == 4) {
            group.setColorId(DimenIds.dimenItemU);
            group.setDrawableId(DrawableIds.groupIcon4);
            group.setType("4");
            groups.add(group);
        } else if (group.getGroupSort() == 5) {
            group.setColorId(DimenIds.dimenItemF);
            group.setDrawableId(DrawableIds.groupIcon5);
            group.setType("5");
            groups.add(group);
        }


    }

    /**
     * Adds the built-in entries around the classified groups: live at index 0 and playback at
     * index 1 when enabled, then history, apps and settings appended. For example, classified [A,
     * B] with both flags on becomes [Live, Playback, A, B, History, Apps, Settings]. It must run
     * on the UI thread because it sets the adapter.
     */
    private void setupGroups() {
        Logger.log("----------------");
        if ("com.pelsatro.istream".equals(getPackageName())) {
            showLiveGroup = false;
        }

        if ("com.pelsatro.mltv".equals(getPackageName())) {
            showLiveGroup = false;
            showSecondGroup = false;
        }
        //直播 频道
        if (showLiveGroup) {
            VodMovieGroup movieGroup0 = new VodMovieGroup();
            movieGroup0.setColorId(DimenIds.dimenItemZ);
            movieGroup0.setDrawableId(DrawableIds.liveIcon);
            movieGroup0.setGroupName(context.getString(StringRes.liveGroup));
            movieGroup0.setGroupNcn(context.getString(StringRes.liveGroup));
            movieGroup0.setGroupNtw(context.getString(StringRes.liveGroup));
            movieGroup0.setGroupNen(context.getString(StringRes.liveGroup));
            movieGroup0.setType("-11");
            groups.add(0, movieGroup0);
        }

        //回放 入口
        if (showSecondGroup) {
            VodMovieGroup movieGroup1 = new VodMovieGroup();
            movieGroup1.setColorId(DimenIds.dimenItemUpperB);
            movieGroup1.setDrawableId(DrawableIds.playbackIcon);
            movieGroup1.setGroupName(context.getString(StringRes.playbackGroup));
            movieGroup1.setGroupNcn(context.getString(StringRes.playbackGroup));
            movieGroup1.setGroupNtw(context.getString(StringRes.playbackGroup));
            movieGroup1.setGroupNen(context.getString(StringRes.playbackGroup));

            movieGroup1.setType("-12");
            groups.add(1, movieGroup1);

        }
        // The type is overwritten with -13 further down, which is the value onItemClick checks;
        // the apps and settings entries below are handled the same way, with -14 and -15.
        VodMovieGroup movieGroup2 = new VodMovieGroup();
        movieGroup2.setType("历史记录");
        movieGroup2.setGroupName(context.getString(StringRes.history));
        movieGroup2.setGroupNcn(context.getString(StringRes.history));
        movieGroup2.setGroupNtw(context.getString(StringRes.history));
        movieGroup2.setGroupNen(context.getString(StringRes.history));
        movieGroup2.setDrawableId(DrawableIds.historyIcon);
        movieGroup2.setColorId(DimenIds.dimenItemB);
        movieGroup2.setType("-13");
        groups.add(movieGroup2);


        //应用中心
        VodMovieGroup movieGroup3 = new VodMovieGroup();
        movieGroup3.setType("应用");
        movieGroup3.setGroupName(context.getString(StringRes.apps));
        movieGroup3.setGroupNcn(context.getString(StringRes.apps));
        movieGroup3.setGroupNtw(context.getString(StringRes.apps));
        movieGroup3.setGroupNen(context.getString(StringRes.apps));
        movieGroup3.setDrawableId(DrawableIds.appsIcon);
        movieGroup3.setColorId(DimenIds.dimenItemS);
        movieGroup3.setType("-14");
        groups.add(movieGroup3);


        //系统设置
        VodMovieGroup movieGroup4 = new VodMovieGroup();
        movieGroup4.setType("设置");
        movieGroup4.setGroupName(context.getString(StringRes.settings));
        movieGroup4.setGroupNcn(context.getString(StringRes.settings));
        movieGroup4.setGroupNtw(context.getString(StringRes.settings));
        movieGroup4.setGroupNen(context.getString(StringRes.settings));
        movieGroup4.setDrawableId(DrawableIds.settingsIcon);
        movieGroup4.setColorId(DimenIds.dimenItemH);
        movieGroup4.setType("-15");
        groups.add(movieGroup4);


        // A new GroupAdapter is created on each call with the shared groups list, and the first
        // item is marked activated.
        menuRecycler.setMenu(true);
        menuRecycler.setItemActivated(0);
        menuRecycler.setSpacingWithMargins(15, 20);
        groupAdapter = new GroupAdapter(this);
        groupAdapter.setItems(groups);
        menuRecycler.setAdapter(groupAdapter);

        loadVersionInfo();
    }

    @Override
    public void hideMovieList() {
        movieRecycler.setVisibility(View.GONE);
    }

    /**
     * Posts to the UI thread because the movie loader callback calls it. The recycler is hidden
     * when the list is empty, and a fresh MovieAdapter3 receives the current adMode.
     */
    private void updateMovieList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.log(movies);
                Logger.log("加载2");
                if (movies.size() == 0) {
                    movieRecycler.setVisibility(View.GONE);
                } else {
                    movieRecycler.setVisibility(View.VISIBLE);
                }
                movieRecycler.setSpacingWithMargins(0, 15);
                MovieAdapter3 movieAdapter = new MovieAdapter3(TVApplication
                        .getInstance(), adMode);
                movieAdapter.setItems(movies);
                movieRecycler.setAdapter(movieAdapter);
                movieRecycler.setSelectedItemAtCentered(true);

            }
        });
    }

    /**
     * Clears the previous groups first, so a repeated load replaces entries rather than appending
     * them. With a null group list it returns right after clearing, without rebuilding the menu.
     * Each group with sort -1 triggers a recommended-movie load after a fresh time request, using
     * the group's first string, comboId, 0 and 10. Every group is then classified, and setupGroups
     * runs on the UI thread.
     */
    @Override
    public void onVodGroupLoaded(VodGroup vodGroups) {
        if (groups.size() >= 1) {
            groups.clear();
        }
        if (vodGroups.getVodMovieGroupList() == null) {
            return;
        } else {
            vodGroup = vodGroups;
            for (int i = 0; i < vodGroups.getVodMovieGroupList().size(); i++) {
                VodMovieGroup movieGroup = vodGroups.getVodMovieGroupList().get(i);
                if (movieGroup.getGroupSort() == -1) {
                    Logger.log("==============" + movieGroup.getGroupSort());
                    vodTask.requestTime(new OnTimeListener() {
                        @Override
                        public void onTime(TimeInfo timeInfo) {
                            vodTask.loadRecMovies(timeInfo, movieGroup.getStrings()[0], comboId, 0, 10);
                        }
                    });

                }
                classifyGroup(movieGroup);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupGroups();
                }
            });

        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void showError(String error) {

    }

    /**
     * VodPresenter supplies the task here; setVodTask rejects null.
     */
    @Override
    public void onVodTaskReady(Object vodTask) {
        setVodTask((VodTask) vodTask);
    }

    /**
     * Levels 0 to 4 match calculateSignalLevel with 5 levels; any other value leaves the icon
     * unchanged.
     */
    public void setSignalLevel(int level) {
        switch (level) {
            case 0:
                System.out.println("----wifi=" + level);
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
            default:
                break;
        }
    }

    /**
     * Used by the live menu entry with a null voice. It sends video_type 0, whereas openMovie
     * sends 1.
     */
    @Override
    public void startPlayerActivity(Class playerClass, String voice) {
        Intent intent = new Intent(this, playerClass);
        intent.putExtra("video_type", 0);
        intent.putExtra("voice", voice);
        startActivity(intent);
    }

    /**
     * 打开应用
     */

    private void openApps() {
        Intent intent = new Intent(this, AppActivity.class);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * 打开线上回放
     */

    private void openPlayback() {
        // Forwards all three beans along with appType to the playback screen.
        Intent intent = new Intent(this, ItvConchPlayBackMainActivity.class);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("userBean", userBean);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * 历史记录
     */

    private void openHistory() {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * 打开设置
     */

    private void openSettings() {

        // Request code 0 is the one onActivityResult checks in order to refresh the locale and
        // labels when settings return.
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("userBean", userBean);
        intent.putExtra("appType", appType);

        startActivityForResult(intent, 0);
    }

    /**
     * A null URL opens nothing.
     */
    private void openWebView(String webUrl) {
        if (webUrl == null) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("title", "title");
        startActivity(intent);
    }

    /**
     * 打开内容
     *
     * @param movie Movie.
     */
    public final void openMovie(final Movie movie) {
        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("appType", appType);
        intent.putExtra("video_type", 1);

        // Above API 21, the scene transition bundle plays the Explode exit transition set in
        // onCreate; on 21 and below the activity starts without it.
        if (Build.VERSION.SDK_INT > 21) {
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(
                    this).toBundle());
        } else {
            startActivity(intent);
        }
    }


    /**
     * Open movie list page
     *
     * @param vodMovieGroup
     */
    private void openMovieList(final VodMovieGroup vodMovieGroup) {
        // Sends the full VodGroup and comboId along with the chosen group.
        Intent intent = new Intent(this, MovieListActivityHs.class);
        intent.putExtra("movieGroup", vodMovieGroup);
        intent.putExtra("VodGroup", vodGroup);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    @Override
    public void onVoiceSearchKey(String voice) {
        openSearchPage(voice);
    }

    public final void openSearchPage(String voice) {
        // Shared by the search button, which passes a null voice, and by voice search; it carries
        // comboId and appType like the other screens.
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("type", "type");
        intent.putExtra("appType", appType);
        intent.putExtra("comboId", comboId);
        intent.putExtra("searchKey", voice);
        startActivity(intent);
    }

    /**
     * Moves the single scrollListener to recyclerView, removing it from the previous one; passing
     * the same recycler again does nothing.
     */
    public void setScrollListener(RecyclerView recyclerView) {
        if (scrollRecyclerView != recyclerView) {
            if (scrollRecyclerView != null) {
                scrollRecyclerView.removeOnScrollListener(scrollListener);
            }

            recyclerView.addOnScrollListener(scrollListener);
            scrollRecyclerView = recyclerView;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 with result -1 (RESULT_OK) comes back from settings. The locale is reapplied
        // to context, a loading dialog covers a 3000 ms wait, user data and combos are applied
        // again, and the days and search labels are redrawn in the new language.
        if (requestCode == 0 && resultCode == -1) {
            context = LocaleHelper.setLocale(context);
            showLoadingAndDelay();
            applyUserData();
            daysText.setText(userDay + context.getString(StringRes.days));
            moviesButton.setText(context.getString(StringRes.search));

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or Android throws. The intent beans must
        // be read before initViews, which uses userBean and aboutUs, and initViews must run before
        // bindListeners and initServices.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        Explode explode = new Explode();
        getWindow().setExitTransition(explode);
        setContentView(LayoutIds2.activityHke360);
        context = this;
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        initViews();
        bindListeners();
        initServices();
        initHook();
        // A voice extra starts a voice search once the screen is set up.
        String voice = intent.getStringExtra("voice");
        if (!TextUtils.isEmpty(voice)) {
            searchVoice(voice);
        }

    }


    /**
     * Shows a loading dialog, then dismisses it 3000 ms later through a main-looper Handler.
     */
    private void showLoadingAndDelay() {
        loadingDialog = new LoadingDialog(this, context.getResources().getString(StringRes.loading), false);
        loadingDialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> dismissLoading(), 3000L);
    }

    @Override
    public void onDestroy() {
        // Removes pending marquee messages, cancels the clock timer, marks the activity inactive
        // for isActive, releases the presenter and dismisses any open loading dialog.
        super.onDestroy();
        handler.removeMessages(65553);
        handler.removeMessages(65554);
        if ((timer != null)) {
            timer.cancel();
        }
        active = false;
        if ((vodPresenter != null)) {
            vodPresenter.release();
        }
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (view.getId() == ResourceIds.moviesButton) {

            if (b) {

                focusManager.setVisible(b);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        Logger.log("keyCode----" + keyCode);
        // Back key: an open voice view is closed first. When aboutUs tcyy equals 是, a confirm
        // dialog showing the account lines from applyUserData handles exit. Otherwise two presses
        // within 2000 ms exit. For example, a press at 10000 ms after none shows the toast and
        // stores 10000; a second press at 11500 ms (1500 ms later) exits, while one at 12500 ms
        // only shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            if (voiceView.isShown()) {
                voiceView.onDestroy();
                return true;
            } else {
                if ("是".equals(aboutUs.getTcyy())) {
                    new NoticeDialog(context, LayoutIds2.exitDialog).setTitle(StringRes.exitTitle).initViewTextExitApp(pendingNumber, pendingPassword, pendingExtra)
                            .setNegativeButton(StringRes.cancel).setPositiveButton(StringRes.confirm, new NoticeDialog.DialogListener() {
                        @Override
                        public void onClick(View view, Dialog dialog) {
                            dialog.dismiss();

                            Logger.log("退出播放器");
                            Logger.log("-------------如果是单独直播版本直接退出app------------------");
                            AppExitUtil.exit(getContext(Hke360Activityhs.this));
                            finish();

                        }
                    }).showMed();
                    return true;
                }
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) { // 检查与上一次按返回键的时间差是否大于2秒

                    ToastUtil.show(getResources().getString(StringRes.pressAgainToExit), 1);

                    lastBackPressTime = System.currentTimeMillis(); // 更新上一次按返回键的时间
                    return true;
                }

                AppExitUtil.exit(context);
                finish();

            }
        }
        // Other keys get the default handling.
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Download events from UpdateDownloadPresenter, which is created inside UpdateThread; view
     * changes are posted with runOnUiThread.
     */
    public class UpdateCallback implements UpdateDownloadView {


        @Override
        public void showProgress(long max, long progress) {
            Logger.log(max);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    progressContainer.setVisibility(View.VISIBLE);
                    progressBar.setMax(max);
                    progressBar.setProgress(progress);
                    // Whole-percent progress by integer division, e.g. 50 of 200 gives 50*100/200
                    // = 25%. The multiply is done in long, so large sizes do not overflow int.
                    progressText.setText(getResources().getString(StringRes.downloading) + (progress * 100 / max) + "%");


                }
            });

        }

        @Override
        public void showUpdateInfo(String updateInfo) {
            // The update info string is used as a new download URL and starts another
            // UpdateThread.
            new UpdateThread(updateInfo).start();
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    progressContainer.setVisibility(View.GONE);
                    File targetFile = new File(getContext(Hke360Activityhs.this).getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(getContext(Hke360Activityhs.this), getContext(Hke360Activityhs.this).getPackageName() + ".fileProvider", targetFile);
                        Logger.log("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(targetFile), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onException(Exception exception) {
            Logger.log(exception.toString());
        }

        @Override

        public void onError(String msg) {
            Logger.log(msg);
        }

        @Override
        public void onFailure(String msg) {
            Logger.log(msg);
        }

    }

    @Override
    public void onRecMovieLoaded(RecMovie recMovie) {
        // A null result hides the row. Code 4040 shows a failure toast and keeps the previous
        // list; otherwise movies becomes the returned list, or an empty one. In both non-null
        // cases an advertising card is put at index 0 when the aboutUs advertising text is set,
        // split on "$$" into picture path and URL: "pic.jpg$$page" gives pic.jpg and page. adMode
        // is then 1, and otherwise it is 0.
        if (recMovie == null) {
            movieRecycler.setVisibility(View.GONE);
        } else {
            if (recMovie.getCode().equals("4040")) {
                ToastUtil.show("加载失败", 0);
            } else {
                movies = recMovie.getMovies().getMovieList() != null ? recMovie.getMovies().getMovieList() : new ArrayList();

            }
            if (aboutUs != null) {
                String advertising = aboutUs.getAdvertising();
                Logger.log(advertising);
                //防止空数据
                if (!TextUtils.isEmpty(advertising)) {
                    adMode = 1;
                    String[] split = advertising.split("\\$\\$");
                    Movie movie = new Movie();
                    movie.setName("ad");
                    movie.setPicPath(split[0]);
                    movie.setVideoUrl(split[1]);
                    movies.add(0, movie);

                } else {
                    adMode = 0;
                }
            } else {
                adMode = 0;
            }
            updateMovieList();
        }

    }

    public void setVodTask(VodTask vodTask) {
        // checkNotNull throws NullPointerException on null and otherwise returns its argument.
        this.vodTask = Preconditions.checkNotNull(vodTask);
    }

    /**
     * Runs the download off the UI thread. The url comes from the launch intent or from
     * showUpdateInfo.
     */
    public class UpdateThread extends Thread {
        public String url;

        public UpdateThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {

            UpdateDownloadPresenter presenter = new UpdateDownloadPresenter(getContext(Hke360Activityhs.this), new UpdateCallback());
            presenter.startDownload(this.url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps landscape if it was requested, and otherwise lets the system choose. userBean is
        // reloaded from UserManager. When none is held, the manager is cleared, a callback stores
        // the bean it loads later, and this resume skips TVApplication.onActivityResumed.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        userBean = UserManager.getInstance().getUserBean();
        Logger.log(userBean);
        if (userBean == null) {
            final UserManager userInstance = UserManager.getInstance();
            userInstance.clear();
            userInstance.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean userBean) {
                    setUserBean(Hke360Activityhs.this, userBean);
                }
            });
            return;
        }
        //回到前台 调用
        TVApplication.onActivityResumed(context);
    }


    /**
     * Returning true consumes the system search request without opening any search UI; the
     * SearchEvent overload below does the same.
     */
    @Override
    public boolean onSearchRequested() {
        Logger.log("onSearchRequested----");
        return true;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        Logger.log("searchEvent.");
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        //应用退出到后台 调用
        TVApplication.onActivityPaused(context);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * A null bean is ignored. Only code 2000 is processed, each message in list order through
     * handleMsgTypeBean; other codes are only logged.
     */
    public void onPushResult(PushBean pushBean) {
        if (pushBean == null) {
            return;
        }
        if (pushBean.getCode() == 2000) {
            Logger.log("推送成功");
            Logger.log("pushBean" + pushBean.toString());

            List<MsgTypeBean> msgListBeans = pushBean.getMsglits();
            for (MsgTypeBean bean : msgListBeans) {
                Logger.log("msglits:" + msgListBeans.toString());
                handleMsgTypeBean(bean);
            }

        } else {
            Logger.log("处理推送失败:" + pushBean.getCode());

        }

    }


    /**
     * These static accessors and forwarders give nested and listener classes such as
     * WeakMessageHandler access to this instance's fields and private methods through an explicit
     * reference.
     */
    public static Handler getHandler(Hke360Activityhs hke360Activity) {
        return hke360Activity.handler;
    }

    public static FocusManager getFocusManager(Hke360Activityhs hke360Activity) {
        return hke360Activity.focusManager;
    }

    public static TvRecyclerView getMenuRecycler(Hke360Activityhs hke360Activity) {
        return hke360Activity.menuRecycler;
    }

    public static TextView getMoviesButton(Hke360Activityhs hke360Activity) {
        return hke360Activity.moviesButton;
    }

    public static TvRecyclerView getMovieRecycler(Hke360Activityhs hke360Activity) {
        return hke360Activity.movieRecycler;
    }

    public static RoundCornerProgressBar getProgressBar(Hke360Activityhs hke360Activity) {
        return hke360Activity.progressBar;
    }

    public static RelativeLayout getProgressContainer(Hke360Activityhs hke360Activity) {
        return hke360Activity.progressContainer;
    }

    public static AboutUs getAboutUs(Hke360Activityhs hke360Activity) {
        return hke360Activity.aboutUs;
    }

    public static List getMovies(Hke360Activityhs hke360Activity) {
        return hke360Activity.movies;
    }

    public static List getGroups(Hke360Activityhs hke360Activity) {
        return hke360Activity.groups;
    }

    public static Context getContext(Hke360Activityhs hke360Activity) {
        return hke360Activity.context;
    }

    public static int getComboId(Hke360Activityhs hke360Activity) {
        return hke360Activity.comboId;
    }

    public static int getAdMode(Hke360Activityhs hke360Activity) {
        return hke360Activity.adMode;
    }

    public static TextView getProgressText(Hke360Activityhs hke360Activity) {
        return hke360Activity.progressText;
    }

    public static VodTask getVodTask(Hke360Activityhs hke360Activity) {
        return hke360Activity.vodTask;
    }

    public static ImageView getSignalImage(Hke360Activityhs hke360Activity) {
        return hke360Activity.signalImage;
    }

    public static TextView getTimeText(Hke360Activityhs hke360Activity) {
        return hke360Activity.timeText;
    }

    public static void setUserBean(Hke360Activityhs hs, UserBean userBean) {
        hs.userBean = userBean;
    }

    public static void updateSignalStatus(Hke360Activityhs hs) {
        hs.updateSignal();
    }

    public static void refreshTimeDisplay(Hke360Activityhs hs) {
        hs.refreshTime();
    }

    public static MarqueeText getMarqueeText(Hke360Activityhs activity) {
        return activity.marqueeText;
    }

    public static void setupGroupsStatic(Hke360Activityhs hke360Activity) {
        hke360Activity.setupGroups();
    }

    public static void openMovieStatic(Hke360Activityhs hke360Activity, Movie movie) {
        hke360Activity.openMovie(movie);
    }

    public static void openGroupStatic(Hke360Activityhs hke360Activity, VodMovieGroup vodMovieGroup) {
        hke360Activity.openMovieList(vodMovieGroup);
    }

    public static void openAppsStatic(Hke360Activityhs hke360Activity) {
        hke360Activity.openApps();
    }

    public static void openSettingStatic(Hke360Activityhs hke360Activity) {
        hke360Activity.openSettings();
    }

    public static void openPlaybackStatic(Hke360Activityhs hke360Activity) {
        hke360Activity.openPlayback();
    }

    public static void openSettingsHistoryStatic(Hke360Activityhs hke360Activity) {
        hke360Activity.openHistory();
    }

    public static void openWebViewStatic(Hke360Activityhs activity, String url) {
        activity.openWebView(url);
    }
}
