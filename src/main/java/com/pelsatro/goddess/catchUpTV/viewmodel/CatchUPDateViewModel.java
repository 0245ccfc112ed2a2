/*
 * Loads a channel's replay days through ChannelRepository.fetchLivePage, using the given server
 * time, the channel id and the app's combo id. Each reply is published to one LiveData that the
 * screen observes. Subscriptions are collected so onCleared can cancel a load that is still
 * running.
 */
package com.pelsatro.goddess.catchUpTV.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelsatro.goddess.live.liveTask.ChannelRepository;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.viewModel.BaseViewModel;

import epg.DateGroupList;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import log.Logger;
import time.TimeInfo;

/**
 * A channel's replay days (v210/live/replay2) for ItvConchPlayBackDateActivity. The reply, or null
 * when the request fails, arrives through getLiveData().
 */
public class CatchUPDateViewModel extends BaseViewModel {
    private final MutableLiveData<DateGroupList> liveData = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public CatchUPDateViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<DateGroupList> getLiveData() {
        return liveData;
    }

    /**
     * Each call starts a new request. Replies post in arrival order and the LiveData keeps only
     * the latest, so whichever reply arrives last is the one the screen sees.
     */
    public void loadUpdates(TimeInfo timeInfo, int channelId) {
        ChannelRepository.getInstance().fetchLivePage(timeInfo, channelId, TVApplication.getComboId())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull Object o) {
                        // postValue hands the value to the main thread, so this works whatever
                        // thread the repository emits on.
                        liveData.postValue((DateGroupList) o);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        Logger.error("loadUpdates:" + e);
                        // Null signals the failure to the observer, which has to check for it
                        // before reading the days.
                        liveData.postValue(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onCleared() {
        // This uses dispose rather than clear, so a load begun after this point is cancelled as
        // soon as it subscribes.
        disposables.dispose();
        super.onCleared();
    }
}
