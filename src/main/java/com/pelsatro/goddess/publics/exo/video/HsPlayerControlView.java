/*
 * Sits over the player as a focusable layout. It keeps the live channel groups and the playing
 * channel's group, page and position, and turns remote keys and taps into actions. setPlayer
 * routes the player's state, error and size reports to the OnItemClickListener, which also
 * receives every chosen channel, typed number and list step. Keys reach handleKey through
 * dispatchKeyEvent. The three channel panels share one ViewListener that writes the chosen place
 * back into nowPage, channelPosition and groupPosition. Delayed Runnables hide the info bar, send
 * the typed number and end a trial.
 */
package com.pelsatro.goddess.publics.exo.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlaybackException;

import com.pelsatro.goddess.R;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.live.view.AgFullSlideView;
import com.pelsatro.goddess.live.view.FasSlideView;
import com.pelsatro.goddess.live.view.FullSlideView;
import com.pelsatro.goddess.live.view.SliderProxy;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.SingleSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.livetv.ChannelNavigator;
import app.player.MediaPlayerImp;
import app.player.PlayerCallback;
import listener.ViewListener;
import user.UserManager;

/**
 * The overlay of PlayerExoView: it keeps the channel groups and the playing channel's place
 * (group, page, position), shows the channel line with the current and next programme, the
 * loading and trial texts, and turns remote keys into player actions. In live, up/down switch
 * channel (up = next), digit keys type a channel number (sent after 2 s), OK opens the channel
 * panel (FullSlideView) at the playing channel, a tap the sliding list (FasSlideView), and MENU
 * in either the full channel menu (AgFullSlideView); in VOD
 * and replay, OK toggles pause, left/right seek 10 s and up/down step through the list.
 */
@UnstableApi
public class HsPlayerControlView extends FrameLayout {
    /**
     * findProgram parses start and end times with this pattern, and clock assumes the same layout.
     */
    private static final String EPG_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final long INFO_SHOW_MS = 5000;
    /**
     * The wait after the last digit before the number is sent. Each new digit restarts it.
     */
    private static final long NUMBER_WAIT_MS = 2000;

    private MediaPlayerImp player;
    private OnItemClickListener listener;
    private TextView titleView;
    private TextView numberView;
    private TextView loadingView;
    private View infoBar;
    private TextView channelInfoView;
    private TextView epgNowView;
    private TextView epgNextView;

    /**
     * Raw list of ChannelGroup. Index 0 is the favourites group, and groupPosition indexes into
     * this list.
     */
    private List groups = new ArrayList();
    private boolean live = true;
    private List videoList = new ArrayList();
    /**
     * 0 means live. Any other value makes keys, taps and end of playback act on videoList instead
     * of on channels.
     */
    private int videoType = 0;
    /**
     * Position of the playing item in videoList, used by playNext and playPrevious.
     */
    private int index = 0;
    private int replayGroupPos = 0;
    /**
     * 1-based page within the group. With channelPosition it gives the channel's index,
     * (nowPage-1)*pageSize+channelPosition.
     */
    private int nowPage = 1;
    /**
     * Starts at 1, the first group after favourites.
     */
    private int groupPosition = 1;
    private int channelPosition = 0;
    private Channel currentChannel;
    private List<EpgDataBean> epgList = new ArrayList<>();
    private String groupPassword;
    private boolean probation = false;
    private boolean playing = false;
    private RecMovie recMovie;
    /**
     * The digits typed so far. At most four are kept.
     */
    private final StringBuilder number = new StringBuilder();
    private FullSlideView panel;
    private AgFullSlideView menu;
    private FasSlideView slider;

    /**
     * Posted by showChannelInfo and run INFO_SHOW_MS later.
     */
    private final Runnable hideInfo = () -> infoBar.setVisibility(GONE);
    private final Runnable sendNumber = this::commitNumber;
    /**
     * Runs when a trial runs out: it pauses playback and asks the listener for a recharge.
     */
    private final Runnable probationOver = () -> {
        pause();
        if (listener != null) listener.onRecharge();
    };

    /**
     * Callbacks from the overlay to its host. Every call site in this class checks for a null
     * listener first.
     */
    public interface OnItemClickListener {
        void onPlaybackStateChanged(int playbackState);

        void onIssue(String code);

        void onExit();

        void onNext();

        void onVideoSizeChanged(int width, int height);

        void onResizeMode(int which);

        void onPlayerError(ExoPlaybackException e);

        void onRecharge();

        void onClear();

        void onRefreshBills();

