/*
 * Runs a TV catch-up screen where the user picks a channel group, a channel, a day and a
 * programme, then watches it in a small or full-screen video view driven by D-pad keys. onCreate
 * reads the user, push and install extras from the Intent, builds views, binds listeners, and then
 * asks BackTaskPresenter for data. The BackTaskView callbacks showConchGroup and showBackBean fill
 * the channel list, the date grid and the programme list. playSet saves the choice to shared
 * preferences and resolves a play URL on a network task before starting the video. Two handlers
 * drive timing. mainHandler handles clock and progress refresh, auto full screen, delayed seeks
 * and overlay hiding. messageHandler handles group switches and schedule reloads.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.NetworkResponse.NetworkCallback;
import com.pelsatro.goddess.NetworkResponse.NetworkTask;
import com.pelsatro.goddess.catchUpTV.backTask.BackTaskCallback;
import com.pelsatro.goddess.catchUpTV.backTask.BackTaskPresenter;
import com.pelsatro.goddess.catchUpTV.backTask.BackTaskView;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.utils.ImageSelecter;
import com.google.common.base.Preconditions;
import com.huishi.auxc.view.GridViewTV;
import com.huishi.auxc.view.MarqueeText;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.epg.adapter.ChannelAdapter;
import app.epg.adapter.DateAdapter;
import app.epg.adapter.SetAdapter;
import api.ApiFactory;
import bean.BackHomeBean;
import time.TimeInfo;
import epg.DateGroupItem;
import epg.DateGroupList;
import device.DeviceUtil;
import app.download.UpdateDownloadPresenter;
import com.pelsatro.goddess.live.servers.HttpClient;
import app.callback.OnTimeListener;
import log.Logger;
import playurl.PlayUrlBuilder;
import com.pelsatro.goddess.R;
import util.TimeUtil;
import toast.ToastUtil;
import user.UserManager;

/**
 * Acts as both the UI and the BackTaskView for the presenter, so most state is in public fields
 * that listeners, handlers and callbacks read and write on the main thread.
 */
