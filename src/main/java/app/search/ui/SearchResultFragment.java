/*
 * Shows search results for a key passed in the fragment arguments. onCreateView binds the views,
 * and onViewCreated then creates the handler, styles the views, attaches the item listeners and
 * starts the request. Depending on AppExitUtil.checkSearchKey, either a fixed most-played filter
 * or a keyword search is requested once the view model supplies a TimeInfo. The result flows
 * through onMoviesLoaded into refreshList, which fills the adapter and gives focus to the movie
 * list. Selecting an item schedules a delayed, blurred poster load, and a click opens the detail
 * screen; the shared handler is cleared in onDestroyView.
 */
package app.search.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import app.adapter.VlayoutMovieListAdapter;
import base.BaseFragment;
import app.callback.OnTimeListener;
import config.ServerConfig;
import app.databinding.SearchHeaderBinding;
import app.databinding.SearchLayoutBinding;
import tools.AppExitUtil;
import log.Logger;
import app.res.DimenIds;
import app.res.StringRes;
import compat.ResourceUtil;
import time.TimeInfo;
import user.UserManager;

import com.bumptech.glide.Glide;
import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.NetworkResponse.RequestManager;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.vod.ViewModel.SearchViewModel;
import com.pelsatro.goddess.vod.activity.MovieContentActivityHs;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import glide.transform.BlurTransform;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment {
    public TvRecyclerView movieRecycler;
    public TvRecyclerView filterRecycler;
    public Context appContext;
    public VlayoutMovieListAdapter adapter = null;
    /**
     * Page number sent with keyword searches; with an existing adapter, refreshList replaces the
     * data on page 1 and appends it on later pages.
     */
    public int page = 1;
    public int startPage = 1;
    public int totalCount = 0;
    public String searchKey;
    public AnimationDrawable loadingAnimation;
    public Drawable placeholderDrawable;
    public Handler handler;
    /**
     * The most recent delayed poster load, kept so that a newer selection, loadPoster or
     * onDestroyView can cancel it.
     */
    public Runnable pendingCoverTask;
    public LinearLayout contentContainer;
    public ImageView loadingIcon;
    public LinearLayout loadingContainer;
    /**
     * Filled from TVApplication in initViews, then sent with both requests and passed to the
     * detail screen.
     */
    public int comboId = 0;
    public SearchViewModel viewModel;
    public TextView emptyView;
    public ImageView posterView;
    public TextView subtitleView;
    public TextView titleView;

    /**
     * Holds the list from the latest response; onMoviesLoaded replaces it before each refresh.
     */
    public List<Movie> movies;
    public SearchLayoutBinding binding;

    /**
     * The handler is only assigned in onViewCreated, so this must not run before then. Both
     * request error paths use it to close the screen two seconds after a failure; onDestroyView
     * drops a close still pending.
     */
    public final void finishActivityDelayed() {
        handler.postDelayed(() ->
                requireActivity().finish(), 2000);
    }

    /**
     * Shows the content area, builds the adapter on first use or updates the existing one, and
     * reattaches it to the movie list. The focus request is posted, so it runs after the current
     * message has finished setting the adapter.
     */
    public final void refreshList() {
        Logger.debug("-----------1-------------------");
        contentContainer.setVisibility(View.VISIBLE);
        if (movies.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (adapter == null) {
            adapter = new VlayoutMovieListAdapter(TVApplication.getAppContext(), null);
            adapter.setData(movies);
        } else {
            adapter.setData(movies);
            adapter.notifyDataSetChanged();
            // With an existing adapter, page 1 replaces the data again, while later pages go
            // through addData.
            if (page == 1) {
                adapter.setData(movies);
                adapter.notifyDataSetChanged();
            } else {
                adapter.addData(movies);
            }
        }
        movieRecycler.setAdapter(adapter);
        movieRecycler.post(() -> {
            movieRecycler.requestFocus();
            movieRecycler.setFocusable(true);
        });
    }

    public void setupListeners() {
        // The filter list is made unfocusable, which leaves the movie list as the focus target;
        // selection drives the poster and a click opens the detail screen.
        filterRecycler.setFocusable(false);
        movieRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent,
                                       View itemView, int position) {
                animateFocus(itemView, 1.1f);
                Movie movie = (Movie) adapter.getItem(position);
                // Movies without a picture path leave the current poster as it is. The path is
                // appended directly to the base URL, so it must already be relative to it.
                if (movie.getPicPath() != null) {
                    Uri data = Uri.parse(ServerConfig.getInstance().getBaseUrl() + movie.getPicPath());
                    scheduleCoverLoad(data);
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent,
                                    View itemView, int position) {
                Movie movie = (Movie) adapter.getItem(position);
                openDetail(movie);
            }
        });
    }

    public void loadArgumentsAndSearch() {
        // Requires arguments that hold a searchKey string; if getArguments() returns null, this
        // line throws.
        Bundle arguments = getArguments();
        searchKey = arguments.getString("searchKey");
        titleView.setText(searchKey);
        // Loading is shown before the request and stays visible until onMoviesLoaded or an error
        // handler hides it.
        showLoading();
        // When AppExitUtil.checkSearchKey returns true, the fixed most-played filter runs instead
        // of a keyword search.
        if (AppExitUtil.checkSearchKey(requireActivity(), searchKey)) {
            loadFilteredMovies();
        } else {
            loadSearchMovies();
        }
    }



    public final void loadFilteredMovies() {
        // Waits for the view model's TimeInfo, then requests page 1 with 40 movies, ordered only
        // by play count descending and with no extra string filters. A response goes to
        // onMoviesLoaded; an error hides loading and closes the activity after two seconds.
        viewModel.requestTime(new OnTimeListener() {
            @Override
            public void onTime(TimeInfo timeInfo) {
                FiltrateBean filtrateBean = new FiltrateBean();
                filtrateBean.setId(1);
                filtrateBean.setName(getResources().getString(StringRes.mostPlayed));
                filtrateBean.setRelease_date_order(null);
                filtrateBean.setScore_order(null);
                filtrateBean.setPlay_num("DESC");

                viewModel.filterMovies(timeInfo, new String[0], filtrateBean, comboId, 1, 40)
                        .subscribe(new BaseObserver() {
                            @Override
                            public void handleError(NetworkResponse.ResponseError responseError) {
                                Logger.error("error");
                                hideLoading();
                                finishActivityDelayed();
                            }

                            @Override
                            public void onNext(Object rm) {
                                showMovies((RecMovie) rm);
                            }

                            private void showMovies(RecMovie rm) {
                                Logger.debug("Are you ok!");
                                onMoviesLoaded(rm);

                            }
                        });
            }
        });

    }

    public final void loadSearchMovies() {
        // Same flow as loadFilteredMovies, but it searches by searchKey with the current page and
        // 20 results per page.
        viewModel.requestTime(new OnTimeListener() {
            @Override
            public void onTime(TimeInfo timeInfo) {

                viewModel.searchByKeyword(timeInfo, new String[0], searchKey, comboId, page, 20)
                        .subscribe(new BaseObserver() {
                            @Override
                            public void handleError(NetworkResponse.ResponseError responseError) {
                                Logger.error("error");
                                hideLoading();
                                finishActivityDelayed();
                            }

                            @Override
                            public void onNext(Object rm) {
                                showMovies((RecMovie) rm);
                            }

                            private void showMovies(RecMovie rm) {

                                Logger.debug("Are you ok!");
                                onMoviesLoaded(rm);

                            }
                        });
            }
        });
    }


    private void hideLoading() {
        // INVISIBLE keeps the loading area's space in the layout. loadingAnimation must already be
        // set, which initViews does.
        loadingContainer.setVisibility(View.INVISIBLE);
        loadingAnimation.stop();
    }

    /**
     * A null response, null movies, or a null or empty movie list all replace the screen with an
     * empty list and hide loading.
     */
    public final void onMoviesLoaded(RecMovie movie) {
        movies = new ArrayList<>();
        if (movie == null) {
            movies = new ArrayList<>();
            refreshList();
            hideLoading();
            return;
        }
        if (movie.getMovies() == null) {
            movies = new ArrayList<>();
            refreshList();
            hideLoading();
            return;
        }
        if (movie.getMovies().getMovieList() == null || movie.getMovies().getMovieList().size() == 0) {
            movies = new ArrayList<>();
            refreshList();
            hideLoading();
            return;
        }
        // totalCount takes the count the server reports alongside this page.
        totalCount = movie.getMovies().getCount();
        movies = movie.getMovies().getMovieList();
        if (movies == null || movies.size() == 0) {
            if (page > 1) {
                hideLoading();
                return;
            }
        }
        refreshList();
        hideLoading();
    }


    public void startSearch() {
        Logger.debug("------------start");
        loadArgumentsAndSearch();
    }

    // Delays the poster load so quick focus moves only load the last selection
    public final void scheduleCoverLoad(final Uri coverUri) {
        if (pendingCoverTask != null) {
            handler.removeCallbacks(pendingCoverTask);
        }
        Runnable coverLoadTask = new Runnable() {
            @Override
            public void run() {
                if (coverUri!= null) {
                    loadPoster(coverUri.toString());
                }
            }
        };
        // Remembered so that the next call, loadPoster or onDestroyView can remove it from the
        // handler.
        pendingCoverTask = coverLoadTask;

        // Example: with selections 100 ms apart, each call cancels the one before, so only the
        // last poster loads, 300 ms after its selection.
        handler.postDelayed(coverLoadTask, 300);
    }

    public final void openDetail(Movie movie) {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), MovieContentActivityHs.class);
        // The Movie object itself goes in as an extra, so Movie must be Parcelable or Serializable
        // for this putExtra call to compile.
        intent.putExtra("movie", movie);
        intent.putExtra("appType", UserManager.getAppType());
        intent.putExtra("video_type", 1);
        intent.putExtra("comboId", comboId);
        startActivity(intent);
    }

    public final void loadPoster(String url) {
        // The placeholder color covers the wait, a null url and a failed load alike.
        RequestOptions coverOptions = new RequestOptions()
                .placeholder(placeholderDrawable)
                .fallback(placeholderDrawable)
                .error(placeholderDrawable);
        // Glide gets the application context, so the request is not tied to this fragment's
        // lifecycle; the image is blurred before it is shown.
        Glide.with(TVApplication.getAppContext())
                .load(url)
                .apply(coverOptions)
                .apply(RequestOptions.bitmapTransform(new BlurTransform(14, 3)))
                .into(posterView);

        // Drops any cover task still queued; when loadPoster is called from that task, the task
        // has already run.
        if (pendingCoverTask != null) {
            handler.removeCallbacks(pendingCoverTask);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds the views and gets a view model scoped to this fragment; the handler and
        // styling wait for onViewCreated.
        binding = SearchLayoutBinding.inflate(getLayoutInflater(),container,false);
        viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);

        movieRecycler = binding.movieRecycler;
        filterRecycler = binding.filterRecycler;
        contentContainer = binding.contentLayout;
        posterView = binding.posterImage;
        subtitleView = binding.subtitleText;
        titleView = binding.titleText;
        emptyView = binding.labelText;
        SearchHeaderBinding header = binding.loadingLayout;
        loadingIcon = header.loadingImage;
        loadingContainer = header.loadingContainer;

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Asks the shared RequestManager to cancel all its requests before the views are released.
        RequestManager.getInstance().cancelAll();
        if (pendingCoverTask != null) {
            handler.removeCallbacks(pendingCoverTask);
            pendingCoverTask = null;
        }
        // A close still pending from a failed request would need the activity, which is gone once
        // the fragment leaves it.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters here: the handler must exist before any poster load or close is scheduled,
        // and initViews sets loadingAnimation and comboId, which startSearch's showLoading and
        // requests use.
        super.onViewCreated(view, savedInstanceState);
        appContext = getContext();
        handler = new Handler();
        initViews();
        setupListeners();
        startSearch();
    }

    public void initViews() {
        // The focus manager is built only once and reused if the view is created again.
        if (focusManager == null) {

            focusManager = new FocusManager.FocusManagerBuilder()
                    .defaults()
                    .focusColor(ResourceUtil.getColor(appContext, DimenIds.focusColor))
                    .focusScale(1, 1.0f)
                    .unfocusColor(ResourceUtil.getColor(appContext, DimenIds.unfocusColor))
                    .strokeWidth(1, 8.0f)
                    .build(getActivity(), contentContainer);
        }
        placeholderDrawable = new ColorDrawable(ResourceUtil.getColor(getActivity(), DimenIds.placeholderColor));
        // The content area stays hidden until refreshList shows it.
        contentContainer.setVisibility(View.GONE);
        comboId = TVApplication.getComboId();
        // The loading icon's background must be an AnimationDrawable, or this cast throws.
        loadingAnimation = ((AnimationDrawable) this.loadingIcon.getBackground());
        hideLoading();
        movieRecycler.setSpacingWithMargins(0, 40);
        filterRecycler.setSpacingWithMargins(0, 30);
        emptyView.setText(TVApplication.getAppContext().getString(StringRes.searchResults));
    }

    private void showLoading() {
        loadingContainer.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }
}
