package com.pelsatro.goddess.live.servers.IntentService;

import android.app.IntentService;
import android.content.Intent;

import com.pelsatro.goddess.publics.TVApplication;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

public class CurrentEPGIntentService extends IntentService {
    public CurrentEPGIntentService() {
        // IntentService runs onHandleIntent on one worker thread, handling queued intents one at a
        // time.
        super("KeepIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Reads the stored "comm_token" value through the shared-preferences helper.
        helperSharedPreferences.getStringSP("comm_token", TVApplication.getAppContext());
    }
}
