/*
 * Carries one movie as list pages and the detail screen pass it: ids, name, picture paths and
 * URLs, text attributes, a newest flag, a page number and, through itemHistory, a play record if
 * one is attached. Every accessor is plain; strings and itemHistory are null and numbers 0 or
 * false until set.
 */
package com.pelsatro.goddess.vod.model;

import java.io.Serializable;

/**
 * A movie as lists and pages carry it. Passed as the extra "movie".
 */
public class Movie implements Serializable {
    private int id;
    private String eId;
    private String name;
    private String picPath;
    private String picPathH;
    private String videoUrl;
    private String imageUrl;
    private String definition;
    private String grade;
    private String tvNumber;
    /**
     * Read through isNewest, not getNewest, following the JavaBeans rule for boolean fields; false
     * until set.
     */
    private boolean newest;
    private String type;
    private String dateTime;
    /**
     * 0 until set, which cannot be told apart here from a real page numbered 0.
     */
    private int page;
    private String host;
    /**
     * May be null when no play record is attached; History holds a Movie in turn, so two objects
     * that point at each other form a loop in any object graph written from here.
     */
    private History itemHistory;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Same EId against eId naming split as in History.
     */
    public String getEId() {
        return eId;
    }

    public void setEId(String eId) {
        this.eId = eId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getPicPathH() {
        return picPathH;
    }

    public void setPicPathH(String picPathH) {
        this.picPathH = picPathH;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getTvNumber() {
        return tvNumber;
    }

    public void setTvNumber(String tvNumber) {
        this.tvNumber = tvNumber;
    }

    public boolean isNewest() {
        return newest;
    }

    public void setNewest(boolean newest) {
        this.newest = newest;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public History getItemHistory() {
        return itemHistory;
    }

    public void setItemHistory(History itemHistory) {
        this.itemHistory = itemHistory;
    }
}
