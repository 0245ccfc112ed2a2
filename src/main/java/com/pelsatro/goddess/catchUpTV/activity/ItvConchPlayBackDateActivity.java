/*
 * Shows the catch-up dates of one channel, passed in the channel extra, in a list, and the
 * programs of the chosen date in a grid. onCreate builds the views and a one-second clock timer,
 * wires the listeners, then asks the view model for the server time and the channel's EPG, whose
 * LiveData result fills both widgets. D-pad right and left hand focus between list and grid.
 * Clicking a program that has already started opens IjkVideoPlayerActivity with that date's
 * program list and the program's index.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import epg.DateGroupItem;
import epg.DateGroupList;

import app.callback.OnTimeListener;

import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;

import log.Logger;
import util.TimeUtil;

import com.pelsatro.goddess.catchUpTV.viewmodel.CatchUPDateViewModel;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.liveTask.ChannelRepository;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.huishi.auxc.view.GridViewTV;
import com.huishi.auxc.view.MListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import toast.ToastUtil;

import time.TimeInfo;

import playback.BillAdapter;
import playback.DateListAdapter;

public class ItvConchPlayBackDateActivity extends BaseActivity {

    public CatchUPDateViewModel viewModel;

    //频道名称view
    public TextView channelNameText;
    //年月日view
    public TextView dateView;
    //时区view
    public TextView timeZoneView;
    public MListView listView;
    public GridViewTV gridView;
    public List dateList;
    public List setList;

    public Channel channel;

    /**
     * Starts true so that the first list click or selection event only clears it and leaves the
     * grid as onEpgLoaded filled it; the click and selection handlers share this one flag.
     */
    public boolean selectionEnabled = true;
    /**
     * Set to the grid's selected item position by the grid selection listener.
     */
    public int selectedDateIndex = -1;
    public Timer timer = null;
    //上次点击
    public int groupPosition;
    public int lastPosition = 0;
    public ChannelRepository liveTaskManager;

    public boolean isActive = true;
    public String currentDate = null;
    public FipsBean fipsInfo = null;

    private void setListeners() {
        // Right on the list moves focus into the grid, makes the list unfocusable and swaps its
        // selector; returning false lets the key still reach default handling.
        listView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    gridView.setFocusable(true);
                    gridView.setFocusableInTouchMode(true);
                    gridView.requestFocus();
                    listView.setFocusable(false);
                    listView.setFocusableInTouchMode(false);
                    listView.setSelector(DrawableIds.drawableItemG);
                }
                return false;
            }
        });
        // groupPosition is recorded before the flag check, so even an ignored event updates the
        // index later sent with playback.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            groupPosition = i;
            if (selectionEnabled) {
                selectionEnabled = false;
                return;
            }

            if (dateList.isEmpty()) {
                return;
            }
            DateGroupItem dateGroupItem = (DateGroupItem) dateList.get(i);
            setList = dateGroupItem.getPrograms();
            updateSetGrid(setList);
        });
        // Repeats the click logic so that moving through dates with the D-pad refreshes the grid
        // without a click.
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                groupPosition = i;
                if (selectionEnabled) {
                    selectionEnabled = false;
                    return;
                }
                if (dateList.isEmpty()) {
                    return;
                }
                DateGroupItem dateGroupItem = (DateGroupItem) dateList.get(i);
                setList = dateGroupItem.getPrograms();
                updateSetGrid(setList);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Mirror of the list's key listener: left returns focus to the list with the other
        // selector and makes the grid unfocusable.
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                    listView.setFocusable(true);
                    listView.setFocusableInTouchMode(true);
                    listView.requestFocus();
                    listView.setSelector(DrawableIds.drawableItemH);
                    gridView.setFocusable(false);
                    gridView.setFocusableInTouchMode(false);
                }
                return false;
            }
        });
        gridView.setOnItemClickListener((parent, view, position, id) -> {

            // A program whose start time is still in the future shows a toast and is not played.
            boolean isAfter = TimeUtil.isFuture(((SingleSet) parent.getAdapter().getItem(position)).getStartTime());
            if (isAfter) {
                ToastUtil.show(getResources().getString(StringRes.programNotStarted));
                return;
            }

            // The grid position indexes setList, since updateSetGrid built the adapter from that
            // same list.
            playBack(position);

        });

        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedDateIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void loadEpg() {
        if (channel == null) {
            return;
        }

        // The view model is scoped to this activity; the EPG request waits for the time callback,
        // and its result arrives through LiveData observed with this activity as lifecycle owner.
        viewModel = new ViewModelProvider(this).get(CatchUPDateViewModel.class);
        viewModel.requestTime(new OnTimeListener() {
            @Override
            public void onTime(TimeInfo info) {
                viewModel.loadUpdates(info ,channel.getCId());
            }
        });
        viewModel.getLiveData().observe(this , epg -> handleEpgResponse(epg));

        String name = "";
        // The display name follows the language string: chinese uses getNameAS, falling back to
        // getName when it is null, Fanti uses getNameTW, and anything else uses getNameEN.
        if (TVApplication.getAppContext().getString(StringRes.language).equals("chinese")) {
            name = channel.getNameAS()!=null ? channel.getNameAS() : channel.getName();
        } else if (TVApplication.getAppContext().getString(StringRes.language).equals("Fanti")) {
            name = channel.getNameTW();
        } else {
            name = channel.getNameEN();
        }

        channelNameText.setText(name);

        // The dialog stays up until onEpgLoaded dismisses it; with a null channel the method
        // returns earlier, so no dialog is shown.
        showLoadingDialog();
    }

    private void initViews() {
        setFallbackBackground(null ,findViewById(ResourceIds.backgroundImage));
        listView = findViewById(ResourceIds.dateListView);
        gridView = findViewById(ResourceIds.billGridView);

        channelNameText = findViewById(ResourceIds.channelNameText);
        dateView = findViewById(ResourceIds.dateText);
        timeZoneView = findViewById(ResourceIds.timeZoneText);

        //每秒刷新日期和时区
        timer = new Timer();
        // The task first runs after 500 ms and then every 1000 ms on the timer's own thread;
        // onDestroy cancels it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateClock();
            }
        }, 500, 1000);
    }

    private void updateDateList(List dateList) {
        DateListAdapter dateListAdapter = new DateListAdapter(dateList);
        listView.setAdapter(dateListAdapter);
    }

    /**
     * An empty list gets an adapter over a new empty ArrayList, so the grid is cleared rather than
     * left showing an earlier date.
     */
    private void updateSetGrid(List list) {
        if (list.size() > 0) {
            BillAdapter billAdapter = new BillAdapter(list);
            gridView.setAdapter(billAdapter);
        } else {
            BillAdapter billAdapter = new BillAdapter(new ArrayList());
            gridView.setAdapter(billAdapter);
        }
    }

    /**
     * setList must be Serializable at runtime for this cast; the extra keys and video_type 2 match
     * those IjkPlaybackActivity reads.
     */
    private void playBack(int position) {
        Intent intent = new Intent(this, IjkVideoPlayerActivity.class);
        intent.putExtra("BackChannel", (Serializable) setList);
        intent.putExtra("channel", channel);
        intent.putExtra("position", position);
        intent.putExtra("video_type", 2);
        intent.putExtra("groupPosition", groupPosition);
        startActivity(intent);
    }




    public final void handleEpgResponse(DateGroupList epg) {
        Logger.log("回看EPG" + epg);

        onEpgLoaded(epg);
    }

    public void onEpgLoaded(DateGroupList epg) {
        // The dialog is dismissed first, so a null EPG or null list still ends loading but leaves
        // both widgets unchanged.
        dismissDialog();

        if (epg != null) {
            dateList = epg.getList();
            if (dateList != null) {
                if (!dateList.isEmpty()) {
                    // Reverses the list in place: for dates [a, b, c] the list shows c, b, a and
                    // index 0 becomes c, whose programs fill the grid below.
                    Collections.reverse(dateList);
                }

                Logger.e("-------Backdata:" + dateList.size());
                updateDateList(dateList);

                if (!dateList.isEmpty()) {
                    DateGroupItem dateGroup = (DateGroupItem) dateList.get(0);
                    setList = dateGroup.getPrograms();
                    updateSetGrid(setList);
                } else {
                    updateSetGrid(new ArrayList());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before setListeners and loadEpg, which use listView, gridView and
        // channelNameText.
        setContentView(LayoutIds2.activityPlayBackDate);
        liveTaskManager = ChannelRepository.getInstance();
        // May be null if the extra is absent; loadEpg then returns without loading or naming
        // anything.
        channel = (Channel) getIntent().getSerializableExtra("channel");
        initViews();
        setListeners();
        loadEpg();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the clock task so it no longer posts updates after destruction; the timer is null
        // only if initViews never ran.
        if (timer != null) timer.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        TVApplication.onActivityPaused(this);

        isActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        TVApplication.onActivityResumed(this);
    }

    /**
     * Reads the date text and the default time zone on the timer thread, then posts both setText
     * calls to the UI thread, which owns the views; the zone text is the ID plus its short
     * standard-time name, for example Asia/Shanghai CST.
     */
    private void updateClock() {
        final String date = TimeUtil.getDateText();
        Calendar cd = Calendar.getInstance();
        final String zoneName = cd.getTimeZone().getDisplayName(false, TimeZone.SHORT);
        final String zoneId = cd.getTimeZone().getID();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                timeZoneView.setText(zoneId + " " + zoneName);
                dateView.setText(date);
            }
        });
    }

}
