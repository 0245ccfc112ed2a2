/*
 * Runs a TV home screen of seven category tiles. onCreate reads the user, push and install extras
 * from the launching intent, binds views and wires the click and focus listeners. When a network
 * is connected, it then picks a combo, shows pushed messages and may start an update download.
 * Selecting a combo asks vodLoader for the time and then loads VOD groups, which arrive in
 * onVodGroupLoaded and fill movieGroups; clicking a tile opens the movie list for the group at
 * that tile's index. A weakly-referencing ActivityHandler shows and hides a scrolling notice, a
 * Timer refreshes time and network state once a second, and UpdateCallback shows download progress
 * and then launches the package installer.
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

import user.UserManager;
import api.ApiFactory;
import app.callback.OnTimeListener;
import compat.ResourceUtil;
import app.download.UpdateDownloadPresenter;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;
import sdk.SdkInitializer;
import time.TimeInfo;
import toast.ToastUtil;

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

/********
 *******Love18CRActivity主页活动面
 ********/
public class Love18CRActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, VodCallback {
    /**
     * Set to this activity in onCreate and read by dialogs, focus building and the static
     * getContext accessor.
     */
    public Context context;
    /**
     * First taken from the intent, then replaced in onResume by UserManager's current user, or by
     * the callback result when that was null.
     */
    public UserBean userBean;
    public AboutUs aboutUs;
    public PushBean pushBean;
    /**
     * Set only through onVodTaskReady and setVodTask; selectCombo dereferences it, so it has to be
     * set before loadUserCombo picks a combo.
     */
    public VodTask vodLoader;
    /**
     * Built in loadData from an API client, with this activity as its VodCallback.
     */
    public VodPresenter taskManager;
    /**
     * Index i is the group opened by tile groupFrame i; onVodGroupLoaded replaces the whole list.
     */
    public List<VodMovieGroup> movieGroups = new ArrayList<VodMovieGroup>();

    /**
     * Holds the activity only through a weak reference, so queued notice messages do not keep a
     * finished activity reachable.
     */
    public Handler handler = new ActivityHandler(this);
    public TextView infoText1, infoText2,infoText3,infoText4,infoText5,
            infoText6,infoText7,infoText8,infoText9,
            infoText10;
    public MarqueeText marqueeNotice;

    public String appType;

    public FrameLayout groupFrame0 = null, groupFrame4 = null, groupFrame3 = null,
            groupFrame2 = null, groupFrame5 = null, groupFrame1 = null,
            groupFrame6 = null;
    public ImageView groupIcon0 = null, groupIcon4 = null, groupIcon3 = null,
            groupIcon1 = null, groupIcon5 = null, groupIcon2 = null,
            groupIcon6 = null;

    /**
     * Optional URL from the intent; loadData starts a download from it only when it is non-null
     * and the device is online.
     */
    public String installAppUrl = null;

    /**
     * Receives events from UpdateDownloadPresenter, which is started on an UpdateThread rather
     * than the main thread, so the view work here is posted with runOnUiThread.
     */
    public class UpdateCallback implements UpdateDownloadView {//更新软件
        public UpdateCallback() {
        }

        @Override
        public void showUpdateInfo(String url) {
            // Each call starts another background download thread for the given URL.
            new UpdateThread(url).start();
        }

