/*
 * Stores one movie's play progress beside the movie's own data (the Movie object, its name,
 * episode list, poster URL, page URL, host and a date string) through plain accessors, with no
 * checks or derived values.
 */
package com.pelsatro.goddess.vod.model;

import java.io.Serializable;
import java.util.List;

/**
 * One play record of a movie: the episode (figuer, 0-based), the position reached and the duration in
 * milliseconds. HistoryStore keeps a list of them as Gson JSON, and the player gets one through
 * PlayState.history.
 */
public class History implements Serializable {
    private String eId;
    private int id;
    /**
     * If this Movie's itemHistory points back to this record, the two objects form a loop; Java
     * serialization writes each object once and refers back to it, so the loop survives a round
     * trip.
     */
    private Movie movie;
    private String movieName;
    private long duration;
    /**
     * 0 until set, so a new record starts at the beginning; nothing here clamps it to duration, so
     * position 90000 with duration 60000 is stored as is.
     */
    private long currentPosition;
    /**
     * Defaults to 0, the same value as the first episode, so a record whose episode was never set
     * reads as episode one.
     */
    private int figuer;
    private List<SingleSet> singleSets;
    private String htmlUrl;
    private String host;
    private String dateTime;

    /**
     * Bean introspection names this pair's property EId (two leading capitals are kept), while the
     * field is eId, so tools binding by property and tools binding by field see different names.
     */
    public String getEId() {
        return eId;
    }

    public void setEId(String eId) {
        this.eId = eId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Movie getMovie() {
        return movie;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getFiguer() {
        return figuer;
    }

    public void setFiguer(int figuer) {
        this.figuer = figuer;
    }

    public List<SingleSet> getSingleSets() {
        return singleSets;
    }

    public void setSingleSets(List<SingleSet> singleSets) {
        this.singleSets = singleSets;
    }

    /** The episode being played (Hke360CRAMovieRecyActivity, the VOD player). */
    private SingleSet singleSet;
    /** The poster's full URL. */
    private String imageUrl;

    public SingleSet getSingleSet() {
        return singleSet;
    }

    public void setSingleSet(SingleSet singleSet) {
        this.singleSet = singleSet;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    private String tvNumber;

    public String getTvNumber() {
        return tvNumber;
    }

    public void setTvNumber(String tvNumber) {
        this.tvNumber = tvNumber;
    }
}
