package com.pelsatro.goddess.vod.ViewModel;

import android.app.Application;

import androidx.lifecycle.v_2;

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
    public v_2 homeData = new v_2<>();
    public v_2 infoData = new v_2<>();
    public v_2<RecMovie> movieData = new v_2<>();
    public v_2<GatherName> groupData = new v_2<>();

    public MainViewModel(Application application) {
        super(application);
    }

    @Override
    public void requestTime(OnTimeListener listener) {
        // Only delegates to BaseViewModel.requestTime.
        super.requestTime(listener);
    }

    /**
     * Each GatherName delivered goes to groupData; errors go to infoData as "code:message", e.g.
     * "404:Not Found".
     */
    public void loadGatherNames(TimeInfo timeInfo, String[] collectionStringType, int groupId) {
        BaseObserver groupObser = new BaseObserver<GatherName>() {
            @Override
            public void handleError(NetworkResponse.ResponseError error) {
                // Both loaders report errors through infoData, so the field alone does not tell
                // which request failed.
                infoData.l(error.code + ":" + error.message);
            }

            @Override
            public void onNext(GatherName gatherName) {
                Logger.debug("运行几次111111");
                groupData.l(gatherName);
            }

        };
        VodTaskLoader.requestGatherNames(timeInfo, collectionStringType, groupId, groupObser);
    }

    /**
     * Same pattern as loadGatherNames: each RecMovie goes to movieData, errors to infoData as
     * "code:message".
     */
    public void loadRecMovies(TimeInfo timeInfo, String movieName, int isVip, int compId, int IsCn) {
        BaseObserver movieObser = new BaseObserver<RecMovie>() {
            @Override
            public void handleError(NetworkResponse.ResponseError error) {
                infoData.l(error.code + ":" + error.message);
            }

            @Override
            public void onNext(RecMovie recMovie) {
                movieData.l(recMovie);
            }

        };
        VodTaskLoader.requestRecMovies(timeInfo, movieName, isVip, compId, IsCn, movieObser);
    }

    /**
     * Returns the field itself, so callers of the getter and of movieData share one instance.
     */
    public v_2<RecMovie> getMovieData() {
        return movieData;
    }

    /**
     * Same instance as the public groupData field.
     */
    public v_2<GatherName> getGroupData() {
        return groupData;
    }
}
