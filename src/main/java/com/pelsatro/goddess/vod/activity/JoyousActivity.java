/*
 * Runs the home screen of the video-on-demand section, with a menu of entries, a row of
 * recommended movies, a clock, a network icon and an embedded live fragment that can grow to full
 * screen. onCreate sets up the window, reads the launch extras, binds views, wires listeners,
 * registers a local broadcast receiver and then calls initPage, which builds the home menu and the
 * fragment and starts loading data. Data arrives through the VodCallback methods in a fixed chain:
 * onVodTaskReady supplies the presenter, loadCombos triggers a time request and then a group load,
 * and onVodGroupLoaded triggers a recommended-movie load that refreshes the movie row. A
 * fixed-rate Timer refreshes the clock and the network icon from a background thread, so every
 * view update it causes is posted with runOnUiThread. The flags inSubPage, currentType and
 * phoneMode are shared by the page-switching methods and the back-key handling, and onDestroy
 * stops the timer, the loader and the receiver.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import user.UserManager;

import app.adapter.BaseListAdapter;
import app.adapter.HomeAdapter;
import app.adapter.MovieAdapter3;

import api.ApiFactory;

import app.callback.OnTimeListener;

import date.DateCompare;

import tools.AppExitUtil;
import toast.ToastUtil;

import app.live.ui.LiveFragment;

import app.res.BackgroundRes;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;

import time.TimeInfo;

import log.Logger;
import util.NetworkUtil;
import util.TimeUtil;

import com.pelsatro.goddess.catchUpTV.activity.ConchPlayBackMainActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.pelsatro.goddess.vod.vodTask.VodCallback;
import com.pelsatro.goddess.vod.vodTask.VodPresenter;
import com.pelsatro.goddess.vod.vodTask.VodTask;
import com.google.common.base.Preconditions;
import com.huishi.auxc.view.MarqueeText;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements VodCallback so the VodPresenter created in initPage can report load results back to
 * this screen.
 */
public class JoyousActivity extends BaseActivity implements VodCallback {


    /**
     * Built in initHomeAdapter; its item positions 0 to 5 are the cases handled in the home list's
     * onItemClick.
     */
    public HomeAdapter homeAdapter = null;
    /**
     * Emptied at the start of each onVodGroupLoaded call.
     */
    public List vodMovieGroupList = new ArrayList<>();
    public List sortArrays = new ArrayList<>();
    /**
     * Replaced wholesale by onRecMovieLoaded and read by position when a movie row item is
     * clicked, so it must match the adapter that refreshMovies last set.
     */
    public List movies = new ArrayList<>();
    /**
     * Stays null until onVodTaskReady hands over a task; handleCombo and onVodGroupLoaded call it
     * without a null check.
     */
    public VodTask presenter;
    /**
     * Starts as an empty group so openActivity always has a value to pass; replaced when a group
     * with a non-null movie group list loads.
     */
    public VodGroup vodGroup = new VodGroup();
    public String appType;
    public UserBean userBean;
    public AboutUs aboutUs;
    public LiveFragment contentFragment;
    public PushBean pushBean;
    public String installApp = null;
    /**
     * True while the fragment is shown full screen after switchPageTo; a Back press then restores
     * the home layout instead of counting toward exit.
     */
    public boolean inSubPage = false;
    /**
     * Set in onCreate only when the device is not a TV but is a phone; selects the phone layout in
     * bindViews, initFragment and onKeyUp.
     */
    public boolean phoneMode = false;
    public PhoneReceiver phoneReceiver;
    public VodPresenter vodLoader;
    /**
     * Last page type passed to switchPageTo; showPage checks it for "fav" to decide where focus
     * lands on return.
     */
    public String currentType = null;
    public TvRecyclerView homeList;
    public TvRecyclerView movieList;
    public TextView timeText;
    public View viewButton;
    public View historyButton;
    public View collectButton;
    public MarqueeText noticeText;
    public ImageView signalIcon;
    public View bottomView;
    public TextView macText;
    public TextView userIdText;
    public LinearLayout infoLayout;

    /**
     * Created in initPage and cancelled in onDestroy.
     */
    public Timer refreshTimer = null;
    /**
     * Cleared in onDestroy and reported through isActive.
     */
    public boolean active = true;
    /**
     * Zero until handleCombo stores a combo id; passed to search, child activities and the
     * presenter loads.
     */
    public int comboId = 0;
    /**
     * May be null: switchPageTo unbinds and clears it, and initFocusHelper recreates it only when
     * null, so callers check before use.
     */
    public FocusManager focusHelper;
    /**
     * Created during construction with this activity as its target; the notice messages below are
     * handled on the thread whose Looper the Handler picked up at that point.
     */
    public Handler handler = new MessageHandler(this);

    /**
     * Static accessors and forwarders used by the anonymous listeners, runnables and inner classes
     * below; each reads one field or calls the matching private method of the activity it is
     * given.
     */
    public static Handler getHandler(JoyousActivity act) {
        return act.handler;
    }

    public static int getComboId(JoyousActivity act) {
        return act.comboId;
    }

    public static ImageView getSignalIcon(JoyousActivity act) {
        return act.signalIcon;
    }

    public static void setFocusHelper(JoyousActivity act, FocusManager fa) {
        act.focusHelper = fa;
    }

    public static void refreshNetworkIcon(JoyousActivity act) {
        act.updateNetworkIcon();
    }

