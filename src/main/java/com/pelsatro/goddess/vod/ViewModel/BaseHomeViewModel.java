/*
 * Drives the home screen's video-on-demand data. loadVodGroups fetches the group list into
 * movieGroupLiveData and starts group 0. Each group's title names become a SectionCache, stored in
 * dataCache under the group index, and each title's first image page is fetched into that cache by
 * one of three callback classes. Every request first obtains a TimeInfo through requestTime, and
 * each cache's loadingMap marks a title as in flight so it is not requested twice while a callback
 * is pending. Results reach the UI through movieGroupLiveData, uiRefreshLiveData, pairLiveData for
 * a single (group, section) update, and toastLiveData for error text; startLoadData and
 * setCategory do nothing until the group list is set.
 */
package com.pelsatro.goddess.vod.ViewModel;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import cache.SectionCache;
import app.callback.OnTimeListener;
import app.data.HistoryStore;
import app.history.row.FilterState;
import log.Logger;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.StringRes;
import time.TimeInfo;

import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.liveTask.ChannelRepository;
import com.pelsatro.goddess.live.liveTask.LiveApi;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.viewModel.BaseViewModel;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.vodTask.VodTaskLoader;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseHomeViewModel extends BaseViewModel {
    /**
     * Receives "code:message" text from failed group, title, first-page and queued image requests;
     * live channels, lazy image loads and history loads post nothing here.
     */
    public MutableLiveData<String> toastLiveData = new MutableLiveData<>();
    // 左侧标签组的内容 头部
    public MutableLiveData<List<VodMovieGroup>> movieGroupLiveData = new MutableLiveData<>();
    /**
     * Set only by NextImageCallback, with the group key and the position of the section it just
     * filled.
     */
    public MutableLiveData<Pair<Integer, Integer>> pairLiveData = new MutableLiveData<>();
    /**
     * Starts at 1; FirstImageCallback switches it to 2 after its first successful write into a
     * cached group, and no code here switches it back.
     */
    public MutableLiveData<Integer> loadOtherLiveData = new MutableLiveData<>(1);

    /**
     * Last entry of the stored history list, set asynchronously by loadHistory; FirstImageCallback
     * reads it for group 0 and adds no history movie while it is null.
     */
    protected History history = null;
    // 缓存（ConcurrentHashMap）
    public Map<Integer, SectionCache> dataCache = new ConcurrentHashMap<>();
    // 电影标签头和内容尾加载完后就刷新ui
    public MutableLiveData<Boolean> uiRefreshLiveData = new MutableLiveData<>();
    /**
     * Singleton repository, used only by loadLiveChannels to build and refresh channel groups.
     */
    private ChannelRepository liveTaskManager = ChannelRepository.getInstance();

    public BaseHomeViewModel(Application application) {
        super(application);
    }

    /**
     * Fetches live channel groups, stores the resolved channel list under "live_pk" in the
     * application cache and signals uiRefreshLiveData. Errors are only logged.
     */
    public void loadLiveChannels(TimeInfo timeInfo, int lastGroup) {
        LiveApi.getGroups(timeInfo, lastGroup).subscribe(new BaseObserver(){
            @Override
            public void onNext(Object o) {
                handleGroup((ConchGroup) o);
            }

            @Override
            public void handleError(NetworkResponse.ResponseError error) {
                Logger.error("onError:" + error);
            }

            public void handleGroup(ConchGroup group) {
                Logger.info("直播数据过了这关就稳了");
                List channels = liveTaskManager.loadGroupChannels(false, group);
                TVApplication.liveCache.put("live_pk", channels);
                // refill the cache loadGroupChannels emptied: voice search looks channel names up there
                liveTaskManager.refreshGroup(timeInfo, lastGroup);
                // Posted only after the cache write and the refresh call, so observers reading
                // "live_pk" find the new list.
                uiRefreshLiveData.postValue(true);
            }
        });
    }

    /**
     * Fire-and-forget: loadVodGroups calls this before fetching groups, but nothing waits for it,
     * so history may still be null when the group-0 image callback runs.
     */
    public final void loadHistory(){
        HistoryStore.getInstance(TVApplication.getAppContext()).getHistoryListObservable().subscribe(new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleHistory((List<History>) o);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            public void handleHistory(List<History> historyList) {
                if(historyList != null && !historyList.isEmpty()){
                    // Keeps only the final element; which entry that is depends on the order
                    // HistoryStore returns.
                    history = historyList.get(historyList.size() - 1);
                    Logger.info("历史记录histories:" + history.getMovieName());
                }
            }
            // Errors leave history unchanged (null on first load), in which case
            // FirstImageCallback adds no history movie.
            @Override
            public void handleError(NetworkResponse.ResponseError error) {

            }
        });

    }

    /**
     * Builds the full section list for one group and starts loading its first title's images.
     * pageSize is the dataCache key and is also stored in every FilterState; the callers here pass
     * the group index for it. This reads movieGroupLiveData, so the group list must already be
     * set.
     */
    public void loadTitles(TimeInfo timeInfo, int pageSize, VodMovieGroup selectedGroup, int sourceType) {
        Logger.info("获取标题:" );
        VodTaskLoader.fetchTitleNames(timeInfo,selectedGroup.getStrings(),sourceType, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleTitles((GatherName) o);
            }

            @Override
            public void handleError(NetworkResponse.ResponseError error) {
                // Title fetch errors surface only as a toast; no cache entry is created for the
                // group.
                toastLiveData.postValue(error.code + ":" + error.message);
            }

            public void handleTitles(GatherName gatherName){
                List<GatherName.TitleName> titleNameList = gatherName.getTitleNmaeList();
                Logger.info("titleNameList:");
                if(titleNameList != null && !titleNameList.isEmpty()){
                    // Reverses in place; the same reversed list is shared as every state's
                    // filterList and as cache.titleNames, and every position below refers to this
                    // order.
                    Collections.reverse(titleNameList);
                    List<FilterState> headerList = new ArrayList<>();
                    Logger.info("titleNameList:" + titleNameList.size());
                    for (int i = 0; i < titleNameList.size(); i++) {
                        FilterState state = new FilterState();
                        state.setPageIndex(i);
                        state.setKeyword(titleNameList.get(i).getName());
                        state.setSelectedTitle(titleNameList.get(i));
                        state.setFilterList(titleNameList);
                        state.setPageSize(pageSize);
                        state.setSelectedGroup(selectedGroup);
                        headerList.add(state);
                    }
                    FilterState headerState = new FilterState();
                    // The header gets the fixed pageIndex 100 instead of a list position and has
                    // no selected title, so both image loaders return early for it (cid stays -1,
                    // or just(false)).
                    headerState.setPageIndex(100);
                    headerState.setKeyword(null);
                    headerState.setSelectedTitle(null);
                    headerState.setFilterList(titleNameList);
                    // The sub-list holds every group except index 0; with a single group it is
                    // empty.
                    List<VodMovieGroup> groups = movieGroupLiveData.getValue();
                    List<VodMovieGroup> groups1 = new ArrayList<>();
                    for(int i = 1; groups.size() > i; i ++){
                        groups1.add(groups.get(i));
                    }
                    headerState.setSubList( groups1);
                    headerState.setPageSize(pageSize);
                    headerState.setSelectedGroup(selectedGroup);
                    // Inserting at 1 puts the header after the first title. For titles A, B and C
                    // the sections become A(0), header(1), B(2), C(3).
                    headerList.add(1, headerState);


                    SectionCache cache = new SectionCache();
                    cache.sections = headerList;
                    cache.titleNames = titleNameList;
                    cache.group = selectedGroup;

                    for (int i = 0; i < titleNameList.size(); i++) {
                        int cid = titleNameList.get(i).getId();
                        cache.movieMap.put(cid, new ArrayList<>());
                        cache.loadingMap.put(cid, false);
                        // 记录 cid 在 sections 中的初始 index（0 给头索引）
                        int initialIndex = (i == 0) ? 0 : (i + 1);
                        // This matches the insertion above: for A, B and C the map becomes A→0,
                        // B→2, C→3, which the callbacks try before falling back to a search.
                        cache.indexMap.put(cid, initialIndex);
                    }
                    // Replaces any earlier cache for this key, dropping its movie lists and
                    // loading flags.
                    dataCache.put(pageSize, cache);

                    // 第一次加载，加载第一个分类的第一页图片数据
                    if(!headerList.isEmpty()){
                        // headerList.get(0) is the first title's state, not the header;
                        // FirstImageCallback handles its reply and refreshes the UI.
                        loadFirstTitleImages(pageSize, headerList.get(0));
                    }
                }
            }
        });

    }

    /**
     * Lazy variant used by setCategory. It builds the same cache layout, but titles keep the
     * server order, the header has no sub-list, and the first title goes through
     * SimpleImageCallback, which updates dataCache without touching any LiveData.
     */
    public void loadTitlesLazy(TimeInfo timeInfo, int pageSize, VodMovieGroup selectedGroup, int sourceType) {
        VodTaskLoader.fetchTitleNames(timeInfo,selectedGroup.getStrings(),sourceType, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleTitles((GatherName) o);
            }

            @Override
            public void handleError(NetworkResponse.ResponseError error) {
                toastLiveData.postValue(error.code + ":" + error.message);
            }

            public void handleTitles(GatherName gatherName){
                List<GatherName.TitleName> titleNameList = gatherName.getTitleNmaeList();
                Logger.info("titleNameList:");
                if(titleNameList != null && !titleNameList.isEmpty()){
                    List<FilterState> headerList = new ArrayList<>();
                    Logger.info("titleNameList:" + titleNameList.size());
                    for (int i = 0; i < titleNameList.size(); i++) {
                        FilterState state = new FilterState();
                        state.setPageIndex(i);
                        state.setKeyword(titleNameList.get(i).getName());
                        state.setSelectedTitle(titleNameList.get(i));
                        state.setFilterList(titleNameList);
                        state.setPageSize(pageSize);
                        state.setSelectedGroup(selectedGroup);
                        headerList.add(state);
                    }

                    // 增加头部
                    FilterState headerState = new FilterState();
                    headerState.setPageIndex(100);
                    headerState.setKeyword(null);
                    headerState.setSelectedTitle(null);
                    headerState.setFilterList(titleNameList);
                    headerState.setPageSize(pageSize);
                    headerState.setSelectedGroup(selectedGroup);
                    headerList.add(1, headerState);


                    SectionCache cache = new SectionCache();
                    cache.sections = headerList;
                    cache.titleNames = titleNameList;
                    cache.group = selectedGroup;

                    for (int i = 0; i < titleNameList.size(); i++) {
                        int cid = titleNameList.get(i).getId();
                        cache.movieMap.put(cid, new ArrayList<>());
                        cache.loadingMap.put(cid, false);
                        // 记录 cid 在 sections 中的初始 index（0 给头索引）
                        int initialIndex = (i == 0) ? 0 : (i + 1);
                        cache.indexMap.put(cid, initialIndex);
                    }
                    dataCache.put(pageSize, cache);

                    // 第一次加载，加载第一个分类的第一页图片数据
                    if(!headerList.isEmpty()){
                        // Loaded silently; the data becomes visible when startLoadData later finds
                        // these sections and sets uiRefreshLiveData.
                        loadNextTitleImages(pageSize,headerList.get(0));
                    }
                }
            }
        });

    }

    /**
     * Turns one queued (sectionIndex, state) pair into a page load on the io scheduler; any error
     * becomes false, so one failure does not end the concatMap queue in loadQueuedTasks.
     */
    public final ObservableSource<Boolean> loadPairPage(int groupIndex, Pair<Integer, FilterState> pair) {
        return loadImagesObservable(groupIndex, pair.first, pair.second)
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(throwable -> {
                    return Observable.just(false);
                });
    }

    /**
     * Returns true as soon as the title request has been started, not when it finishes.
     */
    public final Boolean loadGroupPage(TimeInfo timeInfo,int groupIndex, List<VodMovieGroup> movieGroup) {
        // groupIndex is passed as pageSize, which makes it this group's dataCache key.
        loadTitlesLazy(timeInfo,groupIndex, movieGroup.get(groupIndex), TVApplication.getSourceType());
        return true;
    }

    /**
     * Adds a deferred task: fromCallable runs loadGroupPage only when the merged observable
     * subscribes to it.
     */
    public final void addGroupLoadTask(int groupIndex, List<VodMovieGroup> movieGroup,  List<Observable<Boolean>> obList, TimeInfo timeInfo) {
        obList.add(Observable.fromCallable(() -> loadGroupPage(timeInfo, groupIndex, movieGroup))
                .subscribeOn(Schedulers.io()));
    }

    public final void loadFirstPage(FilterState state, int groupIndex, int titleId, TimeInfo timeInfo) {
        // The title id is sent as its decimal string with the fixed arguments 1 and 10; the three
        // page loaders differ only in the callback that handles the reply.
        VodTaskLoader.fetchImageList(timeInfo,state.getSelectedTitle().getId()+"", TVApplication.getSourceType(), 1, 10,new FirstImageCallback(this,groupIndex,titleId));
    }

    /**
     * Same request as loadFirstPage, but the reply is stored without any UI notification.
     */
    public final void loadNextPage(FilterState state, int groupIndex, int titleId, TimeInfo timeInfo) {
        VodTaskLoader.fetchImageList(timeInfo,state.getSelectedTitle().getId()+"", TVApplication.getSourceType(), 1, 10,new SimpleImageCallback(this,groupIndex,titleId));
    }

    // 直接尝试按 titleId 在 sections 中查找目标位置并写入数据后发出 pairLiveData，失败时回退到 uiRefreshLiveData 并入缓存
    public final void loadPageWithEmitter(FilterState state, int groupIndex, int titleId, ObservableEmitter emitter, int passedIndex, TimeInfo timeInfo) {
        // NextImageCallback receives the emitter and passedIndex and completes the emitter on
        // every path it handles.
        VodTaskLoader.fetchImageList(timeInfo,state.getSelectedTitle().getId()+"", TVApplication.getSourceType(), 1, 10,new NextImageCallback(this,groupIndex,titleId,emitter,passedIndex));
    }

    public final void loadPageForEmitter(FilterState state, int groupIndex, int titleId, int passedIndex, ObservableEmitter emitter) {
        // This runs inside Observable.create, so the timestamp and the request start only when the
        // observable is subscribed.
        requestTime(timeInfo -> {
            loadPageWithEmitter(state, groupIndex, titleId, emitter, passedIndex, timeInfo);
        });
    }

    public final void loadGroupTitles(int groupIndex, List<VodMovieGroup> movieGroup, TimeInfo timeInfo) {
        // groupIndex is also passed as pageSize, making it the dataCache key.
        loadTitles(timeInfo,groupIndex, movieGroup.get(groupIndex), TVApplication.getSourceType());
    }

    // ================== ViewModel 方法 ==================

    public void loadVodGroups(TimeInfo timeInfo, int sourceType, boolean isAdd, boolean isHistory, Context context) {
        // 获取分组
        loadHistory();
        // History and groups load independently; neither waits for the other.
        VodTaskLoader.fetchVodGroups(timeInfo,sourceType, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleVodGroup((VodGroup) o);
            }

            @Override
            public void handleError(NetworkResponse.ResponseError error) {
                toastLiveData.postValue(error.code + ":" + error.message);
            }

            public void handleVodGroup(VodGroup vodGroup){
                Logger.error("------------vodGroup-----------" + vodGroup);
                List<VodMovieGroup> vodMovieGroupList = vodGroup.getVodMovieGroupList();
                // add(1, …) needs at least one group from the server; the "all" entry is placed
                // directly after the first group.
                if(isAdd){
                    VodMovieGroup allMovieGoup = new VodMovieGroup();
                    allMovieGoup.setColorId(DimenIds.dimenItemZ);
                    allMovieGoup.setDrawableId(DrawableIds.drawableItemC0);
                    allMovieGoup.setGroupName(context.getString(StringRes.stringAll));
                    allMovieGoup.setGroupNcn(context.getString(StringRes.stringAll));
                    allMovieGoup.setGroupNtw(context.getString(StringRes.stringAll));
                    allMovieGoup.setGroupNen(context.getString(StringRes.stringAll));
                    allMovieGoup.setType("-11");
                    vodMovieGroupList.add(1,allMovieGoup);
                }
                // Index 2 follows the "all" entry when isAdd is set. With fewer than two entries
                // the history entry goes at the end.
                if(isHistory){
                    VodMovieGroup historyMovieGroup = new VodMovieGroup();
                    historyMovieGroup.setColorId(DimenIds.dimenItemUpperB);
                    historyMovieGroup.setDrawableId(DrawableIds.drawableItemUpperZ);
                    historyMovieGroup.setGroupName(context.getString(StringRes.stringExtra));
                    historyMovieGroup.setGroupNcn(context.getString(StringRes.stringExtra));
                    historyMovieGroup.setGroupNtw(context.getString(StringRes.stringExtra));
                    historyMovieGroup.setGroupNen(context.getString(StringRes.stringExtra));
                    historyMovieGroup.setType("-12");
                    vodMovieGroupList.add(Math.min(2, vodMovieGroupList.size()),historyMovieGroup);
                }
                // setValue makes the list readable at once, which startLoadData(0) depends on in
                // the next line.
                movieGroupLiveData.setValue(vodMovieGroupList);
                // Group 0 is shown right away, from cache if its sections already exist.
                startLoadData(0);
                // 预加载电视直播
                preloadLive();
            }
        });
    }

    /**
     * 预加载电视直播
     */
    public void preloadLive() {
        Logger.info("预加载直播");
        // Channels are fetched for the last remembered group index once a timestamp is available.
        requestTime(new OnTimeListener() {
            @Override
            public void onTime(TimeInfo timeInfo) {
                loadLiveChannels(timeInfo,TVApplication.getLastGroupIndex());
            }
        });
    }

    /**
     * Queues lazy loading for every group from index 3 on; lower indices are not queued here.
     */
    public void setCategory() {
        Logger.info("setCategory currentIndex:");
        if(movieGroupLiveData.getValue() != null){
            List<VodMovieGroup> movieGroup = movieGroupLiveData.getValue();
            Logger.info("setCategory movieGroup.size" + movieGroup.size());
            List<Observable<Boolean>> obList = new ArrayList<>();
            for (int i = 3; i < movieGroup.size(); i++) {
                int finalI = i;
                // Each timestamp callback appends one deferred task to obList; merge iterates
                // obList when it is subscribed just below.
                requestTime(timeInfo -> {
                    addGroupLoadTask(finalI, movieGroup, obList, timeInfo);
                });
            }
            // 使用 merge 并发执行所有获取 subtitles 的任务
            Observable.merge(obList, 5)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            aBoolean -> {
                                Logger.info("并发加载任务执行中");
                            },
                            throwable -> {
                                Logger.info("并发加载出现错误: " + throwable.getMessage());
                            }
                    );
        }
    }

    /**
     * Starts the first-page request for one title through FirstImageCallback, skipping the header
     * and titles already in flight.
     */
    public void loadFirstTitleImages(int currentIndex, FilterState state) {
        int cid = -1;
        if (state.getSelectedTitle() != null) {
            cid = state.getSelectedTitle().getId();
        }
        // -1 marks a state without a selected title, such as the header.
        if (cid == -1){
            return;
        }
        Logger.info("分类第一个titleName：" + state.getKeyword());
        // 检查缓存并标记 loading 状态
        SectionCache cacheVm = dataCache.get(currentIndex);
        // Without a cache entry for this group there is no flag to check, so the request goes out
        // unguarded.
        if (cacheVm != null) {
            Boolean loading = cacheVm.loadingMap.get(cid);
            if (Boolean.TRUE.equals(loading)) {
                return;
            }
            // Set before the asynchronous request; the callback clears it on success and on
            // handled errors, which allows a later retry.
            cacheVm.loadingMap.put(cid, true);
        }
        // 这里需要请求网络接口，需要时间戳，添加时间戳同步机制
        final int cidFinal = cid;
        requestTime(timeInfo -> {
            loadFirstPage(state, currentIndex, cidFinal, timeInfo);
        });
    }

    /**
     * Same guard as loadFirstTitleImages, but the reply goes to SimpleImageCallback and nothing is
     * posted.
     */
    public void loadNextTitleImages(int currentIndex, FilterState state) {
        int cid = -1;
        if (state.getSelectedTitle() != null) {
            cid = state.getSelectedTitle().getId();
        }
        if (cid == -1){
            return;
        }
        Logger.info("分类第一个titleName：" + state.getKeyword());
        // 检查缓存并标记 loading 状态
        SectionCache cacheVm = dataCache.get(currentIndex);

        if (cacheVm != null) {
            Boolean loading = cacheVm.loadingMap.get(cid);
            if (Boolean.TRUE.equals(loading)) {
                return;
            }
            cacheVm.loadingMap.put(cid, true);
        }
        // 这里需要请求网络接口，需要时间戳，添加时间戳同步机制
        final int cidFinal = cid;
        requestTime(timeInfo -> {
            loadNextPage(state, currentIndex, cidFinal, timeInfo);
        });
    }

    /**
     * Returns a one-value Observable: false at once for a missing title or one already loading,
     * otherwise true or false from NextImageCallback. The loading flag is set when this method is
     * called, before anything subscribes.
     */
    public Observable loadImagesObservable(int currentIndex, int passedIndex, FilterState state) {
        if (state == null || state.getSelectedTitle() == null){
            return Observable.just(false);
        }
        int cid = state.getSelectedTitle().getId();
        // 检查缓存并标记 loading 状态
        SectionCache cacheVm = dataCache.get(currentIndex);
        if (cacheVm != null) {
            Boolean loading = cacheVm.loadingMap.get(cid);
            if (Boolean.TRUE.equals(loading)) {
                return Observable.just(false);
            }
            cacheVm.loadingMap.put(cid, true);
        }
        // 请求成功后再通过 pairLiveData 通知
        // 这里需要请求网络接口，需要时间戳，添加时间戳同步机制
        Logger.info("获取下一个分类图片列表，列表标题titleName：" + state.getKeyword());
        // create defers the timestamp and the request until subscription; loadQueuedTasks
        // subscribes to each one only after the previous one completes.
        return Observable.create(emitter -> loadPageForEmitter(state, currentIndex, cid, passedIndex, emitter));
    }

    /**
     * Drops every group's sections, so the next startLoadData for a group fetches its titles
     * again.
     */
    public void clearCache() {
        Logger.info("清除缓存dataCache");
        dataCache.clear();
    }

    /**
     * Shows one group: it reuses cached sections if present, otherwise it fetches titles through
     * the full loadTitles path.
     */
    public void startLoadData(int index) {
        Logger.info("startLoadData: 第一次获取 for index=" + index);
        // 优先使用已缓存的数据来刷新 UI，避免重复加载
        SectionCache cache = dataCache.get(index);
        // The cached path calls uiRefreshLiveData.setValue synchronously, which LiveData allows
        // only on the main thread.
        if (cache != null && cache.sections != null && !cache.sections.isEmpty()) {
            Logger.info("startLoadData: use cached data for index=" + index);
            uiRefreshLiveData.setValue(true);
            return;
        }

        // If loadVodGroups has not set the list yet and nothing is cached, the call does nothing.
        if(movieGroupLiveData.getValue() != null){
            List<VodMovieGroup> movieGroup = movieGroupLiveData.getValue();
            requestTime(timeInfo -> {
                loadGroupTitles(index, movieGroup, timeInfo);
            });

        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // 清除缓存
        dataCache.clear();
    }

    @Override
    public void requestTime(OnTimeListener onTimeListener) {
        super.requestTime(onTimeListener);
    }

    /**
     * Fetches queued sections of one group strictly in order; each pair holds the expected section
     * index and its FilterState.
     */
    public void loadQueuedTasks(int groupIndex, List<Pair<Integer, FilterState>> taskList) {
        if (taskList != null && !taskList.isEmpty()){
            Logger.info("队列加载任务长度taskList:" + taskList.size());
            // concatMap subscribes to the next page only after the previous one completes, and
            // loadPairPage turns errors into false, so a failed page does not stop the rest.
            Observable.fromIterable(taskList)
                    .concatMap(pair -> loadPairPage(groupIndex, pair))
                    .observeOn(Schedulers.io())
                    .subscribe(
                            result -> {
                                Logger.info("队列加载任务执行中");
                            },
                            throwable -> {
                                Logger.info("队列加载出现错误: " + throwable.getMessage());
                            },
                            () -> {
                                Logger.info("队列加载全部完成");
                            }
                    );

        }
    }
}
