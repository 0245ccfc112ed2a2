/*
 * Besides the reply's fields, a Channel carries a Page that the app sets with setPage to remember
 * where the channel sits in the panels. The three localized names, the icon, replay, comboId and
 * groupId have getters only, so they come solely from the reply.
 */
package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/**
 * A live channel as the package reply (GetPackage) lists it. It travels as the intent extra
 * "channel", so it is Serializable. channelNumber Integer.MAX_VALUE means the channel has no number.
 */
public class Channel implements Serializable {
    private int id;
    private int cId;
    private int channelNumber;
    private String name;
    private String nameAS;
    private String nameTW;
    private String nameEN;
    private String channelPassword;
    private String groupPassword;
    private String channelIcon;
    /**
     * replay is a primitive boolean, so a reply without the key reads as false.
     */
    private boolean replay;
    private int comboId;
    private int groupId;
    /**
     * Page is Serializable too, which lets a Channel with its page set still travel in the
     * "channel" extra.
     */
    private Page page;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCId() {
        return cId;
    }

    public void setCId(int cId) {
        this.cId = cId;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameAS() {
        return nameAS;
    }

    public String getNameTW() {
        return nameTW;
    }

    public String getNameEN() {
        return nameEN;
    }

    public String getChannelPassword() {
        return channelPassword;
    }

    public void setChannelPassword(String channelPassword) {
        this.channelPassword = channelPassword;
    }

    public String getGroupPassword() {
        return groupPassword;
    }

    public void setGroupPassword(String groupPassword) {
        this.groupPassword = groupPassword;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public boolean isReplay() {
        return replay;
    }

    public int getComboId() {
        return comboId;
    }

    public int getGroupId() {
        return groupId;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * Logs only cId (not id), channelNumber and name; an unnumbered channel prints channelNumber
     * as 2147483647.
     */
    @Override
    public String toString() {
        return "Channel{cId=" + cId + ", channelNumber=" + channelNumber + ", name=" + name + "}";
    }
}