    public static void ensureFocusHelper(JoyousActivity act) {
        act.initFocusHelper();
    }

    public static void refreshTime(JoyousActivity act) {
        act.showTime();
    }

    public static TvRecyclerView getMovieRecycler(JoyousActivity act) {
        return act.movieList;
    }

    public static void setFocusHelperVisible(JoyousActivity act, boolean visible) {
        act.setFocusHelperVisible(visible);
    }

    public static TvRecyclerView getHomeRecycler(JoyousActivity act) {
        return act.homeList;
    }

    public static TextView getTimeText(JoyousActivity act) {
        return act.timeText;
    }

    public static void switchPage(JoyousActivity act, String type) {
        act.switchPageTo(type);
    }

    public static LiveFragment getFragment(JoyousActivity act) {
        return act.contentFragment;
    }


    public static String getCurrentType(JoyousActivity act) {
        return act.currentType;
    }

    public static View getViewButton(JoyousActivity act) {
        return act.viewButton;
    }

    public static View getHistoryButton(JoyousActivity act) {
        return act.historyButton;
    }

    public static View getCollectButton(JoyousActivity act) {
        return act.collectButton;
    }

    public static MarqueeText getNoticeText(JoyousActivity act) {
        return act.noticeText;
    }

    public static List getMovieList3(JoyousActivity act) {
        return act.movies;
    }

    public static HomeAdapter getHomeAdapter(JoyousActivity act) {
        return act.homeAdapter;
    }

    public static void openMovie(JoyousActivity act, Movie movie) {
        act.openMovieContent(movie);
    }

    public static void openPlayback(JoyousActivity act, String types, String title) {
        act.openPlaybackList(types, title);
    }

    public static VodTask getPresenter(JoyousActivity act) {
        return act.presenter;
    }

    public static void openSearch(JoyousActivity act) {
        act.openSearchPage();
    }

    public static void openSettings(JoyousActivity act) {
        act.openSettingsPage();
    }

    public static void openActivity(JoyousActivity act, Class c1) {
        act.openActivity(c1);
    }

    public static FocusManager getFocusHelper(JoyousActivity act) {
        return act.focusHelper;
    }

    /**
     * Starts the movie detail screen with the chosen Movie and a fixed video type of 1.
     */
    private void openMovieContent(Movie movie) {
        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("video_type", 1);
        startActivity(intent);
    }

