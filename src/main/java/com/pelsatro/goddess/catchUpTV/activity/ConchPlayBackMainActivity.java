/*
 * Lists the channels that support catch-up and opens the date page for the one the user clicks.
 * onCreate stores the context, binds views (focus styling, clock timer, expiry text) and click
 * handling, then creates the view model. The view model loads channel groups; the first group's
 * replay channels are appended to replayChannels and shown on the UI thread. The adapter is built
 * over that same list, so click positions index it directly. onKeyDown handles the double-back
 * exit, and onDestroy stops the timer and the subscription.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import log.Logger;
import util.TimeUtil;

import app.adapter.BaseListAdapter;
import app.adapter.ChannelAdapter;
import compat.ResourceUtil;
import config.AppConfig;
import app.res.DimenIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;
import user.UserManager;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.viewModel.LiveBillsViewModel;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tools.AppExitUtil;
import toast.ToastUtil;

/**
 * 回放主页 — 频道列表 + 当前时间
 *
 * <p>继承 {@link BaseActivity}，布局 {@link LayoutIds2#playBackMain}。
 * 展示带回看标记的频道列表、当前时间和到期信息。
 * 点击频道进入 {@link ConchPlayBackDateActivity}。
 */
public class ConchPlayBackMainActivity extends BaseActivity {

    // ── 运行时字段
    public Context context;
    public FocusManager focusManager;
    public FipsBean fipsInfo = null;

    /** 带回看标记的频道列表 */
    public java.util.List replayChannels = new java.util.ArrayList();

    public Timer refreshTimer = null;
    public boolean isForeground = true;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press is
     * always more than 2 s later.
     */
    public long lastBackPressTime = 0L;

    /**
     * Both scale axes get the same value. The call does nothing until bindViews has created
     * focusManager; the selection listener passes 1.0 and 0.0.
     */
    public void applyFocusScale(final View view, float scale, float color) {
        FocusManager fm = focusManager;
        if (fm != null) {
            fm.onFocus(view, FocusManager.FocusParams.get(scale, scale, color));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.playBackMain);
        // Must be set before bindViews and initViewModel, which both read context.
        context = this;

        bindViews();
        bindChannelList();
        initViewModel();
    }

    // ── 初始化联机 — 拉取全量频道并过滤带回看标记的频道
    public LiveBillsViewModel viewModel;
    public TextView dateTextView;
    public TextView timeZoneText;
    public String sessionKey;
    public TextView expireText;

    private void initViewModel() {
        // The view model is scoped to the activity derived from context, so context must already
        // be set when this runs.
        viewModel = new ViewModelProvider(AppExitUtil.toActivity(context))
                .get(LiveBillsViewModel.class);
        sessionKey = AppConfig.getSessionKey();
        loadChannelGroups();
    }

    private Disposable channelGroupsDisposable;

    private void loadChannelGroups() {
        // Only the first ChannelGroup is used. When the list of groups is empty, no adapter is
        // ever set on the recycler.
        viewModel.loadChannelGroups(false).subscribe(new Observer<java.util.List>() {
            @Override
            public void onSubscribe(Disposable d) { channelGroupsDisposable = d; }

            @Override
            public void onNext(java.util.List groups) {
                Logger.info("成功" + groups.size());
                if (groups.size() > 0) {
                    addReplayChannels(((ChannelGroup) groups.get(0)).getList());
                }
            }
            @Override
            public void onError(Throwable e) {
                Logger.error("错误" + e);
            }
            @Override
            public void onComplete() {
                Logger.info("完成");
            }
        });
    }

