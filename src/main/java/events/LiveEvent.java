package events;

import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

/**
 * EventBus message from the home rows to their activity (MainActivity_com.onMessageEvent).
 * position routes it (0/1 live, 2 replay, 3 back to the title list); index is the title to select;
 * type names a request ("history", "history2", "group", "groupMovie", "liveId") with its movie,
 * movie group or live id (a channel number).
 */
public class LiveEvent {
    private int position;
    private int index;
    private String type;
    private String liveId;
    private Movie movie;
    private VodMovieGroup movieGroup;
    /** ReplayFragment's request: what to do (action) on which page (target). */
    private int action;
    private int target;

    public LiveEvent() {
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public LiveEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public Movie getMovie() {
        return movie;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    public VodMovieGroup getMovieGroup() {
        return movieGroup;
    }

    public void setMovieGroup(VodMovieGroup movieGroup) {
        this.movieGroup = movieGroup;
    }
}
