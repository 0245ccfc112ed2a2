/*
 * Adds a liveData holder to BaseHomeViewModel. Its requestTime override only delegates to the
 * parent, so the parent's time behaviour is unchanged.
 */
package com.pelsatro.goddess.vod.ViewModel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.callback.OnTimeListener;

public class MainLiveViewModel extends BaseHomeViewModel {
    public MutableLiveData liveData = new MutableLiveData<>();

    public MainLiveViewModel(Application application) {
        super(application);
    }

    /**
     * 获取服务器校时时间
     */
    @Override
    public void requestTime(OnTimeListener listener) {
        super.requestTime(listener);
    }

}
