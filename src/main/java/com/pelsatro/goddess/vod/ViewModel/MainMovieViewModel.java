/*
 * Holds list and info LiveData, a single-thread executor, a volatile running flag and a pageIndex
 * starting at 0, all public for the screen to drive. onCleared uses shutdown, which, unlike
 * shutdownNow, lets tasks already queued finish before the thread ends.
 */
package com.pelsatro.goddess.vod.ViewModel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelsatro.goddess.publics.viewModel.BaseViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainMovieViewModel extends BaseViewModel {
    public MutableLiveData listData = new MutableLiveData<>();
    public MutableLiveData infoData = new MutableLiveData<>();
    public ExecutorService executor = Executors.newFixedThreadPool(1);
    public volatile boolean running = false;
    public int pageIndex = 0;

    public MainMovieViewModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        executor.shutdown();
    }
}
