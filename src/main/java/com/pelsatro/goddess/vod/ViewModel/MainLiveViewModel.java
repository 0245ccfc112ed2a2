package com.pelsatro.goddess.vod.ViewModel;

import android.app.Application;

import androidx.lifecycle.v_2;

import app.callback.OnTimeListener;

public class MainLiveViewModel extends BaseHomeViewModel {
    public v_2 liveData = new v_2<>();

    public MainLiveViewModel(Application application) {
        super(application);
    }

    /**
     * 获取服务器校时时间
     */
    @Override
    public void requestTime(OnTimeListener listener) {
        // Only delegates, so the LocalTime preference check in BaseViewModel still applies.
        super.requestTime(listener);
    }

}
