/*
 * Runs a TV home screen that shows a grid of content groups, a row of recommended movies, the
 * user's name and remaining days, a clock, a network-status icon and pushed messages, and it can
 * download and install an APK. onCreate reads the user, about-us, push and install data from the
 * launching Intent, then builds views, binds listeners and calls startPush, which creates the
 * VodPresenter with this activity as its VodCallback. A VodTask handed in through onVodTaskReady
 * must be set before loadUserInfo reaches applyCombo, which requests server time and then loads
 * groups for the chosen combo. onVodGroupLoaded classifies server groups, starts the
 * recommended-movie load and calls loadGroupList on the UI thread to append fixed entries, while
 * onRecMovieLoaded fills the movie row. Background timers and the MessageHandler push view updates
 * back to the UI thread.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.Activity;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import app.adapter.GroupAdapter;
import app.adapter.MovieAdapter3;
import app.callback.OnTimeListener;
import app.download.UpdateDownloadPresenter;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.BackgroundRes;
import app.res.LayoutIds2;
import app.res.StringRes;
import app.res.ResourceIds;

import server.ServerInfo;
import compat.ResourceUtil;
import date.DateCompare;
import locale.LocaleHelper;
import user.UserManager;
import api.ApiFactory;
import tools.AppExitUtil;
import toast.ToastUtil;
import time.TimeInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;


/**
 * 直播、点播、回看主页面
 */
public class MlTVActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, VodCallback {

    /**
     * Receives the task as a plain Object and casts it; setVodTask then rejects null through
     * checkNotNull, so a null task throws here instead of failing later in applyCombo or
     * onVodGroupLoaded.
     */
    @Override
    public void onVodTaskReady(Object task) {
        setVodTask((VodTask)task);
    }


    /**
     * The search button opens the search page, and every click, search included, is then also
     * passed to handleViewClick for id-based handling.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.searchButton) { //搜索

            openSearch();
        }

        handleViewClick(v);
    }


    /**
     * Backing list for movieList's adapter. onRecMovieLoaded replaces it as a whole, and item
     * clicks index it by adapter position, so its order must match what the adapter shows,
     * including an ad inserted at index 0.
     */
    public List<Movie> movies = new ArrayList<>();
    /**
     * Entries of the group grid. onVodGroupLoaded clears this list and refills it with server
     * groups through classifyGroup, and loadGroupList then inserts and appends the fixed entries
     * before handing the list to a new adapter.
     */
    public List<VodMovieGroup> groups = new ArrayList<>();

    public TvRecyclerView movieList;
    public TvRecyclerView groupList;
    public ImageView networkIcon;
    public TextView dateText;
    public TextView daysText;
    public TextView searchButton;
    public MarqueeText marqueeText;
    public TextView timeTextView;
    public TextView versionTextView;
    public TextView macText;
    public ImageView searchIcon;
    /**
     * The list that currently carries scrollListener; bindScrollListener compares against it so
     * the shared listener is attached to one list at a time.
     */
    public RecyclerView currentRecyclerView;
    public RelativeLayout downloadLayout;
    public RoundCornerProgressBar downloadProgressBar;
    public TextView downloadPercentText;

    public TextView versionLabel;

    /**
     * Draws the focus highlight over the root layout. It is built once in initViews, and the focus
     * listeners only ever switch it visible.
     */
    public FocusManager focusManager;
    public TextView userNameText;
    /**
     * Loading dialog created by showLoading; it is dismissed by the 3-second delayed call or in
     * onDestroy.
     */
    public LoadingDialog dialog;
    /**
     * Created during field initialisation, so the no-argument Handler binds to the looper of the
     * thread constructing the activity; the marquee and restart codes are sent through it.
     */
    public Handler handler = new MessageHandler(this);
    public UserBean userBean;
    public AboutUs aboutUs;
    /**
     * URL from the "installApp" extra; when it is non-null and the network is up, startPush starts
     * an ApkDownloadThread for it.
     */
    public String installAppUrl = null;
    /**
     * Holds the repeating clock and network timer from initViews so onDestroy can cancel it.
     */
    public Timer timer = null;
    public PushBean pushBean;
    public VodTask vodTask;
    public boolean pendingFlag=false;

    /**
     * Static so it holds no implicit reference to the activity, only a WeakReference. Once the
     * activity has been collected, arriving messages are logged and dropped.
     */
    public static class MessageHandler extends Handler {
        public WeakReference activityRef = null;
        public MessageHandler(MlTVActivity activity) {
            this.activityRef = new WeakReference(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            final MlTVActivity activity;
            activity = (MlTVActivity) activityRef.get();
            if (activity == null) {
                Logger.e( "--------finish--------");
                return;
            }

            // Three codes are handled: 65553 shows its text in the marquee, 65554 hides the
            // marquee, and 65555 ends the process. Any other code falls through to the superclass.
            switch (msg.what){
                case 65553:
                    Logger.e( msg.obj);
                    // A 65553 message with no text is dropped without touching the marquee and
                    // without calling super.handleMessage.
                    if (msg.obj == null) {
                        return;
                    }
                    // runOnUiThread runs the block at once when already on the main thread,
                    // otherwise it posts it there. msg.obj is read inside the block, after the
                    // null check above.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //发送滚动字幕
                            activity.marqueeText.setVisibility(View.VISIBLE);
                            activity.marqueeText.setText(msg.obj.toString());
                            // Removing the pending hide before sending a new one restarts the
                            // countdown. 1000*60*6 is 360000 ms, so texts arriving at minute 0 and
                            // minute 2 keep the marquee up until minute 8, not minute 6.
                            activity.handler.removeMessages(65554);
                            activity.handler.sendEmptyMessageDelayed(65554,1000*60*6);

                        }
                    });
                    break;

                case 65554:
                    activity.marqueeText.setVisibility(View.INVISIBLE);
                    activity.handler.removeMessages(65554);
                    break;

                case 65555://重启
                    // System.exit stops the whole process, not only this activity, so no further
                    // lifecycle callbacks are guaranteed.
                    System.exit(0);
                    break;

