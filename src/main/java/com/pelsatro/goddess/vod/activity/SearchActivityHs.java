/*
 * A search screen for a TV remote: on-screen key buttons and voice input put text into
 * searchInput, and each change to that text is debounced through searchHandler. The debounced
 * keyword is lowercased, passed through convertText, and sent through movieService with the
 * current page and a page size of 20. Results come back through the SearchResultView callbacks
 * onSearchResult and showError, which fill the TvRecyclerView through refreshAdapter. The shared
 * fields page, searchKey and movieList decide whether a result replaces the list or is appended,
 * and the loading overlay's visibility stops a second page from loading while a request is in
 * flight. Clicking a result opens a detail screen; its reply sets historyUpdated, which is handed
 * back to this screen's caller when the back key is pressed.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.adapter.VlayoutMovieAdapter;

import api.ApiFactory;

import app.callback.OnTimeListener;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.vodTask.SearchPresenter;
import com.pelsatro.goddess.vod.vodTask.SearchResultView;
import com.pelsatro.goddess.vod.vodTask.SearchTask;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import date.DateCompare;

import convert.TextConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import log.Logger;

import com.pelsatro.goddess.R;

import time.TimeInfo;

import user.UserManager;

import util.PermissionHelper;
import toast.ToastUtil;

/**
 * Acts as its own click listener for every key button, the clear and delete buttons, the mic and
 * the mode toggle, and as the view side of the search presenter.
 */
