/*
 * list and channelG both hold Channel objects, which are Serializable, so a whole group can go
 * into an Intent extra.
 */
package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A channel group of the package reply. names: groupName (Chinese simplified default), groupNcn,
 * groupNtw, groupNen; channelG is the channel a home row shows for the group.
 */
public class ChannelGroup implements Serializable {
    private int id;
    private int groupId;
    private String groupName;
    private String groupNcn;
    private String groupNtw;
    private String groupNen;
    private String groupPassword;
    /**
     * Starts as an empty ArrayList, so a group made with the no-arg constructor returns a non-null
     * list from getList until setList is given null.
     */
    private List<Channel> list = new ArrayList<>();
    private Channel channelG;

    /**
     * The explicit no-arg constructor lets the field initializers, the empty list among them, run
     * for instances created through it.
     */
    public ChannelGroup() {
    }

    public int getId() {
        return id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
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

    public String getGroupNtw() {
        return groupNtw;
    }

    public String getGroupNen() {
        return groupNen;
    }

    public String getGroupPassword() {
        return groupPassword;
    }

    public void setGroupPassword(String groupPassword) {
        this.groupPassword = groupPassword;
    }

    public List<Channel> getList() {
        return list;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in this
     * group.
     */
    public void setList(List<Channel> list) {
        this.list = list;
    }

    public Channel getChannelG() {
        return channelG;
    }

    public void setChannelG(Channel channelG) {
        this.channelG = channelG;
    }
}
