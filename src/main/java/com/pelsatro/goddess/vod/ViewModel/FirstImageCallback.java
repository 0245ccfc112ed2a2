/*
 * Handles the reply to a group's first-page image request made by loadFirstTitleImages. It clears
 * the title's loading flag, stores the movie list in the group's SectionCache and in the matching
 * FilterState, then sets uiRefreshLiveData. Empty or missing replies store an empty list and only
 * post a refresh. For group 0 the list is first edited in place to add a history movie and a
 * "more" entry, and the first successful write moves loadOtherLiveData from 1 to 2.
 */
package com.pelsatro.goddess.vod.ViewModel;

import cache.SectionCache;
import app.history.row.FilterState;
import log.Logger;
import app.res.StringRes;

import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;

import java.util.ArrayList;
import java.util.List;

public class FirstImageCallback extends BaseObserver {

    final private BaseHomeViewModel viewModel;

    /**
     * groupIndex is the dataCache key; titleId is the title whose flag and movies this callback
     * updates.
     */
    final private int groupIndex;
    final private int titleId;
    public FirstImageCallback(BaseHomeViewModel viewModel, int index, int cid) {
        this.viewModel = viewModel;
        this.groupIndex = index;
        this.titleId = cid;
    }

    @Override
    public void handleError(NetworkResponse.ResponseError error) {
        // Clearing the flag lets the title be requested again; the error text goes to the toast.
        SectionCache cacheVm = viewModel.dataCache.get(groupIndex);
        if (cacheVm != null) {
            cacheVm.loadingMap.put(titleId, false);
        }
        viewModel.toastLiveData.postValue(error.code + ":" + error.message);
    }

    @Override
    public void onNext(Object o) {
        handleMovies((RecMovie) o);
    }

    public void handleMovies(RecMovie response) {
        Logger.info("执行一组");
        SectionCache cacheVm = viewModel.dataCache.get(groupIndex);
        if (cacheVm != null) {
            // Cleared before any branch, so every outcome below leaves the title requestable.
            cacheVm.loadingMap.put(titleId, false);
        }
        // Empty replies store an empty list and leave the section's previous dataList untouched.
        if (response == null || response.getMovies() == null) {
            if (cacheVm != null) {
                cacheVm.movieMap.put(titleId, new ArrayList<>());
            }
            // 即使没有数据，也通知主线程刷新 UI，确保对应位置被更新也刷新
            viewModel.uiRefreshLiveData.postValue(true);
            return;
        }
        List<Movie> movieList = response.getMovies().getMovieList();
        if (movieList == null) {
            if (cacheVm != null) {
                cacheVm.movieMap.put(titleId, new ArrayList<>());
            }
            // 即使返回列表为空，也触发刷新以保证 UI 保持一致
            viewModel.uiRefreshLiveData.postValue(true);
            return;
        }

        // 如果是第一组，则加入历史纪录
        if(groupIndex == 0){
            // Example for group 0 with a history entry: 10 movies → index 2 replaced (still 10),
            // then "more" inserted at index 6 (11); 2 movies → history appended (3), then "more"
            // at index 3 (4). Without history only "more" is added.
            History history = viewModel.history;
            if(history != null ){
                Movie historyMovie = new Movie();
                historyMovie.setId(history.getFiguer());
                historyMovie.setName(history.getMovieName());
                historyMovie.setPicPath(history.getMovie().getPicPath());
                historyMovie.setItemHistory(history);
                if(movieList.size() > 2){
                    movieList.set(2, historyMovie); // 替换第三项为历史纪录
                }else{
                    movieList.add(historyMovie); // 如果不足三项，则直接添加
                }
            }
            // 如果还是第一组，则添加一个更多分类
            Movie movieMore = new Movie();
            movieMore.setName(viewModel.getApplication().getString(StringRes.stringMore));
            // min(6, size) puts "more" at the end of short lists instead of at an index past the
            // end.
            movieList.add(Math.min(6, movieList.size()), movieMore);
        }

        if (cacheVm != null) {
            cacheVm.movieMap.put(titleId, movieList);

            // 尝试根据缓存的索引直接更新 sections 中对应的项
            Integer mappedIndex = cacheVm.indexMap.get(titleId);
            // 如果 indexMap 里没有记录，尝试在 sections 中查找
            if (mappedIndex == null) {
                // Fallback when indexMap lacks the id: the first section with this title id wins
                // and is remembered.
                for (int si = 0; si < cacheVm.sections.size(); si++) {
                    FilterState s = cacheVm.sections.get(si);
                    if (s != null && s.getSelectedTitle() != null && s.getSelectedTitle().getId() == titleId) {
                        mappedIndex = si;
                        // 补充到索引表（方便以后使用）
                        cacheVm.indexMap.put(titleId, si);
                        break;
                    }
                }
            }

            // A missing or out-of-range index leaves the sections as they are, but movieMap above
            // already holds the list.
            if (mappedIndex != null && mappedIndex >= 0 && mappedIndex < cacheVm.sections.size()) {
                FilterState f = cacheVm.sections.get(mappedIndex);
                if (f != null) {
                    f.setDataList(movieList);
                    cacheVm.sections.set(mappedIndex, f);
                }
            } else {
                Logger.info("loadFirstImage: 无法定位 sectionIndex for cid=" + titleId);
            }

            // Puts the same cache instance back under groupIndex.
            viewModel.dataCache.put(groupIndex, cacheVm);

            Logger.info("loadFirstImage onNext: idx=" + groupIndex + " cid=" + titleId + " mappedIndex=" + mappedIndex + " movieList.size=" + movieList.size());
            // setValue, unlike postValue on the empty paths, notifies observers synchronously and
            // needs the main thread.
            viewModel.uiRefreshLiveData.setValue(true);
            Logger.info("loadFirstImage onNext: mObservableLoadOther.getValue()=" + viewModel.loadOtherLiveData.getValue());
            // One-way switch from 1 to 2; later replies see 2 and leave it unchanged.
            if (  viewModel.loadOtherLiveData.getValue() != null && viewModel.loadOtherLiveData.getValue() ==1) {
                viewModel.loadOtherLiveData.setValue(2);
            }
        } else {
            Logger.info("loadFirstImage onNext: cache 为 null idx=" + groupIndex );

        }

    }

}
