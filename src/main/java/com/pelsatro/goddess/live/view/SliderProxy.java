package com.pelsatro.goddess.live.view;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelsatro.goddess.publics.TVApplication;

/**
 * Local broadcasts of the channel panel: MENU pressed in the list, and "user input" (which
 * restarts the panel's hide timer of whoever listens).
 */
public final class SliderProxy {
    public static final String ACTION_MENU = "com.pelsatro.slider.menu";
    public static final String ACTION_REMOVE_TIME = "com.pelsatro.slider.remove_time";

    private SliderProxy() {
    }

    public static void sendBroadcast() {
        LocalBroadcastManager.getInstance(TVApplication.getAppContext()).sendBroadcast(new Intent(ACTION_MENU));
    }

    public static void sendRemoveTimeBroadcast() {
        LocalBroadcastManager.getInstance(TVApplication.getAppContext()).sendBroadcast(new Intent(ACTION_REMOVE_TIME));
    }
}
