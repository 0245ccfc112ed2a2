/*
 * An IntentService whose handler reads the "port" string extra and does nothing more with it.
 */
package com.pelsatro.goddess.live.servers.IntentService;

import android.app.IntentService;
import android.content.Intent;

public class PorfileIntentService extends IntentService {
    public PorfileIntentService() {
        super("PorfileIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        intent.getStringExtra("port");
    }
}
