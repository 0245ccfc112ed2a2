/*
 * Holds a list LiveData, an info LiveData, a single-thread executor and a volatile running flag as
 * public fields for a screen to drive; no work is started here. onCleared calls shutdownNow, which
 * drops queued tasks and interrupts a running one.
 */
package com.pelsatro.goddess.vod.ViewModel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelsatro.goddess.publics.viewModel.BaseViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnimeViewModel extends BaseViewModel {
    public MutableLiveData listData = new MutableLiveData<>();
    public MutableLiveData infoData = new MutableLiveData<>();
    public ExecutorService executor = Executors.newFixedThreadPool(1);
    public volatile boolean running = false;

    public AnimeViewModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        executor.shutdownNow();
    }
}
