/*
 * One flat class serves both roles, so each instance fills only the fields its role uses and
 * leaves the rest null, 0 or false. No field here records the role, so a caller must know which
 * kind of item it holds before reading it.
 */
package com.pelsatro.goddess.vod.model;

import java.io.Serializable;

/**
 * One playable item: an episode of a movie (title, figuer = its index in the list, filmId = its link)
 * or a programme of a replay day (name, start/startTime, replay).
 */
public class SingleSet implements Serializable {
    private String title;
    /**
     * Defaults to 0, the first index, so an item whose index was never set cannot be told apart
     * from the first episode.
     */
    private int figuer;
    private String filmId;
    /**
     * 0 until set, so a value of 0 does not separate a real channel from an unset one.
     */
    private int channelId;
    private String name;
    private String start;
    private String startTime;
    private String end;
    /**
     * An int, 0 until set; nothing here limits its values.
     */
    private int replay;

    /**
     * VideoPopWindow labels a SingleSet by this title alone, so name, channelName and time do not
     * appear in that list.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFiguer() {
        return figuer;
    }

    public void setFiguer(int figuer) {
        this.figuer = figuer;
    }

    public String getFilmId() {
        return filmId;
    }

    public void setFilmId(String filmId) {
        this.filmId = filmId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public int getReplay() {
        return replay;
    }

    public void setReplay(int replay) {
        this.replay = replay;
    }

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String channelUrl;

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    private String socket;

    public String getSocket() {
        return socket;
    }

    public void setSocket(String socket) {
        this.socket = socket;
    }

    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    private String channelName;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Separate from start and startTime; the three are independent strings and nothing here keeps
     * them consistent.
     */
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Read through isTrackText, following the JavaBeans rule for boolean fields; false until set.
     */
    private boolean trackText;

    public boolean isTrackText() {
        return trackText;
    }

    public void setTrackText(boolean trackText) {
        this.trackText = trackText;
    }
}
