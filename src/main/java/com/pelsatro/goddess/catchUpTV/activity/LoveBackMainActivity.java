/*
 * Runs a TV catch-up screen. BackHomeLoader fetches the channel list on its own thread, and a
 * seven-thread pool of BackDateLoaders fetches each channel's dates. backHomeHandler, on the main
 * thread, splits the channels into two tabs by type and fills the channel list, date grid and
 * program list as the remote moves the selection. Clicking a program turns its p2p film id into a
 * server and a path, and PlayRequestTask sends a signed switch request to the proxy. On success,
 * messageHandler starts the video view and a 1.5-second progress refresh; it also times the
 * overlays, the push text, the move to fullscreen after 10 idle seconds and the delayed apply of
 * summed seek steps. onCreate reads the intent extras, binds views, attaches listeners and then
 * starts the loaders, in that order, because each step uses what the one before set.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.catchUpTV.servers.BackHomeServer;
import com.pelsatro.goddess.catchUpTV.servers.ForShowServer;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.ServerChecker;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.utils.ImageSelecter;
import com.huishi.auxc.view.GridViewTV;
import com.huishi.auxc.view.MarqueeText;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import adapter.ProgramAdapter;
import adapters.BackHomeAdapter;
import adapters.DateAdapter;
import com.pelsatro.goddess.R;
import bean.BackDateBean;
import bean.BackHomeBean;
import model.ChannelInfo2;
import bean.ProgramItem;
import config.ServerConfig;
import device.DeviceUtil;
import log.Logger;
import app.api.SignatureBuilder;
import app.data.HistoryStore;
import util.TimeUtil;
import toast.ToastUtil;
import app.download.UpdateDownloadPresenter;
import user.UserManager;

/**
 * Main activity for the Love Catchup-TV app.
 * Handles EPG browsing (channel list + date grid + program list), video playback
 * (fullscreen toggle), seek overlay, push message display, and OTA self-update.
 */
public class LoveBackMainActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener {

  // 0 = Cantonese (Yueyu), 1 = Mandarin (Huayu)
  public static int currentTab;

  // UI elements
  public MarqueeText programMarquee;
  /**
   * Shown by showErrorText, for instance when playStream finds no user data.
   */
  public TextView errorText;
  public RelativeLayout titleGroup;
  public MarqueeText pushText;
  public TextView cantoneseTab;
  public TextView mandarinTab;
  public TextView nowPlayingText;
  public ImageView playIcon;
  /**
   * Positioned around a target view by showFocusFrame; onFocusChange shows it only while the small
   * video container holds focus, and enterFullScreen hides it.
   */
  public ImageSelecter focusFrame;
  public TextView hiddenText;
  public RelativeLayout progressLayout;
  /**
   * Download progress bar and its percentage label, updated by UpdateDownloadCallback.showProgress
   * on the UI thread.
   */
  public RoundCornerProgressBar downloadBar;
  public TextView downloadPercent;
  public TextView updateTip;
  public TextView versionText;
  public TextView channelNameText;
  public TextView programNameText;
  public GridViewTV dateGrid;
  public Context context;
  public ListView channelList;
  public ListView programList;
  public View focusedChannelView;
  /**
   * Shared by every playback path: startPlayback sets its path, the listeners attached in
   * bindListeners react to its prepare, info, completion and error events, and the seek code reads
   * its position and duration in milliseconds.
   */
  public IVideoView videoView;
  public View focusedDateView;
  public FrameLayout videoContainer;
  public FrameLayout inforGroup;
  public TextView speedLabel;
  public TextView tipText;
  public RelativeLayout programLayout;
  /**
   * Info bar for the playing program: shown by messages 1004 and 7 in fullscreen, hidden by
   * message 1000 and by exitFullScreen.
   */
  public RelativeLayout bufferLayout;
  public RelativeLayout pausedLayout;
  /**
   * Overlay for the play, pause and seek icons, shown by togglePlayPause and the arrow keys in
   * fullscreen and hidden by message 1000 when visible.
   */
  public RelativeLayout pauseLayout;
  public ChannelInfo2 currentChannelInfo;
  public SeekBar brightnessBar;
  /**
   * bindViews starts its max at 1000, but updateProgressBar and scaleVideo replace it with the
   * duration in milliseconds, so its progress is a position in milliseconds.
   */
  public SeekBar progressBar;
  public TextView channelInfoText;
  public TextView programInfoText;
  public TextView infoTextA;
  public TextView infoTextB;
  public TextView infoTextC;
  public LinearLayout infoText;
  public TextView durationText;
  public TextView positionText;
  public TextView speedText;
  public TextView speedView;
  public TextView playingInfoText;
  public TextView pauseText;
  /**
   * Drawable of loadingIcon, started by showProgressBar and stopped by hideLoading; bindViews
   * requires the icon's drawable to be an AnimationDrawable, or the cast throws.
   */
  public AnimationDrawable loadingAnimation;
  public ImageView loadingIcon;
  public ImageView pauseIcon;
  public ImageView iconView;
  /**
   * Read once in bindViews and sent both inside the play signature and as the mac parameter of
   * every play request.
   */
  public String macAddress;
  public TextView clockText;
  /**
   * Taken from the launching intent; playStream walks its user data list, so it must be set before
   * any program is played.
   */
  public UserBean userBean;
  public TextView dateText;
  public UserDataBean userData;         // Populated from the user bean before playback
  public TextView statusText;
  /**
   * Also taken from the intent; startServices passes it to onPushResult once at launch.
   */
  public PushBean pushBean;
  public LinearLayout extraLayout;

  // View focus tracking
  public int focusedChannelIndex = -1;
  /**
   * Holds the child index of focusedDateView inside dateGrid, as computed by the program list's
   * RIGHT and UP handlers; it is -1 when that view is not a current child.
   */
  public int focusedProgramIndex = -1;
  /**
   * Replaced by a new adapter on every message 10036; programClickListener marks the clicked row
   * through it, so it must exist before a program is clicked.
   */
  public ProgramAdapter programAdapter = null;
  /**
   * Only the most recent runInBackground task is kept here, and onDestroy cancels it if it has not
   * finished.
   */
  public AsyncTask backgroundTask = null;

  // Asynchronous loading state
  public List backHomeList = null;
  /**
   * Filled together with cantoneseList by message 10034 from the channels whose type is "2";
   * message 10039 puts it on screen.
   */
  public List mandarinList = new ArrayList<>();   // Mandarin (Huayu) channel list
  public List cantoneseList = new ArrayList<>();  // Cantonese (Yueyu) channel list
  /**
   * Unbounded, so every submitted BackDateLoader is queued and none is rejected.
   */
  public BlockingQueue taskQueue = new LinkedBlockingQueue<>();
  /**
   * Core and maximum size are both seven, so at most seven channel date lists download at once and
   * the rest wait in taskQueue.
   */
  public ThreadPoolExecutor threadPool = new ThreadPoolExecutor(7, 7, 30L, TimeUnit.MINUTES, taskQueue);

  // Current UI selection indices
  public int selectedChannelIndex = 0;
  /**
   * Position of the playing program within the chosen date's programs, -1 until a program is
   * clicked; the completion listener advances it by one and exitFullScreen reselects it.
   */
  public int currentProgramIndex = -1;
  /**
   * Grid position of the chosen date, -1 until dateSelectedListener fires; the completion listener
   * and the program list's RIGHT and LEFT keys derive neighbouring dates from it.
   */
  public int selectedDateIndex = -1;
  /**
   * Gates date loading in channelSelectedListener: LEFT from the date grid clears it so the return
   * trip does not reload, and DOWN or UP on the channel list set it again.
   */
  public boolean channelFocused = true;

  // Playback state
  public boolean fullScreen = false;
  /**
   * channelName and programName feed the labels in showChannelInfo and the play info line;
   * playTime only feeds that line.
   */
  public String channelName = null;
  public String programName = null;
  public String playTime = null;
  /**
   * Path part of the film id or a stored record's url; startPlayback uses it as-is when it
   * contains a dot and otherwise wraps it in a proxy .ts url.
   */
  public String videoUrl = null;
  /**
   * First segment of the film id, sent as the server parameter of the play request.
   */
  public String serverUrl = null;
  /**
   * startPlayback seeks to this position in milliseconds before starting, but only when it is
   * above zero.
   */
  public long lastSeekPosition = 0L;

  // Loading/buffering state
  public boolean keyHeld = true;
  /**
   * Highlighted program row; the program list hands focus up to the date grid only when this is 0.
   */
  public int selectedIndex = -1;
  /**
   * Gates the centre and enter keys in fullscreen, which toggle play/pause only while this is
   * true. The info listener sets it when buffering ends during playback, and seekScale sets it
   * when a seek leaves the video paused. Buffering start and scaleVideo clear it.
   */
  public boolean buffering = false;
  /**
   * Set by the prepared listener; message 1005 enters fullscreen only once this is true.
   */
  public boolean prepared = false;

  // Seek state
  public boolean seekFresh = true;
  /**
   * seekOffset sums the ±13000 ms steps of one burst of arrow presses, and seekBase is the
   * position captured at the burst's first press.
   */
  public int seekOffset = 0;
  public int seekBase = 0;

  // Network speed tracking (bytes)
  public long lastSpeedTime = 0L;
  /**
   * lastSpeedTime and lastRxBytes are the previous sample for speedUpdater; both must be non-zero
   * before a speed is computed.
   */
  public long lastRxBytes = 0L;
  /**
   * Time of the last BACK press that showed the exit toast.
   */
  public long exitTime = 0L;
  public long fallbackDuration = 0L;     // Duration fallback when video duration=-1
  /**
   * Comes from the installApp intent extra; when present, startServices starts an
   * UpdateInstallThread for it.
   */
  public String installAppUrl = null;

  // Currently selected EPG group (selected channel entry)
  public BackHomeBean selectedGroup = null;

  // --- Listeners ---

