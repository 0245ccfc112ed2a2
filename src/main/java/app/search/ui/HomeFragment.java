/*
 * Builds the home list. After requesting a time from MainViewModel it loads title groups for the
 * first VodMovieGroup, reverses them and downloads their movies one at a time through
 * downloadQueue. The downloading flag allows one request in flight; each movie response in
 * onMoviesLoaded becomes a section appended to HistoryRowAdapter and starts the next download. The
 * first response gets extra content: the latest watch history at index 2, a placeholder at index 6
 * and a row for the remaining movie groups. History is fetched again on resume and on hide, and
 * the history item is then updated in place.
 */
package app.search.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.OnTimeListener;
import app.data.HistoryStore;
import app.history.row.CenterSmoothScroller;
import app.history.row.FilterState;
import app.history.row.HistoryRowAdapter;
import app.res.ResourceIds;
import app.res.StringRes;

import log.Logger;

import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.ViewModel.MainViewModel;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import databinding.ListLayoutBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import time.TimeInfo;

/*
专题列表
* */
public class HomeFragment extends LazyFragment<List<FilterState>> {
    public ListLayoutBinding binding;
    public HistoryRowAdapter movieAdapter;
    public RecyclerView recyclerView;
    public MainViewModel viewModel;
    /**
     * Titles still to download; a new queue is built for each title list.
     */
    public BlockingQueue<GatherName.TitleName> downloadQueue;
    /**
     * True while a loadRecMovies request is outstanding; downloadNext returns while it is set,
     * which keeps requests one at a time.
     */
    public volatile boolean downloading = false;
    /**
     * Movies from the latest response; reloadHistoryAndMovies checks its size.
     */
    public List<Movie> movieList = new ArrayList<>();
    public List<FilterState> sections;
    public List<GatherName.TitleName> titleNames = new ArrayList<>();
    /**
     * Newest watch-history entry, or null until a fetch returns a non-empty list.
     */
    public History lastHistory = null;
    /**
     * Title of the group being downloaded, used to label the section built in onMoviesLoaded; it
     * matches the response because only one download runs at a time.
     */
    public String currentTitle = "";
    /**
     * Set by loadInitialData so that onTitleNamesLoaded acts only on the first title list after a
     * load.
     */
    public boolean loadingView = false;
    /**
     * Number of movie responses turned into sections since the last loadInitialData; 0 marks the
     * first one.
     */
    public int loadCount = 0;

