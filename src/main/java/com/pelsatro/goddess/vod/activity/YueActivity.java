/*
 * Drives a TV home screen for video on demand. It reads the user, about and push data from the
 * launching intent, wires remote-focusable category and combo tiles, and starts a presenter whose
 * callbacks fill the screen. Data flows from checkCombos to handleCombo, which requests server
 * time and loads the vod groups; onVodGroupLoaded stores them in movieGroups and, for each group
 * sorted -1, loads recommended movies that onRecMovieLoaded puts into movies and showMovies binds
 * to the list. Tile clicks index into movieGroups and open the list, history or detail screens. A
 * timer refreshes the date and network icon every second, a handler schedules push follow-ups, and
 * an optional update download ends with an install intent.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.ActivityOptions;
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
import android.provider.Settings;
import android.transition.Explode;
import android.util.DisplayMetrics;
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
import com.pelsatro.goddess.R;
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

import app.adapter.MovieAdapter3;
import api.ApiFactory;
import app.callback.OnTimeListener;
import app.download.UpdateDownloadPresenter;
import time.TimeInfo;
import compat.ResourceUtil;
import toast.ToastUtil;
import user.UserManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the VodCallback for its own presenter, so loaded data comes back through onVodTaskReady,
 * onVodGroupLoaded and onRecMovieLoaded; it is also the click and focus listener for each tile set
 * up in initFocusListeners.
 */
public class YueActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,VodCallback {
    /**
     * Six category tiles, two combo tiles and the history tile; onClick maps each tile id to a
     * fixed index in movieGroups.
     */
    public FrameLayout categoryFrame1=null,categoryFrame2=null,categoryFrame3=null,
            categoryFrame4=null,categoryFrame5=null,categoryFrame6=null,
            comboFrame1=null,comboFrame2=null,
            historyFrame=null;
    /**
     * Icons inside the category tiles; onFocusChange looks them up again by view id rather than
     * through these fields.
     */
    public ImageView icon1=null,icon2=null,icon3=null,icon4=null,icon5=null,icon6=null;
    public TextView headerText,dateText;
    public Context context;
    public TvRecyclerView movieList;
    /**
     * Raw list holding Movie items for movieList; onRecMovieLoaded replaces it as a whole, and
     * item clicks cast the entry at the clicked position back to Movie.
     */
    public List movies = new ArrayList();
    public String tag = "YueShiActivity";
    public TextView progressText;
    public RelativeLayout progressLayout;
    public RoundCornerProgressBar downloadProgressBar;
    /**
     * Time of the last back press in milliseconds; because it starts at 0, the first press is
     * always far more than 2000 ms later and shows the quit prompt.
     */
    public long lastBackPressTime=0;
    public boolean initialized = true;
    public UserBean userBean;
    public AboutUs aboutUs;
    public VodTask vodTask;
    public VodPresenter vodTaskRunner;
    public PushBean pushBean;
    public FocusManager focusManager;
    /**
     * Built during field initialisation, so it uses the looper of the thread that creates the
     * activity, which is the main thread.
     */
    public Handler handler=new ActivityHandler(this);
    public ImageView wifiIcon=null;
    public String installApp=null,appType=null;
    /**
     * Started in initViews and cancelled in onDestroy.
     */
    public Timer timer=null;
    /**
     * Replaced by the list from the latest vod group. No tile in onClick opens index 0.
     */
    public List<VodMovieGroup> movieGroups=new ArrayList<>();
    /**
     * Reported through isActive and cleared in onDestroy.
     */
    public boolean active=true;
    /**
     * Stays 0 until handleCombo sees a type 1 combo; later it is passed to recommended-movie loads
     * and to the movie list screen.
     */
    public int comboId=0;
    /**
     * Overwritten with 4 in showMovies before each adapter is built.
     */
    public int adapterType=1;

