/*
 * Drives the VOD detail, search, history and favourites, filter and voice-search activities under
 * Robolectric at 1280x720dp, building each one from the intent its caller would send. setUp starts
 * the server, writes the session key, token and app type into shared preferences, and drops any
 * HistoryStore singleton, all before a test builds an activity. Each test then uses waitFor to
 * wait on the asynchronous replies, reads the activities' public fields, and takes the next
 * started intent from the Robolectric shadow to check where a click or key press leads.
 */
package com.pelsatro.goddess.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.pelsatro.goddess.TestSession.count;
import static com.pelsatro.goddess.TestSession.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import app.data.HistoryStore;
import app.res.StringRes;
import app.search.ui.SearchResultFragment;
import state.PlayState;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.goddess.R;
import com.pelsatro.goddess.TestSession;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.PlayeList;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The VOD detail, search, history/favourites, filter and voice search screens, each started as its
 * caller starts it, on data from the stand-in server (stubs/server/data.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class VodDetailScreensTest {
    /**
     * Application context from Robolectric, set again before each test; it serves both the shared
     * preferences and every intent built here.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Started before any preference is written or activity built, so the screens' requests
        // have a server to reach from their first call.
        TestSession.startServer();
        // The state a login leaves: session key and token, and the app type.
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        // Key and token are copied from data.json, the file the class comment names as the
        // server's data, instead of being written inline here.
        helperSharedPreferences.setStringSP("comm_str", data.get("comm_str").getAsString(), context);
        helperSharedPreferences.setStringSP("comm_token", data.get("comm_token").getAsString(), context);
        // Unlike the key and token, the app type is fixed here rather than read from data.json.
        helperSharedPreferences.setStringSP("type_app", "vod", context);
        // HistoryStore is reached through a static singleton; clearing it means the next
        // getInstance call builds a new store, so no test works on a store object an earlier test
        // left behind.
        HistoryStore.instance = null;
    }

    /**
     * Builds a small Movie whose numeric id and eId hold the same number. For example, movie(301)
     * gives id 301, eId "301", name "Movie 301" and picPath "/uploads/poster/301.jpg". Each call
     * returns a new instance, so containsMovie checks in the tests are made with an equal-valued
     * Movie, not with the object the activity holds.
     */
    private static Movie movie(int id) {
        Movie movie = new Movie();
        movie.setId(id);
        movie.setEId(String.valueOf(id));
        movie.setName("Movie " + id);
        movie.setPicPath("/uploads/poster/" + id + ".jpg");
        movie.setTvNumber("0");
        return movie;
    }

    /** Focus as a D-pad gives it: the TV is not in touch mode. */
    private static void focus(View view) {
        // In touch mode, requestFocus refuses a view that is not focusable in touch mode; the
        // assertion makes a refused focus fail at this point rather than as a missing page later.
        view.setFocusableInTouchMode(true);
        assertTrue(view.requestFocus());
    }

    /**
     * Opens the detail for movie 301 and returns only once playeLists is non-null, the sign used
     * here that the movie info reply has been applied. Callers can then read the title, ranges and
     * episode lists directly.
     */
    private MovieContentActivityHs openDetail() throws InterruptedException {
        Intent intent = new Intent(context, MovieContentActivityHs.class).putExtra("movie", movie(301));
        // setup() runs the lifecycle through create, start, resume and visible, so the views exist
        // and the first requests have been sent.
        MovieContentActivityHs activity = Robolectric.buildActivity(MovieContentActivityHs.class, intent).setup().get();
        waitFor("the movie info", () -> activity.playeLists != null);
        return activity;
    }

    @Test
    public void detailShowsTheInfoTogglesTheFavouriteAndPlays() throws Exception {
        MovieContentActivityHs activity = openDetail();
        assertEquals("Stand-in Drama", activity.titleView.getText().toString());
        assertEquals("8.5", activity.scoreView.getText().toString());
        assertTrue(activity.starsView.getText().toString().contains("B. Star"));
        // Three ranges and ten episodes: 23 episodes in blocks of ten give the ranges 1-10, 11-20
        // and 21-23, and the first block shows ten episodes.
        assertEquals(3, count(activity.rangeRecyclerView));
        assertEquals(10, count(activity.episodeRecyclerView));

        // One button toggles: the first click stores the movie and relabels the button with
        // cancelFavorite, and the second click removes the movie again.
        activity.favoriteButton.performClick();
        assertTrue(HistoryStore.getInstance(context).containsMovie(movie(301)));
        assertEquals(context.getString(StringRes.cancelFavorite), activity.favoriteButton.getText().toString());
        activity.favoriteButton.performClick();
        assertFalse(HistoryStore.getInstance(context).containsMovie(movie(301)));

        // Play starts IjkVideoPlayerActivity with video_type 1 and leaves the whole 23-episode
        // list, getFiguer() of 0 and eId "301" in the static PlayState.history rather than in the
        // intent.
        activity.playButton.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(IjkVideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("video_type", 0));
        assertEquals(23, PlayState.history.getSingleSets().size());
        assertEquals(0, PlayState.history.getFiguer());
        assertEquals("301", PlayState.history.getEId());
    }

    @Test
    public void episodesComeInBlocksOfTenInTheStoredOrder() throws Exception {
        // Set before the activity opens so that the blocks are built descending. With 23 episodes
        // the first block is "21-23", which holds three sets starting at episode 21.
        HistoryStore.getInstance(context).setDescendingOrder(true);
        MovieContentActivityHs activity = openDetail();
        assertEquals("21-23", ((PlayeList) activity.playeLists.get(0)).getSetion());
        assertEquals(3, activity.visibleSets.size());
        assertEquals("21", activity.visibleSets.get(0).getTitle());

        // The sortOrder click flips the order and saves it in HistoryStore. The blocks are rebuilt
        // ascending, so the wait ends when the first block, "1-10", shows its ten sets.
        activity.findViewById(R.id.sortOrder).performClick();
        waitFor("the reversed blocks", () -> activity.visibleSets.size() == 10);
        assertEquals("1-10", ((PlayeList) activity.playeLists.get(0)).getSetion());
        assertEquals("1", activity.visibleSets.get(0).getTitle());
        assertFalse(HistoryStore.getInstance(context).isDescendingOrder());

        // selectRange(1) picks the second ascending block, 11-20, so ten sets show and the first
        // is 11.
        activity.selectRange(1);
        assertEquals("11", activity.visibleSets.get(0).getTitle());
        assertEquals(10, activity.visibleSets.size());
    }

    @Test
    public void searchBuildsTheQueryFromTheKeysPagesAndOpensTheDetail() throws Exception {
        // comboId is the only extra the search screen is given here; it is not sent a key.
        Intent intent = new Intent(context, SearchActivityHs.class).putExtra("comboId", 1);
        SearchActivityHs activity = Robolectric.buildActivity(SearchActivityHs.class, intent).setup().get();
        // Each on-screen key appends its letter to the input in capitals, while the key the search
        // sends, searchKey, is "ab" in lower case.
        activity.keyA.performClick();
        activity.keyB.performClick();
        assertEquals("AB", activity.searchInput.getText().toString());
        // The wait needs three items both counted and laid out as children, because the focus step
        // below takes the last child view.
        waitFor("page 1", () -> count(activity.recyclerView) == 3 && activity.recyclerView.getChildCount() == 3);
        assertEquals("ab", activity.searchKey);
        // 4条 is the total the reply reports. That is one more than the three on page 1, so a
        // second page exists.
        assertEquals("4条", activity.countText.getText().toString());

        // The last item taking focus (a D-pad move on the TV) asks for the next page, which is appended.
        focus(activity.recyclerView.getChildAt(activity.recyclerView.getChildCount() - 1));
        // Page 2 adds the fourth item, which reaches the total of four, and the page field becomes
        // 2.
        waitFor("page 2", () -> count(activity.recyclerView) == 4);
        assertEquals(2, activity.page);

        TvRecyclerView list = activity.recyclerView;
        focus(list.getChildAt(0));
        // Only an ACTION_UP of DPAD_CENTER is sent; the list opens the focused first item, movie
        // 301, in the detail screen.
        list.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_DPAD_CENTER));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieContentActivityHs.class.getName(), started.getComponent().getClassName());
        assertEquals("301", ((Movie) started.getSerializableExtra("movie")).getEId());
    }

    @Test
    public void voiceBroadcastKeyStartsTheSearchAtOnce() throws Exception {
        // The searchKey extra, as a voice broadcast passes it, fills the input and starts the
        // search with no key presses.
        Intent intent = new Intent(context, SearchActivityHs.class).putExtra("searchKey", "ab");
        SearchActivityHs activity = Robolectric.buildActivity(SearchActivityHs.class, intent).setup().get();
        assertEquals("ab", activity.searchInput.getText().toString());
        waitFor("the results", () -> count(activity.recyclerView) == 3);

        // The server's reply to a search, with a movies object that has no movie list.
        activity.onSearchResult(new Gson().fromJson("{\"code\":\"2000\",\"movies\":{\"count\":0}}", RecMovie.class));
        // A movies object without a movie list counts as zero results: the count reads 0条 and the
        // list empties instead of keeping the earlier three.
        assertEquals("0条", activity.countText.getText().toString());
        assertEquals(0, count(activity.recyclerView));
    }

    @Test
    public void historyListsTheStoreDeletesAnEntryAndOpensTheDetail() throws Exception {
        History history = new History();
        history.setEId("301");
        history.setId(301);
        history.setMovieName("Movie 301");
        history.setMovie(movie(301));
        List<SingleSet> sets = new ArrayList<>();
        sets.add(new SingleSet());
        sets.add(new SingleSet());
        history.setSingleSets(sets);
        // With 250 of 1000 played, the history item's episode text must end with 25%.
        history.setFiguer(1);
        history.setDuration(1000);
        history.setCurrentPosition(250);
        HistoryStore.getInstance(context).insertHistory(history);
        // A favourite is added as well, but the history screen must list only its one history
        // entry, as the count of 1 below checks.
        HistoryStore.getInstance(context).addMovie(movie(302));

        Intent intent = new Intent(context, HistoryActivityHs.class).putExtra("appType", "vod");
        HistoryActivityHs activity = Robolectric.buildActivity(HistoryActivityHs.class, intent).setup().get();
        // Idling the main looper runs the posted work, so the grid adapter is filled before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.gridView;
        assertEquals(1, grid.getAdapter().getCount());
        // getView with a null convertView inflates a fresh item, so its texts can be read without
        // the grid laying it out.
        View item = grid.getAdapter().getView(0, null, grid);
        assertEquals("Movie 301", ((TextView) item.findViewById(R.id.nameText)).getText().toString());
        assertTrue(((TextView) item.findViewById(R.id.episodeText)).getText().toString().endsWith("25%"));

        // Clicking the entry opens the detail for its movie and tags the intent with activity
        // "history".
        grid.performItemClick(item, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieContentActivityHs.class.getName(), started.getComponent().getClassName());
        assertEquals("301", ((Movie) started.getSerializableExtra("movie")).getEId());
        assertEquals("history", started.getStringExtra("activity"));

        // The favourites tab, and deleting its one entry through the long-press dialog.
        Intent collect = new Intent(context, HistoryActivityHs.class).putExtra("appType", "vod").putExtra("name", "collect");
        // The name extra "collect" switches the same activity to favourites, which lists only
        // movie 302.
        HistoryActivityHs favourites = Robolectric.buildActivity(HistoryActivityHs.class, collect).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, favourites.gridView.getAdapter().getCount());
        assertEquals("302", ((Movie) favourites.gridView.getAdapter().getItem(0)).getEId());
        // The long press is fed straight to the listener with a null view. The dialog's first
        // button then confirms the delete, and both the grid and the store lose movie 302.
        favourites.gridItemLongClickListener.onItemLongClick(favourites.gridView, null, 0, 0);
        ((Button) favourites.dialog2.findViewById(R.id.dialogButtonOne)).performClick();
        waitFor("the deletion", () -> favourites.gridView.getAdapter().getCount() == 0);
        assertFalse(HistoryStore.getInstance(context).containsMovie(movie(302)));
    }

    @Test
    public void filterShowsItsRowsPagesBy24AndOpensAMovie() throws Exception {
        VodMovieGroup group = new VodMovieGroup();
        // One group string, "7". The filter rows counted below (3 areas, 3 genres, 10 decades and
        // 3 sorts) and the first page of 3 movies come from the server's replies.
        group.setStrings(new String[]{"7"});
        Intent intent = new Intent(context, FiltrateActivity.class).putExtra("movieGroup", group)
                .putExtra("comboId", 1).putExtra("appType", "vod");
        FiltrateActivity activity = Robolectric.buildActivity(FiltrateActivity.class, intent).setup().get();
        waitFor("the first page", () -> activity.movieAdapter != null && activity.movieAdapter.getItemCount() == 3);
        assertEquals(3, count(activity.areaRecycler));
        assertEquals(3, count(activity.genreRecycler));
        assertEquals(10, count(activity.decadeRecycler));
        assertEquals(3, count(activity.sortRecycler));
        assertEquals("201", ((Movie) activity.movieAdapter.getItem(0)).getEId());

        // loadNextPage appends, so the adapter grows from 3 to 4, and its item at index 3 is movie
        // 204.
        activity.loadNextPage();
        waitFor("page 2", () -> activity.movieAdapter.getItemCount() == 4);

        // openMovieDetail takes no argument and reads the selectedMovie field, so that field is
        // set first.
        activity.selectedMovie = (Movie) activity.movieAdapter.getItem(3);
        activity.openMovieDetail();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieContentActivityHs.class.getName(), started.getComponent().getClassName());
        assertEquals("204", ((Movie) started.getSerializableExtra("movie")).getEId());
    }

    @Test
    public void voiceSearchShowsTheResultsOfItsKeyAgainOnANewIntent() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("searchKey", "ab");
        // The key goes inside a Bundle under the "bundle" extra, not as the plain searchKey extra
        // that SearchActivityHs takes.
        Intent intent = new Intent(context, VoiceSearchActivity.class).putExtra("bundle", bundle);
        ActivityController<VoiceSearchActivity> controller = Robolectric.buildActivity(VoiceSearchActivity.class, intent).setup();
        // The fragment reference is kept across the new intent; the waits below check that this
        // same instance shows the new key and its results.
        SearchResultFragment fragment = controller.get().searchFragment;
        waitFor("the results", () -> fragment.adapter != null && fragment.adapter.getItemCount() == 3);
        assertEquals("ab", fragment.titleView.getText().toString());

        Bundle again = new Bundle();
        again.putString("searchKey", "cd");
        // newIntent delivers onNewIntent to the running activity, after which the fragment's title
        // turns to "cd" and three results load again.
        controller.newIntent(new Intent(context, VoiceSearchActivity.class).putExtra("bundle", again));
        waitFor("the new key", () -> "cd".equals(fragment.titleView.getText().toString()));
        waitFor("its results", () -> fragment.adapter.getItemCount() == 3);
    }

    @Test
    public void voiceSearchShowsAnEmptyListForAReplyWithoutAMovieListAndPostersWithASpace() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("searchKey", "ab");
        Intent intent = new Intent(context, VoiceSearchActivity.class).putExtra("bundle", bundle);
        SearchResultFragment fragment = Robolectric.buildActivity(VoiceSearchActivity.class, intent).setup().get().searchFragment;
        waitFor("the results", () -> fragment.adapter != null && fragment.adapter.getItemCount() == 3);

        // The server's reply to a search, with a movies object that has no movie list.
        fragment.onMoviesLoaded(new Gson().fromJson("{\"code\":\"2000\",\"movies\":{\"count\":0}}", RecMovie.class));
        // The reply without a movie list clears the adapter to zero.
        assertEquals(0, fragment.adapter.getItemCount());

        // A picture path with a space in it: focus moving onto the movie loads its poster.
        fragment.onMoviesLoaded(new Gson().fromJson("{\"code\":\"2000\",\"movies\":{\"count\":1,\"movieList\":"
                + "[{\"id\":305,\"eId\":\"305\",\"name\":\"Movie 305\",\"picPath\":\"/uploads/poster/movie 305.jpg\"}]}}",
                RecMovie.class));
        // Focus can only be given once the single movie is laid out as a child.
        waitFor("the movie", () -> fragment.movieRecycler.getChildCount() == 1);
        focus(fragment.movieRecycler.getChildAt(0));
        // Idling 500 ms lets the delayed poster work run; the test passes as long as the path with
        // a space does not throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void voiceSearchLeftBeforeAFailedRequestClosesItDropsTheClose() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("searchKey", "ab");
        Intent intent = new Intent(context, VoiceSearchActivity.class).putExtra("bundle", bundle);
        VoiceSearchActivity activity = Robolectric.buildActivity(VoiceSearchActivity.class, intent).setup().get();
        SearchResultFragment fragment = activity.searchFragment;
        waitFor("the results", () -> fragment.adapter != null && fragment.adapter.getItemCount() == 3);

        // A failed request closes the screen two seconds later; the user presses back before that.
        fragment.finishActivityDelayed();
        // Back is pressed right after the delayed close is scheduled and well inside its two
        // seconds.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Three seconds takes the clock past the two-second delay. By then the fragment is
        // detached and the activity finishing, and the delayed close must run without throwing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(fragment.isAdded());
        assertTrue(activity.isFinishing());
    }
}