        @Override
        public void showProgress(long total, long progress) {
            Logger.e(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getProgressLayout(Love18CRActivity.this).setVisibility(View.VISIBLE);
                    getProgressBar(Love18CRActivity.this).setMax(total);
                    getProgressBar(Love18CRActivity.this).setProgress(progress);
                    // The percentage is computed in long arithmetic with the multiply before the
                    // divide, e.g. total 2,000,000 and progress 500,000 gives
                    // 500,000*100/2,000,000 = 25, shown as "25%"; a total of 0 would throw
                    // ArithmeticException on the UI thread.
                    getProgressText(Love18CRActivity.this).setText(getResources().getString(StringRes.downloadProgress) + progress * 100 / total + "%");
                }
            });

        }

        @Override
        public void toInstallApp() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getProgressLayout(Love18CRActivity.this).setVisibility(View.GONE);
                    // Looks for the downloaded package at Apk.apk directly under the app's
                    // internal files directory.
                    File file = new File(getContext(Love18CRActivity.this).getFilesDir().getAbsolutePath()
                            + "/Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(getContext(Love18CRActivity.this), getContext(Love18CRActivity.this).getPackageName() + ".fileProvider", file);
                        Logger.e("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        // Below API 24 a plain file URI is still accepted by the installer.
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }

        /**
         * Failures, errors and exceptions are only logged; the progress layout stays as it was
         * last shown.
         */
        @Override
        public void onFailure(String message) {
            Logger.e(message);
        }

        @Override
        public void onError(String message) {
            Logger.e(message);
        }

        @Override
        public void onException(Exception e) {
            Logger.e(e.toString());
        }
    }
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener(){
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    };

    private void initScrollListener() {
    }

    /**
     * Created and scheduled in initViews and cancelled in onDestroy.
     */
    public Timer timer = null;
    public boolean pendingFlag = false;
    public List pendingList = new ArrayList();


    /**
     * Cleared in onDestroy and reported through isActive to whoever holds this activity as a
     * VodCallback.
     */
    public boolean active = true;

    /**
     * Dispatches notice messages on the handler's looper, reaching the activity through static
     * accessors because a static nested class has no implicit outer reference.
     */
    public static class ActivityHandler extends Handler {

        public WeakReference activityRef = null;

        public ActivityHandler(Love18CRActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // The weak reference yields null once the activity has been collected, and the message
            // is then dropped.
            Love18CRActivity activity = (Love18CRActivity) activityRef.get();

            if (activity == null) {
                Logger.e("--------finish--------");
                return;
            }
            switch (msg.what) {

                // 显示滚动通知
                case 65553:

                    Logger.e(msg.obj);
                    // A message without text leaves the current notice untouched.
                    if (msg.obj == null) return;
                    getMarqueeNotice(activity).setVisibility(View.VISIBLE);
                    getMarqueeNotice(activity).setText(msg.obj.toString());

                    // Removing a pending hide before scheduling a new one gives each new notice
                    // its full 6*60*1000 = 360,000 ms, instead of letting an earlier notice's hide
                    // cut it short.
                    getHandler(activity).removeMessages(65554);
                    getHandler(activity).
                            sendEmptyMessageDelayed(65554, 6 * 60 * 1000);
                    break;

                // 隐藏滚动通知
                case 65554:

                    // Only visibility changes; the text remains until the next show message
                    // replaces it.
                    getMarqueeNotice(activity).setVisibility(View.INVISIBLE);
                    getHandler(activity).removeMessages(65554);
                    break;
                case 65555:
                    // Code 65555 ends the whole process; nothing in this class posts it.
                    System.exit(0);
                    break;
            }
            super.handleMessage(msg);
        }

    }

    /**
     * Picks the first user combo whose name contains a dash and whose second dash-separated part
     * equals one of two fixed names, and hands it to selectCombo; later entries are not examined.
     */
    private void loadUserCombo() {
        if (userBean.getUserData() == null) {
            Logger.e("----------------->>" + "获取内容失败！！！");
            return;
        }
        for (UserDataBean bean : userBean.getUserData()) {
            // Names without a dash are skipped. A name like "abc-" still passes this check but
            // splits into a single element, because split drops trailing empty strings, so str[1]
            // would throw.
            if (!bean.getComboName().contains("-")) continue;
            String[] str = bean.getComboName().split("-");

            if ("Cplay".equals(str[1])) {
                selectCombo(bean);
                break;
            } else if ("love360".equals(str[1])) {
                selectCombo(bean);
                break;
            }
        }
    }

    /**
     * Order matters here: content transitions must be requested before setContentView or
     * requestFeature throws, views must exist before listeners are attached, and loadData reads
     * the intent fields set just above.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        window.setExitTransition(new Explode());
        setContentView(LayoutIds2.love18CrLayout);
        context = this;
        Intent intent = getIntent();
        userBean = (UserBean)
                intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean)
                intent.getSerializableExtra("pushBean");
        installAppUrl = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        initViews();
        setClickListeners();
        loadData();
        initScrollListener();
    }

    /**
     * Looks up the connectivity service through the application instance rather than the passed
     * context, and returns false when there is no active network.
     */
    public static boolean isNetworkType(Context context, int networkType) {
        ConnectivityManager cm = (ConnectivityManager) TVApplication.getInstance().getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = cm.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.getType() == networkType) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断当前网络是否是WIFI
     *
     * @param context
     * @return true表示当前网络是WIFI
     */
    public static boolean isWifi(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 判断当前网络是否是VPN
     *
     * @param context
     * @return true表示当前网络是VPN
     */
    public static boolean isVpn(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    /**
     * 判断当前网络是否是以太网
     *
     * @param context
     * @return true表示当前网络是以太网
     */
    public static boolean isEthernet(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    /**
     * 判断当前网络是否是移动网络
     *
     * @param context
     * @return true表示当前网络是移动网络
     */
    public static boolean isMobileNetwork(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a landscape lock survives resume; any other requested orientation is reset to
        // unspecified.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        userBean = UserManager.getInstance().getUserBean();
        Logger.e(userBean);
        // With no cached user, an asynchronous request is made and its result is stored through
        // setUserBean when it arrives.
        if (userBean == null) {
            UserManager.getInstance().setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean userBeanCallback) {
                    setUserBean(Love18CRActivity.this, userBeanCallback);
                }
            }).requestUser();
        }
        // Paired with onActivityPaused in onPause, so the application always sees matching resume
        // and pause notifications for this activity.
        TVApplication.onActivityResumed(context);
    }


    @Override
    public void onPause() {
        super.onPause();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("main_onDestroy");

        // Marked inactive first, then the queued show and hide messages are removed so no notice
        // update runs on the destroyed activity.
        active = false;
        handler.removeMessages(65553);
        handler.removeMessages(65554);
        timer.cancel();
        dismissDialog();
    }

    // ！！！按键监听
    public long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.e("----onKeyDown-------" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.show(getResources().getString(StringRes.exitHint),
                        Toast.LENGTH_LONG);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
    private void initSdk() {
        SdkInitializer.init();
    }

    /**
     * The SDK is initialised before the presenter is built. When offline, no combo is selected, no
     * push message is shown and no update is started, and nothing in this class retries later.
     */
    private void loadData() {
        initSdk();
        taskManager = new VodPresenter(ApiFactory.create(this.getApplicationContext()), this);
        boolean net = NetworkUtil.isConnected(TVApplication.getInstance());
        if (net) {
            loadUserCombo();
            onPushResult(pushBean);
            if (installAppUrl != null) {
                new UpdateThread(installAppUrl).start();
            }
        }
    }

    /**
     * Moves startDownload off the main thread; each instance builds its own presenter and
     * UpdateCallback.
     */
    public class UpdateThread extends Thread {
        public String url;

        public UpdateThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            new UpdateDownloadPresenter(getContext(Love18CRActivity.this),
                    new UpdateCallback()).startDownload(url);
        }
    }

    /**
     * Only code 2000 is handled, dispatching each message in list order; any other code is just
     * logged.
     */
    public void onPushResult(PushBean pushBean) {
        if (pushBean == null) return;
        if (pushBean.getCode() == 2000) {
            Logger.e("推送成功");
            Logger.e("pushBean" + pushBean.toString());
            List<MsgTypeBean> msglits = pushBean.getMsglits();
            for (MsgTypeBean msgTypeBean : msglits) {
                Logger.e("msglits:" + msglits.toString());
                dispatchMessage(msgTypeBean);
            }
        } else {
            Logger.e("处理推送失败:" + pushBean.getCode());
        }
    }

    /**
     * Types 0, 2 and 3 each open a dialog, type 1 goes to the scrolling notice, and any other type
     * is ignored.
     */
    private void dispatchMessage(MsgTypeBean msgTypeBean) {
        if (msgTypeBean == null) return;
        switch (msgTypeBean.getType()) {
            case 0:
                showDialog(msgTypeBean.getMsg());
                break;
            case 1:
                postMessageToHandler(msgTypeBean);
                break;
            case 2:
                showDialog(msgTypeBean.getMsg());
                break;
            case 3:
                showDialog(msgTypeBean.getMsg());
                break;
        }
    }

    private void postMessageToHandler(MsgTypeBean msgTypeBean) {
        Logger.e("--------msgTypeBean-------");
        // The text travels as obj under code 65553, so the marquee is updated on the handler's
        // looper rather than on the caller's thread.
        Message message = new Message();
        message.what = 65553;
        message.obj = msgTypeBean.getMsg();
        handler.sendMessage(message);
    }

    /**
     * Every call builds a new non-cancelable dialog, so several pushed messages produce stacked
     * dialogs that each need confirming.
     */
    private void showDialog(String msg) {
        new BurnDialog(context)
                .setText(StringRes.dialogTitle)
                .setContentMessage(msg)
                .setPositiveButton(StringRes.confirm)
                .build()
                .setCancelable(false)
                .show();
    }

    /**
     * Builds the focus highlight only once, with a 2 dp border and an 18 dp shadow. appType
     * chooses the logo text and, for two plus types, the background; any other value keeps the
     * layout's defaults.
     */
    private void initViews() {
        // 設置焦點
        if (focusManager == null) {
            focusManager = new FocusManager.FocusManagerBuilder()
                    .setDefaults()
                    .setBorder(ResourceUtil.resolve(context, DimenIds.dimenItemUpperC))
                    .setBorderSize(TypedValue.COMPLEX_UNIT_DIP, 2)
                    .setShadow(ResourceUtil.resolve(context, DimenIds.dimenItemUpperB))
                    .setShadowSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                    .build(this, (ViewGroup) findViewById(ResourceIds.focusContainer));
        }
        TextView logoText =  (TextView) findViewById(ResourceIds.logoText);
        if ("love69plus".equals(appType)) {
            logoText.setText("Love69 Plus");
            findViewById(ResourceIds.mainBackground).setBackgroundResource(DrawableIds.plusBackground);
        } else if ("love360plus".equals(appType)) {
            logoText.setText("Love360 Plus");
            findViewById(ResourceIds.mainBackground).setBackgroundResource(DrawableIds.plusBackground);
        } else if ("globalwy".equals(appType)) {
            logoText.setText(getResources().getString(StringRes.globalwyTitle));
        } else if ("love".equals(appType)) {
            logoText.setText("love69");
        }else if ("hkecr".equals(appType)) {
            logoText.setText("LOVE360");
        }
        groupFrame0 = (FrameLayout) findViewById(ResourceIds.groupFrame0);
        groupFrame1 = (FrameLayout) findViewById(ResourceIds.groupFrame1);
        groupFrame4 = (FrameLayout) findViewById(ResourceIds.groupFrame4);
        groupFrame2 = (FrameLayout) findViewById(ResourceIds.groupFrame2);
        groupFrame3 = (FrameLayout) findViewById(ResourceIds.groupFrame3);
        groupFrame5 = (FrameLayout) findViewById(ResourceIds.groupFrame5);
        groupFrame6 = (FrameLayout) findViewById(ResourceIds.groupFrame6);

        groupIcon0 = (ImageView) findViewById(ResourceIds.groupIcon0);
        groupIcon1 = (ImageView) findViewById(ResourceIds.groupIcon1);
        groupIcon4 = (ImageView) findViewById(ResourceIds.groupIcon4);
        groupIcon2 = (ImageView) findViewById(ResourceIds.groupIcon2);
        groupIcon3 = (ImageView) findViewById(ResourceIds.groupIcon3);
        groupIcon5 = (ImageView) findViewById(ResourceIds.groupIcon5);
        groupIcon6 = (ImageView) findViewById(ResourceIds.groupIcon6);

        infoText1 = (TextView) findViewById(ResourceIds.infoText1);
        infoText2 = (TextView) findViewById(ResourceIds.infoText2);
        infoText3 = (TextView) findViewById(ResourceIds.infoText3);
        infoText4 = (TextView) findViewById(ResourceIds.infoText4);
        infoText5 = (TextView) findViewById(ResourceIds.infoText5);
        infoText6 = (TextView) findViewById(ResourceIds.infoText6);
        infoText7 = (TextView) findViewById(ResourceIds.infoText7);
        marqueeNotice = (MarqueeText) findViewById(ResourceIds.marqueeNotice);
        infoText8 = (TextView) findViewById(ResourceIds.infoText8);
        infoText9 = (TextView) findViewById(ResourceIds.infoText9);
        infoText10 = (TextView) findViewById(ResourceIds.infoText10);
        logoImage = (ImageView) findViewById(ResourceIds.logoImage);
        progressLayout = (RelativeLayout) findViewById(ResourceIds.progressLayout);
        progressBar = (RoundCornerProgressBar) findViewById(ResourceIds.progressBar);
        progressText = (TextView) findViewById(ResourceIds.progressText);
        // Runs first after 5,000 ms and then every 1,000 ms on the Timer's own thread, which is
        // why each tick refreshes time and network state and posts any view work through
        // runOnUiThread.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                cleanup();
                boolean isConnected = NetworkUtil.isConnected(TVApplication.getInstance());
                if (isConnected) {
                    updateWifiSignal();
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
    private void setClickListeners() {//设置点击和焦点监听
        groupFrame0.setOnClickListener(this);
        groupFrame1.setOnClickListener(this);
        groupFrame4.setOnClickListener(this);
        groupFrame2.setOnClickListener(this);
        groupFrame3.setOnClickListener(this);
        groupFrame5.setOnClickListener(this);
        groupFrame6.setOnClickListener(this);

        groupFrame0.setOnFocusChangeListener(this);
        groupFrame1.setOnFocusChangeListener(this);
        groupFrame4.setOnFocusChangeListener(this);
        groupFrame2.setOnFocusChangeListener(this);
        groupFrame3.setOnFocusChangeListener(this);
        groupFrame5.setOnFocusChangeListener(this);
        groupFrame6.setOnFocusChangeListener(this);
    }
    /**
     * TimeUtil.refresh runs on the calling thread, which is the Timer thread when invoked from the
     * periodic task.
     */
    private void cleanup() {
        TimeUtil.refresh();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * The checks run in the order ethernet, VPN, Wi-Fi, mobile. Each compares only the active
     * network's type, so at most one branch other than the final else applies.
     */
    private void updateWifiSignal() {
        if (isEthernet(Love18CRActivity.this)) {
            //有线网络
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if (isVpn(Love18CRActivity.this)) {
            //VPN
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if (isWifi(Love18CRActivity.this)) {
            // calculateSignalLevel with 5 levels maps the current RSSI to a level from 0 to 4; it
            // is computed on the calling thread and captured for the UI runnable.
            int level = WifiManager.calculateSignalLevel(((WifiManager) getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getRssi(), 5);
            //level 0-4
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logWifiLevel(level);
                }
            });
        } else if (isMobileNetwork(Love18CRActivity.this)) {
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

    public FocusManager focusManager;
    public ImageView logoImage;
    public RelativeLayout progressLayout;
    public RoundCornerProgressBar progressBar;
    public TextView progressText;

    /**
     * Stays 0 until selectCombo accepts a type-1 combo; it is then passed to loadVodGroup and to
     * the movie list screen.
     */
    public int comboId = 0;
    public int defaultComboId = 1;

    /**
     * Does nothing before the focus manager exists; the same scale is used for both axes.
     */
    public void moveFocusTo(View view, float scale, float degree) {
        if (focusManager != null) {
            FocusManager.FocusParams focusParams = FocusManager.FocusParams.of(scale, scale, degree);
            focusManager.focusOn(view, focusParams);
        }
    }

    /**
     * Two appType values open the Love69 list screen and every other value opens the Love18 one;
     * the group, combo id and appType go along as extras.
     */
    private void openMovieList(VodMovieGroup movieGroup) {
        if (movieGroup == null) return;
        Intent intent = null;
        if ("hkecr".equals(appType) || "sllbox".equals(appType)) {
            intent = new Intent(this, Love69MovieListActivityHs.class);
        }else{
            intent = new Intent(this, Love18MovieListActivityHs.class);
        }
        intent.putExtra("movieGroup", movieGroup);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }


    /**
     * Tile n opens movieGroups.get(n) only when the list holds more than n groups. With 5 groups,
     * tiles 0 to 4 open lists while tiles 5 and 6 do nothing, and with an empty list no tile
     * responds.
     */
    @Override
    public void onClick(final View view) {
        Logger.e("=====Love18CRActivity==onClick===================" + movieGroups.size());
        if (movieGroups.size() > 0) {
            VodMovieGroup movieGroup;
            int id = view.getId();
            if (id == ResourceIds.groupFrame0) {
                movieGroup = movieGroups.get(0);
                Logger.e("======" + movieGroup.getGroupName());
                openMovieList(movieGroup);
            } else if (id == ResourceIds.groupFrame1 && movieGroups.size() > 1) {
                movieGroup = movieGroups.get(1);
                Logger.e("======" + movieGroup.getGroupName());
                openMovieList(movieGroup);
            } else if (id == ResourceIds.groupFrame4 && movieGroups.size() > 4) {
                movieGroup = movieGroups.get(4);
                Logger.e("======" + movieGroup.getGroupName());
                openMovieList(movieGroup);
            } else if (id == ResourceIds.groupFrame2 && movieGroups.size() > 2) {
                movieGroup = movieGroups.get(2);
                Logger.e("======" + movieGroup.getGroupName());
                openMovieList(movieGroup);
            } else if (id == ResourceIds.groupFrame3 && movieGroups.size() > 3) {
                movieGroup = movieGroups.get(3);
                Logger.e("======" + movieGroup.getGroupName());
                openMovieList(movieGroup);
            } else if (id == ResourceIds.groupFrame5 && movieGroups.size() > 5) {
                movieGroup = movieGroups.get(5);
                Logger.e("======" + movieGroup.getGroupName());
                openMovieList(movieGroup);
            } else if (id == ResourceIds.groupFrame6 && movieGroups.size() > 6) {
                movieGroup = movieGroups.get(6);
                Logger.e("======" + movieGroup.getGroupName());
                openMovieList(movieGroup);
            }
        }
    }

    /**
     * Called on both focus gain and loss and moves the highlight to the tile's icon either way;
     * only tile 2 also shows or hides the highlight according to hasFocus.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int id = view.getId();
        if (id == ResourceIds.groupFrame0) {
            moveFocusTo(groupIcon0, 1.0f, 0.0f);
        } else if (id == ResourceIds.groupFrame1) {
            moveFocusTo(groupIcon1, 1.0f, 0.0f);
        } else if (id == ResourceIds.groupFrame4) {
            moveFocusTo(groupIcon4, 1.0f, 0.0f);
        } else if (id == ResourceIds.groupFrame2) {
            moveFocusTo(groupIcon2, 1.0f, 0.0f);
            focusManager.setVisible(hasFocus);
        } else if (id == ResourceIds.groupFrame3) {
            moveFocusTo(groupIcon3, 1.0f, 0.0f);
        } else if (id == ResourceIds.groupFrame5) {
            moveFocusTo(groupIcon5, 1.0f, 0.0f);
        } else if (id == ResourceIds.groupFrame6) {
            moveFocusTo(groupIcon6, 1.0f, 0.0f);
        }
    }

    /**
     * These static accessors let ActivityHandler and the anonymous callbacks read and write the
     * activity's fields through an explicit activity argument.
     */
    public static Handler getHandler(Love18CRActivity activity) {
        return activity.handler;
    }

    public static Context getContext(Love18CRActivity activity) {
        return activity.context;
    }

    public static VodTask getVodLoader(Love18CRActivity activity) {
        return activity.vodLoader;
    }

    public static RelativeLayout getProgressLayout(Love18CRActivity activity) {
        return activity.progressLayout;
    }

    public static int getComboId(Love18CRActivity activity) {
        return activity.comboId;
    }


    public static TextView getProgressText(Love18CRActivity activity) {
        return activity.progressText;
    }

    public static RoundCornerProgressBar getProgressBar(Love18CRActivity activity) {
        return activity.progressBar;
    }

    public static MarqueeText getMarqueeNotice(Love18CRActivity activity) {
        return activity.marqueeNotice;
    }

    public static void setUserBean(Love18CRActivity activity, UserBean userBean) {
        activity.userBean = userBean;
    }

    /**
     * Runs the network check on the caller's thread; the UI parts are still posted to the main
     * thread.
     */
    public static void refreshNetwork(Love18CRActivity activity) {
        activity.updateWifiSignal();
    }

    public static void triggerCleanup(Love18CRActivity activity) {
        activity.cleanup();
    }

    /**
     * Only level 0 produces output; levels 1 to 4 and any other value do nothing.
     */
    public void logWifiLevel(int level) {
        switch (level) {
            case 0:
                System.out.println("----wifi=" + level);
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
        }

    }

    @Override
    public void onRecMovieLoaded(RecMovie recMovie) {

    }

    /**
     * Any existing list is cleared first, so when the new group list is null, movieGroups is left
     * empty and every tile click does nothing.
     */
    @Override
    public void onVodGroupLoaded(VodGroup vodGroup) {
        if (movieGroups.size() >= 1)
            movieGroups.clear();
        if (vodGroup.getVodMovieGroupList() == null) return;
            movieGroups = vodGroup.getVodMovieGroupList();

    }

    public void showMessage(String msg) {
        showToast(msg, 0);
    }

    @Override
    public void onLoadStart() {

    }

    /**
     * checkNotNull throws NullPointerException on a null task, so vodLoader is never set to null
     * through this path.
     */
    public void setVodTask(VodTask task) {
        vodLoader = Preconditions.checkNotNull(task);
    }

    @Override
    public void onVodTaskReady(Object task) {
        setVodTask((VodTask) task);
    }
    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void showError(String msg) {

    }
    /**
     * Only combos of type 1 are used. The time is requested first, and loadVodGroup runs in the
     * callback with comboId read at that moment, so a later selectCombo before the callback fires
     * changes the id that gets loaded.
     */
    private void selectCombo(UserDataBean userDataBean) {
        Logger.e("进入套餐" + userDataBean.getComboName());
        if (userDataBean.getComboType() == 1) {
            comboId = userDataBean.getComboId();
            Logger.e("套餐" + userDataBean);
            vodLoader.requestTime(new OnTimeListener() {

                @Override
                public void onTime(TimeInfo timeInfo) {
                    getVodLoader(Love18CRActivity.this).loadVodGroup(timeInfo, getComboId(Love18CRActivity.this));
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
