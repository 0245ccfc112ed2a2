package com.pelsatro.goddess.vod.model;

import java.io.Serializable;

/**
 * One block of episodes on the detail screen. setion is its label, such as "11-20"; count is the
 * 1-based number of its last episode.
 */
public class PlayeList implements Serializable {
    private String setion;
    private int count;

    public String getSetion() {
        return setion;
    }

    public void setSetion(String setion) {
        this.setion = setion;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
