package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of v210/live/epg: code "2000" and the channel's programme list.
 */
public class Epg implements Serializable {
    private String code;
    private List<EpgDataBean> epgLists;

    public String getCode() {
        return code;
    }

    public List<EpgDataBean> getEpgLists() {
        return epgLists;
    }
}
