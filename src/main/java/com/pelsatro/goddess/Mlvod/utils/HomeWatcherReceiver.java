/*
 * Watches the system broadcast sent when system dialogs close and reacts to the reason extra it
 * carries. register creates a fresh receiver, stores it in the static instance and registers it,
 * and unregister removes whichever receiver was stored last. Only the short home-key reason acts:
 * it stops the background keep service, runs SectionData's exit and ends the process, while the
 * other listed reasons are only logged.
 */
package com.pelsatro.goddess.Mlvod.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import log.Logger;

import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;

import common.SectionData;

public class HomeWatcherReceiver extends BroadcastReceiver {
    /**
     * Extra key and its values as carried by ACTION_CLOSE_SYSTEM_DIALOGS; a reason not listed here
     * matches no branch in onReceive and is ignored.
     */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
    private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";

    public static HomeWatcherReceiver instance;

    public HomeWatcherReceiver() {
    }

    public static void register(Context context) {
        Logger.debug("registerHomeKeyReceiver");
        instance = new HomeWatcherReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Exported because the broadcast comes from the system rather than from this app; each
        // call replaces instance, so unregister only reaches the receiver from the latest call.
        context.registerReceiver(instance, filter, Context.RECEIVER_EXPORTED);
    }

    public static void unregister(Context context) {
        Logger.debug("unregisterHomeKeyReceiver");
        // Nothing to remove if register was never called.
        if (instance != null) {
            context.unregisterReceiver(instance);
        }
    }

    public void stopBackgroundService(Context context){
        Intent i = new Intent(context, BackgroundKeepServer.class);
        context.stopService(i);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug("onReceive: action: " + action);
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            Logger.debug("reason: " + reason);

            if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                Logger.debug("长按Home键 或者 activity切换键");
            } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                Logger.debug("锁屏");
            } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                Logger.debug("长按Home键");
            } else if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                // Short home-key press: the service is stopped and SectionData exits first so that
                // both run before System.exit ends the process.
                Logger.debug("短按Home键");
                //kill process and stop background service
                stopBackgroundService(context);
                SectionData.getInstance().exit(context);
                System.exit(0);

                unregister(context);
            }
        }
    }
}
