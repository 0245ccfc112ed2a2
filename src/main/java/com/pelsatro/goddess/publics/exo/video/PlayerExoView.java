/*
 * Wraps the media3 PlayerView into a full TV player that handles live channels (videoType 0), VOD
 * episodes (1) and replay items (2) in one view. User actions arrive from the HsPlayerControlView
 * through controlListener, voice text, media keys and the view model's ChannelListener. Each path
 * resolves an item to a URL and runs it through playMediaUrl, which checks the user's package.
 * playMediaUrl then either sends a switch command to the local proxy and plays its .ts stream,
 * resolves an m3u8 address through HttpClient, or plays the URL directly with MediaPlayerImp. The
 * methods share mutable fields such as videoType, playlist, currentIndex, currentChannel, filmId
 * and seekPosition, so later steps depend on what earlier ones stored. The constructor builds the
 * view and engine; initPlaylist, restoreHistory or startLive must install the control listener
 * before playback, and onDestroy saves progress and releases the engine.
 */
package com.pelsatro.goddess.publics.exo.video;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;

import user.UserManager;

import app.callback.OnTimeListener;

import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkCallback;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse.ResponseError;
import com.pelsatro.goddess.NetworkResponse.NetworkTask;
import com.pelsatro.goddess.launcher.HSLoginActivity;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ChannelInfo;
import com.pelsatro.goddess.live.bean.Epg;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.ServerChecker;
import com.pelsatro.goddess.live.viewModel.LiveBillsViewModel;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.wisdom.wdibrary.utils.LogDog;
import com.wisdom.wdibrary.utils.StringTools;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import date.DateUtil;

import date.DateCompare;

import app.data.HistoryStore;

import com.pelsatro.goddess.live.servers.HttpClient;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import app.issue.IssueManager;
import app.issue.IssueReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.ChannelSelectListener;

import time.TimeInfo;

import app.player.MediaPlayerImp;
import app.player.PlayerCallback;

import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;


import app.api.SignatureBuilder;

import util.TimeUtil;

import config.ServerConfig;
import tools.AppExitUtil;
import toast.ToastUtil;

/**
 * 组合式播放器，默认使用ExoPlayer的播放器。
 */
@UnstableApi
public class PlayerExoView extends PlayerView {
    /**
     * Raw list of SingleSet items for VOD and replay; playCurrentItem, playIndex and the
     * item-click handler cast entries to SingleSet, so other element types would fail there.
     */
    private List playlist;
    /**
     * Last SingleSet handed to updateThumbnail.
     */
    private SingleSet currentSet;
    /**
     * Inflated in initView during construction; nearly every method dereferences it without a
     * check, so it must exist before any playback call.
     */
    private HsPlayerControlView controlView;
    private Context context;
    /**
     * Second video surface, made visible and handed to MediaPlayerImp only when decodeMode is 1;
     * applyResizeMode keeps its scaling in step with this view.
     */
    private IVideoView videoView;
    //是否硬解模式，1硬解
    protected int decodeMode = 0;
    /**
     * Position in playlist of the item being played; playNext and playPrevious wrap it at both
     * ends, and saveHistory stores it as the episode index.
     */
    protected int currentIndex = 0;
    /**
     * Besides naming the item, it is the id in the proxy switch command, an input to the request
     * signature, and the file name of the proxied .ts stream.
     */
    private String filmId;//直播频道或VOD影片id
    /**
     * Sent as the media id of issue reports; filled from a replay id, a channel id or a history id
     * depending on the path.
     */
    private int replayId;
    private String subTitle;//节目名称
    private String movieName;
    protected TextView titleView;
    /**
     * Resume position in milliseconds. startPlayback seeks to it only for VOD and only when
     * positive; playIndex resets it to 0 so a newly chosen episode starts at the beginning.
     */
    private long seekPosition;
    private Channel currentChannel;
    private History history;
    private MediaPlayerImp mediaPlayer;
    /**
     * Groups loaded from the view model. Group index 1 serves as the default group in startLive
     * and loadChannelGroups, and getHistory returns nothing while this list is empty.
     */
    private List channelGroups = new ArrayList();
    private ExoEventListener eventListener;
    private LiveBillsViewModel billsViewModel;
    /**
     * Key under which the channel store keeps the last live channel; also checked by
     * isRecordDisabled before VOD progress is saved.
     */
    private String channelKey;
    //用户验证
    private UserBean userBean;
    /**
     * Last URL passed to startPlayback; onPlayerError replays it for non-live content and setIssue
     * attaches it to reports.
     */
    private String playUrl;
    /**
     * Last URL given to playMediaUrl, kept so fetchPlayUrl can retry the whole resolution after a
     * failed lookup.
     */
    private String mediaUrl;
    /**
     * Stays null unless the current SingleSet has no filmId; when set it overrides the package's
     * fips address as the server parameter of the switch command.
     */
    private String serverAddress = null;
    /**
     * Key for HistoryStore lookups; starts as the text "null" until a history or movie supplies a
     * real value.
     */
    protected String eId = "null";
    /**
     * Starts at -1, which matches none of the three modes; the playback paths set it before use.
     */
    protected int videoType = -1;

    /**
     * columnId and vodId are set in playMediaUrl from the matched package and later fed to
     * buildSwitchParams and the signature, so they must be assigned before a switch command is
     * built.
     */
    private int columnId = 0;//参数
    private int vodId = 0;//参数

    /**
     * Read by the playback-state callback, which passes startPage - 1 to the control view; with
     * the default of 1 that page is 0.
     */
    protected int startPage = 1;

    /**
     * Counts consecutive failed lookups in fetchPlayUrl; reset when the player reports state 3,
     * and once it exceeds 3 the player exits.
     */
    private int loadFailCount = 0;
    boolean hasStarted = false;
    private int pendingCount = 0;
    /**
     * Single callback through which the control view reports everything; initPlaylist,
     * restoreHistory, loadChannelGroups and startLive install it and onDestroy removes it.
     */
    private HsPlayerControlView.OnItemClickListener controlListener = new HsPlayerControlView.OnItemClickListener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            LogDog.i("播放成功：" + playbackState);
            // State 3 resets the lookup failure count, so later failures in fetchPlayUrl count up
            // from zero again.
            if (playbackState == 3) {
                controlView.updatePage(startPage - 1);
                loadFailCount = 0;
            }