    /**
     * Formats the time on the calling thread, which is the timer thread when called from initPage,
     * and posts only the setText to the UI thread.
     */
    private void showTime() {
        final String s = TimeUtil.getTimeText();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getTimeText(JoyousActivity.this).setText(s);
            }
        });
    }

    /**
     * Types 0, 2 and 3 all show the message text in a modal dialog, type 1 goes to the scrolling
     * notice, and any other type or a null bean is ignored.
     */
    private void handleMessageType(MsgTypeBean temp) {

        if (temp != null) {
            int type = temp.getType();

            if (type == 0) {
                String msg = temp.getMsg();
                showDialog(msg);
            } else if (type == 1) {
                sendNotice(temp);
            } else if (type == 2) {
                String msg = temp.getMsg();
                showDialog(msg);
            } else if (type == 3) {
                String msg = temp.getMsg();
                showDialog(msg);
            }
        }
    }

    /**
     * Holds the activity through a WeakReference so queued messages do not keep a destroyed
     * activity reachable; if it has been collected the message is logged and dropped.
     */
    public static class MessageHandler extends Handler {
        public WeakReference activityRef;

        public MessageHandler(JoyousActivity activity) {
            super();
            this.activityRef = null;
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JoyousActivity activity = (JoyousActivity) this.activityRef.get();
            if (activity == null) {
                Logger.e("--------finish--------");
                return;
            }


            switch (msg.what) {
                // Terminates the whole process immediately.
                case 0x00010013:
                    System.exit(0);
                    return;
                // Shows the notice text and restarts its hide countdown: any pending hide message
                // is removed before a new one is queued, so a second notice arriving earlier gets
                // its own full period of 1000 * 60 * 6 = 360000 ms, which is six minutes.
                case 0x00010011: {
                    Logger.e(msg.obj);
                    // A notice with no text is only logged and leaves the current notice and its
                    // countdown untouched.
                    if (msg.obj == null) {
                        return;
                    }
                    getNoticeText(activity).setVisibility(View.VISIBLE);
                    getNoticeText(activity).setText(msg.obj.toString());
                    getHandler(activity).removeMessages(0x00010012);
                    getHandler(activity).sendEmptyMessageDelayed(0x00010012, 1000 * 60 * 6);
                    break;
                }
                // Hides the notice; the hide message is removed here so only one pending hide
                // exists.
                case 0x00010012: {
                    getNoticeText(activity).setVisibility(View.INVISIBLE);
                    getHandler(activity).removeMessages(0x00010012);
                    break;
                }
            }
        }

    }

    /**
     * The what value 65553 is the same number as 0x00010011, so this message is handled by the
     * notice-showing case of MessageHandler.
     */
    private void sendNotice(MsgTypeBean bean) {
        Logger.e("--------msgTypeBean-------");
        Message msg = new Message();
        msg.what = 65553;
        msg.obj = bean.getMsg();
        this.handler.sendMessage(msg);
    }

    /**
     * Puts the live fragment into the container bound as viewButton, so resizing that view in
     * switchPageTo and showPage is what makes the fragment full screen or small. The layout is
     * then restored with focus=false, which leaves focus on the home list.
     */
    private void initFragment() {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        contentFragment = new LiveFragment(getVoiceText());

        transaction.replace(ResourceIds.viewButton, contentFragment);

        transaction.commit();
        if (phoneMode) {
            showHomeLayout(false);
        } else {
            showPage(false);
        }
    }

    /**
     * Checks the connection kinds in order, ethernet, mobile, wifi, other, and falls back to the
     * no-network icon; the first match wins and returns. Icon changes are posted to the UI thread
     * because the refresh timer calls this from its own thread.
     */
    private void updateNetworkIcon() {
        final JoyousActivity act = this;
        if (NetworkUtil.isEthernet(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    getSignalIcon(act).setImageResource(DrawableIds.netEthernet);
                }
            });
            return;
        }
        if (NetworkUtil.isMobile(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    getSignalIcon(act).setImageResource(BackgroundRes.netMobile);
                }
            });
            return;
        }
        // For wifi the RSSI is turned into one of 5 levels, 0 to 4, which updateSignalIcon maps to
        // an icon.
        if (NetworkUtil.isWifi(this)) {
            int i;
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int wifi = wifiInfo.getRssi();//获取wifi信号强度
            i = WifiManager.calculateSignalLevel(wifi, 5);
            final int l = i;
            runOnUiThread(new Runnable() {

                @Override


                public void run() {

                    act.updateSignalIcon(l);
                }
            });
            return;
        }
        if (NetworkUtil.isOtherNetwork(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    getSignalIcon(act).setImageResource(BackgroundRes.netOther);
                }
            });
            return;

        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                getSignalIcon(act).setImageResource(DrawableIds.netNone);
            }
        });
    }

    /**
     * Must run on the UI thread; a level outside 0 to 4 leaves the current icon unchanged.
     */
    public void updateSignalIcon(int level) {
        switch (level) {
            case 0:
                System.out.println("----wifi=" + level);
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
     * Inner, not static, so onReceive can reach the enclosing activity; any broadcast matching the
     * filter set in registerPhoneReceiver switches the page to type "1".
     */
    public class PhoneReceiver extends BroadcastReceiver {
        public PhoneReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            switchPage(JoyousActivity.this, "1");
        }

    }

    /**
     * Returns six entries whose order matters: positions 0 to 5 are mapped to actions in the home
     * list's onItemClick. The first two entries both take the homeVod label.
     */
    public final List createHomeItems() {
        List options = new ArrayList();
        Home first = new Home();
        first.setName(getResources().getString(StringRes.homeVod));
        options.add(first);

        Home second = new Home();
        second.setName(getResources().getString(StringRes.homeVod));
        options.add(second);

        second = new Home();
        second.setName(getResources().getString(StringRes.homeHk));
        options.add(second);

        Home item = new Home();
        item.setName(getResources().getString(StringRes.homeCn));
        options.add(item);

        item = new Home();
        item.setName(getResources().getString(StringRes.homePlayback));
        options.add(item);
        item = new Home();
        item.setName(getResources().getString(StringRes.homeSetting));
        options.add(item);
        return options;
    }

    /**
     * Acts only for combo type 1: the combo id is stored both here and on the application, then a
     * server time is requested and the VOD group is loaded with that time and the stored id, whose
     * result arrives in onVodGroupLoaded.
     */
    private void handleCombo(UserDataBean bd) {
        final int combo = bd.getComboType();

        if (combo == 1) {
            int newComboId = bd.getComboId();
            comboId = newComboId;
            TVApplication.setComboId(newComboId);
            Logger.e("套餐" + bd);
            presenter.requestTime(new OnTimeListener() {
                @Override
                public void onTime(TimeInfo time) {
                    getPresenter(JoyousActivity.this).loadVodGroup(time, getComboId(JoyousActivity.this));
                }
            });

        }
    }

    /**
     * Builds the focus highlight with a border and a shadow only if none exists, so repeated calls
     * from showPage and showHomeLayout reuse the current helper.
     */
    private void initFocusHelper() {
        if (this.focusHelper == null) {
            this.focusHelper = new FocusManager.FocusManagerBuilder().colorMode().borderColor(androidx.core.content.ContextCompat.getColor(this, ColorIds.focusBorder)).borderWidth(1, 2.0f).shadowColor(androidx.core.content.ContextCompat.getColor(this, ColorIds.focusShadow)).shadowWidth(1, 18.0f).roundRadius(5.0f).build(this);
        }
    }

    private void setFocusHelperVisible(boolean visible) {
        if (this.focusHelper != null) {
            this.focusHelper.setVisible(visible);
        }
    }

    /**
     * Wraps the base context so requests for the audio service are answered by the application
     * context, while every other service lookup goes through the normal base context.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    /**
     * The steps run in a fixed order: the window feature has to be requested before
     * setContentView, phoneMode has to be known before bindViews adjusts the layout, views have to
     * be bound before listeners are attached, and initPage comes last because it uses the adapter,
     * fragment and text views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        Explode ex = new Explode();
        this.getWindow().setExitTransition(ex);


        //设置屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (!DateCompare.isTv(this)) {
            if (DateCompare.isPhone(this)) {
                Logger.e("----------进入手机模式----");
                this.phoneMode = true;
            }
        }

        this.setContentView(LayoutIds2.activityJoyous);
        this.readIntent();

        this.initFocusHelper();
        this.bindViews();
        this.initListeners();
        this.registerPhoneReceiver();
        this.initPage();
    }

    /**
     * Extras may be absent, leaving the fields null; openActivity and openPlaybackList forward
     * them as they are, and loadCombos needs userBean to be present.
     */
    private void readIntent() {
        Intent i = this.getIntent();
        userBean = (UserBean) i.getSerializableExtra("userBean");
        aboutUs = (AboutUs) i.getSerializableExtra("aboutUs");
        pushBean = (PushBean) i.getSerializableExtra("pushBean");
        installApp = i.getStringExtra("installApp");
        appType = i.getStringExtra("appType");
    }

    /**
     * Uses the application context for the adapter and fills it with createHomeItems before
     * attaching it to the home list.
     */
    public final void initHomeAdapter() {
        this.homeAdapter = new HomeAdapter(TVApplication.getAppContext());
        this.homeAdapter.setItems(this.createHomeItems());

        this.homeList.setAdapter(this.homeAdapter);
    }

    /**
     * The focus handlers only react to gaining focus; losing focus leaves the highlight as it is.
     */
    public final void onHomeFocus(View v, boolean hasFocus) {
        if (hasFocus) {
            this.setFocusHelperVisible(true);
        }
    }

    public final void onMovieFocus(View v, boolean hasFocus) {
        if (hasFocus) {
            this.setFocusHelperVisible(true);
        }
    }

    /**
     * Zooms viewButton itself rather than the view passed in; the two are the same view because
     * the listener is only attached to viewButton.
     */
    public final void onViewFocus(View v, boolean hasFocus) {
        if (hasFocus) {
            this.focusZoom(this.viewButton, 1f, 10.0f);
            this.setFocusHelperVisible(true);
        }
    }

    public final void onHistoryFocus(View v, boolean hasFocus) {
        if (hasFocus) {
            this.focusZoom(v, 1f, 10.0f);
            this.setFocusHelperVisible(true);
        }
    }

    public final void onCollectFocus(View v, boolean hasFocus) {
        if (hasFocus) {
            this.focusZoom(v, 1f, 10.0f);
            this.setFocusHelperVisible(true);
        }
    }

    /**
     * Clicking the view area enlarges the fragment with page type "view".
     */
    public final void onViewClick(View v) {
        this.switchPageTo("view");
    }

    /**
     * History opens with a null name and favourites with "collect", so both use the same history
     * screen.
     */
    public final void onHistoryClick(View v) {
        this.openHistory(null);
    }

    public final void onCollectClick(View v) {
        this.openHistory("collect");
    }

    /**
     * Unless landscape was explicitly requested, the orientation lock is cleared so the system
     * decides it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        TVApplication.onActivityResumed(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TVApplication.onActivityPaused(this);
    }

    /**
     * Applies spacing to both lists and attaches every listener; the home list clicks dispatch on
     * position, so a change to createHomeItems must be mirrored in the switch below.
     */
    private void initListeners() {

        this.homeList.setSpacingWithMargins(0, 15);
        this.movieList.setSpacingWithMargins(0, 20);
        this.movieList.addItemDecoration(new SpacesItemDecoration(15));

        final JoyousActivity act = this;
        this.homeList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                act.focusZoom(itemView, 1.0f, 10.0f);
            }


            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Home home = (Home) getHomeAdapter(JoyousActivity.this).getItem(position);
                // Position 0 opens search, 1 enlarges the fragment, 2 and 3 open other VOD
                // activities, 4 opens playback with the item's own label as title, 5 opens
                // settings.
                switch (position) {
                    case 0: {
                        openSearch(JoyousActivity.this);
                        break;
                    }
                    case 1: {
                        switchPage(JoyousActivity.this, "rvGroup");
                        break;
                    }
                    case 2: {
                        openActivity(JoyousActivity.this, HkVodActivity.class);
                        break;
                    }
                    case 3: {
                        openActivity(JoyousActivity.this, CNVodActivity.class);
                        break;
                    }
                    case 4: {
                        openPlayback(JoyousActivity.this, "yueback", home.getName());
                        break;
                    }
                    case 5: {
                        openSettings(JoyousActivity.this);
                        break;
                    }
                }
            }
        });
        // When the home list is at its edge, a first (non-repeated) Down press moves focus to
        // viewButton and highlights it. The move is posted so it runs after the list finishes its
        // own key handling, and false is returned in every case so the key is never consumed here.
        this.homeList.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            public final void requestViewFocus() {
                getViewButton(JoyousActivity.this).setFocusable(true);
                getViewButton(JoyousActivity.this).requestFocus();
                act.focusZoom(getViewButton(act), 1.0f, 10f);
            }

            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (event.getRepeatCount() == 0) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN: {
                            getViewButton(act).post(() -> {
                                requestViewFocus();
                            });
                            return false;
                        }
                        default: {
                            return false;
                        }
                    }
                }
                return false;
            }
        });

        // Selection zooms the focused movie; a click reads the movie from the movies list at the
        // same position the adapter shows.
        this.movieList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                act.focusZoom(itemView, 1.0f, 10.0f);
            }


            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Movie movie = (Movie) getMovieList3(JoyousActivity.this).get(position);
                openMovie(JoyousActivity.this, movie);
            }
        });
        this.homeList.setOnFocusChangeListener(((view, hasFocus) -> {
            onHomeFocus(view, hasFocus);
        }));

        this.movieList.setOnFocusChangeListener(((view, hasFocus) -> {
            onMovieFocus(view, hasFocus);
        }));

        this.viewButton.setOnFocusChangeListener(((view, hasFocus) -> {
            onViewFocus(view, hasFocus);
        }));
        this.historyButton.setOnFocusChangeListener(((view, hasFocus) -> {
            onHistoryFocus(view, hasFocus);
        }));
        this.collectButton.setOnFocusChangeListener(((view, hasFocus) -> {
            onCollectFocus(view, hasFocus);
        }));
        this.viewButton.setOnClickListener(((view) -> {
            onViewClick(view);
        }));
        this.historyButton.setOnClickListener(((view) -> {
            onHistoryClick(view);
        }));
        this.collectButton.setOnClickListener(((view) -> {
            onCollectClick(view);
        }));
    }

    /**
     * The name extra is null for history and "collect" for favourites.
     */
    public final void openHistory(String val) {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", appType);
        intent.putExtra("name", val);
        startActivity(intent);
    }

    /**
     * Passes the literal "type" as the type extra together with the app type and current combo id.
     */
    private void openSearchPage() {
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("type", "type");
        intent.putExtra("appType", appType);
        intent.putExtra("comboId", comboId);
        startActivity(intent);
    }

    /**
     * Started for a result with request code 0.
     */
    private void openSettingsPage() {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("appType", appType);
        this.startActivityForResult(intent, 0);
    }

    /**
     * Enlarges the fragment: viewButton gets MATCH_PARENT width and height (-1, -1) with no
     * margins and is brought to the front. The rest is posted so it runs after the layout change:
     * both lists and the side buttons stop taking focus, the lists are hidden, and the focus
     * helper is unbound and cleared so no highlight sits over the full-screen fragment.
     */
    private void switchPageTo(String types) {
        final String typesNew = types;
        currentType = types;

        inSubPage = true;

        ViewGroup.MarginLayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        lp.setMargins(0, 0, 0, 0);
        this.viewButton.setLayoutParams(lp);
        this.viewButton.bringToFront();
        this.viewButton.post(new Runnable() {
            @Override
            public void run() {

                getHomeRecycler(JoyousActivity.this).setFocusable(false);
                getHomeRecycler(JoyousActivity.this).setVisibility(View.GONE);
                getMovieRecycler(JoyousActivity.this).setFocusable(false);
                getMovieRecycler(JoyousActivity.this).setVisibility(View.GONE);
                getFragment(JoyousActivity.this).setFullScreen(true);
                if (getFocusHelper(JoyousActivity.this) != null) {
                    getFocusHelper(JoyousActivity.this).unbind();
                    getFocusHelper(JoyousActivity.this).setVisible(false);
                    setFocusHelper(JoyousActivity.this, null);
                }
                getHistoryButton(JoyousActivity.this).setFocusable(false);
                getCollectButton(JoyousActivity.this).setFocusable(false);
                // Only "fav" and "hktv" pass a pending flag to the fragment, with true and false
                // respectively; other types such as "view", "rvGroup" or "1" set none.
                if ("fav".equals(typesNew)) {
                    getFragment(JoyousActivity.this).setPendingFlag("fav", true);
                } else if ("hktv".equals(typesNew)) {
                    getFragment(JoyousActivity.this).setPendingFlag(typesNew, false);
                }
            }
        });
    }

    /**
     * Restores the small TV layout: viewButton gets its dimension-resource size and left and top
     * margins, and the rest is posted to run after that layout change. focus=true puts focus on
     * viewButton, or only moves the highlight to the history button when the last page was "fav";
     * focus=false gives focus to the home list and makes viewButton unfocusable.
     */
    private void showPage(final boolean focus) {
        inSubPage = false;

        Resources resources = TVApplication.getAppResources();
        int w = (int) resources.getDimension(DimenIds.viewButtonWidth);
        int h = (int) resources.getDimension(DimenIds.viewButtonHeight);
        ViewGroup.MarginLayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        int lp_left = (int) resources.getDimension(DimenIds.viewButtonLeft);
        int lp_top = (int) resources.getDimension(DimenIds.viewButtonTop);
        int lp_right = 0;
        int lp_bottom = 0;
        lp.setMargins(lp_left, lp_top, lp_right, lp_bottom);
        this.viewButton.setLayoutParams(lp);
        final boolean focusFinal = focus;
        this.viewButton.post(new Runnable() {
            @Override
            public void run() {

                // Recreates the focus helper that switchPageTo cleared, so the focusZoom calls
                // below have something to draw with.
                ensureFocusHelper(JoyousActivity.this);

                getFragment(JoyousActivity.this).setFullScreen(false);
                if (focusFinal) {
                    if ("fav".equals(getCurrentType(JoyousActivity.this))) {
                        focusZoom(getHistoryButton(JoyousActivity.this), 1.0f, 10.0f);
                    } else {
                        getViewButton(JoyousActivity.this).setFocusable(true);
                        getViewButton(JoyousActivity.this).requestFocus();
                        focusZoom(getViewButton(JoyousActivity.this), 1.0f, 10.0f);
                    }
                    setFocusHelperVisible(true);
                } else {
                    getHomeRecycler(JoyousActivity.this).requestFocus();
                    getViewButton(JoyousActivity.this).setFocusable(false);
                }
                getHomeRecycler(JoyousActivity.this).setVisibility(View.VISIBLE);
                getHomeRecycler(JoyousActivity.this).setFocusable(true);

                // Coming back from "fav" gives focus to the history button; otherwise the home
                // list selects position 1.
                if ("fav".equals(getCurrentType(JoyousActivity.this))) {
                    getHistoryButton(JoyousActivity.this).requestFocus();
                } else {
                    getHomeRecycler(JoyousActivity.this).setSelection(1);
                }

                getHistoryButton(JoyousActivity.this).setFocusable(true);
                getCollectButton(JoyousActivity.this).setFocusable(true);
                getMovieRecycler(JoyousActivity.this).setFocusable(true);
                getMovieRecycler(JoyousActivity.this).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Phone counterpart of showPage: it uses the phone top margin for viewButton, has no "fav"
     * branch and always selects home list position 1.
     */
    private void showHomeLayout(final boolean focus) {
        this.inSubPage = false;

        Resources resources = TVApplication.getAppResources();
        int w = (int) resources.getDimension(DimenIds.viewButtonWidth);
        int h = (int) resources.getDimension(DimenIds.viewButtonHeight);
        ViewGroup.MarginLayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        int lp_left = (int) resources.getDimension(DimenIds.viewButtonLeft);
        int lp_top = (int) resources.getDimension(DimenIds.viewButtonTopPhone);
        int lp_right = 0;
        int lp_bottom = 0;
        lp.setMargins(lp_left, lp_top, lp_right, lp_bottom);
        this.viewButton.setLayoutParams(lp);
        final boolean f = focus;
        this.viewButton.post(new Runnable() {
            @Override
            public void run() {

                ensureFocusHelper(JoyousActivity.this);
                getFragment(JoyousActivity.this).setFullScreen(false);
                if (f) {
                    getViewButton(JoyousActivity.this).setFocusable(true);
                    getViewButton(JoyousActivity.this).requestFocus();
                    setFocusHelperVisible(true);
                } else {
                    getHomeRecycler(JoyousActivity.this).requestFocus();
                    getViewButton(JoyousActivity.this).setFocusable(false);
                }
                getHomeRecycler(JoyousActivity.this).setVisibility(View.VISIBLE);
                getHomeRecycler(JoyousActivity.this).setFocusable(true);
                getHomeRecycler(JoyousActivity.this).setSelection(1);
                getHistoryButton(JoyousActivity.this).setFocusable(true);
                getCollectButton(JoyousActivity.this).setFocusable(true);
                getMovieRecycler(JoyousActivity.this).setFocusable(true);
                getMovieRecycler(JoyousActivity.this).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The types argument is sent as the appType extra, replacing this screen's own appType, and
     * the title comes from the clicked menu item.
     */
    public final void openPlaybackList(String types, String typesTitle) {
        Intent ci = new Intent(this, ConchPlayBackMainActivity.class);
        ci.putExtra("userBean", userBean);
        ci.putExtra("aboutUs", aboutUs);
        ci.putExtra("pushBean", pushBean);
        ci.putExtra("appType", types);
        ci.putExtra("title", typesTitle);
        this.startActivity(ci);
    }

    /**
     * Forwards the launch extras plus the current vodGroup and comboId to the chosen activity.
     */
    public final void openActivity(Class c) {
        Intent intent = new Intent(this, c);
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("appType", appType);
        intent.putExtra("vodGroup", vodGroup);
        intent.putExtra("comboId", comboId);
        startActivity(intent);
    }


    /**
     * Creates the loader with this activity as its callback, sets up the menu and fragment, shows
     * MAC and user id, and only when connected processes the launch push data and starts the combo
     * load.
     */
    private void initPage() {
        this.vodLoader = new VodPresenter(ApiFactory.create(this.getApplicationContext()), this);

        this.initHomeAdapter();

        this.initFragment();


        this.showUserInfo();
        if (NetworkUtil.isConnected(TVApplication.getAppContext())) {
            this.onPushResult(this.pushBean);

            this.loadCombos();
        }

        // The timer first fires after 5000 ms and then every 1000 ms on its own thread; it always
        // refreshes the clock, and without a connection it sets the no-network icon and skips the
        // detailed network check.
        this.refreshTimer = new Timer();
        this.refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                refreshTime(JoyousActivity.this);
                if (!NetworkUtil.isConnected(TVApplication.getAppContext())) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            getSignalIcon(JoyousActivity.this).setImageResource(DrawableIds.netNone);
                        }
                    });
                    return;
                }
                refreshNetworkIcon(JoyousActivity.this);
            }
        }, 5000L, 1000L);
    }

    /**
     * For each combo whose name contains "-", the part after the first "-" is compared with
     * "yuevod"; for example "abc-yuevod" splits into "abc" and "yuevod" and matches, so that entry
     * goes to handleCombo. Without user data the load is only logged.
     */
    private void loadCombos() {
        if (userBean.getUserData() == null) {
            Logger.e("----------------->>获取内容失败！！！");
            return;
        }
        for (UserDataBean bd : userBean.getUserData()) {
            if (bd.getComboName().contains("-")) {
                String s = bd.getComboName().split("-")[1];

                if ("yuevod".equals(s)) {
                    handleCombo(bd);
                }
            }
        }
    }

    /**
     * The MAC line shows the stored MAC with colons removed and letters upper-cased, or is empty
     * when no MAC is stored.
     */
    private void showUserInfo() {
        String defaultMac = UserManager.getMac();
        if (defaultMac != null) {
            defaultMac = "MAC:" + defaultMac.replace(":", "").toUpperCase(Locale.ENGLISH);
        } else {
            defaultMac = "";
        }
        this.macText.setText(defaultMac);

        String id = "";
        User user = UserManager.getInstance().getUser();
        // The alias is shown when present, otherwise the numeric user id.
        if (user.getAlias() == null) {
            id = "ID:" + user.getUserID();
        } else {
            id = "ID:" + user.getAlias();
        }
        this.userIdText.setText(id);
    }

    /**
     * Besides binding views, in phone mode it lays the info row out horizontally and rewrites the
     * top margins of several side views through their existing layout params.
     */
    private void bindViews() {
        View v = this.findViewById(ResourceIds.rootLayout);
        this.setFallbackBackground(null, v);
        this.homeList = (TvRecyclerView) this.findViewById(ResourceIds.homeList);
        this.movieList = (TvRecyclerView) this.findViewById(ResourceIds.movieList);
        this.viewButton = this.findViewById(ResourceIds.viewButton);
        this.historyButton = this.findViewById(ResourceIds.historyButton);
        this.collectButton = this.findViewById(ResourceIds.collectButton);
        this.timeText = (TextView) this.findViewById(ResourceIds.timeText);
        this.signalIcon = (ImageView) this.findViewById(ResourceIds.signalIcon);
        this.noticeText = (MarqueeText) this.findViewById(ResourceIds.noticeText);
        this.bottomView = this.findViewById(ResourceIds.bottomView);
        this.macText = (TextView) this.findViewById(ResourceIds.macText);
        this.userIdText = (TextView) this.findViewById(ResourceIds.userIdText);
        this.infoLayout = (LinearLayout) this.findViewById(ResourceIds.infoLayout);

        View v_vote = this.findViewById(ResourceIds.voteView);
        View v_fav = this.findViewById(ResourceIds.favView);
        View v_gesture = this.findViewById(ResourceIds.gestureView);
        View v_setting = this.findViewById(ResourceIds.settingView);
        View v_phone = this.findViewById(ResourceIds.phoneView);
        if (this.phoneMode) {
            this.infoLayout.setOrientation(android.widget.LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.userIdText.getLayoutParams();
            lp.topMargin = 0;
            lp.leftMargin = (int) this.getResources().getDimension(DimenIds.userIdLeft);

            RelativeLayout.LayoutParams lp11;

            lp11 = (RelativeLayout.LayoutParams) v_vote.getLayoutParams();
            lp11.topMargin = (int) this.getResources().getDimension(DimenIds.voteTopPhone);

            lp11 = (RelativeLayout.LayoutParams) v_fav.getLayoutParams();
            lp11.topMargin = (int) this.getResources().getDimension(DimenIds.favTopPhone);

            lp11 = (RelativeLayout.LayoutParams) v_gesture.getLayoutParams();
            lp11.topMargin = (int) this.getResources().getDimension(DimenIds.gestureTopPhone);

            lp11 = (RelativeLayout.LayoutParams) v_setting.getLayoutParams();
            lp11.topMargin = 0;

            lp11 = (RelativeLayout.LayoutParams) v_phone.getLayoutParams();
            lp11.topMargin = 0;
        }
    }

    /**
     * Cancels the timer so it stops posting updates, marks the screen inactive, releases the
     * loader and unregisters the receiver with the same instance that was registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();


        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }

        this.active = false;

        if (this.vodLoader != null) {
            this.vodLoader.release();
        }

        this.unregisterPhoneReceiver();
    }

    /**
     * Only code 2000 is handled as success, each message then going through handleMessageType;
     * other codes are only logged and a null bean is ignored.
     */
    public void onPushResult(PushBean bean) {
        if (bean != null) {
            if (bean.getCode() == 2000) {
                //成功
                Logger.e("推送成功");
                Logger.e("pushBean" + bean.toString());
                List<MsgTypeBean> msglits = bean.getMsglits();
                for (MsgTypeBean temp : msglits) {

                    Logger.e("msglits:" + msglits.toString());
                    this.handleMessageType(temp);
                }
            } else {
                Logger.e("处理推送失败:" + bean.getCode());
            }
        }
    }


    @Override
    public void onLoadStart() {

    }

    /**
     * The loader hands its task here as a plain Object; setPresenter casts it and rejects null.
     */
    @Override
    public void onVodTaskReady(Object vodTask) {
        this.setPresenter((VodTask) vodTask);
    }

    @Override
    public void showError(String msg) {

    }

    /**
     * Reports false once onDestroy has run.
     */
    @Override
    public boolean isActive() {
        return this.active;
    }

    /**
     * The group is kept only when its movie group list is non-null. For each movie group whose
     * sort value is -1, a fresh server time is requested and recommended movies are loaded for the
     * group's first string with the current combo id and the arguments 1 and 6; the result arrives
     * in onRecMovieLoaded.
     */
    @Override
    public void onVodGroupLoaded(VodGroup bean) {
        if (vodMovieGroupList.size() >= 1){
            vodMovieGroupList.clear();
        }

        if (bean.getVodMovieGroupList() != null) {
            vodGroup = bean;

            for (int i = 0; i < bean.getVodMovieGroupList().size(); i++) {
                VodMovieGroup movieGroup = bean.getVodMovieGroupList().get(i);
                if (movieGroup.getGroupSort() == -1) {
                    Logger.e("==============" + movieGroup.getGroupSort());
                    presenter.requestTime(new OnTimeListener() {
                        @Override
                        public void onTime(TimeInfo time) {
                            getPresenter(JoyousActivity.this).loadRecMovies(time, movieGroup.getStrings()[0], getComboId(JoyousActivity.this), 1, 6);
                        }
                    });
                }
            }
        }
    }

    /**
     * A null result is ignored; code "4040" shows a failure toast and keeps the previous movies,
     * any other code replaces them. The row is refreshed in both non-null cases.
     */
    @Override
    public void onRecMovieLoaded(RecMovie bean) {
        if (bean == null) {
            return;
        }

        if (bean.getCode().equals("4040")) {
            ToastUtil.show("加载失败", 0);
        } else {
            movies = bean.getMovies().getMovieList();
        }
        this.refreshMovies();
    }

    /**
     * On the UI thread it hides the movie row when the list is empty, shows it otherwise, and
     * attaches a new adapter filled with the current list.
     */
    private void refreshMovies() {
        final JoyousActivity act = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Logger.e(getMovieList3(act));
                Logger.e("加载2");
                if (getMovieList3(act).size() == 0) {

                    getMovieRecycler(act).setVisibility(View.GONE);
                } else {
                    getMovieRecycler(act).setVisibility(View.VISIBLE);
                }
                BaseListAdapter vodMovieItemAdapter = new MovieAdapter3(TVApplication.getAppContext(), 0);
                vodMovieItemAdapter.setItems(getMovieList3(act));

                getMovieRecycler(act).setAdapter(vodMovieItemAdapter);

            }
        });
    }

    /**
     * Throws NullPointerException on a null task, so presenter is never set back to null here.
     */
    public void setPresenter(VodTask vodTask) {
        this.presenter = Preconditions.checkNotNull(vodTask);
    }


    /**
     * Only logs the key, including whether it was centre or Enter, and leaves handling to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.e("----joyo-onKeyDown------" + event);

        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            Logger.e("----joyo-onKeyDown---1---");//center
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            Logger.e("----joyo-onKeyDown---2---");
        }
        Logger.e("----joyo-onKeyDown---3---");
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The fragment takes Back whenever its player reports ready.
     */
    private boolean hasFragmentBack() {
        return this.contentFragment.isPlayerReady();
    }

    /**
     * Time of the last Back press that showed the exit hint; 0 means none yet.
     */
    public long lastBackTime = 0L;

    /**
     * Back is handled in priority order: the fragment's player first, then leaving the enlarged
     * fragment, then the exit check. A first press, or one more than 2000 ms after the last hint,
     * shows the hint and records the time; a second press within 2000 ms, for example at 1500 ms,
     * passes Back to the fragment, runs the app exit helper and finishes this activity. Other keys
     * go to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.hasFragmentBack()) {
                return this.contentFragment.onBackKey(keyCode, event);
            }

            // Restores the layout with focus=true, using the phone or TV variant to match the mode
            // chosen in onCreate.
            if (this.inSubPage) {
                if (phoneMode) {
                    this.showHomeLayout(true);
                } else {
                    this.showPage(true);
                }
                return true;
            }
            if (System.currentTimeMillis() - lastBackTime > 2000) { //如果两次按键时间间隔大于2000毫秒，则不退出
                ToastUtil.show(getResources().getString(StringRes.pressBackAgain), android.widget.Toast.LENGTH_SHORT);
                this.lastBackTime = System.currentTimeMillis();
                return true;
            } else {

                this.contentFragment.onBackKey(keyCode, event);
                AppExitUtil.exit(this);
                this.finish();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Scales both axes by the same factor and raises the view by the given elevation; does nothing
     * while the focus helper is cleared.
     */
    public void focusZoom(View v, float size, float elevation) {
        if (this.focusHelper != null) {
            FocusManager.FocusParams params = FocusManager.FocusParams.create(size, size, elevation);
            this.focusHelper.focusOn(v, params);
        }
    }

    /**
     * The dialog cannot be cancelled, so it has to be closed with its confirm button.
     */
    private void showDialog(String msg) {

        new BurnDialog(this).setText(StringRes.dialogTitle).setContentMessage(msg).setPositiveButton(StringRes.confirm).build().setCancelable(false).show();
    }

    /**
     * Registers with LocalBroadcastManager, so only broadcasts sent through the same local manager
     * inside this process with this action reach PhoneReceiver.
     */
    public void registerPhoneReceiver() {
        this.phoneReceiver = new PhoneReceiver();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(TVApplication.getAppContext()).registerReceiver(this.phoneReceiver, new IntentFilter("com.pelsatro.scale.phone.receiver"));
    }

    /**
     * Uses the instance stored at registration; registerPhoneReceiver has to have run first, which
     * onCreate does.
     */
    public void unregisterPhoneReceiver() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(TVApplication.getAppContext()).unregisterReceiver(this.phoneReceiver);
    }


}