public class SearchActivityHs extends BaseActivity implements View.OnClickListener, SearchResultView {
    /**
     * Both permissions are requested together, but checkPermissionAndListen and isAllGranted look
     * only at the first entry.
     */
    public static final String[] RECORD_PERMISSIONS = {"android.permission.RECORD_AUDIO", "android.permission.MODIFY_AUDIO_SETTINGS"};
    public PermissionHelper permissionChecker;
    public TvRecyclerView recyclerView;
    public EditText searchInput;
    public TextView countText;
    public Button clearButton;
    /**
     * Holds only the most recent page the server returned, not everything shown; the adapter keeps
     * the full list across pages.
     */
    public List movieList = new ArrayList();
    public View micView;
    public Button deleteButton;
    public TextView resultText;
    /**
     * Assigned only through setPresenter or setMovieService, so it must be set before
     * requestSearch runs or that call fails on null.
     */
    public SearchPresenter movieService;
    /**
     * A 1-based page number: searchHandler resets it to 1 for each new keyword, and loadNextPage
     * increments it before fetching.
     */
    public int page = 1;
    public int previousPage = -1;
    public int pageStep = 1;
    public String lastKeyword = null;
    public int selectedIndex = -1;
    public String extraKeyword = null;
    // Debounced search: fires one second after the last text change
    public final Handler searchHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                Logger.debug(message.obj);
                // message.obj is the Editable the watcher posted, so toString reads the field's
                // text as it is when the delay ends, not when the message was sent.
                if (message.obj != null && !message.obj.toString().equals("")) {
                    // Resetting to page 1 here makes refreshAdapter replace the list instead of
                    // appending to the previous keyword's results.
                    page = 1;
                    searchKey = message.obj.toString().toLowerCase();
                    resultText.setText(searchKey);
                    searchText(searchKey);
                }
            }
            return true;
        }
    });
    /**
     * The count the server reports across all pages, not the number of rows loaded so far.
     */
    public int totalCount = 0;
    public int startPage = 1;
    public ImageView logoImage = null;
    public TextView hintText;

    /**
     * Starts as the "searchKey" intent extra and is then replaced by each lowercased debounced
     * keyword; retries and load-more both search with it again.
     */
    public String searchKey = null;
    /**
     * Created lazily by the first refreshAdapter call and reused after that.
     */
    public VlayoutMovieAdapter movieAdapter = null;
    /**
     * Its visibility doubles as the "request in flight" flag checked by the load-more listener.
     */
    public LinearLayout loadingLayout;
    public AnimationDrawable loadingAnimation;
    public Button key1;
    public Button key2;
    public Button key3;
    public Button key4;
    public Button key5;
    public Button key6;
    public Button key7;
    public Button key8;
    public Button key9;
    public Button key0;
    public Button keyA;
    public Button keyB;
    public Button keyC;
    public Button keyD;
    public Button keyE;
    public Button keyF;
    public Button keyG;
    public Button keyH;
    public Button keyI;
    public Button keyJ;
    public Button keyK;
    public Button keyL;
    public Button keyM;
    public Button keyN;
    public Button keyO;
    public Button keyP;
    public Button keyQ;
    public Button keyR;
    public Button keyS;
    public Button keyT;
    public Button keyU;
    public Button keyV;
    public Button keyW;
    public Button keyX;
    public Button keyY;
    public Button keyZ;
    public Button keyBtnD1;
    public Button keyBtnE1;
    public Button keyBtnF1;
    public Button keyBtnG1;
    public Button keyBtnH1;
    public Button keyBtnI1;
    public Button keyBtnJ1;
    public Button keyBtnK1;
    public Button keyBtnL1;
    public Button keyBtnM1;
    public Button keyBtnN1;
    public Button keyBtnO1;
    public Button keyBtnP1;
    public Button keyBtnQ1;
    public Button keyBtnR1;
    public Button keyBtnS1;
    public Button keyBtnT1;
    public Button keyBtnU1;
    public Button keyBtnV1;
    public Button keyBtnW1;
    public Button keyBtnX1;
    public Button keyBtnY1;
    public Button keyBtnZ1;
    public Button keyPadA;
    public Button keyPadB;
    public Button keyPadC;
    public Button keyPadD;
    public Button keyPadE;
    public Button keyPadF;
    public Button keyPadG;
    public Button keyPadH;
    public Button keyPadI;
    public Button keyPadJ;
    public Button keyPadK;
    public Button keyPadL;
    public Button keyPadM;
    public View modeToggleView;
    public TextView leftModeText;
    public TextView rightModeText;
    public View guestView;
    public View loggedInView;
    /**
     * Cleared in onDestroy and reported through isActive.
     */
    public boolean active = true;
    /**
     * Kept so onDestroy can call destroy on it.
     */
    public SearchTask vodTask;
    /**
     * Read once from TVApplication when the screen starts, sent with every search, and passed to
     * the detail screen.
     */
    public int comboId = 0;
    /**
     * Set from the detail screen's reply and returned to the caller when back is pressed.
     */
    public boolean historyUpdated = false;
    /**
     * Counts consecutive retry-code replies for the current search; it is reset after the third,
     * or once a non-empty list arrives.
     */
    public int emptyRetryCount = 0;
    public Boolean falseBoxed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, because every findViewById there relies on
        // this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        permissionChecker = new PermissionHelper(this);
        // initViews must run before bindListeners, which attaches listeners to the fields it
        // fills.
        initViews();
        bindListeners();
    }

    private void initViews() {
        // Only stored here; the search itself starts when bindListeners puts this value into
        // searchInput.
        searchKey = getIntent().getStringExtra("searchKey");
        comboId = TVApplication.getComboId();
        Logger.debug("comboId==" + comboId);
        recyclerView = (TvRecyclerView) findViewById(R.id.searchLvPager);
        searchInput = (EditText) findViewById(R.id.searchInput);

        clearButton = (Button) findViewById(R.id.btn_clear);
        deleteButton = (Button) findViewById(R.id.btn_back);
        countText = (TextView) findViewById(R.id.tv_result_count);
        resultText = (TextView) findViewById(R.id.tv_result);
        modeToggleView = findViewById(R.id.lay_mode_toggle);
        rightModeText = (TextView) findViewById(R.id.tv_mode_right);
        leftModeText = (TextView) findViewById(R.id.tv_mode_left);
        guestView = findViewById(R.id.lay_mode_guest);
        loggedInView = findViewById(R.id.lay_mode_logged_in);

        loadingLayout = (LinearLayout) findViewById(R.id.lay_loading);
        // The background of img_loading must be an AnimationDrawable, otherwise this cast throws.
        loadingAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.img_loading)).getBackground();
        // The overlay starts hidden so the load-more guard does not block scrolling before the
        // first request.
        hideLoading();

        micView = findViewById(R.id.lay_mic);

        keyA = (Button) findViewById(R.id.key_a);
        keyB = (Button) findViewById(R.id.key_b);
        keyC = (Button) findViewById(R.id.key_c);
        keyD = (Button) findViewById(R.id.key_d);
        keyE = (Button) findViewById(R.id.key_e);
        keyF = (Button) findViewById(R.id.key_f);
        keyG = (Button) findViewById(R.id.key_g);
        keyH = (Button) findViewById(R.id.key_h);
        keyI = (Button) findViewById(R.id.key_i);
        keyJ = (Button) findViewById(R.id.key_j);
        keyK = (Button) findViewById(R.id.key_k);
        keyL = (Button) findViewById(R.id.key_l);
        keyM = (Button) findViewById(R.id.key_m);
        keyN = (Button) findViewById(R.id.key_n);
        keyO = (Button) findViewById(R.id.key_o);
        keyP = (Button) findViewById(R.id.key_p);
        keyQ = (Button) findViewById(R.id.key_q);
        keyR = (Button) findViewById(R.id.key_r);
        keyS = (Button) findViewById(R.id.key_s);
        keyT = (Button) findViewById(R.id.key_t);
        keyU = (Button) findViewById(R.id.key_u);
        keyV = (Button) findViewById(R.id.key_v);
        keyW = (Button) findViewById(R.id.key_w);
        keyX = (Button) findViewById(R.id.key_x);
        keyY = (Button) findViewById(R.id.key_y);
        keyZ = (Button) findViewById(R.id.key_z);
        key1 = (Button) findViewById(R.id.key_1);
        key2 = (Button) findViewById(R.id.key_2);
        key3 = (Button) findViewById(R.id.key_3);
        key4 = (Button) findViewById(R.id.key_4);
        key5 = (Button) findViewById(R.id.key_5);
        key6 = (Button) findViewById(R.id.key_6);
        key7 = (Button) findViewById(R.id.key_7);
        key8 = (Button) findViewById(R.id.key_8);
        key9 = (Button) findViewById(R.id.key_9);
        key0 = (Button) findViewById(R.id.key_0);
        keyBtnD1 = (Button) findViewById(R.id.key_btn_d1);
        keyBtnE1 = (Button) findViewById(R.id.key_btn_e1);
        keyBtnF1 = (Button) findViewById(R.id.key_btn_f1);
        keyBtnG1 = (Button) findViewById(R.id.key_btn_g1);
        keyBtnH1 = (Button) findViewById(R.id.key_btn_h1);
        keyBtnI1 = (Button) findViewById(R.id.key_btn_i1);
        keyBtnJ1 = (Button) findViewById(R.id.key_btn_j1);
        keyBtnK1 = (Button) findViewById(R.id.key_btn_k1);
        keyBtnL1 = (Button) findViewById(R.id.key_btn_l1);
        keyBtnM1 = (Button) findViewById(R.id.key_btn_m1);
        keyBtnN1 = (Button) findViewById(R.id.key_btn_n1);
        keyBtnO1 = (Button) findViewById(R.id.key_btn_o1);
        keyBtnP1 = (Button) findViewById(R.id.key_btn_p1);
        keyBtnQ1 = (Button) findViewById(R.id.key_btn_q1);
        keyBtnR1 = (Button) findViewById(R.id.key_btn_r1);
        keyBtnS1 = (Button) findViewById(R.id.key_btn_s1);
        keyBtnT1 = (Button) findViewById(R.id.key_btn_t1);
        keyBtnU1 = (Button) findViewById(R.id.key_btn_u1);
        keyBtnV1 = (Button) findViewById(R.id.key_btn_v1);
        keyBtnW1 = (Button) findViewById(R.id.key_btn_w1);
        keyBtnX1 = (Button) findViewById(R.id.key_btn_x1);
        keyBtnY1 = (Button) findViewById(R.id.key_btn_y1);
        keyBtnZ1 = (Button) findViewById(R.id.key_btn_z1);
        keyPadA = (Button) findViewById(R.id.key_pad_a);
        keyPadB = (Button) findViewById(R.id.key_pad_b);
        keyPadC = (Button) findViewById(R.id.key_pad_c);
        keyPadD = (Button) findViewById(R.id.key_pad_d);
        keyPadE = (Button) findViewById(R.id.key_pad_e);
        keyPadF = (Button) findViewById(R.id.key_pad_f);
        keyPadG = (Button) findViewById(R.id.key_pad_g);
        keyPadH = (Button) findViewById(R.id.key_pad_h);
        keyPadI = (Button) findViewById(R.id.key_pad_i);
        keyPadJ = (Button) findViewById(R.id.key_pad_j);
        keyPadK = (Button) findViewById(R.id.key_pad_k);
        keyPadL = (Button) findViewById(R.id.key_pad_l);
        keyPadM = (Button) findViewById(R.id.key_pad_m);

        logoImage = (ImageView) findViewById(R.id.img_logo);
        hintText = (TextView) findViewById(R.id.tv_hint_swipe);

        setFallbackBackground(null, logoImage);

        hintText.setVisibility(View.GONE);
        // Brings the tabs and panels into line with the keyboard mode stored in UserManager at
        // startup.
        refreshModeViews();
    }

    private void bindListeners() {
        // The task is built before the initial text is set at the end of this method, so a search
        // queued by that text can reach the presenter.
        vodTask = new SearchTask(ApiFactory.create(getApplicationContext()), this);
        // Every edit, from buttons, voice or the initial extra, goes through this watcher, which
        // is the only path that schedules a search.
        searchInput.addTextChangedListener(new SearchTextWatcher());
        clearButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        micView.setOnClickListener(this);
        keyA.setOnClickListener(this);
        keyB.setOnClickListener(this);
        keyC.setOnClickListener(this);
        keyD.setOnClickListener(this);
        keyE.setOnClickListener(this);
        keyF.setOnClickListener(this);
        keyG.setOnClickListener(this);
        keyH.setOnClickListener(this);
        keyI.setOnClickListener(this);
        keyJ.setOnClickListener(this);
        keyK.setOnClickListener(this);
        keyL.setOnClickListener(this);
        keyM.setOnClickListener(this);
        keyN.setOnClickListener(this);
        keyO.setOnClickListener(this);
        keyP.setOnClickListener(this);
        keyQ.setOnClickListener(this);
        keyR.setOnClickListener(this);
        keyS.setOnClickListener(this);
        keyT.setOnClickListener(this);
        keyU.setOnClickListener(this);
        keyV.setOnClickListener(this);
        keyW.setOnClickListener(this);
        keyX.setOnClickListener(this);
        keyY.setOnClickListener(this);
        keyZ.setOnClickListener(this);
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        key0.setOnClickListener(this);
        keyBtnD1.setOnClickListener(this);
        keyBtnE1.setOnClickListener(this);
        keyBtnF1.setOnClickListener(this);
        keyBtnG1.setOnClickListener(this);
        keyBtnH1.setOnClickListener(this);
        keyBtnI1.setOnClickListener(this);
        keyBtnJ1.setOnClickListener(this);
        keyBtnK1.setOnClickListener(this);
        keyBtnL1.setOnClickListener(this);
        keyBtnM1.setOnClickListener(this);
        keyBtnN1.setOnClickListener(this);
        keyBtnO1.setOnClickListener(this);
        keyBtnP1.setOnClickListener(this);
        keyBtnQ1.setOnClickListener(this);
        keyBtnR1.setOnClickListener(this);
        keyBtnS1.setOnClickListener(this);
        keyBtnT1.setOnClickListener(this);
        keyBtnU1.setOnClickListener(this);
        keyBtnV1.setOnClickListener(this);
        keyBtnW1.setOnClickListener(this);
        keyBtnX1.setOnClickListener(this);
        keyBtnY1.setOnClickListener(this);
        keyBtnZ1.setOnClickListener(this);
        keyPadA.setOnClickListener(this);
        keyPadB.setOnClickListener(this);
        keyPadC.setOnClickListener(this);
        keyPadD.setOnClickListener(this);
        keyPadE.setOnClickListener(this);
        keyPadF.setOnClickListener(this);
        keyPadG.setOnClickListener(this);
        keyPadH.setOnClickListener(this);
        keyPadI.setOnClickListener(this);
        keyPadJ.setOnClickListener(this);
        keyPadK.setOnClickListener(this);
        keyPadL.setOnClickListener(this);
        keyPadM.setOnClickListener(this);
        modeToggleView.setOnClickListener(this);
        // Returning false in every case lets the default focus movement still run after this
        // handler.
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        movieList.size();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Posting the focus change runs it after the current key event has
                        // finished, and setFocusable makes sure the mic can take focus.
                        micView.post(new Runnable() {
                            @Override
                            public void run() {
                                micView.setFocusable(true);
                                micView.requestFocus();
                            }
                        });
                    }
                }
                return false;
            }
        });
        // These per-key listeners also return false, so right-arrow focus movement out of the
        // keyboard stays with the framework.
        keyF.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        movieList.size();
                    }
                }
                return false;
            }
        });
        keyL.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        movieList.size();
                    }
                }
                return false;
            }
        });
        keyR.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        movieList.size();
                    }
                }
                return false;
            }
        });
        keyX.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        movieList.size();
                    }
                }
                return false;
            }
        });
        key4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        movieList.size();
                    }
                }
                return false;
            }
        });
        key0.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        movieList.size();
                    }
                }
                return false;
            }
        });
        recyclerView.setOnItemListener(new SimpleOnItemListener() {

            @Override
            public void onItemSelected(TvRecyclerView parent, View view, int position) {

            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The position is looked up in the adapter, which holds every loaded page, not
                // just movieList.
                Movie movie = (Movie) movieAdapter.getItem(position);
                Logger.info("---url = " + movie.getVideoUrl());
                Intent intent = new Intent();
                intent.setClass(SearchActivityHs.this, MovieContentActivityHs.class);
                intent.putExtra("movie", movie);
                intent.putExtra("comboId", comboId);
                // Request code 3000 is matched in onActivityResult to read whether the detail
                // screen changed history.
                startActivityForResult(intent, 3000);
            }

        });
        recyclerView.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                // While the overlay is visible a request is already pending, so returning true
                // here skips loading another page.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    return true;
                }
                // The loading-more flag is raised and lowered around the call only; the page's
                // data arrives later through onSearchResult.
                recyclerView.setLoadingMore(true);
                loadNextPage();
                recyclerView.setLoadingMore(false);
                return true;
            }
        });
        // A non-empty extra schedules the debounced search through the watcher; a null or empty
        // one goes down the watcher's clear path.
        searchInput.setText(searchKey);
    }

    /**
     * Asks the presenter for a TimeInfo first, then sends the search from inside that callback, so
     * every search carries a fresh time value.
     */
    public final void requestSearch(String[] charts, String value) {
        movieService.requestTime(new OnTimeListener() {
            @Override
            public void onTime(TimeInfo time) {
                // The page is read when the time reply comes back, not when requestSearch was
                // called; 20 is the page size.
                movieService.search(time, charts, value, comboId, page, 20);
            }
        });
    }

    @Override
    public void setPresenter(Object task) {
        setMovieService((SearchPresenter) task);
    }

    @Override
    public void onSearchResult(RecMovie recMovie) {
        Logger.info("=================搜索==" + recMovie.getCode());
        // Hiding the overlay first reopens the load-more guard on every kind of reply.
        hideLoading();
        // The code is tested as a substring of "4040", so codes such as "404", "040" and "4040"
        // all take this retry path.
        if ("4040".contains(recMovie.getCode())) {
            // Retry the same search until the third failure
            this.emptyRetryCount = this.emptyRetryCount + 1;
            Logger.info("搜索次数：" + this.emptyRetryCount + "");
            // With the counter at 1 or 2 the same keyword is searched again at the same page; at 3
            // it goes back to 0 without searching. This gives at most two retries in a row.
            if (this.emptyRetryCount < 3) {
                searchText(this.searchKey);
            } else {
                this.emptyRetryCount = 0;
            }
        } else if (recMovie.getMovies() == null) {
            this.countText.setText("0条");
            this.movieList = new ArrayList();
            refreshAdapter();
        } else if (recMovie.getMovies().getMovieList() == null || recMovie.getMovies().getMovieList().size() == 0) {
            this.countText.setText("0条");
            this.movieList = new ArrayList();
            refreshAdapter();
        } else {
            // The total shown comes from the server count, e.g. 57 gives "57条" even though only 20
            // rows are on page 1.
            this.totalCount = recMovie.getMovies().getCount();
            StringBuilder sb = new StringBuilder();
            sb.append(this.totalCount + "");
            sb.append("条");
            this.countText.setText(sb.toString());
            // movieList now points at this page only; refreshAdapter decides whether it replaces
            // or extends the adapter data.
            this.movieList = recMovie.getMovies().getMovieList();
            if (this.movieList != null && this.movieList.size() != 0 || this.page <= 1) {
                this.emptyRetryCount = 0;
                refreshAdapter();
            }
        }
    }

    @Override
    public void setSearchText(String text) {
        this.searchInput.setText(text);
    }

    /**
     * Turns every text change into at most one pending search message, or clears the results when
     * the field becomes empty.
     */
    public class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            Logger.debug("输入的值=" + editable);
            // The length is read from the field instead of from the callback arguments, so the
            // decision reflects the text after the change.
            if (searchInput.getText().length() > 0) {
                Logger.debug(editable);
                Message message = Message.obtain();
                message.obj = editable;
                message.what = 1;
                // Dropping the pending message before queuing a new one restarts the one-second
                // wait, so typing "ABC" quickly sends only a single search.
                searchHandler.removeMessages(1);
                searchHandler.sendMessageDelayed(message, 1000);
            } else if (searchInput.getText().length() == 0) {
                searchHandler.removeMessages(1);
                countText.setText("");
                movieList = new ArrayList();
                refreshAdapter();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * Inserts at the start of the selection, so a button press goes where the cursor is and does
     * not always go at the end.
     */
    public final void insertText(EditText editText, String text) {
        int selectionIndex = getCursorPosition(editText);
        editText.getText().insert(selectionIndex, text);
    }

    /**
     * Works like backspace: with "ABC" and the cursor at 3, delete(2, 3) leaves "AB"; at position
     * 0 nothing changes.
     */
    public final void deleteCharBeforeCursor(EditText editText) {
        int startSelectionIndex = getCursorPosition(editText);
        if (startSelectionIndex > 0) {
            editText.getText().delete(startSelectionIndex - 1, startSelectionIndex);
        }
    }

    public final int getCursorPosition(EditText editText) {
        return editText.getSelectionStart();
    }

    /**
     * Each key button branch inserts one fixed character; the mic, clear, delete and mode toggle
     * branches handle everything else.
     */
    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.lay_mic) {
            // Voice input needs a speech recognition service on the device, then the record
            // permission, before the recognizer is launched.
            if (!SpeechRecognizer.isRecognitionAvailable(this)) {
                ToastUtil.show("请安装Google语音服务！");
                return;
            } else if (permissionChecker.lacksPermissions(RECORD_PERMISSIONS)) {
                checkPermissionAndListen();
                return;
            } else {
                startVoiceRecognition();
                return;
            }
        } else if (vId == R.id.btn_clear) {
            // Clearing the text also fires the watcher's empty branch, which cancels any pending
            // search; resultText is cleared only here.
            searchInput.setText("");
            countText.setText("");
            resultText.setText("");
            movieList = new ArrayList();
            refreshAdapter();
            return;
        } else if (vId == R.id.btn_back) {
            if (searchInput.getText().length() >= 1) {
                deleteCharBeforeCursor(searchInput);
                if (searchInput.getText().length() == 0) {
                    countText.setText("");
                    resultText.setText("");
                    movieList = new ArrayList();
                    refreshAdapter();
                    return;
                }
                return;
            }
            return;
        } else if (vId == R.id.key_a) {
            insertText(searchInput, "A");
            return;
        } else if (vId == R.id.key_b) {
            insertText(searchInput, "B");
            return;
        } else if (vId == R.id.key_c) {
            insertText(searchInput, "C");
            return;
        } else if (vId == R.id.key_d) {
            insertText(searchInput, "D");
            return;
        } else if (vId == R.id.key_e) {
            insertText(searchInput, "E");
            return;
        } else if (vId == R.id.key_f) {
            insertText(searchInput, "F");
            return;
        } else if (vId == R.id.key_g) {
            insertText(searchInput, "G");
            return;
        } else if (vId == R.id.key_h) {
            insertText(searchInput, "H");
            return;
        } else if (vId == R.id.key_i) {
            insertText(searchInput, "I");
            return;
        } else if (vId == R.id.key_j) {
            insertText(searchInput, "J");
            return;
        } else if (vId == R.id.key_k) {
            insertText(searchInput, "K");
            return;
        } else if (vId == R.id.key_l) {
            insertText(searchInput, "L");
            return;
        } else if (vId == R.id.key_m) {
            insertText(searchInput, "M");
            return;
        } else if (vId == R.id.key_n) {
            insertText(searchInput, "N");
            return;
        } else if (vId == R.id.key_o) {
            insertText(searchInput, "O");
            return;
        } else if (vId == R.id.key_p) {
            insertText(searchInput, "P");
            return;
        } else if (vId == R.id.key_q) {
            insertText(searchInput, "Q");
            return;
        } else if (vId == R.id.key_r) {
            insertText(searchInput, "R");
            return;
        } else if (vId == R.id.key_s) {
            insertText(searchInput, "S");
            return;
        } else if (vId == R.id.key_t) {
            insertText(searchInput, "T");
            return;
        } else if (vId == R.id.key_u) {
            insertText(searchInput, "U");
            return;
        } else if (vId == R.id.key_v) {
            insertText(searchInput, "V");
            return;
        } else if (vId == R.id.key_w) {
            insertText(searchInput, "W");
            return;
        } else if (vId == R.id.key_x) {
            insertText(searchInput, "X");
            return;
        } else if (vId == R.id.key_y) {
            insertText(searchInput, "Y");
            return;
        } else if (vId == R.id.key_z) {
            insertText(searchInput, "Z");
            return;
        } else if (vId == R.id.key_1) {
            insertText(searchInput, "1");
            return;
        } else if (vId == R.id.key_2) {
            insertText(searchInput, "2");
            return;
        } else if (vId == R.id.key_3) {
            insertText(searchInput, "3");
            return;
        } else if (vId == R.id.key_4) {
            insertText(searchInput, "4");
            return;
        } else if (vId == R.id.key_5) {
            insertText(searchInput, "5");
            return;
        } else if (vId == R.id.key_6) {
            insertText(searchInput, "6");
            return;
        } else if (vId == R.id.key_7) {
            insertText(searchInput, "7");
            return;
        } else if (vId == R.id.key_8) {
            insertText(searchInput, "8");
            return;
        } else if (vId == R.id.key_9) {
            insertText(searchInput, "9");
            return;
        } else if (vId == R.id.key_0) {
            insertText(searchInput, "0");
            return;
        } else if (vId == R.id.key_btn_d1 || vId == R.id.key_pad_h || vId == R.id.key_pad_j || vId == R.id.key_pad_l || vId == R.id.key_pad_f) {
            insertText(searchInput, "A");
            return;
        } else if (vId == R.id.key_btn_e1) {
            insertText(searchInput, "B");
            return;
        } else if (vId == R.id.key_btn_f1) {
            insertText(searchInput, "C");
            return;
        } else if (vId == R.id.key_btn_g1) {
            insertText(searchInput, "D");
            return;
        } else if (vId == R.id.key_btn_h1) {
            insertText(searchInput, "E");
            return;
        } else if (vId == R.id.key_btn_i1) {
            insertText(searchInput, "F");
            return;
        } else if (vId == R.id.key_btn_j1) {
            insertText(searchInput, "G");
            return;
        } else if (vId == R.id.key_btn_k1) {
            insertText(searchInput, "H");
            return;
        } else if (vId == R.id.key_btn_l1) {
            insertText(searchInput, "J");
            return;
        } else if (vId == R.id.key_btn_m1) {
            insertText(searchInput, "K");
            return;
        } else if (vId == R.id.key_btn_n1) {
            insertText(searchInput, "L");
            return;
        } else if (vId == R.id.key_btn_o1) {
            insertText(searchInput, "M");
            return;
        } else if (vId == R.id.key_btn_p1) {
            insertText(searchInput, "N");
            return;
        } else if (vId == R.id.key_btn_q1 || vId == R.id.key_pad_i) {
            insertText(searchInput, "O");
            return;
        } else if (vId == R.id.key_btn_r1) {
            insertText(searchInput, "P");
            return;
        } else if (vId == R.id.key_btn_s1) {
            insertText(searchInput, "Q");
            return;
        } else if (vId == R.id.key_btn_t1) {
            insertText(searchInput, "R");
            return;
        } else if (vId == R.id.key_btn_u1) {
            insertText(searchInput, "S");
            return;
        } else if (vId == R.id.key_btn_v1) {
            insertText(searchInput, "T");
            return;
        } else if (vId == R.id.key_btn_w1) {
            insertText(searchInput, "X");
            return;
        } else if (vId == R.id.key_btn_x1) {
            insertText(searchInput, "Y");
            return;
        } else if (vId == R.id.key_btn_y1) {
            insertText(searchInput, "Z");
            return;
        } else if (vId == R.id.key_btn_z1) {
            insertText(searchInput, "Z");
            return;
        } else if (vId == R.id.key_pad_a) {
            insertText(searchInput, "C");
            return;
        } else if (vId == R.id.key_pad_b) {
            insertText(searchInput, "S");
            return;
        } else if (vId == R.id.key_pad_c) {
            insertText(searchInput, "W");
            return;
        } else if (vId == R.id.key_pad_d) {
            insertText(searchInput, "Y");
            return;
        } else if (vId == R.id.key_pad_e || vId == R.id.key_pad_g || vId == R.id.key_pad_k || vId == R.id.key_pad_m) {
            insertText(searchInput, "E");
            return;
        } else if (vId == R.id.lay_mode_toggle) {
            if (UserManager.isKeyboardMode()) {
                UserManager.setKeyboardMode(false);
            } else {
                UserManager.setKeyboardMode(true);
            }
            searchInput.setText("");
            refreshModeViews();
        }
    }

    /**
     * Returns the shared static array itself, not a copy.
     */
    public final String[] getPermissions() {
        return RECORD_PERMISSIONS;
    }

    /**
     * Swaps the primary and secondary tab backgrounds and labels, and shows loggedInView in
     * keyboard mode and guestView otherwise.
     */
    public final void refreshModeViews() {
        boolean keyboardMode = UserManager.isKeyboardMode();
        Logger.info("--------------" + keyboardMode);
        if (keyboardMode) {
            leftModeText.setBackgroundResource(R.drawable.bg_mode_tab_primary);
            rightModeText.setBackgroundResource(R.drawable.bg_mode_tab_secondary);
            rightModeText.setText(getResources().getString(R.string.mode_on_right_label));
            leftModeText.setText(getResources().getString(R.string.mode_on_left_label));
            loggedInView.setVisibility(View.VISIBLE);
            guestView.setVisibility(View.GONE);
            return;
        }
        rightModeText.setBackgroundResource(R.drawable.bg_mode_tab_primary);
        leftModeText.setBackgroundResource(R.drawable.bg_mode_tab_secondary);
        rightModeText.setText(getResources().getString(R.string.mode_off_right_label));
        leftModeText.setText(getResources().getString(R.string.mode_off_left_label));
        guestView.setVisibility(View.VISIBLE);
        loggedInView.setVisibility(View.GONE);
    }

    /**
     * Request code 0 is what onRequestPermissionsResult checks before starting voice input.
     */
    public final void requestPermissions(String... strings) {
        ActivityCompat.requestPermissions(this, strings, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1234) {
            // The results extra may be missing on a cancelled or failed recognition, so data and
            // the list are both checked before the first match is taken.
            List<String> textMatchList = data != null ? data.getStringArrayListExtra("android.speech.extra.RESULTS") : null;
            String candidate = textMatchList != null && !textMatchList.isEmpty() ? textMatchList.get(0) : null;
            if (candidate != null) {
                Logger.debug("语音搜索结果:" + textMatchList);
                resultText.setText(candidate);
                // Setting the recognized text goes through the watcher, which starts the debounced
                // search for it.
                searchInput.setText(candidate);
            } else {
                Logger.debug("没有搜索结果");
                // An empty field makes the watcher clear the results.
                searchInput.setText("");
            }
        } else if (requestCode == 3000) {
            // An explicit extra takes priority and can set the flag back to false; without it a
            // RESULT_OK reply only ever sets it to true.
            if (data != null && data.hasExtra("extra_history_updated")) {
                this.historyUpdated = data.getBooleanExtra("extra_history_updated", false);
            } else if (resultCode == RESULT_OK) {
                this.historyUpdated = true;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks only the first grant result, which belongs to the first requested permission; an
     * empty array, as when the request is interrupted, counts as not granted.
     */
    public final boolean isAllGranted(int[] iArr) {
        return iArr.length > 0 && iArr[0] == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strings, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, strings, grantResults);
        Logger.debug("已获取权限" + isAllGranted(grantResults));
        // Voice input starts only for this screen's request code 0 when the first permission was
        // granted; otherwise it only logs.
        if (requestCode == 0 && isAllGranted(grantResults)) {
            Logger.debug("已获取权限");
            startVoiceRecognition();
            return;
        }
        Logger.debug("去申请权限");
    }

    /**
     * Tests only the first permission before asking, so it asks for both whenever that one is
     * missing.
     */
    public final void checkPermissionAndListen() {
        Logger.debug("开始申请权限");
        if (permissionChecker.lacksPermission(RECORD_PERMISSIONS[0])) {
            requestPermissions(getPermissions());
            return;
        }
        Logger.debug("已获取权限");
        startVoiceRecognition();
    }

    public final void startVoiceRecognition() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.speech.action.RECOGNIZE_SPEECH");
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            intent.putExtra("android.speech.extra.PROMPT", getResources().getString(R.string.voice_search_prompt));
            // The reply comes back in onActivityResult under 1234, with the recognizer's matches
            // in the results extra.
            startActivityForResult(intent, 1234);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("找不到语音设备");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marked inactive after super.onDestroy so isActive reports the screen as gone.
        this.active = false;
        // Clears any pending debounced search so it cannot run against a destroyed screen.
        searchHandler.removeCallbacksAndMessages(null);
        SearchTask task = this.vodTask;
        if (task != null) {
            task.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TVApplication.onActivityPaused(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TVApplication.onActivityResumed(this);
    }

    /**
     * Called only from the load-more listener, whose guard keeps it from running while a request
     * is pending.
     */
    private void loadNextPage() {
        // Incrementing first means the request and the later refreshAdapter both see the new page,
        // so the rows are appended.
        page++;
        searchText(searchKey);
    }

    /**
     * The overlay shown here is hidden again by onSearchResult or showError.
     */
    public final void searchText(String keyword) {
        showLoading();
        String str = convertText(keyword);
        Logger.info("转文字:" + str);
        // Always searches with an empty chart filter; only the converted keyword and current page
        // change.
        this.requestSearch(new String[0], str);
    }

    private void showLoading() {
        Logger.debug("为什么只有一次");
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.loadingAnimation.start();
    }

    private void hideLoading() {
        // INVISIBLE keeps the overlay's layout space, and any state other than VISIBLE lets
        // load-more go ahead.
        this.loadingLayout.setVisibility(View.INVISIBLE);
        this.loadingAnimation.stop();
    }

    @Override
    public void showError(String error) {
        Logger.info("搜索失败:" + error);
        hideLoading();
        this.countText.setText("0条");
        this.movieList = new ArrayList();
        refreshAdapter();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("extra_history_updated", historyUpdated);
            setResult(historyUpdated ? RESULT_OK : RESULT_CANCELED, resultIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.debug("点击屏幕");
        return super.onTouchEvent(event);
    }

    /**
     * Text that DateCompare.isEmpty treats as empty is returned unchanged, and an IOException from
     * the converter falls back to the original text.
     */
    private String convertText(String text) {
        if (!DateCompare.isEmpty(text)) {
            try {
                return TextConverter.getInstance().convert(text);
            } catch (IOException e) {
                e.printStackTrace();
                return text;
            }
        }
        return text;
    }

    /**
     * The adapter is created on the first call whatever the page is; after that page 1 replaces
     * the data and any later page appends, e.g. page 3 adds its 20 rows after the first 40.
     */
    private void refreshAdapter() {
        // Spacing is applied again on every refresh, before the adapter is attached or updated.
        recyclerView.setSpacingWithMargins(20, 30);
        if (movieAdapter == null) {
            movieAdapter = new VlayoutMovieAdapter(TVApplication.getAppContext(), null);
            movieAdapter.setData(movieList);
            recyclerView.setAdapter(movieAdapter);
        } else if (page == 1) {
            movieAdapter.setData(movieList);
            movieAdapter.notifyDataSetChanged();
        } else {
            movieAdapter.addData(movieList);
        }
    }


    public void setMovieService(SearchPresenter movieService) {
        this.movieService = movieService;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }
}
