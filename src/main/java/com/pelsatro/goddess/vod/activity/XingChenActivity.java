/*
 * Builds a TV home screen: onCreate reads user, push and update data from the launching intent,
 * finds the views, wires D-pad focus and clicks, then, when a network is available, picks the
 * user's combo, shows push messages and starts an update download. Content arrives through the
 * VodCallback methods: the chosen combo id drives a time request and a group load, groups sorted
 * -1 trigger a recommended-movie load, and the results fill movieGroups and movies. Navigation
 * buttons open groups by fixed indices into movieGroups, and a FocusManager draws the focus frame.
 * A Timer refreshes the clock and network icon every second, and ActivityHandler handles push text
 * and process exit.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.ActivityOptions;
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
import android.util.DisplayMetrics;
import android.util.TypedValue;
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

import log.Logger;
import util.NetworkUtil;
import util.TimeUtil;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.vodTask.VodCallback;
import com.pelsatro.goddess.vod.vodTask.VodPresenter;
import com.pelsatro.goddess.vod.vodTask.VodTask;
import com.google.common.base.Preconditions;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import compat.ResourceUtil;

import app.adapter.BaseListAdapter;
import app.adapter.MovieAdapter3;
import app.callback.OnTimeListener;
import app.download.UpdateDownloadPresenter;
import app.res.BackgroundRes;
import app.res.DimenIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;

import user.UserManager;

import api.ApiFactory;

import toast.ToastUtil;

import time.TimeInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class XingChenActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, VodCallback {

    /**
     * Set to this activity in onCreate; the update download and dialogs use it, so it is null
     * before onCreate runs.
     */
    public Context context;
    public FocusManager focusManager;
    /**
     * Holds Movie items; replaced wholesale by onRecMovieLoaded and read by the list adapter and
     * by item clicks through the clicked position.
     */
    public List movies = new ArrayList();
    /**
     * Holds VodMovieGroup items from onVodGroupLoaded; onClick picks entries by fixed index, so
     * its order decides which group each button opens.
     */
    public List movieGroups = new ArrayList();
    public String logTag = "YueShiActivity";
    public TvRecyclerView movieList;

    public RelativeLayout progressLayout;
    public RoundCornerProgressBar progressBar;
    public TextView progressText;
    /**
     * Created at field initialisation on the thread that builds the activity, and it stays in use
     * until onDestroy clears its pending messages.
     */
    public Handler handler = new ActivityHandler(XingChenActivity.this);

    public FrameLayout navItem1 = null;
    public FrameLayout navItem2 = null;
    public FrameLayout navItem3 = null;
    public FrameLayout navItem4 = null;
    public FrameLayout navItem5 = null;
    public FrameLayout navItem6 = null;
    public FrameLayout navItem7 = null;
    public FrameLayout navItem8 = null;
    public FrameLayout historyItem = null;

    public ImageView menuIcon1 = null;
    public ImageView menuIcon2 = null;
    public ImageView menuIcon3 = null;
    public ImageView menuIcon4 = null;
    public ImageView menuIcon5 = null;
    public ImageView menuIcon6 = null;

    public TextView titleText;
    public TextView timeText;
    public ImageView wifiIcon = null;
    public UserBean userBean = null;
    public AboutUs aboutUs = null;
    public PushBean pushBean = null;
    public String updateUrl = null;
    /**
     * Started in initViews and cancelled in onDestroy, so the clock and icon updates stop with the
     * activity.
     */
    public Timer refreshTimer = null;


    /**
     * Reported by isActive and set to false in onDestroy, so callers of the VodCallback can tell
     * the screen is gone.
     */
    public boolean activityActive = true;
    /**
     * Stays 0 until a combo of type 1 is handled; it is passed to recommended-movie loads and to
     * the movie list screen.
     */
    public int comboId = 0;
    /**
     * Time of the first back press, compared against the next one in onKeyDown; the starting 0
     * makes the first press always show the prompt.
     */
    public long lastBackPressTime = 0;

    /**
     * Assigned only through setVodTask; handleCombo and onVodGroupLoaded call it, so it must be
     * set before a combo is handled.
     */
    public VodTask vodDataSource;
    public VodPresenter vodPresenter;
    public String appType;
    /**
     * Set to 4 each time showMovieList runs and passed to MovieAdapter3 as its column count.
     */
    public int gridColumns = 1;
    public boolean isFirstLaunch = true;

    @Override
    public void onPause()
    {
        super.onPause();
        // Reports the pause to the application, the counterpart of onActivityResumed called in
        // onResume.
        TVApplication.onActivityPaused(context);
    }

    /**
     * 处理套餐信息
     */
    private void handleCombo(UserDataBean combo) {
        // Only combos of type 1 take effect; other types are skipped and leave comboId unchanged.
        if (combo.getComboType() == 1) {
            comboId = combo.getComboId();
            // Stores the id in the application as well as in this activity, so other screens can
            // read it without the intent.
            TVApplication.setComboId(comboId);
            Logger.e("套餐" + combo);

            // Loading groups is a two-step chain: first the time is fetched, then it is passed
            // with the combo id to loadVodGroup, whose result returns through onVodGroupLoaded.
            vodDataSource.requestTime(new OnTimeListener() {
                @Override
                public void onTime(TimeInfo time) {
                    // Reads the comboId field when the time arrives, so if several combos are
                    // handled before the replies come back, each load uses the most recent id.
                    vodDataSource.loadVodGroup(time, comboId);
                }
            });
        }
    }

    /**
     * 更新时间显示
     */
    private void updateTimeText() {
        // The time string is formatted on the timer thread; only the setText call is moved to the
        // UI thread.
        final String nowTime = TimeUtil.getCurrentTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeText.setText(nowTime);
            }
        });
    }

    /**
     * 更新网络连接状态图标
     */
    private void updateNetworkIcon() {
        // Ethernet is checked before Wi-Fi, so a wired link shows the wired icon even if Wi-Fi is
        // also reported; if neither type is active the icon is left as it was.
        if (isEthernetConnected(this)) { // 有线连接
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setBackgroundResource(BackgroundRes.ethernetIcon);
                }
            });
        } else if (isWifiConnected(this)) { // 无线WIFI连接
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // calculateSignalLevel with 5 levels maps the RSSI to 0..4, exactly the cases
            // setWifiSignalIcon handles.
            final int wifi = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setWifiSignalIcon(wifi);
                }
            });
        }
    }

    /**
     * Holds the activity only through a WeakReference and drops messages once it has been
     * collected; push messages arrive here from sendPushMessage under what 65553.
     */
    public class ActivityHandler extends Handler {
        public WeakReference activityRef = null;

        public ActivityHandler(XingChenActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            XingChenActivity act = (XingChenActivity) activityRef.get();
            if (act == null) {
                Logger.e("--------finish--------");
                return;
            }
            switch (msg.what) {
                case 11:
                    // For message 11 the handler stops early when the movie list is null,
                    // otherwise it falls through to the base handler.
                    if (movies == null) {
                        return;
                    }
                    break;
                case 65553:
                    Logger.e(msg.obj);
                        // A 65553 message with no text is dropped before any rescheduling.
                        if (msg.obj==null) return;
                    act.handler.removeMessages(65554);
                    // Removing first keeps at most one pending 65554 message; each new push pushes
                    // it back by 360000 ms, which is six minutes.
                    act.handler.sendEmptyMessageDelayed(65554, 360000L);
                    break;
                case 65554:
                    // Clears any further pending 65554 messages so the delayed message does not
                    // repeat.
                    act.handler.removeMessages(65554);
                    break;
                case 65555:
                    // Ends the whole process rather than just finishing the activity.
                    System.exit(0);
                    break;
            }

            super.handleMessage(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two presses within 2000 ms exit; for example, a press at 10,000 ms shows the prompt,
            // a second at 11,500 ms exits, while one at 12,500 ms only shows the prompt again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                ToastUtil.show(getResources().getString(StringRes.exitPrompt), 1);
                lastBackPressTime = System.currentTimeMillis();
                // Returning true consumes the first press, so the default back handling does not
                // finish the activity.
                return true;
            } else {
                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onPostInit() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are removed so nothing runs against the destroyed activity.
        handler.removeMessages(65553);
        handler.removeMessages(65554);
        if (refreshTimer != null) {
            refreshTimer.cancel();

        }
        this.stopKeepService();
        activityActive = false;

        if (vodPresenter != null) {
            vodPresenter.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any fixed orientation other than landscape is reset to unspecified, letting the system
        // choose.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
// Uses the cached user when present; otherwise requests one and stores the result in userBean when
// the callback fires.
UserManager userManager = UserManager.getInstance();
        userBean = userManager.getUserBean();
        Logger.e(userBean);
        if (userBean == null) {
            userManager.requestUser();
            userManager.setUserCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean user) {
                    userBean = user;
                }
            });
        } else {
            // The application is told of the resume only when a user is already loaded.
            TVApplication.onActivityResumed(context);
        }
    }

    /**
     * Must run after initViews, because every view and the movie list it touches is looked up
     * there.
     */
    private void bindListeners() {

        navItem6.setOnFocusChangeListener(this);
        navItem6.setOnClickListener(this);
        navItem6.setFocusableInTouchMode(true);
        navItem1.setFocusable(true);
        navItem2.setFocusable(true);
        navItem4.setFocusable(true);
        navItem3.setFocusable(true);
        navItem5.setFocusable(true);
        navItem1.setFocusableInTouchMode(true);
        navItem2.setFocusableInTouchMode(true);
        navItem4.setFocusableInTouchMode(true);
        navItem3.setFocusableInTouchMode(true);
        navItem5.setFocusableInTouchMode(true);
        navItem1.setOnClickListener(this);
        navItem2.setOnClickListener(this);
        navItem4.setOnClickListener(this);
        navItem3.setOnClickListener(this);
        navItem5.setOnClickListener(this);

        wifiIcon.setOnClickListener(this);

        navItem1.setOnFocusChangeListener(this);
        navItem2.setOnFocusChangeListener(this);
        navItem4.setOnFocusChangeListener(this);
        navItem3.setOnFocusChangeListener(this);
        navItem5.setOnFocusChangeListener(this);

        this.navItem7.setFocusable(true);
        this.navItem8.setFocusable(true);
        this.historyItem.setFocusable(true);
        this.navItem7.setFocusableInTouchMode(true);
        this.navItem8.setFocusableInTouchMode(true);
        this.historyItem.setFocusableInTouchMode(true);
        this.navItem8.setOnClickListener(this);
        this.historyItem.setOnClickListener(this);
        this.navItem7.setOnClickListener(this);

        this.navItem7.setOnFocusChangeListener(this);
        this.navItem8.setOnFocusChangeListener(this);
        this.historyItem.setOnFocusChangeListener(this);

        // After a 2000 ms delay the first navigation item takes focus, so the screen starts with a
        // visible selection.
        navItem1.postDelayed(new Runnable() {
            @Override
            public void run() {
                navItem1.requestFocus();
                navItem1.setFocusable(true);
            }
        }, 2000);

        //  电影Item
        bindScrollListener(movieList);
        movieList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The position indexes the current movies list, which is the same list the adapter
                // was given in showMovieList.
                Movie movie = (Movie) movies.get(position);
                XingChenActivity.this.openMovieDetail(movie);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Enlarges the frame to 1.1 times the item with no horizontal offset.
                XingChenActivity.this.moveFocusTo(itemView, 1.1f, 0);
                // Each selection installs a fresh key listener capturing that selection's
                // position, so the check below uses the most recently selected position.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // 在这里处理按键事件
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // 检查按键类型
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    // 左键操作
                                    if (position == 0) {
                                        // Left on the first item jumps focus back to the
                                        // navigation column at navItem7.
                                        navItem7.requestFocus();
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }
                        // Returning false lets the list keep its normal D-pad handling for every
                        // key.
                        return false;
                    }
                });

            }
        });
        movieList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The frame is shown only when the list holds focus and the event reports gaining
                // it; losing focus leaves it as it is.
                if (!(movieList.hasFocus() && hasFocus)) return;
                focusManager.setVisible(hasFocus);

            }
        });


    }

    private void loadPushAndVod() {
        boolean isNetwork = NetworkUtil.isNetworkAvailable(TVApplication.getInstance());
        // The presenter receives this activity as its VodCallback, so data results come back
        // through the callback methods in this class.
        vodPresenter = new VodPresenter(ApiFactory.create(this
                .getApplicationContext()), this);

        if   (isNetwork) {
            // With no network nothing is loaded, no push is shown and no update check starts; the
            // presenter is still created.
            processUserCombos();
            onPushResult(pushBean);
            // The update download starts only when the launching intent supplied an installApp
            // URL.
            if (updateUrl!=null)
//            拉取新版本檢測
            new UpdateCheckThread(updateUrl).start();
        }

    }

    /**
     * 处理用户套餐
     */
    private void processUserCombos() {
        // Without a user or user data there is nothing to choose, so no group load starts.
        if (userBean == null || userBean.getUserData() == null) {
            Logger.e("----------------->>获取内容失败！！！");
            return;
        }

        for (final UserDataBean combo : userBean.getUserData()) {
            // Picks combos whose name has a dash and whose second dash-separated part is exactly
            // "Chinese": "Live-Chinese" splits to ["Live", "Chinese"] and matches, while
            // "Chinese-Live" does not.
            if (combo.getComboName().contains("-") && "Chinese".equals(combo.getComboName().split("-")[1])) {
                Logger.e("进入套餐"+combo.getComboName());
                handleCombo(combo);
            }
        }
    }

    private void initViews() {
        // The focus frame is built once, with a 4 dp border and a 12 dp shadow in the configured
        // colours, inside the focusRoot view.
        if (focusManager == null) {
            focusManager = new FocusManager.FocusManagerBuilder().asColor().borderColor(ResourceUtil.getColor(context, DimenIds.focusBorderColor)).borderWidth(TypedValue.COMPLEX_UNIT_DIP, 4.0f).shadowColor(ResourceUtil.getColor(context, DimenIds.focusShadowColor)).shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 12.0f).build(this, (ViewGroup) findViewById(ResourceIds.focusRoot));
        }

        navItem1 = (FrameLayout) findViewById(ResourceIds.navItem1);
        navItem6 = (FrameLayout) findViewById(ResourceIds.navItem6);
        navItem2 = (FrameLayout) findViewById(ResourceIds.navItem2);
        navItem4 = (FrameLayout) findViewById(ResourceIds.navItem4);
        navItem3 = (FrameLayout) findViewById(ResourceIds.navItem3);
        navItem5 = (FrameLayout) findViewById(ResourceIds.navItem5);
        movieList = (TvRecyclerView) findViewById(ResourceIds.movieList);
        navItem7 = (FrameLayout) findViewById(ResourceIds.navItem7);
        navItem8 = (FrameLayout) findViewById(ResourceIds.navItem8);
        historyItem = (FrameLayout) findViewById(ResourceIds.historyItem);
        menuIcon1 = (ImageView) findViewById(ResourceIds.menuIcon1);
        menuIcon2 = (ImageView) findViewById(ResourceIds.menuIcon2);
        menuIcon3 = (ImageView) findViewById(ResourceIds.menuIcon3);
        menuIcon5 = (ImageView) findViewById(ResourceIds.menuIcon5);
        menuIcon4 = (ImageView) findViewById(ResourceIds.menuIcon4);
        menuIcon6 = (ImageView) findViewById(ResourceIds.menuIcon6);

        wifiIcon = (ImageView) findViewById(ResourceIds.wifiIcon);

        titleText = (TextView) findViewById(ResourceIds.titleText);
        timeText = (TextView) findViewById(ResourceIds.timeText);

        progressLayout = (RelativeLayout) findViewById(ResourceIds.progressLayout);
        progressBar = (RoundCornerProgressBar) findViewById(ResourceIds.progressBar);
        progressText = (TextView) findViewById(ResourceIds.progressText);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        Logger.e("width:" + width + ",height:" + height);