    private void updateClock() {
        // 每 1 秒更新时间显示
        final String currentTime = TimeUtil.currentTime();
        Calendar calendar = Calendar.getInstance();
        // Same clock logic as the date page: the strings are built on the Timer thread and the
        // TextViews are updated on the UI thread.
        final String zoneDisplayName = calendar.getTimeZone().getDisplayName(false, 0);
        final String zoneId = calendar.getTimeZone().getID();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeZoneText.setText(zoneId + " " + zoneDisplayName);
                dateTextView.setText(currentTime);
            }
        });
    }

    private void addReplayChannels(java.util.List channels) {
        // Unchecked cast; each channel whose isReplay is true is appended. The list is never
        // cleared, so a second onNext would append the same channels again.
        for (Channel ch : (List<Channel>) channels) {
            if (ch.isReplay()) replayChannels.add(ch);
        }
        // showReplayChannels touches views, so it is posted to the UI thread whatever thread
        // onNext runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() { showReplayChannels(); }
        });
    }

    private void bindViews() {
        // Built only once, with a width-2 border and a width-18 shadow taken from the colour
        // resources. It needs context, which onCreate sets beforehand.
        if (focusManager == null) {
            final FocusManager.FocusManagerBuilder _fmBuilder = new FocusManager.FocusManagerBuilder();
            final FocusManager.ColorBuilder _fmApplied = _fmBuilder.asColor();
            final FocusManager.ColorBuilder _fmScaled = _fmApplied
                    .borderColor(ResourceUtil.getColor(context, DimenIds.focusBorderColor))
                    .borderWidth(1, 2.0f);
            final FocusManager.ColorBuilder _fmText = _fmScaled
                    .shadowColor(ResourceUtil.getColor(context, DimenIds.focusShadowColor))
                    .shadowWidth(1, 18.0f);
            focusManager = _fmText.build(this);
        }
        rootLayout = (RelativeLayout) findViewById(ResourceIds.rootLayout);
        progressBar = (RoundCornerProgressBar) findViewById(ResourceIds.progressBar);
        subtitleText = (TextView) findViewById(ResourceIds.subtitleText);
        channelRecycler = (TvRecyclerView) findViewById(ResourceIds.contentGrid);
        dateTextView = (TextView) findViewById(ResourceIds.clockText);
        timeZoneText = (TextView) findViewById(ResourceIds.timeZoneText);
        // schedule is fixed-delay: the first tick comes after 500 ms, then about every 1000 ms,
        // and a late tick pushes later ones back rather than catching up.
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() { updateClock(); }
        }, 500, 1000);
        expireText = (TextView) findViewById(ResourceIds.expireText);
        tipText = (TextView) findViewById(ResourceIds.tipText);
        // Only for the package name in this literal: the tip label is set, and the expiry text is
        // posted to run later on the UI thread. It reads getUserDay from the first user-data
        // entry; an empty or null day leaves the text blank.
        if ("com.pelsatro.magie".equals(com.pelsatro.goddess.publics.TVApplication
                .getAppContext().getPackageName())) {
            tipText.setText(getString(StringRes.tipLabel));
            expireText.post(new Runnable() {
                @Override
                public void run() {
                    // 显示到期日期文案
                    String userDay = ((UserDataBean) UserManager.getInstance()
                            .getUserBean().getUserData().get(0)).getUserDay();
                    Logger.debug("time=" + userDay);
                    if (TextUtils.isEmpty(userDay)) {
                        expireText.setText("");
                    } else {
                        expireText.setText(userDay);
                    }
                }
            });
        }
        setFallbackBackground(null, (ImageView) findViewById(ResourceIds.backgroundImage));
    }

    // ── 频道列表的点击与选中监听
    private void bindChannelList() {
        channelRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView,
                    int position) {
                applyFocusScale(itemView, 1.0f, 0.0f);
            }
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView,
                    int position) {
                // The adapter's items are replayChannels, so position maps straight to it. The
                // empty check skips clicks before any channel has been added.
                if (replayChannels.isEmpty()) return;
                Channel channel = (Channel) replayChannels.get(position);
                if (channel != null) openReplayActivity(channel);
            }
        });
    }

    private void showReplayChannels() {
        channelRecycler.setSpacingWithMargins(10, 0);
        BaseListAdapter adapter = new ChannelAdapter(
                com.pelsatro.goddess.publics.TVApplication.getAppContext());
        // The adapter gets replayChannels itself, not a copy made here. The first row is selected
        // one second after the adapter is installed.
        adapter.setItems(replayChannels);
        channelRecycler.setAdapter(adapter);
        channelRecycler.postDelayed(new Runnable() {
            @Override
            public void run() { channelRecycler.setSelection(0); }
        }, 1000);
    }

    public final void openReplayActivity(Channel channel) {
        Intent intent = new Intent(ConchPlayBackMainActivity.this,
                ConchPlayBackDateActivity.class);
        // Read back by ConchPlayBackDateActivity with getSerializableExtra("channel").
        intent.putExtra("channel", channel);
        startActivity(intent);
    }

    // ── 生命周期

    @Override
    public void onPause() {
        super.onPause();
        com.pelsatro.goddess.publics.TVApplication.onActivityPaused(this);
        isForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        com.pelsatro.goddess.publics.TVApplication.onActivityResumed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // magie 应用: 2 秒内连按两次 BACK 退出
        if ("com.pelsatro.magie".equals(getPackageName())) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Example: lastBackPressTime starts at 0, so the first press shows the hint and
                // records, say, T. A press at T+1500 gives 1500 ≤ 2000 and the process exits. A
                // press at T+2500 shows the hint again and resets the time.
                if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                    ToastUtil.show(
                            getResources().getString(StringRes.pressAgainToExit), 1);
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                }
                Logger.debug("停止播放器");
                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshTimer != null) refreshTimer.cancel();
        if (channelGroupsDisposable != null) channelGroupsDisposable.dispose();
        // When the exitMode string resource is "back", destroying this page also ends the whole
        // process.
        if ("back".equals(getResources().getString(StringRes.exitMode))) {
            System.exit(0);
        }
    }

    // ── 视图字段
    public RelativeLayout rootLayout;
    public TextView subtitleText;
    public TvRecyclerView channelRecycler;
    public RoundCornerProgressBar progressBar;
    public TextView tipText;
}
