/*
 * Fetches the channel groups of a combo with LiveApi.getGroups and splits the outcome between two
 * LiveData. The group list goes out on success; an error text goes out when the reply has no
 * groups or the request fails. Subscriptions are kept so onCleared can cancel a load still in
 * flight.
 */
package com.pelsatro.goddess.catchUpTV.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.liveTask.LiveApi;
import com.pelsatro.goddess.publics.viewModel.BaseViewModel;

import java.util.List;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import log.Logger;
import time.TimeInfo;

/**
 * Channel groups of a combo for the catch-up homes (GetPackage with the combo id). The groups,
 * or the error text, arrive through the two LiveData.
 */
public class CatchUPViewModel extends BaseViewModel {
    private final MutableLiveData<List> groupList = new MutableLiveData<>();
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public CatchUPViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<List> getGroupList() {
        return groupList;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public void loadLiveChannels(TimeInfo timeInfo, int comboId) {
        LiveApi.getGroups(timeInfo, comboId).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(@io.reactivex.rxjava3.annotations.NonNull Object o) {
                // A reply that arrives but carries no group list counts as an error. The text is
                // the reply's code, or "null" when the reply itself is null.
                ConchGroup group = (ConchGroup) o;
                if (group == null || group.getChannelGroupList() == null) {
                    errorMessage.postValue("" + (group == null ? null : group.getCode()));
                    return;
                }
                // postValue delivers on the main thread, whatever thread getGroups emits on.
                groupList.postValue(group.getChannelGroupList());
            }

            @Override
            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                Logger.error("loadLiveChannels:" + e);
                // The exception's message is posted as it is and may be null.
                errorMessage.postValue(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void onCleared() {
        // Disposing cancels a pending request so no value is posted after the view model is
        // cleared. Any later load is cancelled as soon as it subscribes.
        disposables.dispose();
        super.onCleared();
    }
}