  /** Sets selectedIndex when the user highlights a program item (without clicking). */
  public AdapterView.OnItemSelectedListener programSelectedListener = new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
      // Only the position is stored; the program list's UP key compares it with 0 to decide
      // whether focus leaves for the date grid.
      selectedIndex = i;
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
    }
  };

  /**
   * Handles program item click: if in fullscreen, toggle play/pause;
   * otherwise start playing the clicked program, or enter fullscreen
   * if it is already the one playing.
   */
  public AdapterView.OnItemClickListener programClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView parent, View view, int i, long l) {
      Logger.e(fullScreen);
      // In fullscreen the program list is made unfocusable by enterFullScreen, so a click here is
      // treated as play/pause rather than as choosing a program.
      if (fullScreen) {
        togglePlayPause();
        return;
      }

      // Before the first program the video view may still be hidden behind the placeholder icon,
      // so it is shown here to make playback visible.
      if (!videoView.isShown()) {
        Logger.e("mVideoView.isShown()=" + videoView.isShown());
        videoView.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.GONE);
      }

      // The index is stored before the null check, so even a null item moves currentProgramIndex.
      currentProgramIndex = i;
      ProgramItem item = (ProgramItem) parent.getAdapter().getItem(i);
      if (item == null) {
        return;
      }

      // Guard against re-triggering the same program (avoid duplicate stream requests)
      String currentPlayingFilmId = helperSharedPreferences.getStringSP("forShowTitle", TVApplication.getAppContext());
      Logger.e("title=" + currentPlayingFilmId);
      Logger.e("forShow.getFilmId()=" + item.getFilmId());
      if (item.getFilmId().equals(currentPlayingFilmId)) {
        // Already playing this program: just enter fullscreen
        enterFullScreen();
        return;
      }

      // Store the film ID so the click is ignored next time unless program changes
      helperSharedPreferences.setStringSP("forShowTitle", item.getFilmId(), TVApplication.getAppContext());

      // Update playback metadata
      programName = item.getName();
      playTime = item.getTime();
      Logger.e("nowShow=" + programName + ",playTime=" + playTime);

      programAdapter.setSelectedIndex(i);
      playIcon.setVisibility(View.GONE);
      pausedLayout.setVisibility(View.VISIBLE);
      programAdapter.notifyDataSetChanged();  // Refresh to show selection highlight

      // The spinner is shown first, then playEpisode parses the film id and requests the stream.
      // Message 7 then writes the channel, time and name line, because this path only runs outside
      // fullscreen.
      showProgressBar();
      playEpisode(item);
      messageHandler.sendEmptyMessage(7);
    }
  };

  // Handler that maps integer message codes to playback UI actions
  public final Handler messageHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the main looper. Codes 1 and 2 drive playback and the refresh loop, 7 drives the
        // info line, 65552 and 65554 drive the push text, and the 1000-range codes drive the
        // overlay timers.
        int what = msg.what;
        if (what == 1) {
            // Stream is ready: start playback and the progress refresh loop
            startPlayback();
            messageHandler.sendEmptyMessage(2);
            return true;
        }
        if (what == 2) {
            refreshTime();
            updateProgressBar();
            // Each message 2 reposts itself 1500 ms later, so the loop runs until
            // removeMessages(2) is called by scaleVideo or onPause.
            Message go = messageHandler.obtainMessage(2);
            messageHandler.sendMessageDelayed(go, 1500L);
            return true;
        }
        if (what == 7) {
            // Outside fullscreen the line uses the fields set by programClickListener.
            if (!fullScreen) {
                Logger.e("收到点击播放后设置播放的节目的消息 playTime=" + playTime + ",nowShow=" + programName);
                playingInfoText.setText(new StringBuilder().append(channelName + "  ").append(playTime + "  ").append(programName));
                return true;
            }
            // In fullscreen: when a program ends, show the next program's info
            Object obj = msg.obj;
            // Only the completion listener attaches a ProgramItem, and it sends it 3 s late; a
            // click sends 7 with no object, which changes nothing in fullscreen.
            if (obj instanceof ProgramItem) {
                ProgramItem forShow = (ProgramItem) obj;
                Logger.e(programName + "播放一个节目结后,播放" + forShow.getName() + "时间=" + forShow.getTime());
                bufferLayout.setVisibility(View.VISIBLE);
                playingInfoText.setText(new StringBuilder().append(channelName + "  ").append(forShow.getTime() + "  ").append(forShow.getName()));
            }
            return true;
        }
        if (what == 65552) {
            // Push message received
            Logger.e("推送=" + msg.obj);
            // showPushMessage passes the push message string; a null message is dropped.
            if (msg.obj == null) {
                return true;
            }
            Logger.e("推送=" + msg.obj);
            pushText.setText(msg.obj.toString());
            // Auto-hide push message after 6 minutes
            messageHandler.removeMessages(65554);
            messageHandler.sendEmptyMessageDelayed(65554, 360000L);
            return true;
        }
        if (what == 65554) {
            // Hide push message
            pushText.setVisibility(View.INVISIBLE);
            messageHandler.removeMessages(65554);
            return true;
        }
        if (what == 1000) {
            // Hide the playing info and the pause overlay
            bufferLayout.setVisibility(View.GONE);
            if (pauseLayout.isShown()) {
                pauseLayout.setVisibility(View.GONE);
            }
            return true;
        }
        if (what == 1001) {
            // Hide pause icon
            pauseIcon.setVisibility(View.GONE);
            return true;
        }
        if (what == 1003) {
            // Seek overlay timeout: apply the accumulated seek
            seekScale(seekOffset);
            return true;
        }
        if (what == 1004) {
            // Show the playing info in fullscreen
            if (fullScreen) {
                Logger.e("收到消息更新播放的节目 playTime=" + playTime + ",nowShow=" + programName);
                bufferLayout.setVisibility(View.VISIBLE);
            }
            return true;
        }
        if (what == 1005) {
            // Auto-enter fullscreen after 10s of inactivity (only if video is prepared)
            if (!fullScreen && prepared) {
                enterFullScreen();
            }
            return true;
        }
        // Codes without a branch, such as 1002 posted by the prepared listener, are consumed with
        // no effect.
        return true;
    }
  });

  /**
   * Only logs the duration three ways: from getDurationMs, straight from the view, and cast to
   * int.
   */
  public Runnable durationLogger = new Runnable() {
    @Override
    public void run() {
      Logger.e("duration=" + getDurationMs());
      Logger.e("Duration=" + videoView.getDuration());
      Logger.e("Duration=" + (int) getDurationMs());
    }
  };

  /**
   * Created during field initialisation on the activity's thread, so it posts to the main looper.
   */
  public Handler speedHandler = new Handler();

  /** Computes the download speed every 1.5 seconds and shows it. */
  public Runnable speedUpdater = new Runnable() {
    // These values persist between runs; speedString keeps the last reading when a run computes
    // nothing, so the labels do not blank.
    public long now = 0L;
    public long rxBytes = 0L;
    public long speed = 0L;
    public String speedString = null;

    @Override
    public void run() {
      // Zero means the baselines are not seeded yet; startSpeedMonitor sets both before the first
      // run.
      if (lastSpeedTime != 0L && lastRxBytes != 0L) {
        now = System.currentTimeMillis();
        rxBytes = TrafficStats.getTotalRxBytes();
        // A zero interval or zero new bytes skips the calculation, which avoids a divide by zero
        // and leaves the previous text.
        if (now - lastSpeedTime != 0L && rxBytes - lastRxBytes != 0L) {
          // Integer maths turns bytes per millisecond into KB per second. For example, 3,000,000
          // bytes in 1500 ms gives 2000, then 2,000,000, then 1953; that is over 1000, so it shows
          // 1953/1024.0 as "1.91Mb/s". 900 bytes in 1500 ms truncates to 0 and shows "0Kb/s".
          if ((speed = (rxBytes - lastRxBytes) / (now - lastSpeedTime) * 1000L / 1024L) > 1000L) {
            speedString = new DecimalFormat("#.##").format(speed / 1024.0) + "Mb/s";
          } else {
            speedString = speed + "Kb/s";
          }
        }
      }
      // The same text goes to three labels; before the first reading speedString is still null.
      speedLabel.setText(speedString);
      speedView.setText(speedString);
      speedText.setText(speedString);
      // The baselines advance on every run, so each reading covers only the last interval.
      lastRxBytes = rxBytes;
      lastSpeedTime = now;
      // Reschedules itself every 1.5 s until onPause removes it.
      speedHandler.postDelayed(speedUpdater, 1500L);
    }
  };

  /** Tracks buffering start (701) and end (702). */
  public MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
      Logger.e(buffering);
      // keyHeld is false during a burst of seek presses, so buffering caused by the seek does not
      // change the overlays until the arrow key is released.
      if (keyHeld) {
        // 701 and 702 are the MediaPlayer codes for buffering start and buffering end.
        if (what == 701) {
          // Clearing the flag blocks the centre and enter keys while buffering; if buffering lasts
          // 3 s, message 1004 shows the info bar in fullscreen.
          buffering = false;
          messageHandler.removeMessages(1000);
          messageHandler.removeMessages(1001);
          messageHandler.removeMessages(1004);
          messageHandler.sendEmptyMessageDelayed(1004, 3000L);
          showProgressBar();
        } else if (what == 702) {
          messageHandler.removeMessages(1004);
          hideLoading();
          Logger.e("hideLoadProgressBar");
          Logger.e("设置包裹进度条的Layout  loadGroupRelativeLayout隐藏");
          Logger.e("结束缓冲");
          // Only when playback has resumed after buffering are the keys re-enabled and the
          // overlays hidden 5 s later.
          if (player.isPlaying()) {
            buffering = true;
            messageHandler.removeMessages(1000);
            messageHandler.sendEmptyMessageDelayed(1000, 5000L);
          }
        }
      }
      return false;
    }
  };

  public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
    @Override
    public void onPrepared(MediaPlayer player) {
      // Preparation ends the loading state, marks the video ready for auto-fullscreen and restarts
      // the 10 s countdown of message 1005.
      hideLoading();
      Logger.e("hideLoadProgressBar");
      prepared = true;
      nowPlayingText.setVisibility(View.GONE);
      messageHandler.removeMessages(1002);
      messageHandler.sendEmptyMessageDelayed(1002, 1000L);
      messageHandler.removeMessages(1005);
      messageHandler.sendEmptyMessageDelayed(1005, 10000L);
      // The info listener is attached only here, so buffering before preparation does not touch
      // the overlays.
      player.setOnInfoListener(infoListener);
    }
  };

  /** On completion plays the next program of the selected date, or leaves fullscreen at the end. */
  public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
    @Override
    public void onCompletion(MediaPlayer player) {
      Logger.e("---播放结束--Complete");
      // Reads the programs of the date at selectedDateIndex in the channel chosen by message
      // 10035; with no dates or no programs it leaves fullscreen.
      if (selectedGroup.getBackDates() != null) {
        BackDateBean backDate = selectedGroup.getBackDates().get(selectedDateIndex);
        if (backDate.getPrograms() != null) {
          // At the last program it leaves fullscreen, otherwise it plays the next one. With 5
          // programs, index 4 ends playback and index 2 plays index 3.
          if (backDate.getPrograms().size() - 1 == currentProgramIndex) {
            exitFullScreen();
          } else {
            ProgramItem next = backDate.getPrograms().get(currentProgramIndex + 1);
            // The index is advanced before playEpisode, so exitFullScreen and the next completion
            // work from the new program.
            currentProgramIndex++;
            showProgressBar();
            Logger.e(next.getName());
            Logger.e("nowChannel=" + channelName);
            nowPlayingText.setVisibility(View.VISIBLE);
            nowPlayingText.setTextSize(TVApplication.getAppResources().getDimension(R.dimen.tab_text_selected));
            nowPlayingText.setText(getResources().getString(R.string.next_program_txt) + next.getName());
            playEpisode(next);
            Logger.e("发送信息更新当前播放的节目信息");
            // Message 7 carries the next program so that, in fullscreen, the info bar shows its
            // time and name 3 s later.
            Message message = new Message();
            message.what = 7;
            message.obj = next;
            messageHandler.sendMessageDelayed(message, 3000L);
          }
        } else {
          exitFullScreen();
          hideLoading();
          Logger.e("hideLoadProgressBar");
        }
      } else {
        exitFullScreen();
        hideLoading();
        Logger.e("hideLoadProgressBar");
      }
      Logger.e("-------------------");
    }
  };

  public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
      Logger.e("----------OnErro-----------");
      // Every error shows a toast, and fullscreen is left so the lists can be reached again.
      ToastUtil.show(getResources().getString(R.string.play_error_txt), 0);
      if (fullScreen) {
        exitFullScreen();
      }
      return false;
    }
  };

  public AdapterView.OnItemSelectedListener dateSelectedListener = new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView parent, View view, int i, long l) {
      // The view is recorded even in fullscreen, because the program list's RIGHT and UP keys mark
      // it later.
      focusedDateView = view;
      // In fullscreen, date changes are ignored so that the playing program list is not replaced.
      if (fullScreen) {
        return;
      }
      selectedDateIndex = i;
      Logger.e("dateGridPosition=" + selectedDateIndex);
      BackDateBean item = (BackDateBean) parent.getAdapter().getItem(i);
      // Only a date with programs replaces the program list, through message 10036; an empty date
      // keeps the previous list on screen.
      if (item.getPrograms().size() > 0) {
        Logger.e("________title_________" + item.getPrograms().get(0).getName());
        Message message = new Message();
        message.what = 10036;
        message.obj = item;
        backHomeHandler.sendMessage(message);
        return;
      }
      Logger.e("_____no___title_________");
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
  };

  public AdapterView.OnItemSelectedListener channelSelectedListener = new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView parent, View view, int i, long l) {
      // The selection is recorded only outside fullscreen, and dates load only while
      // channelFocused is set.
      if (!fullScreen) {
        selectedChannelIndex = i;
        focusedChannelView = view;
        if (channelFocused) {
          // Tab 0 reads the dates the BackDateLoaders have already fetched.
          if (getCurrentTab() == 0) {
            List list = cantoneseList;
            if (list == null) {
              Logger.e("_____no___title_________");
              return;
            }
            Logger.e("________title_________");
            BackHomeBean home = (BackHomeBean) list.get(i);
            Logger.e("TITLEINDEX=0 home=" + home.getName().toString());
            // channelName is set before the message is sent, so later info lines name the
            // highlighted channel.
            channelName = home.getName();
            Message message = new Message();
            message.what = 10035;
            message.obj = home;
            backHomeHandler.sendMessage(message);
            return;
          }
          if (getCurrentTab() == 1) {
            if (mandarinList == null) {
              Logger.e("_____no___title_________");
              return;
            }
            BackHomeBean home = (BackHomeBean) mandarinList.get(i);
            Logger.e("backChineseHomeList=" + mandarinList.size() + ",position=" + i);
            Logger.e("TITLEINDEX=1 home=" + home.getName().toString());
            // Tab 1 also refetches the channel's dates on a ForShowLoader thread. Message 10035 is
            // sent without waiting for it, so the grid shows whatever dates the bean holds at that
            // moment.
            new ForShowLoader(home).start();
            channelName = home.getName();
            Message message = new Message();
            message.what = 10035;
            message.obj = home;
            backHomeHandler.sendMessage(message);
          }
        }
      }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
  };

  /** Handles all back-list loading, channel selection and tab switching events. */
  public final Handler backHomeHandler = new Handler(Looper.myLooper(), new Handler.Callback() {

      @Override
      public boolean handleMessage(Message message) {
          // Bound to the looper of the thread that builds the activity, which is the main thread.
          // List and adapter changes therefore happen there even when loader threads send the
          // messages.
          switch (message.what) {
              // Sent by BackHomeLoader, or by a BackDateLoader for each failed channel, so one
              // failure toast is shown per failure.
              case 10032: {
                  // Loading the channel list failed
                  dismissDialog();
                  ToastUtil.show(getResources().getString(R.string.programme_lists_getting_failure_txt), 0);
                  break;
              }
              // Sent by BackHomeLoader right after it has queued the date loaders, and by LEFT on
              // the tab bar. Dates may still be loading at that point, and each run rebuilds both
              // tab lists from backHomeList.
              case 10034: {
                  // Classify channels: 1=Cantonese, 2=Mandarin
                  setCurrentTab(0);
                  if (backHomeList != null) {
                      cantoneseList.clear();
                      mandarinList.clear();
                      for (int i = 0; i < backHomeList.size(); ++i) {
                          BackHomeBean rec = (BackHomeBean) backHomeList.get(i);
                          Logger.e("backhome=" + rec.toString());
                          // Type "1" goes to the first tab and type "2" to the second; any other
                          // type is left out of both.
                          if (rec.getType().equals("1")) {
                              cantoneseList.add(rec);
                              continue;
                          }
                          if (!rec.getType().equals("2")) continue;
                          mandarinList.add(rec);
                      }
                      loadBackList(cantoneseList);
                      Logger.e("backChineseHomeList=" + mandarinList.size());
                      Logger.e("粤语频道=" + backHomeList.size());
                  }
                  // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimensions are used as raw
                  // pixels; the selected tab gets dark, larger text.
                  titleGroup.setBackgroundResource(R.mipmap.upper_first_item_focus_bg);
                  cantoneseTab.setTextColor(Color.parseColor("#111111"));
                  mandarinTab.setTextColor(Color.WHITE);
                  mandarinTab.setTextSize(0, getResources().getDimension(R.dimen.tab_text_normal));
                  cantoneseTab.setTextSize(0, getResources().getDimension(R.dimen.tab_text_selected));
                  break;
              }
              case 10035: {
                  // With a BackHomeBean, the message comes from channelSelectedListener; without
                  // one, it comes from a BackDateLoader once every channel has dates.
                  if (message.obj instanceof BackHomeBean) {
                      // A channel was selected: load its dates
                      Logger.e("选中节目单的情况 加载时间数据 ");
                      BackHomeBean home = (BackHomeBean) message.obj;
                      selectedGroup = home;
                      Logger.e("backHome=" + home.getName() + ",backHome url=" + home.getUrl() + ",BackDates=" + home.getBackDates());
                      // Null dates leave the grid with its previous adapter.
                      if (home.getBackDates() != null) {
                          List dates = home.getBackDates();
                          dateGrid.setAdapter(new DateAdapter(dates));
                          Logger.e("加载时间数据 backDates= " + dates.size());
                          // The first date's programs are shown at once through message 10036;
                          // selectedDateIndex is not changed here.
                          if (dates.size() > 0) {
                              Logger.e("回看有时间,发送消息去设置节目单的Adapter");  // "Back view with time, post message to set program adapter"
                              BackDateBean firstDate = (BackDateBean) dates.get(0);
                              Message msg2 = new Message();
                              msg2.what = 10036;
                              msg2.obj = firstDate;
                              backHomeHandler.sendMessage(msg2);
                          }
                          break;
                      }
                      Logger.e("没有数据 加载空的");  // "No data, load empty"
                      break;
                  }
                  // All channel dates loaded: save the whole list
                  Logger.e("保存总的 mBackHomeList=" + backHomeList.size());  // "Save total backHomeList"
                  // The whole list, now carrying dates, is saved through HistoryStore before the
                  // current channel's dates are redrawn.
                  HistoryStore.getInstance(TVApplication.getAppContext()).saveHomeList(backHomeList);
                  List tabList = getCurrentTab() == 0 ? cantoneseList : mandarinList;
                  // Guards against a stored index past the end of the shown tab, for example index
                  // 5 when that tab holds 3 channels.
                  if (selectedChannelIndex >= tabList.size()) {
                      break;
                  }
                  BackHomeBean selectedHome = (BackHomeBean) tabList.get(selectedChannelIndex);
                  if (selectedHome.getBackDates() != null) {
                      dateGrid.setAdapter(new DateAdapter(selectedHome.getBackDates()));
                      if (selectedHome.getBackDates().size() > 0) {
                          BackDateBean firstDate = selectedHome.getBackDates().get(0);
                          Message msg2 = new Message();
                          msg2.what = 10036;
                          msg2.obj = firstDate;
                          backHomeHandler.sendMessage(msg2);
                          break;
                      }
                      Logger.e("LoveBackForShowAdapter 节目单为空");  // "LoveBackForShowAdapter program list empty"
                  }
                  break;
              }
              case 10036: {
                  Object obj = message.obj;
                  if (obj instanceof BackDateBean) {
                      BackDateBean pgData = (BackDateBean) obj;
                      // Each date gets a fresh adapter, so the row highlight set on the previous
                      // adapter is not carried over.
                      programAdapter = new ProgramAdapter(pgData.getPrograms());
                      programList.setAdapter(programAdapter);
                  }
                  break;
              }
              case 10038: {
                  // Play the stored video record
                  ChannelInfo2 historyRecord = HistoryStore.getInstance(TVApplication.getAppContext()).loadVideoRecord();
                  if (historyRecord != null) {
                      channelName = historyRecord.getChannelName();
                      programName = historyRecord.getShowName();
                      showChannelInfo(historyRecord);
                  }
                  break;
              }
              case 10039: {
                  // Switch to the Mandarin tab
                  setCurrentTab(1);
                  loadBackList(mandarinList);
                  Logger.e("华语频道=" + mandarinList.size());
                  titleGroup.setBackgroundResource(R.mipmap.upper_first_item_hua_focus_bg);
                  mandarinTab.setTextColor(Color.parseColor("#111111"));
                  cantoneseTab.setTextColor(Color.WHITE);
                  mandarinTab.setTextSize(0, getResources().getDimension(R.dimen.tab_text_selected));
                  cantoneseTab.setTextSize(0, getResources().getDimension(R.dimen.tab_text_normal));
                  break;
              }
              default:
                  break;
          }
          // Returning false lets the Handler's own handleMessage run as well, which does nothing
          // on a plain Handler.
          return false;
      }
  });

  /**
   * Refreshed from the system 12/24-hour setting by each getCurrentTime call.
   */
  public boolean is24Hour = false;

  /**
   * currentTab is static, so every instance shares it: 0 shows the type "1" channels and 1 shows
   * the type "2" channels.
   */
  public static int getCurrentTab() {
    return currentTab;
  }

  /**
   * Set by messages 10034 and 10039 before the matching list is shown.
   */
  public static void setCurrentTab(int i) {
    currentTab = i;
  }

  /** Process a MsgTypeBean from push message - dispatches by type. */
  private void handlePushMessage(MsgTypeBean msgTypeBean) {
    if (msgTypeBean == null) {
      return;
    }
    // Types 0, 2 and 3 open a dialog with the text, type 1 scrolls it in the push bar, and any
    // other type is ignored.
    int type = msgTypeBean.getType();
    switch (type) {
      case 0:
        showBurnDialog(msgTypeBean.getMsg());
        break;
      case 1:
        // Type 1: show as scrolling push text
        showPushMessage(msgTypeBean);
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
   * Counterpart of showProgressBar: the icon and speed label are hidden only if they are visible,
   * while the animation is stopped in every case.
   */
  private void hideLoading() {
    Logger.e("隐藏进度条");  // "Hide progress bar"
    Logger.e(loadingIcon.getVisibility());
    if (loadingIcon.getVisibility() == View.VISIBLE) {
      loadingIcon.setVisibility(View.GONE);
      speedView.setVisibility(View.GONE);
    }
    if (loadingAnimation != null) {
      loadingAnimation.stop();
    }
  }

  /** Start background loaders for channel list and push/update checks. */
  private void startServices() {
    // The channel list is fetched on its own thread so onCreate returns at once; the remaining
    // steps run on the main thread.
    new BackHomeLoader().start();
    onPushResult(pushBean);
    if (installAppUrl != null) {
      Logger.e("installApp=" + installAppUrl);
      new UpdateInstallThread(installAppUrl).start();
    }
    startSpeedMonitor();
    // The clock and date are drawn once here; afterwards only the clock is redrawn, by refreshTime
    // in the message 2 loop.
    updateClock();
    // Resets the film id that programClickListener compares against.
    helperSharedPreferences.setStringSP("forShowTitle", "", TVApplication.getAppContext());
  }

  /** Find and cache all UI references from the layout. */
  private void bindViews() {
    // Every lookup assumes the view exists in activity_main_newui with the cast type; a mismatch
    // throws here.
    pushText = (MarqueeText) findViewById(R.id.upper_push_push_txt);
    progressLayout = (RelativeLayout) findViewById(R.id.outer_main_progress_layout);
    downloadBar = (RoundCornerProgressBar) findViewById(R.id.progress_download);
    downloadPercent = (TextView) findViewById(R.id.bottom_program_current_name);
    speedLabel = (TextView) findViewById(R.id.lauoch_no_count_time);
    errorText = (TextView) findViewById(R.id.gloable_error_txt);
    infoText = (LinearLayout) findViewById(R.id.video_control_time_layout);
    hiddenText = (TextView) findViewById(R.id.sub_video_up_no_listview);
    hiddenText.setVisibility(View.GONE);
    updateTip = (TextView) findViewById(R.id.lower_list_title_txt);
    focusFrame = (ImageSelecter) findViewById(R.id.program_select_border);
    nowPlayingText = (TextView) findViewById(R.id.lower_current_program_name);
    playIcon = (ImageView) findViewById(R.id.lower_program_list_switch_channel_icon);
    cantoneseTab = (TextView) findViewById(R.id.upper_program_group_cantonese_lab);
    mandarinTab = (TextView) findViewById(R.id.upper_program_group_mandarina_lab);
    titleGroup = (RelativeLayout) findViewById(R.id.upper_first_level_category);
    pauseLayout = (RelativeLayout) findViewById(R.id.lauoch_load_page_lout);
    statusText = (TextView) findViewById(R.id.lauoch_version_txt_str);
    inforGroup = (FrameLayout) findViewById(R.id.outer_fast_layout);
    pauseText = (TextView) findViewById(R.id.bottom_program_list_name);
    pausedLayout = (RelativeLayout) findViewById(R.id.lower_load_icon_layout);
    speedView = (TextView) findViewById(R.id.lower_load_download_text_hint);
    loadingIcon = (ImageView) findViewById(R.id.lower_load_girl_icon);
    loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
    extraLayout = (LinearLayout) findViewById(R.id.upper_main_load_layout);
    programMarquee = (MarqueeText) findViewById(R.id.upper_main_load_message_txt);
    iconView = (ImageView) findViewById(R.id.upper_main_load_loading_bg);
    clockText = (TextView) findViewById(R.id.upper_main_load_time_txt);
    dateText = (TextView) findViewById(R.id.upper_main_load_date_txt);
    pauseIcon = (ImageView) findViewById(R.id.lower_video_control_playpause_button);
    bufferLayout = (RelativeLayout) findViewById(R.id.inner_load_video_layout);
    durationText = (TextView) findViewById(R.id.right_video_control_end_txt);
    positionText = (TextView) findViewById(R.id.bottom_program_current_time);
    speedText = (TextView) findViewById(R.id.lauoch_progress_current_time);
    progressBar = (SeekBar) findViewById(R.id.right_program_progress_bar);
    progressBar.setMax(1000);
    playingInfoText = (TextView) findViewById(R.id.lauoch_progress_total_time);
    programLayout = (RelativeLayout) findViewById(R.id.inner_program_info_layout);
    infoTextC = (TextView) findViewById(R.id.lauoch_progress_download_speed);
    brightnessBar = (SeekBar) findViewById(R.id.middle_progress_bar);
    brightnessBar.setMax(1000);
    infoTextA = (TextView) findViewById(R.id.right_start_time_txt);
    infoTextB = (TextView) findViewById(R.id.bottom_video_control_duration);
    tipText = (TextView) findViewById(R.id.first_item_hint_txt);
    videoContainer = (FrameLayout) findViewById(R.id.upper_second_item_sub_video_layout);
    videoView = (IVideoView) findViewById(R.id.upper_second_item_sub_videoview);
    versionText = (TextView) findViewById(R.id.upper_main_load_ip_txt);
    channelNameText = (TextView) findViewById(R.id.first_item_channel_name_txt);
    programNameText = (TextView) findViewById(R.id.first_item_list_name_txt);
    videoContainer.setBackgroundResource(R.drawable.upper_second_item_item_select_video);
    speedLabel.setVisibility(View.GONE);
    dateGrid = (GridViewTV) findViewById(R.id.first_item_date_listview);

    // Display version info
    try {
      // Uses context, which onCreate assigns before it calls bindViews.
      PackageInfo packageInfo = TVApplication.getAppContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
      versionText.setText(getString(R.string.upper_main_load_ip_txt) + " V" + packageInfo.versionName);
      Logger.e("versionName=" + packageInfo.versionName + "versioncode=" + packageInfo.versionCode);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    channelList = (ListView) findViewById(R.id.second_item_channel_listview);
    programList = (ListView) findViewById(R.id.upper_second_item_item_listview);
    channelInfoText = (TextView) findViewById(R.id.lower_program_list_channel_name);
    programInfoText = (TextView) findViewById(R.id.lower_program_list_program_name);
    // Applies the small-window layout at startup. It also posts focus to the program list, which
    // the 3 s delayed request below then moves to the channel list.
    exitFullScreen();

    // Request focus on channel list after a short delay
    channelList.postDelayed(new Runnable() {
      @Override
      public void run() {
        setViewFocus(channelList, true);
      }
    }, 3000L);

    // Read once; playStream uses it for both the signature and the request.
    macAddress = DeviceUtil.getMac();
    Logger.e("mac=" + macAddress);
  }

  /**
   * Goes through messageHandler so the text is set on the main thread, with the push message
   * string as the message object.
   */
  private void showPushMessage(MsgTypeBean bean) {
    Logger.e("--------msgTypeBean-------");
    Message message = new Message();
    message.what = 65552;
    message.obj = bean.getMsg();
    messageHandler.sendMessage(message);
  }

  /** Check the user bean passed by the launcher and store it when valid. */
  private void onUserDataResult(UserBean userBean) {
    // Any failure here only logs or shows a dialog; onCreate still binds the views, and userBean
    // stays set for playStream.
    if (userBean == null) {
      return;
    }
    Logger.e("-------------" + userBean.toString());
    String code = userBean.getCode();
    if (code == null) {
      return;
    }
    // Codes 1301 and 1302 are only logged, and 1303 shows the recharge dialog. Code 2000 shows the
    // same dialog when there is no user data, and otherwise stores the bean in UserManager. Other
    // codes are ignored.
    switch (code) {
      case "1301": {
        Logger.e("用户数据获取错误");
        return;
      }
      case "1302": {
        Logger.e("设备令牌错误");
        return;
      }
      case "1303": {
        showRechargeDialog(TVApplication.getAppContext(), 0);
        return;
      }
      case "2000": {
        Logger.e("-------------获取成功");
        List userBeanList = userBean.getUserData();
        if (userBeanList.size() == 0) {
            showRechargeDialog(TVApplication.getAppContext(), 0);
            return;
        }
        Logger.e("userDate=" + ((UserDataBean) userBeanList.get(0)).getComboType());
        Logger.e("UserTime=" + ((UserDataBean) userBean.getUserData().get(0)).getUserDay());
        UserManager.getInstance().setUserBean(userBean);
        break;
      }
    }
  }

  /** Update the progress bar and duration display. */
  public final void updateProgressBar() {
    // Both values are in milliseconds; for example, duration 3,600,000 and position 1,800,000 put
    // the bar half way.
    int position = (int) getPlayerPosition();
    int duration = (int) getDurationMs();
    durationText.setText(TimeUtil.formatTime(duration));
    // The max follows the duration on every refresh; while the view reports -1, getDurationMs
    // supplies fallbackDuration instead.
    progressBar.setMax(duration);
    progressBar.setProgress(position);
    updateSeekText(duration, position);
  }

  /** Dismisses the loading dialog once a channel list is available. */
  public final void loadBackList(List list) {
    // A null list leaves both the channel list and the loading dialog as they are.
    if (list == null) {
      return;
    }
    channelList.setAdapter(new BackHomeAdapter(list));
    dismissDialog();
  }

  /** Split the program's p2p path into its two parts and start playback. */
  public final void playEpisode(ProgramItem episode) {
    ChannelInfo2 channelInfo = new ChannelInfo2();
    // A program without a film id does nothing.
    if (episode.getFilmId() != null) {
      String filmId = episode.getFilmId();
      String trimmed = filmId.substring(filmId.indexOf("p2p://") + 6, filmId.indexOf(".ts"));
      Logger.e("findPath" + trimmed);
      String videoId = trimmed.substring(0, trimmed.indexOf("/"));
      String programPath = trimmed.substring(trimmed.indexOf("/") + 1, trimmed.length());
      // The server is sent with the play request, and the path becomes videoUrl in
      // showChannelInfo.
      channelInfo.setServer(videoId);
      channelInfo.setVideoUrl(programPath);
      currentChannelInfo = channelInfo;
      // Cancels a pending auto-fullscreen while the new stream starts.
      messageHandler.removeMessages(1005);
      showChannelInfo(channelInfo);
    }
  }

  /**
   * Milliseconds, as the seek code and the progress bar expect.
   */
  public long getPlayerPosition() {
    return (long) videoView.getCurrentPosition();
  }

  /** Returns current date string in "yyyy-M-d" format. */
  public final String getCurrentDate() {
    // No zero padding is added; MONTH is 0-based, hence the +1, so month 3 day 7 comes out as
    // year-3-7.
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH) + 1;
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    return year + "-" + month + "-" + day;
  }

  /** Update the clock display. */
  public final void refreshTime() {
    String currentTime = TimeUtil.currentTime();
    clockText.setText(currentTime);
  }

  /**
   * -1 from the view means the duration is not known yet.
   */
  public long getDurationMs() {
    if (videoView.getDuration() == -1) {
      return fallbackDuration;
    }
    return videoView.getDuration();
  }

  /**
   * Builds an hh:mm text and always appends an Am or Pm suffix taken from the calendar, whatever
   * the 12/24-hour setting.
   */
  public String getCurrentTime() {
    String hourString;
    Calendar calendar = Calendar.getInstance();
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    is24Hour = DateFormat.is24HourFormat(this);
    // In 12-hour mode only hours above 12 are reduced: 13:05 becomes 01:05 Pm, 12:30 stays 12:30
    // Pm and 00:15 stays 00:15 Am. In 24-hour mode 13:05 keeps its hour and still gets the suffix,
    // as 13:05 Pm.
    if (!is24Hour) {
      if (hour > 12) {
        hour -= 12;
      }
    }
    // Hour and minute are padded to two digits by hand.
    if (hour >= 10) {
      hourString = Integer.toString(hour) + ":";
    } else {
      hourString = "0" + Integer.toString(hour) + ":";
    }
    if (minute >= 10) {
      hourString = hourString + Integer.toString(minute);
    } else {
      hourString = hourString + "0" + Integer.toString(minute);
    }
    if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
      hourString = hourString + " Am";
    } else {
      hourString = hourString + " Pm";
    }
    return hourString;
  }

  /** Show the focus frame overlay around a given view. */
  public final void showFocusFrame(View targetView, int drawableId, int wPadding, int hPadding, int xOffset, int yOffset) {
    focusFrame.resetFrame();
    if (targetView != null && focusFrame != null) {
      if (focusFrame.getVisibility() == View.GONE) {
        focusFrame.setVisibility(View.VISIBLE);
      }
      focusFrame.setImageResource(drawableId);
      Rect rect = new Rect();
      // Global visible bounds place the frame over the visible part of the target, in root-view
      // coordinates.
      targetView.getGlobalVisibleRect(rect);
      int left = rect.left;
      int top = rect.top;
      int width = rect.right - left;
      int height = rect.bottom - top;
      // The frame grows by the padding and shifts up and left by the offset. onFocusChange passes
      // 160, 160, 80, 80, so a 300x200 view at (100, 50) gets a 460x360 frame at (20, -30), with
      // 80 px on every side.
      int frameWidth = width + wPadding;
      int frameHeight = height + hPadding;
      int frameLeft = left - xOffset;
      int frameTop = top - yOffset;
      focusFrame.setFrameBounds(frameLeft, frameTop, frameWidth, frameHeight);
      focusFrame.bringToFront();
      Logger.debug("xPos = " + frameLeft + " yPos = " + frameTop + " setWidth = " + frameWidth + " setHeight = " + frameHeight);
    }
  }

  /** Register listeners and click handlers for all interactive UI elements. */
  public final void bindListeners() {
    // Item listeners drive the three lists; the player listeners are set once here and stay in
    // place for every stream.
    channelList.setOnItemSelectedListener(channelSelectedListener);
    dateGrid.setOnItemSelectedListener(dateSelectedListener);
    programList.setOnItemClickListener(programClickListener);
    programList.setOnItemSelectedListener(programSelectedListener);
    videoContainer.setOnClickListener(this);
    videoView.setOnCompletionListener(completionListener);
    videoView.setOnErrorListener(errorListener);
    videoView.setOnPreparedListener(preparedListener);

    // Tab bar key listener: left/right switch between Cantonese/Mandarin groups; DOWN moves focus to channel list
    titleGroup.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events act, so a press is not handled again on release.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Right: load Mandarin list
            Logger.e("按右加载华语频道的数据");
            backHomeHandler.sendEmptyMessage(10039);
          } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Down: move focus from tab bar to channel list
            channelList.post(new Runnable() {
              @Override
              public void run() {
                // Runs after the key event has been dispatched, so this focus change lands after
                // any default focus move.
                Logger.e(" titleGroupRelativeLayout 按下 取消titleGroupRelativeLayout的焦点,设置channelListView有焦点");
                // The tab bar is made unfocusable so default navigation cannot bring focus back to
                // it; only UP on the first channel re-enables it, through setViewFocus.
                titleGroup.setFocusable(false);
                titleGroup.setFocusableInTouchMode(false);
                setViewFocus(channelList, true);
              }
            });
          } else if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
              // Left: load Cantonese list
              Logger.e("按左加载粤语频道的数据");
              backHomeHandler.sendEmptyMessage(10034);
            }
          }
        }
        // Returning false lets default key handling continue for every key.
        return false;
      }
    });

    // Channel list key listener: RIGHT selects date, DOWN/UP navigate
    channelList.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Ignored in fullscreen, where onKeyDown drives seeking instead.
        if (!fullScreen && event.getAction() == KeyEvent.ACTION_DOWN) {
          if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Right: switch from channel list to date grid
            Logger.e("按右设置时间的Gridview有焦点");
            // Returning true consumes RIGHT while the channel has no dates yet, so focus cannot
            // move to an empty grid.
            if (selectedGroup == null) {
              return true;
            }
            if (selectedGroup.getBackDates() == null) {
              return true;
            }
            // indexOfChild only finds a visible row; if the highlighted row has scrolled off, the
            // result is -1 and focus stays where it is.
            focusedChannelIndex = channelList.indexOfChild(focusedChannelView);
            if (focusedChannelIndex != -1) {
              ((ViewGroup) channelList.getChildAt(focusedChannelIndex)).setBackgroundResource(R.color.selected_focus_item_bg);
              setViewFocus(channelList, false);
              // The chosen channel row was marked with a background just above, so it stays
              // visible while focus moves to the date grid.
              channelList.setNextFocusRightId(R.id.first_item_date_listview);
              setViewFocus(dateGrid, true);
            }
          } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            Logger.e("channelListView 按下");
            // DOWN turns date loading back on after a return from the date grid.
            channelFocused = true;
          } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && selectedChannelIndex == 0) {
            // UP on first item: switch tab bar focus
            titleGroup.post(new Runnable() {
              @Override
              public void run() {
                // Only UP on the first channel leaves for the tab bar, and the bar is restyled to
                // match the current tab each time it gains focus this way.
                channelFocused = true;
                Logger.e("按上设置粤语/华语的Layout有焦点 取消channelListView的焦点");
                channelList.setFocusable(false);
                channelList.setFocusableInTouchMode(false);
                setViewFocus(titleGroup, true);
                switch (getCurrentTab()) {
                  case 0: {
                    titleGroup.setBackgroundResource(R.mipmap.upper_first_item_focus_bg);
                    cantoneseTab.setTextColor(Color.parseColor("#111111"));
                    mandarinTab.setTextColor(Color.WHITE);
                    cantoneseTab.setTextSize(0, getResources().getDimension(R.dimen.tab_text_selected));
                    mandarinTab.setTextSize(0, getResources().getDimension(R.dimen.tab_text_normal));
                    break;
                  }
                  case 1: {
                    titleGroup.setBackgroundResource(R.mipmap.upper_first_item_hua_focus_bg);
                    mandarinTab.setTextColor(Color.parseColor("#111111"));
                    cantoneseTab.setTextColor(Color.WHITE);
                    mandarinTab.setTextSize(0, getResources().getDimension(R.dimen.tab_text_selected));
                    cantoneseTab.setTextSize(0, getResources().getDimension(R.dimen.tab_text_normal));
                    break;
                  }
                }
              }
            });
          }
        }
        return false;
      }
    });

    // Date grid key listener: DOWN switches to program list, LEFT switches back to channel list
    dateGrid.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, final int keyCode, KeyEvent event) {
        if (!fullScreen && event.getAction() == KeyEvent.ACTION_DOWN) {
          // RIGHT inside the grid falls through to default navigation between dates.
          if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
              // DOWN: move from date grid to program list
              Logger.e("dateGridView 按下");
              // DOWN leaves the grid only once a date has been selected, and the chosen date is
              // marked before focus moves to the programs.
              if (selectedDateIndex != -1) {
                Logger.e(selectedDateIndex);
                // getChildAt returns null for a date that is not laid out, and the marking is
                // skipped in that case.
                if (dateGrid.getChildAt(selectedDateIndex) != null) {
                  ((TextView) dateGrid.getChildAt(selectedDateIndex).findViewById(R.id.libs_item_setect_date_txt)).setBackgroundResource(R.mipmap.poudre_select_bg);
                }
                dateGrid.setFocusableInTouchMode(false);
                dateGrid.setFocusable(false);
                Logger.e("设置节目列表有焦点");
                programList.setFocusableInTouchMode(true);
                programList.requestFocus();
              }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
              // UP: move from date grid to small video panel
              Logger.e("按上设置小的播放界面有焦点");
              videoContainer.post(new Runnable() {
                @Override
                public void run() {
                  setViewFocus(videoContainer, true);
                  dateGrid.setFocusable(false);
                  dateGrid.setFocusableInTouchMode(false);
                }
              });
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
              // LEFT on the first date: move back to channel list
              Logger.e("dateGridView 按左");
              // Only LEFT on the first date leaves the grid; on other dates, default navigation
              // moves to the previous date.
              if (selectedDateIndex == 0) {
                Logger.e("设置节目单有焦点,取消时间GridView的焦点");
                channelList.post(new Runnable() {
                  @Override
                  public void run() {
                    channelList.setFocusableInTouchMode(true);
                    channelList.setFocusable(true);
                    channelList.requestFocus();
                    dateGrid.setFocusable(false);
                    dateGrid.setFocusableInTouchMode(false);
                    // Clearing channelFocused stops the channel list from reloading dates when its
                    // selection settles on the return.
                    channelFocused = false;
                  }
                });
                // The highlighted channel row gets the focus background again, if it is still a
                // visible child.
                focusedChannelIndex = channelList.indexOfChild(focusedChannelView);
                if (focusedChannelIndex != -1) {
                  ((ViewGroup) channelList.getChildAt(focusedChannelIndex)).setBackgroundResource(R.drawable.lower_second_item_channel_list_item_focus_bg);
                }
              }
            }
          }
        }
        return false;
      }
    });

    // Program list key listener: RIGHT/DOWN/UP/LEFT navigate
    programList.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (!fullScreen && event.getAction() == KeyEvent.ACTION_DOWN) {
          if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) { // Right
              Logger.e("按右设置时间的GridView 有焦点");
              dateGrid.post(new Runnable() {
                @Override
                public void run() {
                  dateGrid.setFocusable(true);
                  dateGrid.setFocusableInTouchMode(true);
                  dateGrid.requestFocus();
                  // RIGHT from the programs moves to the next date, so index 2 selects 3;
                  // selecting it reloads the programs through dateSelectedListener.
                  dateGrid.setSelection(selectedDateIndex + 1);
                  programList.setFocusable(false);
                  programList.setFocusableInTouchMode(false);
                }
              });
              // The previously chosen date view is marked with the select background while focus
              // moves.
              focusedProgramIndex = dateGrid.indexOfChild(focusedDateView);
              if (focusedProgramIndex != -1) {
                ((TextView) dateGrid.getChildAt(focusedProgramIndex).findViewById(R.id.libs_item_setect_date_txt)).setBackgroundResource(R.drawable.lower_second_item_date_select);
              }
          } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
              Logger.e("programListView 按下");
          } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
              // UP on the first program: switch to date grid
              if (selectedIndex == 0) {
                  dateGrid.post(new Runnable() {
                    @Override
                    public void run() {
                      Logger.e("按上设置时间的GridView的有焦点");
                      dateGrid.setFocusable(true);
                      dateGrid.setFocusableInTouchMode(true);
                      dateGrid.requestFocus();
                      Logger.e("取消节目列表的焦点");
                      programList.setFocusableInTouchMode(false);
                      programList.setFocusable(false);
                    }
                  });
                  focusedProgramIndex = dateGrid.indexOfChild(focusedDateView);
                  if (focusedProgramIndex != -1) {
                    ((TextView) dateGrid.getChildAt(focusedProgramIndex).findViewById(R.id.libs_item_setect_date_txt)).setBackgroundResource(R.drawable.lower_second_item_date_select);
                  }
              }
          } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
              // LEFT from the first date's programs returns to the channel list. Otherwise it
              // selects the previous date, for example 3 becomes 2, which reloads the programs.
              if (selectedDateIndex == 0) {
                  channelList.post(new Runnable() {
                    @Override
                    public void run() {
                      Logger.e("按左设置节目单有焦点,并选中" + focusedChannelIndex);
                      dateGrid.setFocusable(false);
                      dateGrid.setFocusableInTouchMode(false);
                      channelList.setFocusable(true);
                      channelList.setFocusableInTouchMode(true);
                      channelList.requestFocus();
                    }
                  });
                  focusedChannelIndex = channelList.indexOfChild(focusedChannelView);
                  if (focusedChannelIndex != -1) {
                    ((ViewGroup) channelList.getChildAt(focusedChannelIndex)).setBackgroundResource(R.drawable.lower_second_item_channel_list_item_focus_bg);
                  }
              } else {
                  dateGrid.post(new Runnable() {
                    @Override
                    public void run() {
                      Logger.e("按左设置时间的GridView有焦点,并选中" + (selectedDateIndex - 1));
                      dateGrid.setFocusable(true);
                      dateGrid.setFocusableInTouchMode(true);
                      dateGrid.requestFocus();
                      dateGrid.setSelection(selectedDateIndex - 1);
                      programList.setFocusable(false);
                      programList.setFocusableInTouchMode(false);
                    }
                  });
                  if (dateGrid.getChildAt(selectedDateIndex) != null) {
                    ((TextView) dateGrid.getChildAt(selectedDateIndex).findViewById(R.id.libs_item_setect_date_txt)).setBackgroundResource(R.drawable.lower_second_item_date_select);
                  }
              }
          }
        }
        return false;
      }
    });

    // Video container key listener: UP/DOWN/LEFT navigate between video, date grid
    videoContainer.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up events are ignored, and every branch returns false so default handling runs too.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
          return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
          // Right: only logged
          Logger.e("vvGroupV按右");
          return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
          // Down: move focus from small video panel to date grid
          dateGrid.post(new Runnable() {
            @Override
            public void run() {
              Logger.e(" vvGroupV 按下 取消vvGroupV的焦点,设置dateGridView有焦点");
              videoContainer.setFocusable(false);
              videoContainer.setFocusableInTouchMode(false);
              setViewFocus(dateGrid, true);
            }
          });
          return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
          // UP: keep focus on the video panel
          Logger.e("vvGroupV按上");
          videoContainer.post(new Runnable() {
            @Override
            public void run() {
              setViewFocus(videoContainer, true);
            }
          });
          return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
          // LEFT: move back to channel list
          channelList.post(new Runnable() {
            @Override
            public void run() {
              Logger.e(" vvGroupV 按左 取消vvGroupV的焦点,设置channelListView有焦点");
              videoContainer.setFocusable(false);
              videoContainer.setFocusableInTouchMode(false);
              setViewFocus(channelList, true);
            }
          });
          // After focus is posted to the channel list, its highlighted row is marked when it is
          // still visible.
          focusedChannelIndex = channelList.indexOfChild(focusedChannelView);
          if (focusedChannelIndex == -1) {
            return false;
          }
          ((ViewGroup) channelList.getChildAt(focusedChannelIndex)).setBackgroundResource(R.drawable.lower_second_item_channel_list_item_focus_bg);
          return false;
        }
        return false;
      }
    });

    // Focus change listeners for tab bar and video container
    titleGroup.setOnFocusChangeListener(this);
    videoContainer.setOnFocusChangeListener(this);
  }

  /** Display channel and program info bars in the bottom overlay. */
  public final void showChannelInfo(ChannelInfo2 channelInfo) {
    // The spinner and labels are set before any request, so they show even when no url is
    // available.
    showProgressBar();
    Logger.e("nowChannel=" + channelName);
    Logger.e("nowShow=" + programName);
    channelInfoText.setVisibility(View.VISIBLE);
    programInfoText.setVisibility(View.VISIBLE);
    programNameText.setText(programName);
    channelNameText.setText(channelName);
    // videoUrl and serverUrl are kept in fields because playStream reads them now and
    // startPlayback reads videoUrl later, after the request succeeds.
    videoUrl = channelInfo.getVideoUrl();
    Logger.e("videoUrl=" + videoUrl);
    serverUrl = channelInfo.getServer();
    // A record with no url updates the labels but requests nothing.
    if (videoUrl == null) {
      return;
    }
    playStream();
  }

  /** Toggle play/pause: start countdowns and messages to auto-hide the indicator. */
  public final void togglePlayPause() {
    // Pausing keeps the overlay up, since message 1000 is removed and not resent, and shows the
    // info bar through message 1004.
    if (videoView.isPlaying()) {
      videoView.pause();
      pauseLayout.setVisibility(View.VISIBLE);
      pauseIcon.setVisibility(View.VISIBLE);
      pauseIcon.setImageResource(R.mipmap.pause_bg);
      messageHandler.removeMessages(1000);
      messageHandler.sendEmptyMessage(1004);
      System.out.println("---------暂停-----------");
      return;
    }
    System.out.println("---------播放-----------");
    // Resuming restarts both timers, hiding the overlay after 5 s and the icon after 2 s.
    videoView.start();
    pauseLayout.setVisibility(View.VISIBLE);
    pauseIcon.setVisibility(View.VISIBLE);
    pauseIcon.setImageResource(R.mipmap.play_bg);
    messageHandler.removeMessages(1000);
    messageHandler.sendEmptyMessageDelayed(1000, 5000L);
    messageHandler.removeMessages(1001);
    messageHandler.sendEmptyMessageDelayed(1001, 2000L);
  }

  /** Update position text during seeking. */
  public final void updateSeekText(int duration, int currentPosition) {
    // Shows the position in milliseconds as formatted by TimeUtil; the percentage is computed only
    // when the duration is above 0, which avoids a divide by zero.
    positionText.setText(TimeUtil.formatTime(currentPosition));
    int progress = progressBar.getProgress();
    if (duration > 0) {
      progressBar.getX();
      progressBar.getWidth();
      int percent = progress * 100 / duration;
    }
  }

  /** Run a task in the background via AsyncTask. */
  public final void runInBackground(final Runnable runnable) {
    // AsyncTask.execute runs tasks one at a time on its serial executor, so the runnables passed
    // in by the date loaders never overlap; only the last task is kept for cancelling.
    backgroundTask = new AsyncTask() {
      public Void runnableTask(Void... voids) {
        runnable.run();
        return null;
      }

      @Override
      public Object doInBackground(Object[] params) {
        // Forwards the task's parameters to runnableTask, which ignores them and runs the
        // runnable.
        return runnableTask((Void[]) params);
      }
    }.execute(new Void[0]);
  }

  /** Enter fullscreen: expand videoContainer to fill parent, move program list out of focus. */
  public final void enterFullScreen() {
    Logger.e("scaleVideoLayoutLarge 设置播放器全屏");
    // The program list loses focusability so that remote keys reach onKeyDown, which handles seek,
    // pause and BACK in fullscreen.
    focusFrame.setVisibility(View.GONE);
    fullScreen = true;
    programList.setFocusable(false);
    programList.setFocusableInTouchMode(false);
    Resources resources = TVApplication.getAppResources();
    // -1 is MATCH_PARENT, so the container fills its parent, and its padding is cleared.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
    videoContainer.setLayoutParams(layoutParams);
    videoContainer.setPadding(0, 0, 0, 0);
    RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams((int) resources.getDimension(R.dimen.fullscreen_loading_size), (int) resources.getDimension(R.dimen.fullscreen_loading_size));
    // Rule 14 is CENTER_HORIZONTAL; the loading icon is resized for the large view.
    loadingParams.addRule(14);
    loadingParams.addRule(RelativeLayout.ALIGN_TOP);
    loadingIcon.setLayoutParams(loadingParams);
    // The small-window time layout and the outer group are hidden while in fullscreen.
    infoText.setVisibility(View.INVISIBLE);
    inforGroup.setVisibility(View.INVISIBLE);
  }

  /** Exit fullscreen: shrink videoContainer to small size, focus returns to program list. */
  public final void exitFullScreen() {
    fullScreen = false;
    // Posted so focus returns to the program list after the layout change, reselecting the playing
    // program once one has been chosen.
    programList.post(new Runnable() {
      @Override
      public void run() {
        setViewFocus(programList, true);
        if (currentProgramIndex != -1) {
          programList.setSelection(currentProgramIndex);
        }
      }
    });
    Resources resources = TVApplication.getAppResources();
    int videoWidth = (int) resources.getDimension(R.dimen.small_video_width);
    int videoHeight = (int) resources.getDimension(R.dimen.small_video_height);
    // The container returns to the small size and the margins defined in resources.
    ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
    layoutParams.setMargins((int) resources.getDimension(R.dimen.small_video_margin_left), (int) resources.getDimension(R.dimen.small_video_margin_top), 0, 0);
    videoContainer.setLayoutParams(layoutParams);
    RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams((int) resources.getDimension(R.dimen.small_loading_size), (int) resources.getDimension(R.dimen.small_loading_size));
    loadingParams.addRule(14);
    loadingParams.addRule(RelativeLayout.ALIGN_TOP);
    loadingIcon.setLayoutParams(loadingParams);
    infoText.setVisibility(View.VISIBLE);
    inforGroup.setVisibility(View.VISIBLE);
    // The info bar is only used in fullscreen, so it is hidden here.
    bufferLayout.setVisibility(View.GONE);
  }

  /** Accumulate a relative seek; it is applied 2 seconds after the last key press. */
  public final void scaleVideo(int offset) {
    // keyHeld is cleared so buffering events leave the overlays alone during the burst; buffering
    // is cleared so the centre key does nothing until the seek completes.
    keyHeld = false;
    buffering = false;
    messageHandler.removeMessages(1000);
    messageHandler.sendEmptyMessage(1004);
    // The base is taken only at the first press of a burst; seekScale sets seekFresh again
    // afterwards.
    if (seekFresh) {
      seekBase = (int) getPlayerPosition();
      seekFresh = false;
    }
    // For example, at 60,000 ms three RIGHT presses of 13000 give an offset of 39,000 and a
    // previewed position of 99,000; the bar shows it without any seek.
    seekOffset += offset;
    int newPosition = seekBase + seekOffset;
    int duration = (int) getDurationMs();
    progressBar.setMax(duration);
    progressBar.setProgress(newPosition);
    updateSeekText(duration, newPosition);
    messageHandler.removeMessages(1000);
    // Stopping the refresh loop keeps it from overwriting the preview, and each press restarts the
    // 2 s timer of message 1003.
    messageHandler.removeMessages(2);
    messageHandler.removeMessages(1003);
    messageHandler.sendEmptyMessageDelayed(1003, 2000L);
  }

  /** Finalizes the seek: seeks the video player to the seek base plus the given offset. */
  public final void seekScale(int offset) {
    // The target is the burst base plus the summed offset, for example 60,000 + 39,000 = 99,000
    // ms.
    int seekTarget = seekBase + offset;
    Logger.e("seek:" + seekTarget + ",getCurrent:" + getPlayerPosition() + ",mVideoView.getDuration:" + videoView.getDuration() + ",getBufferPercentage:" + videoView.getBufferPercentage());
    showProgressBar();
    videoView.seekTo(seekTarget);
    // If the video is paused, the spinner is hidden at once and the centre key is re-enabled; if
    // it is playing, the icon hides after 2 s.
    if (!videoView.isPlaying()) {
      Logger.e("暂停");
      hideLoading();
      Logger.e("hideLoadProgressBar");
      buffering = true;
      pauseIcon.setImageResource(R.mipmap.pause_bg);
      messageHandler.removeMessages(1000);
      messageHandler.sendEmptyMessageDelayed(1000, 5000L);
      messageHandler.removeMessages(1001);
    } else {
      messageHandler.removeMessages(1001);
      messageHandler.sendEmptyMessageDelayed(1001, 2000L);
    }
    // In both cases the overlay hides 5 s later.
    messageHandler.removeMessages(1000);
    messageHandler.sendEmptyMessageDelayed(1000, 5000L);
    updateProgressBar();
    // seekFresh is set so the next press captures a new base. The refresh loop stopped in
    // scaleVideo restarts, and the offset is reset only after it has been used.
    seekFresh = true;
    messageHandler.sendEmptyMessage(2);
    seekOffset = 0;
  }

  /** Set focusable/focusableInTouchMode on a view. */
  public void setViewFocus(View v, boolean focus) {
    // Passing false only removes focusability; requestFocus is called only when focus is true.
    if (v != null) {
      v.setFocusable(focus);
      v.setFocusableInTouchMode(focus);
      if (focus) {
        v.requestFocus();
      }
    }
  }

  /**
   * Counterpart of hideLoading: the icon and speed label are shown only if they are gone, and the
   * animation is started each time.
   */
  public final void showProgressBar() {
    Logger.e("显示进度条");
    if (loadingIcon.getVisibility() == View.GONE) {
      loadingIcon.setVisibility(View.VISIBLE);
      speedView.setVisibility(View.VISIBLE);
    }
    if (loadingAnimation != null) {
      loadingAnimation.start();
    }
  }

  /** Tap on small video panel: enter fullscreen. */
  @Override
  public void onClick(View v) {
    // Only the video container registers this listener, so the id check covers the single case.
    if (v.getId() == R.id.upper_second_item_sub_video_layout) {
      enterFullScreen();
      focusFrame.setVisibility(View.GONE);
      videoContainer.setFocusable(false);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, which keeps the screen on while the
    // activity is shown.
    getWindow().setFlags(128, 128);
    setContentView(R.layout.activity_main_newui);
    // context must be set before bindViews, which reads the package name through it; later dialogs
    // and intents use it as well.
    context = this;
    Intent intent = getIntent();
    userBean = (UserBean) intent.getSerializableExtra("userBean");
    pushBean = (PushBean) intent.getSerializableExtra("pushBean");
    installAppUrl = intent.getStringExtra("installApp");
    // Order matters here: user data is checked, the views are bound, listeners are attached to
    // those views, and only then are the loaders and the speed monitor started, since they write
    // into the views.
    onUserDataResult(userBean);
    bindViews();
    bindListeners();
    startServices();
  }

  @Override
  public void onDestroy() {
    // An unfinished runInBackground task is cancelled with interruption.
    AsyncTask task = backgroundTask;
    if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
      Logger.e("cancel asyncTask");
      backgroundTask.cancel(true);
    }
    super.onDestroy();
    videoView.stopPlayback();
    onVoiceReady();
    stopKeepServiceAndLogout();
  }

  /** Show/hide the focus frame when the video container gains or loses focus. */
  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    int id = view.getId();
    // The tab bar id is excluded, so only the video container shows or hides the frame.
    if (id != R.id.upper_first_level_category && id == R.id.upper_second_item_sub_video_layout) {
      if (hasFocus) {
        Logger.e("播放器的Layout有焦点了");
        focusFrame.setVisibility(View.VISIBLE);
        // Padding 160 with offset 80 leaves an 80 px border on every side of the container.
        showFocusFrame(videoContainer, R.drawable.lower_second_item_focus_default_bg, 160, 160, 80, 80);
        return;
      }
      Logger.e("播放器的Layout没焦点,隐藏外面的框");
      focusFrame.setVisibility(View.GONE);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Centre and enter behave the same way. In fullscreen they toggle play/pause only while
    // buffering is true and are consumed otherwise; outside fullscreen they go to default
    // handling.
    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
      if (fullScreen) {
        if (!buffering) {
          return true;
        }
        togglePlayPause();
      }
    } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
      if (fullScreen) {
        if (!buffering) {
          return true;
        }
        togglePlayPause();
      }
    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
      Logger.e("ScaleBoolean " + fullScreen);
      if (fullScreen) {
        pauseLayout.setVisibility(View.VISIBLE);
        pauseIcon.setVisibility(View.VISIBLE);
        pauseIcon.setBackgroundResource(R.mipmap.lower_video_control_forward_icon);
        // Each press moves the seek preview 13,000 ms forward; LEFT below moves it back by the
        // same amount.
        scaleVideo(13000);
      }
    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
      Logger.e("ScaleBoolean " + fullScreen);
      if (fullScreen) {
        pauseLayout.setVisibility(View.VISIBLE);
        pauseIcon.setVisibility(View.VISIBLE);
        pauseIcon.setBackgroundResource(R.mipmap.lower_video_control_backward_icon);
        scaleVideo(-13000);
      }
    } else {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        Logger.e("播放器是否全屏" + fullScreen);
        // BACK in fullscreen returns to the small window and restarts the 10 s auto-fullscreen
        // countdown.
        if (fullScreen) {
          exitFullScreen();
          Logger.e("mVideoView.isPlaying()=" + videoView.isPlaying());
          messageHandler.removeMessages(1005);
          messageHandler.sendEmptyMessageDelayed(1005, 10000L);
        } else {
          // Press back twice within 2 seconds to leave
          if (System.currentTimeMillis() - exitTime > 2000L) {
            ToastUtil.show(getResources().getString(R.string.press_again_exit_txt), 0);
            exitTime = System.currentTimeMillis();
            return true;
          }
          finish();
        }
        return true;
      }
      // UP outside fullscreen is only logged before default handling.
      if (keyCode != KeyEvent.KEYCODE_MENU && keyCode == KeyEvent.KEYCODE_DPAD_UP && !fullScreen) {
        Logger.e("上上上上上上上止上上上上");
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Releasing an arrow in fullscreen sets keyHeld, so the info listener reacts again after the
    // seek burst.
    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
      if (fullScreen) {
        keyHeld = true;
      }
    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && fullScreen) {
        keyHeld = true;
    }
    // Every key release restarts the 10 s countdown to auto-fullscreen.
    messageHandler.removeMessages(1005);
    messageHandler.sendEmptyMessageDelayed(1005, 10000L);
    return super.onKeyUp(keyCode, event);
  }

  /** Clear all delayed messages when the activity pauses. */
  @Override
  public void onPause() {
    // Clears pending messageHandler work, including the message 2 loop and every overlay timer,
    // and stops the speed updater.
    super.onPause();
    messageHandler.removeMessages(10037);
    messageHandler.removeMessages(10035);
    messageHandler.removeMessages(10038);
    messageHandler.removeMessages(1);
    messageHandler.removeMessages(2);
    messageHandler.removeMessages(1000);
    messageHandler.removeMessages(1001);
    messageHandler.removeMessages(1002);
    messageHandler.removeMessages(1003);
    messageHandler.removeMessages(1004);
    messageHandler.removeMessages(1005);
    messageHandler.removeMessages(6);
    messageHandler.removeMessages(7);
    messageHandler.removeMessages(65554);
    messageHandler.removeMessages(65552);
    speedHandler.removeCallbacks(speedUpdater);
  }

  /**
   * Called once from startServices with the intent's push bean; a null bean, or a code other than
   * 2000, is only logged.
   */
  public void onPushResult(PushBean pushBean) {
      Logger.e("推送=" + pushBean);
      if (pushBean == null) {
          return;
      }
      if (pushBean.getCode() != 2000) {
          Logger.e("处理推送失败:" + pushBean.getCode());
          return;
      }
      Logger.e("推送成功");  // "Push success"
      Logger.e("pushBean" + pushBean.toString());
      List<MsgTypeBean> msgTypeBeansList = pushBean.getMsglits();
      // Messages are handled in list order, each according to its type.
      for (MsgTypeBean msgTypeBean : msgTypeBeansList) {
          Logger.e("msglits:" + msgTypeBeansList.toString());
          handlePushMessage(msgTypeBean);
      }
  }

  /** Show an error message on-screen. */
  public final void showErrorText(String text) {
      errorText.setVisibility(View.VISIBLE);
      errorText.setText(text);
  }

  /** Show a non-cancelable dialog with the given message. */
  private void showBurnDialog(String msg) {
      // setCancelable(false) stops BACK and outside taps from closing the dialog.
      new BurnDialog(context).setText(R.string.text_msdos).setContentMessage(msg).setPositiveButton(R.string.publics_text_positive_button_txt).build().setCancelable(false).show();
  }

  /** Start video playback via setVideoPath; seek to last position if needed. */
  public final void startPlayback() {
      String videoPath;
      // A dot marks a complete path. Otherwise the path is served by the proxy as a .ts file, so
      // show01 becomes the proxy url plus /show01.ts.
      if (videoUrl.contains(".")) {
          videoPath = videoUrl;
      } else {
          videoPath = ServerConfig.getInstance().getProxyUrl() + "/" + videoUrl + ".ts";
      }
      Logger.e(videoPath);
      videoView.setVideoPath(videoPath);
      Logger.e("current:" + lastSeekPosition);
      // The seek is issued before start, so playback begins at the stored position.
      if (lastSeekPosition > 0L) {
          videoView.seekTo((int) lastSeekPosition);
      }
      videoView.start();
  }

  /**
   * Seeds both baselines so that the first speedUpdater run, 1.5 s later, can compute a speed.
   */
  public void startSpeedMonitor() {
    lastRxBytes = TrafficStats.getTotalRxBytes();
    lastSpeedTime = System.currentTimeMillis();
    speedHandler.postDelayed(speedUpdater, 1500L);
  }

  /** Build a signature and trigger a PlayRequestTask to start stream playback. */
  public final void playStream() {
    Iterator<UserDataBean> iterator = userBean.getUserData().iterator();
    int i10 = 0;
    int i11 = 0;
    // The loop leaves userData on the last entry and sets both numbers only when the list has
    // entries. With an empty list both numbers stay 0 and userData keeps its earlier value.
    while (iterator.hasNext()) {
      userData = iterator.next();
      i10 = 431;
      i11 = 486;
    }
      SignatureBuilder signatureBuilder = new SignatureBuilder();
      Logger.e("userDataBean=" + userData);
      // With no user data, the error text is shown and no request is made.
      if (userData == null) {
          showErrorText(getResources().getString(R.string.lauoch_no_auth_txt));
          Logger.e("未授权");
          return;
      }
      // The signature covers the MAC, the video path, the combo id and the two numbers; the same
      // values also go into the request.
      String key = signatureBuilder.buildSignature(macAddress, videoUrl, userData.getComboId(), i10, i11);
      // Read from stored preferences: feature is sent as the username and comm_token as the
      // playkey.
      String feature = helperSharedPreferences.getStringSP("feature", TVApplication.getAppContext());
      String commToken = helperSharedPreferences.getStringSP("comm_token", TVApplication.getAppContext());
      String playKey = commToken;
      // Only whether a play key exists is logged.
      Logger.e("playkey:" + (playKey == null ? "null" : "***"));
      Map requestParams = new HashMap<>();
      requestParams.put("filmid", videoUrl);
      requestParams.put("cmd", "switch_chan");
      requestParams.put("server", serverUrl);
      requestParams.put("link", "");
      requestParams.put("mac", macAddress);
      requestParams.put("playkey", playKey);
      requestParams.put("username", feature);
      requestParams.put("channelid", "" + userData.getComboId());
      // columnid joins the first number and the combo id with a colon, as in 431:<comboId>.
      requestParams.put("columnid", i10 + ":" + userData.getComboId());
      requestParams.put("vodid", "" + i11);
      requestParams.put("key", key);
      // The request runs on an AsyncTask, and its success posts message 1, which starts playback.
      new PlayRequestTask(requestParams).execute(new String[0]);
  }

  /**
   * Draws the 12/24-hour clock and the unpadded date once.
   */
  public void updateClock() {
      clockText.setText(getCurrentTime());
      dateText.setText(getCurrentDate());
  }

  /**
   * Fetches the channel list on its own thread and fans out one date loader per channel.
   */
  public class BackHomeLoader extends Thread {

        @Override
        public void run() {
            // Any exception on this thread becomes message 10032.
            BackHomeServer backHomeService = new BackHomeServer();
            String url = ServerConfig.getInstance().getBackHomeUrl();
            try {
                backHomeList = backHomeService.getBackHomeList(url);
                // A null list throws at size() and lands in the catch, so message 10032 is sent.
                Logger.e("mBackHomeList size=" + backHomeList.size());
                if (backHomeList != null) {
                    // One BackDateLoader per channel, carrying its index so each result is written
                    // to the right entry.
                    for (int i = 0; i < backHomeList.size(); i++) {
                        BackHomeBean backHome = (BackHomeBean) backHomeList.get(i);
                        // Execute date loader in thread pool for each channel
                        threadPool.execute(new BackDateLoader(backHome.getUrl(), i));
                    }
                }
                // Sent straight after queuing, so the tabs appear before the dates arrive; message
                // 10035 follows once every channel has dates.
                backHomeHandler.sendEmptyMessage(10034);
            } catch (Exception exception) {
                backHomeHandler.sendEmptyMessage(10032);
                exception.printStackTrace();
            }
        }
    }

  /** Download and install the APK from the given URL. */
  public class UpdateInstallThread extends Thread {

        /**
         * URL to download, passed in from the intent or from showUpdateInfo.
         */
        public String apkUrl;

        public UpdateInstallThread(String url) {
            apkUrl = url;
        }

        @Override
        public void run() {
            // The presenter reports back through UpdateDownloadCallback, whose UI work moves to
            // the main thread.
            new UpdateDownloadPresenter(context, new UpdateDownloadCallback()).startDownload(apkUrl);
        }
    }

  /**
   * Sends the switch request to the proxy and, on success, starts playback through message 1.
   */
  public class PlayRequestTask extends AsyncTask {
        public Map requestParams;

        public PlayRequestTask(Map params) {
            requestParams = params;
        }

        public Boolean requestPlay(String... strArray) {
            // Built from the map filled in playStream: cmd, film id, server and link are query
            // fields, followed by the user credentials joined with $ inside the userid value.
            String url = ServerConfig.getInstance().getProxyUrl() + "/cmd.xml?cmd=" + ((String) requestParams.get("cmd")) + "&id=" + ((String) requestParams.get("filmid")) + "&server=" + ((String) requestParams.get("server")) + "&link=" + ((String) requestParams.get("link")) + "&userid=$mac=" + ((String) requestParams.get("mac")) + "$playkey=" + ((String) requestParams.get("playkey")) + "$username=" + ((String) requestParams.get("username")) + "$channelid=" + ((String) requestParams.get("channelid")) + "$columnid=" + ((String) requestParams.get("columnid")) + "$vodid=" + ((String) requestParams.get("vodid")) + "$key=" + ((String) requestParams.get("key"));
            // Log the request without the user credentials
            Logger.e(url.substring(0, url.indexOf("&userid=")));
            ServerChecker serverChecker = new ServerChecker();
            // The boolean from ServerChecker.isServerReachable for that url becomes the task
            // result.
            return serverChecker.isServerReachable(url);
        }

        public void onPlayResult(Boolean result) {
            super.onPostExecute(result);
            // Only success posts message 1; otherwise nothing further happens.
            if (result) {
                Logger.e("--------------拉流成功开始播放------------------------");
                messageHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public Object doInBackground(Object[] objectArray) {
            // Runs requestPlay off the main thread; onPostExecute then runs on the main thread.
            return requestPlay((String[]) objectArray);
        }

        @Override
        public void onPostExecute(Object result) {
            onPlayResult((Boolean) result);
        }

    }

    /**
     * Receives download progress and results, running its UI changes on the main thread.
     */
    public class UpdateDownloadCallback implements UpdateDownloadView {

        /**
         * Download errors, exceptions and failures are only logged.
         */
        @Override
        public void onError(String message) {
            Logger.e(message);
        }

        @Override
        public void onException(Exception exception) {
            Logger.e(exception.toString());
        }

        @Override
        public void onFailure(String msg) {
            Logger.e(msg);
        }

        @Override
        public void showProgress(final long max, final long progress) {
            Logger.e(max);
            // Called from the download thread, so the view updates are moved to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e(max);
                    progressLayout.setVisibility(View.VISIBLE);
                    downloadBar.setMax(max);
                    downloadBar.setProgress(progress);
                    // Integer percent: progress 500,000 of a max of 2,000,000 shows 25%.
                    downloadPercent.setText(getResources().getString(R.string.progress_download) + progress * 100L / max + "%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String apkUrl) {
            // Starts another download thread for the url it is given.
            new UpdateInstallThread(apkUrl).start();
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("显示进度条去隐藏");  // "Show progress bar to hide"
                    progressLayout.setVisibility(View.GONE);
                    // Expects the download to have been saved as Apk.apk in the app's files
                    // directory.
                    File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // From API 24 a file uri cannot be handed to another app, so a FileProvider
                    // content uri is used. Its authority must match the app's declared provider,
                    // and flag 1 is FLAG_GRANT_READ_URI_PERMISSION so the installer can read the
                    // file.
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setFlags(1);
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                        Logger.e("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        // Older versions take the file uri directly.
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Refetches one channel's dates on its own thread.
     */
    public class ForShowLoader extends Thread {
        /**
         * The channel whose dates are refetched; the bean itself is updated in place.
         */
        public BackHomeBean homeCategory;

        public ForShowLoader(BackHomeBean homeCategory2) {
            homeCategory = homeCategory2;
        }

        @Override
        public void run() {
            ForShowServer forShowService = new ForShowServer();
            try {
                List forShowList = forShowService.getForShowList(homeCategory.getUrl());
                // The dates are written to the bean from this thread; on failure only the stack
                // trace is printed and the old dates stay.
                homeCategory.setBackDates(forShowList);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Fetches one channel's date list on a pool thread and writes it back by position.
     */
    public class BackDateLoader extends Thread {

        /**
         * Each loader has its own lock object, so the synchronized block does not order different
         * loaders against each other.
         */
        public Object lock = new Object();
        public String serverUrl;
        public int position;

        public BackDateLoader(String url, int pos) {
            serverUrl = url;
            position = pos;
        }

        /** Load the date list for the channel at the given position. */
        public void loadBackDates(final int position) {
            synchronized (lock) {
                try {
                    // The fetch runs on the pool thread; the result is applied through
                    // runInBackground, whose serial executor runs the updates one after another.
                    final List backDates = new ForShowServer().getForShowList(serverUrl);
                    runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            Logger.e("mBackHomeList.size: " + backHomeList.size());
                            Logger.e("position: " + position);
                            Logger.e("backDateList.size: " + backDates.size());
                            ((BackHomeBean) backHomeList.get(position)).setBackDates(backDates);
                            // The loaders run in parallel: the list is complete when every channel has its dates.
                            boolean allLoaded = true;
                            // For example, with 3 channels, after 2 loads one entry is still null
                            // and nothing is sent; the third load makes every entry non-null and
                            // sends 10035.
                            for (Object home : backHomeList) {
                                allLoaded &= ((BackHomeBean) home).getBackDates() != null;
                            }
                            if (allLoaded) {
                                Logger.e("________________");
                                backHomeHandler.sendEmptyMessage(10035);
                            }
                        }
                    });
                } catch (Exception exception) {
                    ((BackHomeBean) backHomeList.get(position)).setBackDates(new ArrayList<>());
                    // A failed channel gets an empty list so it still counts as loaded, and 10032
                    // shows a failure toast. The all-loaded check is repeated here because this
                    // path skips the runnable.
                    backHomeHandler.sendEmptyMessage(10032);
                    boolean allLoaded = true;
                    for (Object home : backHomeList) {
                        allLoaded &= ((BackHomeBean) home).getBackDates() != null;
                    }
                    if (allLoaded) {
                        backHomeHandler.sendEmptyMessage(10035);
                    }
                    exception.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            // Runs on a pool thread taken from threadPool.
            loadBackDates(position);
        }
    }
}
