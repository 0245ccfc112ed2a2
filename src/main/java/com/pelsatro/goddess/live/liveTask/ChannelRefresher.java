/*
 * Registers a local broadcast receiver for the channel refresh action and passes each intent it
 * receives to the IntentHandler supplied at construction. register must run before unregister,
 * because unregister uses the receiver that register creates.
 */
package com.pelsatro.goddess.live.liveTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import callbacks.IntentHandler;

import com.pelsatro.goddess.publics.TVApplication;

/**
 * Forwards "com.pelsatro.refresh.channel.receiver" broadcasts to the IntentHandler.
 */
public class ChannelRefresher {
    public RefreshReceiver refreshReceiver;
    public Context context;
    public IntentHandler repository;

    public ChannelRefresher(IntentHandler repository) {
        context = TVApplication.getAppContext();
        this.repository = repository;
    }

    /**
     * Each call creates a new receiver and replaces the field, so unregister reaches only the
     * latest one.
     */
    public void register() {
        refreshReceiver = new RefreshReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, new IntentFilter("com.pelsatro.refresh.channel.receiver"));
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
    }

    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            repository.handleIntent(intent);
        }
    }
}
