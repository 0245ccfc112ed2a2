package com.pelsatro.goddess.publics.servers;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.download.UpdateReporter;

import log.Logger;

/**
 * The keep-alive that runs while the user is logged in: KeepIntentService starts it, the home screens and
 * ExitAppActivity stop it. Every period it reports a heartbeat to the server through UpdateReporter, which
 * broadcasts the reply ("com.pelsatro.keep.receiver") and asks the app to refresh ("com.pelsatro.main.update.receiver").
 */
public class BackgroundKeepServer extends Service {
    /** Time between two heartbeats. */
    public static final long PERIOD = 5 * 60 * 1000L;

    public Handler handler;
    public UpdateReporter reporter;

    public final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            reporter.scheduleFetch();
            handler.postDelayed(this, PERIOD);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        reporter = new UpdateReporter();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.e("心跳服务启动");
        // A new start beats at once and restarts the period.
        handler.removeCallbacks(heartbeat);
        handler.post(heartbeat);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(heartbeat);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
