/*
 * Builds the second-level movie row through MovieViewHolderFactory with TYPE_MOVIE_LIST2 and binds
 * a movie whose tvNumber is free text, checking that the number view shows that text unchanged.
 */
package app.history.row;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.pelsatro.goddess.vod.model.Movie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The second-level list row of a movie. */
@RunWith(RobolectricTestRunner.class)
public class MovieViewHolderTest {
    @Test
    public void aTextEpisodeCountIsShownAsItStands() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The factory's return type is cast to MovieViewHolder, which holds as long as
        // TYPE_MOVIE_LIST2 maps to this holder.
        MovieViewHolder holder = (MovieViewHolder) MovieViewHolderFactory.createViewHolder(parent,
                MovieViewHolderFactory.TYPE_MOVIE_LIST2);
        Movie movie = new Movie();
        movie.setName("Movie 1");
        movie.setTvNumber("更新至第12集");

        holder.bind(holder.itemView, movie);

        assertEquals("更新至第12集", holder.numberView.getText().toString());
    }
}
