package model;

import com.pelsatro.goddess.live.bean.ChannelGroup;

import java.util.List;

/**
 * A row of the live home list: type 0 holds the channel groups, type 1 a titled list of channels
 * (favourites, recent channels). As a cell it wraps one group with its position.
 */
public class ChannelGroupItem {
    private int type;
    private String title;
    private List groups;
    private List channels;
    private ChannelGroup group;
    private int position;

    public ChannelGroupItem() {
    }

    public ChannelGroupItem(int type, String title, List groups, List channels, ChannelGroup group) {
        this.type = type;
        this.title = title;
        this.groups = groups;
        this.channels = channels;
        this.group = group;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List getGroups() {
        return groups;
    }

    public void setGroups(List groups) {
        this.groups = groups;
    }

    public List getChannels() {
        return channels;
    }

    public ChannelGroup getChannelGroup() {
        return group;
    }

    public void setGroup(ChannelGroup group) {
        this.group = group;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