    /**
     * Only logs the scroll state; no loading is tied to scrolling in this fragment.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.print("------滚动------" + newState);
        }
    };

    private void loadHistory() {
        HistoryStore store = HistoryStore.getInstance(TVApplication.getAppContext());
        // Errors are ignored; the last element of a non-empty list becomes lastHistory, and an
        // empty or null list leaves it unchanged.
        store.getHistoryListObservable().subscribe(new BaseObserver() {
            @Override
            public void handleError(NetworkResponse.ResponseError error) {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object obj) {
                updateLastHistory((List<History>) obj);
            }

            //获取播放记录数据成功回调
            public void updateLastHistory(List<History> histories) {

                if (histories == null || histories.isEmpty()) return;
                lastHistory = histories.get(histories.size() - 1);
                Logger.log("历史记录histories:" + lastHistory.getMovieName());

            }
        });
    }

    private void initRecyclerView() {
        binding.recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getContext()));
        //设置滚动监听
        attachRecyclerView(binding.recyclerView);
        movieAdapter = new HistoryRowAdapter(binding.recyclerView);
        movieAdapter.setItems(new ArrayList<>());
        binding.recyclerView.setAdapter(movieAdapter);

        // 设置回收池
        binding.recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        // 预缓存更多项以减少后续绑定开销
        binding.recyclerView.setItemViewCacheSize(20);

        // 设置布局管理器，监听父 RecyclerView 的焦点变化，提前滚动布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state,
                                               View child, View focused) {
                // A row taking focus is smooth-scrolled into place before the default focus
                // handling runs.
                scrollToPositionSmooth(parent, getPosition(child));
                return super.onRequestChildFocus(parent, state, child, focused);
            }
        };
        binding.recyclerView.setLayoutManager(layoutManager);
        // 监听焦点变化，提前滚动布局
        binding.recyclerView.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));
    }

    private void submitSections(List<FilterState> sections) {
        // Appends rather than replaces, so each download adds its rows after those already shown.
        movieAdapter.appendItems(sections);
    }

    private void loadInitialData() {
        // The adapter is reset to empty and loadCount to 0, so the next first response is
        // decorated again.
        loadingView = true;
        if(movieAdapter!=null){
            movieAdapter.setItems(new ArrayList<>());
            binding.recyclerView.setAdapter(movieAdapter);
        }
        loadCount = 0;
        Logger.log("loadView加载的次数:" + loadingView);
        // Only the first movie group supplies the titles; without vod info no titles are
        // requested.
        if (TVApplication.getVodInfo() != null) {
            VodMovieGroup vodMovieGroup = TVApplication.getVodInfo().getVodMovieGroupList().get(0);
            viewModel.requestTime(new OnTimeListener() {
                @Override
                public void onTime(TimeInfo timeInfo) {
                    loadMovies(vodMovieGroup, timeInfo);
                }
            });
        }
        viewModel.getGroupData().observe(getViewLifecycleOwner(), value -> onTitleNamesLoaded(value));
        viewModel.getMovieData().observe(getViewLifecycleOwner(), value -> onMoviesLoaded(value));
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ListLayoutBinding.inflate(getLayoutInflater(), container, false);
        initRecyclerView();
        return binding.getRoot();
    }

    @Override
    public void loadData() {
        Logger.log("首页加载...........");
        // Scoped to the activity, so the view model outlives a recreated view.
        viewModel = new androidx.lifecycle.ViewModelProvider(requireActivity()).get(MainViewModel.class);
        // 开始加载数据
        loadInitialData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("onResume");
        // Refetched on each resume so lastHistory is current when the list is next decorated or
        // updated.
        loadHistory();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onShow() {
        binding.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                binding.recyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    public void onHide() {
        Logger.log("更新历史记录");
        reloadHistoryAndMovies();
    }

    public void loadMovies(VodMovieGroup vodMovieGroup, TimeInfo timeInfo) {
        viewModel.loadGatherNames(timeInfo, vodMovieGroup.getStrings(), TVApplication.getComboId());
    }

    public void onTitleNamesLoaded(GatherName gatherName) {
        Logger.log("loadView加载的次数:" + loadingView);
        // Consumes the loadingView flag, so a list delivered again or later does not restart the
        // queue.
        if (!loadingView) {
            return;
        } else {
            loadingView = false;
        }
        titleNames = gatherName.getTitleNmaeList();
        Logger.log("titleNameList:");
        if (titleNames == null || titleNames.isEmpty()) return;

        Logger.log("titleNameList:" + titleNames.size());
        // Reversed in place, so titles are downloaded in the reverse of the received order.
        Collections.reverse(titleNames);
        startDownloadQueue(titleNames);
    }

    public void startDownloadQueue(List<GatherName.TitleName> titleNameList) {
        Logger.log("titleNameList:" + titleNameList);
        // The previous queue is emptied before it is replaced.
        if (this.downloadQueue != null) this.downloadQueue.clear();
        downloadQueue = new LinkedBlockingQueue<>();
        Logger.log("downloadQueue:" + downloadQueue.size());
        downloadQueue.addAll(titleNameList);
        downloadNext();
    }

    public void downloadNext() {
        Logger.log("downloadQueue:" + downloadQueue.size());
        // For example, with three titles queued and none in flight, this call polls the first; the
        // others wait until its response clears the flag.
        if (downloading || downloadQueue.isEmpty()) {
            Logger.log("队列为空更新界面：" + downloadQueue.size());
            return;
        }

        //标注下载
        downloading = true;
        GatherName.TitleName titleName = downloadQueue.poll();
        Logger.log("队列少一个：" + downloadQueue.size());
        currentTitle = titleName.getName();
        Logger.log("分类titleName：" + currentTitle);
        viewModel.requestTime(new OnTimeListener() {
            @Override
            public void onTime(TimeInfo timeInfo) {
                // The title id is sent as a string.
                viewModel.loadRecMovies(timeInfo, titleName.getId() + "", TVApplication.getComboId(), 1, 10);
            }
        });

    }

    public void onMoviesLoaded(RecMovie recMovie) {
        Logger.log("执行到这里");
        // A new list per response, so appendItems receives only this response's rows.
        sections = new ArrayList<>();
        // A response without movies still clears the flag and moves on, so one empty group does
        // not stall the queue.
        if (recMovie.getMovies() == null) {
            downloading = false;
            downloadNext();
            return;
        }
        movieList = recMovie.getMovies().getMovieList();
        if (movieList == null) {
            downloading = false;
            downloadNext();
            return;
        }
        // Worked example: a first response of 10 movies has index 2 replaced by the history item
        // and a placeholder inserted at index 6, giving 11 entries; with exactly 6 the placeholder
        // is appended at the end, and with 5 or fewer none is added.
        if (loadCount == 0) {
            if (lastHistory != null && movieList.size() > 2) {
                Movie historyMovie = new Movie();
                historyMovie.setItemHistory(lastHistory);
                movieList.set(2, historyMovie);
            }
            if (movieList.size() >= 6) {
                Movie add = new Movie();
                add.setName(getContext().getString(StringRes.placeholderName));
                movieList.add(6, add);
            }
        }
        loadCount++;
        Logger.log("执行第" + loadCount + "次,movieList:" + movieList.size());
        sections.add(new FilterState(currentTitle, movieList));
        // After the increment, loadCount 1 means the first response; its title row is followed by
        // a row holding every movie group except the first.
        if (loadCount == 1) {
            FilterState filterState = new FilterState();
            List<VodMovieGroup> vodMovieGroups = TVApplication.getVodInfo().getVodMovieGroupList();
            List<VodMovieGroup> vodMovieGroups1 = new ArrayList<>();
            for (int i = 0; i < vodMovieGroups.size(); i++) {
                if (i != 0) {
                    vodMovieGroups1.add(vodMovieGroups.get(i));
                }
            }
            filterState.setSubList(vodMovieGroups1);
            sections.add(filterState);
        }
        Logger.log("执行第" + loadCount + "次,sections:" + sections.size());
        // The next download is started before this batch is appended to the adapter.
        downloading = false;
        downloadNext();
        submitSections(sections);
    }

    public void onFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        if (binding.recyclerView.getChildCount() <= 0) {
            return;
        }

        View focusedView = binding.recyclerView.getFocusedChild();
        int position = binding.recyclerView.getChildAdapterPosition(focusedView);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        scrollToPositionSmooth(binding.recyclerView, position);
    }

    public static void scrollToPositionSmooth(RecyclerView rv, int position) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            CenterSmoothScroller s = new CenterSmoothScroller(rv.getContext());
            s.setTargetPosition(position);
            lm.startSmoothScroll(s);
        }
    }

    /**
     * 附加到新的recyclerView
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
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
        // Posted so layout has run; focus goes to the first item of row 0's inner TvRecyclerView
        // when that row exists.
        binding.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                binding.recyclerView.setFocusable(true);
                View view = Objects.requireNonNull(binding.recyclerView.getLayoutManager()).findViewByPosition(0);
                if (view != null) {
                    TvRecyclerView recyclerView = view.findViewById(ResourceIds.itemRecyclerView);
                    recyclerView.setSelection(0);
                    recyclerView.requestFocus();
                }
            }
        });
    }


    public void reloadHistoryAndMovies() {
        // The check below reads lastHistory as it stands once the subscribe call returns, which
        // may still be the value from an earlier fetch.
        loadHistory();

        if (lastHistory == null) return;
        Logger.log("长度movieList.size():" + movieList.size());
        // The in-place update runs only when the current movieList has more than two entries, the
        // same bound used when the history item was placed at index 2.
        if (movieList.size() > 2) {
            movieAdapter.updateHistoryItem(lastHistory);
        }
    }

}
