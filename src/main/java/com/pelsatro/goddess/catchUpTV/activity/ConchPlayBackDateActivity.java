/*
 * Shows a channel's catch-up programme guide: a list of dates on the left and a grid of that
 * date's programmes on the right. onCreate reads the channel from the intent, binds views and
 * listeners, then calls loadChannelEpg. That method fetches the server time and then the guide,
 * and onEpgLoaded fills both views. Selecting or clicking a date rebuilds the grid from that
 * group's programmes. Clicking a past programme starts IjkVideoPlayerActivity with the whole
 * programme list and the clicked index. A Timer refreshes the clock every second until onDestroy
 * cancels it.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import epg.DateGroupItem;
import epg.DateGroupList;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.OnTimeListener;
import time.TimeInfo;
import playback.BillAdapter;
import playback.DateListAdapter;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;
import log.Logger;
import util.TimeUtil;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.liveTask.ChannelRepository;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.huishi.auxc.view.GridViewTV;
import com.huishi.auxc.view.MListView;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import toast.ToastUtil;

/**
 * 回看日期列表页 — 按日期浏览频道节目单
 *
 * <p>左侧展示日期分组列表，右侧展示对应日期的节目网格。
 * 用户选中日期 → 展示该日节目 → 点击节目 → 启动 IjkVideoPlayerActivity 回看播放。
 */
public class ConchPlayBackDateActivity extends BaseActivity {

    // 左侧日期列表
    public MListView dateListView;

    // 右侧节目网格
    public GridViewTV programGrid;

    // 标题栏
    public TextView titleText;
    public TextView clockText;
    public TextView timeZoneText;

    // 数据集
    public List dateList;
    /**
     * Programmes of the date group currently in the grid. The grid adapter is built over this list
     * and playReplay sends it whole to the player, so grid positions index into it.
     */
    public List currentEpgList;

    // 频道信息
    public Channel channel;

    // 任务层
    public ChannelRepository liveTask;