            // Every state change during VOD writes progress, so the history stays current even
            // without a clean exit.
            if (videoType == 1) {
                saveHistory();
            }
        }

        @Override
        public void onIssue(String code) {
            setIssue(code);
        }

        @Override
        public void onExit() {
            exitPlayer();
        }

        @Override
        public void onNext() {
            LogDog.i("下一集");
            playNext();
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            LogDog.i("mVideoWidth:" + width + ",mVideoHeight:" + height);
        }

        @Override
        public void onResizeMode(int which) {
            applyResizeMode(which);
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            LogDog.e("播放错误码:" + e.errorCode + ",错误信息:" + e.getMessage());
            // The position is captured before restarting so a VOD restart can resume there. Live
            // channels are restarted from the stored record only when the current channel has no
            // password; other modes simply replay the last URL.
            seekPosition = controlView.getCurrentPosition();
            if (videoType == 0) {
                LogDog.e("频道是否有密码:" + currentChannel.getChannelPassword());
                if (TextUtils.isEmpty(currentChannel.getChannelPassword())) {
                    startLive(null, -1);
                }
            } else {
                startPlayback(playUrl);
            }

            LogDog.i("PlayerExoview---error.type:" + e.errorCode);
        }

        @Override
        public void onRecharge() {
            openRecharge();
        }

        @Override
        public void onClear() {
            clearModel();
        }

        @Override
        public void onRefreshBills() {
            refreshBills();
        }

        @Override
        public void onMovieSelected(Movie movie) {
            fetchMovieInfo(movie);
        }

        @Override
        public void onRefreshMovies() {
            refreshMovies();
        }

        @Override
        public void onEpgSelected(String epg) {
            // Choosing an EPG entry forces live mode; the channel itself arrives later through
            // ChannelListener.onChannel.
            videoType = 0;
            requestChannel(epg);

        }

        @Override
        public void onChannelSelected(Channel channel, boolean isShowLeftList) {
            LogDog.i("--------------------3" + isShowLeftList);
            switchChannel(channel, isShowLeftList);

        }

        @Override
        public void onVoice(String voice) {
            LogDog.i("-------" + voice);
            handleCommand(voice);

        }

        @Override
        public void onPlaylist(List list, int listStyle, int startIndex, int groupTag) {
            // The list must be installed before playCurrentItem, which reads playlist and
            // currentIndex.
            initPlaylist(list, listStyle, startIndex, groupTag);
            playCurrentItem();

        }

        @Override
        public void onItemClick(List list, int itemIndex) {
            playlist = list;
            // Replay items whose start time still lies in the future are refused with a toast
            // before playIndex changes any state.
            if (videoType == 2) {
                if (TimeUtil.isFuture(((SingleSet) playlist.get(itemIndex)).getStartTime())) {
                    ToastUtil.showText(TVApplication.getAppContext().getString(StringRes.programUnavailable));
                    return;
                }
            }
            LogDog.d("onItemClick");
            playIndex(itemIndex);
        }

        @Override
        public void onBackToLive() {
            // From replay, only the group list is reloaded and no channel is started; from the
            // other modes, live playback restarts from the stored channel.
            if (videoType == 2) {
                loadChannelGroups(false, null);
            } else {
                startLive(null, -1);
            }

        }
    };
    /**
     * Code from the time info of the latest switchChannel, passed along with the EPG list so the
     * control view can match it.
     */
    private String epgChannelCode = null;
    private boolean fromList = false;

    /**
     * Counts repeat searches in loadVodList after a "4040" response; handleCommand resets it to 0
     * before each new voice search.
     */
    private int authRetryCount = 0;
    /**
     * Runs playIndex with whatever currentIndex holds when it fires, so several quick next or
     * previous presses within the one-second delay play only the final index.
     */
    private Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            LogDog.i("到这里");
            playIndex(currentIndex);
        }
    };
    /**
     * Restarts live playback from the stored channel; posted by reloadAfterDelay when the channel
     * groups fail to load.
     */
    private Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            LogDog.i("-------------重新加载-------");
            startLive(null, -1);
        }
    };


    public PlayerExoView(Context context) {
        this(context, null);
    }

    public PlayerExoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here; setupPlayer inflates the layout and builds the engine, so
     * the view is usable as soon as it is constructed.
     */
    public PlayerExoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupPlayer(context);
    }

    /**
     * Returns the live channel to resume, or null to make startLive fall back to a default. For
     * VOD it only starts the asynchronous history load and returns null. For live it reads the
     * stored channel under channelKey, drops a stored channel that has a password so it is never
     * resumed automatically, and copies the saved page, group and channel positions into the
     * control view, with page 0 shown as page 1. Other modes return whatever currentChannel
     * already holds.
     */
    private Channel getHistory() {
        //根据频道id获取存储的播放记录
        if (1 == videoType) {
            loadHistoryRecord();
            return null;
        } else {
            if (videoType == 0) {

                if (channelGroups == null) {
                    return null;
                }
                if (channelGroups.isEmpty()) {
                    return null;
                }
                currentChannel = UserManager.getChannelStore(TVApplication.getInstance()).getChannel(channelKey);
                if (currentChannel == null) {
                    return null;
                } else {
                    if (!TextUtils.isEmpty(currentChannel.getChannelPassword())) {
                        UserManager.getChannelStore(TVApplication.getInstance()).removeChannel(channelKey);
                        return null;
                    }
                }

                Page page = currentChannel.getPage();
                if (page != null) {
                    LogDog.i("page:" + page.getPage());
                    LogDog.i("GroupPosition:" + page.getGroupPosition());
                    LogDog.i("channelPosition:" + page.getPosition());

                    if (page.getPage() == 0) {
                        controlView.setNowPage(1);
                    } else {
                        controlView.setNowPage(page.getPage());
                    }

                    controlView.setGroupPosition(page.getGroupPosition());
                    controlView.setChannelPosition(page.getPosition());
                }

                return currentChannel;
            }


        }

        return currentChannel;
    }

    private int getLayoutId() {
        return LayoutIds2.playerView;
    }


    private void setControlList(List<SingleSet> videoList) {
        controlView.setVideoList(videoList, videoType);
    }

    /**
     * Submits a problem report on a background thread through NetworkTask. Only VOD is labelled
     * "VOD"; live and replay both go out as "PlayBack". A null result code, including one left
     * null by a caught exception, shows an error toast instead of the confirmation dialog.
     */
    private void setIssue(String code) {

        String type = "PlayBack";
        if (videoType == 1) {
            type = "VOD";
        }
        final IssueReport report = new IssueReport();
        report.setIssueType(code);
        report.setPlayUrl(playUrl);
        report.setPlayMediaId(replayId);
        report.setUserName(TVApplication.getUserBean().getUsername());
        report.setPlayType(type);

        NetworkTask.execute(new NetworkCallback<String>() {
            @Override
            public String doInBackground() {
                String code = null;
                try {
                    code = IssueManager.getInstance().submit(report);
                    LogDog.i("成功：" + code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return code;
            }

            @Override
            public void onResult(String result) {
                handleResult(result);
            }

            public void handleResult(String code) {
                if (code != null) {
                    showMessage(TVApplication.getAppContext().getString(StringRes.issueSubmitted));
                } else {
                    ToastUtil.showText("Error!");
                }

            }
        });

    }

    /**
     * EPG有可能有,不同的指令
     */
    private void handleCommand(String channelName) {
        String epg = DateCompare.parseVoice(channelName);
        LogDog.i("===========" + epg);
        if (epg.contains("EXECUTE")) {
            String[] arry = epg.split("#");
            for (String command : arry) {
                if (command.equals("暂停") || command.equals("播放")) {
                    controlView.togglePlayPause(controlView.getPlaybackState());
                    return;
                } else {

                    // Live streams skip the seek commands, so "fast forward" and "rewind" tokens
                    // fall through to the remaining checks.
                    if (videoType != 0) {
                        if (command.equals("快进")) {
                            controlView.seekBy(30000L);
                            return;
                        } else if (command.equals("快退")) {
                            controlView.seekBy(-30000L);
                            return;
                        }
                    }

                    if (command.equals("上一集")) {
                        controlView.playPrevious();
                        return;
                    } else if (command.equals("下一集")) {
                        controlView.playNext();
                        return;
                    } else if (command.equals("退出播放")) {
                        exitPlayer();
                        return;
                    } else if (command.equals("声音大一点")) {
                        controlView.volumeUp();
                        return;
                    } else if (command.equals("声音小一点")) {
                        controlView.volumeDown();
                        return;
                    }
                }
            }
        }

        String username = UserManager.getUsername();
        // An account that must log in is sent to the login screen with the parsed text, and this
        // player closes.
        if (TVApplication.getInstance().needLogin(username)) {
            openLogin(epg);
            return;
        }

        // A purely numeric query is handed to startLive as a channel number, which then goes
        // through requestChannel.
        if (DateCompare.isNumber(epg)) {
            startLive(epg, -1);
            return;
        }

        billsViewModel.queryChannel(epg).
                subscribe(new BaseObserver<String>() {
                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull String channelId) {
                        handleChannelId(channelId);
                    }

                    private void handleChannelId(String channelId) {
                        LogDog.d("查询节目" + channelId);
                        // A null id, or the text "null", means no channel matched. The query then
                        // falls back to digits extracted from the speech; if there are none it
                        // becomes a VOD search, with the retry counter reset first.
                        if (channelId == null || "null".contentEquals(channelId)) {

                            String tempCode = DateCompare.getVoiceNumber(epg);//获取语音的数字编码
                            LogDog.i("-------语音数字----" + tempCode);
                            if (StringTools.isEmpty(tempCode)) {
                                //搜索VOD
                                authRetryCount = 0;
                                loadVodList(epg);
                            } else {
                                startLive(tempCode, -1);
                                return;
                            }
                        } else {
                            startLive(channelId, -1);
                        }

                    }

                    @Override
                    public void handleError(ResponseError error) {
                        LogDog.e("查询节目错误");
                        ToastUtil.showRes(StringRes.queryFailed);
                    }

                    @Override
                    public void onComplete() {
                        LogDog.d("查询节目");
                    }
                });

    }


    /**
     * Central step that turns a resolved URL into playback. It first picks the user's package for
     * the current mode: comboType 1 for VOD, 2 for replay and 0 for live, with the first match
     * winning and fixing columnId and vodId. Missing user data returns silently, while no matching
     * package shows a message. The URL is then routed: proxy URLs and ordinary addresses go out as
     * a switch command, while m3u8 addresses are resolved by fetchPlayUrl, except live m3u8 under
     * decodeMode 0, which plays directly.
     */
    private void playMediaUrl(String url) {
        this.mediaUrl = url;

        userBean = TVApplication.getUserBean();
        if (userBean.getUserData() == null) {
            return;
        }

        UserDataBean data = null;
        for (UserDataBean userDataBean : userBean.getUserData()) {
            LogDog.i(userBean);
            if (userDataBean.getComboType() == 1 && 1 == videoType) {
                data = userDataBean;
                columnId = 431;
                vodId = 486;
                LogDog.i("点播套餐");
                break;
            }
            if (userDataBean.getComboType() == 2 && 2 == videoType) {
                data = userDataBean;
                columnId = 431;
                vodId = 486;
                LogDog.i("回看套餐");
                break;
            }
            if (userDataBean.getComboType() == 0 && videoType == 0) {
                data = userDataBean;
                columnId = 100;
                // Live mode uses the channel's CId as vodId, so currentChannel must already be
                // set, which switchChannel guarantees.
                vodId = currentChannel.getCId();//这个id是channel id
                LogDog.i("直播套餐");
                break;
            }
        }
        if (data == null) {
            showMessage(getResources().getString(StringRes.noPackage));
            return;
        } else {
            // Probation type 1 shows the package's trial text and time; any other type turns the
            // trial display off.
            if (data.getProbationType() == 1) {
                LogDog.i("----时间---" + data.getProbationTime());
                controlView.showProbation(data.getProbationText(), data.getProbationTime());
            } else {
                controlView.setProbation(false);
            }
        }

        LogDog.i("--------是m3u8------------" + url);
        // A URL that already points at the local proxy needs no lookup, so it goes straight to the
        // switch command.
        if (url != null && url.contains(ServerConfig.getInstance().getProxyUrl())) {
            Map params = buildSwitchParams(data);
            sendSwitchCommand(params);
            return;
        }


        if (DateCompare.isM3u8(url)) {
            LogDog.i("--------是m3u8-----------MEDIA-" + decodeMode + "是否直播:" + videoType);
            if (videoType == 0) {
                if (decodeMode == 0) {
                    startPlayback(url);
                    return;
                }
                fetchPlayUrl(url);
            } else {
                fetchPlayUrl(url);
            }

        } else {
            //这里是非m3u8地址
            if ("com.pelsatro.smart".equals(context.getPackageName())) {
                AboutUs aboutUs = TVApplication.getAboutUs();
                if (aboutUs.getIsForceUrl() != null) {
                    new BurnDialog(AppExitUtil.getActivityContext(context)).setContentMessage(aboutUs.getIsForceUrl()).
                            setPositiveButton(StringRes.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    exitPlayer();
                                }
                            }).show();
                    return;
                }
            }

            Map params = buildSwitchParams(data);
            sendSwitchCommand(params);

        }

    }

    /**
     * Prefers the item's filmId. When that is null, the channel URL becomes the id and the item's
     * socket becomes the server override. serverAddress is cleared first so an override from an
     * earlier item cannot leak into this one.
     */
    private void takeFilmId(SingleSet singleSet) {
        filmId = singleSet.getFilmId();
        serverAddress = null;
        if (filmId == null) {
            filmId = singleSet.getChannelUrl();
            serverAddress = singleSet.getSocket();
        }
    }

    private void reloadAfterDelay() {

        // Removing before posting keeps at most one reload pending, however many failures arrive.
        removeCallbacks(reloadTask);
        postDelayed(reloadTask, 3000);

    }

    public boolean isPlaying() {
        if (controlView != null) {
            return controlView.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * Only a response with code "2000" reaches the control view; null or other codes are ignored
     * without feedback.
     */
    public void handleEpg(Epg epgs) {
        LogDog.i("处理EPG数据和播放串码");
        if (epgs == null) {
            return;
        }
        if (epgs.getCode().equals("2000")) {
            LogDog.i("获取epg成功");
            controlView.setEpgList(epgs.getEpgLists(), epgChannelCode);
        }
    }

    /**
     * The built-in PlayerView controller is switched off because HsPlayerControlView handles all
     * controls. observeLiveData must follow initViewModel, since it registers on billsViewModel.
     */
    public final void setupPlayer(Context context) {
        eventListener = new ExoEventListener();
        setUseController(false);
        setControllerHideDuringAds(false);
        setControllerHideOnTouch(false);
        setKeepScreenOn(true);

        initView(context);
        initViewModel();
        observeLiveData();
    }

    /**
     * Inflates the layout into this view and looks up its children by id. The control view takes
     * focus so keys reach it, and the secondary video view is made unfocusable. CaptionStyleCompat
     * takes foreground, background, window colour, edge type, edge colour and typeface in that
     * order. initPlayerEngine runs last because it needs videoView.
     */
    public final void initView(Context context) {
        LogDog.i("初始化initView");
        int layoutId = getLayoutId();
        LayoutInflater.from(context).inflate(layoutId, this);
        controlView = (HsPlayerControlView) findViewById(ResourceIds.controlView);
        controlView.setFocusable(true);
        controlView.requestFocus();
        videoView = (IVideoView) findViewById(ResourceIds.videoView);
        videoView.setFocusable(false);
        titleView = (TextView) findViewById(ResourceIds.titleView);
        SubtitleView subtitleView = getSubtitleView();
        if (subtitleView != null) {
            //字幕统一用白字黑边，不用片源自带样式
            subtitleView.setApplyEmbeddedStyles(false);
            subtitleView.setApplyEmbeddedFontSizes(false);
            subtitleView.setStyle(new CaptionStyleCompat(-1, 0, 0, 0, -16777216, Typeface.DEFAULT));
        }
        initPlayerEngine();
    }

    public final void initViewModel() {
        // The view model is scoped to the hosting activity, so other views of that activity that
        // ask the same provider get this same instance.
        billsViewModel = new ViewModelProvider(AppExitUtil.getActivity(context)).get(LiveBillsViewModel.class);
        channelKey = UserManager.getChannelKey();
    }

    public final void observeLiveData() {
        billsViewModel.setChannelListener(new ChannelListener());
    }

    /**
     * Changes the mode without starting anything; the control view is told so it can rearrange for
     * the new type.
     */
    public void switchVideoType(int videoType) {
        this.videoType = videoType;
        controlView.onTypeChanged();
    }

    /**
     * Teardown order matters. Pending next and reload tasks are cancelled first so nothing
     * restarts playback afterwards. saveHistory runs while the control view can still report
     * position and duration, and only then is the control view reset and detached and the engine
     * stopped and released.
     */
    public void onDestroy() {
        LogDog.i("onDestroy");
        cancelNextTask();
        removeCallbacks(reloadTask);

        TVApplication.setVideoType(videoType);
        setVisibility(GONE);

        saveHistory();
        clearPasswordRecord();
        if (controlView != null) {
            controlView.reset();
            controlView.setOnItemClickListener(null);
            controlView.detach();
        }
        stopPlayback();
        releasePlayer();
    }


    public void setPlayerListener(PlayerListener listener) {

    }

    /**
     * decodeMode 1 builds MediaPlayerImp around the visible videoView; any other value uses the
     * default constructor and hides that surface.
     */
    public final void initPlayerEngine() {
        LogDog.i("初始化播放器");
        decodeMode = UserManager.getDecodeMode();

        LogDog.i("解码：" + decodeMode);
        if (decodeMode == 1) {
            videoView.setVisibility(VISIBLE);

            mediaPlayer = new MediaPlayerImp(TVApplication.getInstance(), true, videoView);
        } else {
            videoView.setVisibility(GONE);
            mediaPlayer = new MediaPlayerImp(TVApplication.getInstance());
        }
    }

    /**
     * Resolves the item at currentIndex and passes its URL to playMediaUrl. VOD uses the item's
     * address and title and refreshes the thumbnail. Replay items come in two shapes: a nonzero
     * replay id uses the address and start-time text, and a nonzero channel id uses the filmId and
     * formatted start. When both are nonzero, the channel-id shape wins because it runs second. A
     * replay item with neither shape stops here without playing.
     */
    public void playCurrentItem() {
        String movieUrl = null;
        if (playlist.size() > 0) {
            LogDog.d("PlayerExoView--VIDEO_TYPE:" + videoType);

            if (videoType == 1) {
                //MOVIE
                //获取movie对象
                SingleSet singleSet = (SingleSet) playlist.get(currentIndex);
                takeFilmId(singleSet);
                movieUrl = singleSet.getAddress();
                subTitle = singleSet.getTitle();
                LogDog.d("PlayerExoView--mTVNumber:" + subTitle);
                updateThumbnail(singleSet);
            }


            if (videoType == 2) {
                //获取直播单一时间对象
                SingleSet singleSet = (SingleSet) playlist.get(currentIndex);
                LogDog.d("PlayerExoView--getReplay:" + singleSet.getReplay() + ",getChannelId():" + singleSet.getChannelId());
                if (singleSet.getReplay() != 0) {
                    movieUrl = singleSet.getAddress();
                    filmId = movieUrl;
                    subTitle = singleSet.getStartTime();
                    replayId = singleSet.getReplay();
                }

                if (singleSet.getChannelId() != 0) {
                    movieUrl = singleSet.getFilmId();
                    filmId = movieUrl;
                    subTitle = DateUtil.formatTime(singleSet.getStart());
                    replayId = singleSet.getChannelId();
                }

                movieName = singleSet.getName();
                LogDog.d("PlayerExoView--mTitle:" + movieName + ",mTVNumber:" + subTitle);
                UserManager.setPlayingId(singleSet.getId());
                if (movieUrl == null) {
                    return;
                }
            }
        }

        playMediaUrl(movieUrl);

    }

    /**
     * @param startIndex 开始播放的index
     * @param groupIndex 频道的组id
     */
    public void initPlaylist(List lists, int type, int startIndex, int groupIndex) {
        playlist = lists;
        videoType = type;
        currentIndex = startIndex;
        setControlList(lists);
        controlView.setReplayGroupPos(groupIndex);
        controlView.setOnItemClickListener(controlListener);
        if (videoType != 0) {
            controlView.setIndex(currentIndex);
        }

    }

    /**
     * Like playCurrentItem, but reached from list clicks and the delayed next task, and it also
     * shows the "now playing" title. A replay item whose start time is still in the future makes
     * it return silently after currentIndex is already updated. A replay item without an address
     * falls back to its filmId, and the start-time text is preferred over the formatted start.
     */
    private void playIndex(int index) {

        currentIndex = index;
        seekPosition = 0;
        LogDog.d("MOVIE_INDEX:" + currentIndex);
        // With the secondary decoder, the running item is halted before the next URL is prepared.
        if (decodeMode == 1) {
            if (mediaPlayer != null) {
                mediaPlayer.halt();
            }
        }

        String playableMedia = null;
        if (playlist.size() > 0) {
            if (videoType == 1) {
                SingleSet singleSet = (SingleSet) playlist.get(currentIndex);
                takeFilmId(singleSet);
                playableMedia = singleSet.getAddress();
                subTitle = singleSet.getTitle();
                updateThumbnail(singleSet);
            }

            if (videoType == 2) {
                //获取直播单一时间对象
                SingleSet singleSet = (SingleSet) playlist.get(currentIndex);
                if (TimeUtil.isFuture(singleSet.getStartTime())) {
                    return;
                }

                if (singleSet.getAddress() == null) {
                    playableMedia = singleSet.getFilmId();
                } else {
                    playableMedia = singleSet.getAddress();
                }

                filmId = playableMedia;

                if (singleSet.getStartTime() == null) {
                    subTitle = DateUtil.formatTime(singleSet.getStart());
                } else {
                    subTitle = singleSet.getStartTime();
                }

                movieName = singleSet.getName();
                LogDog.d("---PlayerExoView-mTitle:" + movieName);
                UserManager.setPlayingId(singleSet.getId());
                replayId = singleSet.getReplay();


            }
        }

        // The title shows for 2 seconds. A new hide task is only posted when the title is hidden,
        // so repeated calls while it is visible rely on the earlier timer.
        if (!titleView.isShown()) {
            titleView.setVisibility(VISIBLE);
            titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    titleView.setVisibility(GONE);
                }
            }, 2000);
        }
        LogDog.d("---PlayerExoView-mTitle:" + movieName);
        titleView.setText(TVApplication.getAppContext().getString(StringRes.nowPlaying) + movieName + " " + subTitle);
        playMediaUrl(playableMedia);
    }

    /**
     * Outside live mode, lists with more than one item show the name plus subtitle (for example an
     * episode title), while single items show the name alone.
     */
    public final void updateTitleUi() {

        LogDog.i("zhe-------没更新吗updateUI----------" + videoType + ",MOVIE_INDEX:" + currentIndex);
        if (videoType != 0 && controlView != null) {
            if (playlist.size() > 1) {
                controlView.getTitleView().setText(movieName + "  " + subTitle);
            } else {
                controlView.getTitleView().setText(movieName);
            }

            if (videoType != 0) {
                controlView.setIndex(currentIndex);
            }
        }
    }

    /**
     * Builds playback state for a chosen movie. A null result or an empty attribute list shows the
     * empty view, and an empty first link list does nothing. Otherwise the movie's stored history
     * is looked up by eId; a missing history, or one without a name, is replaced by a fresh one
     * starting at episode 0 with no duration. Either way the links become the playlist through
     * restoreHistory, and playCurrentItem starts the remembered episode.
     */
    private void showMovieInfo(MovieInfo movieInfo, Movie movie) {

        if (movieInfo == null) {
            controlView.showEmpty();
        } else {

            if (movieInfo.getMovieAttrList().isEmpty()) {
                controlView.showEmpty();
                return;
            }
            LogDog.d("标题：" + movie.getName());
            controlView.getTitleView().setText(movie.getName());
            List links = movieInfo.getMovieAttrList().get(0).getLinks();
            if (links.size() > 0) {
                HistoryStore.getInstance(TVApplication.getInstance()).getHistoryObservable(movie.getEId()).
                        subscribe(new Observer<History>() {

                            @Override
                            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                            }

                            private void handleHistory(History history) {
                                PlayerExoView.this.history = history;

                                if (PlayerExoView.this.history == null || PlayerExoView.this.history.getMovieName() == null) {
                                    //新的

                                    PlayerExoView.this.history = new History();
                                    PlayerExoView.this.history.setSingleSets(links);
                                    PlayerExoView.this.history.setMovieName(movie.getName());
                                    LogDog.d("-=-==-=--==--==getMovieName:" + movie.getName());
                                    PlayerExoView.this.history.setFiguer(0);
                                    PlayerExoView.this.history.setDuration(0);
                                    PlayerExoView.this.history.setId(movie.getId());
                                    PlayerExoView.this.history.setEId(movie.getEId());
                                    PlayerExoView.this.history.setMovie(movie);
                                } else {
                                    LogDog.i("有历史播放---");
                                    PlayerExoView.this.history.setSingleSets(links);
                                    PlayerExoView.this.history.setId(movie.getId());
                                    PlayerExoView.this.history.setEId(movie.getEId());
                                    PlayerExoView.this.history.setMovie(movie);
                                }
                                restoreHistory(PlayerExoView.this.history, 1);
                                playCurrentItem();
                            }

                            @Override
                            public void onNext(@io.reactivex.rxjava3.annotations.NonNull History history) {
                                handleHistory(history);

                            }

                            @Override
                            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                                LogDog.e(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }


        }

    }

    /**
     * Loads channel groups for the replay list without starting playback. When isReplay is true,
     * the channel is searched by number in group 1 and the control view is pointed at it; callers
     * that pass false may pass a null channel.
     */
    public void loadChannelGroups(boolean isReplay, Channel channel) {
        controlView.hideLoading();

        billsViewModel.loadChannelGroups(true).
                subscribe(new Observer<List>() {
                    private void handleGroups(List groups) {
                        LogDog.d("成功" + groups.size());
                        channelGroups = groups;
                        controlView.setBack(groups);
                        controlView.setOnItemClickListener(controlListener);

                        if (isReplay) {
                            List<Channel> channelList = ((ChannelGroup) channelGroups.get(1)).getList();
                            for (int i = 0; channelList.size() > i; i++) {
                                if (channel.getChannelNumber() == channelList.get(i).getChannelNumber()) {
                                    controlView.setGroupPosition(1);
                                    controlView.setChannelPosition(i);
                                    break;
                                }
                            }
                        }
                    }


                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull List list) {
                        handleGroups(list);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        LogDog.e("错误" + e);
                    }

                    @Override
                    public void onComplete() {
                        LogDog.d("完成");
                    }
                });
    }

    /**
     * Pushes the current channel's saved page and positions into the control view, showing page 0
     * as page 1; does nothing when the channel has no page.
     */
    private void setChannelPage() {
        Page page = currentChannel.getPage();
        if (page != null) {
            LogDog.i("page:" + page.getPage());
            LogDog.i("GroupPosition:" + page.getGroupPosition());
            LogDog.i("channelPosition:" + page.getPosition());

            if (page.getPage() == 0) {
                controlView.setNowPage(1);
            } else {
                controlView.setNowPage(page.getPage());
            }

            controlView.setGroupPosition(page.getGroupPosition());
            controlView.setChannelPosition(page.getPosition());
        }
    }

    /**
     * Enters live mode and loads the channel groups. With a query string, the channel is requested
     * by that query. Without one, and only when there are at least two groups, a channel is
     * chosen. groupTag -1 resumes the stored channel or falls back to the first channel of group 1
     * at page 1, position 0. Any other tag takes the first channel of that group, but if both that
     * channel and its group have passwords it falls back to group 1. For example, tag 3 with a
     * locked first channel and locked group ends on group 1, position 0. A load error retries
     * after three seconds.
     */
    public void startLive(String epg, int groupTag) {
        videoType = 0;
        controlView.hideLoading();
        billsViewModel.loadChannelGroups(true).
                subscribe(new Observer<List>() {
                    private void handleLiveGroups(List groups) {
                        LogDog.d("成功" + groups.size());
                        channelGroups = groups;
                        controlView.setLive(groups);
                        controlView.setOnItemClickListener(controlListener);
                        if (epg == null) {
                            if (groups.size() > 1) {
                                LogDog.d("------------第一次启动---------------" + currentChannel);
                                if (groupTag == -1) {
                                    currentChannel = getHistory();
                                    if (currentChannel == null) {
                                        currentChannel = ((ChannelGroup) groups.get(1)).getList().get(0);
                                        Page page = new Page();
                                        page.setPage(1);
                                        page.setPosition(0);
                                        page.setGroupPosition(1);
                                        currentChannel.setPage(page);
                                    }
                                } else {
                                    LogDog.d("position:" + groupTag);
                                    int groupPosition = groupTag;
                                    currentChannel = ((ChannelGroup) groups.get(groupTag)).getList().get(0);
                                    if (currentChannel.getChannelPassword() != null) {
                                        if (((ChannelGroup) groups.get(groupTag)).getGroupPassword() != null) {
                                            currentChannel = ((ChannelGroup) groups.get(1)).getList().get(0);
                                            groupPosition = 1;
                                        }
                                    }
                                    Page page = new Page();
                                    page.setPage(1);
                                    page.setPosition(0);
                                    page.setGroupPosition(groupPosition);
                                    currentChannel.setPage(page);
                                }
                                setChannelPage();
                                switchChannel(currentChannel, true);
                            }

                        } else {
                            //设置输入的内容
                            requestChannel(epg);
                        }

                    }

                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull List list) {
                        handleLiveGroups(list);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        LogDog.e("错误" + e);
                        reloadAfterDelay();
                    }

                    @Override
                    public void onComplete() {
                        LogDog.d("完成");
                    }
                });
    }

    /**
     * Copies a history record into the player state and installs the control listener, but plays
     * nothing. The stored position is only applied later, when startPlayback runs in VOD mode.
     */
    public void restoreHistory(History history, int type) {
        this.history = history;
        playlist = history.getSingleSets();
        videoType = type;
        setControlList(playlist);
        currentIndex = history.getFiguer();
        seekPosition = history.getCurrentPosition();
        movieName = history.getMovieName();
        LogDog.d("----mTitle:" + movieName + ",MOVIE_INDEX:" + currentIndex);
        replayId = history.getId();
        eId = history.getEId();
        controlView.setOnItemClickListener(controlListener);

        if (videoType != 0) {
            controlView.setIndex(currentIndex);

        }
        LogDog.d("PlayerExoView--mCurrent:" + seekPosition);


    }

    /**
     * The dialog closes itself after five seconds if it is still open. Handler() binds to the
     * calling thread's looper, so this must be called on the UI thread.
     */
    private void showMessage(String message) {

        androidx.appcompat.app.AlertDialog dialog = new BurnDialog(controlView.getActivityContext()).
                setContentMessage(message, LayoutIds2.messageDialog).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        }, 5000);
    }

    /**
     * 根据频道信息进行播放处理
     */
    private void switchChannel(Channel channel, boolean isShowLeftList) {
        fromList = isShowLeftList;
        currentChannel = channel;
        videoType = 0;
        if (isShowLeftList) {
            controlView.showChannelInfo(channel);
        }

        UserManager.getChannelStore(TVApplication.getInstance()).setLastChannelNumber("" + currentChannel.getChannelNumber());
        UserManager.setPlayingId(currentChannel.getChannelNumber());

        controlView.clearEpg();

        billsViewModel.requestTime(new OnTimeListener() {

            @Override
            public void onTime(TimeInfo timeInfo) {
                epgChannelCode = timeInfo.getCode();
                fetchChannelInfo(timeInfo);
                fetchEpg(timeInfo);

            }
        });
    }

    /**
     * Hands the URL to the engine and starts it. Only VOD seeks, and only to a positive saved
     * position, so live and replay always start at the stream's own start. The control view is
     * bound to the engine and the user's stored resize mode is reapplied for every new stream.
     */
    private void startPlayback(String url) {
        playUrl = url;
        mediaPlayer.playVideo(url, this, videoType);
        mediaPlayer.start();
        LogDog.i("开始播放VIDEO_TYPE=" + videoType);
        if (videoType == 1) {
            if (seekPosition > 0) {
                mediaPlayer.seekTo(seekPosition);

            }
        }

        updateTitleUi();

        controlView.setPlayer(mediaPlayer);

        applyResizeMode(UserManager.getResizeMode());

    }

    /**
     * onDestroy runs before the activity finishes so progress is saved and the engine is released
     * first.
     */
    private void exitPlayer() {
        onDestroy();
        AppExitUtil.getActivity(context).finish();

    }

    public void setPlayingState(boolean isPlaying) {
        controlView.setPlaying(isPlaying);
    }


    /**
     * Fills subtitle, episode index, resume position and eId from the stored VOD history
     * asynchronously; it does not start playback, so later playback only sees these values once
     * the lookup has delivered them.
     */
    public final void loadHistoryRecord() {
        HistoryStore.getInstance(TVApplication.getInstance()).getHistoryObservable(eId).
                subscribe(new Observer<History>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull History history) {
                        handleHistory(history);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        LogDog.e(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleHistory(History history) {
                        PlayerExoView.this.history = history;
                        if (PlayerExoView.this.history != null) {
                            subTitle = history.getTvNumber();
                            currentIndex = PlayerExoView.this.history.getFiguer();
                            seekPosition = PlayerExoView.this.history.getCurrentPosition();
                            eId = PlayerExoView.this.history.getEId();
                        }

                    }
                });
    }

    /**
     * Refreshes channelKey and rebuilds the engine after releasePlayer has cleared it; returns
     * early when an engine already exists.
     */
    public void initPlayer(Context context) {
        channelKey = UserManager.getChannelKey();

        if (mediaPlayer != null) {
            return;
        }
        if (decodeMode == 1) {
            videoView.setVisibility(VISIBLE);

            mediaPlayer = new MediaPlayerImp(TVApplication.getInstance(), true, videoView);
        } else {
            videoView.setVisibility(GONE);
            mediaPlayer = new MediaPlayerImp(TVApplication.getInstance());
        }


    }

    /**
     * Engine callbacks: a state change during VOD saves progress, and errors are only logged here.
     */
    public final class ExoEventListener implements PlayerCallback {

        @Override
        public void onStateChanged(int playbackState) {
            LogDog.d("---------" + playbackState);
            if (videoType == 1) {
                saveHistory();
            }
        }

        @Override
        public void onError(ExoPlaybackException e, int exoEventError) {
            LogDog.e("-----播放器码--ExoPlaybackException-error--" + exoEventError);

        }

        @Override
        public void onVideoSizeChanged(int mVideoWidth, int mVideoHeight) {

        }

    }

    /**
     * Pauses without releasing, so the engine can be resumed later.
     */
    public void stopPlayback() {
        LogDog.i("stop");
        if (mediaPlayer != null) {
            mediaPlayer.pausePlayback();
        }

    }

    /**
     * Nulling the field makes the null checks elsewhere skip the engine and lets initPlayer build
     * a new one.
     */
    public void releasePlayer() {
        LogDog.i("release");
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    /**
     * Saves state for the current mode. For VOD it records episode, position, duration and names
     * into the existing history object, skips the save when recording is disabled for channelKey,
     * and only writes when the position is above zero. For live it stores the current channel,
     * with the group password from the control view, under channelKey. Replay saves nothing.
     */
    private void saveHistory() {
        if (1 == videoType) {

            long current = controlView.getCurrentPosition();
            long mDuration = controlView.getDuration();
            LogDog.i("历史记录:" + current + ",Duration:" + controlView.getDuration() + ",type:" + videoType);

            if (TVApplication.getInstance().isRecordDisabled(channelKey)) {
                LogDog.i("不记录播放" + channelKey);
                return;
            }
            History history = this.history;
            if (history != null) {
                history.setFiguer(currentIndex);
                history.setDuration(mDuration);
                history.setCurrentPosition(current);
                history.setTvNumber(subTitle);
                history.setMovieName(movieName);
                history.setDateTime(DateUtil.now());

                history.setEId(eId);

                if (current > 0) {
                    //没有实际播放不记录
                    HistoryStore.getInstance(TVApplication.getInstance()).saveHistoryAsync(history);
                }
            }
        } else if (videoType == 0) {
            if (currentChannel != null) {
                LogDog.i("保存直播记录" + channelKey);
                currentChannel.setGroupPassword(controlView.getGroupPassword());
                UserManager.getChannelStore(TVApplication.getInstance()).saveChannel(channelKey, currentChannel);
            }

        }


    }

    /**
     * F2 passes straight to the superclass. On key-down, the fast-forward and rewind keys switch
     * episodes rather than seek and act on every repeat. Next, previous, play and pause act only
     * on the first press (repeat count 0). Every event still reaches the superclass afterwards.
     */
    @Override
    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        LogDog.i("keyCode" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_F2) {
            return super.dispatchMediaKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                LogDog.i("下一集");
                playNext();
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                LogDog.i("上一集");
                playPrevious();
            } else if (event.getRepeatCount() == 0) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        LogDog.i("NEXT");
                        playNext();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        LogDog.i("PREVIOUS");
                        playPrevious();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        controlView.play();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        controlView.pause();
                        break;
                    default:
                        break;
                }
            }
        }
        return super.dispatchMediaKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogDog.i("onKeyDown" + keyCode);
        return super.onKeyDown(keyCode, event);

    }

    /**
     * PlayerView lifecycle hook; pauses the engine while the host is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogDog.i("onPause mediaPlayerImp:" + mediaPlayer);
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }

    }

    /**
     * Restarts the engine when the host resumes; does nothing after releasePlayer.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogDog.i("onResume");
        if (mediaPlayer != null) {

            mediaPlayer.start();
        }

    }

    /**
     * A reply with code "2000" makes its address the filmId, plays it and saves the live record;
     * any other code is ignored.
     */
    private void applyChannelInfo(ChannelInfo channelInfo) {
        if (channelInfo.getCode().equals("2000")) {
            String mediaUrl = channelInfo.getInfo().getAddress();
            filmId = mediaUrl;
            playMediaUrl(mediaUrl);
            saveHistory();
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the current task before login starts. The spoken
     * text travels as the "voice" extra, and the player then exits.
     */
    public void openLogin(String voice) {
        Intent intent = new Intent(context, HSLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (voice != null) {
            intent.putExtra("voice", voice);
        }

        AppExitUtil.getActivity(context).startActivity(intent);
        exitPlayer();

    }

    /**
     * Opens recharge for a result with request code 1 and the "sign" extra set to 1.
     */
    private void openRecharge() {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("sign", 1);
        AppExitUtil.getActivity(context).startActivityForResult(intent, 1);
    }

    /**
     * Builds the switch-command parameters. The package's first fips entry is used when it has
     * any; otherwise the first global entry of the user is used. filmId, columnId and vodId go
     * into the signature, so they must already be set for this item. columnid joins columnId and
     * combo id with a colon, for example 100 and 5 give "100:5". A serverAddress override replaces
     * the fips ip:port.
     */
    public final Map buildSwitchParams(UserDataBean userDataBean) {
        userBean = UserManager.getInstance().getUserBean();
        String userId = UserManager.getMac();
        String playKey = null;
        List<FipsBean> beans = userDataBean.getFips();
        FipsBean fips;
        if (beans == null || beans.isEmpty()) {
            //全局
            fips = userBean.getFips().get(0);
            LogDog.i("全局：fips");
        } else {
            fips = beans.get(0);
            LogDog.i("套餐：fips");
        }

        String key = new SignatureBuilder().buildSignature(userId, filmId, userDataBean.getComboId(),
                columnId, vodId);
        String username = helperSharedPreferences.getStringSP("feature", TVApplication.getInstance());
        playKey = helperSharedPreferences.getStringSP("comm_token", TVApplication.getInstance());
        LogDog.i("playkey:" + (playKey != null));
        Map<String, String> params = new HashMap<>();
        params.put("filmid", filmId);
        params.put("cmd", "switch_chan");

        if (serverAddress != null) {
            params.put("server", serverAddress);
        } else {
            params.put("server", fips.getIp() + ":" + fips.getPort());
        }

        params.put("link", "");
        params.put("mac", userId);
        params.put("playkey", playKey);//playkey
        params.put("username", username);//userName
        params.put("channelid", "" + userDataBean.getComboId());//主套餐ID
        params.put("columnid", columnId + ":" + userDataBean.getComboId());//全局参数:套餐id
        params.put("vodid", "" + vodId);
        params.put("key", key);
        return params;
    }

    /**
     * Sends the switch command to the local proxy on a background thread. Fields after userid are
     * packed into one value separated by '$', for example "$mac=...$playkey=...". The values are
     * appended as they are, without URL encoding. Only a reachable reply starts playback of the
     * proxy's "<filmId>.ts"; a false result does nothing.
     */
    public final void sendSwitchCommand(Map params) {
        if (params == null) {
            return;
        }
        NetworkTask.execute(new NetworkCallback<Boolean>() {
            @Override
            public Boolean doInBackground() {
                String url = ServerConfig.getInstance().getProxyUrl() + "/cmd.xml?cmd=" + params.get("cmd") + "&id=" +
                        params.get("filmid") + "&server=" + params.get("server") +
                        "&link=" + params.get("link") + "&userid=$mac=" + params.get("mac") +
                        "$playkey=" + params.get("playkey") + "$username=" + params.get("username")
                        + "$channelid=" + params.get("channelid") +
                        "$columnid=" + params.get("columnid") + "$vodid="
                        + params.get("vodid") + "$key=" + params.get("key");
                LogDog.i("cmd.xml?cmd=" + params.get("cmd") + "&id=" + params.get("filmid"));
                ServerChecker checker = new ServerChecker();
                boolean flag = checker.isServerReachable(url);
                return flag;
            }

            @Override
            public void onResult(Boolean result) {
                handleResult(result);
            }

            public void handleResult(Boolean result) {
                if (result) {
                    LogDog.i("--------------拉流成功开始播放------------------------");
                    String url = ServerConfig.getInstance().getProxyUrl() + "/" + filmId + ".ts";
                    startPlayback(url);
                }
            }
        });


    }

    /**
     * Keeps the set and shows its thumbnail together with the current resume position.
     */
    public final void updateThumbnail(SingleSet singleSet) {
        LogDog.d("缩略图singleSet:" + singleSet.getThumbnail());
        currentSet = singleSet;
        if (controlView != null) {
            controlView.setThumbnail(singleSet, seekPosition);
        }

    }

    private void refreshBills() {
        billsViewModel.refreshBills();
    }

    private void refreshMovies() {
        billsViewModel.refreshMovies();
    }

    /**
     * Live mode ignores this. Otherwise the last index wraps to the first: with 5 items, index 4
     * becomes 0 and index 2 becomes 3. Playback starts after the one-second delay.
     */
    private void playNext() {
        if (videoType == 0) {
            return;
        }
        int listSize = playlist.size();
        if (listSize - 1 == currentIndex) {
            currentIndex = 0;
        } else if (listSize - 1 > currentIndex) {
            currentIndex++;
        } else {
            currentIndex++;
        }

        playNextDelayed();
    }

    /**
     * Live mode ignores this. Otherwise the first index wraps to the last: with 5 items, index 0
     * becomes 4 and index 3 becomes 2.
     */
    public final void playPrevious() {
        if (videoType == 0) {
            return;
        }
        int lastIndex = playlist.size() - 1;
        if (currentIndex == 0) {
            currentIndex = lastIndex;
        } else {
            currentIndex--;
        }

        playNextDelayed();
    }

    /**
     * Cancelling first means only the last of several quick presses within one second starts
     * playback.
     */
    public final void playNextDelayed() {
        LogDog.i("下一个");
        cancelNextTask();
        postDelayed(nextTask, 1000);

    }

    public final void cancelNextTask() {
        removeCallbacks(nextTask);
    }

    /**
     * Movie details need the server time first, so the detail request runs inside the time
     * callback, keyed by the movie's eId.
     */
    private void fetchMovieInfo(Movie movie) {
        billsViewModel.requestTime(new OnTimeListener() {

            @Override
            public void onTime(TimeInfo timeInfo) {
                billsViewModel.loadMovieInfo(timeInfo, "" + movie.getEId()).
                        subscribe(new BaseObserver<MovieInfo>() {
                            private void handleInfo(MovieInfo movieInfo) {
                                showMovieInfo(movieInfo, movie);
                            }

                            @Override
                            public void onNext(@io.reactivex.rxjava3.annotations.NonNull MovieInfo movieInfo) {
                                handleInfo(movieInfo);
                            }

                            @Override
                            public void handleError(ResponseError error) {
                                LogDog.e("error");
                            }
                        });
            }
        });
    }

    private void showRecMovie(RecMovie movie) {
        controlView.showRecMovies(movie);
    }

    /**
     * Searches VOD titles for spoken text, requesting page 1 with 20 results and no category
     * filter. A "4040" reply repeats the search, and once authRetryCount reaches 4 further "4040"
     * replies are dropped. For example, starting from 0 the first four "4040" replies each retry
     * and the fifth stops. Errors hide the loader and show a toast.
     */
    private void loadVodList(final String key) {

        controlView.showLoading(null);
        int userId = TVApplication.getAccountId();
        billsViewModel.requestTime(new OnTimeListener() {

            @Override
            public void onTime(TimeInfo timeInfo) {
                billsViewModel.searchMovies(timeInfo, new String[0], key, userId, 1,
                                20).
                        subscribe(new BaseObserver<RecMovie>() {

                            @Override
                            public void handleError(ResponseError error) {

                                LogDog.e("error---------" + error.code);
                                controlView.hideLoading();
                                ToastUtil.showRes(StringRes.queryFailed);
                            }

                            @Override
                            public void onNext(@io.reactivex.rxjava3.annotations.NonNull RecMovie recMovie) {
                                handleRecMovie(recMovie);
                            }

                            private void handleRecMovie(RecMovie recMovie) {
                                LogDog.d("onNext---------");
                                if (recMovie != null && "4040".equals(recMovie.getCode())) {
                                    if (authRetryCount == 4) {
                                        return;
                                    }
                                    authRetryCount++;
                                    loadVodList(key);
                                    return;
                                }

                                showRecMovie(recMovie);
                            }
                        });
            }
        });
    }

    /**
     * The channel arrives through ChannelListener.onChannel once the view model resolves the
     * query.
     */
    public void playSmallPlayer(String epg) {
        LogDog.i("小播放器");
        requestChannel(epg);
    }

    /**
     * Devices that count as phones and not TVs skip this; otherwise the given channel is requested
     * again by its number.
     */
    public void setBackList(Channel channel) {
        if (!DateCompare.isTvDevice(context) && DateCompare.isPhoneDevice(context)) {
            LogDog.i("进入手机模式:");
            return;
        }
        LogDog.i("进入电视模式:");
        requestChannel("" + channel.getChannelNumber());
    }

    /**
     * Both the PlayerView and the secondary surface get the same mode, and a relayout makes the
     * change visible at once.
     */
    public void applyResizeMode(int which) {
        setResizeMode(which);
        videoView.setResizeMode(which);
        requestLayout();
        invalidate();
        LogDog.i("切换屏比例");
    }

    /**
     * The view model reports the result through ChannelListener rather than a return value.
     */
    private void requestChannel(String epg) {
        billsViewModel.
                playChannel(epg);
    }

    /**
     * Asks HttpClient for the playable address on a background thread, with a buffering indicator
     * outside live mode. Success starts playback. Each failure increments loadFailCount and
     * repeats the whole playMediaUrl step, including the package check; the fourth consecutive
     * failure shows a toast and exits. For example, counts 1 to 3 retry and count 4 closes the
     * player.
     */
    public final void fetchPlayUrl(final String url) {
        if (videoType != 0) {
            controlView.showBuffering();
        }
        NetworkTask.execute(new NetworkCallback<String>() {
            @Override
            public String doInBackground() {
                HttpClient client = new HttpClient();
                String videoUrl = client.getPlayUrl(url);
                return videoUrl;
            }

            @Override
            public void onResult(String result) {
                handleResult(result);
            }

            public void handleResult(String playUrl) {

                if (playUrl != null) {
                    LogDog.e("获取播放地址成功");
                    startPlayback(playUrl);
                } else {
                    LogDog.e("获取播放地址失败");
                    loadFailCount++;
                    if (loadFailCount > 3) {
                        ToastUtil.showText(TVApplication.getAppContext().getString(StringRes.playUrlFailed));
                        exitPlayer();
                    } else {
                        playMediaUrl(mediaUrl);
                    }
                }

            }
        });
    }

    private void clearModel() {
        billsViewModel.clear();
    }

    /**
     * A live channel with a password is removed from the store so it is never resumed
     * automatically on the next start.
     */
    public void clearPasswordRecord() {

        if (videoType == 0 && currentChannel != null) {
            LogDog.d("清除播放有密码的频道记录" + currentChannel.getChannelPassword());
            if (!TextUtils.isEmpty(currentChannel.getChannelPassword())) {
                UserManager.getChannelStore(TVApplication.getInstance()).removeChannel(channelKey);
            }
        }
    }

    public interface PlayerListener {

    }

    /**
     * Receives the view model's channel results. Page, group and channel positions go straight to
     * the control view, and a resolved channel starts playing unless replay mode is active.
     */
    public class ChannelListener implements ChannelSelectListener {

        @Override
        public void onPage(int pageNumber) {
            LogDog.i("page:" + pageNumber);
            controlView.setNowPage(pageNumber);
        }

        @Override
        public void onChannel(Channel channel) {
            LogDog.i("成功了:" + channel.getChannelNumber());
            if (videoType == 2) {
                return;
            }
            switchChannel(channel, true);

        }

        @Override
        public void onChannelPosition(int position) {

            LogDog.i("channelPosition:" + position);
            controlView.setChannelPosition(position);
        }

        @Override
        public void onGroupPosition(int position) {
            LogDog.i("groupPosition:" + position);
            controlView.setGroupPosition(position);
        }


    }

    /**
     * Needs currentChannel to be set, which switchChannel does before requesting the time info;
     * errors are only logged.
     */
    private void fetchChannelInfo(TimeInfo timeInfo) {
        billsViewModel.loadChannelInfo(timeInfo,
                currentChannel.getCId(), TVApplication.getDeviceKey(),
                new BaseObserver<ChannelInfo>() {

                    @Override
                    public void handleError(ResponseError error) {
                        LogDog.i("获得epg---onError:" + error.message);
                    }

                    private void handleInfo(ChannelInfo info) {
                        LogDog.d(info.toString());
                        applyChannelInfo(info);
                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull ChannelInfo info) {
                        handleInfo(info);
                    }
                });
    }

    /**
     * Runs alongside fetchChannelInfo with the same time info; a reply goes through handleEpg,
     * which ignores codes other than "2000".
     */
    private void fetchEpg(TimeInfo timeInfo) {
        billsViewModel.loadEpg(timeInfo,
                currentChannel.getCId(), TVApplication.getDeviceKey(),
                new BaseObserver<Epg>() {

                    @Override
                    public void handleError(ResponseError error) {
                        LogDog.i("获得epg---onError");
                    }

                    private void handleEpgResult(Epg epgs) {
                        LogDog.i("获得epg");
                        handleEpg(epgs);
                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull Epg epg) {
                        handleEpgResult(epg);
                    }
                });
    }
}