    /**
     * Listener that setScrollRecycler moves from one recycler to another.
     */
    public RecyclerView.OnScrollListener scrollListener=new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

    };
    public RecyclerView scrollRecycler;

    /**
     * Handles the message codes posted by postMessage and by its own delayed sends.
     */
    public class ActivityHandler extends Handler {

        public WeakReference activityRef=null;

        public ActivityHandler(YueActivity activity){
            activityRef=new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Looks the activity up through the weak reference; if it is gone, the message is only
            // logged and dropped.
            YueActivity activity= (YueActivity) activityRef.get();
            if(activity==null){
                Logger.log("--------finish--------");
                return;
            }
            switch (msg.what){
                // A push message with text restarts a single pending 65554 message 360000 ms (360
                // s) out: removing any earlier one first means repeated pushes keep only the
                // latest timer.
                case 65553:
                    Logger.log(msg.obj);
                    if(msg.obj!=null){
                        activity.handler.removeMessages(65554);
                        activity.handler.sendEmptyMessageDelayed(65554,360000);
                    }else {
                        // With no text, it returns before super.handleMessage, so the base handler
                        // never sees this message.
                        return;
                    }
                    break;
                case 65554:
                    // Clears any further pending copies when the delayed message fires.
                    activity.handler.removeMessages(65554);
                    break;
                case 65555:
                    // Ends the whole process, not just this activity.
                    System.exit(0);
                    break;
                case 11:
                    if(YueActivity.this.movies==null) {
                        return;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this and the exit transition
        // come first; the Explode transition is what openMovie's scene-transition launch uses on
        // leaving.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setExitTransition(new Explode());
        setContentView(R.layout.activity_movie_24);
        context = this;

        // Extras are read before the init calls because initPush uses userBean, pushBean and
        // installApp right away.
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp=intent.getStringExtra("installApp");
        appType=intent.getStringExtra("appType");

        // Views must be found before initFocusListeners attaches listeners to them.
        initViews();

        initFocusListeners();

        // Runs after the views exist, since push dialogs and the update progress bar touch them.
        initPush();

        initReserved();

    }

    private void initViews() {
        // Builds the focus highlight only once; its colour, stroke and corner radius apply to
        // every view later passed to focusView.
        if(focusManager==null){
            focusManager = new FocusManager.FocusManagerBuilder()
                .init()
                .setFocusDrawable(ResourceUtil.getColor(context, R.color.focus_yellow))
                .setStroke(1,4)
                .setStrokeColor(ResourceUtil.getColor(context, R.color.rgba255_255_255_0))
                .setRadius(1,12)
                .attach(this,(ViewGroup) findViewById(R.id.root_view));
        }

        //categories-each
        categoryFrame1 = findViewById(R.id.frame_1);
        categoryFrame6 = findViewById(R.id.frame_6);
        categoryFrame2 = findViewById(R.id.frame_2);
        categoryFrame4 = findViewById(R.id.frame_4);
        categoryFrame3 = findViewById(R.id.frame_3);
        categoryFrame5 = findViewById(R.id.frame_5);
        //category-view
        movieList = findViewById(R.id.recycler_view_960);
        //recommended-each
        comboFrame1 = findViewById(R.id.frame_recomend);
        comboFrame2 = findViewById(R.id.frame_hot_movies);
        historyFrame = findViewById(R.id.frame_history);
        //each of the categories
        icon1 = (ImageView) findViewById(R.id.icon_60);
        icon2 = findViewById(R.id.icon_33);
        icon3 = findViewById(R.id.icon_35);
        icon5 = findViewById(R.id.icon_45);
        icon4 = findViewById(R.id.icon_61);
        icon6 = findViewById(R.id.icon_47);
        //network signal
        wifiIcon= findViewById(R.id.wifi_icon);

        headerText = findViewById(R.id.top_title);
        dateText=findViewById(R.id.top_date);

        progressLayout=findViewById(R.id.progress_layout);
        downloadProgressBar=findViewById(R.id.download_progress_bar);
        progressText=findViewById(R.id.progress_percent);

        // The screen size is only logged.
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        Logger.log("width:"+width+",height:"+height);
        // Starts after 5000 ms and repeats each 1000 ms on the timer's own thread, so every view
        // change below is posted back with runOnUiThread.
        timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateDate();
                // When connected, updateNetworkIcon picks the wired or Wi-Fi icon; otherwise the
                // icon background becomes the no-network colour.
                if(NetworkUtil.isConnected(TVApplication.getAppContext())){
                    updateNetworkIcon();
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wifiIcon.setBackgroundResource(R.color.wifi_null);
                        }
                    });

                }

            }
        },5000,1000);

    }

    /**
     * Reads the active network from the application context; the context argument isn't read.
     * Returns false when there is no active network, so both isEthernet and isWifi are false
     * offline.
     */
    public static boolean isNetworkType(Context context, int type) {
        NetworkInfo info = ((ConnectivityManager) TVApplication.getAppContext().getSystemService(
                CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.getType() == type;
    }

    public static boolean isEthernet(Context context){
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }
    public static boolean isWifi(Context context){
        return isNetworkType(context,ConnectivityManager.TYPE_WIFI);
    }

    private void updateNetworkIcon(){
        // Ethernet is checked first; if neither wired nor Wi-Fi is active, the icon is left as it
        // was.
        if(isEthernet(this)){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setBackgroundResource(R.mipmap.ioc_login_wire);
                }
            });
        }else if(isWifi(this)){
            final WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
            final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Maps the RSSI into five buckets, 0 to 4; a strong signal gives 4 and the weakest
            // gives 0.
            final int wifi = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);//获取信号强度，返回0-4
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setWifiIcon(wifi);
                }
            });
        }
    }
    /**
     * Chooses the icon for a signal level from 0 to 4; any other value leaves the current icon
     * unchanged. Must run on the UI thread, as updateNetworkIcon arranges.
     */
    public void setWifiIcon(int wifi){
        switch (wifi) {
            case 0:
                System.out.println("----wifi="+wifi);
                wifiIcon.setBackgroundResource(R.mipmap.wifi_level_0);
                break;
            case 1:
                wifiIcon.setBackgroundResource(R.mipmap.wifi_level_1);
                break;
            case 2:
                wifiIcon.setBackgroundResource(R.mipmap.wifi_level_2);
                break;
            case 3:
                wifiIcon.setBackgroundResource(R.mipmap.wifi_level_3);
                break;
            case 4:
                wifiIcon.setBackgroundResource(R.mipmap.wifi_level_4);
                break;
        }
    }

    private void updateDate() {
        // The date string is computed on the timer thread and only the setText call is posted to
        // the UI thread.
        final String date = TimeUtil.getCurrentDate();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dateText.setText(date);
            }
        });
    }

    private void initPush() {
        // Passing this activity as the callback is how the presenter later hands back the task in
        // onVodTaskReady.
        vodTaskRunner = new VodPresenter(ApiFactory.create(getApplicationContext()), this);
        // Offline start-up skips combo loading, push handling and the update download entirely;
        // nothing retries them here.
        if(NetworkUtil.isConnected(TVApplication.getAppContext())){
            checkCombos();
            onPushResult(pushBean);
            // A non-null installApp extra is taken as the download URL for an update.
            if(installApp!=null){
                new UpdateThread(installApp).start();
            }

        }

    }

    /**
     * Runs the update download off the main thread; progress and completion come back through
     * UpdateListener.
     */
    public class UpdateThread extends Thread{

        public String url;
        public UpdateThread(String url){
            this.url=url;
        }
        @Override
        public void run() {
            // Every callback below therefore runs on this worker thread unless it posts to the UI
            // thread itself.
            new UpdateDownloadPresenter(context,new UpdateListener()).startDownload(url);
        }

    }
    public class UpdateListener implements UpdateDownloadView {

        @Override
        public void showProgress(final long total, final long current) {
            Logger.log(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    downloadProgressBar.setMax(total);
                    downloadProgressBar.setProgress(current);
                    // Percent is computed with long integer division; for total 2000 and current
                    // 500 it shows 500*100/2000 = 25%.
                    progressText.setText(getResources().getString(R.string.downloading)+current*100/total +"%");
                }
            });

        }

        @Override
        public void showUpdateInfo(String url) {
           // A new URL from the update info starts another download thread rather than reusing
           // this one.
           new UpdateThread(url).start();
        }

        @Override
        public void onError(String msg) {
            Logger.log(msg);
        }

        @Override
        public void onFailure(String msg) {
            Logger.log(msg);
        }

        @Override
        public void onException(Exception e) {
            Logger.log(e.toString());
        }

        @Override
        public void toInstallApp() {
            // Posted to the UI thread because it hides the progress bar and starts an activity.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    //下载成功之后调用系统安装
                    File appFile = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Android 7.0以上要使用FileProvider
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(
                                context,
                                context.getPackageName() + ".fileProvider",
                                appFile);
                        Logger.log("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(appFile),
                                "application/vnd.android.package-archive");
                    }
                    YueActivity.this.startActivity(intent);
                }
            });
        }


    }

    private void initReserved(){
    }

    /**
     * Needs userBean from the launching intent; with no user data it logs and stops, so no vod
     * groups load.
     */
    private void checkCombos() {
        if(userBean.getUserData()==null){
            Logger.log("----------------->>获取内容失败！！！");
            return;
        }
        for (UserDataBean comboBean : userBean.getUserData()) {
            // Names without a dash are skipped so split("-")[1] can't go out of range; for
            // "Basic-Cantonese" the second part is "Cantonese" and the combo is handled, while
            // "Cantonese" alone is skipped.
            if(!comboBean.getComboName().contains("-"))continue;
            if("Cantonese".equals(comboBean.getComboName().split("-")[1])){
                Logger.log("进入套餐"+comboBean.getComboName());
                handleCombo(comboBean);
            }
        }

    }


    /**
     * Only combos of type 1 are loaded; others are ignored. Requires vodTask to have been set by
     * onVodTaskReady beforehand.
     */
    private void handleCombo(final UserDataBean comboBean) {
        if(comboBean.getComboType()==1){
            // Stored both here and in the application so later screens see the same combo.
            comboId=comboBean.getComboId();
            TVApplication.setComboId(comboId);
            Logger.log("套餐"+comboBean);
            // Server time is fetched first, and its result is needed to load the groups, which
            // arrive in onVodGroupLoaded.
            vodTask.requestTime(new OnTimeListener() {
                @Override
                public void onTime(TimeInfo timeInfo) {
                    vodTask.loadVodGroup(timeInfo,comboId);
                }
            });

        }
    }

    /**
     * Makes each tile focusable with the remote and routes clicks and focus changes to this
     * activity's onClick and onFocusChange.
     */
    private void initFocusListeners() {
        categoryFrame1.setFocusable(true);
        categoryFrame2.setFocusable(true);
        categoryFrame4.setFocusable(true);
        categoryFrame3.setFocusable(true);
        categoryFrame5.setFocusable(true);
        categoryFrame6.setFocusableInTouchMode(true);
        categoryFrame1.setFocusableInTouchMode(true);
        categoryFrame2.setFocusableInTouchMode(true);
        categoryFrame4.setFocusableInTouchMode(true);
        categoryFrame3.setFocusableInTouchMode(true);
        categoryFrame5.setFocusableInTouchMode(true);
        categoryFrame6.setOnClickListener(this);
        categoryFrame1.setOnClickListener(this);
        categoryFrame2.setOnClickListener(this);
        categoryFrame4.setOnClickListener(this);
        categoryFrame3.setOnClickListener(this);
        categoryFrame5.setOnClickListener(this);
        // The wifi icon only gets a click listener, which opens the system Wi-Fi settings.
        wifiIcon.setOnClickListener(this);
        categoryFrame6.setOnFocusChangeListener(this);
        categoryFrame1.setOnFocusChangeListener(this);
        categoryFrame2.setOnFocusChangeListener(this);
        categoryFrame4.setOnFocusChangeListener(this);
        categoryFrame3.setOnFocusChangeListener(this);
        categoryFrame5.setOnFocusChangeListener(this);

        comboFrame1.setFocusable(true);
        comboFrame2.setFocusable(true);
        historyFrame.setFocusable(true);
        comboFrame1.setFocusableInTouchMode(true);
        comboFrame2.setFocusableInTouchMode(true);
        historyFrame.setFocusableInTouchMode(true);
        comboFrame2.setOnClickListener(this);
        historyFrame.setOnClickListener(this);
        comboFrame1.setOnClickListener(this);
        comboFrame1.setOnFocusChangeListener(this);
        comboFrame2.setOnFocusChangeListener(this);
        historyFrame.setOnFocusChangeListener(this);

        // After 2000 ms the sixth category tile takes initial focus, giving the layout time to
        // settle.
        categoryFrame6.postDelayed(new Runnable() {
            @Override
            public void run() {
                categoryFrame6.requestFocus();
                categoryFrame6.setFocusable(true);
            }
        },2000);
        setScrollRecycler(movieList);
        movieList.setOnItemListener(new SimpleOnItemListener() {

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

                // Position indexes the current movies list, the same list handed to the adapter in
                // showMovies.
                Movie movie = (Movie) movies.get(position);
                openMovie(movie);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // The selected card is scaled by 1.1 with the focus highlight.
                focusView(itemView, 1.1F,0);

                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Returning false lets every key pass on to the list's normal handling.
                        event.getAction();
                        return false;
                    }
                });
            }
        });

        movieList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Shows the highlight only when the list itself gains focus; losing focus does not
                // hide it here.
                if (movieList.hasFocus()&&b){
                    focusManager.setVisible(b);
                }
            }
        });

    }

    @Override
    public void showError(String str) {

    }

    @Override
    public void onVodTaskReady(Object vodTask) {
        setVodTask((VodTask) vodTask);
    }

    @Override
    public void searchVoice(String s) {
        // Voice search text is handed on to gotoLogin.
        gotoLogin(s);
    }

    /**
     * Rebuilds the adapter from movies on the UI thread each time, since it is called from data
     * callbacks.
     */
    private void showMovies() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.log(movies);
                Logger.log("加载2");
                adapterType = 4;
                // An empty list hides the recycler; otherwise it is shown and still gets a fresh
                // adapter.
                if(movies.size()==0){
                    movieList.setVisibility(View.GONE);
                }else {
                    movieList.setVisibility(View.VISIBLE);
                }
                movieList.setSpacingWithMargins(0, 15);
                MovieAdapter3 adapter = new MovieAdapter3(TVApplication.getAppContext(), adapterType);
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

    /**
     * Does nothing until focusManager has been built in initViews; scale is used for both axes.
     */
    public void focusView(View v, float scale,float unit){
        if (focusManager!=null){
            focusManager.focus(v, FocusManager.FocusParams.of(scale,scale,unit));

        }
    }


    @Override
    public boolean isActive() {
        return active;
    }

    public void setVodTask(VodTask vodTask) {
        // Guava's checkNotNull throws NullPointerException for a null task, so vodTask is never
        // set to null this way.
        this.vodTask = Preconditions.checkNotNull(vodTask);
    }

    @Override
    public void onClick(View v) {
        // Until groups have loaded, every click is ignored, including the history tile and wifi
        // icon.
        if(movieGroups.size()==0)return;
        int id = v.getId();
        // Each tile opens a fixed group index and does nothing if the list is too short: with 4
        // groups, frame_6, frame_1 and frame_2 open groups 1 to 3 while frame_3, frame_4 and
        // frame_5 do nothing. The combo tiles share indexes 1 and 2 with the first two category
        // tiles.
        if (id == R.id.frame_6 && movieGroups.size() > 1) {
            openMovieList(movieGroups.get(1));
        } else if (id == R.id.frame_1 && movieGroups.size() > 2) {
            openMovieList(movieGroups.get(2));
        } else if (id == R.id.frame_2 && movieGroups.size() > 3) {
            openMovieList(movieGroups.get(3));
        } else if (id == R.id.frame_3 && movieGroups.size() > 4) {
            openMovieList(movieGroups.get(4));
        } else if (id == R.id.frame_4 && movieGroups.size() > 5) {
            openMovieList(movieGroups.get(5));
        } else if (id == R.id.frame_5 && movieGroups.size() > 6) {
            openMovieList(movieGroups.get(6));
        } else if (id == R.id.frame_recomend && movieGroups.size() > 1) {
            openMovieList(movieGroups.get(1));
        } else if (id == R.id.frame_hot_movies && movieGroups.size() > 2) {
            openMovieList(movieGroups.get(2));
        } else if (id == R.id.frame_history) {
            openHistory();
        } else if (id == R.id.wifi_icon) {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    private void openHistory() {
        Intent intent=new Intent(YueActivity.this, HistoryActivityHs.class);
        intent.putExtra("appType",appType);
        startActivity(intent);
    }
    @Override
    public void onFocusChange(View view, boolean b) {
        // Each category tile highlights an icon inside it rather than the tile itself: frame_6
        // uses icon_33, frame_1 icon_60, frame_2 icon_35, frame_3 icon_61, frame_4 icon_45 and
        // frame_5 icon_47.
        if (view.getId() == R.id.frame_6) {
            if (b) {
                focusView(findViewById(R.id.icon_33), 1, 15);
                focusManager.setVisible(b);
            }
        } else if (view.getId() == R.id.frame_1) {
            if (b) {
                focusView(findViewById(R.id.icon_60), 1, 15);
                focusManager.setVisible(b);

            }
        } else if (view.getId() == R.id.frame_2) {
            if (b) {
                focusView(findViewById(R.id.icon_35), 1, 15);
                focusManager.setVisible(b);

            }
        } else if (view.getId() == R.id.frame_3) {
            if (b) {
                focusView(findViewById(R.id.icon_61), 1, 15);
                focusManager.setVisible(b);

            }
        } else if (view.getId() == R.id.frame_4) {
            if (b) {
                focusView(findViewById(R.id.icon_45), 1, 15);
                focusManager.setVisible(b);

            }
        } else if (view.getId() == R.id.frame_5) {
            if (b) {
                focusView(findViewById(R.id.icon_47), 1, 15);
                focusManager.setVisible(b);

            }
        } else if (view.getId() == R.id.frame_recomend) {
            // The combo and history tiles highlight themselves; history uses a smaller unit of 10.
            if(b){
                focusView(view,1,15);
                focusManager.setVisible(b);
            }
        }else if(view.getId()==R.id.frame_hot_movies){
            if(b){
                focusView(view,1,15);
                focusManager.setVisible(b);
            }
        }else if(view.getId()==R.id.frame_history){
            if(b){
                focusView(view,1,10);
                focusManager.setVisible(b);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms end the process: a press at 1500 ms after the prompt
        // exits, while one at 2500 ms shows the prompt again and resets the time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.show(getResources().getString(R.string.confirm_quit_app), Toast.LENGTH_LONG);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Any orientation other than landscape is reset to unspecified on each resume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // The user is reloaded from UserManager on each resume, replacing the one from the intent.
        userBean= UserManager.getInstance().getUserBean();
        Logger.log(userBean);
        // With no cached user, it clears the cache, waits for the callback to fill userBean and
        // returns before the application is told of the resume.
        if(userBean==null) {
            UserManager userManager = UserManager.getInstance();
            userManager.clearCache();
            userManager.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean user) {
                    userBean = user;
                }
            });
            return;
        }


        TVApplication.onActivityResumed(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onActivityResumed above.
        TVApplication.onActivityPaused(context);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending push messages and the timer are stopped so neither touches views after
        // destruction.
        handler.removeMessages(65553);
        handler.removeMessages(65554);
        if(timer!=null)timer.cancel();
        stopKeepService();
        // Lets callbacks that check isActive know the activity is gone before the presenter is
        // released.
        active=false;

        if(vodTaskRunner!=null){
            vodTaskRunner.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes the chosen group, the current comboId and appType to the list screen.
     */
    private void openMovieList(VodMovieGroup vodMovieGroup) {
        Logger.log("geg两次");
        Intent intent=new Intent(YueActivity.this, MovieListActivityHs.class);
        intent.putExtra("movieGroup", vodMovieGroup);
        intent.putExtra("comboId",comboId);
        intent.putExtra("appType",appType);
        startActivity(intent);
    }

    @Override
    public void onVodGroupLoaded(VodGroup vodGroup) {
        // The old groups are cleared, then the field is pointed at the new list, or kept empty
        // when the vod group has none.
        if (movieGroups.size() >= 1) {
            movieGroups.clear();
        }
        if(vodGroup.getVodMovieGroupList()!=null){
            movieGroups=vodGroup.getVodMovieGroupList();
            for (int i = 0; i < vodGroup.getVodMovieGroupList().size(); i++) {
                final VodMovieGroup movieGroup = vodGroup.getVodMovieGroupList().get(i);
                // Groups with sort -1 trigger a recommended-movie load using their first string
                // and the current comboId, with 0 and 10 as the last two arguments; more than one
                // such group gives one load each, and each result overwrites movies.
                if (movieGroup.getGroupSort() == -1) {
                    Logger.log("=============="+movieGroup.getGroupSort());
                    vodTask.requestTime(new OnTimeListener() {
                        @Override
                        public void onTime(TimeInfo timeInfo) {
                            vodTask.loadRecMovies(timeInfo, movieGroup.getStrings()[0], comboId, 0, 10);
                        }
                    });
                }

            }

        }
    }

    @Override
    public void onRecMovieLoaded(RecMovie recMovie) {

        // A null result hides the list and leaves movies as it was.
        if(recMovie==null){
            movieList.setVisibility(View.GONE);
            return;
        }if(recMovie.getCode().equals("4040")){
            ToastUtil.show("加载失败", 0);
        }else {
            movies = recMovie.getMovies().getMovieList();
        }
        showMovies();
    }

    public void onPushResult(PushBean pushBean) {
        if(pushBean!=null){
            // Only code 2000 is processed; each message in the list is handled in order.
            if(pushBean.getCode()==2000){
                Logger.log("推送成功");
                Logger.log("pushBean"+pushBean.toString());
                for (MsgTypeBean messageBean : pushBean.getMsglits()) {
                    handleMessageBean(messageBean);
                }
            }else {
                Logger.log("处理推送失败:"+pushBean.getCode());
            }

        }
    }

    /**
     * Types 0, 2 and 3 show a blocking dialog, type 1 goes to the handler, and any other type or a
     * null entry is ignored.
     */
    private void handleMessageBean(MsgTypeBean messageBean) {
        if(messageBean!=null){
            if(messageBean.getType()==0){
                showDialog(messageBean.getMsg());
            }else if(messageBean.getType()==1){
                postMessage(messageBean);
            }else if(messageBean.getType()==2){
                showDialog(messageBean.getMsg());
            }else if(messageBean.getType()==3){
                showDialog(messageBean.getMsg());
            }

        }

    }

    /**
     * Sends code 65553 with the message text so the handler can schedule its delayed follow-up.
     */
    private void postMessage(MsgTypeBean messageBean) {
        Logger.log("--------msgTypeBean-------");
        Message message=new Message();
        message.what=65553;
        message.obj=messageBean.getMsg();
        handler.sendMessage(message);
    }

    /**
     * The dialog can't be cancelled with back; only its confirm button closes it.
     */
    private void showDialog(String content) {
        new BurnDialog(context).setText(R.string.PROMPT).setContentMessage(content).setPositiveButton(R.string.CONFIRM)
                .build().setCancelable(false).show();
    }
    /**
     * Moves scrollListener to the given recycler, removing it from the previous one; passing the
     * same recycler again is a no-op.
     */
    public void setScrollRecycler(RecyclerView recycler) {
        if (scrollRecycler == recycler) {
            return;
        }
        if (scrollRecycler != null) {
            scrollRecycler.removeOnScrollListener(scrollListener);
        }
        recycler.addOnScrollListener(scrollListener);
        scrollRecycler = recycler;
    }
    private void openMovie(Movie movie){
        Intent intent=new Intent(YueActivity.this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("class", "home");
        intent.putExtra("appType",appType);
        // Above API 21 the detail screen opens with a scene transition, which uses the Explode
        // exit transition set in onCreate.
        if(Build.VERSION.SDK_INT>21){
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(YueActivity.this).toBundle());
        }else{
            startActivity(intent);
        }

    }

}
