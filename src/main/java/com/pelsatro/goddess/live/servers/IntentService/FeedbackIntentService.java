/*
 * An IntentService whose handler ignores the intent, so starting it only runs an empty job on its
 * worker thread.
 */
package com.pelsatro.goddess.live.servers.IntentService;

import android.app.IntentService;
import android.content.Intent;

public class FeedbackIntentService extends IntentService {
    public FeedbackIntentService() {
        super("LoginIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {

    }
}
