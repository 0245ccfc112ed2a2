/*
 * Holds one home tile's id, name, type and URL as read from the page, plus the two int fields
 * drawahleId and colorId; all are plain accessors, null or 0 until set.
 */
package com.pelsatro.goddess.vod.model;

import java.io.Serializable;

/**
 * A category tile of the Hke360CR home, parsed from its text page (type/url).
 */
public class Home implements Serializable {
    private int id;
    private String name;
    private String type;
    private String url;
    /**
     * Spelled differently from VodMovieGroup's drawableId, so copying between the two classes has
     * to go field by field rather than by matching names.
     */
    private int drawahleId;
    private int colorId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDrawahleId() {
        return drawahleId;
    }

    public void setDrawahleId(int drawahleId) {
        this.drawahleId = drawahleId;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }
}
