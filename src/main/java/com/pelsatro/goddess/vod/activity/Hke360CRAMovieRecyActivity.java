/*
 * Shows a paged grid of movies for one channel on a remote-driven TV screen, fetching each page as
 * a "$$"-separated text response and parsing it into Movie items. onCreate reads the channel from
 * the intent, builds the views and listeners, then posts MESSAGE_LIST_LOADED, whose handler resets
 * paging and calls loadPage. loadPage fetches on an AsyncTask, reads page counts from marker
 * lines, and dispatchMovies posts MESSAGE_DETAIL_LOADED back to the main-thread handler, which
 * either installs a new adapter or appends to the existing one. Paging state (currentPage,
 * totalPages, hostUrl) is shared between the background fetch and the UI callbacks, and each new
 * page URL is built by rewriting the "/p/N.html" suffix of hostUrl. Clicking a movie fetches its
 * detail text, splits it into Content and SingleSet episodes, and starts the player through a
 * History placed in PlayState.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.MovieAdapter;

import compat.ColorHelper;

import config.ServerConfig;

import com.pelsatro.goddess.live.servers.HttpClient;

import log.Logger;

import state.PlayState;

import app.res.ColorIds;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;

import com.pelsatro.goddess.NetworkResponse.NetworkCallback;
import com.pelsatro.goddess.NetworkResponse.NetworkTask;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.Content;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

import util.OnTextChangedListener;
import toast.ToastUtil;

/**
 * Activity that also acts as the key and click listener for the search button; all paging and
 * loading state lives in its public fields.
 */
public class Hke360CRAMovieRecyActivity extends BaseActivity implements View.OnKeyListener, View.OnClickListener {

    /**
     * What codes mean to messageHandler: 1 delivers a parsed page, 2 starts a fresh load from page
     * 1, 3 resets the counters and reloads the selected category, and 5 advances one page.
     */
    public static final int MESSAGE_DETAIL_LOADED = 1;
    public static final int MESSAGE_LIST_LOADED = 2;
    public static final int MESSAGE_PAGE_LOADED = 3;
    public static final int MESSAGE_RIGHT_BUTTON = 5;

    public List items = new ArrayList();
    public Home home;
    /**
     * Latest parsed page; dispatchMovies replaces it with a new list on the background thread, and
     * the handler reads it on the main thread when MESSAGE_DETAIL_LOADED arrives.
     */
    public List<Movie> movies = new ArrayList<>();
    public MovieAdapter movieAdapter;
    public Content content;
    public Movie currentMovie;
    public String channelName = null;
    public Context context;

    public FocusManager focusManager;

    public View selectedView = null;
    public ImageView loadingImage;
    public AnimationDrawable loadingAnimation;

    /**
     * Taken from the movie-count line of a page response; when that line is absent, loadPage falls
     * back to the number of lines minus one.
     */
    public int totalMovies = 0;
    /**
     * Page number read from the last-page marker line; recorded but not used for paging decisions,
     * which rely on totalPages.
     */
    public int lastPage = -1;
    public int totalPages = 1;
    /**
     * 1-based page being shown or requested; nextPage and the page dialog change it before
     * rebuilding hostUrl.
     */
    public int currentPage = 1;
    public int pendingIndex = -1;
    public int previousIndex = -1;
    public int titlePosition = -1;
    public int spareCounter = 0;
    public int unusedCounter = 0;
    public String hostUrl = null;
    public boolean refreshing = false;
    /**
     * False makes the next delivered page create a fresh adapter; true makes it append to the
     * current adapter.
     */
    public boolean loadingMore;
    public boolean loadMoreRequested = true;
    public TvRecyclerView mainRecycler;
    public TvRecyclerView categoryRecycler;
    /**
     * When false, a category click only switches this back to true without loading anything.
     */
    public boolean pagedMode = true;
    public TextView titleText;
    public TextView searchButton;
    public ProgressBar progressBar;
    public LinearLayout loadingLayout;
    public TextView pageText, countText;
    public int pendingScroll = -1;
    public String titleName = "";
    public boolean busy = false;
    public boolean ignoreResult = false;
    public int pageSize = 2;
    public androidx.appcompat.app.AlertDialog dialog3;
    public boolean fromHome = false;

