/*
 * Starts or restarts BackgroundKeepServer on each request. The handler asks isServiceRunning
 * whether that class appears among the running services. If it does not, the handler starts it;
 * otherwise it stops it and starts it again.
 */
package com.pelsatro.goddess.live.servers.IntentService;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import log.Logger;

import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;

import java.util.List;

public class KeepIntentService extends IntentService {
    public KeepIntentService() {
        super("KeepIntentService");
    }

    /**
     * Matches the fully qualified class name exactly against each running service and logs every
     * name it checks; Integer.MAX_VALUE puts no cap on how many entries come back.
     */
    public boolean isServiceRunning(String serviceClassName) {
        final ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context
                .ACTIVITY_SERVICE);
        final List<RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < services.size(); i++) {
            Logger.e(services.get(i).service.getClassName().toString());
            if (services.get(i).service.getClassName().toString().equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (!isServiceRunning("com.pelsatro.goddess.publics.servers.BackgroundKeepServer")) {
            Logger.e("后台服务启动心跳...");
            startService(new Intent(this, BackgroundKeepServer.class));
        } else {
            // Already running: restart it
            Logger.e("启动心跳失败");
            // Stopping first means the start that follows finds a stopped service, instead of only
            // handing the running one another start command.
            stopService(new Intent(this, BackgroundKeepServer.class));
            startService(new Intent(this, BackgroundKeepServer.class));
        }
    }
}