        void onMovieSelected(Movie movie);

        void onRefreshMovies();

        void onEpgSelected(String epg);

        void onChannelSelected(Channel channel, boolean isShowLeftList);

        void onVoice(String voice);

        void onPlaylist(List list, int listStyle, int startIndex, int groupTag);

        void onItemClick(List list, int itemIndex);

        void onBackToLive();
    }

    public HsPlayerControlView(Context context) {
        this(context, null);
    }

    public HsPlayerControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HsPlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Focusable in both touch and key modes, so that it can take focus and receive key events.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.hs_title);
        numberView = findViewById(R.id.hs_number);
        loadingView = findViewById(R.id.hs_loading);
        infoBar = findViewById(R.id.hs_info_bar);
        channelInfoView = findViewById(R.id.hs_channel_info);
        epgNowView = findViewById(R.id.hs_epg_now);
        epgNextView = findViewById(R.id.hs_epg_next);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Takes the player's reports: state changes, errors and video size go to the listener. */
    public void setPlayer(MediaPlayerImp player) {
        this.player = player;
        // Replaces any callback the player already had.
        player.setCallback(new PlayerCallback() {
            @Override
            public void onStateChanged(int playbackState) {
                // READY hides the loading text and BUFFERING shows it. ENDED asks for the next
                // item only when not live (videoType != 0).
                if (playbackState == Player.STATE_READY) {
                    hideLoading();
                } else if (playbackState == Player.STATE_BUFFERING) {
                    showBuffering();
                } else if (playbackState == Player.STATE_ENDED && videoType != 0 && listener != null) {
                    listener.onNext();
                }
                // Every state, including the ones handled above, is also passed on.
                if (listener != null) listener.onPlaybackStateChanged(playbackState);
            }

            @Override
            public void onError(ExoPlaybackException e, int errorCode) {
                // Reports with a null exception are dropped, and errorCode is not passed on.
                if (listener != null && e != null) listener.onPlayerError(e);
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (listener != null) listener.onVideoSizeChanged(width, height);
            }
        });
    }

    public MediaPlayerImp getPlayer() {
        return player;
    }

    // ---- playback ----

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void play() {
        if (player != null) player.start();
    }

    public void pause() {
        if (player != null) player.pausePlayback();
    }

    public void togglePlayPause(int playbackState) {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public void seekBy(long deltaMs) {
        if (player == null) return;
        // Clamped to 0 below, and to the duration above when the duration is positive. For
        // example, at 5 s a -10 s seek goes to 0; at 95 s of a 100 s item, +10 s goes to 100 s.
        long target = Math.max(0, player.getCurrentPosition() + deltaMs);
        long duration = player.getDuration();
        if (duration > 0 && target > duration) target = duration;
        player.seekTo(target);
    }

    public void playNext() {
        if (videoType == 0) {
            stepChannel(1);
        } else if (!videoList.isEmpty() && listener != null) {
            // Wraps from the last item to the first: with 5 items and index 4, item 0 is
            // requested. index itself is not advanced here.
            listener.onItemClick(videoList, (index + 1) % videoList.size());
        }
    }

    public void playPrevious() {
        if (videoType == 0) {
            stepChannel(-1);
        } else if (!videoList.isEmpty() && listener != null) {
            // Adding the size before the modulo lets index 0 step back to the last item, for
            // example (0-1+5)%5 = 4.
            listener.onItemClick(videoList, (index - 1 + videoList.size()) % videoList.size());
        }
    }

    public void volumeUp() {
        adjustVolume(AudioManager.ADJUST_RAISE);
    }

    public void volumeDown() {
        adjustVolume(AudioManager.ADJUST_LOWER);
    }

    private void adjustVolume(int direction) {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Adjusts the music stream and shows the system volume UI.
        if (audio != null) audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public int getPlaybackState() {
        return player == null ? Player.STATE_IDLE : player.getPlaybackState();
    }

    public TextView getTitleView() {
        return titleView;
    }

    public String getGroupPassword() {
        return groupPassword;
    }

    public void setGroupPassword(String groupPassword) {
        this.groupPassword = groupPassword;
    }

    public Context getActivityContext() {
        return getContext();
    }

    // ---- lists ----

    /** The live channel groups; group 0 is the favourites group. */
    public void setLive(List groups) {
        // A null list becomes an empty one, so the later size checks cannot fail.
        this.groups = groups == null ? new ArrayList() : groups;
        live = true;
        videoType = 0;
        // The panels are made (hidden) with the groups, so that OK or MENU only slides them in.
        preparePanel();
    }

    /** The channel groups, kept while a replay list plays. */
    public void setBack(List groups) {
        // Unlike setLive, this leaves videoType and the panels unchanged.
        this.groups = groups == null ? new ArrayList() : groups;
        live = false;
    }

    public List getGroups() {
        return groups;
    }

    public void setVideoList(List list, int videoType) {
        this.videoList = list == null ? new ArrayList() : list;
        this.videoType = videoType;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setReplayGroupPos(int replayGroupPos) {
        this.replayGroupPos = replayGroupPos;
    }

    public void setNowPage(int nowPage) {
        this.nowPage = nowPage;
    }

    public int getNowPage() {
        return nowPage;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setChannelPosition(int channelPosition) {
        this.channelPosition = channelPosition;
    }

    public int getChannelPosition() {
        return channelPosition;
    }

    public void updatePage(int page) {
        // Pages below 1 are ignored.
        if (page > 0) nowPage = page;
    }

    /**
     * The channel a step of delta away from the playing one in its group, wrapping at either end;
     * null without groups.
     */
    public Channel findChannel(int delta) {
        // An out-of-range group position yields null rather than an exception.
        if (groups.size() <= groupPosition || groupPosition < 0) return null;
        List<Channel> channels = ((ChannelGroup) groups.get(groupPosition)).getList();
        if (channels == null || channels.isEmpty()) return null;
        // Pages below 1 are treated as page 1.
        int page = nowPage < 1 ? 1 : nowPage;
        // Flat index in the group. For example, with a pageSize of 10, page 2 and position 3 give
        // 13.
        int current = (page - 1) * ChannelNavigator.pageSize + channelPosition;
        // The double modulo keeps the result non-negative. With 20 channels, index 0 and delta -1
        // give ((-1%20)+20)%20 = 19; index 19 and delta +1 give 0.
        int next = ((current + delta) % channels.size() + channels.size()) % channels.size();
        Channel channel = channels.get(next);
        Page p = new Page();
        p.setGroupPosition(groupPosition);
        p.setPage(ChannelNavigator.getPageOf(next));
        p.setPosition(next % ChannelNavigator.pageSize);
        // The computed place is stored on the channel object itself, so it travels with the
        // channel to the listener.
        channel.setPage(p);
        return channel;
    }

    private void stepChannel(int delta) {
        Channel channel = findChannel(delta);
        if (channel == null) return;
        // The playing place moves before the listener is told, so the next step starts from the
        // new channel. groupPosition is left as it is.
        nowPage = channel.getPage().getPage();
        channelPosition = channel.getPage().getPosition();
        if (listener != null) listener.onChannelSelected(channel, true);
    }

    // ---- EPG ----

    public void setEpgList(List list, String code) {
        // The now/next lines are refreshed straight away from the new list.
        epgList = list == null ? new ArrayList<>() : list;
        showEpgLine();
    }

    public void clearEpg() {
        epgList = new ArrayList<>();
        epgNowView.setText("");
        epgNextView.setText("");
    }

    /** The programme on air at the given time, or null. */
    public EpgDataBean findProgram(Date now) {
        SimpleDateFormat format = new SimpleDateFormat(EPG_TIME, Locale.US);
        for (EpgDataBean epg : epgList) {
            try {
                Date start = format.parse(epg.getStartTime());
                Date end = format.parse(epg.getEndTime());
                // Start is inclusive and end is exclusive: at 10:00, a 09:00-10:00 programme no
                // longer matches and a 10:00-11:00 one does. The first match in list order wins.
                if (!now.before(start) && now.before(end)) return epg;
            } catch (ParseException | NullPointerException e) {
                // a programme without readable times is skipped
            }
        }
        return null;
    }

    private void showEpgLine() {
        EpgDataBean now = findProgram(new Date());
        if (now == null) {
            epgNowView.setText("");
            epgNextView.setText("");
            return;
        }
        epgNowView.setText(clock(now.getStartTime()) + "-" + clock(now.getEndTime()) + "  " + now.getName());
        // The "next" line shows the list entry after the match, whatever its time.
        int i = epgList.indexOf(now);
        if (i + 1 < epgList.size()) {
            EpgDataBean next = epgList.get(i + 1);
            epgNextView.setText(clock(next.getStartTime()) + "  " + next.getName());
        } else {
            epgNextView.setText("");
        }
    }

    private static String clock(String time) {
        // For a value in EPG_TIME format, characters 11 to 15 are HH:mm. Shorter strings are shown
        // whole, and null is shown as "null".
        return time != null && time.length() >= 16 ? time.substring(11, 16) : String.valueOf(time);
    }

    public TextView getEpgNowView() {
        return epgNowView;
    }

    // ---- display ----

    public void showChannelInfo(Channel channel) {
        currentChannel = channel;
        channelInfoView.setText(channel.getChannelNumber() + "  " + channel.getName());
        infoBar.setVisibility(VISIBLE);
        // Removing the pending hide first restarts the window on every call, so quick zapping
        // keeps the bar up.
        removeCallbacks(hideInfo);
        postDelayed(hideInfo, INFO_SHOW_MS);
    }

    public Channel getCurrentChannel() {
        return currentChannel;
    }

    public TextView getChannelInfoView() {
        return channelInfoView;
    }

    public void setThumbnail(SingleSet singleSet, long position) {
        if (singleSet != null && singleSet.getTitle() != null) titleView.setText(singleSet.getTitle());
    }

    /** Shows the trial text; when the trial's seconds run out, pauses and asks for a recharge. */
    public void showProbation(String text, int seconds) {
        probation = true;
        titleView.setText(text);
        removeCallbacks(probationOver);
        // The long multiply avoids int overflow for large second counts. A new call replaces any
        // pending trial stop.
        postDelayed(probationOver, seconds * 1000L);
    }

    public void setProbation(boolean probation) {
        this.probation = probation;
        // Turning the trial off cancels the pending stop. Turning it on starts nothing.
        if (!probation) removeCallbacks(probationOver);
    }

    public void showLoading(String text) {
        loadingView.setText(text == null ? "..." : text);
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    public void showBuffering() {
        showLoading(null);
    }

    public void showEmpty() {
        hideLoading();
    }

    public void showRecMovies(RecMovie movie) {
        hideLoading();
        recMovie = movie;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void onTypeChanged() {
        clearEpg();
        infoBar.setVisibility(GONE);
        hideLoading();
    }

    public void reset() {
        removeCallbacks(hideInfo);
        removeCallbacks(sendNumber);
        // Drops a half-typed number without sending it.
        number.setLength(0);
        numberView.setVisibility(GONE);
        epgList = new ArrayList<>();
        videoList = new ArrayList();
    }

    public void detach() {
        // Unhooks the callback so the player no longer reports to this view.
        if (player != null) player.setCallback(null);
        player = null;
    }

    // ---- keys ----

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is handled here. Other actions, and keys handleKey declines, take the
        // normal dispatch path.
        if (event.getAction() == KeyEvent.ACTION_DOWN && handleKey(event.getKeyCode())) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Handles a remote key; false when the key is not the player's. */
    public boolean handleKey(int keyCode) {
        // Digits count only in live. KEYCODE_0 to KEYCODE_9 are consecutive, so subtracting
        // KEYCODE_0 gives the digit.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (videoType != 0) return false;
            // A fifth digit is dropped, but it still shows and restarts the wait.
            if (number.length() < 4) number.append(keyCode - KeyEvent.KEYCODE_0);
            numberView.setText(number);
            numberView.setVisibility(VISIBLE);
            removeCallbacks(sendNumber);
            postDelayed(sendNumber, NUMBER_WAIT_MS);
            return true;
        }
        switch (keyCode) {
            // Up and channel-up go forward to the next channel or list item. Down and channel-down
            // go backward.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP:
                playNext();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                playPrevious();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // In live, left and right are left to other views.
                if (videoType == 0) return false;
                seekBy(-10000L);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (videoType == 0) return false;
                seekBy(10000L);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // OK opens the channel panel in live and toggles play/pause otherwise.
                if (videoType == 0) {
                    showChannelPanel();
                } else {
                    togglePlayPause(getPlaybackState());
                }
                return true;
            default:
                return false;
        }
    }

    /** What all three channel panels report: a chosen channel is played and becomes the place for up/down. */
    private final ViewListener panelListener = new ViewListener() {
        @Override
        public void onClose() {
            // Takes focus back so remote keys reach handleKey again.
            requestFocus();
        }

        @Override
        public void openMenu() {
            showChannelMenu();
        }

        @Override
        public void findEPG(Channel channel) {
            // A channel without a Page leaves the place unchanged but is still played.
            Page page = channel.getPage();
            if (page != null) {
                nowPage = page.getPage();
                channelPosition = page.getPosition();
                groupPosition = page.getGroupPosition();
            }
            // The panels close before the listener plays the channel.
            hidePanels();
            if (listener != null) listener.onChannelSelected(channel, true);
        }

        @Override
        public void showChannelEPG(Channel channel) {
        }

        @Override
        public void onBooleanChanged(boolean isCollect, boolean isOpenGroupPassword) {
        }
    };

    /** MENU in the sliding list (FasSlideView) opens the full channel menu. */
    private final BroadcastReceiver sliderMenu = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showChannelMenu();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached. onDetachedFromWindow unregisters it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(sliderMenu, new IntentFilter(SliderProxy.ACTION_MENU));
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(sliderMenu);
        // A pending trial stop is cancelled when the view leaves the window.
        removeCallbacks(probationOver);
        super.onDetachedFromWindow();
    }

    /** A tap on the live picture opens the sliding channel list in its touch mode. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside live, touches get the default handling.
        if (videoType != 0) return super.onTouchEvent(event);
        // The slider opens on finger up, and every live touch is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) showChannelSlider();
        return true;
    }

    private boolean canShowPanel() {
        // Panels need an Activity context and a groupPosition that lies inside groups.
        return getContext() instanceof Activity && groupPosition >= 0 && groups.size() > groupPosition;
    }

    private void hidePanels() {
        if (panel != null && panel.IsShow()) panel.show();
        if (menu != null) menu.dismiss();
        if (slider != null && slider.isShow()) slider.dismiss();
    }

    /** Makes the channel panel (FullSlideView) and menu (AgFullSlideView), hidden, on the activity's content. */
    private void preparePanel() {
        // Built once per view. Later calls keep the existing panel and menu.
        if (getContext() instanceof Activity && panel == null) {
            panel = new FullSlideView(getContext(), null, 0);
            panel.setLeftViewListener(panelListener);
            panel.setmMenuView((Activity) getContext(), UserManager.getUserKey());
            menu = new AgFullSlideView(getContext(), null, 0);
            menu.setViewListener(panelListener);
            menu.setMenuView((Activity) getContext(), UserManager.getUserKey());
        }
    }

    /**
     * Opens the channel panel (FullSlideView) over the player at the playing group, page and
     * position. Null without groups.
     */
    public FullSlideView showChannelPanel() {
        if (!canShowPanel()) return null;
        preparePanel();
        ChannelGroup group = (ChannelGroup) groups.get(groupPosition);
        // The full group list and the playing place are pushed on every open, so the panel
        // reflects any setLive since the last open.
        panel.setChannelGroupLists(groups);
        panel.setPage(nowPage, channelPosition, groupPosition, group.getGroupId());
        panel.UpDataAdapter();
        panel.setChannelList(group.getList());
        panel.upDateGridView(group.getList());
        // Stays up for 15000, against 10000 for the menu and the slider.
        panel.show(15000);
        return panel;
    }

    /** Opens the full channel menu (AgFullSlideView) at the playing channel, in place of the panel. */
    public AgFullSlideView showChannelMenu() {
        if (!canShowPanel()) return null;
        preparePanel();
        if (panel.IsShow()) panel.show();
        ChannelGroup group = (ChannelGroup) groups.get(groupPosition);
        menu.setChannelGroupLists(groups);
        menu.setPage(nowPage, channelPosition, groupPosition, group.getGroupId());
        menu.UpDataAdapter();
        menu.setChannelList(group.getList());
        menu.upDateGridView(group.getList());
        menu.show(10000);
        return menu;
    }

    /** Opens the sliding list of the playing group (FasSlideView) in touch mode. */
    public FasSlideView showChannelSlider() {
        if (!canShowPanel()) return null;
        if (slider == null) {
            slider = FasSlideView.create((Activity) getContext());
            slider.setViewListener(panelListener);
            slider.setMenuView((Activity) getContext(), UserManager.getUserKey());
        }
        slider.setChannelGroupLists(groups);
        // The slider gets 0 as the group id, where the panel and menu get the group's own id.
        slider.setPage(nowPage, channelPosition, groupPosition, 0);
        slider.show(10000, true);
        return slider;
    }

    /** Sends the typed channel number to the listener. */
    public void commitNumber() {
        // Runs from the delayed Runnable or when called directly. Cancelling the Runnable first
        // keeps the number from being sent twice.
        removeCallbacks(sendNumber);
        numberView.setVisibility(GONE);
        String typed = number.toString();
        number.setLength(0);
        // The number goes out through onEpgSelected. Nothing is sent when no digit was typed.
        if (!TextUtils.isEmpty(typed) && listener != null) listener.onEpgSelected(typed);
    }
}
