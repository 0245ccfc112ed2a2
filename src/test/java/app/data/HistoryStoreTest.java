/*
 * Checks the favourites and play-history rules of HistoryStore under Robolectric. setUp resets the
 * singleton so each test gets a fresh store, and it sets the "type_app" preference to "vod"
 * because lists are kept per app type. Re-adding a favourite moves it to the end. Removing from a
 * store that never saved anything returns false and leaves the list null. A repeated history
 * record replaces the earlier one and goes last. The helpers build movies by eId and flatten a
 * list to its eIds so order can be compared as one string.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The rules of the stored play history and favourites. */
@RunWith(RobolectricTestRunner.class)
public class HistoryStoreTest {
    private Context context;
    private HistoryStore store;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Clearing the static instance before getInstance makes each test build its own store
        // instead of getting the object an earlier test created.
        HistoryStore.instance = null;
        store = HistoryStore.getInstance(context);
        // The store reads and writes its lists under the current app type (see
        // eachAppTypeHasItsOwnFavouritesAndHistory), so every test starts under "vod".
        helperSharedPreferences.setStringSP("type_app", "vod", context);
    }

    private static Movie movie(String eId) {
        Movie movie = new Movie();
        movie.setEId(eId);
        movie.setName("Movie " + eId);
        return movie;
    }

    /**
     * Takes a raw List because favourites come back as Movies and history as Histories; any
     * element that is not a Movie is cast to History. For Movies 1, 3, 2 it returns "1 3 2", with
     * trim dropping the trailing space.
     */
    private static String eIds(List list) {
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            sb.append(o instanceof Movie ? ((Movie) o).getEId() : ((History) o).getEId()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void favouritesMoveTheSameMovieToTheEndAndRemoveIt() {
        store.addMovie(movie("1"));
        store.addMovie(movie("2"));
        store.addMovie(movie("3"));
        // Re-adding eId 2 does not duplicate it but moves it after 3, giving "1 3 2";
        // containsMovie matches a new Movie object by its eId.
        store.addMovie(movie("2"));
        assertEquals("1 3 2", eIds(store.loadMovieList()));
        assertTrue(store.containsMovie(movie("2")));

        store.removeMovie(movie("2"));
        assertFalse(store.containsMovie(movie("2")));
        assertEquals("1 3", eIds(store.loadMovieList()));
    }

    @Test
    public void removingAMovieWithNoFavouritesSavedChangesNothing() {
        // With nothing ever saved, removeMovie reports false and the favourites list stays null
        // rather than empty.
        assertFalse(store.removeMovie(movie("1")));
        assertNull(store.loadMovieList());
    }

    @Test
    public void eachAppTypeHasItsOwnFavouritesAndHistory() {
        store.addMovie(movie("1"));
        History history = new History();
        history.setEId("1");
        store.insertHistory(history);

        // Under "live" the vod entries are hidden: favourites read as null and history as an empty
        // list. Switching back shows them again.
        helperSharedPreferences.setStringSP("type_app", "live", context);
        assertNull(store.loadMovieList());
        assertFalse(store.containsMovie(movie("1")));
        assertTrue(store.loadHistoryList().isEmpty());

        helperSharedPreferences.setStringSP("type_app", "vod", context);
        assertTrue(store.containsMovie(movie("1")));
        assertEquals(1, store.loadHistoryList().size());
    }

    @Test
    public void historyKeepsTheLatestRecordOfAMovieLast() {
        History first = new History();
        first.setEId("1");
        first.setDuration(100);
        History second = new History();
        second.setEId("2");
        History again = new History();
        again.setEId("1");
        again.setDuration(500);
        again.setFiguer(4);

        store.insertHistory(first);
        store.insertHistory(second);
        // The second record for eId 1 replaces the first and moves to the end, giving "2 1"; its
        // duration 500 and figuer 4 are what findHistory returns.
        store.insertHistory(again);

        assertEquals("2 1", eIds(store.loadHistoryList()));
        assertEquals(500, store.findHistory("1").getDuration());
        assertEquals(4, store.findHistory("1").getFiguer());
        // An eId with no record still yields a History, with duration 0, so findHistory does not
        // return null here.
        assertEquals(0, store.findHistory("9").getDuration());
    }
}
