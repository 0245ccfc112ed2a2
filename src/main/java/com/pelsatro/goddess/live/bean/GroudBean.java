package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The GetPackage reply as LiveApi.loadGroup maps it (the same reply as ConchGroup).
 */
public class GroudBean implements Serializable {
    private String code;
    private List<ChannelGroup> channelGroupList;

    public String getCode() {
        return code;
    }

    public List<ChannelGroup> getChannelGroupList() {
        return channelGroupList;
    }
}
