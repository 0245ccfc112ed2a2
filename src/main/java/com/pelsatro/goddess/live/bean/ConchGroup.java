/*
 * With getters only, it is filled solely by deserialization; code is a String, and
 * channelGroupList is null when the reply has none.
 */
package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of v201/Package/GetPackage: the package's channel groups.
 */
public class ConchGroup implements Serializable {
    private String code;
    private List<ChannelGroup> channelGroupList;

    public String getCode() {
        return code;
    }

    public List<ChannelGroup> getChannelGroupList() {
        return channelGroupList;
    }
}
