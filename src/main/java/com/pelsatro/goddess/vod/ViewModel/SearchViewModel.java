/*
 * Passes search and filter requests straight to VodTaskLoader and returns its Observable
 * untouched. The caller chooses threads, subscribes and handles results; nothing is cached or
 * stored here. requestTime only defers to BaseViewModel.
 */
package com.pelsatro.goddess.vod.ViewModel;

import android.app.Application;

import app.callback.OnTimeListener;

import com.pelsatro.goddess.publics.viewModel.BaseViewModel;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.vodTask.VodTaskLoader;

import io.reactivex.rxjava3.core.Observable;

import time.TimeInfo;

public class SearchViewModel extends BaseViewModel {

    public SearchViewModel(Application application) {
        super(application);
    }

    /**
     * 获取服务器校时时间
     */
    @Override
    public void requestTime(OnTimeListener listener) {
        super.requestTime(listener);
    }

    /**
     * Every argument is forwarded in the order received; the two compId values stay separate
     * parameters.
     */
    public Observable filterMovies(TimeInfo timeInfo, String[] filtrateCollectionTypeString, FiltrateBean filtrateBean, int compId, int yigouRequestStatue, int compIdDuanju) {
        return VodTaskLoader.requestFilteredMovies(timeInfo, filtrateCollectionTypeString, filtrateBean, compId, yigouRequestStatue, compIdDuanju);
    }

    /**
     * movieName, yigouRequestStatue and compId reach requestSearch in the same order as they are
     * taken here.
     */
    public Observable searchByKeyword(TimeInfo timeInfo, String[] movieCollectionStringType, String movieName, int yigouRequestStatue, int compId, int compIdDuanju) {
        return VodTaskLoader.requestSearch(timeInfo, movieCollectionStringType, movieName, yigouRequestStatue, compId, compIdDuanju);
    }
}