    public boolean unusedFlag = false;
    public RelativeLayout headerLayout = null;
    public String appType = null;
    /**
     * Page number stamped onto each Movie parsed by dispatchMovies; loadPage sets it just before
     * parsing.
     */
    private int parsePage = 1;

    /**
     * Bound to the main looper so background fetches can hand their results to the UI thread;
     * every message is reported as handled.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper(), message -> {
        switch (message.what) {
            // arg1 carries the category position the request was made for, so a page that arrives
            // after the user picked another category is dropped.
            case MESSAGE_DETAIL_LOADED:
                setRefreshing(false);
                setLoadMoreRequested(false);
                Logger.debug("---------------============msg.arg1:" + message.arg1);
                Logger.debug("---------------============titlePosition:" + getTitlePosition());
                if (message.arg1 == getTitlePosition()) {
                    Logger.debug("---------------============");
                    if (!isBusy() && !isIgnoreResult()) {
                        Logger.debug("---------------============");
                        // First page after a category change: a new adapter replaces the old one,
                        // and loadingMore flips so that later pages are appended.
                        if (!isLoadingMore()) {
                            Logger.debug("---------------============");
                            movieAdapter = new MovieAdapter(TVApplication.getAppContext());
                            movieAdapter.setItems(getMovies());
                            mainRecycler.setAdapter(movieAdapter);
                            setLoadingMore2(true);
                        } else if (movieAdapter != null) {
                            movieAdapter.addItems(getMovies());
                            // On API 21 and lower, appending is followed by an explicit full
                            // refresh.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                                movieAdapter.notifyDataSetChanged();
                            }
                            // For one specific package name a full refresh is always forced after
                            // appending.
                            if ("com.pelsatro.magie".equals(getPackageName())) {
                                Logger.info("魔术版本,强制刷新");
                                movieAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Logger.debug("---------------============");
                    }
                    dismissDialog();
                    hideLoadingIndicator();
                }
                break;
            case MESSAGE_LIST_LOADED:
                handleReset();
                break;
            case MESSAGE_PAGE_LOADED:
                // Counters go back to their starting values so the selected category is loaded
                // from page 1.
                totalPages = 1;
                setCurrentPage(1);
                lastPage = -1;
                totalMovies = 0;
                loadPage(getTitlePosition());
                break;
            // Posted by the load-more listener when scrolling reaches the end of the grid.
            case MESSAGE_RIGHT_BUTTON:
                Logger.info("这里RIGHTBUTTON");
                nextPage();
                break;
        }
        return true;
    });

    public Boolean pageFlag = false;

    /**
     * Position 0 of the category list opens search; any other position selects that category and
     * reloads it from page 1.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (position == 0) {
                Intent intent = new Intent(Hke360CRAMovieRecyActivity.this, SearchActivityHs.class);
                intent.putExtra("type", getChannelName());
                startActivity(intent);
                return;
            }

            if (position != 0) {
                setFromHome(true);
                Home item = (Home) parent.getAdapter().getItem(position);
                setTitlePosition(position);
                setSelectedView(view);
                setTitleName(item.getName());
                if (isPagedMode()) {
                    // Everything from "order/addtime" on is replaced by "p/1.html", so
                    // ".../list/order/addtime" becomes ".../list/p/1.html"; the item URL must
                    // contain that text or substring throws.
                    String url = ServerConfig.host + item.getUrl();
                    url = url.substring(0, url.indexOf("order/addtime")) + "p/1.html";
                    setHostUrl(url);

                    pageText.setVisibility(View.GONE);
                    // Cleared so the first page of the new category replaces the adapter instead
                    // of being appended.
                    setLoadingMore2(false);

                    showLoadingIndicator();

                    // Removing any pending reload first means rapid clicks collapse into a single
                    // load for the last chosen category.
                    getHandler().removeMessages(MESSAGE_PAGE_LOADED);
                    getHandler().sendEmptyMessageDelayed(MESSAGE_PAGE_LOADED, 0);

                } else {
                    setPagedMode(true);
                }
            }
        }
    };

    public long lastKeyTime = 0;

    /**
     * Hides the loading overlay and stops its frame animation when one was found.
     */
    private void hideLoadingIndicator() {
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null) loadingAnimation.stop();
    }

    private void setFromHome(boolean fromHome) {
        this.fromHome = fromHome;
    }

    /**
     * Wires the movie grid: delayed first selection, edge keys, item selection and click,
     * load-more, and the focus highlight; it expects setupViews to have assigned mainRecycler.
     */
    private void setupListeners() {
        // Two seconds after setup the first item is selected, giving the first load time to fill
        // the adapter.
        mainRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainRecycler.setSelection(0);
                mainRecycler.setSelectFirstVisiblePosition(true);
            }
        }, 2000);
        mainRecycler.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int i, int i1, KeyEvent keyEvent) {
                // Only the first press counts; key repeats from a held D-pad are passed on
                // untouched.
                if (keyEvent.getRepeatCount() == 0) {
                    if (i1 == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        Logger.info("=============到右边缘==================");
                        // Right edge: ask the user for a page number to jump to
                        String[] pageNum = {null};
                        dialog3 = new BurnDialog(getContext())
                                .setEditTextView("請輸入頁碼", LayoutIds2.dialogPageInput)
                                .addTextChangedListener(new OnTextChangedListener() {
                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        pageNum[0] = s.toString();
                                    }
                                })
                                .setPositiveButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Empty, non-numeric, too large or below-1 input returns
                                        // early and leaves the dialog open; only a too-large page
                                        // shows a toast.
                                        if (pageNum[0] == null) {
                                            return;
                                        }
                                        int page;
                                        try {
                                            page = Integer.valueOf(pageNum[0]);
                                        } catch (NumberFormatException e) {
                                            return;
                                        }
                                        if (page > totalPages) {
                                            ToastUtil.show("不能大於總頁數");
                                            return;
                                        }
                                        if (page < 1) {
                                            return;
                                        }
                                        setCurrentPage(page);

                                        // The grid is emptied first so the old page is not shown
                                        // while the chosen page loads.
                                        Hke360CRAMovieRecyActivity.this.setMovies(new ArrayList<Movie>());
                                        if (movieAdapter != null) {
                                            movieAdapter.setItems(getMovies());
                                            mainRecycler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mainRecycler.setSelection(0);
                                                    mainRecycler.setSelectFirstVisiblePosition(true);
                                                }
                                            }, 2000);
                                        }
                                        showLoadingIndicator();
                                        dialog3.dismiss();
                                        // Only the page number is replaced, e.g. ".../p/3.html"
                                        // with page 7 becomes ".../p/7.html"; hostUrl must contain
                                        // "/p/".
                                        hostUrl = hostUrl.substring(0, hostUrl.indexOf("/p/") + 3) + getCurrentPage() + ".html";
                                        Logger.info("hostChannel=" + hostUrl);
                                        // loadingMore keeps its value here, so once a first page
                                        // has loaded the chosen page is appended to the now-empty
                                        // adapter.
                                        loadPage(getTitlePosition());
                                    }
                                }).show();

                    } else if (i1 == KeyEvent.KEYCODE_DPAD_LEFT) {
                        Logger.info("=============到左边缘==================");
                        // Consuming the left-edge press keeps focus from leaving the grid on that
                        // side.
                        return true;
                    }
                }
                return false;

            }
        });
        mainRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View view, int position) {
                // The selected card is drawn at 110% through the focus manager.
                applyFocusScale(view, 1.1f, 0f);
                Movie item = (Movie) movieAdapter.getItem(position);
                // The page label follows the page stamped on the selected movie, so it changes as
                // the user scrolls across pages.
                updatePageInfo(item.getPage());
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Logger.debug("-=-===--=-===-==-=-==-=-=-=-=--==-=--==-");
                Movie movie = (Movie) movieAdapter.getItem(position);
                // In the channel whose Home id is 1, every opened movie gets id 1, which
                // startPlayer later copies into the History.
                if (getHome().getId() == 1) {
                    movie.setId(1);
                }
                openMovie(movie);
            }
        });
        // Instead of fetching directly, the listener posts MESSAGE_RIGHT_BUTTON, so nextPage runs
        // on the main thread and decides whether another page exists.
        mainRecycler.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                mainRecycler.setLoadingMore(true);
                Logger.info("这里onLoadMore");
                if (currentPage > totalPages) {
                    return true;
                }
                getHandler().sendEmptyMessage(MESSAGE_RIGHT_BUTTON);
                setLoadMoreRequested(true);
                mainRecycler.setLoadingMore(false);
                return true;
            }
        });

        mainRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus moves from the grid to the category list the highlight is left
                // visible; otherwise it is shown or hidden with the grid's focus.
                if (getCategoryRecycler().hasFocus() && !hasFocus) return;
                getFocusManager().setVisible(hasFocus);
            }
        });

    }

    /**
     * Runs only when onCreate built a hostUrl from the intent; the list load itself happens in
     * handleReset through the handler.
     */
    private void startInitialLoad() {
        if (hostUrl != null) {
            setFromHome(true);
            showLoadingIndicator();
            messageHandler.sendEmptyMessage(MESSAGE_LIST_LOADED);
        }
    }

    private void setupViews() {
        // The focus manager is built only once and draws the border and shadow inside the focus
        // container.
        if (focusManager == null)
            focusManager = new FocusManager.FocusManagerBuilder().colorMode()
                    .borderColor(ColorHelper.getColor(context, ColorIds.focusBorder)).borderWidth(1, 2f)
                    .shadowColor(ColorHelper.getColor(context, ColorIds.focusShadow)).shadowWidth(1, 18f)
                    .build((ViewGroup) findViewById(ResourceIds.focusContainer));

        mainRecycler = findViewById(ResourceIds.movieRecycler);
        // The selected item is kept centred, with a 40-unit vertical gap between rows.
        mainRecycler.setSelectedItemAtCentered(true);
        mainRecycler.setSpacingWithMargins(0, 40);
        mainRecycler.addItemDecoration(new SpacesItemDecoration(40));

        pageText = findViewById(ResourceIds.pageText);

        categoryRecycler = findViewById(ResourceIds.categoryRecycler);
        categoryRecycler.setSpacingWithMargins(20, 0);
        ((RelativeLayout) findViewById(ResourceIds.headerLayout)).setVisibility(View.GONE);

        RelativeLayout rl_title = (RelativeLayout) findViewById(ResourceIds.titleLayout);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_title.getLayoutParams();
        // Both side margins of the title bar come from the same dimension resource.
        lp.leftMargin = (int) getResources().getDimension(DimenIds.titleMargin);
        lp.rightMargin = (int) getResources().getDimension(DimenIds.titleMargin);

        progressBar = findViewById(ResourceIds.progressBar);
        loadingLayout = (LinearLayout) findViewById(ResourceIds.loadingLayout);
        loadingLayout.setVisibility(View.GONE);
        loadingImage = (ImageView) findViewById(ResourceIds.loadingImage);
        // The loading image's background must be an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();

        titleText = findViewById(ResourceIds.titleText);
        titleText.setText(channelName);

        searchButton = findViewById(ResourceIds.searchButton);
        searchButton.setOnClickListener(this);

        countText = findViewById(ResourceIds.countText);


        // The background image is chosen from appType; any other value, including null, uses the
        // fallback from BaseActivity.
        ImageView vv1 = findViewById(ResourceIds.backgroundImage);
        if ("xingchen".equals(appType)) {
            vv1.setBackgroundResource(DrawableIds.xingchenBackground);
        } else if ("yueyu".equals(appType)) {
            vv1.setBackgroundResource(DrawableIds.yueyuBackground);
        } else if ("love".equals(appType)) {
            vv1.setBackgroundResource(DrawableIds.loveBackground);
        } else {
            setFallbackBackground(null, vv1);
        }

    }


    /**
     * Scales the view equally on both axes and passes f as the third focus parameter; nothing
     * happens before the focus manager exists.
     */
    public void applyFocusScale(View v, float scale, float f) {
        if (focusManager != null) {
            focusManager.onFocus(v, FocusManager.FocusParams.create(scale, scale, f));
        }
    }



    /**
     * The animation is only started when the overlay is hidden, so repeated calls do not restart
     * it.
     */
    private void showLoading() {
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
            if (loadingAnimation != null) loadingAnimation.start();
        }
    }

    /**
     * Runs one Runnable on AsyncTask's background executor and ignores its result; all UI work
     * must be posted back to messageHandler.
     */
    static class WorkerTask extends AsyncTask<Void, Void, Void> {
        private final Runnable action;
        WorkerTask(Runnable action) {
            this.action = action;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            action.run();
            return null;
        }
    }

    private void runInBackground(Runnable action) {
        new WorkerTask(action).execute();
    }

    /**
     * Stores the movie so startPlayer can read its id and video URL later; the detail page is
     * fetched through NetworkTask and handled in onResult.
     */
    public final void openMovie(Movie movie) {
        currentMovie = movie;

        NetworkTask.execute(new NetworkCallback() {
            @Override
            public void onResult(Object o) {
                handleResponse((String) o);
            }

            @Override
            public String request() {
                HttpClient httpClient = new HttpClient();
                return httpClient.get(ServerConfig.host + movie.getVideoUrl());
            }

            public void handleResponse(String i) {
                // A failed fetch shows a toast; handleDetailResult then ignores the null.
                if (i == null) {
                    ToastUtil.showWithDuration(getResources().getString(StringRes.loadFailed), 0);
                }
                handleDetailResult(i);
            }
        });
    }

    /**
     * Runs on the background thread. Only lines containing "detail" become movies. For "Name
     * /img/a.jpg /?s=detail/1.html HD//12" the title is "Name", the image is host + "/img/a.jpg",
     * the video URL is "/?s=detail/1.html", the grade is "HD" and the tv number is "12".
     */
    public final void dispatchMovies(String[] lines, int titlePos) {

        previousIndex = pendingIndex;

        // A new list is built on each call; the handler uses whichever list is current when it
        // handles the message.
        movies = new ArrayList<>();

        for (int i = 0; i < lines.length; i++) {

            String s = lines[i];
            if (s.contains("detail")) {
                Movie t = new Movie();

                String title = s.substring(0, s.indexOf("/")).trim();

                String imgAddress = null;

                // The image path runs from the first "/" through the last "jpg" or "JPG"; with
                // neither, the image URL stays null.
                if (s.contains("jpg")) {
                    imgAddress = ServerConfig.host + s.substring(s.indexOf("/"), s.lastIndexOf("jpg") + 3);
                } else if (s.contains("JPG")) {
                    imgAddress = ServerConfig.host + s.substring(s.indexOf("/"), s.lastIndexOf("JPG") + 3);
                }


                String muName = s.substring(s.lastIndexOf("/?s="), s.lastIndexOf("html") + 4);

                // Text after the first "html" is optional; when present it must contain "//",
                // which splits grade from tv number.
                String classify = s.substring(s.indexOf("html") + 4, s.length()).trim();
                if (!classify.equals("")) {
                    String grade = classify.substring(0, classify.lastIndexOf("//"));
                    String condition = s.substring(s.lastIndexOf("//") + 2, s.length()).trim();
                    t.setGrade(grade);
                    t.setTvNumber(condition);

                }

                Logger.debug("=============:" + imgAddress);
                t.setName(title);
                t.setImageUrl(imgAddress);
                t.setVideoUrl(muName);


                // Each movie remembers the page it came from, and the selection listener uses that
                // to update the page label.
                t.setPage(parsePage);
                movies.add(t);
            }
        }

        // arg1 carries the category position so the handler can drop results meant for a category
        // no longer selected.
        Message msg = new Message();
        msg.arg1 = titlePos;
        msg.what = MESSAGE_DETAIL_LOADED;
        messageHandler.sendMessage(msg);
    }


    /**
     * URL and page are read on the calling thread before the fetch starts, so later changes to
     * hostUrl or currentPage do not alter this request.
     */
    public final void loadPage(int titlePos) {
        final String url = getHostUrl();
        final int page = getCurrentPage();
        runInBackground(new Runnable() {
            @Override
            public void run() {
                String s = null;
                HttpClient httpClient = new HttpClient();
                Logger.info(url);
                s = httpClient.get(url);
                // When the fetch fails and no other page was requested meanwhile, currentPage is
                // moved back so the same page is fetched again next time, e.g. nextPage moved 3 to
                // 4, the fetch failed, and currentPage returns to 3.
                if (s == null) {
                    messageHandler.post(() -> {
                        if (currentPage == page && page > 1) {
                            setCurrentPage(page - 1);
                        }
                        ToastUtil.showWithDuration(getResources().getString(StringRes.loadFailed), 0);
                        hideLoadingIndicator();
                    });
                    return;
                }
                // Page responses are one record per "$$"-separated segment: marker lines carrying
                // counts and links, plus movie lines.
                String[] allLines = s.split("\\$\\$");
                if (allLines.length == 0) {
                    ToastUtil.showWithDuration(getResources().getString(StringRes.loadFailed), 0);
                    return;
                }
                Logger.info(allLines);
                for (int i = 0; i < allLines.length; i++) {
                    String s2 = allLines[i];
                    Logger.info(s2);
                    if (s2.contains("最后一页")) {
                        // The last page number sits between "/p/" and ".html" on the last-page
                        // marker line.
                        String lastBigPageStr = s2.substring(s2.indexOf("/p/") + 3, s2.indexOf(".html"));
                        lastPage = Integer.parseInt(lastBigPageStr);
                        System.out.println("lastBigPage = " + lastPage);
                    } else if (s2.contains("下一页")) {
                        continue;
                    } else if (s2.contains("部影片")) {
                        // The total sits between the count markers; with 25 movies totalPages
                        // becomes 3, and with 30 it also becomes 3.
                        String lastMiniPageStr = s2.substring(s2.indexOf("共") + 1, s2.indexOf("部影片"));
                        totalMovies = Integer.parseInt(lastMiniPageStr);
                        // ten movies per page
                        if (totalMovies % 10 != 0) {
                            totalPages = (totalMovies / 10) + 1;
                        } else {
                            totalPages = totalMovies / 10;
                        }
                        System.out.println("totalMiniPage = " + totalPages);
                    } else if (s2.contains("首页")) {
                        // The home link from "/?s=" on replaces hostUrl, so later page rewrites
                        // work on that URL and it must contain "/p/".
                        String homePage = s2.substring(s2.indexOf("/?s="), s2.length());
                        setHostUrl(ServerConfig.host + homePage);
                    }
                }
                if (totalMovies == 0) {
                    totalMovies = allLines.length - 1;
                }

                // Must be set before dispatchMovies, which stamps this page on each parsed movie.
                parsePage = page;
                dispatchMovies(allLines, titlePos);
            }
        });
    }

    /**
     * Expects a non-empty list, since get(0) is the starting episode, plus content filled by
     * handleDetailResult and currentMovie set by openMovie.
     */
    public final void startPlayer(List<SingleSet> singleSets) {

        History r = new History();
        r.setSingleSet(singleSets.get(0));
        r.setSingleSets(singleSets);
        r.setMovieName(content.getMovieName());

        Logger.debug("-=-==-=--==--==getMovieName:" + content.getMovieName());
        r.setHtmlUrl(currentMovie.getVideoUrl());
        r.setImageUrl(ServerConfig.host + content.getMovieImage());

        // Playback starts at position zero.
        r.setDuration(0L);

        r.setId(currentMovie.getId());
        r.setHost(ServerConfig.host);

        Intent intent = new Intent(Hke360CRAMovieRecyActivity.this, IjkVideoPlayerActivity.class);

        // The History is passed through the static PlayState field instead of the intent; the
        // player is told video type 1 and the appType.
        PlayState.history = r;
        intent.putExtra("video_type", 1);

        intent.putExtra("appType", appType);

        startActivity(intent);

    }

    /**
     * Detail fields sit at fixed "$$" indexes: 0 name, 1 image, 2 director, 3 actor, 4 area, 5
     * date, 6 grade, 8 synopsis; index 7 is skipped. Episodes run from index 9 up to but not
     * including the last element.
     */
    public final void handleDetailResult(String detail) {
        if (detail != null) {
            String[] split = detail.split("\\$\\$");
            content.setMovieName(split[0].trim());
            content.setMovieImage(split[1].trim());
            content.setDiract(split[2].trim());
            content.setActor(split[3].trim());
            content.setArea(split[4].trim());

            String areaStr = split[4].trim();

            // area field is "country|area"
            if (areaStr != null && !areaStr.equals("")) {
                String[] areaSplit = areaStr.split("\\|");
                // A non-empty area field must contain "|", or areaSplit[1] throws.
                content.setArea(areaSplit[1]);
                content.setCountry(areaSplit[0]);
            }

            content.setDate(split[5].trim());
            content.setGrade(split[6].trim());

            content.setContent(split[8].trim());

            List<SingleSet> singleSets = new ArrayList<>();

            for (int i = 9; i < split.length - 1; i++) {

                String channelInfo = split[i];

                // Each episode segment is "name!!url"; an empty name skips it.
                String[] cUs = channelInfo.split("\\!\\!");
                if (!cUs[0].isEmpty()) {
                    SingleSet singleSet = new SingleSet();

                    singleSet.setChannelName(cUs[0].trim());

                    String s = cUs[1];
                    Logger.info(s);
                    int lastSlash = s.lastIndexOf("/");
                    String socket = s.substring(6, lastSlash);
                    int indexTs = s.lastIndexOf(".ts");
                    Logger.info(indexTs);
                    String MIME_TYPE;
                    // A URL without ".ts" is looked up as ".flv", whose four characters are
                    // skipped instead of three.
                    if (indexTs == -1) {
                        indexTs = s.lastIndexOf(".flv");
                        MIME_TYPE = s.substring(indexTs + 4).trim();
                    } else {
                        MIME_TYPE = s.substring(indexTs + 3).trim();
                    }
                    if (MIME_TYPE == null || MIME_TYPE.equals("")) {
                        MIME_TYPE = null;
                    }
                    String channelUrl = s.substring(lastSlash + 1, indexTs);
                    Logger.info(socket);
                    int figuer = 0;
                    // Episode numbers start at 1 for the segment at index 9.
                    figuer = i - 8;
                    Logger.info(figuer);

                    // text after the stream extension overrides the channel name when long enough
                    if (MIME_TYPE == null) {
                        singleSet.setChannelName(cUs[0].trim());
                    } else {
                        // For example, trailing text "1080P" has five characters, so the name from
                        // cUs[0] is kept; six or more characters replace it.
                        if (MIME_TYPE.length() > 5) {
                            singleSet.setChannelName(MIME_TYPE);
                        } else {
                            singleSet.setChannelName(cUs[0].trim());
                        }
                    }
                    Logger.info("videoUrl:" + channelUrl);
                    Logger.info("socket:" + socket);
                    singleSet.setSocket(socket);
                    singleSet.setFiguer(figuer);
                    singleSet.setChannelUrl(channelUrl);

                    singleSets.add(singleSet);
                }

            }
            content.setSingleSets(singleSets);
            startPlayer(singleSets);
        }
    }

    /**
     * First load after onCreate: category position 1 and page 1. It leaves pagedMode false, so the
     * next category click only switches that mode back on.
     */
    public final void handleReset() {
        Logger.debug("--==-=--==--==--==-=-=--=-=-==--==--=-=");
        pagedMode = false;
        totalPages = 1;
        currentPage = 1;
        lastPage = -1;
        totalMovies = 0;

        titlePosition = 1;
        loadPage(1);
    }

    /**
     * Empty hook called by nextPage after the page number grows.
     */
    public void onPageChanged() {
    }

    /**
     * Does nothing on the last page; otherwise it advances, shows the overlay and fetches, e.g.
     * currentPage 2 of 5 turns ".../p/2.html" into ".../p/3.html".
     */
    public final void nextPage() {
        Logger.info("currentMiniPage" + currentPage + ",movies=" + movies.size());
        if (currentPage == totalPages) {
            if (pageFlag) {
                pageFlag = true;
            }
            return;
        } else {
            pageFlag = false;
        }
        currentPage++;
        onPageChanged();
        showLoading();
        hostUrl = hostUrl.substring(0, hostUrl.indexOf("/p/") + 3) + currentPage + ".html";
        Logger.info("hostChannel=" + hostUrl);
        loadPage(titlePosition);
    }

    /**
     * Shows "page i of totalPages" and the category name followed by its movie total in
     * parentheses.
     */
    public void updatePageInfo(int i) {
        pageText.setVisibility(View.VISIBLE);
        pageText.setText("第" + i + "页  共" + totalPages + "页");
        countText.setText(titleName + "(" + totalMovies + ")");
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (v.getId() == ResourceIds.searchButton) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (mainRecycler.isShown() && titlePosition == 0) {
                        pagedMode = false;

                    }
                    searchButton.setFocusable(false);
                    searchButton.setFocusableInTouchMode(false);
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.searchButton) {
            Intent intent = new Intent(Hke360CRAMovieRecyActivity.this, SearchActivityHs.class);
            intent.putExtra("type", channelName);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.activityMovieRecy);
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            home = (Home) intent.getSerializableExtra("home");
            channelName = home.getName();
            hostUrl = ServerConfig.getInstance().getBaseUrl() + home.getUrl();
            appType = intent.getStringExtra("appType");
        }

        content = new Content();

        Logger.info("url:" + hostUrl);

        setupViews();
        setupListeners();

        startInitialLoad();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // lastKeyTime only advances on accepted presses, so presses at 0, 50 and 130 ms let the
        // first and third through.
        long currentTime = System.currentTimeMillis();
        // drop key events that arrive within 120 ms of the previous one
        boolean intercept = currentTime - lastKeyTime < 120;
        if (intercept)
            return true;
        boolean result = super.onKeyDown(keyCode, event);
        lastKeyTime = currentTime;
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the application which activity is paused or resumed.
        TVApplication.onActivityPaused(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TVApplication.onActivityResumed(this);
    }

    private boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Decides whether the next delivered page replaces the adapter (false) or is appended to it
     * (true).
     */
    private void setLoadingMore2(boolean loadingMore2) {
        this.loadingMore = loadingMore2;
    }

    private boolean isPagedMode() {
        return pagedMode;
    }

    private boolean isIgnoreResult() {
        return ignoreResult;
    }

    private void setRefreshing(boolean b) {
        this.refreshing = b;
    }

    private void setLoadMoreRequested(boolean b) {
        this.loadMoreRequested = b;
    }

    private int getTitlePosition() {
        return titlePosition;
    }

    private String getHostUrl() {
        return hostUrl;
    }

    private void setSelectedView(View view) {
        this.selectedView = view;
    }

    private void setTitlePosition(int position) {
        this.titlePosition = position;
    }

    private void setTitleName(String name) {
        this.titleName = name;
    }

    private Handler getHandler() {
        return messageHandler;
    }

    private void setPagedMode(boolean b) {
        this.pagedMode = b;
    }

    private void setHostUrl(String url) {
        this.hostUrl = url;
    }

    private void showLoadingIndicator() {
        showLoading();
    }

    private boolean isBusy() {
        return busy;
    }

    private String getChannelName() {
        return channelName;
    }

    private int getCurrentPage() {
        return currentPage;
    }

    private void setCurrentPage(int i) {
        this.currentPage = i;
    }

    private FocusManager getFocusManager() {
        return focusManager;
    }

    private TvRecyclerView getCategoryRecycler() {
        return categoryRecycler;
    }

    private Home getHome() {
        return home;
    }

    private Context getContext() {
        return context;
    }

    /**
     * Returns the list last built by dispatchMovies, not a copy.
     */
    private List<Movie> getMovies() {
        return movies;
    }

    private void setMovies(List<Movie> movies) {
        this.movies = movies;
    }
}
