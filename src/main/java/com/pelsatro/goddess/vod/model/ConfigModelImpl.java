/*
 * Keeps the SingleLoadListener given to its constructor. findConfigData has an empty body, so
 * calling it has no effect.
 */
package com.pelsatro.goddess.vod.model;

import q4.SingleLoadListener;

public class ConfigModelImpl {
    private SingleLoadListener singleLoadListener;

    public ConfigModelImpl(SingleLoadListener singleLoadListener) {
        this.singleLoadListener = singleLoadListener;
    }

    public void findConfigData(String tv_box_id, String ts) {
    }

}
