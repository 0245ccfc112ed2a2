/*
 * Drives each catch-up TV screen under Robolectric against the test IPTV server and stream proxy,
 * both started once per class. Before each test it sets the session keys a login leaves and makes
 * combo 2 current. Screens are built from the extras their callers pass, and the tests wait until
 * server replies fill their adapters. Items are chosen by D-pad presses or performItemClick, then
 * the extras of the next started activity are checked. Replay lists hold three days, newest first,
 * and the newest has not begun. The tests cover which channel and day a chosen programme goes out
 * with, load failures, out-of-order replies and the home-key exit.
 */
package com.pelsatro.goddess.catchUpTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.goddess.Mlvod.activity.MlBackMainActivity;
import com.pelsatro.goddess.R;
import com.pelsatro.goddess.TestSession;
import com.pelsatro.goddess.catchUpTV.activity.BackDateActivity;
import com.pelsatro.goddess.catchUpTV.activity.BackMainActivity;
import com.pelsatro.goddess.catchUpTV.activity.ConchPlayBackDateActivity;
import com.pelsatro.goddess.catchUpTV.activity.ConchPlayBackMainActivity;
import com.pelsatro.goddess.catchUpTV.activity.ItvConchPlayBackDateActivity;
import com.pelsatro.goddess.catchUpTV.activity.ItvConchPlayBackMainActivity;
import com.pelsatro.goddess.catchUpTV.activity.LoveBackMainActivity;
import com.pelsatro.goddess.catchUpTV.activity.NewLoveBackMainActivity;
import com.pelsatro.goddess.catchUpTV.activity.PlaybackActivity;
import com.pelsatro.goddess.launcher.HSLoginActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.activity.VideoPlayerActivity;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ui.catchup.CatchUpFragment;
import proxy.StreamProxyStub;
import server.IptvServer;
import bean.BackDateBean;
import bean.BackHomeBean;
import config.ServerConfig;

/**
 * Catch-up TV against the IPTV server stand-in: each screen from the extras its caller passes, with the
 * session state a login leaves. The stand-in's replay lists hold three days, the last one (2099-01-01) in
 * the future.
 */