                default:

                    break;
            }
            super.handleMessage(msg);
        }
    }


    /**
     * Set to false in onDestroy and returned by isActive, so callback code can tell that the
     * screen is gone.
     */
    public boolean active=true;
    public Context context;
    /**
     * Id of the combo chosen by applyCombo, zero until one is applied. It is also stored in
     * TVApplication and passed to group and recommendation loads, the movie list page and search.
     */
    public int comboId=0;

    /**
     * 1 when an ad item was inserted at index 0 of movies, 0 otherwise. It is handed to
     * MovieAdapter3 and decides whether item selection toggles the movieItemTag view.
     */
    public int adState=1;

    /**
     * 是否显示直播
     */
    public boolean showLiveGroup=true;
    /**
     * 是否显示回看
     */
    public boolean showHistoryGroup=true;

    /**
     * app类型
     */
    public String appType;

    /**
     * The order matters: the window feature is requested before setContentView, views are looked
     * up in initViews before bindListeners attaches listeners to them, and startPush then creates
     * the presenter and starts loading.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must be called before any content is set on the window, otherwise Android
        // throws. The Explode exit transition is used by the scene-transition launch in
        // startMovieContent.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setExitTransition(new Explode());
        setContentView(LayoutIds2.activityMlTv);

        context=MlTVActivity.this;
        Intent intent = getIntent();
        // These extras may be absent. userBean in particular is replaced from UserManager on every
        // onResume.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installAppUrl = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");

        initViews();
        bindListeners();
        startPush();
        initPlaceholder();

        //语音搜索
        String voice = intent.getStringExtra("voice");
        // A non-empty "voice" extra is passed on to searchVoice right after setup, so the screen
        // can open straight into a search.
        if(!TextUtils.isEmpty(voice)){
            searchVoice(voice);
        }
    }



    /**
     * Each resume replaces userBean with UserManager's copy. When UserManager has none, it asks
     * for one and stores the callback result, and TVApplication.onActivityResumed is only reported
     * when a user was already present.
     */
    @Override
    public void onResume() {
        super.onResume();
        //设置当前的屏幕的横竖屏
        if (getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        userBean = UserManager.getInstance().getUserBean();
        Logger.e( userBean);
        if (userBean==null){
            UserManager userManager=UserManager.getInstance();
            userManager.requestUser();
            userManager.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUser(UserBean user) {
                    userBean=user;
                }
            });
        }else {
            TVApplication.onActivityResumed(context);
        }

    }


    /**
     * Reports the pause to TVApplication on every pause, the counterpart of the resume report made
     * when a user is present.
     */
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

    /**
     * active is cleared first so any late callback sees the screen as inactive. The presenter is
     * then released, pending marquee show and hide messages are removed, the clock timer is
     * cancelled and a visible loading dialog is dismissed before stopKeepServiceAndLogout runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        active=false;
        if (vodPresenter!=null)vodPresenter.release();
        handler.removeMessages(65553);
        handler.removeMessages(65554);
        if (timer != null) {
            timer.cancel();
        }
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
            dialog=null;
        }
        stopKeepServiceAndLogout();


    }


    private void initPlaceholder() {
    }


    /**
     * Only the back key is handled here, and all other keys go to the superclass. Back either
     * opens a confirm-exit dialog or uses a two-press rule, depending on aboutUs.getTcyy().
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 两秒内再次按返回键退出
                if ("是".equals(aboutUs.getTcyy())){
                    // The dialog shows the account, password and remaining-days lines prepared by
                    // loadUserInfo. Only the positive button exits, and returning true keeps the
                    // back press from reaching the superclass.
                    new NoticeDialog(context,LayoutIds2.dialogExitApp)
                            .setTitle(StringRes.exitTitle)
                            .initViewTextExitApp( pendingNumber,  pendingPassword,  pendingExtra)
                            .setNegativeButton(StringRes.cancel)
                            .setPositiveButton(StringRes.confirm, new NoticeDialog.DialogListener() {
                        @Override
                        public void onClick(View view, Dialog dialog) {
                            dialog.dismiss();
                            Logger.e( "退出播放器");

                            Logger.e( "-------------如果是单独直播版本直接退出app------------------");

                            AppExitUtil.exitApp(context);
                            finish();
                        }
                    }).showMed();

                    return true;

                }

                // A second press within 2000 ms of the last recorded one exits. For example,
                // presses at 10000 and 11500 ms are 1500 ms apart and exit, while a press at 13000
                // after 10000 shows the toast again and records 13000.
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    ToastUtil.show(getResources().getString(StringRes.pressAgainToExit),1);
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                }

                // After the exit helper and finish, the event still falls through to
                // super.onKeyDown.
                AppExitUtil.exitApp(context);
                finish();
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    public long lastBackPressTime=0;



    //滚动监听
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Both callbacks are empty; this single listener instance is what bindScrollListener moves
        // between lists.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }


    };
    /**
     * Message types 0, 2 and 3 all show the text in a BurnDialog, type 1 schedules it for the
     * marquee, and a null bean or any other type is ignored.
     */
    private void dispatchMessage(MsgTypeBean msgTypeBean){

        if (msgTypeBean!=null){
            int phase=msgTypeBean.getType();
            if (phase==0){
                showBurnDialog(msgTypeBean.getMsg());

            }else if (phase==1){
                //发送滚动字幕
                scheduleMessage(msgTypeBean);
            }else if (phase==2){
                showBurnDialog(msgTypeBean.getMsg());

            }else if (phase==3){
                showBurnDialog(msgTypeBean.getMsg());

            }

        }
    }

    /**
     * 定时更新网络图标
     */
    private void updateNetworkIcon() {
            // Runs on the timer thread, so each icon change is posted to the UI thread. The checks
            // go in a fixed order (ethernet, VPN, Wi-Fi, mobile, none), and because each compares
            // the single active network's type, at most one branch matches.
            if (isEthernet(this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        networkIcon.setImageResource(BackgroundRes.ethernet);
                    }
                });
            }else if (isVpnConnected(this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        networkIcon.setImageResource(BackgroundRes.vpn);
                    }
                });
            }
        else if (isWifiConnected(this)) {
                // Reading the RSSI and converting it with calculateSignalLevel using 5 levels
                // yields a value from 0 to 4, which matches the cases in updateWifiSignal. The
                // calculation happens here on the timer thread, and only the icon change is
                // posted.
                WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                WifiInfo info = wm.getConnectionInfo();
                int wifi = info.getRssi();
                final int signalLevel = WifiManager.calculateSignalLevel(wifi,5);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateWifiSignal(signalLevel);
                    }
                });

        }else if (isMobile(this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        networkIcon.setImageResource(BackgroundRes.mobile);
                    }
                });
            }else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        networkIcon.setImageResource(BackgroundRes.noNetwork);
                    }
                });
            }

    }

    /**
     * 延时发送滚动字幕消息
     *
     * @param bean
     */
    private void scheduleMessage(MsgTypeBean bean) {
        // Wraps the pushed text in a 65553 message and delivers it 3000 ms later; the handler
        // shows it in the marquee and schedules its hide. A null text is dropped by the handler.
        Logger.e( "--------msgTypeBean-------");
        Message message = new Message();
        message.what = 65553;
        message.obj = bean.getMsg();
        handler.sendMessageDelayed(message, 3000);
    }

    private void handleViewClick(View v) {
        int viewId = v.getId();

        switch (viewId) {

        }
    }

    private void initViews() {
        // The null check keeps the focus manager from being rebuilt if initViews runs again; it is
        // attached to the root layout so the highlight can be drawn over any child.
        if (focusManager == null) {
            focusManager= new FocusManager.FocusManagerBuilder().defaultStyle()
                    .focusColor(ResourceUtil.getColor(context,DimenIds.focusColor))
                    .focusBorder(1, 2.0F)
                    .shadowColor(ResourceUtil.getColor(context,DimenIds.borderColor))
                    .shadowSize(1, 16.0F)
                    .build(this,(ViewGroup) findViewById(ResourceIds.rootLayout));
        }

        movieList =findViewById(ResourceIds.movieList);
        groupList =findViewById(ResourceIds.groupList);
        networkIcon =findViewById(ResourceIds.networkIcon);
        dateText =findViewById(ResourceIds.dateText);//当前时间

        userNameText =findViewById(ResourceIds.userNameText);
        daysText =findViewById(ResourceIds.daysText);
        searchButton =findViewById(ResourceIds.searchButton);
        marqueeText =findViewById(ResourceIds.marqueeText);
        timeTextView =findViewById(ResourceIds.timeText);

        versionTextView =findViewById(ResourceIds.versionText);
        macText =findViewById(ResourceIds.macText);
        // The MAC text starts hidden, and showVersion fills it later without changing its
        // visibility.
        macText.setVisibility(View.INVISIBLE);

        versionLabel =findViewById(ResourceIds.versionLabel);

        searchIcon = findViewById(ResourceIds.searchIcon);

        downloadLayout = (RelativeLayout) findViewById(ResourceIds.downloadLayout);
        downloadProgressBar = (RoundCornerProgressBar) findViewById(ResourceIds.downloadProgress);
        downloadPercentText =findViewById(ResourceIds.downloadPercent);


        setFallbackBackground(null, searchIcon);

        //获取屏幕分辨率
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        Logger.e( "width:" + w_screen + ",height:" + h_screen);
        // For this one package the user name, MAC and version label are blanked or hidden. Every
        // other package shows the user name.
        if ("com.pelsatro.sodabox".equals(getPackageName())){
            userNameText.setText("");
            macText.setText("");
            macText.setVisibility(View.INVISIBLE);
            versionLabel.setVisibility(View.GONE);
        }else {

            User user=UserManager.getInstance().getUser();
            if (user==null){
                user=UserManager.getDefaultUser();
            }

            // The alias wins when present, and the user ID is shown only when the alias is null.
            // An empty alias is still shown as is.
            String name= (user.getAlias()==null?user.getUserID():user.getAlias());


            userNameText.setText(name);
        }


        if (userBean !=null) {
            if(userBean.getUserData()!=null){

                // Only the first entry of the user data supplies the days value, which userDay
                // keeps for later use by onActivityResult.
                userDay=((UserDataBean) userBean.getUserData().get(0)).getUserDay();
            }else {
                userDay="";
            }

            Logger.d("-----天数---"+userDay);

            // An empty value is set as is. A numeric value such as "30" gets the localized day
            // word appended, and any other text is shown unchanged.
            if (TextUtils.isEmpty(userDay)){
                daysText.setText(userDay);
            }else if(DateCompare.isNumeric(userDay)){

                daysText.setText(userDay+ context.getString(StringRes.day));

            }else {
                daysText.setText(userDay);
            }

            String daytime=aboutUs.getDaytime();
            Logger.d("--------about-----"+daytime);
            // DateCompare.isWithinDays decides from userDay and the about-us daytime whether the
            // days label is shown at all.
            if (DateCompare.isWithinDays(userDay,daytime)){
                daysText.setVisibility(View.VISIBLE);
            }else {
                daysText.setVisibility(View.GONE);

            }

        }


        // First run after 500 ms, then every 1000 ms on the Timer's own thread. updateDateText and
        // updateNetworkIcon post their own view changes, and only the disconnected branch posts
        // here directly.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                updateDateText();


                if (NetworkUtil.isConnected( TVApplication.getInstance())){
                    //网络图片
                    updateNetworkIcon();

                } else {
                    //设置异常图片
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            networkIcon.setImageResource(BackgroundRes.noNetwork);

                        }
                    });
                }
            }
        }, 500, 1000);

        // A separate one-shot Timer fires once after 2000 ms and moves to the UI thread before
        // showing the dialog. This local variable shadows the timer field, which keeps the
        // repeating clock timer.
        Timer timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //判断是否是中国地区
                        if ("CN".equals(TVApplication.getInstance().getCountryCode())){
                            // The dialog is shown only when the application's country code is
                            // "CN", using the about-us Cn text.
                            showCancelDialog(context, aboutUs.getCn());

                        }

                    }
                });
            }
        },2000);

    }


    /**
     * Days value taken from the first user data entry in initViews; onActivityResult reuses it to
     * relabel the days text after a language change.
     */
    public String userDay=null;

    /**
     * The date string is read on the timer thread and captured for the posted Runnable, so only
     * the setText runs on the UI thread.
     */
    private void updateDateText() {

        String date= TimeUtil.getDate();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dateText.setText( date);

            }
        });

    }

    /**

     * 根据Wifi信号强度来显示不同等级的图标

     * @param level 信号等级

     */

    public void updateWifiSignal(int level){
            // Levels 0 to 4 each map to one icon, and any other value leaves the current icon
            // unchanged. Level 0 is also printed to standard output.
            switch (level) {

                case 0://弱

                    System.out.println("----wifi="+level);

                   networkIcon.setImageResource(BackgroundRes.wifiLevel0);

                    break;

                case 1://中等

                    networkIcon.setImageResource(BackgroundRes.wifiLevel1);

                    break;

                case 2://较好

                    networkIcon.setImageResource(BackgroundRes.wifiLevel2);

                    break;

                case 3://好

                    networkIcon.setImageResource(BackgroundRes.wifiLevel3);

                    break;

                case 4://非常好

                    networkIcon.setImageResource(BackgroundRes.wifiLevel4);

                    break;

            }


    }


    /**
     * 点击事件监听，焦点变化监听
     */
    private void bindListeners() {
        // The activity itself handles the search button's clicks and focus changes through onClick
        // and onFocusChange.
        searchButton.setOnClickListener(this);
        searchButton.setOnFocusChangeListener(this);

        //搜索按钮获取焦点
        searchButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 2000 ms after binding, so the initial D-pad focus lands on the search
                // button once the screen has settled.
                searchButton.requestFocus();
                searchButton.setFocusable(true);
            }
        },2000);


        // Only movieList is given the scroll listener; groupList never gets it.
        bindScrollListener(movieList);
        movieList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The position indexes movies directly, so when an ad was inserted the first real
                // movie is at position 1. An item named "ad" opens its video URL as a web page,
                // and every other item opens the detail page.
                Movie movie= movies.get(position);
                if("ad".equals(movie.getName())){
                    openWebPage(movie.getVideoUrl());
                }else {
                    startMovieContent( movie);
                }


            }

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, final int position) {
                // When no ad row is active, an item losing selection hides its tag again; it also
                // scales back to 1.0.
                if (adState==0){
                    itemView.findViewById(ResourceIds.movieItemTag).setVisibility(View.GONE);
                }
                scaleView(itemView,1.0f,DimenIds.movieItemNormal);


            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                // The selected item grows to 1.1 times its size. A fresh key listener is installed
                // on each selection, capturing this position for the edge checks below.
                scaleView(itemView,1.1f,DimenIds.focusColor);

                if (adState==0){
                    itemView.findViewById(ResourceIds.movieItemTag).setVisibility(View.VISIBLE);
                }

                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction()== KeyEvent.ACTION_DOWN){
                            switch(keyCode){
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    // Returning true consumes LEFT on the first item and RIGHT on
                                    // the last, so the D-pad cannot move focus out of either end
                                    // of the row; other keys return false and keep normal
                                    // handling.
                                    if(position==0){
                                        return true;
                                    }

                                    break;

                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    if(position==movies.size()-1){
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


        groupList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

                // Negative type codes stand for the fixed entries added in loadGroupList: -11 live
                // player, -12 playback, -13 history, -14 apps, -15 settings and -16 ends the
                // process. Any other type, such as the "1" to "5" set by classifyGroup, opens that
                // group's movie list.
                VodMovieGroup movieGroup= groups.get(position);
                Logger.e( "movieGroup:"+movieGroup.getStrings());
                //根据点击的列表来判断是点播或回看
                if ("-11".equals(movieGroup.getType())){
                    startVideoActivity(IjkVideoPlayerActivity.class);
                }else if ("-12".equals(movieGroup.getType())){
                    openPlaybackPage();
                }else if ("-13".equals(movieGroup.getType())){
                    openHistoryPage();
                }else if("-14".equals(movieGroup.getType())){
                    openAppPage();
                }else if("-15".equals(movieGroup.getType())){
                    openSettingPage();
                }else if("-16".equals(movieGroup.getType())){
                    System.exit(0);
                }else {
                    startMovieList(movieGroup);
                }

            }

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, final int position) {
                // An item losing selection returns to scale 1.0 with the itemNormal value.
                scaleView(itemView,1.0f,DimenIds.itemNormal);


            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                scaleView(itemView,1.1f,DimenIds.focusColor);

                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction()==KeyEvent.ACTION_DOWN){
                            switch(keyCode){
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    // The grid is treated as five columns: LEFT is consumed at
                                    // positions 0, 5, 10 and so on, and RIGHT at 4, 9 and so on,
                                    // or at the last item. With seven groups, position 6 is the
                                    // last one, so RIGHT is blocked there even though it is
                                    // mid-row.
                                    if(position%5==0){
                                        return true;
                                    }

                                    break;

                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    if(position%5==4||position==groups.size()-1){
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

        movieList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The highlight is shown only when the list really holds focus. These listeners
                // never hide it.
                if (movieList.hasFocus()&&hasFocus){
                    focusManager.setVisible(hasFocus);
                }

            }
        });

        groupList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (groupList.hasFocus()&&hasFocus){
                    focusManager.setVisible(hasFocus);
                }
            }
        });

    }

    /**
     *  启动推送及请求组列表和内容列表
     */
    private void startPush() {
        //加载列表
        vodPresenter=new VodPresenter(ApiFactory.create(getApplicationContext()),this);
        // Everything here needs the network. Without it, the presenter exists but no user info,
        // push messages or APK download are started.
        if(NetworkUtil.isConnected( TVApplication.getInstance())){


            loadUserInfo();

            // Push messages passed in through the launching Intent are dispatched right away.
            onPushResult(pushBean);

            //开启推送安装新版app
            if (installAppUrl != null) {
                // The download runs on its own thread, and progress reaches the UI only through
                // DownloadCallback.
                ApkDownloadThread apkDownloadThread = new ApkDownloadThread(installAppUrl);
                apkDownloadThread.start();

            }
        }

    }

    /**
     * Without user data this returns before touching the exit-dialog lines or the combo. Otherwise
     * it builds those lines and then picks a combo, which starts the group load.
     */
    private void loadUserInfo() {
        User user;
        if (userBean==null||userBean.getUserData()==null){
            Logger.e( "----------------->>获取内容失败！！！");
            return;
        }

        user=UserManager.getInstance().getUser();
        if (user==null){
            user=UserManager.getDefaultUser();
        }
        pendingNumber=user.getAlias();
        if (pendingNumber==null){
            pendingNumber=user.getUserID() ;
        }
        // The account line is the localized label, a colon, then the alias, or the user ID when
        // the alias is null.
        pendingNumber= getResources().getString( StringRes.account)+":"+pendingNumber;
        // The password line joins the label and password directly, with no separator.
        pendingPassword=getResources().getString( StringRes.password)+user.getPassword();

        String day;
        if(userBean.getUserData()!=null){

            day=((UserDataBean) userBean.getUserData().get(0)).getUserDay();

        }else {
            day="";

        }
        // The remaining-days line is filled only when isWithinDays agrees, and is otherwise left
        // empty so the exit dialog shows nothing for it.
        boolean timeExpire=DateCompare.isWithinDays(day,aboutUs.getDaytime());
        if (timeExpire){

            pendingExtra= getResources().getString( StringRes.remainingDays)+":"+day+getResources().getString( StringRes.day);

        }else {
            pendingExtra="";

        }



        // Only entries with combo type 1 count. A name containing "-" is applied and ends the loop
        // when the text after the first dash is "glbvods" or equals appType. A name without a dash
        // is applied without stopping, so a later match can override comboId and start another
        // load.
        for(UserDataBean bean:(List<UserDataBean>) userBean.getUserData()){
            if(bean.getComboType()==1){
                if(bean.getComboName().contains("-")){

                    // For example, "base-glbvods" splits into "base" and "glbvods", and only index
                    // 1 is compared.
                    String[] strings=bean.getComboName().split("-");
                    if("glbvods".equals(strings[1])){
                        Logger.e( "进入套餐"+bean.getComboName());
                        applyCombo(bean);
                        break;

                    }else if(appType.equals(strings[1])){
                        applyCombo(bean);
                        break;
                    }

                }else {
                    applyCombo(bean);
                }

            }
        }

    }



    /**
     * The type is checked again before applying. The comboId is stored both here and in
     * TVApplication, server time is requested, and only then are groups loaded for that time and
     * combo; the result arrives in onVodGroupLoaded.
     */
    private void applyCombo(UserDataBean bean){
        if (bean.getComboType()== 1){
            comboId=bean.getComboId();
            TVApplication.setComboId(comboId);
            Logger.e("套餐"+bean);
            vodTask.requestTime(new OnTimeListener() {
                @Override
                public void onTime(TimeInfo timeInfo) {
                    vodTask.loadVodGroup(timeInfo,comboId);
                }
            });
        }
    }

    /**
     * Shows the version as "V" plus the version name. The MAC has its colons removed and is
     * upper-cased with the English locale so the letters stay the same whatever the device
     * language, e.g. "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF"; no MAC gives empty text.
     */
    private void showVersion() {
        ServerInfo info = AppVersionUtils.getAppVersionInfo();
        versionLabel.setText("V" + info.getVersionName());
        String mac = UserManager.getMac();
        macText.setText(mac != null ? mac.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
    }


    /**
     * Runs on the UI thread after onVodGroupLoaded has put the server groups into groups. It
     * inserts live and playback at the front, appends history, apps, settings and sometimes exit,
     * then installs a new adapter and shows the version.
     */
    private          void loadGroupList() {

        Logger.d("------tv_live----------"+context.getString(StringRes.tvLive));
        Logger.d("语言:"+TVApplication.getAppResources().getConfiguration().locale.getCountry());
        // For this package the live and playback entries are left out entirely.
        if("com.pelsatro.mltv".equals(getPackageName())){
            showLiveGroup=false;
            showHistoryGroup=false;

        }
        if (showLiveGroup){

            VodMovieGroup movieGroup = new VodMovieGroup();
            //直播
            movieGroup.setColorId(DimenIds.groupLive);
            movieGroup.setDrawableId(DrawableIds.iconLive);
            movieGroup.setGroupName(context.getString(StringRes.live));
            movieGroup.setGroupNcn(context.getString(StringRes.live));
            movieGroup.setGroupNtw(context.getString(StringRes.live));
            movieGroup.setGroupNen(context.getString(StringRes.live));
            movieGroup.setType("-11");

            // With both shown, live sits at index 0 and playback at index 1 ahead of the server
            // groups. For example, film and cartoon from the server give live, playback, film,
            // cartoon, history, apps and settings, seven items over two grid rows.
            groups.add(0, movieGroup);

        }


        if (showHistoryGroup){
            VodMovieGroup vodMovieGroup = new VodMovieGroup();
            //回看
            vodMovieGroup.setColorId(DimenIds.borderColor);
            vodMovieGroup.setDrawableId(DrawableIds.iconPlayback);
            vodMovieGroup.setGroupName(context.getString(StringRes.playback));
            vodMovieGroup.setGroupNcn(context.getString(StringRes.playback));
            vodMovieGroup.setGroupNtw(context.getString(StringRes.playback));
            vodMovieGroup.setGroupNen(context.getString(StringRes.playback));
            vodMovieGroup.setType("-12");

            groups.add(1, vodMovieGroup);
        }

        //历史记录
        VodMovieGroup movieGroup = new VodMovieGroup();
        movieGroup.setType("历史记录");
        movieGroup.setGroupName(context.getString(StringRes.history));
        movieGroup.setGroupNcn(context.getString(StringRes.history));
        movieGroup.setGroupNtw(context.getString(StringRes.history));
        movieGroup.setGroupNen(context.getString(StringRes.history));
        movieGroup.setDrawableId(DrawableIds.iconHistory);
        movieGroup.setColorId(DimenIds.groupHistory);
        // The later setType call decides the value that the click handler compares, so this entry
        // is matched as "-13".
        movieGroup.setType("-13");

        groups.add(movieGroup);
        // app
        VodMovieGroup appMovieGroup = new VodMovieGroup();
        appMovieGroup.setType("应用");
        appMovieGroup.setGroupName(context.getString(StringRes.apps));
        appMovieGroup.setGroupNcn(context.getString(StringRes.apps));
        appMovieGroup.setGroupNtw(context.getString(StringRes.apps));
        appMovieGroup.setGroupNen(context.getString(StringRes.apps));
        appMovieGroup.setDrawableId(DrawableIds.iconSport);
        appMovieGroup.setColorId(DimenIds.groupApp);
        appMovieGroup.setType("-14");
        groups.add(appMovieGroup);
        //设置
        VodMovieGroup settingGroup = new VodMovieGroup();
        settingGroup.setType("设置");
        settingGroup.setGroupName(context.getString(StringRes.settings));
        settingGroup.setGroupNcn(context.getString(StringRes.settings));
        settingGroup.setGroupNtw(context.getString(StringRes.settings));
        settingGroup.setGroupNen(context.getString(StringRes.settings));
        settingGroup.setDrawableId(DrawableIds.iconSetting);
        settingGroup.setColorId(DimenIds.groupSetting);

        settingGroup.setType("-15");
        groups.add(settingGroup);

        // Only this package gets an exit entry; its "-16" type ends the process when clicked.
        if ("com.pelsatro.qbtv".equals(getPackageName())){
            //退出
            VodMovieGroup outMovieGroup = new VodMovieGroup();
            outMovieGroup.setType("退出");
            outMovieGroup.setGroupName(context.getString(StringRes.exit));
            outMovieGroup.setGroupNcn(context.getString(StringRes.exit));
            outMovieGroup.setGroupNtw(context.getString(StringRes.exit));
            outMovieGroup.setGroupNen(context.getString(StringRes.exit));
            outMovieGroup.setDrawableId(BackgroundRes.exitIcon);
            outMovieGroup.setColorId(DimenIds.groupExit);
            outMovieGroup.setType("-16");
            groups.add(outMovieGroup);
        }

        // A new adapter is built on each call from the current groups list, so the grid always
        // reflects the latest rebuild.
        groupList.setSpacingWithMargins(15, 20);
        BaseListAdapter adapter = new GroupAdapter(this);
        adapter.setItems(this.groups);

        groupList.setAdapter(adapter);

        showVersion();
    }


    /**
     * 刷新列表
     */
    private void refreshMovieList() {
        // Runs on the UI thread because it is reached from the load callback. An empty list hides
        // the row, and a fresh MovieAdapter3 gets the current adState so ad items render
        // correctly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.e( movies);
                Logger.e( "加载2");

                if (movies.size()==0){
                    movieList.setVisibility(View.GONE);
                }else {
                    movieList.setVisibility(View.VISIBLE);
                }
                movieList.setSpacingWithMargins(0, 15);
                BaseListAdapter adapter = new MovieAdapter3(context,adState);
                adapter.setItems(movies);

                movieList.setAdapter(adapter);
                movieList.setSelectedItemAtCentered(true);

            }
        });
    }


    /**
     * The dialog is closed after a fixed 3000 ms through a main-looper handler, whatever the state
     * of any loading.
     */
    private void showLoading() {

        dialog = new LoadingDialog(this,context.getResources().getString(StringRes.loading),false);
        dialog.show();
        //三秒后关闭加载框
        Handler handle = new Handler(Looper.getMainLooper());
        handle.postDelayed(() -> dismissLoading(), 3000);
    }

    /**
     * Reports whether onDestroy has run yet, through the active flag.
     */
    @Override
    public boolean isActive() {
        return active;
    }



    /**
     * Skips a dialog that was never created or is already closed, so the delayed call and
     * onDestroy can both reach it.
     */
    private void dismissLoading() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }



    /**
     *   显示推送提示窗口
     * @param content
     */
    private void showBurnDialog(String content){

        // The dialog cannot be cancelled with back, so only the confirm button closes it.
        BurnDialog cancelDialog=new BurnDialog(context);

        cancelDialog.setText(StringRes.burnTitle)
                .setContentMessage(content)
                .setPositiveButton(StringRes.confirm)
                .build()
                .setCancelable(false)
                .show();
    }

    private  void openAppPage() {

        // Only appType is passed on to the apps page.
        Intent intent=new Intent(this,AppActivity.class);
        intent.putExtra("appType",appType);
        startActivity(intent);


    }

    private  void openPlaybackPage() {


        // The playback page gets the same push, about-us, user and appType data this screen
        // received.
        Intent intent=new Intent(this,ItvConchPlayBackMainActivity.class);
        intent.putExtra("pushBean",pushBean);
        intent.putExtra("aboutUs",aboutUs);
        intent.putExtra("userBean",userBean);
        intent.putExtra("appType",appType);
        startActivity(intent);




    }

    private  void openHistoryPage() {

        // The history page only gets appType.
        Intent intent=new Intent(this,HistoryActivityHs.class);
        intent.putExtra("appType",appType);
        startActivity(intent);

    }


    /**
     * 直播
     */
    private  void startVideoActivity(Class cls) {
        // The live player is started with video_type 0.
        Intent intent = new Intent(this, cls);
        intent.putExtra("video_type", 0);
        startActivity(intent);
    }


    /***
     * 启动影片详情
     *
     * @param movie 影片
     */
    private  void startMovieContent(Movie movie) {
        // On SDK levels above 21 the detail page opens with a scene transition, which uses the
        // Explode exit set in onCreate; older devices use a plain start.
        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("appType",appType);
        if (Build.VERSION.SDK_INT > 21) {
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());

        } else {
            startActivity(intent);
        }
    }

    /**
     * 启动影片列表
     * @param movieGroup
     */
    private   void startMovieList(VodMovieGroup movieGroup) {
        // The list page gets the group together with the current comboId, so it loads content for
        // the same combo as this screen.
        Intent intent = new Intent(this, MovieListActivityHs.class);
        intent.putExtra("movieGroup", movieGroup);
        intent.putExtra("comboId",comboId);
        intent.putExtra("appType",appType);

        startActivity(intent);

    }

    /**
     * 打开搜索页面
     */
    private  void openSearch() {
        // The "type" extra carries the literal text "type". comboId is passed so search works
        // within the current combo.
        String type = "type";
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("type", type);
        intent.putExtra("appType",appType);
        intent.putExtra("comboId",comboId);
        startActivity(intent);
    }


    /**
     * 跳转设置界面
     */
    private void openSettingPage() {

        // Request code 0 is what onActivityResult checks to refresh texts after settings return
        // RESULT_OK.
        Intent intent=new Intent(this,SettingActivity.class);
        intent.putExtra("aboutUs",aboutUs);
        intent.putExtra("userBean",userBean);
        intent.putExtra("appType",appType);
        startActivityForResult(intent, 0);


    }

    /**
     * 广告栏打开网址
     *
     * @param url 地址
     */
    private void openWebPage(String url) {
        // A null URL is ignored, so an ad item without a link does nothing when clicked.
        if (url == null) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webUrl",url);
        intent.putExtra("title","title");
        startActivity(intent);


    }

    /**
     * checkNotNull returns its argument, so storing and checking for null happen in one step.
     */
    public void setVodTask(VodTask vodTask) {
        this.vodTask = Preconditions.checkNotNull(vodTask);
    }



    /**
     * Errors reported by the presenter are ignored on this screen.
     */
    @Override
    public void showError(String msg) {

    }

    /**
     * 转换组列表
     *
     * @param movieGroup
     */
    private void classifyGroup(VodMovieGroup movieGroup) {
        // Group sorts 1 to 5 get a color, an icon and a type "1" to "5" and are appended to
        // groups. Any other sort, including the recommendation sort -1, is not added. For the
        // "en-MY" language tag, the English name of the film, documentary, cartoon and sport
        // groups is replaced with fixed text.
        String locale= LocaleHelper.getLanguageTag(context);
        Logger.d("-------"+locale);
        if (movieGroup.getGroupSort()==1){
            //电影
            movieGroup.setColorId(  DimenIds.groupFilm);
            movieGroup.setDrawableId(  DrawableIds.iconFilm);

            if("en-MY".equals(locale)){
                movieGroup.setGroupNen("Filem");
            }
            movieGroup.setType("1");
            groups.add(movieGroup);

        }else if (movieGroup.getGroupSort()==2){
            //收藏
            movieGroup.setColorId( DimenIds.movieItemNormal);
            movieGroup.setDrawableId(  DrawableIds.iconCollect);

            movieGroup.setType("2");
            groups.add(movieGroup);

        }else if (movieGroup.getGroupSort()==3){
            //纪录
            movieGroup.setColorId( DimenIds.groupDocumentary);
            movieGroup.setDrawableId(  DrawableIds.iconDocumentary);

            if("en-MY".equals(locale)){
                movieGroup.setGroupNen("Dokumentari");
            }
            movieGroup.setType("3");
            groups.add(movieGroup);

        }else if (movieGroup.getGroupSort()==4){
            //动画
            movieGroup.setColorId( DimenIds.groupCartoon);
            movieGroup.setDrawableId(  DrawableIds.iconCartoon);

            if("en-MY".equals(locale)){
                movieGroup.setGroupNen("Kartun");
            }
            movieGroup.setType("4");
            groups.add(movieGroup);

        }else if (movieGroup.getGroupSort()==5){
            //体育

            movieGroup.setColorId( DimenIds.groupSport);
            movieGroup.setDrawableId(  DrawableIds.iconSport);

            if("en-MY".equals(locale)){
                movieGroup.setGroupNen("Sukan");
            }

            movieGroup.setType("5");
            groups.add(movieGroup);

        }


    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the search button gaining focus shows the highlight; losing focus changes nothing.
        if(v.getId() == ResourceIds.searchButton && hasFocus){
            focusManager.setVisible(hasFocus );
        }
    }

    /**
     * 推荐影片加载完成，有广告时插入广告
     */
    @Override
    public void onRecMovieLoaded(RecMovie movies) {
        // A null result just hides the row. Code "4040" shows a toast and leaves an empty list;
        // otherwise the response's list becomes movies.
        if (movies == null) {
            movieList.setVisibility(View.GONE);
            return;
        }

        //加载失败
        if(movies.getCode().equals("4040")){
            ToastUtil.show("加载失败", 0);
            this.movies = new ArrayList<>();
        }else {
             this.movies = movies.getMovies().getMovieList();
        }

        //首页加载广告
        if(aboutUs!=null){
            String advertising=aboutUs.getAdvertising();
            Logger.e( advertising);
            if (!TextUtils.isEmpty(advertising)){
                adState=1;
                // String.split takes a regular expression, so both dollar signs are escaped. An
                // advertising text "a$$b" gives picture "a" and link "b", and that ad item is
                // inserted at index 0 with adState set to 1.
                String[] strings=advertising.split("\\$\\$");
                Movie movie=new Movie();
                movie.setName("ad");
                movie.setPicPath(strings[0]);
                movie.setVideoUrl(strings[1]);
                this.movies.add(0,movie);
            }else {
                adState=0;
            }
        }else {
            adState=0;
        }

        // The row is rebuilt on the UI thread with the final list and adState.
        refreshMovieList();
    }


    /**
     * 分类列表加载完成
     */
    @Override
    public void onVodGroupLoaded(VodGroup vodGroup) {


        // The old groups are dropped before rebuilding. If the server list is null the method
        // returns here, so the grid keeps its previous adapter.
        if (groups.size()>=1){
            groups.clear();
        }

        if (vodGroup.getVodMovieGroupList()==null){
            return;
        }

                for(int i=0;i<vodGroup.getVodMovieGroupList().size();i++){

                    VodMovieGroup vodGroup1=vodGroup.getVodMovieGroupList().get(i);

                    // A group with sort -1 does not appear in the grid. It triggers a server-time
                    // request and then the recommended-movie load for its first string, the
                    // current comboId and the fixed arguments 1 and 10.
                    if (vodGroup1.getGroupSort()==-1){
                        //推介
                        Logger.e( "=============="+vodGroup1.getGroupSort());
                        vodTask.requestTime(new OnTimeListener() {
                            @Override
                            public void onTime(TimeInfo timeInfo) {
                                vodTask.loadRecMovies(timeInfo,vodGroup1.getStrings()[0],comboId, 1,10);
                            }
                        });
                    }
                    //分类得到组列表
                    classifyGroup(vodGroup1);
                }
        // The fixed entries and the adapter are set up on the UI thread, after all server groups
        // have been classified.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadGroupList();
            }
        });

    }

    /**
     * 隐藏内容列表
     */
    @Override
    public void hideMovieList() {
        // Called by the presenter to remove the movie row from the layout.
        movieList.setVisibility(View.GONE);
    }

    /**
     * Moves the single shared listener. Passing the list that already has it does nothing, and on
     * the first call there is no previous list to detach from.
     */
    public void bindScrollListener(RecyclerView recyclerView) {
        if (currentRecyclerView != recyclerView) {
            // 移除之前的监听器
            if (currentRecyclerView != null) {
                currentRecyclerView.removeOnScrollListener(scrollListener);
            }
            // 添加新的监听器
            recyclerView.addOnScrollListener(scrollListener);
            currentRecyclerView = recyclerView;
        }
    }

    /**
     * When settings returns RESULT_OK for request 0, the context is refreshed with the applied
     * locale and labels are reset from it. loadUserInfo then rebuilds the exit-dialog lines and,
     * through applyCombo, reloads the groups.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("requestCode:"+requestCode+",resultCode:"+resultCode);


        if(requestCode== 0){
            if (resultCode== Activity.RESULT_OK){

                //获取最新的context
                context= LocaleHelper.applyLocale(context);

                //显示进度条
                showLoading();
                // The days text is rebuilt from userDay with the day word from the refreshed
                // context.
                daysText.setText(userDay+context.getString(StringRes.day));
                searchButton.setText(context.getString(StringRes.search));
                loadUserInfo();


            }


        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public static boolean isEthernet(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isVpnConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobile(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * The ConnectivityManager is always fetched from the application instance, not the passed
     * context. With no active network the result is false for every type.
     */
    public static boolean isNetworkType(Context context, int type) {

        ConnectivityManager connectivityManager = (ConnectivityManager) TVApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == type;
    }

    /**
     * A null bean is ignored. Code 2000 sends each message through dispatchMessage in list order,
     * and any other code is only logged.
     */
    public void onPushResult(PushBean pushBean) {
        if (pushBean ==null){
            return;
        }
        if (pushBean.getCode()== 2000){
            Logger.e( "推送成功");
            Logger.e( "pushBean"+pushBean.toString());
            List<MsgTypeBean> msglits = pushBean.getMsglits();
            for(MsgTypeBean msgBean:msglits){
                Logger.e( "msglits:"+msglits.toString());
                dispatchMessage(msgBean);
            }
        }else {
            Logger.e( "处理推送失败:"+pushBean.getCode());

        }
    }

    /**
     * Created in startPush and released in onDestroy.
     */
    public VodPresenter vodPresenter;

    /**
     * 下载apk安装包
     */
    public class ApkDownloadThread extends Thread{
        /**
         * URL this thread downloads; it comes from the install extra or from showUpdateInfo.
         */
        public String apkUrl;
        public ApkDownloadThread(String apkUrl){
            this.apkUrl=apkUrl;
        }
        @Override
        public void run() {
            // startDownload runs on this thread. DownloadCallback methods that touch views go
            // through runOnUiThread, so they work from whichever thread the presenter calls them
            // on.
            new UpdateDownloadPresenter(context,new DownloadCallback()).startDownload(apkUrl);
        }
    }

    /**
     * 更新任务回调类
     */
    public class DownloadCallback implements UpdateDownloadView {

        @Override
        public void onException(Exception e) {

            // Exceptions and failures during download are only logged, and the progress layout
            // stays as it was.
            Logger.e(e.toString());
        }

        @Override
        public void onFailure(String info) {
            Logger.e(info);
        }

        @Override
        public void showProgress(final long max, final long value) {

            // The percentage is computed in long arithmetic, so large byte counts do not overflow.
            // For example, 512 of 2048 gives 512*100/2048 = 25, shown as "25%".
            Logger.e(max);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadLayout.setVisibility(View.VISIBLE);
                    downloadProgressBar.setMax(max);
                    downloadProgressBar.setProgress(value);
                    downloadPercentText.setText(getResources().getString( StringRes.downloading)+value*100/max +"%");
                }
            });

        }

        @Override
        public void showUpdateInfo(String content) {
            // The content is treated as a new download URL and starts another download thread.
            ApkDownloadThread apkDownloadThread=new ApkDownloadThread(content);
            apkDownloadThread.start();

        }
        @Override
        public void onError(String content) {
            Logger.e(content);
        }

        /**
         * Hides the progress layout and opens the package installer on Apk.apk in internal
         * storage. The same file name must be used wherever the download is written.
         */
        @Override
        public void toInstallApp() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadLayout.setVisibility(View.GONE);
                    File file = new File(context.getFilesDir().getAbsolutePath(),"Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上

                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context,
                                context.getPackageName() + ".fileProvider",
                                file);
                        Logger.e("contentUri:"+contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });


        }

    }
}
