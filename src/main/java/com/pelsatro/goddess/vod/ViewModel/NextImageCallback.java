/*
 * Handles one queued section page for loadQueuedTasks and reports the outcome through the RxJava
 * emitter. It clears the title's loading flag, then writes the movie list into the section at the
 * passed index if that section holds the same title id. Otherwise it writes into the first section
 * with that id found by a search, and in both cases sets pairLiveData to (groupIndex, index). When
 * no section matches, the list only goes into movieMap and uiRefreshLiveData is set. Errors and
 * empty replies emit false, everything else emits true, and each path completes the emitter so the
 * queue can move on.
 */
package com.pelsatro.goddess.vod.ViewModel;

import android.util.Pair;

import cache.SectionCache;
import app.history.row.FilterState;
import log.Logger;

import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class NextImageCallback extends BaseObserver {
    final private BaseHomeViewModel viewModel;
    final private int groupIndex;
    final private int titleId;
    final private ObservableEmitter emitter;
    /**
     * The position the caller expects for this title; it is used only if the section there holds
     * titleId.
     */
    final private int sectionIndex;
    public NextImageCallback(BaseHomeViewModel viewModel, int index, int cid, ObservableEmitter emitter, int sectionIndex) {
        this.viewModel = viewModel;
        this.groupIndex = index;
        this.titleId = cid;
        this.emitter = emitter;
        this.sectionIndex = sectionIndex;
    }

    @Override
    public void handleError(NetworkResponse.ResponseError error) {
        SectionCache cacheVm = viewModel.dataCache.get(groupIndex);
        if (cacheVm != null) {
            cacheVm.loadingMap.put(titleId, false);
        }
        viewModel.toastLiveData.postValue(error.code + ":" + error.message);
        // A disposed emitter is skipped; otherwise false plus completion lets concatMap start the
        // next page.
        if (!emitter.isDisposed()) {
            emitter.onNext(Boolean.FALSE);
            emitter.onComplete();
        }
    }

    @Override
    public void onNext(Object o) {
        handleMovies((RecMovie) o);
    }

    public void handleMovies(RecMovie response) {
        Logger.info("获取图片列表成功");
        SectionCache cacheVm = viewModel.dataCache.get(groupIndex);
        if (cacheVm != null) {
            cacheVm.loadingMap.put(titleId, false);
        }
        // No data: movieMap gets an empty list, the section keeps its old dataList, and the
        // emitter gets false.
        if (response == null || response.getMovies() == null) {
            if (cacheVm != null) {
                cacheVm.movieMap.put(titleId, new ArrayList<>());
            }
            // 即使没有数据，也通知主线程刷新 UI，确保对应位置被更新也刷新
            viewModel.uiRefreshLiveData.postValue(true);
            if (!emitter.isDisposed()) {
                emitter.onNext(Boolean.FALSE);
                emitter.onComplete();
            }
            return;
        }
        List<Movie> movieList = response.getMovies().getMovieList();
        if (movieList == null) {
            if (cacheVm != null) {
                cacheVm.movieMap.put(titleId, new ArrayList<>());
            }
            // 即使返回列表为空，也触发刷新以保证 UI 保持一致
            viewModel.uiRefreshLiveData.postValue(true);
            if (!emitter.isDisposed()) {
                emitter.onNext(Boolean.FALSE);
                emitter.onComplete();
            }
            return;
        }

        boolean wrote = false;

        // 优先尝试使用传入的 sectionIndex（在 subscribe 时从 taskList 取出的 index）
        if (cacheVm != null && cacheVm.sections != null) {
            // Example with sections A(0), header(1), B(2): passing 2 for B's id writes directly;
            // passing 1 hits the header, whose title is null, so the search below finds B at 2.
            if (sectionIndex >= 0 && sectionIndex < cacheVm.sections.size()) {
                FilterState target = cacheVm.sections.get(sectionIndex);
                if (target != null && target.getSelectedTitle() != null && target.getSelectedTitle().getId() == titleId) {
                    target.setDataList(movieList);
                    cacheVm.sections.set(sectionIndex, target);
                    cacheVm.movieMap.put(titleId, movieList);
                    viewModel.dataCache.put(groupIndex, cacheVm);
                    wrote = true;
                    Logger.info("loadNextImage: 写入 sectionIndex=" + sectionIndex + " cid=" + titleId + " size=" + movieList.size());
                    // pairLiveData pairs the group key with the section just filled; setValue
                    // needs the main thread.
                    viewModel.pairLiveData.setValue(new Pair<>(groupIndex, sectionIndex));
                    if (!emitter.isDisposed()) {
                        emitter.onNext(Boolean.TRUE);
                        emitter.onComplete();
                    }
                    return;
                } else {
                    Logger.info("loadNextImage: target titleId mismatch at passed index. passed cid=" + titleId + " targetTitle=" + (target != null && target.getSelectedTitle() != null ? target.getSelectedTitle().getId() : "null"));
                }
            } else {
                Logger.info("loadNextImage: passed sectionIndex out of range: " + sectionIndex + " size=" + cacheVm.sections.size());
            }
        }

        // 如果之前未写入，则在 cacheVm.sections 中按 titleId 查找并写入（回退逻辑）
        Integer foundIndex = null;
        if (!wrote && cacheVm != null && cacheVm.sections != null) {
            // Linear fallback that stops at the first section carrying titleId.
            for (int i = 0; i < cacheVm.sections.size(); i++) {
                FilterState s = cacheVm.sections.get(i);
                if (s != null && s.getSelectedTitle() != null && s.getSelectedTitle().getId() == titleId) {
                    foundIndex = i;
                    s.setDataList(movieList);
                    cacheVm.sections.set(i, s);
                    cacheVm.movieMap.put(titleId, movieList);
                    viewModel.dataCache.put(groupIndex, cacheVm);
                    wrote = true;
                    // 主动发送配对刷新给 UI
                    viewModel.pairLiveData.setValue(new Pair<>(groupIndex, foundIndex));
                    Logger.info("loadNextImage: fallback write at index " + i + " for cid=" + titleId);
                    break;
                }
            }
        }

        // Nothing matched, or there is no cache: the list is kept in movieMap when a cache exists,
        // and a general refresh is set.
        if (!wrote) {
            // 都没找到位置，回退到通用刷新机制并缓存电影数据
            if (cacheVm != null) {
                cacheVm.movieMap.put(titleId, movieList);
                viewModel.dataCache.put(groupIndex, cacheVm);
            }
            viewModel.uiRefreshLiveData.setValue(true);
            Logger.info("loadNextImage: fallback to uiRefreshLiveData for cid=" + titleId);
        }

        // true here means data arrived, even when it could not be placed in any section.
        if (!emitter.isDisposed()) {
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        }
    }

}
