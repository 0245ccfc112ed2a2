/*
 * Shows one movie group on a remote-driven TV screen, with a category list on the left and a paged
 * three-column movie grid. onCreate reads the group from the intent, then builds the views,
 * attaches listeners and starts loading. Loading runs as a chain of callbacks: requestGroup leads
 * to onGatherName, which binds the titles and loads the first title's page. That page arrives in
 * onRecMovie, which appends it and works out the page count. Clicking a movie leads to
 * onMovieInfo, which opens the player. Paging, category switches and the jump dialog all share
 * currentPage, titlePosition, pageCount and the movieLoaded and jumping flags.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.adapter.MovieAdapter;
import app.adapter.TitleAdapter;
import app.callback.OnTimeListener;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;

import log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.pelsatro.goddess.vod.vodTask.MovieCallback;
import com.pelsatro.goddess.vod.vodTask.MovieRequest;
import com.pelsatro.goddess.vod.vodTask.MovieTask;
import com.google.common.base.Preconditions;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import compat.ResourceUtil;

import locale.LocaleUtil;

import api.ApiFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import util.OnTextChangedListener;
import toast.ToastUtil;

import state.PlayState;

import time.TimeInfo;

/**
 * Receives group titles, movie pages, movie details and errors from the task through
 * MovieCallback; isActive tells the task whether this screen still accepts them.
 */
public class Love18MovieListActivityHs extends BaseActivity implements View.OnClickListener, MovieCallback {

    /**
     * Draws the focus highlight around the selected item; scaleFocusView does nothing while this
     * is null.
     */
    public FocusManager focusManager;

    public TvRecyclerView movieRecycler;
    public MovieRequest presenter;

    /**
     * Holds the latest page from onRecMovie, or a fresh empty list after a page jump; bindMovies
     * hands it to the adapter.
     */
    public List movies = new ArrayList<>();
    /**
     * Category entries from onGatherName; each element is cast to GatherName.TitleName and indexed
     * by titlePosition.
     */
    public List titles = new ArrayList<>();

    public TextView pageText;

    /**
     * Movie count for the current title from the last page response; shown in countText and used
     * to derive pageCount.
     */
    public int totalCount = 0;
    /**
     * Starts at 1, so goNextPage makes no request until the first response recomputes it.
     */
    public int pageCount = 1;//总页数

    /**
     * Index into titles of the category being shown; paging, the jump dialog and the delayed
     * refresh all reload this position.
     */
    public int titlePosition = 0;

    public String titleName = null;

    public TitleAdapter titleAdapter;
    public MovieAdapter movieAdapter;

    public TvRecyclerView titleRecycler;

    public Context context;

    /**
     * 1-based page to request next: reset to 1 on a title change, incremented by goNextPage, or
     * set by the jump dialog.
     */
    public int currentPage = 1;//page

    /**
     * Sent with every movie request, and used as the divisor when computing pageCount.
     */
    public int pageSize = 40;

    public String groupName = null;

    public TextView titleText;

    public LinearLayout loadingLayout;

    public TextView countText;

    public VodMovieGroup movieGroup;

    public MovieTask task;

    public AnimationDrawable loadingAnimation;

    public ImageView loadingImage;


    /**
     * Set true by every focus change of the title list and never cleared here; the handler reads
     * it to decide whether to empty the adapter before reloading.
     */
    public boolean titleFocused = true;

    /**
     * Gate for title selection: a category is reloaded on select only while this is true. It is
     * set by up/down keys in the title list and after a normal page load, and cleared by any focus
     * change on the grid or after a jump load.
     */
    public boolean movieLoaded = false;

    /**
     * Marks a page jump in progress, so the load that follows leaves movieLoaded false; up/down
     * keys in the title list clear it.
     */
    public boolean jumping = false;

    public View jumpButton;

    public androidx.appcompat.app.AlertDialog pageDialog;

    public Movie selectedMovie;

    public String appType = null;

    /**
     * Cleared in onDestroy and returned by isActive.
     */
    public boolean active = true;

    /**
     * Read from the intent and passed unchanged into every group and movie request.
     */
    public int comboId = 0;

    /**
     * Delivers the delayed category refresh (message 3) while holding this activity only through a
     * weak reference.
     */
    public WeakHandler handler = new WeakHandler(this);

