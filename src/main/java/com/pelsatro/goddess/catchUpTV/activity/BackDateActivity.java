/*
 * Shows the catch-up dates of one channel in a list and the programs of the chosen date in a grid,
 * and starts playback of a clicked program. A BackHomeBean from the "backhome" extra supplies the
 * title and the URL. loadDates fetches the dates off the UI thread, binds them to the list and
 * then fills the grid from the first date. Selecting or clicking a date replaces the grid adapter
 * and records that date in backDate, which startPlayer later hands to the player along with the
 * grid position. A timer refreshes the clock text every second until onDestroy cancels it.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.goddess.catchUpTV.servers.ForShowServer;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.activity.VideoPlayerActivity;
import com.huishi.auxc.view.GridViewTV;
import com.huishi.auxc.view.MListView;

import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;

import util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import bean.BackDateBean;
import bean.BackHomeBean;
import bean.ProgramItem;

import adapters.DateAdapter;
import adapter.ProgramAdapter;

public class BackDateActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
    public MListView listView;
    public GridViewTV gridView;
    public TextView titleText, timeText;
    public List dateList = new ArrayList();
    /**
     * Makes onItemSelected ignore its first call, so the grid's first contents come from the
     * delayed step in loadDates and not from the list's initial selection.
     */
    public boolean firstSelection = true;
    public int gridPosition = -1;
    /**
     * Date whose programs are currently in the grid; it stays null until a date with a non-null
     * program list is chosen, and it is passed to the player on a grid click.
     */
    public BackDateBean backDate;
    public BackHomeBean backHome;
    public Timer timer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.backDateLayout);
        backHome = (BackHomeBean) getIntent().getSerializableExtra("backhome");
        // Views must be looked up before listeners are bound and before applyBackHome writes the
        // title; initViews also starts the clock timer.
        initViews();
        bindListeners();

        applyBackHome();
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
        listView.setOnItemSelectedListener(this);
        listView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //右移键
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Right on the date list hands focus to the grid and makes the list
                    // unfocusable, so D-pad movement stays inside the grid, while the unfocused
                    // selector still marks the current date.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        gridView.setFocusable(true);
                        gridView.setFocusableInTouchMode(true);
                        gridView.requestFocus();
                        listView.setFocusable(false);
                        listView.setFocusableInTouchMode(false);
                        listView.setSelector(DrawableIds.listSelectorUnfocused);
                    }
                }
                // Returning false lets the list's own key handling run after the focus change.
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dates with a null program list are ignored here, leaving the previous grid and
                // backDate in place.
                BackDateBean dateBean = (BackDateBean) dateList.get(position);
                if (dateBean.getPrograms() != null) {
                    setBackDate(dateBean);
                    loadGridAdapter(dateBean);
                }
            }
        });
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //左移键
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Left on the grid reverses the right-key switch: the list becomes focusable
                    // again with the focused selector, and the grid stops taking focus.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        listView.setFocusable(true);
                        listView.setFocusableInTouchMode(true);
                        listView.requestFocus();
                        listView.setSelector(DrawableIds.listSelectorFocused);
                        gridView.setFocusable(false);
                        gridView.setFocusableInTouchMode(false);
                    }
                }
                return false;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                ProgramItem programItem = (ProgramItem) arg0.getAdapter().getItem(position);
                // The position indexes the program list of backDate; for example, choosing the
                // second date and clicking the fourth tile sends that date bean with position 3.
                startPlayer(position);
            }
        });
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                gridPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    private void startPlayer(int position) {
        Intent intent = new Intent(BackDateActivity.this, VideoPlayerActivity.class);
        intent.putExtra("BackDate", getBackDate());
        intent.putExtra("position", position);
        intent.putExtra("video_type", 2);
        startActivity(intent);
    }

    private void applyBackHome() {
        // Without the extra no request is made and no loading dialog is shown.
        if (backHome == null) {
            return;
        }
        titleText.setText(backHome.getName());
        showLoadingDialog();
        loadDates(backHome.getUrl());
    }

    private void initViews() {
        setFallbackBackground(null, (ImageView) findViewById(ResourceIds.backgroundView));
        listView = (MListView) findViewById(ResourceIds.listView);
        gridView = (GridViewTV) findViewById(ResourceIds.gridView);
        titleText = (TextView) findViewById(ResourceIds.titleText);
        timeText = (TextView) findViewById(ResourceIds.timeText);
        // The task runs on the Timer's own thread, first after 500 ms and then every 1000 ms, so
        // the view update has to go through refreshTimeText.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshTimeText();
            }
        }, 500, 1000);
    }

    public final void loadDates(final String homeUrl) {
        new AsyncTask() {
            @Override
            public List doInBackground(Object... params) {
                ForShowServer server = new ForShowServer();
                List dates = null;
                try {
                    // Any exception is printed and turns into a null result, which handleResult
                    // treats as a failed load.
                    dates = server.getForShowList(homeUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return dates;
            }

            // Runs on the UI thread through onPostExecute; on a null list it only closes the
            // loading dialog, so no adapter is bound and the list stays empty.
            public void handleResult(List dates) {
                super.onPostExecute(dates);
                dateList = dates;
                if (dateList == null) {
                    dismissDialog();
                    return;
                }
                bindListAdapter();
                dismissDialog();
                // After 300 ms the first date, if it has programs, is loaded into the grid and
                // becomes backDate; an empty list leaves the grid unset.
                listView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (dateList.isEmpty()) {
                            return;
                        }
                        BackDateBean dateBean = (BackDateBean) dateList.get(0);
                        if (dateBean.getPrograms() != null) {
                            setBackDate(dateBean);
                            loadGridAdapter(dateBean);
                        }
                    }
                }, 300);

            }

            @Override
            public void onPostExecute(Object result) {
                handleResult((List) result);
            }
        }.execute();

    }

    public final void bindListAdapter() {

        // The adapter is built from dateList, which loadDates has just assigned, and replaces any
        // previous list contents.
        DateAdapter dateAdapter = new DateAdapter(dateList);
        listView.setAdapter(dateAdapter);

    }

    public final void loadGridAdapter(BackDateBean dateBean) {
        // A new adapter is built on each date change, so the grid shows only the given date's
        // programs.
        ProgramAdapter programAdapter = new ProgramAdapter(dateBean.getPrograms());
        gridView.setAdapter(programAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the clock task, so it no longer posts updates to this activity after it
        // is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
        if (firstSelection) {
            firstSelection = false;
            return;
        }
        // The position indexes dateList, the same list the DateAdapter was built from.
        BackDateBean dateBean = (BackDateBean) dateList.get(position);
        if (dateBean.getPrograms() != null) {
            setBackDate(dateBean);
            loadGridAdapter(dateBean);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    public BackDateBean getBackDate() {
        return backDate;
    }

    public void setBackDate(BackDateBean backbackDate) {
        backDate = backbackDate;
    }

    private void refreshTimeText() {
        // The time text is computed on the timer thread, and only the view update is posted to the
        // UI thread, since views may only be touched there.
        final String now = TimeUtil.getTimeText();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeText.setText(now);
            }
        });
    }

}
