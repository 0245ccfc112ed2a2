package com.pelsatro.goddess.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import com.pelsatro.goddess.TestSession;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.EpgExListBean;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.IntentService.CurrentEPGIntentService;
import com.pelsatro.goddess.live.view.AgFullSlideView;
import com.pelsatro.goddess.live.view.FasSlideView;
import com.pelsatro.goddess.live.view.FullSlideView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.exo.video.HsPlayerControlView;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.activity.VideoPlayerActivity;
import com.pelsatro.goddess.vod.activity.Media3PlayerActivity;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.live.ui.LiveFragment;
import app.livetv.ChannelAdapter2;
import bean.BackDateBean;
import com.huishi.auxc.view.ListViewTV;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import bean.ProgramItem;
import app.livetv.ChannelNavigator;
import app.player.MediaPlayerImp;
import proxy.StreamProxyStub;
import server.IptvServer;
import state.PlayState;
import user.UserManager;

/**
 * Live TV and the players against the IPTV server stand-in and the stream-proxy stand-in, with the
 * session state a login leaves. The live package (pid 1) has a favourites group, "All" with twelve
 * channels (channel 1 an m3u8 stream, the others proxy streams) and a locked group (password 1234).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {
    private static IptvServer server;
    private static StreamProxyStub proxy;

    @BeforeClass
    public static void startServers() throws Exception {
        server = TestSession.startServer();
        proxy = TestSession.startProxy();
    }

    @AfterClass
    public static void stopServers() {
        TestSession.stopProxy();
    }

    @Before
    public void loggedIn() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        TestSession.loggedIn(server, app);
        helperSharedPreferences.setBooleanSP("LocalTime", true, app);
        TVApplication.setComboId(1);
        TVApplication.saveUser(user());
        proxy.clear();
    }

    static UserBean user() {
        FipsBean fips = new FipsBean();
        fips.setIp("127.0.0.1");
        fips.setPort("8090");
        List<UserDataBean> combos = new ArrayList<>();
        for (int type = 0; type < 3; type++) {
            UserDataBean combo = new UserDataBean();
            combo.setComboId(type + 1);
            combo.setComboType(type);
            combo.setFips(new ArrayList<>());
            combos.add(combo);
        }
        UserBean user = new UserBean();
        user.setUsername("demo");
        user.setUserData(combos);
        user.setFips(new ArrayList<>(Arrays.asList(fips)));
        return user;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        TestSession.await(condition, 25);
    }

    static String playing(PlayerExoView view) {
        Player player = view.getPlayer();
        if (player == null) return null;
        MediaItem item = player.getCurrentMediaItem();
        return item == null || item.localConfiguration == null ? null : item.localConfiguration.uri.toString();
    }

    static HsPlayerControlView controls(PlayerExoView view) {
        return view.findViewById(com.pelsatro.goddess.R.id.controlView);
    }

    /** A long press as the platform gives it: the long click, then the click that follows it. */
    static void longPress(GridView grid, int position) {
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
        grid.performItemClick(null, position, position);
    }

    static void key(android.app.Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void liveMiniPlayerLoadsTheGroupsAndPlaysTheFirstChannel() throws Exception {
        UserManager.getChannelStore(RuntimeEnvironment.getApplication()).removeChannel(UserManager.getChannelKey());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("userBean", user())).setup().get();
        LiveFragment fragment = new LiveFragment(null);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        await(() -> "http://127.0.0.1:8089/hls/101.m3u8".equals(playing(fragment.playerView)));
        assertEquals(Player.STATE_BUFFERING, fragment.playerView.getPlayer().getPlaybackState());
        List groups = controls(fragment.playerView).getGroups();
        assertEquals(3, groups.size());
        assertEquals(12, ((ChannelGroup) groups.get(1)).getList().size());
    }

    @Test
    public void fullScreenLiveSwitchesChannelsByKeysThroughTheProxyAndShowsTheProgramme() throws Exception {
        UserManager.getChannelStore(RuntimeEnvironment.getApplication()).removeChannel(UserManager.getChannelKey());
        IjkVideoPlayerActivity activity = Robolectric.buildActivity(IjkVideoPlayerActivity.class,
                new Intent().putExtra("video_type", 0)).setup().get();
        PlayerExoView view = activity.playerView;
        HsPlayerControlView controls = controls(view);
        await(() -> "http://127.0.0.1:8089/hls/101.m3u8".equals(playing(view)));
        await(() -> controls.getEpgNowView().getText().toString().endsWith("Live Coverage"));

        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        await(() -> (proxy.getUrl() + "/ch102.ts").equals(playing(view)));
        assertTrue(proxy.requests().get(0).startsWith("/cmd.xml?cmd=switch_chan&id=ch102&server=127.0.0.1:8090"));
        assertEquals("2  Movies", controls.getChannelInfoView().getText().toString());

        key(activity, KeyEvent.KEYCODE_1);
        key(activity, KeyEvent.KEYCODE_1);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        await(() -> (proxy.getUrl() + "/ch111.ts").equals(playing(view)));
        assertEquals(2, controls.getNowPage());
        assertEquals(0, controls.getChannelPosition());
        assertEquals("11", UserManager.getChannelStore(activity).getChannel(UserManager.getChannelKey())
                .getChannelNumber() + "");
    }

    @Test
    public void okOpensTheChannelPanelWhereALongPressTogglesAFavouriteAndAClickPlays() throws Exception {
        UserManager.getChannelStore(RuntimeEnvironment.getApplication()).removeChannel(UserManager.getChannelKey());
        IjkVideoPlayerActivity activity = Robolectric.buildActivity(IjkVideoPlayerActivity.class,
                new Intent().putExtra("video_type", 0)).setup().get();
        PlayerExoView view = activity.playerView;
        await(() -> "http://127.0.0.1:8089/hls/101.m3u8".equals(playing(view)));

        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        FullSlideView panel = shown(activity, FullSlideView.class);
        assertNotNull(panel);
        assertTrue(panel.IsShow());
        GridView grid = panel.findViewById(com.pelsatro.goddess.R.id.channel_grid);
        assertEquals(12, grid.getAdapter().getCount());

        String favourites = UserManager.getAppType();
        longPress(grid, 1);
        assertEquals(2, UserManager.getChannelStore(activity).getChannelList(favourites).get(0).getChannelNumber());
        longPress(grid, 1);
        assertTrue(UserManager.getChannelStore(activity).getChannelList(favourites).isEmpty());

        android.widget.ListView groupList = panel.findViewById(com.pelsatro.goddess.R.id.group_list);
        groupList.performItemClick(null, 2, 2);
        android.widget.EditText password = panel.findViewById(com.pelsatro.goddess.R.id.et_password);
        assertEquals(android.view.View.VISIBLE, password.getVisibility());
        assertEquals(android.view.View.GONE, grid.getVisibility());
        password.setText("12");
        assertEquals(android.view.View.GONE, grid.getVisibility());
        password.setText("1234");
        assertEquals(android.view.View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getAdapter().getCount());

        groupList.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        await(() -> (proxy.getUrl() + "/ch103.ts").equals(playing(view)));
        assertEquals(2, controls(view).getChannelPosition());
    }

    static <T> T shown(android.app.Activity activity, Class<T> type) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) return type.cast(content.getChildAt(i));
        }
        return null;
    }

    @Test
    public void aTapOpensTheSlidingListWhoseMenuKeyOpensTheFullMenuWhereAChannelPlays() throws Exception {
        UserManager.getChannelStore(RuntimeEnvironment.getApplication()).removeChannel(UserManager.getChannelKey());
        IjkVideoPlayerActivity activity = Robolectric.buildActivity(IjkVideoPlayerActivity.class,
                new Intent().putExtra("video_type", 0)).setup().get();
        PlayerExoView view = activity.playerView;
        await(() -> "http://127.0.0.1:8089/hls/101.m3u8".equals(playing(view)));

        long now = android.os.SystemClock.uptimeMillis();
        controls(view).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        controls(view).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        FasSlideView slider = shown(activity, FasSlideView.class);
        assertNotNull(slider);
        assertTrue(slider.isShow());
        TvRecyclerView rows = slider.findViewById(com.pelsatro.goddess.R.id.rv_channel);
        assertEquals(12, rows.getAdapter().getItemCount());

        android.view.View row = rows.getLayoutManager().findViewByPosition(1);
        row.requestFocus();
        row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(!slider.isShow());
        AgFullSlideView menu = shown(activity, AgFullSlideView.class);
        assertNotNull(menu);
        assertTrue(menu.IsShow());
        GridView grid = menu.findViewById(com.pelsatro.goddess.R.id.program_grid);
        grid.performItemClick(null, 4, 4);
        await(() -> (proxy.getUrl() + "/ch105.ts").equals(playing(view)));
        assertEquals(4, controls(view).getChannelPosition());
    }

    @Test
    public void fullScreenPlaysAVodHistoryAndAReplayDayFromItsPosition() throws Exception {
        SingleSet episode1 = new SingleSet();
        episode1.setFilmId("vod55_1");
        episode1.setAddress("vod55_1");
        episode1.setTitle("Episode 1");
        SingleSet episode2 = new SingleSet();
        episode2.setFilmId("vod55_2");
        episode2.setAddress("vod55_2");
        episode2.setTitle("Episode 2");
        History history = new History();
        history.setMovieName("Demo Movie");
        history.setSingleSets(new ArrayList<>(Arrays.asList(episode1, episode2)));
        history.setFiguer(1);
        PlayState.history = history;
        IjkVideoPlayerActivity vod = Robolectric.buildActivity(IjkVideoPlayerActivity.class,
                new Intent().putExtra("video_type", 1)).setup().get();
        await(() -> (proxy.getUrl() + "/vod55_2.ts").equals(playing(vod.playerView)));

        ArrayList<SingleSet> day = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            SingleSet programme = new SingleSet();
            programme.setChannelId(11);
            programme.setName("Programme " + i);
            programme.setStart("2024-05-01 0" + (8 + i) + ":00:00");
            programme.setStartTime("2024-05-01 0" + (8 + i) + ":00:00");
            programme.setFilmId("replay11_20240501080" + i);
            day.add(programme);
        }
        IjkVideoPlayerActivity replay = Robolectric.buildActivity(IjkVideoPlayerActivity.class,
                new Intent().putExtra("video_type", 2).putExtra("BackChannel", day).putExtra("position", 1))
                .setup().get();
        await(() -> (proxy.getUrl() + "/replay11_202405010801.ts").equals(playing(replay.playerView)));
    }

    @Test
    public void media3PlayerResolvesTheEpisodeAddressAndPlaysIt() throws Exception {
        SingleSet episode = new SingleSet();
        episode.setAddress(server.getUrl() + "/vod/play/55");
        History history = new History();
        history.setSingleSets(new ArrayList<>(Arrays.asList(episode)));
        Media3PlayerActivity player = Robolectric.buildActivity(Media3PlayerActivity.class,
                new Intent().putExtra("video_type", 1).putExtra("history", history)).setup().get();
        await(() -> Media3PlayerActivity.getPlayer(player).getCurrentMediaItem() != null);
        assertEquals(server.getUrl() + "/hls/55.m3u8",
                Media3PlayerActivity.getPlayer(player).getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void replayPlayerSwitchesTheProxyToTheChosenProgramme() throws Exception {
        ArrayList<ProgramItem> programs = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ProgramItem item = new ProgramItem();
            item.setName("Programme " + i);
            item.setChannelName("Jade");
            item.setTime("2024-05-01 0" + (8 + i) + ":00:00");
            item.setFilmId("p2p://127.0.0.1:8090/replay11/080" + i + ".ts");
            programs.add(item);
        }
        BackDateBean date = new BackDateBean();
        date.setDate("2024-05-01");
        date.setPrograms(programs);
        VideoPlayerActivity replay = Robolectric.buildActivity(VideoPlayerActivity.class, new Intent()
                .putExtra("BackDate", date).putExtra("position", 1).putExtra("video_type", 2)).setup().get();
        await(() -> proxy.requests().stream().anyMatch(r -> r.startsWith("/cmd.xml?") && r.contains("replay11/0801")));

    }

    @Test
    public void aChannelRowAsksForItsCurrentProgrammeAndShowsItFromTheEpgMap() throws Exception {
        TVApplication.epgMap.clear();
        android.app.Application app = RuntimeEnvironment.getApplication();
        Channel news = new Channel();
        news.setCId(101);
        news.setChannelNumber(1);
        news.setName("News HLS");
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
        ChannelAdapter2 adapter = new ChannelAdapter2(new ArrayList<>(Arrays.asList(news)), now, app, "all");
        ListViewTV list = new ListViewTV(app);
        adapter.getView(0, null, list);
        Intent asked = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
        assertEquals(CurrentEPGIntentService.class.getName(), asked.getComponent().getClassName());
        assertEquals(101, asked.getIntExtra("id", 0));

        ServiceController<CurrentEPGIntentService> service = Robolectric.buildService(CurrentEPGIntentService.class, asked).create();
        service.get().onHandleIntent(asked);
        await(() -> TVApplication.epgMap.containsKey("101"));
        EpgExListBean current = TVApplication.epgMap.get("101");
        assertEquals("Live Coverage", current.getEpg().getName());
        android.view.View row = adapter.getView(0, null, list);
        assertEquals("Live Coverage", ((android.widget.TextView) row.findViewById(com.pelsatro.goddess.R.id.channel_epg)).getText().toString());
    }

    @Test
    public void channelPagesAndNumberKeysFollowThePageSize() {
        List<Channel> channels = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            Channel c = new Channel();
            c.setChannelNumber(i);
            channels.add(c);
        }
        ChannelGroup favourites = new ChannelGroup();
        ChannelGroup all = new ChannelGroup();
        all.setList(channels);
        ChannelNavigator.pageSize = 10;
        assertEquals(3, ChannelNavigator.getPageCount(channels));
        ChannelNavigator navigator = new ChannelNavigator("23");
        assertEquals(5, navigator.getChannelsOfPage(channels, 3).size());
        assertNull(navigator.getChannelsOfPage(channels, 4));

        final Channel[] chosen = new Channel[1];
        navigator.setListener(new ChannelNavigator.ChannelChangeListener() {
            public void onPageChanged(int page) {
            }

            public void onChannelPositionChanged(int position) {
            }

            public void onGroupPositionChanged(int position) {
            }

            public void onChannelChanged(Channel channel) {
                chosen[0] = channel;
            }
        });
        navigator.handleNumberKey(Arrays.asList(favourites, all));
        assertNotNull(chosen[0]);
        assertEquals(23, chosen[0].getChannelNumber());
        assertEquals(3, chosen[0].getPage().getPage());
        assertEquals(2, chosen[0].getPage().getPosition());

        navigator = new ChannelNavigator("99");
        navigator.handleNumberKey(Arrays.asList(favourites, all));
        assertEquals(-1, navigator.channelPosition);
    }
}