    // 运行时状态
    public boolean suppressSelect = true;
    public int selectedPosition = -1;
    /**
     * Last date row clicked or selected, passed to the player as "groupPosition". It indexes
     * dateList after the reversal in onEpgLoaded, not the order the service returned.
     */
    public int groupPosition;
    public Timer refreshTimer = null;
    public int pageIndex = 0;
    public boolean isForeground = true;
    public String epgTime = null;
    public FipsBean fipsBean = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.playBackDate);

        liveTask = ChannelRepository.getInstance();
        // Set by ConchPlayBackMainActivity.openReplayActivity. If it is missing, loadChannelEpg
        // returns at once and no title, dialog or guide appears.
        channel = (Channel) getIntent().getSerializableExtra("channel");

        bindViews();
        bindListeners();
        // Runs after bindViews and bindListeners because its callbacks write to titleText and both
        // list views.
        loadChannelEpg();
    }

    // ================================================================
    // 初始化
    // ================================================================

    private void bindViews() {
        // 背景
        setFallbackBackground(null, (ImageView) findViewById(ResourceIds.backgroundImage));

        // 日期列表 + 节目网格
        dateListView = (MListView) findViewById(ResourceIds.dateList);
        programGrid = (GridViewTV) findViewById(ResourceIds.contentGrid);

        // 标题 + 时钟
        titleText = (TextView) findViewById(ResourceIds.channelTitle);
        clockText = (TextView) findViewById(ResourceIds.clockText);
        timeZoneText = (TextView) findViewById(ResourceIds.timeZoneText);

        // 每秒刷新时钟
        refreshTimer = new Timer();
        // The task runs on the Timer's own thread: first tick after 500 ms, then every 1000 ms at
        // a fixed rate. updateClock moves the view updates onto the UI thread.
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateClock();
            }
        }, 500, 1000);
    }

    private void bindListeners() {
        // 日期列表 → 方向键右 → 焦点跳到节目网格
        dateListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press moves focus once. Making the date list
                // non-focusable stops focus from drifting back while the grid is active, and the
                // inactive selector dims the chosen date.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    programGrid.setFocusable(true);
                    programGrid.setFocusableInTouchMode(true);
                    programGrid.requestFocus();
                    dateListView.setFocusable(false);
                    dateListView.setFocusableInTouchMode(false);
                    dateListView.setSelector(DrawableIds.listSelectorInactive);
                }
                // Returning false does not consume the key, so the view's default DPAD handling
                // still runs after the focus swap.
                return false;
            }
        });

        // 日期列表点击 → 展示对应日期的节目
        dateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                groupPosition = position;

                // The flag starts true and is shared with the selection listener below. Whichever
                // event fires first is swallowed and clears the flag. onEpgLoaded has already
                // shown group 0, so that first event is not needed to fill the grid.
                if (suppressSelect) { suppressSelect = false; return; }
                if (dateList.isEmpty()) return;

                DateGroupItem group = (DateGroupItem) dateList.get(position);
                currentEpgList = group.getPrograms();
                showEpgList(currentEpgList);
            }
        });

        dateListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selection fires as the DPAD moves through rows, so moving over a date swaps the
                // grid contents without a click. Each move builds a new BillAdapter.
                groupPosition = position;

                if (suppressSelect) { suppressSelect = false; return; }
                if (dateList.isEmpty()) return;

                DateGroupItem group = (DateGroupItem) dateList.get(position);
                currentEpgList = group.getPrograms();
                showEpgList(currentEpgList);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // 节目网格 → 方向键左 → 焦点跳回日期列表
        programGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Mirrors the right-key handler. The grid gives up focusability and the date list
                // takes back the active selector.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    dateListView.setFocusable(true);
                    dateListView.setFocusableInTouchMode(true);
                    dateListView.requestFocus();
                    dateListView.setSelector(DrawableIds.listSelectorActive);
                    programGrid.setFocusable(false);
                    programGrid.setFocusableInTouchMode(false);
                }
                return false;
            }
        });

        // 节目网格点击 → 启动回看播放
        programGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is the BillAdapter built in showEpgList over currentEpgList, so this
                // position is also the index playReplay passes to the player.
                SingleSet set = (SingleSet) parent.getAdapter().getItem(position);

                // 节目不可播放时给出提示
                if (TimeUtil.isFuture(set.getStartTime())) {
                    ToastUtil.show(
                            getResources().getString(StringRes.programUnavailable));
                    return;
                }

                playReplay(position);
            }
        });

        programGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    // ================================================================
    // 数据加载
    // ================================================================

    private void loadChannelEpg() {
        if (channel == null) return;

        // Two asynchronous steps: first get the time, then fetch the guide with that TimeInfo, the
        // channel id and the combo id. Results reach onEpgLoaded through onNext.
        liveTask.requestTime(new OnTimeListener() {
            @Override
            public void onTime(TimeInfo time) {
                epgTime = time.getTime();

                liveTask.fetchLivePage(
                        time,
                        channel.getCId(),
                        com.pelsatro.goddess.publics.TVApplication.getComboId()
                ).subscribe(new Observer<DateGroupList>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(DateGroupList dates) {
                        Logger.debug("回看EPG" + dates);
                        onEpgLoaded(dates);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("回看epg----onError");
                        // On failure only the loading dialog closes. dateList keeps whatever it
                        // held before, null on the first load.
                        dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        Logger.debug("完成获取回看EPG");
                    }
                });
            }
        });

        // 标题设置
        String channelName;
        // The language string resource picks the title. Only "chinese" falls back to getName when
        // getNameAS is null; the other branches pass the value through unchanged.
        String lang = com.pelsatro.goddess.publics.TVApplication.getInstance().getString(StringRes.language);
        if (lang.equals("chinese")) {
            channelName = channel.getNameAS() != null ? channel.getNameAS() : channel.getName();
        } else if (lang.equals("Fanti")) {
            channelName = channel.getNameTW();
        } else {
            channelName = channel.getNameEN();
        }
        titleText.setText(channelName);
        // Shown right after the request is issued. Either onEpgLoaded or onError closes it.
        showLoadingDialog();
    }

    public void onEpgLoaded(DateGroupList epgData) {
        // Dismissed first so the dialog closes even when the data or its list is null.
        dismissDialog();
        if (epgData == null) return;

        // getList's own list is reversed in place, so the DateGroupList itself now holds the new
        // order. For example, [A, B, C] becomes [C, B, A] and row 0 shows C.
        dateList = epgData.getList();
        if (dateList == null) return;
        if (!dateList.isEmpty()) {
            // 日期倒序显示
            Collections.reverse(dateList);
        }

        Logger.debug("-------Backdata:" + dateList.size());
        showDateList(dateList);

        // Shows the first row's programmes straight away. When there are no dates, the grid gets
        // an empty adapter so old items are cleared.
        if (!dateList.isEmpty()) {
            DateGroupItem firstGroup = (DateGroupItem) dateList.get(0);
            currentEpgList = firstGroup.getPrograms();
            showEpgList(currentEpgList);
        } else {
            List emptyList = new ArrayList();
            showEpgList(emptyList);
        }
    }

    // ================================================================
    // UI 填充
    // ================================================================

    private void showDateList(List data) {
        DateListAdapter listAdapter = new DateListAdapter(data);
        dateListView.setAdapter(listAdapter);
    }

    private void showEpgList(List singleSets) {
        // Both branches install a new adapter. Empty input gets a fresh empty list instead of the
        // one passed in.
        if (singleSets.size() > 0) {
            BillAdapter billAdapter = new BillAdapter(singleSets);
            programGrid.setAdapter(billAdapter);
        } else {
            BillAdapter billAdapter = new BillAdapter(new ArrayList());
            programGrid.setAdapter(billAdapter);
        }
    }

    private void updateClock() {
        // Runs on the Timer thread. The strings are built here, and only setText is posted to the
        // UI thread, because views must be touched on the main thread. The zone label is the id
        // followed by the short, non-daylight zone name.
        final String currentTime = TimeUtil.currentTime();
        Calendar calendar = Calendar.getInstance();
        final String zoneDisplay = calendar.getTimeZone().getDisplayName(false, 0);
        final String zoneId = calendar.getTimeZone().getID();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeZoneText.setText(zoneId + " " + zoneDisplay);
                clockText.setText(currentTime);
            }
        });
    }

    // ================================================================
    // 回看播放
    // ================================================================

    private void playReplay(int position) {
        Intent intent = new Intent(this, IjkVideoPlayerActivity.class);
        // The cast needs currentEpgList to be Serializable at runtime. The player receives the
        // whole list plus the clicked position so it can locate the programme within it.
        intent.putExtra("BackChannel", (Serializable) currentEpgList);
        intent.putExtra("channel", channel);
        intent.putExtra("position", position);
        intent.putExtra("video_type", 2);
        // The date index travels with the programme list so the player knows which reversed date
        // group the list came from.
        intent.putExtra("groupPosition", groupPosition);
        startActivity(intent);
    }

    // ================================================================
    // 生命周期
    // ================================================================

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further clock ticks from posting updates after the activity is gone.
        if (refreshTimer != null) refreshTimer.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to the application. isForeground is cleared here and is not set back
        // in onResume.
        com.pelsatro.goddess.publics.TVApplication.onActivityPaused(this);
        isForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        com.pelsatro.goddess.publics.TVApplication.onActivityResumed(this);
    }
}
