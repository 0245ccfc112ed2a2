package com.pelsatro.goddess.vod.ViewModel;

import android.app.Application;

import androidx.lifecycle.v_2;

import com.pelsatro.goddess.publics.viewModel.BaseViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SportsViewModel extends BaseViewModel {
    public v_2 listData = new v_2<>();
    public v_2 infoData = new v_2<>();
    public ExecutorService executor = Executors.newFixedThreadPool(1);
    public volatile boolean running = false;

    public SportsViewModel(Application application) {
        super(application);
    }
}
