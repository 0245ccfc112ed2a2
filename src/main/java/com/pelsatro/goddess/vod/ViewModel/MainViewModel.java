/*
 * Turns VodTaskLoader requests into LiveData updates for observers. loadGatherNames and
 * loadRecMovies each build a BaseObserver that posts a success to groupData or movieData. Either
 * method posts an error as "code:message" text to infoData, so a single infoData observer sees
 * failures from both. postValue hands each value to the main thread, whatever thread the callback
 * runs on. requestTime only delegates to BaseViewModel.
 */
package com.pelsatro.goddess.vod.ViewModel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.callback.OnTimeListener;

import log.Logger;

import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.publics.viewModel.BaseViewModel;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.vodTask.VodTaskLoader;

import time.TimeInfo;

// 负责处理通信任务和数据业务
public class MainViewModel extends BaseViewModel {
    public MutableLiveData homeData = new MutableLiveData<>();
    public MutableLiveData infoData = new MutableLiveData<>();
    public MutableLiveData<RecMovie> movieData = new MutableLiveData<>();
    public MutableLiveData<GatherName> groupData = new MutableLiveData<>();

    public MainViewModel(Application application) {
        super(application);
    }

    @Override
    public void requestTime(OnTimeListener listener) {
        super.requestTime(listener);
    }

    /**
     * Forwards timeInfo, the type strings and groupId unchanged to VodTaskLoader.fetchTitleNames.
     * Each GatherName emitted replaces the current groupData value.
     */
    public void loadGatherNames(TimeInfo timeInfo, String[] collectionStringType, int groupId) {
        BaseObserver groupObser = new BaseObserver<GatherName>() {
            @Override
            public void handleError(NetworkResponse.ResponseError error) {
                // For example, error code 404 with message "Not Found" is posted as "404:Not
                // Found".
                infoData.postValue(error.code + ":" + error.message);
            }

            @Override
            public void onNext(GatherName gatherName) {
                Logger.debug("运行几次111111");
                groupData.postValue(gatherName);
            }

        };
        VodTaskLoader.fetchTitleNames(timeInfo, collectionStringType, groupId, groupObser);
    }

    /**
     * Forwards all five arguments, in order, to VodTaskLoader.fetchImageList. Each RecMovie
     * emitted replaces the current movieData value.
     */
    public void loadRecMovies(TimeInfo timeInfo, String movieName, int isVip, int compId, int IsCn) {
        BaseObserver movieObser = new BaseObserver<RecMovie>() {
            @Override
            public void handleError(NetworkResponse.ResponseError error) {
                // Shares infoData with loadGatherNames, so the text alone does not tell which
                // request failed.
                infoData.postValue(error.code + ":" + error.message);
            }

            @Override
            public void onNext(RecMovie recMovie) {
                movieData.postValue(recMovie);
            }

        };
        VodTaskLoader.fetchImageList(timeInfo, movieName, isVip, compId, IsCn, movieObser);
    }

    /**
     * Returns the same public field, so callers can both observe it and set values on it.
     */
    public MutableLiveData<RecMovie> getMovieData() {
        return movieData;
    }

    public MutableLiveData<GatherName> getGroupData() {
        return groupData;
    }
}
