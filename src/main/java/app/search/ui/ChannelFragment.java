/*
 * Shows one channel's list of section rows, picked by channelIdx, from data cached in an
 * activity-scoped CommonViewModel. loadData either shows the cached sections or asks the view
 * model to load them. It then registers LiveData observers, once per view, that redraw every
 * section or just one changed section. Focus changes and idle scrolls record the current row in
 * lastPosition and call loadSectionByParentPos, which queues the section two rows ahead and
 * prefetches the one three rows ahead. Hiding the fragment fetches watch history and passes the
 * newest entry to the adapter.
 */
package app.search.ui;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.HistoryStore;
import app.history.row.CenterSmoothScroller;
import app.history.row.FilterState;
import app.history.row.SectionAdapter;
import app.res.ResourceIds;

import log.Logger;

import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.ViewModel.CommonViewModel;
import com.pelsatro.goddess.vod.model.History;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import databinding.ListLayoutBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import cache.SectionCache;

/*
电影列表
* */
public class ChannelFragment extends LazyFragment<List<FilterState>> {
    public ListLayoutBinding binding;
    public SectionAdapter adapter;
    public CommonViewModel viewModel;
    /**
     * Orientation given to the focus-aware layout manager built in initRecyclerView.
     */
    public final int orientation = RecyclerView.VERTICAL;
    public RecyclerView recyclerView;
    public boolean ready = false;
    public int channelIdx = 0;   // 栏目索引
    /**
     * This guard lets observeViewModel register its observers only once per view,
     * even if loadData runs again.
     */
    public boolean observing = false;
    /**
     * Last parent row passed to loadSectionByParentPos, shared by the focus callback and the
     * scroll listener so the same row is not dispatched twice in a row; -1 means no row yet.
     */
    public int lastPosition = -1;

