/*
 * Starts each VOD home activity and the movie-list screens under Robolectric with the extras a
 * login hands them, all parsed from the replies section of data.json so the objects match what the
 * server answers. setUp starts the server, points ServerConfig.host at it, stores the session key
 * and token, and saves the user through TVApplication. Each test waits for the asynchronous loads,
 * checks the lists the screen built, and follows clicks, D-pad presses or EventBus posts to the
 * next started intent. Some tests feed a screen's load callback an altered reply directly, for
 * example a group list cut to three or a page with no movie list.
 */
package com.pelsatro.goddess.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.pelsatro.goddess.TestSession.count;
import static com.pelsatro.goddess.TestSession.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelsatro.goddess.R;
import com.pelsatro.goddess.TestSession;
import com.pelsatro.goddess.box360.Box360Activity;
import com.pelsatro.goddess.catchUpTV.activity.ItvConchPlayBackDateActivity;
import com.pelsatro.goddess.corex.vod.CorexActivity;
import com.pelsatro.goddess.iptvpro.IptvProActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import app.res.ResourceIds;
import app.search.ui.ReplayFragment;
import app.search.ui.VodBrowseFragment;
import config.ServerConfig;
import events.LiveEvent;
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import server.IptvServer;
import state.PlayState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The VOD home screens and the movie lists, each started as the login starts it (userBean,
 * aboutUs, pushBean, appType), on data from the stand-in server (stubs/server/data.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class VodHomeScreensTest {
    /**
     * Application context from Robolectric; every intent and preference write in this class uses
     * it.
     */
    private Context context;
    /**
     * The replies object of data.json, keyed by request path; each entry's data member is what
     * reply() parses.
     */
    private JsonObject replies;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // One stand-in server for the test JVM. The text-page screens read the static host.
        TestSession.startServer();
        // Copied from the system property named by URL_PROPERTY.
        // textPageListParsesItsPagesAndPlaysAMovie builds the VOD property from the same property.
        ServerConfig.host = System.getProperty(ServerConfig.URL_PROPERTY);
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        replies = data.getAsJsonObject("replies");
        // The state a login leaves: session key and token, and the user.
        helperSharedPreferences.setStringSP("comm_str", data.get("comm_str").getAsString(), context);
        helperSharedPreferences.setStringSP("comm_token", data.get("comm_token").getAsString(), context);
        // The same user that loginIntent later puts in the extras is saved here, so
        // homesStartWithoutAUser, which removes only the extra, still leaves a saved user.
        TVApplication.saveUser(userBean());
    }

    /**
     * Parses replies[path].data into the given type with a new Gson. For example,
     * reply("/v200/User/GetUserDatas", UserBean.class) is the user. Each call parses afresh, so
     * callers may change the result, as loginIntent and the group tests do, without touching later
     * calls.
     */
    private <T> T reply(String path, Class<T> type) {
        return new Gson().fromJson(replies.getAsJsonObject(path).get("data"), type);
    }

    private UserBean userBean() {
        return reply("/v200/User/GetUserDatas", UserBean.class);
    }

    /** The extras the login hands every home. */
    private Intent loginIntent(Class<?> home) {
        return loginIntent(home, null);
    }

    /** The same, with the user's package renamed (the homes keep the packages named "name-kind"). */
    private Intent loginIntent(Class<?> home, String comboName) {
        PushBean push = reply("/v100/User/Push", PushBean.class);
        // The push code is forced to 2000 on this parsed copy, whatever the stored reply holds.
        push.setCode(2000);
        UserBean user = userBean();
        // Only the user's first package is renamed; a null name keeps the one from the reply.
        if (comboName != null) {
            user.getUserData().get(0).setComboName(comboName);
        }
        return new Intent(context, home)
                .putExtra("userBean", user)
                .putExtra("aboutUs", reply("/v100/Core/GetConfig", AboutUs.class))
                .putExtra("pushBean", push)
                .putExtra("appType", "vod");
    }

    /** Presses OK on the list's item, as the remote does. */
    private static void clickItem(TvRecyclerView list, int position) {
        // position is a child index, not an adapter position, so only items already laid out can
        // be pressed. The catch-up test converts its adapter position with indexOfChild for this
        // reason. The item is focused first because DPAD_CENTER acts on the focused child; down
        // and up are both sent, as a real press makes.
        View item = list.getChildAt(position);
        item.requestFocus();
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    /**
     * Casts every element to VodMovieGroup and collects getType in list order, so the
     * order-sensitive assertions can compare it against a List.of of type strings.
     */
    private static List<String> types(List groups) {
        List<String> types = new ArrayList<>();
        for (Object group : groups) {
            types.add(((VodMovieGroup) group).getType());
        }
        return types;
    }

    @Test
    public void tileHomeLoadsGroupsAndRecommendedRowAndOpensItsTargets() throws Exception {
        SmartMainActivityHs home = Robolectric.buildActivity(SmartMainActivityHs.class,
                loginIntent(SmartMainActivityHs.class)).setup().get();
        // The wait needs both the 11 groups and the three-movie recommended row before anything is
        // clicked.
        waitFor("groups and the recommended row", () -> home.movieGroups.size() == 11 && count(home.movieRecyclerView) == 3);
        assertEquals(View.VISIBLE, home.movieRecyclerView.getVisibility());
        assertEquals(1, home.comboId);

        // The second group frame opens the list for the group of sort 2, passing on comboId 1 and
        // appType "vod".
        home.secondGroupFrame.performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieListActivityHs.class.getName(), list.getComponent().getClassName());
        assertEquals(2, ((VodMovieGroup) list.getSerializableExtra("movieGroup")).getGroupSort());
        assertEquals(1, list.getIntExtra("comboId", 0));
        assertEquals("vod", list.getStringExtra("appType"));

        home.collectFrame.performClick();
        Intent collect = shadowOf(home).getNextStartedActivity();
        assertEquals(HistoryActivityHs.class.getName(), collect.getComponent().getClassName());
        assertEquals("collect", collect.getStringExtra("name"));

        // openMovieDetailFrom is static and is given the activity to start from; the first
        // recommended movie has id 401.
        SmartMainActivityHs.openMovieDetailFrom(home, (Movie) home.movieList.get(0));
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieContentActivityHs.class.getName(), detail.getComponent().getClassName());
        assertEquals(401, ((Movie) detail.getSerializableExtra("movie")).getId());
    }

    @Test
    public void menuHomeClassifiesGroupsBySortAndAddsTheLocalTiles() throws Exception {
        AiTvActivity home = Robolectric.buildActivity(AiTvActivity.class, loginIntent(AiTvActivity.class)).setup().get();
        waitFor("the menu", () -> home.movieGroups.size() > 5);
        // live and catch-up first, the server groups of sort 1..5 (not -1, not 6..10), then history,
        // apps and settings (the exit tile -16 is only the qbtv package's, in MlTV and VodBrowseFragment)
        assertEquals(List.of("-11", "-12", "1", "2", "3", "4", "5", "-13", "-14", "-15"), types(home.movieGroups));
    }

    @Test
    public void menuEdgeKeyPlaysTheEdgeAnimation() throws Exception {
        AiTvActivity home = Robolectric.buildActivity(AiTvActivity.class, loginIntent(AiTvActivity.class)).setup().get();
        waitFor("the menu", () -> home.movieGroups.size() > 5);
        View first = home.menuList.getChildAt(0);
        first.requestFocus();
        // At the left edge of the first entry the key is consumed, returning true, and an
        // animation is set on the view instead of focus moving elsewhere.
        assertTrue(first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertNotNull(first.getAnimation());
    }

    @Test
    public void tabbedHomeShowsGroupPagesShowsThePushAndRoutesPageEvents() throws Exception {
        MainActivity_com home = Robolectric.buildActivity(MainActivity_com.class,
                loginIntent(MainActivity_com.class)).setup().get();
        // the server's 11 groups, with the live (-11) and replay (-12) pages put in at 1 and 2
        waitFor("the group titles", () -> count(home.binding.titleList) == 13);
        assertEquals("-11", home.movieGroups.get(1).getType());
        assertEquals("-12", home.movieGroups.get(2).getType());
        // The group pages are backed by the ViewPager's adapter, which the catch-up test below
        // reaches through fragment tags.
        assertNotNull(home.binding.viewPager.getAdapter());
        // the push message of type 1 runs in the marquee
        assertEquals("Welcome to the stand-in server.", home.marqueeText.getText().toString());

        // Only the tile's type is set. A group event whose tile has type -11 starts the player
        // with video_type 0.
        LiveEvent live = new LiveEvent();
        live.setType("group");
        VodMovieGroup liveTile = new VodMovieGroup();
        liveTile.setType("-11");
        live.setMovieGroup(liveTile);
        EventBus.getDefault().post(live);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(IjkVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(0, player.getIntExtra("video_type", -1));

        // A groupMovie event for the group at index 3 starts MovieListActivityCorex. TitlePosition
        // comes out as 3, the group's index in movieGroups, not the event's position of 1, and a
        // VodGroup extra comes with it.
        LiveEvent column = new LiveEvent();
        column.setType("groupMovie");
        column.setMovieGroup(home.movieGroups.get(3));
        column.setPosition(1);
        EventBus.getDefault().post(column);
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieListActivityCorex.class.getName(), list.getComponent().getClassName());
        assertEquals(3, list.getIntExtra("TitlePosition", 0));
        assertNotNull(list.getSerializableExtra("VodGroup"));
    }

    @Test
    public void tabbedHomeCatchUpPageListsTheReplayChannelsAndOpensTheirDates() throws Exception {
        MainActivity_com home = Robolectric.buildActivity(MainActivity_com.class,
                loginIntent(MainActivity_com.class)).setup().get();
        TvRecyclerView titles = home.binding.titleList;
        waitFor("the group titles", () -> count(titles) == 13);
        // The title at position 2 may not be laid out yet, so the list is scrolled there and the
        // test waits for its view before pressing it by child index.
        titles.scrollToPosition(2);
        waitFor("the catch-up title", () -> titles.getLayoutManager().findViewByPosition(2) != null);
        clickItem(titles, titles.indexOfChild(titles.getLayoutManager().findViewByPosition(2)));
        // The page at position 2 is added under the tag "f2", so waiting on that tag waits for the
        // catch-up page to be created.
        waitFor("the catch-up page", () -> home.getSupportFragmentManager().findFragmentByTag("f2") != null);
        ReplayFragment page = (ReplayFragment) home.getSupportFragmentManager().findFragmentByTag("f2");
        // the type-2 combo's replay channels (its third channel has no replay)
        waitFor("the replay channels", () -> page.binding.recyclerView.getChildCount() == 2);
        // Child 1 is the second replay channel, whose cId is 12 in the intent that opens its
        // dates.
        clickItem(page.binding.recyclerView, 1);
        Intent dates = shadowOf(home).getNextStartedActivity();
        assertEquals(ItvConchPlayBackDateActivity.class.getName(), dates.getComponent().getClassName());
        assertEquals(12, ((Channel) dates.getSerializableExtra("channel")).getCId());
    }

    @Test
    public void movieListShowsTitlesAndPagesAndOpensTheDetail() throws Exception {
        VodMovieGroup group = new VodMovieGroup();
        group.setGroupName("电影");
        group.setStrings(new String[]{"21"});
        Intent intent = new Intent(context, MovieListActivityHs.class)
                .putExtra("movieGroup", group).putExtra("comboId", 1).putExtra("appType", "vod");
        MovieListActivityHs list = Robolectric.buildActivity(MovieListActivityHs.class, intent).setup().get();
        // The first page shows 24 movies and reads 1/2.
        waitFor("the first page", () -> count(list.titleRecycler) == 2 && count(list.movieRecycler) == 24);
        assertEquals("1/2", list.pageText.getText().toString());

        // nextPage returns true because a second page exists, and it appends that page: 30 movies
        // in all, 6 of them on page two.
        assertTrue(list.nextPage());
        waitFor("the second page", () -> count(list.movieRecycler) == 30);

        // movies.get(24) is the first movie of page two, id 525, and the detail intent carries no
        // "class" extra.
        list.openMovie(list.movies.get(24));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MovieContentActivityHs.class.getName(), detail.getComponent().getClassName());
        assertEquals(525, ((Movie) detail.getSerializableExtra("movie")).getId());
        assertNull(detail.getStringExtra("class"));
    }

    @Test
    public void movieListTakesAClickWhileAnotherTitlesPageLoads() throws Exception {
        VodMovieGroup group = new VodMovieGroup();
        group.setStrings(new String[]{"21"});
        Intent intent = new Intent(context, MovieListActivityHs.class)
                .putExtra("movieGroup", group).putExtra("comboId", 1).putExtra("appType", "vod");
        MovieListActivityHs list = Robolectric.buildActivity(MovieListActivityHs.class, intent).setup().get();
        waitFor("the first page", () -> count(list.titleRecycler) == 2 && list.movieRecycler.getChildCount() > 0);
        // selectTitle(1) starts loading the other title's page, and the click lands on the old
        // first item before that page arrives. The test passes if the click does not throw and
        // movieAdapter ends up set.
        list.selectTitle(1);
        clickItem(list.movieRecycler, 0);
        waitFor("the other title's page", () -> list.movieAdapter != null);
    }

    @Test
    public void leanbackHomeBrowsesTheRecommendedRowAndTheGroups() throws Exception {
        MainActivity_itv home = Robolectric.buildActivity(MainActivity_itv.class, loginIntent(MainActivity_itv.class))
                .setup().get();
        // The browse fragment sits in ResourceIds.fragment_container; the wait is for its two
        // rows, the recommended movies and the tiles.
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(ResourceIds.fragment_container);
        VodBrowseFragment browse = (VodBrowseFragment) fragment;
        waitFor("the rows", () -> browse.getAdapter() != null && browse.getAdapter().size() == 2);
        // the recommended movies, and the groups of sort 1..5 between the local tiles
        assertEquals(3, browse.movies.size());
        assertEquals(List.of("-11", "-12", "1", "2", "3", "4", "5", "-13", "-14", "-15"), types(browse.groups));
    }

    @Test
    public void leanbackHomeCardsAndTilesOpenTheirScreens() throws Exception {
        MainActivity_itv home = Robolectric.buildActivity(MainActivity_itv.class, loginIntent(MainActivity_itv.class))
                .setup().get();
        VodBrowseFragment browse = (VodBrowseFragment) home.getSupportFragmentManager()
                .findFragmentById(ResourceIds.fragment_container);
        // Cards are reached through the rows fragment's view holders, which exist only once laid
        // out, hence the wait on both the card and the tile.
        waitFor("the cards and tiles", () -> tile(browse, 0, 0) != null && tile(browse, 1, 2) != null);
        tile(browse, 0, 0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieContentActivityHs.class.getName(), detail.getComponent().getClassName());
        assertEquals(((Movie) browse.movies.get(0)).getId(), ((Movie) detail.getSerializableExtra("movie")).getId());
        tile(browse, 1, 2).performClick(); // the VOD group of sort 1
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieListActivityHs.class.getName(), list.getComponent().getClassName());
        assertEquals(1, ((VodMovieGroup) list.getSerializableExtra("movieGroup")).getGroupSort());
        tile(browse, 1, 0).performClick(); // live (-11)
        // The live tile starts the player with video_type 0, the same as the tabbed home's live
        // event.
        assertEquals(0, shadowOf(home).getNextStartedActivity().getIntExtra("video_type", -1));
    }

    @Test
    public void leanbackHomeLeftBeforeItsGroupsArriveTakesNoReply() throws Exception {
        // The server keeps the paths it receives in requests; counting the group request before
        // the activity is built lets the wait spot the new one.
        IptvServer server = TestSession.startServer();
        int sent = Collections.frequency(server.requests, "/v210/Video/getGroupList");
        // the replies wait until the screen is gone, then come on the main thread as ever
        TestScheduler mainThread = new TestScheduler();
        // Every main-thread scheduler request now returns this TestScheduler, so replies run only
        // when triggerActions is called.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> mainThread);
        try {
            // The activity goes through its whole lifecycle to destroy before any main-thread
            // action has run.
            Robolectric.buildActivity(MainActivity_itv.class, loginIntent(MainActivity_itv.class)).setup()
                    .pause().stop().destroy();
            // the server time, then the groups
            waitFor("the group request", () -> {
                // Each poll first runs the queued main-thread actions, which lets the earlier
                // reply go on to send the group request.
                mainThread.triggerActions();
                return Collections.frequency(server.requests, "/v210/Video/getGroupList") > sent;
            });
            // Ten rounds of 100 ms give the late replies time to arrive and run after the screen
            // is destroyed; the test passes if none of them throws.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                mainThread.triggerActions();
            }
        } finally {
            // Reset in finally, so a failed wait does not leave the TestScheduler installed for
            // the tests that follow.
            RxAndroidPlugins.reset();
        }
    }

    /**
     * Returns null at whichever step is not built yet: no rows fragment, no view holder for the
     * row, or no card at the adapter position. Otherwise it returns the card view inside the
     * ItemBridgeAdapter holder. Row 0 holds the recommended movies and row 1 the tiles.
     */
    private static View tile(VodBrowseFragment browse, int row, int position) {
        RowsSupportFragment rows = browse.getRowsSupportFragment();
        ListRowPresenter.ViewHolder holder = rows == null ? null : (ListRowPresenter.ViewHolder) rows.findRowViewHolderByPosition(row);
        Object card = holder == null ? null : holder.getGridView().findViewHolderForAdapterPosition(position);
        return card == null ? null : ((ItemBridgeAdapter.ViewHolder) card).getViewHolder().view;
    }

    @Test
    public void groupListPlaysTheChosenMovie() throws Exception {
        VodMovieGroup group = new VodMovieGroup();
        group.setGroupName("电影");
        group.setStrings(new String[]{"21"});
        Intent intent = new Intent(context, Love18MovieListActivityHs.class)
                .putExtra("movieGroup", group).putExtra("comboId", 1).putExtra("appType", "love");
        Love18MovieListActivityHs list = Robolectric.buildActivity(Love18MovieListActivityHs.class, intent).setup().get();
        waitFor("the movies", () -> list.movieAdapter != null && list.movieAdapter.getItemCount() == 24
                && list.movieRecycler.getChildCount() > 0);
        // Cleared so that the wait below sees the history this click sets, not one left by an
        // earlier test.
        PlayState.history = null;
        clickItem(list.movieRecycler, 0);
        waitFor("the player", () -> PlayState.history != null);
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(IjkVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("video_type", 0));
        assertEquals(501, PlayState.history.getId());
        // The first movie, id 501, is handed over with its 23 episodes through PlayState.history.
        assertEquals(23, PlayState.history.getSingleSets().size());
    }

    @Test
    public void groupListPageJumpReloadsTheShownTitle() throws Exception {
        VodMovieGroup group = new VodMovieGroup();
        group.setStrings(new String[]{"21"});
        Intent intent = new Intent(context, Love18MovieListActivityHs.class).putExtra("movieGroup", group).putExtra("comboId", 1);
        Love18MovieListActivityHs list = Robolectric.buildActivity(Love18MovieListActivityHs.class, intent).setup().get();
        waitFor("the movies", () -> list.movieAdapter != null && list.movieAdapter.getItemCount() == 24);
        // The jump dialog takes a page number. Confirming page 1 clears the adapter at once, as
        // the next assertion checks, and the same title's first page of 24 then loads again.
        list.jumpButton.performClick();
        ((EditText) list.pageDialog.findViewById(R.id.burn_edit)).setText("1");
        list.pageDialog.findViewById(R.id.burn_confirm).performClick();
        assertEquals(0, list.movieAdapter.getItemCount());
        waitFor("the first title's page again", () -> list.movieAdapter.getItemCount() == 24);
    }

    @Test
    public void textPageListParsesItsPagesAndPlaysAMovie() throws Exception {
        // The VOD property points at the server's /hke/ path, so the text-page screens built after
        // it request their pages there.
        System.setProperty(ServerConfig.VOD_PROPERTY, System.getProperty(ServerConfig.URL_PROPERTY) + "/hke/");
        Hke360CRActivity categories = Robolectric.buildActivity(Hke360CRActivity.class,
                loginIntent(Hke360CRActivity.class)).setup().get();
        // One category is expected, and its Home object is passed straight to the list screen.
        waitFor("the categories", () -> categories.homeList.size() == 1);
        Home home = (Home) categories.homeList.get(0);
        Intent intent = new Intent(context, Hke360CRAMovieRecyActivity.class).putExtra("home", home).putExtra("appType", "hkecr");
        Hke360CRAMovieRecyActivity list = Robolectric.buildActivity(Hke360CRAMovieRecyActivity.class, intent).setup().get();
        waitFor("the first page", () -> list.movieAdapter != null && list.movieAdapter.getItemCount() == 10);
        // 12 movies at 10 per page give a lastPage of 2.
        assertEquals(12, list.totalMovies);
        assertEquals(2, list.lastPage);
        Movie first = (Movie) list.movieAdapter.getItem(0);
        assertEquals("Asia Movie 1", first.getName());
        // The video URL is the relative detail path taken from the parsed page.
        assertEquals("/?s=detail/1.html", first.getVideoUrl());

        // Cleared for the same reason as in groupListPlaysTheChosenMovie: the wait must see a new
        // history.
        PlayState.history = null;
        list.openMovie(first);
        waitFor("the player", () -> PlayState.history != null);
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(IjkVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("video_type", 0));
        // The detail page yields two episodes, and the first one's channel URL is "ep1".
        assertEquals(2, PlayState.history.getSingleSets().size());
        assertEquals("ep1", PlayState.history.getSingleSets().get(0).getChannelUrl());
    }

    @Test
    public void playerHomeShowsItsCategoriesAndThePushAndOpensAList() throws Exception {
        Box360Activity home = Robolectric.buildActivity(Box360Activity.class, loginIntent(Box360Activity.class)).setup().get();
        // Seven category tiles, at least two of them laid out, because the click below uses child
        // index 1.
        waitFor("the categories", () -> count(home.categoryList) == 7 && home.categoryList.getChildCount() > 1);
        // live (0) and catch-up (3) tiles around the groups of sort 1, 2, 6, 7, 8
        assertEquals(List.of("0", "1", "2", "3", "6", "7", "8"), types(home.groupList));
        // the push message of type 1 runs in the notice line, three seconds after the start
        waitFor("the push message", () -> "Welcome to the stand-in server.".equals(home.noticeText.getText().toString()));

        // Child 1 is the first group tile, sort 1, which comes after the live tile of type 0.
        clickItem(home.categoryList, 1);
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieListActivityCorex.class.getName(), list.getComponent().getClassName());
        assertEquals(1, ((VodMovieGroup) list.getSerializableExtra("movieGroup")).getGroupSort());
        assertNotNull(list.getSerializableExtra("VodGroup"));
    }

    @Test
    public void groupGridKeepsItsSortsAndOpensAList() throws Exception {
        // JoyousActivity hands its groups to the Mandarin VOD grid
        Intent intent = loginIntent(CNVodActivity.class)
                .putExtra("vodGroup", reply("/v210/Video/getGroupList", VodGroup.class)).putExtra("comboId", 1);
        CNVodActivity grid = Robolectric.buildActivity(CNVodActivity.class, intent).setup().get();
        // Six groups, with at least one laid out for the click by child index 0.
        waitFor("the grid", () -> count(grid.movieRecycler) == 6 && grid.movieRecycler.getChildCount() > 0);
        // sorts 5, 6, 7, 8, 9, 10 in server order, typed 1, 2, 3, 6, 5, 4
        assertEquals(List.of("1", "2", "3", "6", "5", "4"), types(grid.groupList));

        // The first tile, type 1, is the group of sort 5.
        clickItem(grid.movieRecycler, 0);
        Intent list = shadowOf(grid).getNextStartedActivity();
        assertEquals(MovieListActivityHs.class.getName(), list.getComponent().getClassName());
        assertEquals(5, ((VodMovieGroup) list.getSerializableExtra("movieGroup")).getGroupSort());
        assertEquals(1, list.getIntExtra("comboId", 0));
    }

    @Test
    public void navigationHomeWithFewerGroupsOpensOnlyTheGroupsItHas() throws Exception {
        XingChenActivity home = Robolectric.buildActivity(XingChenActivity.class,
                loginIntent(XingChenActivity.class, "Demo-Chinese")).setup().get();
        // The navigation home is first let finish its own load of 11 groups, so that later load
        // cannot overwrite the cut-down list.
        waitFor("the groups", () -> home.movieGroups.size() == 11);
        // a package of three groups: the recommended one and the groups of sort 1 and 2
        VodGroup three = reply("/v210/Video/getGroupList", VodGroup.class);
        three.setVodMovieGroupList(three.getVodMovieGroupList().subList(0, 3));
        // The callback is fed the list cut to three groups, so the frames aimed at later groups
        // find nothing to open.
        home.onVodGroupLoaded(three);
        home.navItem3.performClick(); // the seventh group
        // No intent is started: the seventh group is out of range and the click is dropped without
        // throwing.
        assertNull(shadowOf(home).getNextStartedActivity());
        home.navItem1.performClick(); // the second
        Intent list = shadowOf(home).getNextStartedActivity();
        // navItem1 opens the second of the three, the group of sort 1.
        assertEquals(1, ((VodMovieGroup) list.getSerializableExtra("movieGroup")).getGroupSort());

        YueActivity cantonese = Robolectric.buildActivity(YueActivity.class,
                loginIntent(YueActivity.class, "Demo-Cantonese")).setup().get();
        waitFor("its groups", () -> !cantonese.movieGroups.isEmpty());
        VodGroup alsoThree = reply("/v210/Video/getGroupList", VodGroup.class);
        alsoThree.setVodMovieGroupList(alsoThree.getVodMovieGroupList().subList(0, 3));
        // The same cut-down list is fed to the Cantonese home, whose frames map to groups by their
        // own order.
        cantonese.onVodGroupLoaded(alsoThree);
        cantonese.categoryFrame5.performClick(); // the seventh group
        assertNull(shadowOf(cantonese).getNextStartedActivity());
        cantonese.categoryFrame6.performClick(); // the second
        list = shadowOf(cantonese).getNextStartedActivity();
        assertEquals(1, ((VodMovieGroup) list.getSerializableExtra("movieGroup")).getGroupSort());
    }

    @Test
    public void homesStartWithoutAUser() throws Exception {
        // Each home is started with every login extra except userBean.
        Hke360Activityhs textMenu = Robolectric.buildActivity(Hke360Activityhs.class,
                withoutUser(loginIntent(Hke360Activityhs.class))).setup().get();
        // the start goes on to the push message after the user's packages
        waitFor("the push message", () -> "Welcome to the stand-in server.".equals(textMenu.marqueeText.getText().toString()));

        XingChenActivity navigation = Robolectric.buildActivity(XingChenActivity.class,
                withoutUser(loginIntent(XingChenActivity.class, "Demo-Chinese"))).setup().get();
        assertTrue(navigation.handler.hasMessages(65554)); // the push message's timer

        MainActivity_itv leanback = Robolectric.buildActivity(MainActivity_itv.class,
                withoutUser(loginIntent(MainActivity_itv.class))).setup().get();
        // The leanback home still adds its browse fragment to the container.
        assertNotNull(leanback.getSupportFragmentManager().findFragmentById(ResourceIds.fragment_container));
    }

    /**
     * Removes userBean from the given intent and returns that same intent. The user saved in setUp
     * stays saved.
     */
    private static Intent withoutUser(Intent intent) {
        intent.removeExtra("userBean");
        return intent;
    }

    @Test
    public void homesTakeARecommendedPageWithNoMovieList() throws Exception {
        XingChenActivity navigation = Robolectric.buildActivity(XingChenActivity.class,
                loginIntent(XingChenActivity.class, "Demo-Chinese")).setup().get();
        // Each home is first let show its three recommended movies, so the empty page below
        // replaces a full row.
        waitFor("the recommended row", () -> count(navigation.movieList) == 3);
        navigation.onRecMovieLoaded(pageWithNoMovieList());
        // The navigation home hides the row when the movie list is missing, and the text-menu home
        // below does the same.
        assertEquals(View.GONE, navigation.movieList.getVisibility());

        Hke360Activityhs textMenu = Robolectric.buildActivity(Hke360Activityhs.class,
                loginIntent(Hke360Activityhs.class)).setup().get();
        waitFor("the recommended row", () -> count(textMenu.movieRecycler) == 3);
        textMenu.onRecMovieLoaded(pageWithNoMovieList());
        assertEquals(View.GONE, textMenu.movieRecycler.getVisibility());

        MainActivity_itv leanback = Robolectric.buildActivity(MainActivity_itv.class, loginIntent(MainActivity_itv.class))
                .setup().get();
        VodBrowseFragment browse = (VodBrowseFragment) leanback.getSupportFragmentManager()
                .findFragmentById(ResourceIds.fragment_container);
        waitFor("the rows", () -> browse.getAdapter() != null && browse.movies.size() == 3);
        browse.onRecMovieLoaded(pageWithNoMovieList());
        // The leanback home keeps row 0 but empties its adapter, where the other homes hide their
        // view instead.
        assertEquals(0, ((ListRow) browse.getAdapter().get(0)).getAdapter().size());
    }

    /** A page of the recommended group whose movies object has no movie list. */
    private static RecMovie pageWithNoMovieList() {
        // Code "2000" with a bare Movies object, which sets movies but gives it no movie list.
        RecMovie page = new RecMovie();
        page.setCode("2000");
        page.setMovies(new RecMovie.Movies());
        return page;
    }

    @Test
    public void theOtherHomesLoadTheGroupsOfTheirPackage() throws Exception {
        // each home with the list its groups (or, for Joyous, its recommended movies) land in, and the
        // package name it keeps
        Object[][] homes = {{Hke360Activityhs.class, "groups", null}, {MlTVActivity.class, "groups", null},
                {XingChenActivity.class, "movieGroups", "Demo-Chinese"}, {YueActivity.class, "movieGroups", "Demo-Cantonese"},
                {JoyousActivity.class, "movies", "Demo-yuevod"}, {Love18CRActivity.class, "movieGroups", "Demo-Cplay"},
                {Love69CRActivity.class, "vodMovieGroups", "Demo-love69"}, {CorexActivity.class, "movieGroups", "Demo-glbvods"},
                {IptvProActivity.class, "movieGroups", "Demo-glbvods"}};
        for (Object[] h : homes) {
            Class<? extends Activity> type = (Class<? extends Activity>) h[0];
            Activity home = Robolectric.buildActivity(type, loginIntent(type, (String) h[2])).setup().get();
            // getField finds only public fields, including inherited ones, so each named list must
            // be public on the activity or a superclass.
            java.lang.reflect.Field groups = type.getField((String) h[1]);
            waitFor(type.getSimpleName() + "'s groups", () -> {
                try {
                    // The raw List cast accepts any element type, and the wait ends once the list
                    // is non-empty. A reflective access failure becomes an AssertionError, since
                    // the lambda cannot throw the checked exception.
                    return !((List) groups.get(home)).isEmpty();
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
        }
    }
}
