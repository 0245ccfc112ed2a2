/*
 * Handles replies for lazily loaded titles from loadNextTitleImages without notifying the UI. It
 * clears the title's loading flag and stores the movie list in movieMap and in the section found
 * through indexMap or a search by title id. Errors only clear the flag, and empty replies store an
 * empty list. No LiveData is touched, so the data appears when something later reads dataCache,
 * such as the cached path of startLoadData.
 */
package com.pelsatro.goddess.vod.ViewModel;

import cache.SectionCache;
import app.history.row.FilterState;
import log.Logger;

import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;

import java.util.ArrayList;
import java.util.List;

public class SimpleImageCallback extends BaseObserver {
    final private BaseHomeViewModel viewModel;
    final private int groupIndex;
    final private int titleId;
    public SimpleImageCallback(BaseHomeViewModel viewModel, int index, int cid) {
        this.viewModel = viewModel;
        this.groupIndex = index;
        this.titleId = cid;
    }

    @Override
    public void handleError(NetworkResponse.ResponseError error) {
        // Errors are silent: there is no toast, and only the flag is reset so the title can be
        // requested again.
        SectionCache cacheVm = viewModel.dataCache.get(groupIndex);
        if (cacheVm != null) {
            cacheVm.loadingMap.put(titleId, false);
        }
    }

    @Override
    public void onNext(Object o) {
        handleMovies((RecMovie) o);
    }

    public void handleMovies(RecMovie response) {
        Logger.info("执行一组");
        SectionCache cacheVm = viewModel.dataCache.get(groupIndex);
        if (cacheVm != null) {
            cacheVm.loadingMap.put(titleId, false);
        }
        // Empty reply: an empty list is stored and the method stops, leaving the section's
        // dataList as it was.
        if (response == null || response.getMovies() == null) {
            if (cacheVm != null) {
                cacheVm.movieMap.put(titleId, new ArrayList<>());
            }
            return;
        }
        List<Movie> movieList = response.getMovies().getMovieList();
        if (movieList == null) {
            if (cacheVm != null) {
                cacheVm.movieMap.put(titleId, new ArrayList<>());
            }
            return;
        }

        if (cacheVm != null) {
            cacheVm.movieMap.put(titleId, movieList);

            // 尝试根据缓存的索引直接更新 sections 中对应的项
            Integer mappedIndex = cacheVm.indexMap.get(titleId);
            // 如果 indexMap 里没有记录，尝试在 sections 中查找
            if (mappedIndex == null) {
                // Fallback search by title id; the result is remembered in indexMap for later
                // replies.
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

            // Only an in-range index is written; otherwise the list lives only in movieMap.
            if (mappedIndex != null && mappedIndex >= 0 && mappedIndex < cacheVm.sections.size()) {
                FilterState f = cacheVm.sections.get(mappedIndex);
                if (f != null) {
                    f.setDataList(movieList);
                    cacheVm.sections.set(mappedIndex, f);
                }
            } else {
                Logger.info("loadFirstImage: 无法定位 sectionIndex for cid=" + titleId);
            }

            // Puts the same cache instance back under groupIndex; nothing is posted.
            viewModel.dataCache.put(groupIndex, cacheVm);

            Logger.info("loadFirstImage onNext: idx=" + groupIndex + " cid=" + titleId + " mappedIndex=" + mappedIndex + " movieList.size=" + movieList.size());

        } else {
            Logger.info("loadFirstImage onNext: cache 为 null idx=" + groupIndex );

        }

    }

}
