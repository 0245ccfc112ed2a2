package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/**
 * A channel's current programme, as TVApplication.epgMap keeps it per channel id.
 */
public class EpgExListBean implements Serializable {
    private EpgDataBean epg;

    public EpgExListBean() {
    }

    public EpgExListBean(EpgDataBean epg) {
        this.epg = epg;
    }

    public EpgDataBean getEpg() {
        return epg;
    }
}