//        实时更新控制器
        refreshTimer = new Timer();
        // The first run comes 5000 ms after scheduling and then every 1000 ms on the Timer's own
        // thread, so every view change inside is posted to the UI thread.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateTimeText();
                if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
                    updateNetworkIcon();
                } else
                {runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no network the icon shows the no-network image instead of an
                        // ethernet or Wi-Fi level.
                        wifiIcon.setBackgroundResource(DimenIds.noNetworkIcon);
                    }
                });}

            }
        }, 5000, 1000);
    }

    public static boolean isNetworkType(Context context, int type) {
        // Looks up the connectivity service through the application instance and compares the
        // active network's type.
        ConnectivityManager connectivityManager = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as not connected for every type.
        return networkInfo != null && networkInfo.getType() == type;
    }

    public static boolean isEthernetConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }


    /**
     * Receives update-download events from UpdateDownloadPresenter; progress and install work are
     * posted to the UI thread because the events come from the download thread.
     */
    public class UpdateCallback implements UpdateDownloadView {
        @Override
        public void showUpdateInfo(String updateUrl) {
            // Starts another download thread for the URL passed in.
            new UpdateCheckThread(updateUrl).start();
        }

        @Override
        public void onError(String message) {
            Logger.e(message);
        }

        @Override
        public void showProgress(final long length, final long curLen) {
            Logger.e(length);
            XingChenActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(length);
                    progressBar.setProgress(curLen);
                    // The percentage uses long division on bytes: length 2,000,000 and curLen
                    // 500,000 give 500,000 * 100 / 2,000,000 = 25%; a length of 0 would throw
                    // ArithmeticException.
                    progressText.setText(getResources().getString(StringRes.downloadProgress) + curLen * 100 / length + "%");

                }
            });
        }

        @Override
        public void onException(Exception e) {
            Logger.e(e.toString());
        }

        @Override
        public void onFailure(String message) {
            Logger.e(message);
        }

        @Override
        public void toInstallApp() {
            XingChenActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    // The downloaded package is read from Apk.apk in the app's private files
                    // folder.
                    File file = new File(context.getFilesDir().getAbsolutePath(),
                            "Apk.apk");
                    Intent openFileIntent = new Intent(Intent.ACTION_VIEW);

                    // From Android N on, file URIs cannot be handed to other apps, so a
                    // FileProvider content URI with a read grant is used; the authority is the
                    // package name plus ".fileProvider" and must match a provider registered under
                    // that name.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        openFileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context,
                                context.getPackageName()+".fileProvider",file);
                        Logger.e("contentUri:"+contentUri);
                        openFileIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");

                    }
                    else
                        openFileIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    startActivity(openFileIntent);
                }
            });
        }
    }

    /**
     * Runs the update download off the UI thread, reporting back through a new UpdateCallback.
     */
    public class UpdateCheckThread extends Thread {
        public String url;

        public UpdateCheckThread(String url2) {
            this.url = url2;
        }

        @Override
        public void run() {
            new UpdateDownloadPresenter(XingChenActivity.this.context,
                    new UpdateCallback()).startDownload(this.url);
        }
    }

    private void sendPushMessage(MsgTypeBean msgTypeBean) {
        Logger.e("--------msgTypeBean-------");
        // Wraps the push text in a 65553 message, which ActivityHandler logs and uses to
        // reschedule its delayed 65554 message.
        Message msg = new Message();
        msg.what = 65553;
        msg.obj = msgTypeBean.getMsg();
        handler.sendMessage(msg);

    }

    @Override
    public void onRecMovieLoaded(RecMovie movie) {
        // A null result hides the list and stops; the "4040" code shows a failure toast but still
        // redraws the list with the movies already held.
        if (movie == null) {
            movieList.setVisibility(View.GONE);
            return;
        } else if (movie.getCode().equals("4040")) {
            ToastUtil.show("加载失败", Toast.LENGTH_SHORT);
        } else {
            // A missing movie list becomes an empty list, so showMovieList can size it without a
            // null check.
            movies = movie.getMovies().getMovieList() != null ? movie.getMovies().getMovieList() : new ArrayList();


        }

        showMovieList();


    }

    @Override
    public void onVodTaskReady(Object vodTask) {
        // This is where vodDataSource gets its value; the cast throws if the object is not a
        // VodTask.
        this.setVodTask((VodTask) vodTask);


    }

    @Override
    public void onVodGroupLoaded(VodGroup movieGroup) {

        // The old group list is cleared first, so if the new list is null the buttons see an empty
        // list and onClick ignores them.
        if (movieGroups.size() >= 1) {
            movieGroups.clear();
        }
        if (movieGroup.getVodMovieGroupList() == null) {
            return;
        }
        movieGroups = movieGroup.getVodMovieGroupList();
        for (int i = 0; i < movieGroup.getVodMovieGroupList().size(); i++) {
            VodMovieGroup group = movieGroup.getVodMovieGroupList().get(i);
            // A group sorted -1 triggers a request for the first ten recommended movies, from
            // offset 0, for its first string and the current combo; the result returns through
            // onRecMovieLoaded.
            if (group.getGroupSort()==-1){
                Logger.e("=============="+group.getGroupSort());
                vodDataSource.requestTime(new OnTimeListener() {
                    @Override
                    public void onTime(TimeInfo time) {
                        vodDataSource.loadRecMovies(time, group.getStrings()[0], comboId, 0, 10);

                    }
                });
            }
            loadMovieGroup(group);
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });



    }



    @Override
    public void searchVoice(String text) {
        // Voice search text is passed to gotoLogin.
        gotoLogin(text);
    }
    private void loadMovieGroup(VodMovieGroup conditionGroup) {
    }


    public void moveFocusTo(View focusedView, float scale, float dx) {
        if (this.focusManager != null) {
            // Moves and scales the shared focus frame over the view, shifted by dx; it does
            // nothing until initViews has built the FocusManager.
            this.focusManager.onFocus(focusedView, FocusManager.FocusParams.create(scale, scale, dx));
        }
    }

    public void setVodTask(VodTask vodTask) {
        // Rejects null with a NullPointerException from checkNotNull, so vodDataSource is never
        // set to null through this method.
        this.vodDataSource = Preconditions.checkNotNull(vodTask);
    }

    public RecyclerView recyclerView;

    /**
     * Setup scroller listener.
     *
     * @param recyclerView main list view of category or movies view
     */
    public void bindScrollListener(RecyclerView recyclerView) {
        // Passing the list already bound does nothing; otherwise the listener is removed from the
        // old list before being added to the new one.
        if (this.recyclerView != recyclerView) {
            if (this.recyclerView != null) {
                this.recyclerView.removeOnScrollListener(this.scrollListener);
            }
            recyclerView.addOnScrollListener(this.scrollListener);
            this.recyclerView = recyclerView;
        }
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View widget) {
        // Buttons do nothing until onVodGroupLoaded has filled the group list.
        if (movieGroups.size() == 0) {
            return;
        }
        int widgetId = widget.getId();
        if (widgetId == ResourceIds.navItem6) {
            // Buttons map to fixed group indices: navItem6 and navItem7 to 2, navItem1 and
            // navItem8 to 1, navItem2 to 3, navItem5 to 4, navItem4 to 5 and navItem3 to 6; no
            // button opens index 0, and an index past the end gives null, which openMovieList
            // ignores.
            this.openMovieList(this.groupAt(2));
            return;
        } else if (widgetId == ResourceIds.navItem1) {
            this.openMovieList(this.groupAt(1));
            return;
        } else if (widgetId == ResourceIds.navItem2) {
            this.openMovieList(this.groupAt(3));
            return;
        } else if (widgetId == ResourceIds.navItem3) {
            this.openMovieList(this.groupAt(6));
            return;
        } else if (widgetId == ResourceIds.navItem4) {
            this.openMovieList(this.groupAt(5));
            return;
        } else if (widgetId == ResourceIds.navItem5) {
            this.openMovieList(this.groupAt(4));
            return;
        } else if (widgetId == ResourceIds.navItem7) {
            this.openMovieList(this.groupAt(2));
            return;
        } else if (widgetId == ResourceIds.navItem8) {
            this.openMovieList(this.groupAt(1));
            return;
        } else if (widgetId == ResourceIds.historyItem) {
            this.openHistory();
            return;
        } else if (widgetId == ResourceIds.wifiIcon) {
            // The Wi-Fi icon opens the system Wi-Fi settings.
            this.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            return;
        } else {
            return;
        }
    }




    @Override
    public void onFocusChange(View widget, boolean hasFocus) {
        int widgetId = widget.getId();
        // Each of the first six navigation items puts the frame on its menu icon, not on itself:
        // navItem6 on menuIcon2, navItem2 on menuIcon3, navItem3 on menuIcon4, navItem4 on
        // menuIcon5 and navItem5 on menuIcon6; losing focus is ignored.
        if (widgetId == ResourceIds.navItem6) {
            if (!hasFocus) {
                return;
            }
            this.moveFocusTo(this.findViewById(ResourceIds.menuIcon2), 1.0f, 15.0f);
            this.focusManager.setVisible(hasFocus);
            return;
        } else if (widgetId == ResourceIds.navItem1) {
            if (!hasFocus) {
                return;
            }
            this.moveFocusTo(this.findViewById(ResourceIds.menuIcon1), 1.0f, 15.0f);
            this.focusManager.setVisible(hasFocus);
            return;
        } else if (widgetId == ResourceIds.navItem2) {
            if (!hasFocus) {
                return;
            }
            this.moveFocusTo(this.findViewById(ResourceIds.menuIcon3), 1.0f, 15.0f);
            this.focusManager.setVisible(hasFocus);
            return;
        } else if (widgetId == ResourceIds.navItem3) {
            if (!hasFocus) {
                return;
            }
            this.moveFocusTo(this.findViewById(ResourceIds.menuIcon4), 1.0f, 15.0f);
            this.focusManager.setVisible(hasFocus);
            return;
        } else if (widgetId == ResourceIds.navItem4) {
            if (!hasFocus) {
                return;
            }
            this.moveFocusTo(this.findViewById(ResourceIds.menuIcon5), 1.0f, 15.0f);
            this.focusManager.setVisible(hasFocus);
            return;
        } else if (widgetId == ResourceIds.navItem5) {
            if (!hasFocus) {
                return;
            }
            this.moveFocusTo(this.findViewById(ResourceIds.menuIcon6), 1.0f, 15.0f);
            this.focusManager.setVisible(hasFocus);
            return;
        } else if (widgetId == ResourceIds.navItem7) {
            if (!hasFocus) {
                return;
            }
            // navItem7, navItem8 and the history item frame themselves, the history item with a 10
            // dp rather than 15 dp shift.
            this.moveFocusTo(widget, 1.0f, 15.0f);
            this.focusManager.setVisible(hasFocus);
            return;
        } else if (widgetId == ResourceIds.navItem8) {
            if (!hasFocus) {
                return;
            }
            this.moveFocusTo(widget, 1.0f, 15.0f);
            this.focusManager.setVisible(hasFocus);
            return;
        } else if (widgetId != ResourceIds.historyItem) {
            return;
        } else {
            if (!hasFocus) {
                return;
            }
            this.moveFocusTo(widget, 1.0f, 10.0f);
            this.focusManager.setVisible(hasFocus);
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content transitions must be requested before setContentView; together with the Explode
        // exit transition they give the scene animation used by openMovieDetail.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setExitTransition(new Explode());

        setContentView(LayoutIds2.activityXingChen);
        context = this;
        //获取intent
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");

        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        updateUrl = intent.getStringExtra("installApp");
         appType = getIntent().getStringExtra("appType");
        // The order matters: views are found before listeners are bound, and both come before
        // loading, whose results write into those views.
        initViews();
        bindListeners();
        loadPushAndVod();
        onPostInit();
        }


    public void onPushResult(PushBean pushBean) {
        if (pushBean!=null) {

            // Only code 2000 dispatches messages; any other code is logged and the messages are
            // skipped.
            if (pushBean.getCode() == 2000) {
                Logger.e("推送成功");
                Logger.e("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();

                for (MsgTypeBean msgTypeBean : msglits) {
                    dispatchPushMessage(msgTypeBean);
                }
            } else {
                Logger.e("处理推送失败:" + pushBean.getCode());
            }
        }
    }



    @Override
    public void showError(String message) {
    }

    @Override
    public boolean isActive() {
        return activityActive;
    }

    //    根据消息类型处理
    private void dispatchPushMessage(MsgTypeBean msgTypeBean) {
        // Types 0, 2 and 3 show a dialog, type 1 goes to the handler, and any other type is
        // ignored.
        if (msgTypeBean!=null){

        int type = msgTypeBean.getType();
        if (type == 0) {
            showMessageDialog(msgTypeBean.getMsg());
        } else if (type == 1) {
            sendPushMessage(msgTypeBean);
        } else if (type == 2) {
            showMessageDialog(msgTypeBean.getMsg());
        } else if (type == 3) {


            showMessageDialog(msgTypeBean.getMsg());

        }}

    }

    private void showMovieList() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.e(movies);
                Logger.e("加载2");
                gridColumns = 4;

                // An empty result hides the list; otherwise a new adapter with four columns is
                // built from the current movies and centres the selected item.
                if (movies.size() == 0) {
                    movieList.setVisibility(View.GONE);
                } else {
                    movieList.setVisibility(View.VISIBLE);
                }
                movieList.setSpacingWithMargins(0, 15);
                BaseListAdapter adapter = new MovieAdapter3(TVApplication.getInstance(), gridColumns);

                adapter.setItems(movies);
                movieList.setAdapter(adapter);

                movieList.setSelectedItemAtCentered(true);
            }
        });
    }

    @Override
    public void hideMovieList() {
        movieList.setVisibility(View.GONE);
    }

    private void showMessageDialog(String msg) {
        // The dialog cannot be cancelled, so it closes only through its confirm button.
        new BurnDialog(context)
                .setText(StringRes.dialogTitle)
                .setContentMessage(msg)
                .setPositiveButton(StringRes.confirm)
                .build().setCancelable(false).show();

    }

    public void setWifiSignalIcon(int signalLevel) {
        // Handles levels 0 through 4; any other value leaves the icon unchanged.
        switch (signalLevel) {
            case 0:
                System.out.println("----wifi=" + signalLevel);
                this.wifiIcon.setBackgroundResource(BackgroundRes.wifiLevel0);
                break;
            case 1:
                this.wifiIcon.setBackgroundResource(BackgroundRes.wifiLevel1);
                break;
            case 2:
                this.wifiIcon.setBackgroundResource(BackgroundRes.wifiLevel2);
                break;
            case 3:
                this.wifiIcon.setBackgroundResource(BackgroundRes.wifiLevel3);
                break;
            case 4:
                this.wifiIcon.setBackgroundResource(BackgroundRes.wifiLevel4);
                break;
        }
    }

    private void openHistory() {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openMovieDetail(Movie movie) {
        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("class", "home");
        intent.putExtra("appType", appType);

        // The scene transition is used only above Lollipop; older devices start the detail screen
        // plainly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            this.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());

        } else {
            this.startActivity(intent);
        }

    }

    private VodMovieGroup groupAt(int index) {
        // Returns null for indices past the end instead of throwing, so callers check for null.
        return index < this.movieGroups.size() ? (VodMovieGroup) this.movieGroups.get(index) : null;
    }

    private void openMovieList(VodMovieGroup vodMovieGroup) {
        if (vodMovieGroup == null) {
            return;
        }
        Intent intent = new Intent(this, MovieListActivityHs.class);
        // The movie list screen gets the group, the current combo id and the app type.
        intent.putExtra("movieGroup", vodMovieGroup);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);

        this.startActivity(intent);
    }
}
