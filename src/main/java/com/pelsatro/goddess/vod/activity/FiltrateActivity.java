/*
 * Drives a TV screen where the user narrows a movie grid through four stacked rows (area, genre,
 * decade, sort) using the D-pad or clicks, then opens the chosen movie's detail screen. Each row
 * choice goes through an apply method. That method writes its part of the shared filtrateBean
 * query, clears the parts owned by lower rows, and places the choice in its slot of
 * selectedFilters, which feeds the chip row. Loading takes two steps: loadFiltrate and loadPage
 * register a time callback on filtrateLoader, and the request runs only when that callback fires.
 * The FiltrateView callbacks onFiltrateLoaded and onMoviesLoaded then fill the rows and the grid.
 * filtrateLoader is only set through onTaskReady, so it must be present before loadFiltrate runs
 * at the end of onCreate.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapter.AreaAdapter;
import app.adapter.BaseListAdapter;
import app.adapter.MovieAdapter;
import adapter.RatioMovieViewHolder;
import adapter.SelectedAdapter;
import adapter.WideMovieViewHolder;
import anim.ShowHideAnimator;
import app.callback.OnTimeListener;
import log.LogUtil;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;
import time.TimeInfo;
import util.TimeUtil;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.model.Filtrate;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.pelsatro.goddess.vod.vodTask.FiltrateLoader;
import com.pelsatro.goddess.vod.vodTask.FiltratePresenter;
import com.pelsatro.goddess.vod.vodTask.FiltrateView;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import api.ApiFactory;

import java.util.ArrayList;
import java.util.List;

public class FiltrateActivity extends BaseActivity
    implements FiltrateView {

    public TvRecyclerView selectedRecycler;
    /**
     * Created lazily by updateSelectedAdapter on its first call and reused after that.
     */
    public SelectedAdapter selectedAdapter = null;
    public TvRecyclerView areaRecycler;
    public TvRecyclerView genreRecycler;
    public TvRecyclerView decadeRecycler;
    public TvRecyclerView sortRecycler;
    public TvRecyclerView movieRecycler;
    public MovieAdapter movieAdapter = null;
    public FiltrateLoader filtrateLoader;
    public TextView filterToggleText;
    public LinearLayout filterLayout;

    // Chosen filters in order: area, genre, decade, sort
    public List selectedFilters = new ArrayList<FiltrateBean>();
    /**
     * Replaced by the server's area list in onFiltrateLoaded, which also inserts an 'all' entry
     * with id -1 at index 0.
     */
    public List areas = new ArrayList<FiltrateBean>();
    public List genres = new ArrayList<FiltrateBean>();
    /**
     * Built locally by setDecadeAdapter and setSortAdapter, and null until onFiltrateLoaded runs.
     */
    public List decades;
    public List sorts;
    public List movies = new ArrayList<Movie>();

    /**
     * Cleared in onDestroy and reported through isActive.
     */
    public boolean active = true;
    public Movie selectedMovie;

    public FiltratePresenter filtratePresenter;
    public int comboId = 0;
    public int listPosition = 0;
    /**
     * The page requested most recently. A value of 1 means a fresh result set, so
     * updateMovieAdapter replaces the grid contents instead of appending.
     */
    public int pageNumber = 1;
    public VodMovieGroup movieGroup = null;
    public String appType = null;
    /**
     * The one query object sent with every movie request; the apply methods change it in place.
     */
    public FiltrateBean filtrateBean = new FiltrateBean();
    /**
     * Gates the grid's load-more callback. It is set to false whenever a sort or movie item is
     * selected, and nothing here sets it back to true, so paging then depends on the bottom-border
     * key handler.
     */
    public boolean loadMoreEnabled = true;



    /**
     * Order matters here. The layout must exist before findViews, and the views must be found
     * before initRecyclerViews attaches listeners. loadFiltrate comes last because it starts the
     * first request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds2.activity_filtrate);

        readIntent();

        findViews();

        initRecyclerViews();

        loadFiltrate();
    }

    /**
     * Missing extras leave movieGroup and appType null and comboId at 0. loadPage later calls
     * movieGroup.getStrings(), so the caller must supply movieGroup.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null){
            movieGroup = (VodMovieGroup) intent.getSerializableExtra("movieGroup");
            comboId = intent.getIntExtra("comboId", 0);
            appType = intent.getStringExtra("appType");
        }
    }

    /**
     * Creates the presenter and wires the listeners of every row. Only areaRecycler is left
     * focusable; the key handlers make the other rows focusable one at a time as focus moves down,
     * so D-pad focus lands on the row that is due next.
     */
    private void initRecyclerViews() {
        filtratePresenter = new FiltratePresenter(ApiFactory.create(getApplicationContext()), this);

        movieRecycler.setSpacingWithMargins(0, 40);
        movieRecycler.addItemDecoration(new SpacesItemDecoration(40));

        selectedRecycler.setSpacingWithMargins(0, 10);
        areaRecycler.setSpacingWithMargins(0, 10);
        genreRecycler.setSpacingWithMargins(0, 10);
        sortRecycler.setSpacingWithMargins(0, 10);

        selectedRecycler.setFocusable(false);
        decadeRecycler.setFocusable(false);
        genreRecycler.setFocusable(false);
        sortRecycler.setFocusable(false);
        movieRecycler.setFocusable(false);

        decadeRecycler.setSpacingWithMargins(0, 10);

        selectedRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });

        // Each time an area item gains selection, a new key listener is installed on that item
        // view, so the handler holds the hovered position.
        areaRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN){
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP){

                            }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                                // Moving down from the area row hides it, hands focus to the genre
                                // row and commits the hovered area without loading. Only a click,
                                // or leaving the sort row downward, calls loadPage.
                                hideView(areaRecycler);

                                genreRecycler.setFocusable(true);
                                genreRecycler.requestFocus();
                                // Slot 0 holds the current area chip, and it is removed first so
                                // applyArea can reinsert at index 0. Example: [A, G, D, S] becomes
                                // [G, D, S], then applyArea gives [A2, G, D, S].
                                if (selectedFilters.size() >= 1){
                                    selectedFilters.remove(0);
                                }

                                applyArea((FiltrateBean) areas.get(position));
                            }
                        }


                        // Returning false lets the platform still perform its default handling for
                        // the same key.
                        return false;
                    }
                });
            }

            // A click commits the area and reloads from page 1 at once. applyArea also resets the
            // genre, decade and sort fields in filtrateBean, so this request uses only the new
            // area until the lower rows are chosen again.
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                if (selectedFilters.size() >= 1){
                    selectedFilters.remove(0);
                }

                applyArea((FiltrateBean) areas.get(position));
                loadPage(1);
            }
        });

        genreRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN){
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP){
                                // Going back up reopens the area row, drops the genre chip in slot
                                // 1 and the genre criterion, then refreshes the chip row.
                                showView(areaRecycler);

                                genreRecycler.setFocusable(false);
                                if (selectedFilters.size() >= 2){
                                    selectedFilters.remove(1);
                                    filtrateBean.setGenres(null);
                                }
                                updateSelectedAdapter();

                            }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                                // Moving down commits the hovered genre into slot 1 and passes
                                // focus to the decade row, again without loading.
                                hideView(genreRecycler);

                                genreRecycler.setFocusable(false);
                                decadeRecycler.setFocusable(true);
                                decadeRecycler.requestFocus();
                                if (selectedFilters.size() >= 2){
                                    selectedFilters.remove(1);
                                }

                                applyGenre((FiltrateBean) genres.get(position));
                            }
                        }

                        return false;
                    }
                });
            }

            // Example: with [A, G], remove(1) leaves [A] and applyGenre appends G2. With [A, G, D,
            // S], applyGenre reinserts G2 at index 1.
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                if (selectedFilters.size() >= 2){
                    selectedFilters.remove(1);
                }

                applyGenre((FiltrateBean) genres.get(position));

                loadPage(1);
            }
        });

        decadeRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN){
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP){
                                // Going up clears the decade range fields along with chip slot 2.
                                // A sort chip in slot 3 stays: [A, G, D, S] becomes [A, G, S].
                                showView(genreRecycler);

                                decadeRecycler.setFocusable(false);

                                if (selectedFilters.size() >= 3) {
                                    selectedFilters.remove(2);
                                    filtrateBean.setRelease_date_extent_start(null);
                                    filtrateBean.setRelease_date_extent_end(null);
                                }
                                updateSelectedAdapter();



                            }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                // Moving down commits the hovered decade range into slot 2 and
                                // moves focus to the sort row.
                                hideView(decadeRecycler);

                                decadeRecycler.setFocusable(false);
                                sortRecycler.requestFocus();
                                sortRecycler.setFocusable(true);
                                LogUtil.e("===============" + selectedFilters);
                                if (selectedFilters.size() >= 3) {
                                    selectedFilters.remove(2);
                                }
                                LogUtil.e("===============" + selectedFilters);
                                applyDecade((FiltrateBean) decades.get(position));
                            }
                        }

                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                if (selectedFilters.size() >= 3){
                    selectedFilters.remove(2);
                }

                applyDecade((FiltrateBean) decades.get(position));

                loadPage(1);
            }
        });

        sortRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(final TvRecyclerView parent, View itemView, final int position) {

                // Any selection in the sort row turns off the grid's load-more path.
                loadMoreEnabled = false;

                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                // Going up reopens the decade row and clears all three sort fields
                                // along with chip slot 3.
                                showView(decadeRecycler);
                                sortRecycler.setFocusable(false);
                                if (selectedFilters.size() >= 4) {
                                    selectedFilters.remove(3);
                                    filtrateBean.setPlay_num(null);
                                    filtrateBean.setRelease_date_order(null);
                                    filtrateBean.setScore_order(null);
                                }
                                updateSelectedAdapter();

                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                // Leaving the sort row downward is where the staged row choices
                                // are sent: the sort is applied and page 1 is requested.
                                hideView(sortRecycler);

                                sortRecycler.setFocusable(false);

                                // Focus on the grid is posted, so it runs after the current key
                                // event has finished dispatching; it then selects the first item.
                                movieRecycler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        movieRecycler.requestFocus();
                                        movieRecycler.setFocusable(true);
                                        movieRecycler.setSelection(0);
                                    }
                                });

                                if (selectedFilters.size() >= 4) {
                                    selectedFilters.remove(3);
                                }

                                applySort((FiltrateBean) sorts.get(position));
                                loadPage(1);

                            }
                        }

                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // applySort always appends, so slot 3 is freed first. With fewer than four chips,
                // the sort simply lands at the end.
                if (selectedFilters.size() >= 4){
                    selectedFilters.remove(3);
                }

                applySort((FiltrateBean) sorts.get(position));

                loadPage(1);
            }
        });

        movieRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                listPosition = position;
                loadMoreEnabled = false;
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Ignores clicks before any adapter exists. Otherwise the clicked item becomes
                // selectedMovie for openMovieDetail.
                if (movieAdapter == null)
                    return;
                selectedMovie = (Movie) movieAdapter.getItem(position);

                openMovieDetail();
            }
        });

        // Border keys fire when focus cannot move further inside the grid. Only the first press
        // counts (repeat count 0), so holding DOWN at the last row requests one page rather than
        // many.
        movieRecycler.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (event.getRepeatCount() == 0){
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                        LogUtil.e("=============到下边缘==================");
                        loadNextPage();
                    }else if (keyCode == KeyEvent.KEYCODE_DPAD_UP){
                        // UP at the top edge reopens the sort row, which also takes focus through
                        // showView.
                        showView(sortRecycler);
                        movieRecycler.setFocusable(false);
                        LogUtil.e("=============到上边缘==================");
                    }
                }

                return false;
            }
        });

        movieRecycler.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                if (loadMoreEnabled){
                    // The loading-more flag is raised only around the call. loadNextPage just
                    // registers the request, so the flag is cleared before any data arrives.
                    movieRecycler.setLoadingMore(true);
                    loadNextPage();
                    movieRecycler.setLoadingMore(false);
                }
                return true;
            }
        });

        //过滤栏目的切换
        filterToggleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown checks visibility up the view tree. A layout being hidden by hideView
                // still reports true until its animation ends and it becomes GONE.
                if (filterLayout.isShown()){
                    hideView(filterLayout);
                    filterToggleText.setText(getResources().getString(StringRes.filter_show));
                }else {
                    showView(filterLayout);
                    filterToggleText.setText(getResources().getString(StringRes.filter_hide));
                }

            }
        });
    }

    private void findViews() {
        setFallbackBackground(null, findViewById(ResourceIds.filtrate_root));

        selectedRecycler = findViewById(ResourceIds.selected_recycler);
        decadeRecycler = findViewById(ResourceIds.decade_recycler);

        areaRecycler = findViewById(ResourceIds.area_recycler);
        genreRecycler = findViewById(ResourceIds.genre_recycler);
        sortRecycler = findViewById(ResourceIds.sort_recycler);

        movieRecycler = findViewById(ResourceIds.movie_recycler);

        filterToggleText = findViewById(ResourceIds.filter_toggle);
        filterLayout = findViewById(ResourceIds.filter_layout);
    }

    /**
     * Registers a time callback instead of loading directly; the filter request runs with the
     * TimeInfo that the loader supplies.
     */
    private void loadFiltrate() {
        filtrateLoader.setOnTimeListener(new OnTimeListener() {
            @Override
            public void onTime(TimeInfo timeInfo) {
                filtrateLoader.load(timeInfo);
            }
        });
    }

    @Override
    public void showError(String errorMessage) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // isActive reports false from here on to code that calls back into this view; the
        // presenter is released if it was created.
        active = false;

        if (filtratePresenter != null){
            filtratePresenter.release();
        }
    }

    @Override
    public void onTaskReady(Object object) {
        // The loader arrives as a plain Object and is cast. Every load in this class goes through
        // it.
        setFiltrateLoader((FiltrateLoader) object);
    }

    /**
     * Builds all four rows, shows a placeholder grid entry, picks index 0 of each row as the
     * default query and requests page 1. The server's area and genre lists are changed in place by
     * inserting the 'all' entries.
     */
    @Override
    public void onFiltrateLoaded(Filtrate filtrate) {
        areas = filtrate.getFiltrates().getAreaList();
        genres = filtrate.getFiltrates().getGenreList();

        // Id -1 marks 'no restriction'; applyArea and applyGenre turn it into a null element.
        FiltrateBean area = new FiltrateBean();
        area.setId(-1);
        area.setName(getResources().getString(StringRes.all_areas));
        areas.add(0, area);

        FiltrateBean genre = new FiltrateBean();
        genre.setId(-1);
        genre.setName(getResources().getString(StringRes.all_genres));
        genres.add(0, genre);

        setAreaAdapter(areas);
        setGenreAdapter(genres);
        setDecadeAdapter();
        setSortAdapter();

        // Placeholder entry until the first page arrives
        Movie movie = new Movie();
        movie.setPicPath("http://www.api.test/uploads/eku/video/2018-11-16/5bee75ac0572a.jpg");
        movie.setName(getResources().getString(StringRes.no_movie));
        movie.setId(1);
        // movieAdapter is still null at this point, so updateMovieAdapter creates the adapter
        // holding this single entry.
        movies.add(movie);
        updateMovieAdapter();

        filtrateBean.setPlay_num("DESC");

        // Defaults run in row order so each later apply keeps the fields set by earlier ones. The
        // chips end up as [all areas, all genres, all decades, play-count sort].
        applyArea((FiltrateBean) areas.get(0));
        applyGenre((FiltrateBean) genres.get(0));
        applyDecade((FiltrateBean) decades.get(0));
        applySort((FiltrateBean) sorts.get(0));



        loadPage(1);
    }

    /**
     * Writes the area criterion and resets every field owned by lower rows, so a stale genre,
     * decade or sort never combines with a new area. The criterion is a one-element array whose
     * element is null for the 'all' entry, not a null array.
     */
    public final void applyArea(FiltrateBean bean) {
        Integer[] areas = new Integer[1];
        areas[0] = (bean.getId() == -1)?null:bean.getId();

        filtrateBean.setAreas(areas);
        filtrateBean.setGenres(null);
        filtrateBean.setRelease_date_extent_start(null);
        filtrateBean.setRelease_date_extent_end(null);
        filtrateBean.setPlay_num(null);
        filtrateBean.setRelease_date_order(null);
        filtrateBean.setScore_order(null);

        // Callers remove slot 0 first, so inserting at index 0 restores the order. On an empty
        // list the area simply becomes the first chip.
        if (selectedFilters.size() >= 1){
            //保证顺序
            selectedFilters.add(0, bean);
        }else {
            selectedFilters.add(bean);
        }
        LogUtil.e("==========" + selectedFilters);
        updateSelectedAdapter();
    }

    /**
     * Copies all three order fields, so picking one sort clears the other two, since each sort
     * entry sets just one of them. It always appends and relies on callers to free slot 3.
     */
    public final void applySort(FiltrateBean bean) {
        filtrateBean.setPlay_num(bean.getPlay_num());
        filtrateBean.setRelease_date_order(bean.getRelease_date_order());
        filtrateBean.setScore_order(bean.getScore_order());

        selectedFilters.add(bean);
        LogUtil.e("==========" + selectedFilters);
        updateSelectedAdapter();
    }

    /**
     * Follows the same pattern as applyArea one row lower: the area stays, while the decade and
     * sort fields are reset.
     */
    public final void applyGenre(FiltrateBean bean) {
        Integer[] areas = new Integer[1];
        areas[0] = (bean.getId() == -1)?null:bean.getId();

        filtrateBean.setGenres(areas);
        filtrateBean.setRelease_date_extent_start(null);
        filtrateBean.setRelease_date_extent_end(null);
        filtrateBean.setPlay_num(null);
        filtrateBean.setRelease_date_order(null);
        filtrateBean.setScore_order(null);
        // Slot 1 is reinserted only when a chip already follows the area. With just the area chip,
        // the genre is appended.
        if (selectedFilters.size() >= 2){
            selectedFilters.add(1, bean);
        }else {
            selectedFilters.add(bean);
        }
        LogUtil.e("==========" + filtrateBean);
        updateSelectedAdapter();
    }

    /**
     * Copies the range bounds. The 'all decades' entry carries null bounds, which removes the date
     * restriction. The sort fields are reset.
     */
    public final void applyDecade(FiltrateBean bean) {
        filtrateBean.setRelease_date_extent_start(bean.getRelease_date_extent_start());
        filtrateBean.setRelease_date_extent_end(bean.getRelease_date_extent_end());
        filtrateBean.setPlay_num(null);
        filtrateBean.setRelease_date_order(null);
        filtrateBean.setScore_order(null);

        if (selectedFilters.size() >= 3){
            selectedFilters.add(2, bean);
        }else {
            selectedFilters.add(bean);
        }
        LogUtil.e("==========" + selectedFilters);
        updateSelectedAdapter();
    }

    /**
     * Acts only on a GONE view, so a view still animating out (still VISIBLE) is left as it is.
     * Focus is requested as the view is revealed.
     */
    private void showView(final View view){
        if (view.getVisibility() == View.GONE){
            view.setVisibility(View.VISIBLE);

            ShowHideAnimator animator = new ShowHideAnimator();
            animator.animateIn(view);

            view.requestFocus();
            view.setFocusable(true);
        }
    }

    /**
     * The view stays VISIBLE, and keeps its layout space, until the hide animation ends and the
     * listener sets GONE.
     */
    public final void hideView(final View view){
        if (view.getVisibility() == View.VISIBLE){
            ShowHideAnimator animator = new ShowHideAnimator();
            animator.setOnAnimationEndListener(new ShowHideAnimator.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    view.setVisibility(View.GONE);
                }
            });

            animator.start(view);

        }
    }

    /**
     * Advances pageNumber before the request is sent, so loadPage stores the new value and its
     * time callback reads it.
     */
    public final void loadNextPage() {
        LogUtil.e("------------------什么---" + pageNumber);
        pageNumber++;
        loadPage(pageNumber);
    }

    public void setFiltrateLoader(FiltrateLoader filtrateLoader) {
        this.filtrateLoader = filtrateLoader;
    }

    /**
     * Focus is posted so it runs after the adapter is attached, which gives the area row the first
     * focus when the screen starts.
     */
    public final void setAreaAdapter(List objects) {
        BaseListAdapter adapter = new AreaAdapter(TVApplication.getAppContext());
        adapter.setItems(objects);
        areaRecycler.setAdapter(adapter);

        areaRecycler.post(new Runnable() {
            @Override
            public void run() {
                areaRecycler.requestFocus();
            }
        });
    }

    @Override
    public void onGatherName(GatherName gatherName) {

    }

    /**
     * The adapter is handed the live selectedFilters list. Later calls refresh it with
     * notifyDataSetChanged after the apply methods and key handlers change the list.
     */
    public final void updateSelectedAdapter() {
        if (selectedAdapter == null){
            selectedAdapter = new SelectedAdapter(TVApplication.getAppContext());

            selectedAdapter.setItems(selectedFilters);

            selectedRecycler.setAdapter(selectedAdapter);

        }else {
            selectedAdapter.setItems(selectedFilters);
            selectedAdapter.notifyDataSetChanged();
        }

    }

    public final void setGenreAdapter(List objects) {
        BaseListAdapter adapter = new RatioMovieViewHolder(TVApplication.getAppContext());
        adapter.setItems(objects);
        genreRecycler.setAdapter(adapter);
    }

    /**
     * The first call creates the adapter. After that, page 1 replaces the contents and any later
     * page appends. Example: page 1 shows 24 items, and page 2 adds the next batch after them.
     */
    public final void updateMovieAdapter() {

        if (movieAdapter == null) {
            movieAdapter = new MovieAdapter(TVApplication.getAppContext());

            movieAdapter.setItems(movies);

            movieRecycler.setAdapter(movieAdapter);
        }else {
            if (pageNumber == 1){
                movieAdapter.setItems(movies);
                movieAdapter.notifyDataSetChanged();
            }else {
                movieAdapter.addItems(movies);
            }

        }

    }

    /**
     * movies is replaced by each response, not built up; the adapter is what collects pages.
     * Without a movie block nothing changes, though the loading dialog is still dismissed.
     */
    @Override
    public void onMoviesLoaded(RecMovie recMovie) {
        dismissDialog();

        if (recMovie.getMovies() != null){
            movies = recMovie.getMovies().getMovieList();
            // An empty later page is ignored, so the existing list stays. An empty first page gets
            // the placeholder entry instead of a blank grid.
            if (movies == null || movies.size() == 0){
                if (pageNumber > 1)
                    return;
                if (movies == null) {
                    movies = new ArrayList<Movie>();
                }
                // Placeholder entry when the first page is empty
                Movie movie = new Movie();
                movie.setPicPath("http://www.api.test/uploads/eku/video/2018-11-16/5bee75ac0572a.jpg");
                movie.setName(getResources().getString(StringRes.no_movie));
                movie.setId(1);
                movies.add(movie);
            }
            updateMovieAdapter();
        }


    }

    /**
     * Three fixed sort entries with ids 1 to 3, each setting exactly one order field to DESC.
     */
    public final void setSortAdapter() {
        sorts = new ArrayList<>();

        FiltrateBean sort = new FiltrateBean();
        sort.setId(1);
        sort.setName(getResources().getString(StringRes.sort_play_num));
        sort.setRelease_date_order(null);
        sort.setScore_order(null);
        sort.setPlay_num("DESC");
        sorts.add(sort);

        FiltrateBean sort2 = new FiltrateBean();
        sort2.setId(2);
        sort2.setName(getResources().getString(StringRes.sort_release_date));
        sort2.setRelease_date_order("DESC");
        sort2.setScore_order(null);
        sort2.setPlay_num(null);
        sorts.add(sort2);

        FiltrateBean sort3 = new FiltrateBean();
        sort3.setId(3);
        sort3.setName(getResources().getString(StringRes.sort_score));
        sort3.setRelease_date_order(null);
        sort3.setScore_order("DESC");
        sort3.setPlay_num(null);
        sorts.add(sort3);

        BaseListAdapter adapter = new WideMovieViewHolder(TVApplication.getAppContext());
        adapter.setItems(sorts);
        sortRecycler.setAdapter(adapter);
    }

    /**
     * Ten entries in total: index 0 is 'all decades' with null bounds, indexes 1 to 6 come from
     * TimeUtil.getDecadeBean for 0 to 5, and ids 7 to 9 add fixed date ranges.
     */
    public final void setDecadeAdapter() {

        decades = new ArrayList<FiltrateBean>();
        for (int i = 0;i < 6;++i){
            FiltrateBean bean = TimeUtil.getDecadeBean(i);
            decades.add(bean);
        }

        FiltrateBean decade = new FiltrateBean();
        decade.setId(-1);
        decade.setName(getResources().getString(StringRes.all_decades));
        decade.setRelease_date_extent_start(null);
        decade.setRelease_date_extent_end(null);
        decades.add(0, decade);

        FiltrateBean decade2 = new FiltrateBean();
        decade2.setId(7);
        decade2.setName(getResources().getString(StringRes.decade_1990s));
        decade2.setRelease_date_extent_start("1990-01-01");
        decade2.setRelease_date_extent_end("1999-12-31");
        decades.add(decade2);

        FiltrateBean decade3 = new FiltrateBean();
        decade3.setId(8);
        decade3.setName(getResources().getString(StringRes.decade_1980s));
        decade3.setRelease_date_extent_start("1980-01-01");
        decade3.setRelease_date_extent_end("1989-12-31");
        decades.add(decade3);

        FiltrateBean decade4 = new FiltrateBean();
        decade4.setId(9);
        decade4.setName(getResources().getString(StringRes.decade_earlier));
        decade4.setRelease_date_extent_start("1950-01-01");
        decade4.setRelease_date_extent_end("1970-12-30");
        decades.add(decade4);

        BaseListAdapter adapter = new WideMovieViewHolder(TVApplication.getAppContext());
        adapter.setItems(decades);
        decadeRecycler.setAdapter(adapter);
    }

    @Override
    public void onRecMovie(RecMovie recMovie) {

    }

    public final void openMovieDetail() {
        // Passes the clicked movie and appType on to the detail screen.
        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", selectedMovie);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * Only page 1 shows the loading dialog, which onMoviesLoaded dismisses. The request is built
     * inside the time callback, so it reads pageNumber and filtrateBean as they are when the
     * callback fires. It uses a fixed page size of 24 and the comboId and movieGroup strings from
     * the intent.
     */
    public final void loadPage(int pageNum) {
        pageNumber = pageNum;
        if (pageNumber == 1){
            showLoadingDialog();
        }

        filtrateLoader.setOnTimeListener(new OnTimeListener() {
            @Override
            public void onTime(TimeInfo timeInfo) {
                filtrateLoader.loadMovies(timeInfo,movieGroup.getStrings(), filtrateBean, comboId, pageNumber, 24);
            }
        });
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.e("onResume");
    }


}