public class NewLoveBackMainActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener,
        BackTaskView {

    /**
     * what codes for mainHandler; MainHandler also reacts to the bare codes 2 (clock and progress
     * refresh every 1.5 s), 1003 (commit a pending seek), 1004 (show the loading layout in full
     * screen) and 1005 (enter full screen once prepared).
     */
    private static final int request_loading = 1;
    private static final int CLICK_PLAYED_BACK_DISPLAY_CHANNE_SHOW_ICON = 6;
    private static final int CLICK_PLAYED_FRONT_DISPLAY_CHANNE_SHOW_ICON = 7;
    private static final int HIDE_VIDEO_INFO_LAYOUT = 1000;
    private static final int HIDE_PLAY_PAUSE_ICON = 1001;
    private static final int AUTO_TO_HOME_ACTIVITY = 1002;
    private static final int PUSH_MSG = 65552;
    private static final int HIDE_PUSH_MARQUEE = 65554;

    /**
     * what codes for messageHandler; the CANTONESE and MANDARIN codes swap the channel list to
     * group index 1 or 2, and BACK_TIME_UPDATE reloads the day schedule for the Channel carried in
     * msg.obj.
     */
    private static final int REQUEST_TYPE_IP_ERROR = 10032;
    private static final int REQUEST_TYPE_CANTONESE_GROUP_UPDATE = 10034;
    private static final int REQUEST_TYPE_BACK_TIME_UPDATE = 10035;
    private static final int REQUEST_TYPE_CHANNEL_RIGHT_UPDATE = 10037;
    private static final int REQUEST_TYPE_CHANNEL_LEFT_UPDATE = 10038;
    private static final int REQUEST_TYPE_MANDARIN_GROUP_LEFTUPDATE = 10039;

    /**
     * Preference keys that playSet writes for the item now playing; exitFullScreen,
     * dateSelectedListener and programClickListener read them back, and clearPreferences wipes
     * them on create and destroy.
     */
    private static final String SP_FORSHOWTITLE = "forShowTitle";
    private static final String SP_CHANNELITLE = "ChannelTitle";
    private static final String SP_DATETITLE = "DateTitle";
    private static final String SP_POSITION = "ChannelPosition";

    /**
     * 0 after the group at index 1 was loaded, 1 after the group at index 2; the channel list's UP
     * handler uses it to restyle the matching tab.
     */
    public static int channelGroupType;
    public TextView dateText;
    public TextView infoText;
    public String livePlayUrl;
    public LinearLayout controlLayout;
    public MarqueeText headerMarquee;
    public int channelId;
    public RelativeLayout titleGroupLayout;
    public int comboId;
    public TextView cantoneseTab;
    public int groupId;
    public TextView mandarinTab;
    public UserBean userBean;
    public TextView nowPlayingText;
    public UserDataBean userDataBean;
    public ImageView placeholderImage;
    public AboutUs aboutUs;
    public ImageSelecter selectFrame;
    public PushBean pushBean;
    public TextView loadingText;
    public RelativeLayout downloadLayout;
    public RoundCornerProgressBar downloadProgressBar;
    public TextView downloadPercentText;
    public TextView versionInfoText;
    public List dateGroups;
    public TextView versionText;
    public List dateTitleList;
    public TextView channelNameText;
    public List programList;
    public TextView nowShowText;
    public GridViewTV dateGridView;
    public ListView channelListView;
    public Context context;
    public BackTaskCallback liveTaskManager;
    public ListView programListView;
    public BackTaskPresenter backTaskPresenter;
    public View focusedView;
    public IVideoView videoView;
    public FrameLayout videoContainer;
    public View selectedDateView;
    public FrameLayout playerLayout;
    public View lastDateView;
    public DateAdapter dateAdapter;
    public ChannelAdapter channelAdapter;
    public TextView speedText;
    public TextView durationText;
    public RelativeLayout seekContainer;
    public RelativeLayout loadingLayout;
    public RelativeLayout videoInfoLayout;
    public RelativeLayout controlBar;
    public SeekBar volumeSeekBar;
    public TextView titleTagText;
    public SeekBar seekBar;
    public TextView channelTag;
    public TextView totalTimeText;
    public TextView bufferText;
    public LinearLayout channelArea;
    public TextView hoursText;
    public TextView totalDurationText;
    public TextView positionText;
    public TextView seekTimeText;
    public TextView loadingLabel;
    public TextView playbackInfoText;
    public TextView pauseText;
    public AnimationDrawable loadingAnimation;
    public ImageView loadingIcon;
    public ImageView playPauseIcon;
    public String mac;
    public ImageView fullScreenIcon;
    public TextView dateLabelText;
    public TextView timeText;
    public MarqueeText channelMarquee;
    /**
     * Row index of the highlighted channel among the list's visible children, or -1; playSet saves
     * 0 in its place when it is -1.
     */
    public int channelPosition = -1;
    /**
     * Index of the selected date cell among the grid's children, recomputed on each move back into
     * the grid.
     */
    public int datePosition = -1;
    /**
     * Date index restored from SP_DATETITLE after leaving full screen; -1 means "follow the user's
     * selection", and both readers reset it to -1 after one use.
     */
    public int dateTitleIndex = -1;
    public SetAdapter programAdapter = null;
    public AsyncTask asyncTask = null;
    public List pendingList = new ArrayList<>();
    public BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    /**
     * Core and maximum size are both 7, so keep-alive has no effect and extra tasks wait in the
     * unbounded queue instead of starting new threads.
     */
    public ThreadPoolExecutor threadPool = new ThreadPoolExecutor(7, 7, 30L, TimeUnit.MINUTES, workQueue);
    public int titleIndex = 0;
    /**
     * Index inside playingList of the programme being played; completion advances it and
     * exitFullScreen scrolls the programme list back to it.
     */
    public int programIndex = -1;
    // the day's programmes that programIndex points into: the day played, not the day browsed
    public List playingList = null;
    /**
     * Index into dateGroups of the day whose programmes are listed; -1 until a schedule arrives.
     */
    public int dateGridPosition = -1;
    public View selectedChannelView = null;
    /**
     * When true, releasing a key on the channel list reloads that channel's schedule; it turns
     * false when focus returns from the date grid, so the channel is not reloaded just by coming
     * back.
     */
    public boolean channelListFocused = true;
    public boolean fullScreen = false;
    public String nowChannelName = null;
    public String nowShowName = null;
    public String playTime = null;
    public String currentUrl = null;
    public String lastVideoUrl = null;
    public long lastSeekTime = 0L;
    // false while a quick seek is pending
    public boolean seekFinished = true;
    public int selectedGroupIndex = -1;
    public boolean playing = false;
    /**
     * Set once the player reports prepared; message 1005 only enters full screen after this.
     */
    public boolean playerPrepared = false;
    /**
     * Quick-seek state: the first arrow press stores seekBase from the current position, later
     * presses add to seekDelta, and seekByOffset resets both flags.
     */
    public boolean firstSeek = true;
    public int seekDelta = 0;
    public int seekBase = 0;
    /**
     * Time and total received bytes at the last speed sample; speedRunnable divides the byte
     * difference by the time difference.
     */
    public long speedCheckTime = 0L;
    public long rxBytes = 0L;
    /**
     * Time of the last Back press outside full screen; a second press within 2000 ms closes the
     * activity.
     */
    public long lastBackPressTime = 0L;
    /**
     * Duration used when the video view reports -1; it starts at 0.
     */
    public long defaultDuration = 0L;
    public BackHomeBean channelRequest = null;
    public String filmId = "";
    public FipsBean channelTagText = null;
    public String installAppUrl = null;
    public List channelList = new ArrayList<>();
    public List channelGroupLists = new ArrayList<>();
    public Channel currentChannel = null;
    /**
     * Channel of the last item passed to playSet, used by exitFullScreen to reload that channel's
     * days if the user browsed elsewhere.
     */
    public Channel historyChannel = null;
    public boolean activityActive = true;
    /**
     * True until showBackBean first auto-plays; while true, each channel selection reloads its
     * schedule straight away.
     */
    public boolean firstLoad = true;
    /**
     * MainHandler keeps only a weak reference to this activity, so delayed messages do not keep it
     * alive after it finishes.
     */
    public Handler mainHandler = new MainHandler(this);

    /**
     * Tracks which programme row is highlighted, so the UP key can leave the list only from the
     * top row.
     */
    public AdapterView.OnItemSelectedListener programSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            selectedGroupIndex = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * A click in full screen only toggles play and pause. Otherwise it records the clicked index
     * in the list now shown, so completion steps through the same day.
     */
    public AdapterView.OnItemClickListener programClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Logger.e(fullScreen);
            if (fullScreen) {
                togglePlayPause();
                return;
            }
            programIndex = position;
            playingList = programList;
            SingleSet singleSet = (SingleSet) adapterView.getAdapter().getItem(position);
            if (singleSet == null) {
                return;
            }
            // SP_FORSHOWTITLE holds the film id that playSet last stored, so clicking the
            // programme already playing enlarges it instead of restarting it.
            String mFilmid = helperSharedPreferences.getStringSP(SP_FORSHOWTITLE, TVApplication.getAppContext());
            Logger.e("title=" + mFilmid);
            if (singleSet.getFilmId().equals(mFilmid)) {
                enterFullScreen();
                return;
            }
            showProgressBar();
            playSet(singleSet);
        }
    };

    public Handler speedHandler = new Handler();

    /**
     * Samples total device receive bytes every 1.5 s and writes the rate into three labels; it
     * reposts itself until onPause removes it.
     */
    public Runnable speedRunnable = new Runnable() {
        public long now = 0L;
        public long rxNow = 0L;
        public long speed = 0L;
        public String speedLabel = null;

        @Override
        public void run() {
            if (speedCheckTime != 0L && rxBytes != 0L) {
                now = System.currentTimeMillis();
                rxNow = TrafficStats.getTotalRxBytes();
                // If no time passed or no bytes arrived, the rate is not recomputed and the labels
                // keep their previous text.
                if (now - speedCheckTime != 0L && rxNow - rxBytes != 0L) {
                    // Bytes per millisecond, times 1000 for bytes per second, divided by 1024.
                    // Example: 3,072,000 bytes over 1500 ms gives 2048 per ms, then 2,048,000 per
                    // second, then 2000, which is over 1000, so the label becomes 2000/1024.0
                    // formatted as "1.95Mb/s".
                    speed = (rxNow - rxBytes) / (now - speedCheckTime) * 1000L / 1024L;
                    if (speed > 1000L) {
                        speedLabel = new DecimalFormat("#.##").format(speed / 1024.0) + "Mb/s";
                    } else {
                        speedLabel = speed + "Kb/s";
                    }
                }
            }
            speedText.setText(speedLabel);
            loadingLabel.setText(speedLabel);
            seekTimeText.setText(speedLabel);
            // The current sample becomes the baseline for the next run, whether or not a rate was
            // computed.
            rxBytes = rxNow;
            speedCheckTime = now;
            speedHandler.postDelayed(speedRunnable, 1500L);
        }
    };

    /**
     * Only attached in onPrepared. It ignores every event while a quick seek is pending
     * (seekFinished false), so the preview position is not replaced by buffering UI.
     */
    public MediaPlayer.OnInfoListener mediaInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Logger.d("seekPlayer:" + playing + ",ClickPlayer:" + seekFinished);
            if (seekFinished) {
                // On buffering start, playback counts as stalled. Pending hide messages are
                // dropped, and message 1004 shows the loading layout only if buffering lasts 3 s.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    playing = false;
                    mainHandler.removeMessages(HIDE_VIDEO_INFO_LAYOUT);
                    mainHandler.removeMessages(HIDE_PLAY_PAUSE_ICON);
                    mainHandler.removeMessages(1004);
                    // Re-queuing 1004 on each buffering start keeps a single 3 s timer, not one
                    // per event.
                    mainHandler.sendEmptyMessageDelayed(1004, 3000L);
                    showProgressBar();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mainHandler.removeMessages(1004);
                    hideProgressBar();
                    Logger.d("hideLoadProgressBar");
                    Logger.d("设置包裹进度条的Layout  loadGroupRelativeLayout隐藏");
                    Logger.d("结束缓冲");
                    if (mp.isPlaying()) {
                        playing = true;
                        mainHandler.removeMessages(HIDE_VIDEO_INFO_LAYOUT);
                        mainHandler.sendEmptyMessageDelayed(HIDE_VIDEO_INFO_LAYOUT, 5000L);
                    }
                } else {
                    Logger.d("1111hideLoadProgressBar");
                    hideProgressBar();
                    mainHandler.removeMessages(1004);
                    Logger.d("结束缓冲");
                    if (mp.isPlaying()) {
                        playing = true;
                        mainHandler.removeMessages(HIDE_VIDEO_INFO_LAYOUT);
                        mainHandler.sendEmptyMessageDelayed(HIDE_VIDEO_INFO_LAYOUT, 5000L);
                    }
                }
            }
            return false;
        }
    };

    /**
     * Prepare hides the spinner and starts the 10 s timer (message 1005) that enlarges the video
     * if the user does nothing.
     */
    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            hideProgressBar();
            Logger.d("hideLoadProgressBar");
            playerPrepared = true;
            nowPlayingText.setVisibility(View.GONE);
            mainHandler.removeMessages(AUTO_TO_HOME_ACTIVITY);
            mainHandler.sendEmptyMessageDelayed(AUTO_TO_HOME_ACTIVITY, 1000L);
            mainHandler.removeMessages(1005);
            mainHandler.sendEmptyMessageDelayed(1005, 10000L);
            // The info listener is attached only here, so buffering events before the first
            // prepare do not reach it.
            mediaPlayer.setOnInfoListener(mediaInfoListener);
        }
    };

    /**
     * Advances to the next programme of the day that was played, not the day being browsed. After
     * the last entry, or without a list, it leaves full screen.
     */
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            Logger.d("---播放结束--Complete");
            if (playingList != null) {
                // An item whose film id is null ends playback in the same way as having no list.
                if (((SingleSet) playingList.get(programIndex)).getFilmId() != null) {
                    // Example: with 5 programmes and programIndex 4, size-1 equals the index, so
                    // the view shrinks instead of reading past the end.
                    if (playingList.size() - 1 == programIndex) {
                        exitFullScreen();
                    } else {
                        showProgressBar();
                        Logger.d("发送信息更新当前播放的节目信息");
                        programIndex = programIndex + 1;
                        SingleSet singleSet = (SingleSet) playingList.get(programIndex);
                        nowPlayingText.setVisibility(View.VISIBLE);
                        nowPlayingText.setTextSize(TVApplication.getAppResources().getDimension(R.dimen.colorItemUpperN));
                        nowPlayingText.setText(getResources().getString(R.string.link_down_the_rest_of) + singleSet.getName());
                        Message msgs = new Message();
                        msgs.what = CLICK_PLAYED_FRONT_DISPLAY_CHANNE_SHOW_ICON;
                        msgs.obj = singleSet;
                        // The next item plays through message 7 after 3 s. MainHandler starts it
                        // only if the screen is still full, and otherwise only rewrites the info
                        // line.
                        mainHandler.sendMessageDelayed(msgs, 3000L);
                    }
                } else {
                    exitFullScreen();
                    hideProgressBar();
                    Logger.d("hideLoadProgressBar");
                }
            } else {
                exitFullScreen();
                hideProgressBar();
                Logger.d("hideLoadProgressBar");
            }
            Logger.d("-------------------");
        }
    };

    /**
     * Any playback error drops back to the small view so the lists can be used again.
     */
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger.d("----------OnErro-----------");
            if (fullScreen) {
                exitFullScreen();
            }
            return false;
        }
    };

    /**
     * Selecting a day shows its programmes. Right after leaving full screen, the saved day index
     * takes priority over the cell the grid reports.
     */
    public AdapterView.OnItemSelectedListener dateSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if (fullScreen) {
                return;
            }
            // The saved position is used once. Resetting it to -1 makes later selections follow
            // the user.
            if (dateTitleIndex != -1) {
                int mPosition = helperSharedPreferences.getIntegerSP(SP_DATETITLE, TVApplication.getAppContext());
                selectedDateView = adapterView.getChildAt(mPosition);
                dateGridPosition = mPosition;
                Logger.e("mPosition==" + mPosition);
            } else {
                selectedDateView = view;
                dateGridPosition = i;
                Logger.e("dateGridPosition=" + dateGridPosition);
            }
            dateTitleIndex = -1;
            // dateGridPosition must index dateGroups, which showBackBean filled in the same order
            // as the grid's titles.
            programList = ((DateGroupItem) dateGroups.get(dateGridPosition)).getPrograms();
            setProgramAdapter(programList);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Selection tracks the highlighted channel. Only before the first auto-play does it also load
     * the schedule, and later loads happen on key release.
     */
    public AdapterView.OnItemSelectedListener channelSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            if (!fullScreen) {
                // Drops a pending delayed reload from key release, so only the schedule of the
                // newly selected channel is requested.
                messageHandler.removeMessages(REQUEST_TYPE_BACK_TIME_UPDATE);
                titleIndex = position;
                focusedView = view;
                currentChannel = (Channel) channelList.get(position);
                if (firstLoad) {
                    comboId = currentChannel.getComboId();
                    groupId = currentChannel.getGroupId();
                    nowChannelName = currentChannel.getName();
                    Message msg = new Message();
                    msg.what = REQUEST_TYPE_BACK_TIME_UPDATE;
                    msg.obj = currentChannel;
                    messageHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Built with the looper of the thread that constructs the activity, so its messages run on the
     * UI thread with the views.
     */
    public final Handler messageHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_TYPE_IP_ERROR:
                    dismissDialog();
                    ToastUtil.show(getResources().getString(R.string.no_data), Toast.LENGTH_SHORT);
                    break;
                case REQUEST_TYPE_CANTONESE_GROUP_UPDATE:
                    // Group index 1 is used only when at least two groups exist; otherwise
                    // channelList stays as it was.
                    if (channelGroupLists.size() >= 2) {
                        channelList = ((ChannelGroup) channelGroupLists.get(1)).getList();
                    }
                    channelGroupType = 0;
                    Logger.d("-=-=-=-==-=--=-=-=channelList:" + channelGroupLists.size());
                    // An empty list leaves the previous adapter and any loading dialog in place.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (channelList.isEmpty()) {
                                return;
                            }
                            applyChannelList(channelList);
                        }
                    });
                    Logger.e("粤语频道=");
                    titleGroupLayout.setBackgroundResource(R.mipmap.ysdj);
                    cantoneseTab.setTextColor(Color.parseColor("#111111"));
                    mandarinTab.setTextColor(Color.WHITE);
                    mandarinTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.colorItemUpperK));
                    cantoneseTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.colorItemUpperN));
                    break;
                case REQUEST_TYPE_MANDARIN_GROUP_LEFTUPDATE:
                    // Needs at least three groups for index 2; with fewer, the current channels
                    // stay and only the tab styling changes.
                    if (channelGroupLists.size() >= 3) {
                        channelList = ((ChannelGroup) channelGroupLists.get(2)).getList();
                    }
                    channelGroupType = 1;
                    Logger.d("-=-=-=-==-=--=-=-=channelList:" + channelList);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (channelList.isEmpty()) {
                                return;
                            }
                            applyChannelList(channelList);
                        }
                    });
                    Logger.e("华语频道=");
                    titleGroupLayout.setBackgroundResource(R.mipmap.ysdj_selector);
                    mandarinTab.setTextColor(Color.parseColor("#111111"));
                    cantoneseTab.setTextColor(Color.WHITE);
                    mandarinTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.colorItemUpperN));
                    cantoneseTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.colorItemUpperK));
                    break;
                // Asks liveTaskManager for the time first, then requests that channel's schedule
                // by its id; the result is expected back through showBackBean.
                case REQUEST_TYPE_BACK_TIME_UPDATE:
                    if (msg.obj instanceof Channel) {
                        Logger.e("选中节目单的情况 加载时间数据 ");
                        final Channel channel = (Channel) msg.obj;
                        Logger.e("backHome=" + channel.getCId());
                        liveTaskManager.requestTime(new OnTimeListener() {
                            @Override
                            public void onTime(TimeInfo time) {
                                liveTaskManager.onItemLoaded(time, channel.getCId());
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    public boolean is24Hour = false;

    /**
     * Shows the spinner and its speed label only if they are hidden, then restarts the animation
     * if the drawable is animated.
     */
    private void showProgressBar() {
        Logger.e("显示进度条");
        if (loadingIcon.getVisibility() == View.GONE) {
            loadingIcon.setVisibility(View.VISIBLE);
            loadingLabel.setVisibility(View.VISIBLE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its positive button.
     */
    private void showBurnDialog(String msg) {
        new BurnDialog(context)
                .setText(R.string.tip)
                .setContentMessage(msg)
                .setPositiveButton(R.string.ok)
                .build()
                .setCancelable(false)
                .show();
    }

    /**
     * Only combos of type 2 are handled. It picks the combo's first fips entry, or the user's
     * global first entry when the combo has none, then requests that combo's channel groups.
     */
    private void loadComboData(final UserDataBean userDataBean) {
        Logger.d("-=-=-----=-=-=-=-=----=-userDataBean:" + userDataBean.toString());
        if (userDataBean.getComboType() == 2) {
            setUserDataBean(userDataBean);
            List<FipsBean> fips = userDataBean.getFips();
            Logger.d("-=---==-=--==-=getComboId:" + userDataBean.getComboId());
            if (fips != null && !fips.isEmpty()) {
                channelTagText = fips.get(0);
                Logger.e("套餐：fips");
            } else {
                // The global fallback assumes userBean has at least one fips entry.
                channelTagText = userBean.getFips().get(0);
                Logger.e("全局：fips");
            }
            // liveTaskManager must already be set through onResult before this runs.
            liveTaskManager.requestTime(new OnTimeListener() {
                @Override
                public void onTime(TimeInfo time) {
                    liveTaskManager.onItemUpdated(time, userDataBean.getComboId());
                }
            });
        }
    }

    /**
     * Types 0, 2 and 3 open a dialog, type 1 goes to the header marquee, and other types are
     * ignored.
     */
    private void handleMsgType(MsgTypeBean msgTypeBean) {
        if (msgTypeBean == null) {
            return;
        }
        switch (msgTypeBean.getType()) {
            case 0:
                showBurnDialog(msgTypeBean.getMsg());
                break;
            case 1:
                sendPushMessage(msgTypeBean);
                break;
            case 2:
                showBurnDialog(msgTypeBean.getMsg());
                break;
            case 3:
                showBurnDialog(msgTypeBean.getMsg());
                break;
        }
    }

    /**
     * Reads position and duration in milliseconds and rescales the seek bar to the duration,
     * replacing the 1000 maximum set in initViews.
     */
    private void updateProgressDisplay() {
        int currentPosition = (int) getCurrentPosition();
        int duration = (int) getDuration();
        totalDurationText.setText(TimeUtil.formatDuration(duration));
        seekBar.setMax(duration);
        seekBar.setProgress(currentPosition);
        updateSeekBar(duration, currentPosition);
    }

    /**
     * Each group switch creates a new adapter rather than updating the old one, then dismisses the
     * loading dialog.
     */
    private void applyChannelList(List channelList) {
        if (channelList == null) {
            return;
        }
        channelAdapter = new ChannelAdapter(context, channelList, -1);
        channelListView.setAdapter(channelAdapter);
        dismissDialog();
    }

    /**
     * Clears the groups first, because showConchGroup keeps only the first non-empty group list it
     * receives.
     */
    private void setUserDataList(UserBean userBean) {
        channelGroupLists = new ArrayList<>();
        if (userBean.getUserData() == null) {
            Logger.e("----------------->>获取节目列表失败！！！");
            return;
        }
        for (UserDataBean userDataList : userBean.getUserData()) {
            Logger.e("-=--=-=---=-===:" + userDataList.getComboName());
            loadComboData(userDataList);
        }
    }

    /**
     * Builds year-month-day with a 1-based month and no zero padding.
     */
    private String formatDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void updateClock() {
        String time = TimeUtil.currentTime();
        timeText.setText(time);
    }

    /**
     * Places the selector image over a view's on-screen rectangle, grown by marginx and marginy
     * and shifted up-left by the align margins.
     */
    private void showFocusFrame(View view, int resid, int marginx, int marginy, int alignMarginX, int alignMarginY) {
        selectFrame.resetFrame();
        if (view == null || selectFrame == null) {
            return;
        }
        if (selectFrame.getVisibility() == View.GONE) {
            selectFrame.setVisibility(View.VISIBLE);
        }
        selectFrame.setImageResource(resid);

        Rect viewRect = new Rect();
        view.getGlobalVisibleRect(viewRect);
        int vleft = viewRect.left;
        int vtop = viewRect.top;
        // Example with a view at left 100, top 50, right 500, bottom 350 and the video margins
        // 160, 160, 80, 80: width 560, height 460, left 20, top -30, so the frame sticks out 80 px
        // on every side.
        int frameWidth = viewRect.right - vleft + marginx;
        int frameHeight = viewRect.bottom - vtop + marginy;
        int leftMargin = vleft - alignMarginX;
        int topMargin = vtop - alignMarginY;

        selectFrame.setFrameBounds(leftMargin, topMargin, frameWidth, frameHeight);
        selectFrame.bringToFront();
        Logger.d("xPos = " + leftMargin + " yPos = " + topMargin + " setWidth = " + frameWidth + " setHeight = " + frameHeight);
    }

    /**
     * Mirrors showProgressBar: hides the spinner and its label if visible and stops the animation.
     */
    private void hideProgressBar() {
        Logger.e("隐藏进度条");
        Logger.e(loadingIcon.getVisibility());
        if (loadingIcon.getVisibility() == View.VISIBLE) {
            loadingIcon.setVisibility(View.GONE);
            loadingLabel.setVisibility(View.GONE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }

    /**
     * Wires selection and click listeners, player callbacks and the D-pad handlers that move focus
     * between title tabs, channels, dates, programmes and the video. Every key handler returns
     * false, so normal list navigation still runs after it.
     */
    private void bindListeners() {
        channelListView.setOnItemSelectedListener(channelSelectedListener);
        dateGridView.setOnItemSelectedListener(dateSelectedListener);
        programListView.setOnItemClickListener(programClickListener);
        programListView.setOnItemSelectedListener(programSelectedListener);
        videoContainer.setOnClickListener(this);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnPreparedListener(preparedListener);

        // On the group tabs, LEFT and RIGHT switch channel groups and DOWN gives focus to the
        // channel list. The change is posted, so the tab loses focus after this key event ends.
        titleGroupLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        Logger.e("按右加载华语频道的数据");
                        messageHandler.sendEmptyMessage(REQUEST_TYPE_MANDARIN_GROUP_LEFTUPDATE);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        channelListView.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.e(" titleGroupRelativeLayout 按下 取消titleGroupRelativeLayout的焦点,设置channelListView有焦点");
                                titleGroupLayout.setFocusable(false);
                                setViewFocus(channelListView, true);
                            }
                        });
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        Logger.e("按左加载粤语频道的数据");
                        messageHandler.sendEmptyMessage(REQUEST_TYPE_CANTONESE_GROUP_UPDATE);
                    }
                }
                return false;
            }
        });

        channelListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (fullScreen) {
                    return false;
                }
                switch (keyEvent.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        // RIGHT dims the chosen channel row and moves focus into the date grid. It
                        // does so only when the selected row is still among the visible children.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            selectedChannelView = focusedView;
                            channelPosition = channelListView.indexOfChild(selectedChannelView);
                            Logger.e("按右设置时间的Gridview有焦点channelPosition=" + channelPosition);
                            if (channelPosition != -1) {
                                ((ViewGroup) channelListView.getChildAt(channelPosition))
                                        .setBackgroundResource(R.color.background_cancel);
                                setViewFocus(channelListView, false);
                                channelListView.setNextFocusRightId(R.id.gridView1);
                                setViewFocus(dateGridView, true);
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            Logger.e("channelListView 按下");
                            channelListFocused = true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && titleIndex == 0) {
                            titleGroupLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    channelListFocused = true;
                                    Logger.e("按上设置粤语/华语的Layout有焦点 取消channelListView的焦点");
                                    channelListView.setFocusable(false);
                                    setViewFocus(titleGroupLayout, true);
                                    switch (channelGroupType) {
                                        case 0:
                                            titleGroupLayout.setBackgroundResource(R.mipmap.ysdj);
                                            cantoneseTab.setTextColor(Color.parseColor("#111111"));
                                            mandarinTab.setTextColor(Color.WHITE);
                                            cantoneseTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                                    getResources().getDimension(R.dimen.colorItemUpperN));
                                            mandarinTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                                    getResources().getDimension(R.dimen.colorItemUpperK));
                                            break;
                                        case 1:
                                            titleGroupLayout.setBackgroundResource(R.mipmap.ysdj_selector);
                                            mandarinTab.setTextColor(Color.parseColor("#111111"));
                                            cantoneseTab.setTextColor(Color.WHITE);
                                            mandarinTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                                    getResources().getDimension(R.dimen.colorItemUpperN));
                                            cantoneseTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                                    getResources().getDimension(R.dimen.colorItemUpperK));
                                            break;
                                    }
                                }
                            });
                        }
                        break;
                    // Release on a channel reloads its schedule after 100 ms, once the selection
                    // from the key press has updated currentChannel.
                    case KeyEvent.ACTION_UP:
                        if (currentChannel == null) {
                            return true;
                        }
                        if (channelListFocused) {
                            Logger.e("TITLEINDEX=0 home=" + currentChannel.getName().toString());
                            comboId = currentChannel.getComboId();
                            groupId = currentChannel.getGroupId();
                            nowChannelName = currentChannel.getName();
                            Message msg = new Message();
                            msg.what = REQUEST_TYPE_BACK_TIME_UPDATE;
                            msg.obj = currentChannel;
                            messageHandler.sendMessageDelayed(msg, 100L);
                        }
                        break;
                }
                return false;
            }
        });

        // The date grid ignores RIGHT, so the grid itself moves between days.
        dateGridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (!fullScreen && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // DOWN marks the current day cell and moves focus to the programmes. It works
                    // only after a schedule set dateGridPosition.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        Logger.e("dateGridView 按下");
                        if (dateGridPosition != -1) {
                            Logger.e(dateGridPosition);
                            TextView tView = (TextView) dateGridView.getChildAt(dateGridPosition)
                                    .findViewById(R.id.item_tv);
                            dateGridView.setFocusable(false);
                            Logger.e("设置节目列表有焦点");
                            setViewFocus(programListView, true);
                            tView.setBackgroundResource(R.mipmap.date_background);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        Logger.e("按上设置小的播放界面有焦点");
                        setViewFocus(videoContainer, true);
                        dateGridView.setFocusable(false);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        Logger.e("dateGridView 按左==" + dateGridPosition);
                        if (dateGridPosition == 0) {
                            setViewFocus(channelListView, true);
                            setViewFocus(dateGridView, false);
                            channelListFocused = false;
                            channelPosition = channelListView.indexOfChild(selectedChannelView);
                            Logger.e("设置节目单有焦点,取消时间GridView的焦点channelPosition==" + channelPosition);
                            if (channelPosition != -1) {
                                ((ViewGroup) channelListView.getChildAt(channelPosition))
                                        .setBackgroundResource(R.drawable.background_selector);
                            }
                        }
                    }
                }
                return false;
            }
        });

        programListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (!fullScreen && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // RIGHT moves back to the grid and selects the next day, and the cell that was
                    // active before gets the plain background.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        Logger.e("按右设置时间的GridView 有焦点");
                        setViewFocus(dateGridView, true);
                        dateGridView.setSelection(dateGridPosition + 1);
                        programListView.setFocusable(false);
                        if (selectedDateView == null) {
                            datePosition = dateGridPosition;
                        } else {
                            datePosition = dateGridView.indexOfChild(selectedDateView);
                        }
                        if (datePosition != -1) {
                            ((TextView) dateGridView.getChildAt(datePosition).findViewById(R.id.item_tv))
                                    .setBackgroundResource(R.drawable.background);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        Logger.e("programListView 按下");
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // UP returns to the grid only from the top programme row, tracked by
                        // programSelectedListener.
                        if (selectedGroupIndex == 0) {
                            setViewFocus(programListView, false);
                            setViewFocus(dateGridView, true);
                            if (selectedDateView == null) {
                                datePosition = dateGridPosition;
                            } else {
                                datePosition = dateGridView.indexOfChild(selectedDateView);
                            }
                            Logger.e("按上设置时间的GridView的有焦点datePosition==" + datePosition);
                            if (datePosition != -1) {
                                ((TextView) dateGridView.getChildAt(datePosition).findViewById(R.id.item_tv))
                                        .setBackgroundResource(R.drawable.background);
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        setViewFocus(programListView, false);
                        setViewFocus(dateGridView, true);
                        if (selectedDateView == null) {
                            datePosition = dateGridPosition;
                        } else {
                            datePosition = dateGridView.indexOfChild(selectedDateView);
                        }
                        Logger.e("按上设置时间的GridView的有焦点datePosition==" + datePosition);
                        if (datePosition != -1) {
                            ((TextView) dateGridView.getChildAt(datePosition).findViewById(R.id.item_tv))
                                    .setBackgroundResource(R.drawable.background);
                        }
                    }
                }
                return false;
            }
        });

        // The small video box sends DOWN to the date grid and LEFT to the channel list, and
        // restores the background of the chosen channel row.
        videoContainer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        Logger.e("vvGroupV按右");
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        Logger.e(" vvGroupV 按下 取消vvGroupV的焦点,设置dateGridView有焦点");
                        videoContainer.setFocusable(false);
                        setViewFocus(dateGridView, true);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        Logger.e("vvGroupV按上");
                        setViewFocus(videoContainer, true);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        Logger.e(" vvGroupV 按左 取消vvGroupV的焦点,设置channelListView有焦点");
                        videoContainer.setFocusable(false);
                        setViewFocus(channelListView, true);
                        channelPosition = channelListView.indexOfChild(selectedChannelView);
                        if (channelPosition != -1) {
                            ((ViewGroup) channelListView.getChildAt(channelPosition))
                                    .setBackgroundResource(R.drawable.background_selector);
                        }
                    }
                }
                return false;
            }
        });
        titleGroupLayout.setOnFocusChangeListener(this);
        videoContainer.setOnFocusChangeListener(this);
    }

    /**
     * Order matters here: the presenter must exist before setUserDataList asks it for combo data.
     * The push and install extras are then handled, and the clock and speed monitor start.
     */
    private void initData() {
        backTaskPresenter = new BackTaskPresenter(ApiFactory.create(getApplicationContext()), this);
        setUserDataList(userBean);
        onPushResult(pushBean);
        if (installAppUrl != null) {
            Logger.e("installApp=" + installAppUrl);
            new ApkInstallThread(installAppUrl).start();
        }
        startSpeedMonitor();
        updateHeaderInfo();
        // An empty film id means no programme is marked as playing yet, so the first click always
        // starts playback.
        helperSharedPreferences.setStringSP(SP_FORSHOWTITLE, "", TVApplication.getAppContext());
    }

    /**
     * Looks up every view and fixes the seek and volume bars at 1000 steps. It then starts in the
     * small layout and gives the video box focus after 3 s.
     */
    private void initViews() {
        channelMarquee = (MarqueeText) findViewById(R.id.activity_main_top_marqueetext);
        downloadLayout = (RelativeLayout) findViewById(R.id.updatingLayout);
        downloadProgressBar = (RoundCornerProgressBar) findViewById(R.id.downloadProgress);
        downloadPercentText = (TextView) findViewById(R.id.downloadPercent);
        speedText = (TextView) findViewById(R.id.source_speed);
        dateLabelText = (TextView) findViewById(R.id.dateText);
        channelArea = (LinearLayout) findViewById(R.id.channel_area);
        loadingText = (TextView) findViewById(R.id.activity_main_top_video_net_speed_textview);
        loadingText.setVisibility(View.GONE);
        versionInfoText = (TextView) findViewById(R.id.user_name_textview);
        selectFrame = (ImageSelecter) findViewById(R.id.channel_selectframe);
        nowPlayingText = (TextView) findViewById(R.id.now_shows);
        placeholderImage = (ImageView) findViewById(R.id.no_video_signal);
        cantoneseTab = (TextView) findViewById(R.id.cantoneseTab);
        mandarinTab = (TextView) findViewById(R.id.mandarinTab);
        titleGroupLayout = (RelativeLayout) findViewById(R.id.titleGroup);
        controlBar = (RelativeLayout) findViewById(R.id.video_control_layout);
        infoText = (TextView) findViewById(R.id.video_info);
        playerLayout = (FrameLayout) findViewById(R.id.vv);
        pauseText = (TextView) findViewById(R.id.pause_textview);
        videoInfoLayout = (RelativeLayout) findViewById(R.id.video_info_layout);
        loadingLabel = (TextView) findViewById(R.id.loading_textviews);
        loadingIcon = (ImageView) findViewById(R.id.loadingIcons);
        // The loading icon's drawable must be an AnimationDrawable, or this cast fails.
        loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
        controlLayout = (LinearLayout) findViewById(R.id.controlView);
        headerMarquee = (MarqueeText) findViewById(R.id.video_info_content_textview);
        fullScreenIcon = (ImageView) findViewById(R.id.fullScreenIcon);
        timeText = (TextView) findViewById(R.id.programme_info_time);
        dateText = (TextView) findViewById(R.id.programme_info_date);
        playPauseIcon = (ImageView) findViewById(R.id.playPauseIcon);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        totalDurationText = (TextView) findViewById(R.id.totalDuration);
        positionText = (TextView) findViewById(R.id.currentTime);
        seekTimeText = (TextView) findViewById(R.id.now_show_net_speed_textview);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setMax(1000);
        playbackInfoText = (TextView) findViewById(R.id.now_play_show_info_text);
        seekContainer = (RelativeLayout) findViewById(R.id.seek_container);
        hoursText = (TextView) findViewById(R.id.parogramme_info_exit_textview);
        volumeSeekBar = (SeekBar) findViewById(R.id.volume_seekBar);
        volumeSeekBar.setMax(1000);
        totalTimeText = (TextView) findViewById(R.id.duration_time);
        bufferText = (TextView) findViewById(R.id.current_time);
        durationText = (TextView) findViewById(R.id.control_date_text);
        videoContainer = (FrameLayout) findViewById(R.id.video_layout);
        videoView = (IVideoView) findViewById(R.id.video_view);
        versionText = (TextView) findViewById(R.id.tv_version_info);
        channelNameText = (TextView) findViewById(R.id.managerTextView);
        nowShowText = (TextView) findViewById(R.id.pauseText);
        videoContainer.setBackgroundResource(R.drawable.video_background);
        speedText.setVisibility(View.GONE);

        dateGridView = (GridViewTV) findViewById(R.id.gridView1);

        // Shows the installed version name next to a label; if the package lookup fails, the stack
        // trace is printed and the label stays unset.
        try {
            PackageInfo packageInfo = TVApplication.getAppContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            versionText.setText(getString(R.string.ip_broadcasting_antenna) + " V" + versionName);
            Logger.e("versionName=" + versionName + "versioncode=" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        channelListView = (ListView) findViewById(R.id.activity_love_back_main_left_menu_listveiw_id);
        programListView = (ListView) findViewById(R.id.list);
        titleTagText = (TextView) findViewById(R.id.activity_love_back_main_top_title_textview_id);
        channelTag = (TextView) findViewById(R.id.text_fans_count);

        // Calling exitFullScreen here sets the small-screen layout; historyChannel is still null,
        // so no schedule reload happens.
        exitFullScreen();
        videoContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                setViewFocus(videoContainer, true);
            }
        }, 3000L);

        mac = DeviceUtil.getMac();
        Logger.e("mac=" + mac);
    }

    /**
     * Pushes the text to the header marquee through mainHandler, which later hides it.
     */
    private void sendPushMessage(MsgTypeBean msgTypeBean) {
        Logger.e("--------msgTypeBean-------");
        Message message = new Message();
        message.what = PUSH_MSG;
        message.obj = msgTypeBean.getMsg();
        mainHandler.sendMessage(message);
    }

    /**
     * Acts only on a non-null code. For "1301" and "1302" it only logs, and for "1303" or a "2000"
     * reply with no user data it shows the recharge dialog.
     */
    private void onUserDataResult(UserBean userBean) {
        if (userBean != null) {
            Logger.e("-------------" + userBean.toString());
            if (userBean.getCode() != null) {
                if (userBean.getCode().equals("1301")) {
                    Logger.e("用户数据获取错误");
                    return;
                }
                if (userBean.getCode().equals("1302")) {
                    Logger.e("设备令牌错误");
                    return;
                }
                if (userBean.getCode().equals("1303")) {
                    showRechargeDialog(TVApplication.getAppContext(), 0);
                    return;
                }
                if (userBean.getCode().equals("2000")) {
                    Logger.e("-------------获取成功");
                    List userData = userBean.getUserData();
                    if (userData.size() == 0) {
                        showRechargeDialog(TVApplication.getAppContext(), 0);
                        return;
                    }
                    Logger.e("userDate=" + ((UserDataBean) userData.get(0)).getComboType());
                    Logger.e("UserTime=" + ((UserDataBean) userBean.getUserData().get(0)).getUserDay());
                    // Only a "2000" reply with user data is stored in UserManager.
                    UserManager.getInstance().setUserBean(userBean);
                }
            }
        }
    }

    /**
     * Pausing keeps the controls visible and shows the loading layout at once through 1004, with
     * no auto-hide. Resuming hides the overlay after 5 s and the icon after 2 s.
     */
    private void togglePlayPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            controlBar.setVisibility(View.VISIBLE);
            playPauseIcon.setVisibility(View.VISIBLE);
            playPauseIcon.setImageResource(R.mipmap.pause_icon_selector);
            mainHandler.removeMessages(HIDE_VIDEO_INFO_LAYOUT);
            mainHandler.sendEmptyMessage(1004);
            System.out.println("---------暂停-----------");
            return;
        }
        System.out.println("---------播放-----------");
        videoView.start();
        controlBar.setVisibility(View.VISIBLE);
        playPauseIcon.setVisibility(View.VISIBLE);
        playPauseIcon.setImageResource(R.mipmap.play_icon_selector);
        mainHandler.removeMessages(HIDE_VIDEO_INFO_LAYOUT);
        mainHandler.sendEmptyMessageDelayed(HIDE_VIDEO_INFO_LAYOUT, 5000L);
        mainHandler.removeMessages(HIDE_PLAY_PAUSE_ICON);
        mainHandler.sendEmptyMessageDelayed(HIDE_PLAY_PAUSE_ICON, 2000L);
    }

    /**
     * Writes the position text; the seek bar's own progress is set by the callers.
     */
    private void updateSeekBar(int duration, int currentPosition) {
        positionText.setText(TimeUtil.formatDuration(currentPosition));
        int progress = seekBar.getProgress();
        if (duration > 0) {
            seekBar.getX();
            seekBar.getWidth();
            int percent = progress * 100 / duration;
        }
    }

    /**
     * Stretches the video container to fill its parent, enlarges the loading icon and hides the
     * side panels. It also sets fullScreen, which every key and selection handler checks.
     */
    private void enterFullScreen() {
        Logger.e("scaleVideoLayoutLarge 设置播放器全屏");
        selectFrame.setVisibility(View.GONE);
        fullScreen = true;
        playing = true;
        programListView.setFocusable(false);
        Resources resources = TVApplication.getAppResources();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoContainer.setLayoutParams(layoutParams);
        videoContainer.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams loadingIconParams = new RelativeLayout.LayoutParams(
                (int) resources.getDimension(R.dimen.loading_icon_full),
                (int) resources.getDimension(R.dimen.loading_icon_full));
        loadingIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loadingIconParams.addRule(RelativeLayout.ALIGN_TOP);
        loadingIcon.setLayoutParams(loadingIconParams);

        videoView.setFocusable(true);
        videoView.setFocusableInTouchMode(true);
        if (!videoView.isPlaying()) {
            videoContainer.post(new Runnable() {
                @Override
                public void run() {
                    Logger.e("mVideoView.isPlaying()=" + videoView.isPlaying());
                    videoView.isPlaying();
                }
            });
        }
        // INVISIBLE rather than GONE keeps the panels' layout space, so the list positions survive
        // the round trip.
        channelArea.setVisibility(View.INVISIBLE);
        playerLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores the small box and the lists, then restores the saved channel, day and programme
     * selection. If the user browsed to another channel, it reloads the schedule of the channel
     * that was played.
     */
    private void exitFullScreen() {
        fullScreen = false;
        Resources resources = TVApplication.getAppResources();
        int width = (int) resources.getDimension(R.dimen.episode_width);
        int height = (int) resources.getDimension(R.dimen.episode_height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.setMargins((int) resources.getDimension(R.dimen.episode_width_margin_left),
                (int) resources.getDimension(R.dimen.episode_height_margin_top), 0, 0);
        videoContainer.setLayoutParams(layoutParams);

        if (!videoView.isPlaying()) {
            videoContainer.post(new Runnable() {
                @Override
                public void run() {
                    Logger.e("mVideoView.isPlaying()=" + videoView.isPlaying());
                    videoView.isPlaying();
                }
            });
        }

        RelativeLayout.LayoutParams loadingIconParams = new RelativeLayout.LayoutParams(
                (int) resources.getDimension(R.dimen.loading_icon),
                (int) resources.getDimension(R.dimen.loading_icon));
        loadingIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loadingIconParams.addRule(RelativeLayout.ALIGN_TOP);
        loadingIcon.setLayoutParams(loadingIconParams);
        channelArea.setVisibility(View.VISIBLE);
        playerLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
        if (dateAdapter != null) {
            dateAdapter.notifyDataSetChanged();
        }

        // The selection is restored from what playSet saved, not from fields that browsing may
        // have changed.
        int integerSP = helperSharedPreferences.getIntegerSP(SP_POSITION, TVApplication.getAppContext());
        channelListView.setSelection(integerSP);
        // The saved day is kept here so the next dateSelectedListener call or showBackBean uses
        // the day that was played.
        dateTitleIndex = helperSharedPreferences.getIntegerSP(SP_DATETITLE, TVApplication.getAppContext());
        setViewFocus(programListView, true);
        // The 1 s delay gives the list time to get focus and lay out before it scrolls to the item
        // that was playing.
        programListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                programListView.setSelection(programIndex);
            }
        }, 1000L);

        if (historyChannel != null) {
            int integerSP1 = helperSharedPreferences.getIntegerSP(SP_CHANNELITLE, TVApplication.getAppContext());
            Logger.e("channelId =" + integerSP1 + ",historyChannel.getId()=" + historyChannel.getCId());
            selectedDateView = lastDateView;
            Logger.e("按上设置时间的GridView的有焦点datePosition==" + dateGridPosition
                    + ",historyDateTitleItemV=" + lastDateView);
            // If the channel played is still current, the saved day is dropped and nothing
            // reloads. Otherwise, after the first load, currentChannel switches back and its days
            // are requested again.
            if (integerSP1 == currentChannel.getCId()) {
                dateTitleIndex = -1;
                return;
            }
            // reload the date data of the channel played last
            if (!firstLoad) {
                currentChannel = historyChannel;
                comboId = currentChannel.getComboId();
                groupId = currentChannel.getGroupId();
                nowChannelName = currentChannel.getName();
                Message msg = new Message();
                msg.what = REQUEST_TYPE_BACK_TIME_UPDATE;
                msg.obj = currentChannel;
                messageHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Each arrow press in full screen adds delta to a running offset from the position at the
     * first press. It updates the bar at once and holds the real seek until 2 s after the last
     * press.
     */
    private void seekRelative(int delta) {
        seekFinished = false;
        playing = false;
        mainHandler.removeMessages(HIDE_VIDEO_INFO_LAYOUT);
        mainHandler.sendEmptyMessage(1004);
        // Example: at 60,000 ms, three RIGHT presses give seekBase 60,000 and seekDelta 39,000, so
        // the bar shows 99,000 while the video keeps playing.
        if (firstSeek) {
            seekBase = (int) getCurrentPosition();
            firstSeek = false;
        }
        seekDelta += delta;
        int seekPosition = seekBase + seekDelta;
        int duration = (int) getDuration();
        seekBar.setMax(duration);
        seekBar.setProgress(seekPosition);
        updateSeekBar(duration, seekPosition);
        mainHandler.removeMessages(HIDE_VIDEO_INFO_LAYOUT);
        // Stops the 1.5 s refresh loop so it does not overwrite the previewed position;
        // seekByOffset restarts it.
        mainHandler.removeMessages(2);
        mainHandler.removeMessages(1003);
        mainHandler.sendEmptyMessageDelayed(1003, 2000L);
    }

    /**
     * Commits the pending seek to seekBase plus offset and re-enables info handling. It then
     * resets the state, so the next press starts from the new position.
     */
    private void seekByOffset(int offset) {
        int seekPosition = seekBase + offset;
        Logger.e("seek:" + seekPosition + ",getCurrent:" + getCurrentPosition()
                + ",mVideoView.getDuration:" + videoView.getDuration()
                + ",getBufferPercentage:" + videoView.getBufferPercentage());
        showProgressBar();
        videoView.seekTo(seekPosition);
        // seekFinished turns true before the player reports buffering, so buffering from this seek
        // shows the spinner.
        seekFinished = true;
        if (!videoView.isPlaying()) {
            Logger.e("暂停");
            hideProgressBar();
            Logger.e("hideLoadProgressBar");
            playing = true;
            playPauseIcon.setImageResource(R.mipmap.pause_icon_selector);
            mainHandler.removeMessages(HIDE_VIDEO_INFO_LAYOUT);
            mainHandler.sendEmptyMessageDelayed(HIDE_VIDEO_INFO_LAYOUT, 5000L);
            mainHandler.removeMessages(HIDE_PLAY_PAUSE_ICON);
        } else {
            mainHandler.removeMessages(HIDE_PLAY_PAUSE_ICON);
            mainHandler.sendEmptyMessageDelayed(HIDE_PLAY_PAUSE_ICON, 2000L);
        }
        mainHandler.removeMessages(HIDE_VIDEO_INFO_LAYOUT);
        mainHandler.sendEmptyMessageDelayed(HIDE_VIDEO_INFO_LAYOUT, 5000L);
        updateProgressDisplay();
        firstSeek = true;
        // Restarts the message-2 loop that refreshes the clock and progress every 1.5 s.
        mainHandler.sendEmptyMessage(2);
        seekDelta = 0;
    }

    private void setDateGridAdapter(List pakageList) {
        dateAdapter = new DateAdapter(pakageList, currentChannel);
        dateGridView.setAdapter(dateAdapter);
    }

    /**
     * An empty list still gets an adapter over a new empty list, which clears the previous day's
     * items.
     */
    private void setProgramAdapter(List programList) {
        if (programList.size() > 0) {
            programAdapter = new SetAdapter(programList);
            programListView.setAdapter(programAdapter);
            return;
        }
        programAdapter = new SetAdapter(new ArrayList<>());
        programListView.setAdapter(programAdapter);
    }

    public final void loadPlayUrl() {
        fetchPlayUrl(livePlayUrl);
    }

    /**
     * Sets the resolved stream as the video path and starts it straight away; readiness is
     * reported later through preparedListener.
     */
    public final void playVideoPath(String url) {
        Logger.e(url);
        videoView.setVideoPath(url);
        videoView.start();
        Logger.e("current:" + lastSeekTime);
    }

    /**
     * Takes the first sample before the runnable's first run, so its first rate uses a real
     * baseline.
     */
    public void startSpeedMonitor() {
        rxBytes = TrafficStats.getTotalRxBytes();
        speedCheckTime = System.currentTimeMillis();
        speedHandler.postDelayed(speedRunnable, 1500L);
    }

    public void updateHeaderInfo() {
        timeText.setText(formatTime());
        dateText.setText(formatDate());
    }

    /**
     * The presenter hands back its BackTaskCallback here; every schedule and group request goes
     * through it.
     */
    @Override
    public void onResult(Object object) {
        setLiveTaskManager((BackTaskCallback) object);
    }

    @Override
    public void searchVoice(String voiceText) {
        gotoLogin(voiceText);
    }

    public final void clearPreferences() {
        helperSharedPreferences.clearSharedPreferences(SP_FORSHOWTITLE, TVApplication.getAppContext());
        helperSharedPreferences.clearSharedPreferences(SP_CHANNELITLE, TVApplication.getAppContext());
        helperSharedPreferences.clearSharedPreferences(SP_DATETITLE, TVApplication.getAppContext());
        helperSharedPreferences.clearSharedPreferences(SP_POSITION, TVApplication.getAppContext());
    }

    /**
     * Builds the request URL from the device MAC, film id, combo id and channel id, then resolves
     * it off the UI thread; groudId is only logged.
     */
    public final void requestPlayback(String filmId, int comboId, int groudId, int tempID) {
        Logger.e("调用Fcvs");
        Logger.e("mFilmid" + this.filmId + ",comboId" + this.comboId + ",channelGroudId=" + groudId + ",id=" + tempID);
        String deviceMac = DeviceUtil.getMac();
        livePlayUrl = new PlayUrlBuilder().build(deviceMac, filmId, comboId, 100, tempID);
        loadPlayUrl();
    }

    public final void requestCurrentPlayback() {
        requestPlayback(filmId, comboId, groupId, channelId);
    }

    /**
     * request() runs the HTTP GET that returns the play address as text, and onResponse plays it;
     * a null reply only logs a warning.
     */
    public final void fetchPlayUrl(final String playUrl) {
        NetworkTask.execute(new NetworkCallback() {
            @Override
            public void onResponse(Object o) {
                handleResult((String) o);
            }

            @Override
            public String request() {
                return new HttpClient().get(playUrl);
            }

            public void handleResult(String url) {
                if (url != null) {
                    Logger.d("获取播放地址成功");
                    playVideoPath(url);
                    return;
                }
                Logger.w("获取播放地址失败");
            }
        });
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * Falls back to defaultDuration when the view reports -1, so seek bar maths does not use a
     * negative maximum.
     */
    public long getDuration() {
        return videoView.getDuration() == -1 ? defaultDuration : videoView.getDuration();
    }

    /**
     * Builds hh:mm plus an Am or Pm suffix from the calendar's AM_PM field. In 12-hour mode only
     * hours above 12 are reduced: 15:07 gives "03:07 Pm", 12:30 stays "12:30 Pm", and 00:05 gives
     * "00:05 Am". In 24-hour mode 15:07 gives "15:07 Pm".
     */
    public String formatTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        is24Hour = DateFormat.is24HourFormat(this);
        if (!is24Hour && hour > 12) {
            hour -= 12;
        }

        String hourString;
        if (hour >= 10) {
            hourString = "" + Integer.toString(hour);
        } else {
            hourString = "0" + Integer.toString(hour);
        }
        hourString += ":";

        if (minute >= 10) {
            hourString += Integer.toString(minute);
        } else {
            hourString += "0" + Integer.toString(minute);
        }

        if (calendar.get(Calendar.AM_PM) == 0) {
            return hourString + " Am";
        }
        return hourString + " Pm";
    }

    /**
     * Receives a channel's days, reverses their order, and fills the date grid with their titles.
     * It then lists the saved or first day's programmes and auto-plays the first programme on
     * first load.
     */
    @Override
    public void showBackBean(DateGroupList dateGroupList) {
        if (dateGroupList != null) {
            dateTitleList = new ArrayList<>();
            List list = dateGroupList.getList();
            dateGroups = list;
            if (list != null) {
                // Grid titles and dateGroups are built from the same reversed list, so grid index
                // i matches dateGroups.get(i).
                Collections.reverse(list);
                for (int i = 0; dateGroups.size() > i; i++) {
                    dateTitleList.add(((DateGroupItem) dateGroups.get(i)).getDate());
                }
                setDateGridAdapter(dateTitleList);
                // A non-negative dateTitleIndex, saved by exitFullScreen, picks the day that was
                // played instead of day 0.
                if (dateTitleIndex != -1) {
                    programList = ((DateGroupItem) dateGroups.get(dateTitleIndex)).getPrograms();
                    dateGridPosition = dateTitleIndex;
                } else {
                    programList = ((DateGroupItem) dateGroups.get(0)).getPrograms();
                    dateGridPosition = 0;
                }
                if (programList != null) {
                    setProgramAdapter(programList);
                    // Auto-play happens once: firstLoad turns false here and the first channel's
                    // first programme becomes the playing list.
                    if (titleIndex == 0 && firstLoad) {
                        firstLoad = false;
                        programIndex = 0;
                        playingList = programList;
                        playSet((SingleSet) programList.get(0));
                    }
                }
            }
        }
    }

    @Override
    public boolean isActive() {
        return activityActive;
    }

    /**
     * Starts playing one programme. Needs currentChannel and programAdapter set, and programIndex
     * pointing at the item in playingList.
     */
    public final void playSet(SingleSet singleSet) {
        if (!videoView.isShown()) {
            Logger.e("mVideoView.isShown()=" + videoView.isShown());
            videoView.setVisibility(View.VISIBLE);
            placeholderImage.setVisibility(View.GONE);
            placeholderImage.setVisibility(View.GONE);
            videoInfoLayout.setVisibility(View.VISIBLE);
        }
        // These saved values are what exitFullScreen and the click-to-enlarge check rely on; -1
        // positions are saved as 0.
        helperSharedPreferences.setStringSP(SP_FORSHOWTITLE, singleSet.getFilmId(), TVApplication.getAppContext());
        helperSharedPreferences.setIntegerSP(SP_CHANNELITLE, currentChannel.getCId(), TVApplication.getAppContext());
        int setPositionSP = channelPosition == -1 ? 0 : channelPosition;
        helperSharedPreferences.setIntegerSP(SP_POSITION, setPositionSP, TVApplication.getAppContext());
        int integerSP = dateGridPosition == -1 ? 0 : dateGridPosition;
        helperSharedPreferences.setIntegerSP(SP_DATETITLE, integerSP, TVApplication.getAppContext());
        // Remembers the channel and day cell of this play, so exitFullScreen can return to them
        // after browsing.
        historyChannel = currentChannel;
        lastDateView = selectedDateView;

        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
        if (dateAdapter != null) {
            dateAdapter.notifyDataSetChanged();
        }
        // Highlights the playing row before the URL is fetched.
        programAdapter.setSelectedIndex(programIndex);
        programAdapter.notifyDataSetChanged();

        showProgressBar();

        Logger.e("nowChannel=" + nowChannelName);
        Logger.e("nowShow=" + nowShowName);
        titleTagText.setVisibility(View.VISIBLE);
        channelTag.setVisibility(View.VISIBLE);
        nowShowName = singleSet.getName();
        nowShowText.setText(nowShowName);
        channelNameText.setText(nowChannelName);
        filmId = singleSet.getFilmId();
        channelId = singleSet.getChannelId();
        // filmId and channelId must be assigned before this call, since requestCurrentPlayback
        // reads the fields.
        requestCurrentPlayback();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.video_layout) {
            enterFullScreen();
            selectFrame.setVisibility(View.GONE);
            videoContainer.setFocusable(false);
        }
    }

    /**
     * Keeps the screen on while this activity shows. Preferences are cleared before initViews,
     * because initViews runs exitFullScreen, which reads them.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_new_love_back_main);
        context = this;
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installAppUrl = intent.getStringExtra("installApp");
        onUserDataResult(userBean);
        clearPreferences();
        initViews();
        bindListeners();
        initData();
    }

    /**
     * activityActive false tells the presenter through isActive that results should no longer be
     * delivered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        activityActive = false;
        if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            Logger.e("cancel asyncTask");
            asyncTask.cancel(true);
        }
        clearPreferences();
        stopKeepService();
        videoView.stopPlayback();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.titleGroup:
                break;
            case R.id.video_layout:
                if (hasFocus) {
                    Logger.e("播放器的Layout有焦点了");
                    selectFrame.setVisibility(View.VISIBLE);
                    // With margins 160, 160, 80, 80 the frame extends 80 px beyond each edge of
                    // the video box.
                    showFocusFrame(videoContainer, R.drawable.device_img_background, 160, 160, 80, 80);
                } else {
                    Logger.e("播放器的Layout没焦点,隐藏外面的框");
                    selectFrame.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Center and Enter toggle playback only in full screen and while playing. While stalled they
     * are consumed and do nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.e("KEYCODE_DPAD_CENTER=" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                Logger.e("KEYCODE_DPAD_CENTER=" + playing);
                if (fullScreen) {
                    if (!playing) {
                        return true;
                    }
                    togglePlayPause();
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                Logger.e("KEYCODE_ENTER=" + playing);
                if (fullScreen) {
                    if (!playing) {
                        return true;
                    }
                    togglePlayPause();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Logger.e("ScaleBoolean " + fullScreen);
                if (fullScreen) {
                    controlBar.setVisibility(View.VISIBLE);
                    playPauseIcon.setVisibility(View.VISIBLE);
                    playPauseIcon.setBackgroundResource(R.mipmap.control_right);
                    // Each press moves the pending seek 13,000 ms; release resets seekFinished in
                    // onKeyUp.
                    seekRelative(13000);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Logger.e("ScaleBoolean " + fullScreen);
                if (fullScreen) {
                    controlBar.setVisibility(View.VISIBLE);
                    playPauseIcon.setVisibility(View.VISIBLE);
                    playPauseIcon.setBackgroundResource(R.mipmap.control_left);
                    seekRelative(-13000);
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                Logger.e("播放器是否全屏" + fullScreen);
                if (fullScreen) {
                    exitFullScreen();
                    Logger.e("mVideoView.isPlaying()=" + videoView.isPlaying());
                    mainHandler.removeMessages(1005);
                    mainHandler.sendEmptyMessageDelayed(1005, 10000L);
                } else {
                    // Outside full screen, the first Back shows a hint and the second within 2000
                    // ms finishes. Both presses return true, so the system does not handle Back
                    // itself.
                    if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                        ToastUtil.show(getResources().getString(R.string.exit_app_again_tip), Toast.LENGTH_SHORT);
                        lastBackPressTime = System.currentTimeMillis();
                        return true;
                    }
                    finish();
                }
                return true;
            case KeyEvent.KEYCODE_MENU:
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!fullScreen) {
                    Logger.e("上上上上上上上止上上上上");
                }
                break;
        }
        // Keys not fully handled above fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (fullScreen) {
                    seekFinished = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (fullScreen) {
                    seekFinished = true;
                }
                break;
        }
        // Any key release restarts the 10 s timer, so the video enlarges only after 10 s without
        // input.
        mainHandler.removeMessages(1005);
        mainHandler.sendEmptyMessageDelayed(1005, 10000L);
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Drops every pending message of both handlers and stops the speed sampler, so no timer
     * touches views while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        mainHandler.removeMessages(REQUEST_TYPE_CHANNEL_RIGHT_UPDATE);
        mainHandler.removeMessages(REQUEST_TYPE_CHANNEL_LEFT_UPDATE);
        mainHandler.removeMessages(request_loading);
        mainHandler.removeMessages(2);
        mainHandler.removeMessages(HIDE_VIDEO_INFO_LAYOUT);
        mainHandler.removeMessages(HIDE_PLAY_PAUSE_ICON);
        mainHandler.removeMessages(AUTO_TO_HOME_ACTIVITY);
        mainHandler.removeMessages(1003);
        mainHandler.removeMessages(1004);
        mainHandler.removeMessages(1005);
        mainHandler.removeMessages(CLICK_PLAYED_BACK_DISPLAY_CHANNE_SHOW_ICON);
        mainHandler.removeMessages(CLICK_PLAYED_FRONT_DISPLAY_CHANNE_SHOW_ICON);
        mainHandler.removeMessages(HIDE_PUSH_MARQUEE);
        mainHandler.removeMessages(PUSH_MSG);
        speedHandler.removeCallbacks(speedRunnable);
        messageHandler.removeMessages(REQUEST_TYPE_CANTONESE_GROUP_UPDATE);
        messageHandler.removeMessages(REQUEST_TYPE_BACK_TIME_UPDATE);
        messageHandler.removeMessages(REQUEST_TYPE_MANDARIN_GROUP_LEFTUPDATE);
        messageHandler.removeMessages(REQUEST_TYPE_IP_ERROR);
    }

    /**
     * Only code 2000 is processed; each message in its list is routed by type through
     * handleMsgType.
     */
    public void onPushResult(PushBean bean) {
        Logger.e("推送=" + bean);
        if (bean != null) {
            if (bean.getCode() == 2000) {
                Logger.e("推送成功");
                Logger.e("pushBean" + bean.toString());
                List msglits = bean.getMsglits();
                for (MsgTypeBean msgTypeBean : (List<MsgTypeBean>) msglits) {
                    Logger.e("msglits:" + msglits.toString());
                    handleMsgType(msgTypeBean);
                }
            } else {
                Logger.e("处理推送失败:" + bean.getCode());
            }
        }
    }

    /**
     * Errors show as a toast only in debug builds.
     */
    @Override
    public void showError(String errorLog) {
        if (TVApplication.debug) {
            ToastUtil.show(errorLog, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Posts the change to the view's queue, so focus moves after the current key event finishes
     * dispatching.
     */
    public void setViewFocus(View view, boolean focus) {
        if (view == null) {
            return;
        }
        view.post(() -> {
            view.setFocusable(focus);
            view.setFocusableInTouchMode(focus);
            if (focus) {
                view.requestFocus();
            }
        });
    }

    /**
     * Takes the first non-empty group list after setUserDataList reset it, ignores later ones, and
     * shows the group at index 1.
     */
    @Override
    public void showConchGroup(ConchGroup conchGroup) {
        if (conchGroup != null && channelGroupLists.size() == 0) {
            Logger.e("套餐1");
            channelGroupLists = conchGroup.getChannelGroupList();
            Logger.d("-=-=-=-==-=--=-=-=channelGroupLists:" + channelGroupLists);
            if (channelGroupLists == null) {
                ToastUtil.show("还没有回看数据", Toast.LENGTH_SHORT);
                return;
            }
            messageHandler.sendEmptyMessage(REQUEST_TYPE_CANTONESE_GROUP_UPDATE);
        }
    }

    /**
     * Rejects a null callback right away with Preconditions.checkNotNull.
     */
    public void setLiveTaskManager(BackTaskCallback liveTaskManager) {
        this.liveTaskManager = Preconditions.checkNotNull(liveTaskManager);
    }

    public void setUserDataBean(UserDataBean userDataBean) {
        this.userDataBean = userDataBean;
    }

    /**
     * Runs the timed UI work. Each message first resolves the weak reference and is dropped if the
     * activity is gone.
     */
    public static class MainHandler extends Handler {
        public WeakReference activityRef = null;

        public MainHandler(NewLoveBackMainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NewLoveBackMainActivity activity = (NewLoveBackMainActivity) activityRef.get();
            if (activity == null) {
                Logger.e("--------finish--------");
                return;
            }
            switch (msg.what) {
                // Refreshes clock and progress, then schedules itself again in 1.5 s; seekRelative
                // and onPause remove it.
                case 2:
                    activity.updateClock();
                    activity.updateProgressDisplay();
                    Message msgx = activity.mainHandler.obtainMessage(2);
                    activity.mainHandler.sendMessageDelayed(msgx, 1500L);
                    break;
                // Sent 3 s after a programme ends. It plays the next item only if the screen is
                // still full; otherwise it rewrites the info line and returns.
                case CLICK_PLAYED_FRONT_DISPLAY_CHANNE_SHOW_ICON:
                    if (!activity.fullScreen) {
                        Logger.e("收到点击播放后设置播放的节目的消息 playTime=" + activity.playTime
                                + ",nowShow=" + activity.nowShowName);
                        activity.playbackInfoText.setText(activity.nowChannelName + "  " + activity.playTime + "  "
                                + activity.nowShowName);
                        return;
                    }
                    Object singleSetObj = msg.obj;
                    if (singleSetObj instanceof SingleSet) {
                        SingleSet singleSet = (SingleSet) singleSetObj;
                        Logger.e(activity.nowShowName + "播放一个节目结后,播放" + singleSet.getName()
                                + "时间=" + singleSet.getStart());
                        activity.loadingLayout.setVisibility(View.VISIBLE);
                        activity.playbackInfoText.setText(activity.nowChannelName + "  "
                                + TimeUtil.formatStartTime(singleSet.getStart()) + "  " + singleSet.getName());
                        activity.playSet(singleSet);
                    }
                    break;
                case PUSH_MSG:
                    Logger.e("推送=" + msg.obj);
                    if (msg.obj != null) {
                        Logger.e("推送=" + msg.obj);
                        activity.channelMarquee.setText(msg.obj.toString());
                        activity.mainHandler.removeMessages(HIDE_PUSH_MARQUEE);
                        // The marquee is hidden 360,000 ms (6 minutes) after the latest push; a
                        // new push restarts that wait.
                        activity.mainHandler.sendEmptyMessageDelayed(HIDE_PUSH_MARQUEE, 360000L);
                    }
                    break;
                case HIDE_PUSH_MARQUEE:
                    activity.channelMarquee.setVisibility(View.INVISIBLE);
                    activity.mainHandler.removeMessages(HIDE_PUSH_MARQUEE);
                    break;
                case HIDE_VIDEO_INFO_LAYOUT:
                    activity.loadingLayout.setVisibility(View.GONE);
                    if (activity.controlBar.isShown()) {
                        activity.controlBar.setVisibility(View.GONE);
                    }
                    break;
                case HIDE_PLAY_PAUSE_ICON:
                    activity.playPauseIcon.setVisibility(View.GONE);
                    break;
                // Fires 2 s after the last arrow press and commits the offset accumulated by
                // seekRelative.
                case 1003:
                    activity.seekByOffset(activity.seekDelta);
                    break;
                case 1004:
                    if (activity.fullScreen) {
                        Logger.e("收到消息更新播放的节目 playTime=" + activity.playTime
                                + ",nowShow=" + activity.nowShowName);
                        activity.loadingLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                // Enlarges the video only when it is small and the player has prepared.
                case 1005:
                    if (!activity.fullScreen && activity.playerPrepared) {
                        activity.enterFullScreen();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs the download on its own thread so the network work stays off the UI thread.
     */
    public class ApkInstallThread extends Thread {
        public String url;

        public ApkInstallThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            new UpdateDownloadPresenter(context, new UpdateListener()).startDownload(url);
        }
    }

    /**
     * Receives download events: failures are only logged, progress updates the bar on the UI
     * thread, and completion opens the installer.
     */
    public class UpdateListener implements UpdateDownloadView {

        public UpdateListener() {
        }

        @Override
        public void onError(String error) {
            Logger.e(error);
        }

        @Override
        public void onException(Exception e) {
            Logger.e(e.toString());
        }

        @Override
        public void onFailure(String failure) {
            Logger.e(failure);
        }

        @Override
        public void showProgress(final long total, final long progress) {
            Logger.e(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e(total);
                    downloadLayout.setVisibility(View.VISIBLE);
                    downloadProgressBar.setMax(total);
                    downloadProgressBar.setProgress(progress);
                    // Example: total 2,000,000 and progress 500,000 give 500,000*100/2,000,000 =
                    // 25, shown as "25%".
                    downloadPercentText.setText(getResources().getString(R.string.downloading)
                            + progress * 100L / total + "%");
                }
            });
        }

        /**
         * A new update address starts another download thread with a fresh listener.
         */
        @Override
        public void showUpdateInfo(String url) {
            new ApkInstallThread(url).start();
        }

        /**
         * Opens the package installer for Apk.apk in the app's files directory after hiding the
         * download bar.
         */
        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("显示进度条去隐藏");
                    downloadLayout.setVisibility(View.GONE);
                    File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                        Logger.e("contentUri:" + uri);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }
    }
}
