/*
 * Finds the programme on air now for one channel and caches it. The handler runs on the
 * IntentService worker thread, reads the channel id and asks LiveApi for that channel's programme
 * list. The observer checks each entry's start and end against the device clock and stores the
 * first match. The error and completion callbacks do nothing, so a failed request leaves any
 * earlier cached entry in place.
 */
package com.pelsatro.goddess.live.servers.IntentService;

import android.app.IntentService;
import android.content.Intent;

import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.live.bean.EpgExListBean;
import com.pelsatro.goddess.live.liveTask.LiveApi;
import com.pelsatro.goddess.publics.TVApplication;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import util.TimeUtil;

public class CurrentEPGIntentService extends IntentService {
    public CurrentEPGIntentService() {
        super("KeepIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        helperSharedPreferences.getStringSP("comm_token", TVApplication.getAppContext());
        // The channel's programme list (v100/link/GetEpg); the one on air now goes into
        // TVApplication.epgMap under the channel id, where ChannelAdapter2 reads it.
        final int id = intent.getIntExtra("id", 0);
        LiveApi.loadEpgList(id, 0, new Observer<EpgBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(EpgBean epgBean) {
                // Formatted once per response with Locale.US so the digits stay ASCII whatever the
                // device language.
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                if (epgBean.getData() == null) {
                    return;
                }
                // Scans in list order and stops at the first programme whose range contains now;
                // if none does, the map is left untouched.
                for (EpgDataBean epg : epgBean.getData()) {
                    try {
                        if (TimeUtil.isTimeInRange(epg.getStartTime(), epg.getEndTime(), now)) {
                            TVApplication.epgMap.put(String.valueOf(id), new EpgExListBean(epg));
                            return;
                        }
                    } catch (ParseException e) {
                        // a programme without readable times is skipped
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
