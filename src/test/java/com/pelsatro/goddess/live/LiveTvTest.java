/*
 * Exercises the live TV screens and players under Robolectric against two servers that TestSession
 * starts once for the class. The IptvServer serves the HLS playlists the players load. The
 * StreamProxyStub logs command requests and serves the ts addresses the players end on. Before
 * every test, loggedIn restores a logged-in session, selects combo 1, saves the fixed user from
 * user() and clears the proxy log. Tests build the full-screen player, the JoyousActivity and
 * MainActivity_com homes and the replay date screen, then drive them with keys, clicks and taps
 * through small helpers. They poll playing() until the current URI matches an expected server or
 * proxy address. Static state such as the saved channel, TVApplication.liveCache and epgMap is
 * reset by the tests that depend on it, and ChannelNavigator.pageSize is set by the one that uses
 * it.
 */
package com.pelsatro.goddess.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import com.pelsatro.goddess.TestSession;
import com.pelsatro.goddess.catchUpTV.activity.ConchPlayBackDateActivity;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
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
import com.pelsatro.goddess.vod.activity.JoyousActivity;
import com.pelsatro.goddess.vod.activity.MainActivity_com;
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
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.channel.ChannelGroupAdapter;
import app.data.HistoryStore;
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
 * channels (channel 1 an m3u8 stream from the server, the others proxy streams) and a locked group
 * (password 1234).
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
        // Combo 1 is the first combo user() builds, the one with type 0.
        TVApplication.setComboId(1);
        TVApplication.saveUser(user());
        // Because the log is cleared before each test, a test can read requests().get(0) as the
        // first command it caused.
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

    /** The full-screen live player with no channel saved, so it starts at the package's first channel. */
    static IjkVideoPlayerActivity livePlayerWithNoSavedChannel() {
        // Removing the channel saved under the current channel key is what sends playback to
        // channel 1. In these tests video_type 0 opens live, 1 opens VOD history and 2 opens
        // replay.
        UserManager.getChannelStore(RuntimeEnvironment.getApplication()).removeChannel(UserManager.getChannelKey());
        return Robolectric.buildActivity(IjkVideoPlayerActivity.class,
                new Intent().putExtra("video_type", 0)).setup().get();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        TestSession.await(condition, 25);
    }

    /**
     * Yields null when there is no player, no current item or no local configuration, so callers
     * can poll it safely while the player is still starting.
     */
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

    /**
     * Sends a key down and then a key up, so handlers that act on either edge both see the press.
     */
    static void key(android.app.Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** The extras a login gives a home: the user, its packages named "Demo-vod" (VOD's id 1), the about page. */
    static Intent home(Class<?> type) {
        // Same three combos as user(), all named Demo-vod.
        UserBean user = user();
        user.getUserData().forEach(combo -> combo.setComboName("Demo-vod"));
        // The second combo, type 1, also takes id 1, so the live combo and the VOD combo share id
        // 1.
        user.getUserData().get(1).setComboId(1);
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("userBean", user)
                .putExtra("aboutUs", new AboutUs()).putExtra("appType", "vod");
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp")
    public void joyousMiniPlayerLoadsTheGroupsAndPlaysTheFirstChannel() throws Exception {
        UserManager.getChannelStore(RuntimeEnvironment.getApplication()).removeChannel(UserManager.getChannelKey());
        JoyousActivity host = Robolectric.buildActivity(JoyousActivity.class, home(JoyousActivity.class)).setup().get();
        LiveFragment fragment = host.contentFragment;
        // The home's mini player should load channel 1's playlist, /hls/101.m3u8 on the server.
        // Only a buffering state is required afterwards, not playback.
        TestSession.await(() -> (server.getUrl() + "/hls/101.m3u8").equals(playing(fragment.playerView)));
        assertEquals(Player.STATE_BUFFERING, fragment.playerView.getPlayer().getPlaybackState());
        List groups = controls(fragment.playerView).getGroups();
        // Index 0 is favourites, index 1 is All and index 2 is the locked group.
        assertEquals(3, groups.size());
        assertEquals(12, ((ChannelGroup) groups.get(1)).getList().size());
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp")
    public void joyousHomeIsRecreatedAfterAConfigurationChangeAndItsMiniPlayerPlaysAgain() throws Exception {
        UserManager.getChannelStore(RuntimeEnvironment.getApplication()).removeChannel(UserManager.getChannelKey());
        ActivityController<JoyousActivity> home = Robolectric.buildActivity(JoyousActivity.class, home(JoyousActivity.class)).setup();
        // recreate destroys the activity and creates a new instance, so contentFragment is read
        // from home.get() after this call and not from the old activity.
        home.recreate();
        LiveFragment fragment = home.get().contentFragment;
        TestSession.await(() -> (server.getUrl() + "/hls/101.m3u8").equals(playing(fragment.playerView)));
    }

    @Test
    public void aTrialEndsInTheLivePlayerWhichPausesAndOpensTheRecharge() throws Exception {
        UserBean trial = user();
        // Combo 0 gets probation type 1 with time 3. Nothing starts before the looper advances,
        // and the recharge appears once three seconds have passed.
        trial.getUserData().get(0).setProbationType(1);
        trial.getUserData().get(0).setProbationTime(3);
        TVApplication.saveUser(trial);
        IjkVideoPlayerActivity activity = Robolectric.buildActivity(IjkVideoPlayerActivity.class,
                new Intent().putExtra("video_type", 0)).setup().get();
        await(() -> playing(activity.playerView) != null);
        // Nothing may be started while the clock stands still, so the recharge is tied to the
        // trial running out and not to startup.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        ShadowActivity.IntentForResult recharge = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RechargeActivity.class.getName(), recharge.intent.getComponent().getClassName());
        // Request code 1 and sign 1 are what the player must send. The player must also be paused,
        // which shows as playWhenReady false.
        assertEquals(1, recharge.requestCode);
        assertEquals(1, recharge.intent.getIntExtra("sign", 0));
        assertFalse(activity.playerView.getPlayer().getPlayWhenReady());
    }

    /** The group row of the home's live page (page 1), null before it shows. */
    static RecyclerView groups(MainActivity_com home) {
        // Finds page 1's fragment by tag f1, takes the first row of its recycler view and returns
        // that row's inner list of groups. Any missing step yields null, so callers can poll it
        // until the page has been built.
        Fragment page = home.getSupportFragmentManager().findFragmentByTag("f1");
        RecyclerView.ViewHolder row = page == null ? null
                : ((app.search.ui.LiveFragment) page).binding.recyclerView.findViewHolderForAdapterPosition(0);
        return row == null ? null : ((ChannelGroupAdapter.ChannelRowHolder) row).rowList;
    }

    @Test
    public void theHomesLivePageShowsTheGroupsAndAGroupClickPlaysItsFirstChannel() throws Exception {
        UserManager.getChannelStore(RuntimeEnvironment.getApplication()).removeChannel(UserManager.getChannelKey());
        // Cached live data and a saved history list from earlier tests are cleared so they cannot
        // change what the live page shows.
        TVApplication.liveCache.clear();
        HistoryStore.getInstance(RuntimeEnvironment.getApplication()).saveHistoryList(null);
        MainActivity_com home = Robolectric.buildActivity(MainActivity_com.class, home(MainActivity_com.class)).setup().get();
        TestSession.waitFor("the pages", () -> home.binding.viewPager.getAdapter() != null);
        home.binding.viewPager.setCurrentItem(1, false);
        TestSession.waitFor("the live page's groups", () -> groups(home) != null && groups(home).getChildCount() == 3);
        // Clicking the second group, All, starts the full-screen player with groupPosition 1. That
        // intent then builds a player, which must start on channel 1's playlist.
        groups(home).getChildAt(1).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(1, player.getIntExtra("groupPosition", -1));
        IjkVideoPlayerActivity activity = Robolectric.buildActivity(IjkVideoPlayerActivity.class, player).setup().get();
        TestSession.await(() -> (server.getUrl() + "/hls/101.m3u8").equals(playing(activity.playerView)));
    }

    /** In a short window (split screen) the live page's favourites row sits below the fold, under the group row. */
    @Test
    @Config(qualifiers = "w1280dp-h200dp")
    public void theLivePagesFavouritesRowRefreshedBelowTheFoldKeepsOneHeader() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        UserManager.getChannelStore(app).removeChannel(UserManager.getChannelKey());
        Channel movies = new Channel();
        movies.setChannelNumber(2);
        movies.setName("Movies");
        // Adding a favourite makes the favourites row appear. The finally block removes it so
        // later tests start without it.
        UserManager.getChannelStore(app).addFavorite(movies, UserManager.getUserKey());
        try {
            TVApplication.liveCache.clear();
            MainActivity_com home = Robolectric.buildActivity(MainActivity_com.class, home(MainActivity_com.class)).setup().get();
            TestSession.waitFor("the pages", () -> home.binding.viewPager.getAdapter() != null);
            home.binding.viewPager.setCurrentItem(1, false);
            TestSession.waitFor("the live page's groups", () -> groups(home) != null && groups(home).getChildCount() == 3);
            RecyclerView rows = ((app.search.ui.LiveFragment) home.getSupportFragmentManager().findFragmentByTag("f1")).binding.recyclerView;
            // Scrolls far enough to bring row 1 on screen, records its height as the baseline,
            // then scrolls back to the top.
            rows.scrollBy(0, 10000);
            int height = rows.findViewHolderForAdapterPosition(1).itemView.getHeight();
            rows.scrollBy(0, -10000);

            // Opening a group and coming back with extra_history_player set imitates returning
            // from the player, which refreshes the rows. After one second of looper time, row 1
            // must have the same height it had before.
            groups(home).getChildAt(1).performClick();
            shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), android.app.Activity.RESULT_CANCELED,
                    new Intent().putExtra("extra_history_player", true));
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            rows.scrollBy(0, 10000);
            assertEquals(height, rows.findViewHolderForAdapterPosition(1).itemView.getHeight());
        } finally {
            UserManager.getChannelStore(app).removeFavorite(movies, UserManager.getUserKey());
        }
    }

    @Test
    public void fullScreenLiveSwitchesChannelsByKeysThroughTheProxyAndShowsTheProgramme() throws Exception {
        IjkVideoPlayerActivity activity = livePlayerWithNoSavedChannel();
        PlayerExoView view = activity.playerView;
        HsPlayerControlView controls = controls(view);
        await(() -> (server.getUrl() + "/hls/101.m3u8").equals(playing(view)));
        await(() -> controls.getEpgNowView().getText().toString().endsWith("Live Coverage"));

        // Up moves from channel 1 to channel 2, a proxy channel. The player sends switch_chan for
        // ch102, carrying the user's fips address, then plays the proxy's /ch102.ts.
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        await(() -> (proxy.getUrl() + "/ch102.ts").equals(playing(view)));
        // get(0) is this test's first proxy command, because loggedIn cleared the log.
        assertTrue(proxy.requests().get(0).startsWith("/cmd.xml?cmd=switch_chan&id=ch102&server=127.0.0.1:8090"));
        assertEquals("2  Movies", controls.getChannelInfoView().getText().toString());

        // Typing 1 and then 1 enters channel 11. Two seconds of looper time let the pending number
        // entry be acted on before the wait.
        key(activity, KeyEvent.KEYCODE_1);
        key(activity, KeyEvent.KEYCODE_1);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        await(() -> (proxy.getUrl() + "/ch111.ts").equals(playing(view)));
        // Channel 11 lands on page 2 at position 0, which fits ten channels per page with pages
        // counted from 1: (11 − 1) / 10 + 1 = 2 and (11 − 1) % 10 = 0.
        assertEquals(2, controls.getNowPage());
        assertEquals(0, controls.getChannelPosition());
        // The channel store keeps the last played channel under the channel key, the same entry
        // that livePlayerWithNoSavedChannel removes.
        assertEquals("11", UserManager.getChannelStore(activity).getChannel(UserManager.getChannelKey())
                .getChannelNumber() + "");
    }

    @Test
    public void okOpensTheChannelPanelWhereALongPressedChannelShowsInFavouritesAndAClickPlays() throws Exception {
        IjkVideoPlayerActivity activity = livePlayerWithNoSavedChannel();
        PlayerExoView view = activity.playerView;
        await(() -> playing(view) != null);

        // DPAD_CENTER opens the channel panel. One second of looper time lets it appear.
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        FullSlideView panel = shown(activity, FullSlideView.class);
        assertNotNull(panel);
        assertTrue(panel.IsShow());
        GridView grid = panel.findViewById(com.pelsatro.goddess.R.id.channel_grid);
        assertEquals(12, grid.getAdapter().getCount());

        android.widget.ListView groupList = panel.findViewById(com.pelsatro.goddess.R.id.group_list);
        // Long-pressing grid position 1, channel 2, adds it to favourites. Clicking list position
        // 0, the favourites group, then shows just that channel.
        longPress(grid, 1);
        groupList.performItemClick(null, 0, 0);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(2, ((Channel) grid.getAdapter().getItem(0)).getChannelNumber());
        // Long-pressing the only favourite removes it. An empty favourites group leaves the grid
        // with no adapter at all, not an empty one.
        longPress(grid, 0);
        assertNull(grid.getAdapter());

        // The locked third group hides the grid behind the password field. A partial entry keeps
        // the grid hidden, and the full 1234 reveals its one channel. The check runs as the text
        // changes, with no confirm key.
        groupList.performItemClick(null, 2, 2);
        android.widget.EditText password = panel.findViewById(com.pelsatro.goddess.R.id.et_password);
        assertEquals(android.view.View.VISIBLE, password.getVisibility());
        assertEquals(android.view.View.GONE, grid.getVisibility());
        password.setText("12");
        assertEquals(android.view.View.GONE, grid.getVisibility());
        password.setText("1234");
        assertEquals(android.view.View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getAdapter().getCount());

        // Back in All, clicking position 2 plays channel 3 through the proxy as /ch103.ts, and the
        // control view records position 2.
        groupList.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        await(() -> (proxy.getUrl() + "/ch103.ts").equals(playing(view)));
        assertEquals(2, controls(view).getChannelPosition());
    }

    /**
     * Returns the first direct child of the activity's content frame that has the given type, or
     * null. The panels are reached this way as children of that frame.
     */
    static <T> T shown(android.app.Activity activity, Class<T> type) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) return type.cast(content.getChildAt(i));
        }
        return null;
    }

    @Test
    public void aTapOpensTheSlidingListWhoseMenuKeyOpensTheFullMenuWhereAChannelPlays() throws Exception {
        IjkVideoPlayerActivity activity = livePlayerWithNoSavedChannel();
        PlayerExoView view = activity.playerView;
        await(() -> (server.getUrl() + "/hls/101.m3u8").equals(playing(view)));

        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap on the control view, which opens
        // the sliding channel list.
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
        // The Menu release goes to the focused second row, so that row must hold focus. It closes
        // the slider and opens the full menu.
        row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(!slider.isShow());
        AgFullSlideView menu = shown(activity, AgFullSlideView.class);
        assertNotNull(menu);
        assertTrue(menu.IsShow());
        GridView grid = menu.findViewById(com.pelsatro.goddess.R.id.program_grid);
        // Position 4 in the full menu's grid is channel 5, played through the proxy as /ch105.ts.
        grid.performItemClick(null, 4, 4);
        await(() -> (proxy.getUrl() + "/ch105.ts").equals(playing(view)));
        assertEquals(4, controls(view).getChannelPosition());
    }

    @Test
    public void theFullMenusLastGroupAsksForItsPasswordAndThenShowsItsChannels() throws Exception {
        IjkVideoPlayerActivity activity = livePlayerWithNoSavedChannel();
        PlayerExoView view = activity.playerView;
        await(() -> playing(view) != null);

        // Opens the full menu directly, without the tap and Menu key path.
        AgFullSlideView menu = controls(view).showChannelMenu();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        TvRecyclerView groupList = menu.findViewById(com.pelsatro.goddess.R.id.group_list);
        GridView grid = menu.findViewById(com.pelsatro.goddess.R.id.program_grid);
        android.widget.EditText password = menu.findViewById(com.pelsatro.goddess.R.id.et_password);
        assertEquals(3, groupList.getAdapter().getItemCount());
        // In this menu, focusing the locked group is enough to bring up the password field; no
        // click is needed.
        groupList.getLayoutManager().findViewByPosition(2).requestFocus();
        assertEquals(android.view.View.VISIBLE, password.getVisibility());
        assertEquals(android.view.View.GONE, grid.getVisibility());
        password.setText("1234");
        assertEquals(android.view.View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void fullScreenPlaysAVodHistoryAndAStandInReplayProgrammeFromItsId() throws Exception {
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
        // Figuer 1 picks the second episode, index 1, so the player must end on the proxy's
        // /vod55_2.ts rather than on episode 1's address.
        history.setFiguer(1);
        // The intent carries no history, so the history is handed to the player through the static
        // PlayState.history.
        PlayState.history = history;
        IjkVideoPlayerActivity vod = Robolectric.buildActivity(IjkVideoPlayerActivity.class,
                new Intent().putExtra("video_type", 1)).setup().get();
        await(() -> (proxy.getUrl() + "/vod55_2.ts").equals(playing(vod.playerView)));

        Channel jade = new Channel();
        jade.setCId(11);
        ConchPlayBackDateActivity dates = Robolectric.buildActivity(ConchPlayBackDateActivity.class,
                new Intent().putExtra("channel", jade)).setup().get();
        // The date screen for channel id 11 must list three dates before the clicks below.
        await(() -> dates.dateListView.getAdapter() != null && dates.dateListView.getAdapter().getCount() == 3);
        dates.suppressSelect = false;
        dates.dateListView.performItemClick(null, 1, 1);
        dates.programGrid.performItemClick(null, 1, 1);
        // The intent the date screen starts for the chosen programme builds a second player, which
        // must play channel 11's replay address through the proxy.
        IjkVideoPlayerActivity replay = Robolectric.buildActivity(IjkVideoPlayerActivity.class,
                shadowOf(dates).getNextStartedActivity()).setup().get();
        await(() -> (proxy.getUrl() + "/replay11_202405022100.ts").equals(playing(replay.playerView)));
    }

    /** A live stream whose variant declares the codecs of its renditions, a WebVTT subtitle in English among them. */
    @Test
    public void aWebVttSubtitleThatThePlaylistDeclaresIsListedAsASubtitleNotAsAudio() throws Exception {
        java.io.File master = java.io.File.createTempFile("subtitled", ".m3u8");
        master.deleteOnExit();
        String live = server.getUrl() + "/hls/101.m3u8";
        // One subtitle rendition in English, and a variant whose codecs list an audio codec and
        // wvtt. Both point at channel 1's live playlist.
        java.nio.file.Files.writeString(master.toPath(), "#EXTM3U\n"
                + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",NAME=\"English\",LANGUAGE=\"en\",URI=\"" + live + "\"\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=100000,CODECS=\"mp4a.40.2,wvtt\",SUBTITLES=\"subs\"\n" + live + "\n");
        IjkVideoPlayerActivity activity = livePlayerWithNoSavedChannel();
        MediaPlayerImp player = new MediaPlayerImp(TVApplication.getInstance());
        // The player under test is a separate MediaPlayerImp drawing into the activity's player
        // view; the activity only hosts that view.
        player.playVideo("file://" + master.getPath(), activity.playerView, 0);
        await(() -> player.getTracks() != null && !player.getTracks().getGroups().isEmpty());
        // No audio tracks may be listed. Of the two subtitle entries, the English rendition is
        // second and is named by its language code en; the first entry's content is not checked.
        assertTrue(player.getAudioTracks().isEmpty());
        List subtitles = player.getSubtitleTracks();
        assertEquals(2, subtitles.size());
        assertEquals("en", ((SingleSet) subtitles.get(1)).getName());
    }

    @Test
    public void media3PlayerResolvesTheEpisodeAddressAndPlaysIt() throws Exception {
        SingleSet episode = new SingleSet();
        // The episode address is a server path that the player resolves first. The server's
        // answer, /hls/55.m3u8, must become the current item.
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
        // Two programmes whose film ids are p2p addresses on the fips host, ending in 0800.ts and
        // 0801.ts. Position 1 selects the second, so the proxy must receive a command naming
        // replay11/0801.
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
        // video_type 2 opens the replay player for the date and position in the extras.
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
        // Drawing the row for a channel with no entry in epgMap starts CurrentEPGIntentService
        // with the channel's id, 101.
        adapter.getView(0, null, list);
        Intent asked = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
        assertEquals(CurrentEPGIntentService.class.getName(), asked.getComponent().getClassName());
        assertEquals(101, asked.getIntExtra("id", 0));

        ServiceController<CurrentEPGIntentService> service = Robolectric.buildService(CurrentEPGIntentService.class, asked).create();
        // onHandleIntent is called directly on the created service, so its work runs here. The
        // result lands in epgMap under the id as a string, "101".
        service.get().onHandleIntent(asked);
        await(() -> TVApplication.epgMap.containsKey("101"));
        EpgExListBean current = TVApplication.epgMap.get("101");
        assertEquals("Live Coverage", current.getEpg().getName());
        // A new getView after the map is filled shows the current programme's name in the row.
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
        // pageSize is a static field. Setting it to 10 splits 25 channels into 3 pages, the last
        // holding channels 21 to 25, and page 4 yields null.
        ChannelNavigator.pageSize = 10;
        assertEquals(3, ChannelNavigator.getPageCount(channels));
        // The constructor takes the typed digits. 23 falls on page 3 at position 2, since (23 − 1)
        // / 10 + 1 = 3 and (23 − 1) % 10 = 2.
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
        // Favourites comes first and is empty here, so the number is found in the All group and
        // reported through onChannelChanged.
        navigator.handleNumberKey(Arrays.asList(favourites, all));
        assertNotNull(chosen[0]);
        assertEquals(23, chosen[0].getChannelNumber());
        assertEquals(3, chosen[0].getPage().getPage());
        assertEquals(2, chosen[0].getPage().getPosition());

        // A number with no matching channel, 99, leaves channelPosition at -1.
        navigator = new ChannelNavigator("99");
        navigator.handleNumberKey(Arrays.asList(favourites, all));
        assertEquals(-1, navigator.channelPosition);
    }
}
