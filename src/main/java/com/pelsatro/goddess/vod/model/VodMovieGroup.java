/*
 * Holds one group as the server sends it, with plain accessors and no fallback between the
 * language names: the caller picks groupName, groupNcn, groupNtw or groupNen itself and must
 * handle any of them that is null.
 */
package com.pelsatro.goddess.vod.model;

import java.io.Serializable;

/**
 * One VOD group: its names per language, its sort (which decides the tile it takes on a home
 * screen; -1 is the recommended group) and its vs_ids (strings). type, colorId and drawableId are
 * set by the home screens.
 */
public class VodMovieGroup implements Serializable {
    private int id;
    private String groupName;
    private String groupNcn;
    private String groupNtw;
    private String groupNen;
    /**
     * Defaults to 0 when absent, not -1, so an unset group does not carry the recommended marker.
     */
    private int groupSort;
    /**
     * The array itself is stored and returned, not copied, so writing into the array from
     * getStrings changes this group.
     */
    private String[] strings;
    private String type;
    private int colorId;
    /**
     * 0 until set; Android treats 0 as no resource, so comparing with 0 tells whether a screen has
     * filled it yet.
     */
    private int drawableId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupNcn() {
        return groupNcn;
    }

    public void setGroupNcn(String groupNcn) {
        this.groupNcn = groupNcn;
    }

    public String getGroupNtw() {
        return groupNtw;
    }

    public void setGroupNtw(String groupNtw) {
        this.groupNtw = groupNtw;
    }

    public String getGroupNen() {
        return groupNen;
    }

    public void setGroupNen(String groupNen) {
        this.groupNen = groupNen;
    }

    public int getGroupSort() {
        return groupSort;
    }

    public void setGroupSort(int groupSort) {
        this.groupSort = groupSort;
    }

    public String[] getStrings() {
        return strings;
    }

    public void setStrings(String[] strings) {
        this.strings = strings;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