@RunWith(RobolectricTestRunner.class)
public class CatchUpTest {
    /**
     * Shared by all tests; one test locks its request list to hold replies back.
     */
    private static IptvServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // startServer returns the same server for the whole JVM and points the app's config at it;
        // the proxy started here is stopped after the class.
        server = TestSession.startServer();
        TestSession.startProxy();
    }

    @AfterClass
    public static void stopServer() {
        TestSession.stopProxy();
    }

    @Before
    public void loggedIn() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        TestSession.loggedIn(server, app);
        helperSharedPreferences.setBooleanSP("LocalTime", true, app);
        // Id 2 is the one homeExtras gives the Replay-hk combo.
        TVApplication.setComboId(2);
    }

    /**
     * Runs up to 200 rounds of main-looper idling with 50 ms pauses, then fails if the condition
     * still does not hold.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        TestSession.await(condition);
    }

    /**
     * Zero while a list has no adapter yet, so a wait on the count can start before the first
     * reply arrives.
     */
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * The same for ListView- and GridView-style lists, whose adapters count with getCount.
     */
    static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** A D-pad centre press on the list's item, as the remote gives it. */
    static void press(TvRecyclerView list, int position) {
        // Idling first lets a pending layout place the item; otherwise findViewByPosition returns
        // null for it.
        ShadowLooper.idleMainLooper();
        View item = list.getLayoutManager().findViewByPosition(position);
        assertNotNull(item);
        // The key event goes to the list, which passes it to its focused child, so the item must
        // hold focus first.
        item.requestFocus();
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    /**
     * Every combo becomes a user-data entry, and one fips entry with a loopback IP and port 8090
     * is always added.
     */
    static UserBean user(UserDataBean... combos) {
        FipsBean fips = new FipsBean();
        fips.setIp("127.0.0.1");
        fips.setPort("8090");
        UserBean user = new UserBean();
        user.setUserData(new ArrayList<>(Arrays.asList(combos)));
        user.setFips(new ArrayList<>(Arrays.asList(fips)));
        return user;
    }

    static UserDataBean combo(int id, String name, int type) {
        UserDataBean combo = new UserDataBean();
        combo.setComboId(id);
        combo.setComboName(name);
        combo.setComboType(type);
        // An empty, non-null fips list, so code iterating it finds nothing rather than hitting
        // null.
        combo.setFips(new ArrayList<>());
        return combo;
    }

    /** The extras the homes give the catch-up screen (MainActivity_com.startCatchUp). */
    static Intent homeExtras(Class<?> screen, String appType) {
        // One type-1 combo and two type-2 replay combos that differ by name suffix; appType ("hk"
        // or "tw") picks one of them, as theComboIsChosenByItsNameSuffix shows.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("userBean", user(combo(1, "Live-vod", 1), combo(2, "Replay-hk", 2), combo(3, "Replay-tw", 2)))
                .putExtra("appType", appType);
    }

    static Intent next(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive starts; null fails here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void catchUpFragmentShowsChannelsDatesAndProgrammesAndPlaysOne() throws Exception {
        PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class,
                homeExtras(PlaybackActivity.class, "hk").putExtra("title", "Replay")).setup().get();
        CatchUpFragment fragment = activity.playbackFragment;
        // The dates load after the channels, so waiting for three dates also means all three
        // channels are listed.
        await(() -> count(fragment.categoryList) == 3);
        assertEquals(3, count(fragment.channelList));
        assertEquals("Replay", fragment.titleView.getText().toString());
        assertEquals("翡翠台", fragment.channelNameView.getText().toString());
        // Newest first, so the future day is index 0 and index 1 is the middle day.
        assertEquals(Arrays.asList("2099-01-01", "2024-05-02", "2024-05-01"), fragment.categoryNames);

        fragment.categoryList.setFocusable(true);
        // setFocusable lets the date list take the press; the middle day has two programmes.
        press(fragment.categoryList, 1);
        assertEquals(2, count(fragment.programList));
        press(fragment.programList, 1);
        Intent player = next(activity, IjkVideoPlayerActivity.class);
        // The player gets video_type 2, the programme index as "position", the whole day as
        // BackChannel, and the channel of the shown dates, cId 11.
        assertEquals(2, player.getIntExtra("video_type", 0));
        assertEquals(1, player.getIntExtra("position", -1));
        List<?> day = (List<?>) player.getSerializableExtra("BackChannel");
        assertEquals("Night Movie", ((SingleSet) day.get(1)).getName());
        assertEquals(11, ((Channel) player.getSerializableExtra("channel")).getCId());
    }

    @Test
    public void aProgrammePlaysOnTheChannelWhoseDatesAreShownNotOnAChannelMerelyFocused() throws Exception {
        PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class,
                homeExtras(PlaybackActivity.class, "hk")).setup().get();
        CatchUpFragment fragment = activity.playbackFragment;
        await(() -> count(fragment.categoryList) == 3);
        ShadowLooper.idleMainLooper();
        // Only focuses the second channel, whose dates are not loaded, so the programme must still
        // go out with channel 11.
        fragment.channelList.getLayoutManager().findViewByPosition(1).requestFocus();

        fragment.categoryList.setFocusable(true);
        press(fragment.categoryList, 1);
        press(fragment.programList, 1);
        Intent player = next(activity, IjkVideoPlayerActivity.class);
        assertEquals("Night Movie", ((SingleSet) ((List<?>) player.getSerializableExtra("BackChannel")).get(1)).getName());
        assertEquals(11, ((Channel) player.getSerializableExtra("channel")).getCId());
    }

    @Test
    public void theComboIsChosenByItsNameSuffix() throws Exception {
        PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class,
                homeExtras(PlaybackActivity.class, "tw")).setup().get();
        CatchUpFragment fragment = activity.playbackFragment;
        // With "tw" the Replay-tw combo is used, whose list has one channel.
        await(() -> count(fragment.channelList) == 1);
        assertEquals("台视", fragment.channelNameView.getText().toString());
        await(() -> count(fragment.categoryList) == 3);
    }

    @Test
    public void itvReplayChannelsOpenTheirDatesAndPlayAPastProgramme() throws Exception {
        // Every type-2 combo is loaded here, whatever its name: the user has one.
        ItvConchPlayBackMainActivity home = Robolectric.buildActivity(ItvConchPlayBackMainActivity.class,
                new Intent().putExtra("userBean", user(combo(1, "Live-vod", 1), combo(2, "Replay-hk", 2)))
                        .putExtra("appType", "hk")).setup().get();
        // Both channels of the one type-2 combo are listed; pressing the second opens its dates
        // with cId 12.
        await(() -> count(home.channelList) == 2);
        press(home.channelList, 1);
        Intent dates = next(home, ItvConchPlayBackDateActivity.class);
        assertEquals(12, ((Channel) dates.getSerializableExtra("channel")).getCId());

        ItvConchPlayBackDateActivity screen = Robolectric.buildActivity(ItvConchPlayBackDateActivity.class, dates)
                .setup().get();
        await(() -> count(screen.listView) == 3);
        assertEquals("Pearl", screen.channelNameText.getText().toString());
        screen.selectionEnabled = false;
        // Index 2 is the oldest day, so its first programme starts on that day, and the player
        // gets groupPosition 2 and position 0.
        screen.listView.performItemClick(null, 2, 2);
        assertEquals("2024-05-01", ((SingleSet) screen.gridView.getAdapter().getItem(0)).getStartTime().substring(0, 10));
        screen.gridView.performItemClick(null, 0, 0);
        Intent player = next(screen, IjkVideoPlayerActivity.class);
        assertEquals(2, player.getIntExtra("groupPosition", -1));
        assertEquals(0, player.getIntExtra("position", -1));
    }

    @Test
    public void replayDaysComeNewestFirstEachWithItsOwnProgrammes() throws Exception {
        // Built without extras; the channel list comes from the server.
        ConchPlayBackMainActivity home = Robolectric.buildActivity(ConchPlayBackMainActivity.class).setup().get();
        await(() -> count(home.channelRecycler) == 2);
        press(home.channelRecycler, 0);
        ConchPlayBackDateActivity screen = Robolectric.buildActivity(ConchPlayBackDateActivity.class,
                next(home, ConchPlayBackDateActivity.class)).setup().get();
        await(() -> count(screen.dateListView) == 3);
        assertEquals(1, count(screen.programGrid));
        // The first day shown is the future one, which has a single programme.
        assertEquals("Future Show", ((SingleSet) screen.programGrid.getAdapter().getItem(0)).getName());
        screen.suppressSelect = false;
        screen.dateListView.performItemClick(null, 1, 1);
        // Clicking date 1 replaces the grid with the middle day's two programmes.
        assertEquals(2, count(screen.programGrid));
        assertEquals("2024-05-02 21:00:00", ((SingleSet) screen.programGrid.getAdapter().getItem(1)).getStart());
    }

    @Test
    public void aProgrammeThatHasNotStartedIsRefused() throws Exception {
        // Only the channel is passed; the screen opens on the future day, whose one programme has
        // not started, so clicking it starts nothing and shows the programmeUnavailable toast.
        Channel jade = new Channel();
        jade.setCId(11);
        jade.setName("Jade");
        ConchPlayBackDateActivity screen = Robolectric.buildActivity(ConchPlayBackDateActivity.class,
                new Intent().putExtra("channel", jade)).setup().get();
        await(() -> count(screen.programGrid) == 1);
        screen.programGrid.performItemClick(null, 0, 0);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.programUnavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backHomeCategoriesOpenTheirDatesAndTheVideoPlayer() throws Exception {
        BackMainActivity home = Robolectric.buildActivity(BackMainActivity.class).setup().get();
        // Three back-home categories; pressing the first sends BackDateActivity its BackHomeBean.
        await(() -> count(home.recyclerView) == 3);
        press(home.recyclerView, 0);
        Intent dates = next(home, BackDateActivity.class);
        assertEquals("Jade", ((BackHomeBean) dates.getSerializableExtra("backhome")).getName());

        BackDateActivity screen = Robolectric.buildActivity(BackDateActivity.class, dates).setup().get();
        // Two days and two programmes of the shown day; clicking programme 1 sends
        // VideoPlayerActivity that day as BackDate and 1 as position.
        await(() -> count(screen.listView) == 2 && count(screen.gridView) == 2);
        assertEquals("Jade", screen.titleText.getText().toString());
        screen.gridView.performItemClick(null, 1, 1);
        Intent player = next(screen, VideoPlayerActivity.class);
        assertEquals(1, player.getIntExtra("position", -1));
        BackDateBean day = (BackDateBean) player.getSerializableExtra("BackDate");
        assertEquals("2024-05-01", day.getDate());
        assertEquals("Evening Drama", day.getPrograms().get(1).getName());
    }

    @Test
    public void aDayListThatCannotBeLoadedTakesTheLoadingDialogDown() throws Exception {
        BackHomeBean jade = new BackHomeBean();
        jade.setName("Jade");
        // A URL the server has no file for, so the day list fails; the screen sets dialog to null
        // once the loading dialog is taken down, and the list stays empty.
        jade.setUrl(ServerConfig.getInstance().getBaseUrl() + "/no-such-list.xml");
        BackDateActivity screen = Robolectric.buildActivity(BackDateActivity.class,
                new Intent().putExtra("backhome", jade)).setup().get();
        await(() -> screen.dialog == null);
        assertEquals(0, count(screen.listView));
    }

    @Test
    public void mlReplayShowsChannelsDatesAndBillsOnOneScreen() throws Exception {
        MlBackMainActivity screen = Robolectric.buildActivity(MlBackMainActivity.class).setup().get();
        // Channels, dates and programmes sit on one screen, opening on the future day's single
        // programme; pressing date 2, the oldest, shows its two.
        await(() -> count(screen.channelRecycler) == 2 && count(screen.dateRecycler) == 3);
        assertEquals(1, count(screen.replayGrid));
        press(screen.dateRecycler, 2);
        assertEquals(2, count(screen.replayGrid));
        screen.replayGrid.performItemClick(null, 0, 0);
        Intent player = next(screen, IjkVideoPlayerActivity.class);
        // groupPosition is the index of the chosen day, 2.
        assertEquals(2, player.getIntExtra("groupPosition", -1));
        assertEquals("Morning News", ((SingleSet) ((List<?>) player.getSerializableExtra("BackChannel")).get(0)).getName());
    }

    @Test
    public void mlReplaySendsTheDayWhoseBillsAreShownWhenADateIsOnlyFocused() throws Exception {
        MlBackMainActivity screen = Robolectric.buildActivity(MlBackMainActivity.class).setup().get();
        await(() -> count(screen.channelRecycler) == 2 && count(screen.dateRecycler) == 3);
        ShadowLooper.idleMainLooper();
        // Focus alone shows the oldest day's programmes; the click must send that day, not the one
        // shown before.
        screen.dateRecycler.getLayoutManager().findViewByPosition(2).requestFocus();
        assertEquals(2, count(screen.replayGrid));
        screen.replayGrid.performItemClick(null, 0, 0);
        Intent player = next(screen, IjkVideoPlayerActivity.class);
        assertEquals("2024-05-01 08:00:00", ((SingleSet) ((List<?>) player.getSerializableExtra("BackChannel")).get(0)).getStart());
        assertEquals(2, player.getIntExtra("groupPosition", -1));
    }

    @Test
    public void mlReplayShowsNoDaysOfTheChannelLeftWhenTheNewChannelsListFails() throws Exception {
        MlBackMainActivity screen = Robolectric.buildActivity(MlBackMainActivity.class).setup().get();
        await(() -> count(screen.channelRecycler) == 2 && count(screen.dateRecycler) == 3);
        // the server's session has changed: the reply to the next request cannot be read
        helperSharedPreferences.setStringSP("comm_str", "another-session", RuntimeEnvironment.getApplication());
        // The request for channel 12 fails, and its old days must not stay: both lists are empty
        // once the loading bar hides, while currentChannel is already 12.
        press(screen.channelRecycler, 1);
        await(() -> screen.loadingBar.getVisibility() == View.INVISIBLE);
        assertEquals(12, screen.currentChannel.getCId());
        assertEquals(0, count(screen.dateRecycler));
        assertEquals(0, count(screen.replayGrid));
    }

    @Test
    public void mlReplayShowsNoBillsOfAChannelLeftBeforeItsReplyCame() throws Exception {
        MlBackMainActivity screen = Robolectric.buildActivity(MlBackMainActivity.class).setup().get();
        await(() -> count(screen.channelRecycler) == 2 && count(screen.dateRecycler) == 3);
        press(screen.channelRecycler, 1);
        // The stand-in notes each request in its list before it answers: holding the list holds the replies.
        synchronized (server.requests) {
            ShadowLooper.idleMainLooper(); // the request for channel 12
            press(screen.channelRecycler, 0);
            ShadowLooper.idleMainLooper(); // the request for channel 11
        }
        // Waits up to 4 s, 200 rounds of 20 ms, for the held replies to reach the main looper.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).runOneTask(); // the reply for channel 12
        // The reply for channel 12 runs first but is dropped, so the grid keeps channel 11, the
        // last pressed, and still shows it after every reply is handled.
        assertEquals(11, ((SingleSet) screen.replayGrid.getAdapter().getItem(0)).getChannelId());
        await(() -> screen.loadingBar.getVisibility() == View.INVISIBLE);
        assertEquals(11, ((SingleSet) screen.replayGrid.getAdapter().getItem(0)).getChannelId());
    }

    @Test
    public void mlReplayAsTheHomeListsTheReplayChannels() throws Exception {
        TVApplication.setComboId(0); // no VOD home has set one
        HSLoginActivity login = Robolectric.buildActivity(HSLoginActivity.class).setup().get();
        login.openHome(user(combo(1, "Live-vod", 1), combo(2, "Replay-hk", 2)), new AboutUs(), new PushBean(), "");
        // the home that the home_activity setting names, here MlBackMainActivity
        Intent home = shadowOf(login).getNextStartedActivity().setClass(login, MlBackMainActivity.class);
        MlBackMainActivity screen = Robolectric.buildActivity(MlBackMainActivity.class, home).setup().get();
        // Two channels listed shows the screen works as a home from the extras the login passes.
        await(() -> count(screen.channelRecycler) == 2);
    }

    @Test
    public void loveListsTheBackHomeChannelsAndPlaysAProgrammeThroughTheStreamProxy() throws Exception {
        StreamProxyStub proxy = StreamProxyStub.start();
        LoveBackMainActivity screen = Robolectric.buildActivity(LoveBackMainActivity.class,
                new Intent().putExtra("userBean", user(combo(2, "Replay-hk", 2)))).setup().get();
        await(() -> count(screen.channelList) == 2 && count(screen.dateGrid) == 2 && count(screen.programList) == 2);
        assertEquals("Jade", ((BackHomeBean) screen.channelList.getAdapter().getItem(0)).getName());
        screen.programList.performItemClick(null, 1, 1);
        // Clicking programme 1 of the first day asks the proxy to switch to that programme, and
        // the video view then plays the proxy URL with the same id plus ".ts".
        await(() -> proxy.requests().stream().anyMatch(r -> r.contains("cmd=switch_chan&id=back1/20240501_2000")));
        await(() -> (proxy.getUrl() + "/back1/20240501_2000.ts").equals(shadowOf(screen.videoView).getVideoPath()));
    }

    @Test
    public void newLoveListsChannelsDatesAndProgrammesAndAsksTheStreamProxy() throws Exception {
        StreamProxyStub proxy = StreamProxyStub.start();
        // This screen's package has three groups: all, Cantonese (its first tab), Mandarin.
        UserBean user = user(combo(4, "Replay-love", 2));
        user.setCode("2000");
        NewLoveBackMainActivity screen = Robolectric.buildActivity(NewLoveBackMainActivity.class,
                new Intent().putExtra("userBean", user)).setup().get();
        await(() -> count(screen.channelListView) == 3);
        // The selection listener is called directly, as a D-pad move onto channel 0 would call it.
        screen.channelListView.getOnItemSelectedListener().onItemSelected(screen.channelListView, null, 0, 0);
        await(() -> count(screen.dateGridView) == 3 && count(screen.programListView) > 0);
        SingleSet programme = (SingleSet) screen.programListView.getAdapter().getItem(0);
        screen.programListView.performItemClick(null, 0, 0);
        // Both the proxy command and the video path are built from the programme's filmId.
        await(() -> proxy.requests().stream().anyMatch(r -> r.contains("cmd=switch_chan&id=" + programme.getFilmId())));
        await(() -> (proxy.getUrl() + "/" + programme.getFilmId() + ".ts").equals(shadowOf(screen.videoView).getVideoPath()));
    }

    @Test
    public void newLoveTakesAPackageOfOneGroupWhichHasNoCantoneseTab() throws Exception {
        NewLoveBackMainActivity screen = Robolectric.buildActivity(NewLoveBackMainActivity.class,
                new Intent().putExtra("userBean", user(combo(2, "Replay-hk", 2)))).setup().get();
        // Replay-hk's package has a single group, so with no Cantonese tab the channel list stays
        // empty.
        await(() -> screen.channelGroupLists.size() == 1);
        ShadowLooper.idleMainLooper();
        assertEquals(0, count(screen.channelListView));
    }

    @Test
    public void newLoveTakesAPackageOfTwoGroupsWhichHasNoMandarinTab() throws Exception {
        NewLoveBackMainActivity screen = Robolectric.buildActivity(NewLoveBackMainActivity.class,
                new Intent().putExtra("userBean", user(combo(1, "Live-vod", 1)))).setup().get();
        // the reply of v201/Package/GetPackage for a package of all and Cantonese
        screen.showConchGroup(new Gson().fromJson("{'channelGroupList':[{'groupId':40,'list':[{'cId':11,'name':'Jade'}]},"
                + "{'groupId':41,'list':[{'cId':11,'name':'Jade'},{'cId':12,'name':'Pearl'}]}]}", ConchGroup.class));
        ShadowLooper.idleMainLooper();
        assertEquals(2, count(screen.channelListView));
        // the tabs give the group its size on the device; this layout's one column leaves it none
        screen.titleGroupLayout.layout(0, 0, 320, 40);
        screen.titleGroupLayout.setFocusableInTouchMode(true);
        screen.titleGroupLayout.requestFocus();
        screen.titleGroupLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        ShadowLooper.idleMainLooper();
        // A D-pad right with no Mandarin tab to move to must leave the two channels shown.
        assertEquals(2, count(screen.channelListView));
    }

    @Test
    public void newLoveGoesOnWithTheNextProgrammeOfTheDayPlayedNotOfTheDayBrowsed() throws Exception {
        UserBean user = user(combo(4, "Replay-love", 2));
        user.setCode("2000");
        NewLoveBackMainActivity screen = Robolectric.buildActivity(NewLoveBackMainActivity.class,
                new Intent().putExtra("userBean", user)).setup().get();
        await(() -> count(screen.channelListView) == 3);
        screen.channelListView.getOnItemSelectedListener().onItemSelected(screen.channelListView, null, 0, 0);
        await(() -> count(screen.dateGridView) == 3);
        AdapterView.OnItemSelectedListener dates = screen.dateGridView.getOnItemSelectedListener();
        // Day 1 is browsed and its programme 0 played, then day 2 is browsed. On completion the
        // next programme comes from the day played, so day 1's "Night Movie" at index 1 is
        // announced.
        dates.onItemSelected(screen.dateGridView, null, 1, 1);
        assertEquals("Night Movie", ((SingleSet) screen.programListView.getAdapter().getItem(1)).getName());
        screen.programListView.performItemClick(null, 0, 0);
        dates.onItemSelected(screen.dateGridView, null, 2, 2);
        shadowOf(screen.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(screen.getString(R.string.link_down_the_rest_of) + "Night Movie", screen.nowPlayingText.getText().toString());
    }

    @Test
    public void aHomePressEndsTheAppAfterStoppingTheKeepService() throws Exception {
        MlBackMainActivity screen = Robolectric.buildActivity(MlBackMainActivity.class).setup().get();
        SecurityManager previous = System.getSecurityManager();
        // Stays -1 unless checkExit runs; throwing from checkExit keeps System.exit from ending
        // the test JVM.
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission check lets the rest of the test run under this
            // manager.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            screen.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            ShadowLooper.idleMainLooper();
        } catch (SecurityException expected) {
            // System.exit(0) of the receiver
        } finally {
            // The earlier manager is restored whatever the broadcast throws.
            System.setSecurityManager(previous);
        }
        assertEquals(0, status[0]);
        // The keep service must have been stopped before the exit.
        assertEquals(BackgroundKeepServer.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
