package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/**
 * One programme: its name and its start and end times ("yyyy-MM-dd HH:mm:ss").
 */
public class EpgDataBean implements Serializable {
    private String name;
    private String startTime;
    private String endTime;

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
