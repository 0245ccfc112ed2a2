/*
 * Holds list and info LiveData, a one-thread executor and a volatile running flag as public state
 * for a screen; this class starts no work itself. Clearing it calls shutdownNow, so queued tasks
 * are dropped and the running task is interrupted.
 */
package com.pelsatro.goddess.vod.ViewModel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelsatro.goddess.publics.viewModel.BaseViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YueyuViewModel extends BaseViewModel {
    public MutableLiveData listData = new MutableLiveData<>();
    public MutableLiveData infoData = new MutableLiveData<>();
    public ExecutorService executor = Executors.newFixedThreadPool(1);
    public volatile boolean running = false;

    public YueyuViewModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        executor.shutdownNow();
    }
}
