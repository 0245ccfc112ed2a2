/*
 * Exit screen: on creation it runs the initViews hook, stops the background keep-alive service and
 * then, three seconds later, ends the whole process with System.exit.
 */
package com.pelsatro.goddess.publics.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import log.Logger;

import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;

public class ExitAppActivity extends Activity {

    /**
     * 停止常驻线程
     */
    public void stopKeepService() {
        Intent intent = new Intent(this, BackgroundKeepServer.class);
        stopService(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("启动Activity");
        initViews();
        stopKeepService();
        exitDelayed();
    }

    public void initViews() {

    }

    public final void exitDelayed() {
        // The Handler is created on the thread running onCreate, the main thread, so the 3000 ms
        // delayed exit runs there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
                finish();
            }
        }, 3000);
    }


}