    public long lastActionTime = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.movieListActivity);
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            // A missing group extra leaves movieGroup null, and it is read below.
            movieGroup = (VodMovieGroup) intent.getSerializableExtra("movieGroup");
            comboId = intent.getIntExtra("comboId", 0);
            appType = intent.getStringExtra("appType");
            String language = LocaleUtil.getLanguage();
            // CN uses getGroupName, TW, HK and MO share getGroupNtw, and every other language
            // falls back to getGroupNen.
            if ("CN".equals(language)) {
                groupName = movieGroup.getGroupName();
            } else if ("TW".equals(language)) {
                groupName = movieGroup.getGroupNtw();
            } else if ("HK".equals(language)) {
                groupName = movieGroup.getGroupNtw();
            } else if ("MO".equals(language)) {
                groupName = movieGroup.getGroupNtw();
            } else {
                groupName = movieGroup.getGroupNen();
            }


        }
        Logger.debug("url:" + movieGroup.getStrings());
        // Order matters: groupName must be set before initViews writes it into titleText, views
        // must exist before initListeners attaches to them, and initPresenter shows the loading
        // layout found in initViews.
        initViews();
        initListeners();
        initPresenter();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // From here on isActive reports false, so callbacks arriving after destruction can be told
        // apart.
        active = false;
        if (task != null) {
            task.destroy();
        }
        // For only this package name, further teardown runs and the process is ended three seconds
        // later.
        if ("com.pelsatro.smart".equals(this.getPackageName())) {
            onVoiceReady();
            stopKeepServiceAndLogout();
            this.finish();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 3000);
        }
    }

    private void initListeners() {
        // Selection styling and key handling for the movie grid.
        movieRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView tvRecyclerView, View view, int i) {
                CardView cardView = (CardView) view.findViewById(ResourceIds.itemCard);
                cardView.setCardBackgroundColor(ResourceUtil.getColor(context, DimenIds.dimenItemUpperA));
                TextView textView = (TextView) view.findViewById(ResourceIds.itemName);
                textView.setTextColor(ResourceUtil.getColor(context, DimenIds.dimenItemN));
                textView.setBackgroundColor(ResourceUtil.getColor(context, DimenIds.dimenItemUpperA));
                textView.setLines(2);
            }

            @Override
            public void onItemSelected(final TvRecyclerView parent, View itemView, final int position) {
                CardView cardView = (CardView) itemView.findViewById(ResourceIds.itemCard);
                cardView.setCardBackgroundColor(ResourceUtil.getColor(context, DimenIds.dimenItemUpperD));
                TextView textView = (TextView) itemView.findViewById(ResourceIds.itemName);
                textView.setTextColor(ResourceUtil.getColor(context, DimenIds.dimenItemK));
                textView.setBackgroundColor(ResourceUtil.getColor(context, DimenIds.dimenItemUpperD));
                textView.setLines(3);
                scaleFocusView(itemView, 1.1f, 0f);
                // Each selection installs a fresh key listener that assumes three columns. For
                // example, position 5 gives 5 % 3 = 2, the right column, so pressing right opens
                // the page dialog. Returning false lets normal focus movement still run.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT: {
                                    if (position % 3 == 0) {
                                        // Position % 3 == 0 is the left column, so pressing left
                                        // makes the title list focusable again, undoing the
                                        // right-key handler there.
                                        titleRecycler.setFocusable(true);
                                    }
                                    break;
                                }
                                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                                    if (position % 3 == 2) {
                                        //跳页
                                        showPageDialog();
                                    }
                                    Logger.debug("position % 5=" + position % 3);
                                    break;
                                }
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Logger.info("-=-===--=-===-==-=-==-=-=-=-=--==-=--==-");
                if (movieAdapter.getItemCount() > position) {
                    Movie movie = (Movie) movieAdapter.getItem(position);
                    // Kept because only the id travels with the info request, and onMovieInfo
                    // needs the name, id and movie itself.
                    selectedMovie = movie;
                    requestMovieInfo(movie);
                }
            }


        });

        movieRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus gain or loss on the grid clears the gate. This means a title selected
                // just by focus moving back does not reload the category.
                movieLoaded = false;
            }
        });

        titleRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                titleFocused = true;
            }
        });

        titleRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(final TvRecyclerView parent, View itemView, final int position) {
                Logger.debug("leftTitle 刷新了" + movieLoaded);
                scaleFocusView(itemView, 1.0f, 0f);
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_DOWN: {
                                    jumping = false;
                                    // Up and down mean the user is actively browsing titles, so
                                    // the selection that follows is allowed to reload.
                                    movieLoaded = true;
                                    break;
                                }
                                case KeyEvent.KEYCODE_DPAD_UP: {
                                    jumping = false;
                                    movieLoaded = true;
                                    break;
                                }
                                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                                    // Making the title list unfocusable forces focus right into
                                    // the grid; left from grid column 0 reverses this.
                                    titleRecycler.setFocusable(false);
                                    break;
                                }
                            }
                        }
                        return false;
                    }
                });
                if (!movieLoaded) {
                    return;
                }
                if (movieAdapter != null) {
                    clearCountText();
                    movieAdapter.clear();
                    movieAdapter.notifyDataSetChanged();
                }
                // The new category restarts at page 1, and its name is stored for countText.
                currentPage = 1;
                titlePosition = position;
                titleName = ((GatherName.TitleName) titles.get(titlePosition)).getName();
                showLoading();
                // Debounce: each selection cancels any pending refresh and schedules a new one in
                // 1500 ms. When the user scrolls through several titles quickly, only the last one
                // loads.
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, 1500);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Logger.debug("++++++++++" + movieLoaded);
                if (movieAdapter != null) {
                    clearCountText();
                    movieAdapter.clear();
                    movieAdapter.notifyDataSetChanged();
                }
                currentPage = 1;
                titlePosition = position;
                titleName = ((GatherName.TitleName) titles.get(titlePosition)).getName();
                showLoading();
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, 0);
            }
        });

        movieRecycler.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                // The loading-more flag stays set until the requested page arrives or fails.
                movieRecycler.setLoadingMore(true);
                // Requests the next page; on the last page nothing is requested.
                goNextPage();
                return true;
            }
        });

        jumpButton.setOnClickListener(view -> onJumpClick(view));
    }

    private void initPresenter() {
        // The task reports back to this activity. loadGroupMovies dereferences presenter, so
        // onResult must already have supplied it by then.
        task = new MovieTask(ApiFactory.create(getApplicationContext()), this);
        //加载列表数据
        if (movieGroup != null) {
            showLoading();
            loadGroupMovies();
        }
    }

    private void initViews() {
        if (focusManager == null) {
            // Built only once, attached to the root layout, with its own focus colour, scale and
            // corner radius.
            focusManager = new FocusManager.FocusManagerBuilder()
                    .initDefaults()
                    .setFocusColor(ResourceUtil.getColor(context, DimenIds.dimenItemUpperC))
                    .setScale(1, 2.0f)
                    .setRadius(1, 18f)
                    .attachTo((ViewGroup) findViewById(ResourceIds.rootLayout));
        }
        movieRecycler = (TvRecyclerView) findViewById(ResourceIds.movieList);
        movieRecycler.setSpacingWithMargins(0, 30);
        movieRecycler.addItemDecoration(new SpacesItemDecoration(10));
        pageText = (TextView) findViewById(ResourceIds.pageText);
        titleRecycler = (TvRecyclerView) findViewById(ResourceIds.titleList);
        titleRecycler.addItemDecoration(new SpacesItemDecoration(1));
        loadingLayout = (LinearLayout) findViewById(ResourceIds.loadingLayout);
        loadingLayout.setVisibility(View.GONE);
        loadingImage = (ImageView) findViewById(ResourceIds.loadingImage);
        // The loading animation is the background of loadingImage, and it is cast to
        // AnimationDrawable.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        titleText = (TextView) findViewById(ResourceIds.groupTitle);
        titleText.setText(groupName);
        countText = (TextView) findViewById(ResourceIds.countText);
        jumpButton = findViewById(ResourceIds.jumpButton);
        ImageView background = (ImageView) findViewById(ResourceIds.backgroundImage);
        // Builds an android.resource URI from the package name and drawable id for the fallback
        // background.
        setFallbackBackground("android.resource://"
                + getPackageName() + "/drawable/" + DrawableIds.drawableItemUpperY, background);
    }

    private void onJumpClick(View view) {
        showPageDialog();
    }

    private void goNextPage() {
        Logger.info("--==-=--==--==--==-=-=--=-=-==--==--=-=" + currentPage);
        // With pageCount 3 and currentPage 3, this returns without requesting anything.
        if (currentPage >= pageCount) {
            return;
        }
        currentPage++;
        loadMovies(titlePosition);
    }


    private void bindMovies() {
        // The first page creates the adapter around movies. Later pages are appended, and page 1
        // also triggers a full refresh, because the adapter was emptied before a category reload.
        if (movieAdapter == null) {
            movieAdapter = new MovieAdapter(TVApplication.getAppContext());
            movieAdapter.setItems(movies);
            movieRecycler.setAdapter(movieAdapter);
        } else {
            if (currentPage == 1) {
                movieAdapter.addItems(movies);
                movieAdapter.notifyDataSetChanged();

            } else {
                movieAdapter.addItems(movies);
            }
        }
        // Page text and count are refreshed, and loading is hidden only after the items are in
        // place.
        updatePageText();
        hideLoading();
    }

    private void bindTitles() {
        Logger.info("--==-=--==--==--==-=-=--=-=-==--==--=-=");
        // Creates a new adapter on each call, replacing any earlier titles.
        titleAdapter = new TitleAdapter(TVApplication.getAppContext());
        titleAdapter.setItems(titles);
        titleRecycler.setAdapter(titleAdapter);
        // The 500 ms delay gives the list time to lay out before the first title is selected.
        titleRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleRecycler.setSelection(0);
            }
        }, 500);
    }

    private void loadMovies(final int position) {
        Logger.debug("position:" + position);
        // Ignores positions past the end, which includes every position while titles is empty.
        if (position >= titles.size()) {
            return;
        }
        // Server time is fetched first and passed to the movie request. currentPage is read when
        // that time arrives, not when this method is called.
        presenter.requestTime(new OnTimeListener() {
            @Override
            public void onTime(TimeInfo timeInfo) {
                presenter.requestMovies(timeInfo,
                        ((GatherName.TitleName) titles.get(position)).getId() + "", comboId, currentPage, pageSize);
            }
        });
    }

    private void requestMovieInfo(final Movie movie) {
        // Same time-first sequence, with the movie id sent as a string.
        presenter.requestTime(new OnTimeListener() {
            @Override
            public void onTime(TimeInfo timeInfo) {
                presenter.requestMovieInfo(timeInfo, movie.getId() + "");
            }
        });
    }


    private void showLoading() {
        // Only starts from GONE, so repeated calls do not restart the animation.
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }
        }
    }

    private void hideLoading() {
        // Also clears the grid's loading-more flag, so that scrolling can trigger the next page.
        movieRecycler.setLoadingMore(false);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Errors end loading the same way as success, and then show the message.
        hideLoading();
        ToastUtil.show(errorMsg);
    }

    @Override
    public void onResult(Object result) {
        // Any result that is not a MovieRequest fails the cast.
        setPresenter((MovieRequest) result);
    }

    @Override
    public void onClick(View v) {

    }

    public void setPresenter(MovieRequest presenter) {
        // A null presenter throws NullPointerException here instead of failing later in a request.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    public void clearCountText() {
        countText.setText("");
    }

    public void loadGroupMovies() {
        presenter.requestTime(new OnTimeListener() {
            @Override
            public void onTime(TimeInfo timeInfo) {
                presenter.requestGroup(timeInfo, movieGroup.getStrings(), comboId);
            }
        });
    }

    public void scaleFocusView(View view, float f, float radius) {
        if (focusManager != null) {
            // Uses the same factor for x and y scaling.
            focusManager.focus(view, FocusManager.FocusParams.create(f, f, radius));
        }
    }

    public final void showPageDialog() {
        // A one-element array, so the anonymous listener can update the latest typed text.
        final String[] text = {null};
        pageDialog = new BurnDialog(context).setEditTextView(TVApplication.getAppContext().getString(StringRes.pageInputHint), LayoutIds2.pageInputDialog)
                .addTextChangedListener(new OnTextChangedListener() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        text[0] = s.toString();
                    }
                })
                .setPositiveButton(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String excludeTerm = text[0];
                        // Empty or non-numeric input is ignored and leaves the dialog open.
                        if (excludeTerm == null) {
                            return;
                        }
                        int page;
                        try {
                            page = Integer.valueOf(text[0]);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // For example, with pageCount 5, typing 7 shows the out-of-range toast and
                        // changes nothing.
                        if (page < 1 || page > pageCount) {
                            ToastUtil.show(TVApplication.getAppContext().getString(StringRes.pageOutOfRange));
                        } else {
                            currentPage = page;
                            // The grid is emptied onto a fresh list, and jumping keeps the coming
                            // load from re-enabling title reloads. After 2000 ms focus returns to
                            // the grid's first item.
                            movies = new ArrayList<>();
                            if (movieAdapter != null) {
                                jumping = true;
                                movieAdapter.setItems(movies);
                                movieAdapter.notifyDataSetChanged();
                                movieRecycler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        movieRecycler.requestFocus();
                                        movieRecycler.setSelection(0);
                                        movieRecycler.setSelectFirstVisiblePosition(true);
                                    }
                                }, 2000);
                            }
                            showLoading();
                            pageDialog.dismiss();
                            // Loads the chosen page into the emptied grid, through onRecMovie and
                            // bindMovies.
                            loadMovies(titlePosition);
                        }
                    }
                }).show();
    }


    @Override
    public void onRecMovie(RecMovie recMovie) {
        Logger.debug("recMovie:");
        // A null or empty response only hides loading, keeping the previous totalCount and
        // pageCount.
        if (recMovie == null || recMovie.getMovies() == null || recMovie.getMovies().getMovieList().isEmpty()) {
            hideLoading();
            return;
        }
        totalCount = recMovie.getMovies().getCount();
        movies = recMovie.getMovies().getMovieList();
        // Ceiling division: 85 movies at 40 per page gives 85 % 40 = 5, so 85 / 40 + 1 = 3 pages;
        // 80 movies gives exactly 2.
        if (totalCount % pageSize != 0) {
            pageCount = (totalCount / pageSize) + 1;
        } else {
            pageCount = (totalCount / pageSize);
        }
        bindMovies();
        // After a jump, title selection stays gated off; after a normal load, it is enabled.
        if (jumping) {
            movieLoaded = false;
        } else {
            movieLoaded = true;
        }
    }

    @Override
    public void onGatherName(GatherName gather) {
        // Replaces the titles, shows the first title's name, and loads its movies at the current
        // page.
        titles = gather.getTitleNmaeList();
        titleName = ((GatherName.TitleName) titles.get(0)).getName();
        bindTitles();
        loadMovies(0);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void onMovieInfo(MovieInfo movieInfo) {
        if (movieInfo != null) {
            // An empty attribute list closes the dialog and does not open the player.
            if (movieInfo.getMovieAttrList().isEmpty()) {
                dismissDialog();
                return;
            }


            // The first attribute's links become the episode list. Watch position and the figure
            // field start at 0, and the remaining fields come from the last clicked movie.
            List<SingleSet> singleSets = movieInfo.getMovieAttrList().get(0).getLinks();
            History history = new History();
            history.setSingleSets(singleSets);
            history.setMovieName(selectedMovie.getName());
            history.setDuration(0);
            history.setFiguer(0);
            history.setId(selectedMovie.getId());
            history.setMovie(selectedMovie);

            openPlayer(history);
        }

    }

    public final void openPlayer(History history) {
        // The history is handed over through the static PlayState field; the intent carries only
        // video_type 1 and appType.
        PlayState.history = history;
        Intent intent = new Intent(this, IjkVideoPlayerActivity.class);
        intent.putExtra("video_type", 1);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    public void updatePageText() {
        // Produces text such as "2/3" and "Name(85)".
        pageText.setText(currentPage + "/" + pageCount);
        countText.setText(titleName + "(" + totalCount + ")");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        TVApplication.onActivityPaused(this);
        Logger.debug("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        TVApplication.onActivityResumed(this);
        Logger.debug("onResume");
    }

    public static class WeakHandler extends Handler {
        public WeakReference activityRef;

        public WeakHandler(Love18MovieListActivityHs activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Skips the work once the activity has been collected.
            Love18MovieListActivityHs activity = (Love18MovieListActivityHs) activityRef.get();

            if (activity == null) return;
            switch (msg.what) {
                case 3: // 刷新
                    // 自动刷新
                    if (activity.titleFocused) {
                        // When titleFocused is set, the grid is emptied again before reloading,
                        // because items may have arrived during the delay.
                        if (activity.movieAdapter != null) {
                            activity.movieAdapter.clear();
                        }
                    }
                    // Reloads whatever titlePosition holds at handling time, which is the last
                    // title selected.
                    activity.loadMovies(activity.titlePosition);

                    break;
            }

            super.handleMessage(msg);
        }
    }

}
