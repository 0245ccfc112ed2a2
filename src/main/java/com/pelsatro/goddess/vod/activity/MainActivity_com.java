/*
 * Main TV home screen: it reads the user, settings and push data passed in the launching Intent,
 * shows the account and expiry details, and asks CommonViewModel for the video-on-demand groups of
 * the user's package. When the groups arrive through LiveData, they fill both the title row and a
 * ViewPager2 of fragments. A Timer refreshes the clock and network icon once a second. Fragments
 * talk back over EventBus to open detail, list, player, history or catch-up screens, or to show
 * and hide the top bar. Results from those screens decide which fragment reloads. The back key
 * either exits the app or hands the press to the current fragment.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import log.Logger;
import util.NetworkUtil;
import util.TimeUtil;

import app.adapter.GroupTitleAdapter;
import databinding.ActivityMainBinding;
import app.download.UpdateDownloadPresenter;
import app.res.BackgroundRes;
import app.res.DimenIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;
import app.search.ui.ChannelFragment;
import app.search.ui.HomeFragment;
import app.search.ui.LazyFragment;
import app.search.ui.LazyLoadListener;
import app.search.ui.LiveFragment;
import app.search.ui.ReplayFragment;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.catchUpTV.activity.ItvConchPlayBackMainActivity;
import com.pelsatro.goddess.catchUpTV.activity.PlaybackActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.DeviceInfo;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.publics.view.dialog.NoticeDialog;
import com.pelsatro.goddess.vod.ViewModel.CommonViewModel;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.huishi.auxc.view.MarqueeText;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import tools.AnimHelper;
import tools.AppExitUtil;
import toast.ToastUtil;

import events.LiveEvent;

import locale.LocaleHelper;
import date.DateCompare;
import user.UserManager;
import time.TimeInfo;

import org.bouncycastle.util.encoders.Base64;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity_com extends BaseActivity {
    /**
     * Title-row adapter. It stays null until the first group list arrives; after that the same
     * instance is reused and only gets new items.
     */
    public GroupTitleAdapter adapter = null;
    public ActivityMainBinding binding;
    public String installUrl = null;
    public UserBean userBean;
    public AboutUs aboutUs;
    public PushBean pushBean;
    /**
     * Runs setTitleText and the signal-icon update on its own background thread. It is cancelled
     * in onDestroy so it stops posting work to views that are gone.
     */
    public Timer timer = null;//定时器
    public CommonViewModel viewModel;
    /**
     * Receives the marquee show/hide messages built by showMessage, plus its own delayed hide
     * message.
     */
    public Handler handler = new MainHandler(this);
    public ImageView signalImage;//信号
    public RelativeLayout progressLayout;
    public RoundCornerProgressBar progressBar;
    public TextView progressText;
    public MarqueeText marqueeText;
    public Context context;
    /**
     * Id of the package chosen in loadCombos. Stays 0 until a package of type 1 is found, and is
     * passed on to the search and movie-list screens.
     */
    public int comboId = 0;
    public String appType;
    /**
     * Shared wrapper around the loaded group list. It is also stored in TVApplication and passed
     * to the movie-list screen.
     */
    public VodGroup vodGroup = new VodGroup();
    /**
     * Current group list. Its size is the page count of the ViewPager2 adapter, so it is empty
     * until onVodGroupsLoaded replaces it.
     */
    public List<VodMovieGroup> movieGroups = new ArrayList<>();

    public final String[] fragmentClassNames = {
            HomeFragment.class.getName(),
            ChannelFragment.class.getName(),
    };
    /**
     * Set after returning from settings and cleared once the reloaded groups have been applied.
     */
    public boolean pendingRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The order matters: initUserInfo creates the view model that loadCombos and initViews
        // rely on, and it reads the Intent fields filled in just above.
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setFallbackBackground(null, binding.background);
        context= MainActivity_com.this;
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installUrl = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        // 获取语音搜索内容
        String voice = intent.getStringExtra("voice");
        if (!TextUtils.isEmpty(voice)) {
            searchVoice(voice);
        }

        initUserInfo();
        initViews();
        initListeners();
    }

    /**
     * Binds the download-progress and marquee views, then starts the clock and signal Timer. The
     * first tick comes after 5000 ms and then one comes every 1000 ms. All view changes are sent
     * back with runOnUiThread, because TimerTask runs off the main thread.
     */
    public final void initViews() {
        progressLayout = findViewById(ResourceIds.progressLayout);
        progressBar = findViewById(ResourceIds.progressBar);
        progressText = findViewById(ResourceIds.progressText);
        marqueeText = findViewById(ResourceIds.marqueeText);
        signalImage = binding.signalIcon;
        binding.titleList.setSpacingWithMargins(20, 20);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                setTitleText();
                //网络图标设置
                if (NetworkUtil.isConnected(TVApplication.getAppContext())) {
                    updateSignalIcon();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When there is no connection, a fixed drawable is shown without
                            // checking the network type.
                            signalImage.setImageResource(DimenIds.dimenItemUpperA);
                        }
                    });
                }
            }
        }, 5000, 1000);
        showCnDialog();
    }

    /**
     * Wires D-pad focus between the title row, the top buttons and the pager, and decides which
     * title positions open the catch-up screen instead of switching pages.
     */
    private void initListeners() {
        binding.titleList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                super.onItemPreSelected(parent, itemView, position);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // While a title is selected, the top buttons stop taking focus, so left and right
                // moves stay inside the row. The up-border listener below turns their focus back
                // on.
                binding.searchButton.setFocusable(false);
                binding.settingButton.setFocusable(false);
                binding.shareButton.setFocusable(false);
                Logger.debug("选中:" + position);
                binding.viewPager.setCurrentItem(position, false);
                // Pressing down on the selected title sends focus into the pager. Returning true
                // stops the row from handling the key itself.
                itemView.setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        binding.viewPager.requestFocus();
                        return true;
                    }
                    return false;
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // For one company-name resource value, a click on the third title (position 2)
                // opens catch-up instead of switching the page. For every other value, the click
                // activates that page.
                if ("brandx".equals(getResources().getString(StringRes.companyName)) && position == 2) {
                    startCatchUp();
                    return;
                }
                binding.titleList.setItemActivated(position);
                binding.viewPager.setCurrentItem(position, false);
            }

            @Override
            public boolean onLongItemClick(TvRecyclerView parent, View itemView, int position) {
                // A long press on position 2 opens catch-up for every build, and then still passes
                // the event to the default handling.
                if (position == 2) {
                    startCatchUp();
                }
                return super.onLongItemClick(parent, itemView, position);
            }
        });

        binding.titleList.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // Only a key-down on DPAD_UP at the row's border turns the three top buttons back
                // into focus targets and moves focus to search. Returning false lets the row keep
                // its own border handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    binding.searchButton.setFocusable(true);
                    binding.searchButton.requestFocus();
                    binding.settingButton.setFocusable(true);
                    binding.shareButton.setFocusable(true);
                }
                return false;
            }
        });
        binding.searchButton.setOnClickListener(view -> onSearchClick(view));
        binding.settingButton.setOnClickListener(view -> onSettingClick(view));
        // The share button is hidden when there is no share text and shown only for the matching
        // company name. In any other case it keeps the visibility set in the layout.
        if (null == aboutUs.getShareedevice()) {
            binding.shareButton.setVisibility(View.GONE);
        } else if ("brandx".contentEquals(getResources().getString(StringRes.companyName))) {
            binding.shareButton.setVisibility(View.VISIBLE);
        }
        binding.shareButton.setOnClickListener(view -> onShareClick(view));
    }

    /**
     * Picks the first package of type 1 that fits this app and starts loading its content. A name
     * without "-" is taken at once. A name such as "movies-glbvods" is taken because the part
     * after the first "-" is "glbvods". Otherwise that part must equal appType. Only one package
     * is handled, and if none fits, nothing is requested.
     */
    private void loadCombos() {
        List<UserDataBean> userDataBeans = userBean.getUserData();
        if (userDataBeans == null) {
            Logger.log("----------------->>获取内容失败！！！");
            return;
        }
        for (UserDataBean userDataBean : userDataBeans) {
            if (userDataBean.getComboType() != 1) continue;
            if (userDataBean.getComboName().contains("-")) {
                String[] split = userDataBean.getComboName().split("-");
                if ("glbvods".equals(split[1])) {
                    Logger.log("进入套餐" + userDataBean.getComboName());
                    handleComboForMovies(userDataBean);
                    return;
                }
                if (appType.equals(split[1])) {
                    handleComboForMovies(userDataBean);
                    return;
                }
            } else {
                handleComboForMovies(userDataBean);
                return;
            }
        }
    }

    /**
     * Compares the active network's legacy type constant through the application context. It
     * returns false when there is no active network.
     */
    public static boolean isNetworkType(Context context, int type) {
        /**获取当前使用网络信息**/
        ConnectivityManager connectivityManager =
                (ConnectivityManager) TVApplication.getAppContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == type;
    }

    public static boolean isEthernet(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isVpn(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    public static boolean isWifi(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobile(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Stores the package id in this activity and in TVApplication, then asks for the time and uses
     * it to load the groups. The result comes back later through movieGroupLiveData into
     * onVodGroupsLoaded.
     */
    private void handleComboForMovies(UserDataBean userDataBean) {
        if (userDataBean.getComboType() == 1) {
            comboId = userDataBean.getComboId();
            Logger.log("套餐" + userDataBean);
            TVApplication.setComboId(comboId);
            viewModel.requestTime((timeInfo) -> loadVodData(timeInfo));
        }
    }

    /**
     * Builds the account, password and expiry lines used by the exit dialog, creates the view
     * model, and, only when online, starts the content load, the push handling and any app update.
     */
    public final void initUserInfo() {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            user = UserManager.getDefaultUser();
        }
        // The alias is shown when present, otherwise the user id, with the localized account label
        // in front.
        pendingNumber = user.getAlias() == null ? user.getUserID() : user.getAlias();
        pendingNumber = getResources().getString(StringRes.account) + ":" + pendingNumber;
        pendingPassword = getResources().getString(StringRes.password) + user.getPassword();
        String endTimeDay = "";
        if (userBean.getUserData() != null) {
            // The expiry day is read only from the first entry of the user data list.
            endTimeDay = ((UserDataBean) userBean.getUserData().get(0)).getUserDay();
        }

        // The extra line holds the label, the end day and the days suffix only when DateCompare
        // reports the end day as expired against the about-us day time; otherwise it is empty.
        boolean beExpired = DateCompare.isExpired(endTimeDay, aboutUs.getDaytime());
        if (beExpired) {
            pendingExtra = getResources().getString(StringRes.expireTime) + ":" + endTimeDay + getResources().getString(StringRes.days);
        } else {
            pendingExtra = "";
        }
        viewModel = new ViewModelProvider(this).get(CommonViewModel.class);
        // The observer is registered with this activity as lifecycle owner, so group results
        // arrive only while the activity is active.
        viewModel.movieGroupLiveData.observe(this, vodMovieGroups -> onVodGroupsLoaded(vodMovieGroups));
        // When offline at start-up, no content, push or update work begins here. A later reload
        // happens through loadCombos after returning from settings.
        if (NetworkUtil.isConnected(TVApplication.getAppContext())) {
            loadCombos();
            onPushResult(pushBean);
            if (installUrl != null) {
                new UpdateThread(installUrl).start();
            }
        }
    }

    /**
     * Runs on the Timer thread. It checks the network types in a fixed order (Ethernet, VPN,
     * Wi-Fi, mobile), and the first match sets the icon through runOnUiThread.
     */
    private void updateSignalIcon() {
        //网络类型判断
        if (isEthernet(this)) {//以太网
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalImage.setImageResource(BackgroundRes.ethernet);
                }
            });
            return;
        }
        if (isVpn(this)) {//VPN
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalImage.setImageResource(BackgroundRes.vpn);
                }
            });
            return;
        }

        if (isWifi(this)) {//WIFI
            WifiManager wifiManager = (WifiManager)
                    getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // calculateSignalLevel with 5 levels maps the RSSI onto 0 to 4. For example, a strong
            // signal gives 4 and so shows the fullest Wi-Fi icon in setSignalLevel.
            int levelons = WifiManager.calculateSignalLevel(
                    wifiManager.getConnectionInfo().getRssi(), 5);//获取信号强度值0-4
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setSignalLevel(levelons);
                }
            });
            return;
        }
        if (isMobile(this)) {//数据
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalImage.setImageResource(BackgroundRes.mobile);
                }
            });
            return;
        }
        //没有网络
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                signalImage.setImageResource(BackgroundRes.noNetwork);
            }
        });
    }

    /**
     * Maps a Wi-Fi level of 0 to 4 onto its drawable. Any other value leaves the current icon
     * unchanged.
     */
    public void setSignalLevel(int level) {
        switch (level) {
            case 4:
                signalImage.setImageResource(BackgroundRes.wifi4);
                break;
            case 3:
                signalImage.setImageResource(BackgroundRes.wifi3);
                break;
            case 2:
                signalImage.setImageResource(BackgroundRes.wifi2);
                break;
            case 1:
                signalImage.setImageResource(BackgroundRes.wifi1);
                break;
            case 0:
                System.out.println("----wifi=" + level);
                signalImage.setImageResource(BackgroundRes.wifi0);
                break;
        }
    }

    private void onSearchClick(View view) {
        openSearch();
    }

    /**
     * The time text is worked out on the Timer thread, and only the view update and onPagesReady
     * run on the main thread.
     */
    private void setTitleText() {
        String title = TimeUtil.getTimeText();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.timeText.setText(title);
                onPagesReady();
            }
        });
    }

    private void onSettingClick(View view) {
        openSettings();
    }

    /**
     * The share dialog opens only for the matching company-name resource, even when the button is
     * visible for other reasons.
     */
    private void onShareClick(View view) {
        if ("brandx".contentEquals(getResources().getString(StringRes.companyName))) {
            showShareDialog();
        }
    }

    /**
     * Wraps a scrolling-text push in a message of kind 65553 for MainHandler, which shows the
     * marquee.
     */
    private void showMessage(MsgTypeBean msgTypeBean) {
        Logger.log("--------msgTypeBean-------");
        Message message = new Message();
        message.what = 65553;
        message.obj = msgTypeBean.getMsg();
        handler.sendMessage(message);
    }

    /**
     * Builds a share dialog whose QR code encodes the device identity. The MAC has its colons
     * removed and is upper-cased, so "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF". It is joined to
     * the serial with "&", Base64-encoded, and drawn as a 345 by 345 QR image next to the password
     * line.
     */
    private void showShareDialog() {
        String text = null;
        String oqu = null;
        DeviceInfo deviceInfo = new DeviceInfo();
        String mac = UserManager.getMac();
        if (mac != null) {
            mac = mac.replace(":", "");
            mac = mac.toUpperCase(Locale.ENGLISH);
        } else {
            mac = "";
        }
        oqu = mac + "&" + deviceInfo.getSerial();
        String str = new String(Base64.encode(oqu.getBytes()));
        Logger.debug("密文string===" + oqu);
        NoticeDialog dialog = new NoticeDialog(this, LayoutIds2.shareDialog)
                .setTitle(StringRes.shareDevice)
                .initViewText(text, pendingPassword, aboutUs.getQR(), createQrCode(str, 345, 345));
        dialog.setMessage(aboutUs != null ? aboutUs.getShareedevice() : null)
                .setNegativeButton(StringRes.close, new NoticeDialog.DialogListener() {
                    @Override
                    public void onClick(View view, Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .showLarge();
    }

    private void showBurnDialog(String message) {
        BurnDialog burnDialog = new BurnDialog(context)
                .setText(StringRes.noticeTitle)
                .setContentMessage(message)
                .setPositiveButton(StringRes.confirm);
        // The notice cannot be cancelled, so it is closed only through its confirm button.
        burnDialog.build().setCancelable(false).show();
    }

    /**
     * Opens the playback screen with the same user, about-us, push and app-type data this activity
     * received.
     */
    private void openPlayback() {
        Intent intent = new Intent(this, ItvConchPlayBackMainActivity.class);
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openMovieDetail(Movie movie) {
        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("appType", appType);
        // Request code 3000 routes the result to the history-refresh branch of onActivityResult.
        startActivityForResult(intent, 3000);
    }

    private void openHistory() {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", appType);
        startActivityForResult(intent, 3000);
    }

    /**
     * Passes the chosen package id so search stays within the user's package. The result also
     * comes back under 3000.
     */
    private void openSearch() {
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("type", "type");
        intent.putExtra("appType", appType);
        intent.putExtra("comboId", comboId);
        startActivityForResult(intent, 3000);
    }

    private void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("appType", appType);
        // Request code 4000 makes onActivityResult reapply the language and reload the content.
        startActivityForResult(intent, 4000);
    }


    /**
     * Runs the update download off the main thread. Progress and install callbacks come back
     * through UpdateListener, which moves view work onto the UI thread.
     */
    public class UpdateThread extends Thread {
        public String url;

        public UpdateThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            String loadUrl = url;
            UpdateDownloadPresenter mPresenter = new UpdateDownloadPresenter(context, new UpdateListener());
            mPresenter.startDownload(loadUrl);
        }
    }

    public class UpdateListener implements UpdateDownloadView {

        @Override
        public void onError(String message) {
            Logger.log(message);
        }

        @Override
        public void onException(Exception e) {
            Logger.log(e.toString());
        }

        @Override
        public void onFailure(String msg) {
            Logger.log(msg);
        }

        /**
         * Shows the progress overlay and writes a whole-number percentage as total * 100 /
         * progress. For example, values of 200 and 50 display 25%.
         */
        @Override
        public void showProgress(final long progress, final long total) {
            Logger.log(progress);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(progress);
                    progressBar.setProgress(total);
                    progressText.setText(getResources().getString(StringRes.downloading) + total * 100L / progress + "%");
                }
            });

        }

        @Override
        public void showUpdateInfo(String url) {
            // A fresh update address starts a new download thread, separate from the current one.
            new UpdateThread(url).start();
        }

        /**
         * Opens the downloaded file Apk.apk from internal storage with the package installer. From
         * API 24 the file is shared as a FileProvider content URI with a read grant, using the
         * authority package name plus ".fileProvider". On older versions a plain file URI is used.
         */
        @Override
        public void toInstallApp() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    File f = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", f);
                        Logger.log("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
                    }
                    MainActivity_com.this.startActivity(intent);
                }
            });

        }
    }

    /**
     * Starts a player screen with an optional voice or live-id string and a group index. The
     * result comes back under request code 3000.
     */
    public void openVideoPlayer(Class claze, String voice, int groupIndex) {
        Intent intent = new Intent(this, claze);
        intent.putExtra("video_type", 0);
        intent.putExtra("voice", voice);
        intent.putExtra("groupPosition", groupIndex);
        startActivityForResult(intent, 3000);
    }

    /**
     * Opens the movie list for one group with the whole group set, package id, app type and a
     * title position. The callers pass the event position plus 2, or 2.
     */
    public final void openMovieList(VodMovieGroup group, int titlePosition) {
        Intent intent = new Intent(this, MovieListActivityCorex.class);
        intent.putExtra("movieGroup", group);
        intent.putExtra("VodGroup", vodGroup);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        intent.putExtra("TitlePosition", titlePosition);
        startActivityForResult(intent, 3000);
    }

    /**
     * Keeps only a weak reference to the activity, so messages still queued after the activity is
     * gone are logged and dropped.
     */
    public static class MainHandler extends Handler {
        public WeakReference activityRef = null;

        public MainHandler(MainActivity_com activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity_com activity = (MainActivity_com) activityRef.get();
            if (activity == null) {
                Logger.log("--------finish--------");
                return;
            }
            switch (msg.what) {
                // A new marquee text cancels any pending hide and schedules a new one 360000 ms
                // (six minutes) later, so each message gets the full display time.
                case 65553://显示跑马灯
                    Logger.log(msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    activity.marqueeText.setVisibility(View.VISIBLE);
                    activity.marqueeText.setText(msg.obj.toString());
                    activity.handler.removeMessages(65554);
                    activity.handler.sendEmptyMessageDelayed(65554, 360000);
                    break;
                case 65554://隐藏跑马灯
                    activity.marqueeText.setVisibility(View.INVISIBLE);
                    activity.handler.removeMessages(65554);
                    break;
                // Message kind 65555 ends the whole process at once.
                case 65555:

                    System.exit(0);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back has two meanings. While the title row can take focus, it exits, either through a
        // confirm dialog when an exit message is set or through a double press. Otherwise it goes
        // to the current fragment so that fragment can restore its own state.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.debug("顶部有焦点:" + binding.titleList.isFocusable());
            if (binding.titleList.isFocusable()) {
                if (!TextUtils.isEmpty(aboutUs.getTcyy())) {
                    new NoticeDialog(context, LayoutIds2.exitDialog)
                            .setTitle(StringRes.exitTitle)
                            .initViewTextExitApp(pendingNumber, pendingPassword, pendingExtra)
                            .setMessage(aboutUs.getTcyy())
                            .setNegativeButton(StringRes.cancel)
                            .setPositiveButton(StringRes.confirm, new NoticeDialog.DialogListener() {
                                @Override
                                public void onClick(View view, Dialog dialog) {
                                    dialog.dismiss();
                                    Logger.log("退出播放器");
                                    Logger.log("-------------如果是单独直播版本直接退出app------------------");
                                    AppExitUtil.exit(context);
                                    finish();
                                }
                            })
                            .showMed();


                } else {
                    // The double-press window is 2000 ms. A first press at 10000 only shows the
                    // toast and saves the time; a second press at 11500 is 1500 ms later, so the
                    // app exits.
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastBackTime > 2000) {
                        ToastUtil.show(getResources().getString(StringRes.pressAgainToExit), Toast.LENGTH_LONG);
                        lastBackTime = currentTime;
                        return true;
                    }
                    AppExitUtil.exit(context);
                    finish();
                }

            } else {
                backFragmentData(binding.viewPager.getCurrentItem());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last back press that showed the press-again toast. Starts at 0, so the first
     * press always shows the toast.
     */
    public long lastBackTime = 0;

    /**
     * 在主线程通知当前 Fragment 执行 onResumeLoad()。
     */
    public void backFragmentData(int currentItem) {
        runOnUiThread(() -> backFragment(currentItem));
    }

    /**
     * ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, which here is the
     * position. The tag is tried first. Then the first LazyFragment whose channel_idx matches, or
     * which has no channel_idx, is used. Last comes the current page's tag. Errors are logged, not
     * thrown.
     */
    public final void backFragment(int currentItem) {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + currentItem);
            if (fragment instanceof LazyFragment) {
                ((LazyFragment) fragment).onResumeLoad();
                return;
            }
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f != null && f instanceof LazyFragment) {
                    Bundle args = f.getArguments();
                    if (args != null && args.containsKey("channel_idx")) {
                        int channelIdx = args.getInt("channel_idx", -1);
                        if (channelIdx == currentItem) {
                            ((LazyFragment) f).onResumeLoad();
                            return;
                        }
                    } else {
                        ((LazyFragment) f).onResumeLoad();
                        return;
                    }
                }
            }
            Fragment fragment2 = getSupportFragmentManager().findFragmentByTag("f" + binding.viewPager.getCurrentItem());
            if (fragment2 instanceof LazyFragment) {
                ((LazyFragment) fragment2).onResumeLoad();
            } else {
                Logger.debug("backFragmentData: 未找到对应的 BaseLazyLoadFragment, position=" + currentItem);
            }
        } catch (Exception e) {
            Logger.error("backFragmentData error: " + e.toString());
        }
    }

    /**
     * Both flags are passed to the view model on every load and are not changed in this activity.
     */
    public boolean requestGroups = true;
    public boolean requestMovies = true;

    public final void loadVodData(TimeInfo timeInfo) {
        viewModel.loadVodGroups(timeInfo, comboId, requestGroups, requestMovies, context);
    }

    /**
     * 刷新指定位置的 Fragment 数据
     */
    public final void refreshHistoryFragment(int channelIdx) {
        try {
            Logger.debug("刷新历史数据1");
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + channelIdx);
            if (fragment instanceof ChannelFragment) {
                ((ChannelFragment) fragment).onPauseLoad();
                return;
            }
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f != null && f instanceof ChannelFragment) {
                    // 检查 channel_idx 是否匹配
                    Bundle args = f.getArguments();
                    if (args != null && args.containsKey("channel_idx")) {
                        int idx = args.getInt("channel_idx", -1);
                        if (idx == channelIdx) {
                            ((ChannelFragment) f).onPauseLoad();
                            return;
                        }
                    } else {
                        // 如果没有 channel_idx，直接刷新
                        ((ChannelFragment) f).onPauseLoad();
                        return;
                    }
                }
            }
            Fragment fragment2 = getSupportFragmentManager().findFragmentByTag("f" + binding.viewPager.getCurrentItem());
            if (fragment2 instanceof ChannelFragment) {
                ((ChannelFragment) fragment2).onPauseLoad();
            } else {
                Logger.debug("refreshHistoryFragmentData: 没有找到对应的 MovieFragment, position=" + channelIdx);
            }
        } catch (Exception e) {
            Logger.error("refreshHistoryFragmentData error: " + e.toString());
        }
    }

    /**
     * Looks up only the fragment tagged with the given position. Nothing happens unless it is a
     * LiveFragment.
     */
    public final void refreshRecordFragment(int channelIdx) {
        try {
            Logger.debug("刷新数据1:" + channelIdx);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + channelIdx);
            if (fragment instanceof LiveFragment) {
                ((LiveFragment) fragment).onPauseLoad();
                return;
            }

        } catch (Exception e) {
            Logger.error("refreshHistoryFragmentData error: " + e.toString());
        }
    }

    /**
     * 在主线程刷新指定位置的 LiveFragment。
     */
    public void refreshRecordAt(int index) {
        runOnUiThread(() -> refreshRecordFragment(index));
    }

    /**
     * 在主线程刷新指定位置的 ChannelFragment。
     */
    public void refreshHistoryAt(int index) {
        runOnUiThread(() -> refreshHistoryFragment(index));
    }

    /**
     * Called on every clock tick from setTitleText, and it does nothing.
     */
    public final void onPagesReady() {
    }

    /**
     * Page 1 is the live fragment, page 2 the replay fragment, and every other position a
     * ChannelFragment for that index. Because the page count follows movieGroups, the pages match
     * the title row one to one.
     */
    public final void initPager() {
        Logger.debug("进入一次");
        androidx.viewpager2.adapter.FragmentStateAdapter adapter = new androidx.viewpager2.adapter.FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return movieGroups.size();
            }

            @Override
            public Fragment createFragment(int position) {
                if (position == 1) {
                    return LiveFragment.newInstance();
                } else if (position == 2) {
                    return ReplayFragment.newInstance();
                }
                return ChannelFragment.newInstance(position);
            }
        };
        binding.viewPager.setAdapter(adapter);
        // 禁止滑动切换 Fragment
        binding.viewPager.setUserInputEnabled(false);
        // ViewPager 获得焦点时的回调
        binding.viewPager.setOnFocusChangeListener((v, hasFocus) -> onPagerFocusChanged(v, hasFocus));
    }

    /**
     * A null result is ignored. The first non-null list creates the title adapter, selects
     * position 0 and builds the pager. Later lists only replace the adapter items, because the
     * pager is built just once while it has no adapter.
     */
    public void onVodGroupsLoaded(List<VodMovieGroup> vodMovieGroups) {
        if (vodMovieGroups == null) return;
        this.movieGroups = vodMovieGroups;
        vodGroup.setVodMovieGroupList(vodMovieGroups);
        TVApplication.setVodGroup(vodGroup);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) {
                    adapter = new GroupTitleAdapter(context);
                    adapter.setItems(movieGroups);
                    binding.titleList.setAdapter(adapter);
                    binding.titleList.setSelection(0);
                } else {
                    adapter.setItems(movieGroups);
                    adapter.notifyDataSetChanged();
                }
                if (binding.viewPager.getAdapter() == null) {
                    initPager();
                }
                if (pendingRefresh) {
                    pendingRefresh = false;
                }

            }
        });
    }

    /**
     * 启动回看页面，并传递推送、用户等信息。
     */
    public final void startCatchUp() {
        Intent intent = new Intent(this, PlaybackActivity.class);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("userBean", userBean);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Fragments post LiveEvents to drive this screen. A non-null type picks a screen to open. A
     * null type uses the position to show or hide the top bar: 1 or less shows it, 2 hides it and
     * turns off focus, 3 shows it and moves focus to the title at the event's index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LiveEvent event) {
        Logger.debug("接收fragment的信息:" + event.getPosition());
        Logger.debug("接收fragment的信息:" + event.getType());
        if (event.getType() != null) {
            if ("history".equals(event.getType())) {
                openHistory();
                return;
            }
            if ("history2".equals(event.getType())) {
                Movie movie = event.getMovie();
                openMovieDetail(movie);
                return;
            }
            if ("group".equals(event.getType())) {
                VodMovieGroup group = event.getMovieGroup();
                // Group type "-11" opens the video player without a live id and with index -1.
                // Type "-12" opens catch-up for two company names and the playback screen for the
                // rest.
                if ("-11".equals(group.getType())) {
                    openVideoPlayer(IjkVideoPlayerActivity.class, null, -1);
                    return;
                }
                if ("-12".equals(group.getType())) {
                    if ("brandx".equals(getResources().getString(StringRes.companyName)) || "brandxq".equals(getResources().getString(StringRes.companyName))) {
                        startCatchUp();
                        return;
                    }
                    openPlayback();
                    return;
                }

                openMovieList(group, 2);
                return;
            }
            if ("groupMovie".equals(event.getType())) {
                openMovieList(event.getMovieGroup(), event.getPosition() + 2);
                return;
            }

            if ("liveId".equals(event.getType())) {
                openVideoPlayer(IjkVideoPlayerActivity.class, event.getLiveId(), event.getPosition());
                return;
            }
            // Any other non-null type is treated as a movie and opens its detail screen.
            Movie movie = event.getMovie();
            openMovieDetail(movie);
            return;
        }
        if (1 >= event.getPosition()) {
            if (binding.topLayout.isShown()) {
            } else {
                AnimHelper helper = new AnimHelper();
                helper.showAnimation(binding.topLayout);
                helper.showAnimation(binding.titleList);
                binding.topLayout.setVisibility(View.VISIBLE);
                binding.titleList.setVisibility(View.VISIBLE);
            }
            binding.titleList.setFocusable(true);
            binding.titleList.setFocusableInTouchMode(true);

        } else if (event.getPosition() == 2) {
            // The views become GONE only after the hide animation ends, but focus is removed at
            // once, so D-pad input cannot reach the bar while it fades.
            if (binding.topLayout.isShown()) {
                AnimHelper helper = new AnimHelper();
                helper.hideAnimation(binding.topLayout);
                helper.hideAnimation(binding.titleList);
                helper.setAnimationEndListener(new AnimHelper.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        binding.topLayout.setVisibility(View.GONE);
                        binding.titleList.setVisibility(View.GONE);
                    }
                });
                binding.titleList.setFocusable(false);
                binding.titleList.setFocusableInTouchMode(false);
                binding.searchButton.setFocusable(false);
                binding.settingButton.setFocusable(false);
                binding.shareButton.setFocusable(false);
            }
            Logger.debug("消息event.getPosition():" + event.getPosition());

        } else if (event.getPosition() == 3) {
            if (binding.topLayout.isShown()) {
            } else {
                AnimHelper helper = new AnimHelper();
                helper.showAnimation(binding.topLayout);
                helper.showAnimation(binding.titleList);
                binding.topLayout.setVisibility(View.VISIBLE);
                binding.titleList.setVisibility(View.VISIBLE);
            }
            binding.titleList.setFocusable(true);
            binding.titleList.setFocusableInTouchMode(true);
            binding.titleList.setSelection(event.getIndex());
            binding.titleList.requestFocus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so fragment events reach this activity
        // only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4000) {
            Logger.debug("设置返回activity");
            // Returning from settings reapplies the saved language to the context used for the
            // button labels, clears the view model cache and reloads the package content.
            Context newContext = context = LocaleHelper.updateLocale(context);
            binding.settingButton.setText(newContext.getString(StringRes.settings));
            binding.searchButton.setText(context.getString(StringRes.search));
            binding.shareButton.setText(context.getString(StringRes.shareDevice));
            viewModel.clearCache();
            loadCombos();
            pendingRefresh = true;
        } else if (requestCode == 3000) {
            // A result that carries extra_history_updated refreshes the history page at 0. One
            // that carries extra_history_player refreshes the live page at 1. With neither extra,
            // RESULT_OK alone triggers the history refresh.
            boolean updatehistory = false;
            boolean update;
            if (data != null && data.hasExtra("extra_history_updated")) {
                update = data.getBooleanExtra("extra_history_updated", false);
            } else if (data != null && data.hasExtra("extra_history_player")) {
                updatehistory = data.getBooleanExtra("extra_history_player", false);
                update = false;
            } else {
                update = resultCode == RESULT_OK;
            }
            if (update) {
                Logger.debug("点播返回activity");
                refreshHistoryAt(0);

            }
            if (updatehistory) {
                Logger.debug("值播返回activity");
                refreshRecordAt(1);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When the pager gains focus, the fragment on the current page gets a lazy-load call if it
     * supports one, so content loads only once the user moves into it.
     */
    public final void onPagerFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            Logger.debug("viewPager获取到焦点");
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + binding.viewPager.getCurrentItem());
            if (fragment instanceof LazyLoadListener) {
                ((LazyLoadListener) fragment).onLazyLoad();
            }
        }
    }

    /**
     * Only code 2000 is processed. Each message in the list is handed to handleMessage2 in order;
     * any other code is just logged.
     */
    public void onPushResult(PushBean pushBean) {
        if (null == pushBean) return;
        if (pushBean.getCode() == 2000) {
            Logger.log("推送成功");
            Logger.log("pushBean" + pushBean.toString());
            List<MsgTypeBean> msglits = pushBean.getMsglits();

            for (MsgTypeBean msgTypeBean : msglits) {
                Logger.log("msglits:" + msglits.toString());
                handleMessage2(msgTypeBean);
            }
        } else {
            Logger.log("处理推送失败:" + pushBean.getCode());
        }

    }

    /**
     * Type 1 becomes a scrolling marquee line. Types 0, 2 and 3 each open a notice dialog that
     * cannot be cancelled. Other types are ignored.
     */
    private void handleMessage2(MsgTypeBean msgTypeBean) {
        if (msgTypeBean == null) return;
        switch (msgTypeBean.getType()) {
            case 0://单个提示框提示
                showBurnDialog(msgTypeBean.getMsg());
                break;
            case 1://屏幕顶部滚动消息
                showMessage(msgTypeBean);
                break;
            case 2:
                showBurnDialog(msgTypeBean.getMsg());
                break;
            case 3:
                showBurnDialog(msgTypeBean.getMsg());
                break;

        }
    }

}
