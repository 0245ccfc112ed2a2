/*
 * Broadcast receiver that only writes a log line for each broadcast it receives and does nothing
 * else.
 */
package com.pelsatro.goddess.live.listeners.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import log.Logger;

public class LockScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("监听到锁屏广播");
    }
}