    private void initRecyclerView(){
        // This plain manager is replaced further down by the focus-aware one; attachRecyclerView
        // only needs the view itself.
        binding.recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getContext()));
        // Registers scrollListener on this view, so binding must already be inflated here.
        attachRecyclerView(binding.recyclerView);
        // 初始化适配器并绑定到当前RecyclerView
        adapter = new SectionAdapter(binding.recyclerView, channelIdx);
        // Starts empty; rows arrive later through showItems or onSectionRefresh.
        adapter.setSections(new ArrayList<>());
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        // 预缓存更多项以减少后续绑定开销
        binding.recyclerView.setItemViewCacheSize(20);
        // set parent focus listener
        adapter.setFocusListener(position -> onParentFocusChanged(position));
        // 设置布局管理器，监听父 RecyclerView 的焦点变化，提前滚动布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), orientation, false) {
            @Override
            public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state,
                                               View child, View focused) {
                // Whenever a row is about to take focus, it is smooth-scrolled with
                // CenterSmoothScroller before the default focus handling runs.
                scrollToPositionSmooth(parent, getPosition(child));
                return super.onRequestChildFocus(parent, state, child, focused);
            }
        };
        binding.recyclerView.setLayoutManager(layoutManager);
        // 监听焦点变化，提前滚动布局
        binding.recyclerView.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));
    }

    /**
     * The index is kept in the arguments under channel_idx so it survives fragment recreation;
     * createView reads it back and leaves 0 when there are no arguments.
     */
    public static ChannelFragment newInstance(int channelIdx) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("channel_idx", channelIdx);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing unless the list uses a LinearLayoutManager; otherwise it starts a
     * CenterSmoothScroller aimed at position, which replaces any smooth scroll already running.
     */
    public static void scrollToPositionSmooth(RecyclerView rv, int position) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            CenterSmoothScroller s = new CenterSmoothScroller(rv.getContext());
            s.setTargetPosition(position);
            lm.startSmoothScroll(s);
        }
    }

    @Override
    public void onShow() {
        // Posted so the jump to the top runs after any pending layout of the list.
        binding.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                binding.recyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ListLayoutBinding.inflate(getLayoutInflater(), container, false);
        // channelIdx must be read before initRecyclerView, because SectionAdapter is built with
        // it.
        if (getArguments() != null) {
            channelIdx = getArguments().getInt("channel_idx");
        }
        Logger.log("栏目切换:"+channelIdx);
        initRecyclerView();
        return binding.getRoot();
    }

    @Override
    public void loadData() {
        Logger.log("电影加载的次数:");
        // Scoped to the activity, so every channel fragment shares one dataCache, and a recreated
        // fragment finds the sections loaded earlier.
        viewModel = new androidx.lifecycle.ViewModelProvider(requireActivity()).get(CommonViewModel.class);

        SectionCache sc = viewModel.dataCache.get(channelIdx);
        // An empty cached list counts as no cache, so the channel is loaded again.
        if(sc == null || sc.sections == null || sc.sections.isEmpty()){
            Logger.log("loadData: 没有缓存数据 for channel " + channelIdx + ", start load");
            viewModel.startLoadData(channelIdx);
        }else{
            Logger.log("loadData: 有缓存数据 for channel " + channelIdx);
            showItems(sc.sections);
        }
        // Observers are registered whether the data came from the cache or from a new load; the
        // observing flag keeps this to once per view.
        observeViewModel();
    }

    @Override
    public void onHide() {
        Logger.log("MovieFragment.refreshHistoryData called");
        HistoryStore store = HistoryStore.getInstance(TVApplication.getAppContext());
        store.getHistoryListObservable().subscribe(new BaseObserver() {
            @Override
            public void handleError(NetworkResponse.ResponseError error) {
                Logger.log("refreshHistoryData: getGHistoryList onError: " + error);
            }

            @Override
            public void onNext(Object obj) {
                handleHistoryList((List<History>) obj);
            }

            public void handleHistoryList(List<History> list) {
                if (list == null || list.isEmpty()) {
                    Logger.log("refreshHistoryData: no histories");
                    return;
                }
                // The last element of the list is taken as the newest history entry.
                History latest = list.get(list.size() - 1);
                Logger.log("refreshHistoryData: latest history = " + (latest == null ? "null" : latest.getMovieName()));

                // 通知 adapter（有视图时切换到主线程执行）
                if (adapter != null) {
                    if (binding == null || binding.recyclerView == null) {
                        // UI 已销毁时直接刷新
                        adapter.updateHistory(latest);
                    } else {
                        binding.recyclerView.post(() -> adapter.updateHistory(latest));
                    }
                }
            }
        });
    }

    /**
     * Writes sc into the shared view-model cache under channel c, where the other fragments and
     * the observers read it.
     */
    public void cacheSection(int c, SectionCache sc){
        viewModel.dataCache.put(c, sc);
    }

    /*
    *  观察viewModel的数据
    */
    public void observeViewModel(){
        // The observers are bound to the view lifecycle and dropped with the view; onDestroyView
        // clears this flag so the next view registers them again.
        if (observing) return;
        observing = true;
         // 观察第一次用户刷新
        viewModel.uiRefreshLiveData.observe(getViewLifecycleOwner(), value -> onFirstRefresh(value));
        // 观察SECTION_REFRESH刷新栏目
        viewModel.pairLiveData.observe(getViewLifecycleOwner(), value -> onSectionRefresh(value));
        // 观察其它栏目加载
        viewModel.loadOtherLiveData.observe(getViewLifecycleOwner(), value -> onOtherChannelLoaded(value));
        setCategory(channelIdx);
    }

    // 第一次刷新时显示缓存数据
    public void onFirstRefresh(Boolean value){
        // The Boolean value is ignored; any emission redraws whatever sections are cached for this
        // channel.
        Logger.log("第一次刷新");
        SectionCache cached = viewModel.dataCache.get(channelIdx);
        if (cached != null && cached.sections != null) {
            showItems(cached.sections);
        }
    }

    /**
     * value.first is a channel index and value.second a section index; only refreshes for this
     * fragment's channel are applied.
     */
    public void onSectionRefresh(Pair<Integer,Integer> value){
        if (value == null) {
            return;
        }
        // 如果不是当前栏目的刷新数据，则不处理
        if(value.first != channelIdx) {
            return;
        }
        int sectionIndex = value.second;
        Logger.log("SECTION_REFRESH: channel=" + value.first + " section=" + sectionIndex);
        SectionCache cached = viewModel.dataCache.get(channelIdx);
        if (cached != null && cached.sections != null) {
            // Update adapter to the latest sections and notify
            adapter.setSections(cached.sections);
            adapter.notifyItemChanged(sectionIndex);
        } else {
            // fallback: full refresh
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the value 2 does anything: it calls setCategory on the view model and then sets 3, so
     * the value delivered again falls through and the observer does not loop.
     */
    public void onOtherChannelLoaded(Integer value){
        Logger.log("加载其它栏目: channel=" + value);
        if(value == 2){
            viewModel.setCategory();
            viewModel.loadOtherLiveData.setValue(3);
        }
    }

    public void onParentFocusChanged(int parentPos) {
        Logger.log("Parent focus callback received: parentPos=" + parentPos);
        // Repeated focus reports for the same row are ignored.
        if (parentPos == lastPosition) return;
        // 收到 parentPos 后直接触发该 parent 的加载逻辑
        lastPosition = parentPos;
        loadSectionByParentPos(parentPos);

    }


    /**
     * Runs when the list itself gains focus: it finds the adapter position of the focused child
     * and smooth-scrolls to it, returning early when nothing is laid out or the child has no
     * position.
     */
    public void onFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        if (binding.recyclerView.getChildCount() <= 0) {
            return;
        }

        View focusedView = binding.recyclerView.getFocusedChild();
        int position = binding.recyclerView.getChildAdapterPosition(focusedView);
        Logger.log("父ViewPosition:" + position);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        scrollToPositionSmooth(binding.recyclerView, position);
    }

    /**
     * Keeps the list in tag, gives it to the adapter and redraws rows 0 to size-1; an empty list
     * notifies no rows.
     */
    public void showItems(List<FilterState> list){
        Logger.log("显示图片");
        this.tag = list;
        adapter.setSections(list);
        adapter.notifyItemRangeChanged(0, list.size());
    }

    /**
     * Only logs the index it is given.
     */
    public void setCategory(int currentIndex){
        Logger.log("setCategory currentIndex:"+currentIndex);
    }

    // 根据 parentPos 计算 sectionIndex 并派发加载
    public void loadSectionByParentPos(int parentPos) {
        SectionCache cache = viewModel.dataCache.get(channelIdx);
        if (cache == null || cache.sections == null) return;
        // 目标栏目相对 parentPos 偏移 +2
        int targetIndex = parentPos + 2;
        if (targetIndex < 0 || targetIndex >= cache.sections.size()) {
            Logger.log("tryLoadSectionByParentPos: targetIndex out of range parentPos=" + parentPos + " target=" + targetIndex);
            return;
        }
        FilterState target = cache.sections.get(targetIndex);
        // A section without a selected title has no id to load by.
        if (target == null || target.getSelectedTitle() == null) {
            Logger.log("tryLoadSectionByParentPos: targetSection null or titleName null for index=" + targetIndex);
            return;
        }

        // 收集待派发的加载任务
        List<Pair<Integer, FilterState>> tasks = new ArrayList<>();
        // Each task pairs a section index with its FilterState; at most two are collected, the
        // target and the prefetch row, and the list goes to loadQueuedTasks even when it is empty.
        int cid = target.getSelectedTitle().getId();
        // First sight of this id: seed an empty item list and a not-loading flag, write the cache
        // back, and queue the load.
        if(!cache.itemsById.containsKey(cid)){
            cache.itemsById.put(cid, new ArrayList<>());
            cache.loadingById.put(cid, false);
            cacheSection(channelIdx, cache);
            Logger.log("tryLoadSectionByParentPos: init cache and trigger load for sectionIndex=" + targetIndex + " cid=" + cid);
            tasks.add(new Pair<>(targetIndex, target));
        }else{
            List<?> mSub = cache.itemsById.get(cid);
            Boolean isloading = cache.loadingById.get(cid);
            // A known id is loaded again only while its list is still empty and no load is marked
            // in progress; a null flag counts as not loading.
            if(mSub.isEmpty() && !Boolean.TRUE.equals(isloading)){
                Logger.log("tryLoadSectionByParentPos: trigger load for sectionIndex=" + targetIndex + " cid=" + cid);
                tasks.add(new Pair<>(targetIndex, target));
            }else{
                Logger.log("tryLoadSectionByParentPos: no load needed for sectionIndex=" + targetIndex + " cid=" + cid + " mSize=" + mSub.size() + " loading=" + isloading);
            }
        }

        // prefetch next row if exists
        int nextIndex = parentPos + 3;
        // The prefetch row is checked the same way, but its cache entries are not created here; a
        // missing list is treated as empty.
        if (nextIndex >= 0 && nextIndex < cache.sections.size()) {
            FilterState tno = cache.sections.get(nextIndex);
            if (tno != null && tno.getSelectedTitle() != null) {
                int ncid = tno.getSelectedTitle().getId();
                List<?> ncVideos = cache.itemsById.get(ncid);
                if (ncVideos == null) ncVideos = new ArrayList<>();
                Boolean loading = cache.loadingById.get(ncid);
                if (ncVideos.isEmpty() && !Boolean.TRUE.equals(loading)) {
                    Logger.log("tryLoadSectionByParentPos: prefetch trigger for index=" + nextIndex + " cid=" + ncid);
                    tasks.add(new Pair<>(nextIndex, tno));
                }
            }
        }

        // 交给 ViewModel 加载
        viewModel.loadQueuedTasks(channelIdx, tasks);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the next view registers its observers again in observeViewModel.
        observing = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 滚动监听
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.print("------滚动------" + newState);
            // Loading is dispatched only once the list is idle, so a fling triggers one load, for
            // where it stops.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                View focusedView = binding.recyclerView.getFocusedChild();
                // With nothing focused, the first visible row stands in for the current row.
                if (focusedView ==null){
                    // 无焦点，检查第一项可见情况
                    LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int firstVisible = layoutManager.findFirstVisibleItemPosition();
                        // lastPosition is shared with onParentFocusChanged, so a row already
                        // handled through focus is not loaded again here.
                        if (firstVisible != RecyclerView.NO_POSITION && firstVisible != lastPosition) {
                            lastPosition = firstVisible;
                            loadSectionByParentPos(firstVisible);
                        }
                    }
                }else {
                    int position = binding.recyclerView.getChildAdapterPosition(focusedView);
                    if (position != RecyclerView.NO_POSITION && position != lastPosition) {
                        lastPosition = position;
                        loadSectionByParentPos(position);
                    }
                }

            }
        }
    };

    /**
     * 附加到新的recyclerView
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        // Moves scrollListener from the previously attached view to this one; attaching the same
        // view again does nothing, so the listener is never added twice.
        if (this.recyclerView != recyclerView) {
            if (this.recyclerView != null) {
                this.recyclerView.removeOnScrollListener(scrollListener);
            }
            recyclerView.addOnScrollListener(scrollListener);
            this.recyclerView = recyclerView;
        }
    }

    @Override
    public void onLazyLoad() {
        // Posted so the layout has run and row 0 can be found.
        if (viewCreated && binding.recyclerView != null) {
            binding.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    binding.recyclerView.setFocusable(true);
                    View view = Objects.requireNonNull(binding.recyclerView.getLayoutManager()).findViewByPosition(0);
                    if (view != null) {
                        // Focus goes to the first item of the first row's inner TvRecyclerView; if
                        // row 0 is not laid out yet, nothing is focused.
                        TvRecyclerView subRecyclerView = view.findViewById(ResourceIds.itemRecyclerView);
                        subRecyclerView.setSelection(0);
                        subRecyclerView.requestFocus();
                    }
                }
            });
        }
    }
}
