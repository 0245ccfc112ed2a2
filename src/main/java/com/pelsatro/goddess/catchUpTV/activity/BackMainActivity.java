/*
 * Shows the catch-up categories in a TV recycler view and opens the date screen of a clicked
 * category. LoadHomeThread fetches the list from the configured back URL. On the UI thread,
 * setupRecycler binds the list and selects the first item after a second, and each selection draws
 * the focus border through focusManager. When the running package matches the name checked in
 * several places, the screen also shows a tip and the user's day text and needs a double back
 * press to quit. In that case it also downloads the file named by an "installApp" extra, if given,
 * with a progress bar and then opens the installer. A timer updates the clock each second until
 * onDestroy.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.catchUpTV.servers.BackHomeServer;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.adapter.CategoryAdapter;
import app.download.UpdateDownloadPresenter;
import app.res.ColorIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;

import log.Logger;
import util.TimeUtil;

import compat.ResourceUtil;

import user.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import toast.ToastUtil;

import config.ServerConfig;

import bean.BackHomeBean;

public class BackMainActivity extends BaseActivity {

    /**
     * Replaced wholesale by LoadHomeThread on a worker thread; the adapter and the click handler
     * both read items from it by position.
     */
    public List itemList = new ArrayList();
    public Context context;
    public TvRecyclerView recyclerView;
    public TextView timeText, dayText, tipText;
    public String installApp;
    public RelativeLayout progressLayout;
    public TextView progressText;
    public RoundCornerProgressBar progressBar;
    public Timer timer = null;
    public FocusManager focusManager;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always shows the hint.
     */
    public long lastBackPress = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.backMainLayout);
        context = this;

        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            // A null extra means no update download is started.
            installApp = intent.getStringExtra("installApp");
        }
        bindListeners();
        startHomeLoad();

    }

    @Override
    public void onResume() {
        super.onResume();
        TVApplication.onActivityResumed(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TVApplication.onActivityPaused(this);
    }

    private void bindListeners() {
        recyclerView.setOnItemListener(new SimpleOnItemListener() {

            @Override
            public void onItemSelected(TvRecyclerView parent, View view, int position) {
                // Each selection moves the focus border to the newly selected card through
                // scaleFocus.
                scaleFocus(view, 1f, 0f);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View view, int position) {
                // The position indexes itemList, the same list handed to CategoryAdapter in
                // setupRecycler.
                BackHomeBean backHome = (BackHomeBean) itemList.get(position);
                openBackDate(backHome);
            }

        });
    }

    private void startHomeLoad() {
        LoadHomeThread thread = new LoadHomeThread();
        // The category load and the optional update download run on separate threads at the same
        // time, so the update does not wait for the list.
        thread.start();
        if ("com.pelsatro.magie".equals(TVApplication.getInstance().getPackageName())) {
            if (installApp != null) {
                UpdateThread updateThread = new UpdateThread(installApp);
                updateThread.start();
            }
        }
    }

    private void initViews() {
        // The focus manager is built only once, with a 2.0 border and an 18.0 shadow in the focus
        // colours from resources.
        if (focusManager == null) {
            int borderColor = ResourceUtil.getColor(context, ColorIds.focusBorder);
            int shadowColor = ResourceUtil.getColor(context, ColorIds.focusShadow);
            focusManager = new FocusManager.FocusManagerBuilder().asColor().
                    borderColor(borderColor).
                    borderWidth(1, 2.0F).
                    shadowColor(shadowColor).
                    shadowWidth(1, 18.0F).
                    build(this);
        }
        progressLayout = findViewById(ResourceIds.progressLayout);
        progressBar = findViewById(ResourceIds.progressBar);
        progressText = findViewById(ResourceIds.progressText);
        recyclerView = (TvRecyclerView) findViewById(ResourceIds.gridView);
        timeText = (TextView) findViewById(ResourceIds.timeText);
        recyclerView.setSelectedItemAtCentered(true);
        timer = new Timer();
        // Fixed-rate scheduling starts after 500 ms and fires every 1000 ms on the timer thread;
        // refreshTime moves the actual text change onto the UI thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                refreshTime();
            }
        }, 500, 1000);
        dayText = (TextView) findViewById(ResourceIds.dayText);
        tipText = (TextView) findViewById(ResourceIds.tipText);
        if ("com.pelsatro.magie".equals(TVApplication.getInstance().getPackageName())) {
            tipText.setText(getString(StringRes.tipText));
            // Posting defers reading the user bean to the UI queue; with no user bean the day text
            // is left as it is, and the user data list is expected to hold at least one entry.
            dayText.post(new Runnable() {
                @Override
                public void run() {
                    UserBean userBean = UserManager.getInstance().getUserBean();
                    if (userBean != null) {
                        UserDataBean dataBean = (UserDataBean) userBean.getUserData().get(0);
                        String time = dataBean.getUserDay();
                        Logger.e("time=" + time);
                        // An empty or null day string clears the view.
                        if (TextUtils.isEmpty(time)) {
                            dayText.setText("");
                        } else {
                            dayText.setText(time);
                        }
                    }
                }
            });
        }
        setFallbackBackground(null, (ImageView) findViewById(ResourceIds.backgroundView));
    }

    private void refreshTime() {
        final String now = TimeUtil.getTimeText();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeText.setText(now);

            }
        });
    }

    private void setupRecycler() {
        recyclerView.setSpacingWithMargins(10, 0);
        //Adapter
        CategoryAdapter adapter = new CategoryAdapter(TVApplication.getInstance());
        adapter.setItems(itemList);
        recyclerView.setAdapter(adapter);
        // Position 0 is selected after a one-second delay, so the first card gets focus after the
        // adapter has been set.
        recyclerView.postDelayed(new Runnable() {

            @Override
            public void run() {
                recyclerView.setSelection(0);
            }
        }, 1000);
    }

    public final void openBackDate(BackHomeBean backHome) {
        Intent intent = new Intent(BackMainActivity.this, BackDateActivity.class);
        // BackDateActivity reads this bean from the "backhome" extra to set its title and load its
        // dates.
        intent.putExtra("backhome", backHome);
        startActivity(intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ("com.pelsatro.magie".equals(getPackageName())) {
            // Pressing back twice within 2000 ms exits. A press at 10,000 ms shows the hint and
            // stores 10,000; a second press at 11,500 ms is 1,500 ms later and ends the process,
            // while one at 12,500 ms would show the hint again.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 两次按键间隔大于2秒时只提示，否则退出应用
                if (System.currentTimeMillis() - lastBackPress > 2000) {
                    ToastUtil.show(getResources().getString(StringRes.exitHint), 1);
                    // 保存当前返回按钮点击时间
                    lastBackPress = System.currentTimeMillis();
                } else {
                    Logger.e("停止播放器");
                    // 退出应用
                    System.exit(0);
                }
                // The back key is consumed in both branches, so the default back handling never
                // finishes the activity here.
                return true;
            }
        }
        // Other keys, and every key when the package differs, get the default handling.
        return super.onKeyDown(keyCode, event);
    }


    public class LoadHomeThread extends Thread {
        @Override
        public void run() {
            BackHomeServer homeServer = new BackHomeServer();
            String apiUrl = ServerConfig.getInstance().getBackUrl();
            try {
                // The list is assigned from the worker thread; setupRecycler is only posted for a
                // non-null result, so a null result shows nothing and no message.
                itemList = homeServer.getBackHomeList(apiUrl);
                if (itemList != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setupRecycler();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure is shown to the user as the exception's text on the UI thread.
                final String message = e.toString();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message, 0);
                    }
                });
            }
        }
    }

    public class UpdateThread extends Thread {
        public String updateUrl;

        public UpdateThread(String updateUrl) {
            this.updateUrl = updateUrl;
        }

        @Override
        public void run() {
            UpdateDownloadView updateDownloadView = new UpdateCallback();
            // The presenter is created on this worker thread and reports through UpdateCallback,
            // which moves view changes onto the UI thread.
            UpdateDownloadPresenter presenter = new UpdateDownloadPresenter(context, updateDownloadView);
            presenter.startDownload(updateUrl);
        }
    }

    public class UpdateCallback implements UpdateDownloadView {

        @Override
        public void onException(Exception e) {
            Logger.e(e.toString());
            ToastUtil.show(e.getMessage(), 0);
        }

        @Override
        public void onFailure(String result) {
            Logger.e(result);
        }

        @Override
        public void onError(String error) {
            Logger.e(error);
        }

        //显示下载进度
        @Override
        public void showProgress(long total, long current) {
            // Percentages use integer long arithmetic: total 2,000,000 and current 500,000 give
            // 500,000 × 100 / 2,000,000 = 25, shown after the loading prefix.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(total);
                    progressBar.setProgress(current);
                    progressText.setText(getResources().getString(StringRes.loadingPrefix) + current * 100 / total + "%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String updateInfo) {
            // The received string is treated as another download URL and fetched on a fresh
            // UpdateThread with its own presenter.
            UpdateThread updateThread = new UpdateThread(updateInfo);
            updateThread.start();
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The installer reads the APK from Apk.apk in the app's internal files
                    // directory, where the downloaded file is expected to be.
                    File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    // From API 24 a file URI shared with another app is rejected, so a content URI
                    // from the FileProvider registered under the package name plus ".fileProvider"
                    // is used instead.
                    if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
                        // setFlags replaces any earlier flags, leaving only the read grant the
                        // installer needs to open the content URI.
                        installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri apkUri = FileProvider.getUriForFile(context,
                                context.getPackageName() + ".fileProvider", file);
                        Logger.e("contentUri:" + apkUri);
                        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    } else {
                        installIntent.setDataAndType(Uri.fromFile(file),
                                "application/vnd.android.package-archive");
                    }
                    startActivity(installIntent);
                }
            });
        }
    }

    public void scaleFocus(View focus, float scale, float fraction) {
        // Without a focus manager, selection shows no border; FocusParams gets the same scale for
        // both axes.
        if (focusManager != null) {
            FocusManager.FocusParams params = FocusManager.FocusParams.get(scale, scale, fraction);
            focusManager.onFocus(focus, params);
        }
    }

}
