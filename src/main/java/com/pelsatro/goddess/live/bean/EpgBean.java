/*
 * Programmes come under data, as EpgDataBean items shared with Epg; code is a String, and both
 * fields are read-only.
 */
package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of v100/link/GetEpg: a channel's programme list.
 */
public class EpgBean implements Serializable {
    private String code;
    private List<EpgDataBean> data;

    public String getCode() {
        return code;
    }

    public List<EpgDataBean> getData() {
        return data;
    }
}
