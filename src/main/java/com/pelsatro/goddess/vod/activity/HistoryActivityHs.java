/*
 * Shows a TV screen with a left-hand list of two tabs, play history and collection, and a grid on
 * the right with the items of the selected tab. Picking a history tab subscribes to the history
 * store's observable, while picking the collection tab loads saved movies at once; both paths end
 * in setGridAdapter, which builds a HistoryAdapter over the shared histories and movies fields. A
 * click opens the detail screen with request code 3000, whose result sets historyUpdated, and the
 * back key returns that flag to the caller. A long press offers deleting one record or clearing
 * the whole list of that item's kind.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.huishi.auxc.view.LabelView;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapter.TitleAdapter;
import config.ServerConfig;
import app.data.HistoryStore;
import log.Logger;
import com.bumptech.glide.request.RequestOptions;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;

public class HistoryActivityHs extends BaseActivity {

    public TvRecyclerView titleRecyclerView;
    public GridView gridView;

    /**
     * Last grid index reported by the selection listener; stays -1 until the grid first selects an
     * item, which turns off the DPAD-left jump to the title list.
     */
    public int gridPosition = -1;

    public List<Movie> categories;
    /**
     * Play-history rows; the adapter shows these first, so they fill grid positions 0 to size-1.
     */
    public List<History> histories;
    /**
     * Collected movies; the adapter places them after every history row.
     */
    public List<Movie> movies;

    public TitleAdapter titleAdapter = null;
    public HistoryAdapter historyAdapter;
    public TextView titleText;
    public TextView emptyText;

    public String appType;
    /**
     * Starts true so that the first title selection event is skipped, since initTitles already
     * loads the data for the starting tab.
     */
    public boolean ignoreTitleSelect = true;
    public Context context;

    public Dialog dialog2;

    /**
     * Taken from the intent extra "name"; "collect" opens the collection tab, null opens play
     * history.
     */
    public String initialTab = null;

    public AdapterView.OnItemSelectedListener gridItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            gridPosition = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Opens the detail screen for the clicked grid item, whichever list it comes from.
     */
    public AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object o = parent.getAdapter().getItem(position);
            // The item's runtime class, not its position, picks the branch, because the adapter
            // serves both History and Movie objects.
            if(isMovieItem(o)){
                Movie movie = (Movie) o;
                openMovieDetail(movie);
            }else{
                // History entries are rebuilt as a Movie for the detail screen. The poster path and
                // EId are read from getMovie() when it is non-null.
                History history = (History) o;
                Movie historyMovie = history.getMovie();

                // The history's id and page URL become the movie's id and video URL for the detail
                // screen.
                Movie movie = new Movie();
                movie.setName(history.getMovieName());
                movie.setVideoUrl(history.getHtmlUrl());
                movie.setId(history.getId());
                if (historyMovie != null) {
                    movie.setPicPath(historyMovie.getPicPath());
                }
                movie.setHost(history.getHost());
                if (historyMovie != null) {
                    movie.setEId(historyMovie.getEId());
                }
                openMovieDetail(movie);
            }

        }
    };

    public AdapterView.OnItemLongClickListener gridItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Object o = parent.getAdapter().getItem(position);
            // The first button deletes only the pressed item and the second clears every record of
            // its kind; both receive the same pressed object.
            showDialog("", getResources().getString(StringRes.deleteRecord), View.VISIBLE, getResources().getString(StringRes.clearRecords), View.VISIBLE, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteHistoryItem(o);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearAllHistory(o);
                }
            });
            // Returning true consumes the long press, so the click listener does not also open the
            // detail screen.
            return true;
        }
    };

    private void initListeners(){
        titleRecyclerView.setSpacingWithMargins(30, 0);
        // Clicks and selections on a title run the same loading steps; each resets both lists
        // first so the grid shows only the chosen tab's kind.
        titleRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                titlePosition = position;
                histories = new ArrayList<>();
                movies = new ArrayList<>();
                Movie movie = (Movie) titleAdapter.getItem(position);
                titleText.setText(movie.getName());
                // Type "1" is play history, filled later by the observable; type "2" is the
                // collection, loaded synchronously below.
                if("1".equals(movie.getType())){
                    movies.clear();
                    subscribeHistories();
                }else if("2".equals(movie.getType())){
                        histories.clear();
                        movies.clear();
                        // A null result from the store is turned into an empty list so that
                        // getCount and getItem can call size() safely.
                        movies = HistoryStore.getInstance(TVApplication.getInstance()).loadMovieList();
                    if (movies == null) {
                        movies = new ArrayList<>();
                    }

                    setGridAdapter();
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Consumes the flag once: only the first selection event is dropped, and every
                // later one reloads the grid.
                if (ignoreTitleSelect) {
                    ignoreTitleSelect = false; // 忽略第一个item的选择
                    return;
                }

                Logger.e("titleOnItemSelectedListener position=" + position);

                titlePosition = position;
                histories = new ArrayList<>();
                movies = new ArrayList<>();
                // Guards against a selection event arriving before initTitles has created the
                // adapter.
                if (titleAdapter == null) {
                    return;
                }

                Movie movie = (Movie) titleAdapter.getItem(position);
                titleText.setText(movie.getName());

                if("1".equals(movie.getType())){
                    movies.clear();
                    subscribeHistories();
                }else if("2".equals(movie.getType())){
                        histories.clear();
                        movies.clear();
                        movies = HistoryStore.getInstance(TVApplication.getInstance()).loadMovieList();

                    if (movies == null) {
                        movies = new ArrayList<>();
                    }

                    setGridAdapter();
                }
            }
        });

        gridView.setOnItemSelectedListener(gridItemSelectedListener);
        gridView.setOnItemLongClickListener(gridItemLongClickListener);
        gridView.setOnItemClickListener(gridItemClickListener);
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Only grid indices that are multiples of five, such as 0, 5 or 10, hand focus
                    // back to the title list; posting the call lets the key event finish first.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && gridPosition != -1 && gridPosition % 5 == 0) {
                        titleRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                titleRecyclerView.setSelection(titlePosition);
                            }
                        });
                    }
                }
                // Returning false leaves the key unconsumed, so the grid still does its own
                // navigation.
                return false;
            }
        });
    }

    private void initData() {
        // Needs initViews and initListeners to have run, since initTitles uses the found views and
        // selects titles.
        initTitles();
    }

    private void initViews() {
        titleRecyclerView = findViewById(ResourceIds.titleList);
        gridView = findViewById(ResourceIds.historyGrid);

        titleText = findViewById(ResourceIds.nameText);
        emptyText = findViewById(ResourceIds.emptyText);
        // The empty view is added to the grid's parent and registered with setEmptyView, so
        // GridView hides itself and shows that view whenever the adapter count is 0.
        View emptyView = View.inflate(this, LayoutIds2.emptyView, null);
        ((ViewGroup) gridView.getParent()).addView(emptyView);
        gridView.setEmptyView(emptyView);

        setFallbackBackground(null, findViewById(ResourceIds.backgroundImage));
    }

    /**
     * Index of the current title tab, used to restore the title selection when DPAD left leaves
     * the grid.
     */
    public int titlePosition = -1;
	
    //订阅加载历史记录数据
    public final void subscribeHistories() {
        // Each call adds a new subscription; every emitted list replaces histories and rebuilds
        // the grid adapter.
        HistoryStore.getInstance(TVApplication.getInstance()).getHistoryListObservable().subscribe(new Observer<List<History>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<History> newHistory) {
                // The emitted list object itself is kept, so the reversal in setGridAdapter
                // reorders that same object.
                histories = newHistory;

                if (histories == null) {
                    histories = new ArrayList<>();
                }

                setGridAdapter();
            }

            @Override
            public void onError(Throwable e) {
            }


            @Override
            public void onComplete() {
            }
        });
    }

    public final void setGridAdapter() {

        // Reverses histories in place before display; for example, [A, B, C] from the store is
        // shown as C, B, A. Movies keep their stored order.
        Collections.reverse(histories);

        // A new adapter is set each time instead of calling notifyDataSetChanged, so the grid
        // restarts from the first item.
        historyAdapter = new HistoryAdapter();
        gridView.setAdapter(historyAdapter);
    }


    public final void clearAllHistory(Object o) {
        // The pressed item's class decides which store is cleared: a Movie clears the collection,
        // a History clears play history.
        if (isMovieItem(o)) {
            HistoryStore.getInstance(TVApplication.getInstance()).clearMovies();
            // A fresh empty list replaces the field; the adapter reads the outer fields on every
            // call, so the notify below shows the empty grid.
            movies = new ArrayList<>();

            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            }

        } else {
            HistoryStore.getInstance(TVApplication.getInstance()).clearHistory();
            histories = new ArrayList<>();

            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            }
        }

        // Closes the long-press dialog after either clear.
        dismissDialog2();
    }

    public final void deleteHistoryItem(Object o) {
        if (isMovieItem(o)) {
            Movie movie = (Movie) o;

            // The movie is removed from the store on a background executor, and the grid row is
            // removed on the UI thread only after that finishes.
            TVApplication.getInstance().getExecutors().background().execute(new Runnable() {
                @Override
                public void run() {
                    HistoryStore.getInstance(TVApplication.getInstance()).removeMovie(movie);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Removing from the adapter edits the shared movies list and redraws
                            // the grid.
                            historyAdapter.removeItem(movie);
                            dismissDialog2();
                        }
                    });
                }
            });
        } else {
            History history = (History) o;

            // The store removal runs by itself asynchronously; the runOnUiThread block runs at
            // once when called from the dialog's click on the UI thread.
            HistoryStore.getInstance(TVApplication.getInstance()).removeHistoryAsync(history);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    historyAdapter.removeItem(history);
                    dismissDialog2();

                }
            });
        }
    }

    public final boolean isMovieItem(Object o) {
        return o instanceof Movie;
    }

    /**
     * Converts a dimension resource to whole pixels by truncation, for example 600.7 becomes 600.
     */
    public int getDimensionPixelSize(Context context, int id) {
        return (int) context.getResources().getDimension(id);
    }

    public void dismissDialog2() {
        if (dialog2 != null) {
            dialog2.dismiss();
            dialog2 = null;
        }
    }

    /**
     * Builds the two-button dialog used by the long press and stores it in dialog2, so that
     * dismissDialog2 can close it later.
     */
    public void showDialog(String title, String btn1Text, int btn1Visibility, String btn2Text, int btn2Visibility, View.OnClickListener btn1ClickListener, View.OnClickListener btn2ClickListener) {
        // 加载自定义布局文件
        View view = LayoutInflater.from(this).inflate(LayoutIds2.dialogLayout, null);

        // 创建 AlertDialog
        dialog2 = new AlertDialog.Builder(this).create();
        // show() comes before setContentView because an AlertDialog installs its own content when
        // first shown, which would replace a view set earlier.
        dialog2.show();
        dialog2.setContentView(view);
        dialog2.setCancelable(true);

        // 设置宽高
        Window dialogWindow = dialog2.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width and height come from dimension resources through the context field set in
        // onCreate.
        lp.width = getDimensionPixelSize(context, DimenIds.dialogWidth); // 设置宽度
        lp.height = getDimensionPixelSize(context, DimenIds.dialogHeight); // 设置高度
        dialogWindow.setAttributes(lp);

        // 初始化控件
        TextView titleView = view.findViewById(ResourceIds.dialogTitle);
        Button btn1 = view.findViewById(ResourceIds.dialogButtonOne);
        Button btn2 = view.findViewById(ResourceIds.dialogButtonTwo);

        // 设置数据
        titleView.setText(title);
        Logger.e("title=" + title);
        btn1.setText(btn1Text);
        btn1.setVisibility(btn1Visibility);
        btn1.setOnClickListener(btn1ClickListener);

        btn2.setText(btn2Text);
        btn2.setVisibility(btn2Visibility);
        btn2.setOnClickListener(btn2ClickListener);
    }

    /**
     * Works directly on the outer histories and movies fields instead of copies, so replacing or
     * editing those fields changes what the grid shows after a notify.
     */
    public class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Example: 3 histories and 2 movies give 5 cells.
            return histories.size() + movies.size();
        }

        @Override
        public Object getItem(int position) {
            // With 3 histories, position 4 maps to movies.get(1).
            if(position < histories.size()){
                return histories.get(position);
            }else{
                return movies.get(position - histories.size());
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CharSequence episode = null;
            ViewHolder holder;

            // Standard view recycling: a new row is inflated only when no recycled view is given,
            // and its child views are cached in a ViewHolder tag.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(TVApplication.getInstance()).inflate(LayoutIds2.historyItem, null);

                holder.posterImage = (ImageView) convertView.findViewById(ResourceIds.posterImage);
                holder.gradeText = (TextView) convertView.findViewById(ResourceIds.gradeText);
                holder.labelView = (LabelView) convertView.findViewById(ResourceIds.labelView);
                holder.episodeText = (TextView) convertView.findViewById(ResourceIds.episodeText);
                holder.nameText = (TextView) convertView.findViewById(ResourceIds.nameText);
                holder.definitionImage = (ImageView) convertView.findViewById(ResourceIds.definitionImage);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Object o = getItem(position);
            String image;
            String definition;
            String name;
            String grade;
            if (isMovieItem(o)) {
                Movie movie = (Movie) o;
                // Movie posters are stored as paths relative to the server base URL.
                image = ServerConfig.getInstance().getBaseUrl() + movie.getPicPath();
                String tvNumber = movie.getTvNumber();
                definition = movie.getDefinition();
                // A tvNumber of "0" leaves the episode text null, so the line shows nothing.
                if (!"0".equals(tvNumber)) {
                    // A parsable negative value such as "-24" is shown as a total count: colored
                    // "24" plus the total suffix.
                    if (tvNumber != null && isNegativeNumber(tvNumber)) {
                        episode = Html.fromHtml("<font color=\"#CD853F\">" + Math.abs(Integer.valueOf(tvNumber)) + "</font>" + TVApplication.getAppContext().getString(StringRes.episodeTotalSuffix));
                    } else if (tvNumber != null && tvNumber.length() < 6) {
                        episode = Html.fromHtml(TVApplication.getAppContext().getString(StringRes.episodeUpdatePrefix) + "<font color=\"#CD853F\">" + tvNumber + "</font>" + TVApplication.getAppContext().getString(StringRes.episodeUnit));
                    } else {
                        // Longer values are shown as plain text; a null tvNumber reaches this
                        // branch and leaves the episode text null.
                        episode = tvNumber;
                    }
                }


                name = movie.getName();
                movie.getDateTime();

                grade = movie.getGrade();
                movie.isNewest();

            } else {
                History history = (History) o;

                // A history row takes its poster, grade and definition from the embedded Movie
                // when one is present.
                Movie movie = history.getMovie();
                if (movie == null) {
                    // With no embedded Movie, the whole history store is cleared and the row gets
                    // empty image and grade values.
                    HistoryStore.getInstance(TVApplication.getInstance()).clearHistory();
                    image = "";
                    grade = "";
                } else {
                    image = movie.getPicPath();
                    grade = movie.getGrade();
                    movie.isNewest();
                }



                // The base URL is prefixed here for both branches, so an empty image becomes the
                // base URL alone.
                image = ServerConfig.getInstance().getBaseUrl() + image;
                String progress;

                if (history.getDuration() == 0) { // 防止除以0的情况
                    progress = "0%";
                } else {
                    // Multiplying by 100L keeps the arithmetic in long to avoid overflow; for
                    // example, 90000 of 360000 gives 25%. Integer division truncates, so 99.9%
                    // shows as 99%.
                    progress = (history.getCurrentPosition() * 100L / history.getDuration()) + "%";
                }

                // Series with more than one set also show the episode, getFiguer() plus one, for
                // example 2 displays as episode 3, followed by the percentage.
                if (history.getSingleSets().size() > 1) {
                    episode = getResources().getString(StringRes.progressPrefix) +
                            (history.getFiguer() + 1) + getResources().getString(StringRes.episodeUnit) +
                            " " + progress;
                } else {
                    episode = getResources().getString(StringRes.progressPrefix) + progress;
                }


                name = history.getMovieName();
                history.getDateTime();
                definition = movie != null ? movie.getDefinition() : null;
            }

            RequestOptions options = new RequestOptions().placeholder(DrawableIds.posterPlaceholder).fallback(DrawableIds.posterPlaceholder)
                    .error(DrawableIds.posterPlaceholder);

            Glide.with(TVApplication.getInstance()).load(image).apply(options).into(holder.posterImage);

            // The definition badge is fetched as a PNG named after the definition value; otherwise
            // the view is cleared so a recycled row does not keep the previous item's badge.
            if (definition != null && !definition.isEmpty()) {
                Glide.with(TVApplication.getInstance()).load(ServerConfig.getInstance().getBaseUrl()+"/uploads/definition/"+definition+".png").apply(options).into(holder.definitionImage);
            } else {
                Glide.with(TVApplication.getInstance()).clear(holder.definitionImage);
            }




            holder.nameText.setText(name);
            holder.gradeText.setText(grade);
            holder.episodeText.setText(episode);
            // The label view is hidden for every row in this grid.
            holder.labelView.setVisibility(View.GONE);

            return convertView;
        }

        /**
         * Removes by equals() from whichever shared list matches the object's class, then redraws.
         */
        public void removeItem(Object o) {
            if (isMovieItem(o)) {
                Movie movie = (Movie) o;
                movies.remove(movie);
            } else {
                History history = (History) o;
                histories.remove(history);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Treats any text that does not parse as an int, including null-free text like "abc" or an
     * empty string, as not negative.
     */
    private static boolean isNegativeNumber(String s) {
        try {
            return Integer.parseInt(s) < 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Caches one row's child views so recycled rows skip repeated findViewById calls.
     */
    public static class ViewHolder {
        public ImageView posterImage;
        public TextView gradeText;
        public TextView nameText;
        public LabelView labelView;
        public TextView episodeText;
        public ImageView definitionImage;
    }

    public final void openMovieDetail(Movie movie) {
        Intent newIntent = new Intent(HistoryActivityHs.this, MovieContentActivityHs.class);
        // The movie goes in as an extra, along with "history" as the source screen and the app
        // type taken from this activity's intent.
        newIntent.putExtra("movie", movie);
        newIntent.putExtra("activity", "history");
        newIntent.putExtra("appType", appType);
        // Request code 3000 is the one onActivityResult checks to update historyUpdated.
        startActivityForResult(newIntent, 3000);
    }

    /**
     * Returned to the caller on back, deciding between RESULT_OK and RESULT_CANCELED.
     */
    public boolean historyUpdated = false; // 跟踪历史记录是否已更新

    /**
     * Builds the two fixed tabs, type "1" for history and type "2" for collection, and loads the
     * starting tab's data directly instead of waiting for a selection event.
     */
    public final void initTitles() {
        categories = new ArrayList<>();

        Movie movie1 = new Movie();
        movie1.setName(getResources().getString(StringRes.playHistory));
        movie1.setType("1");

        categories.add(movie1);

        Movie movie2 = new Movie();
        movie2.setName(getResources().getString(StringRes.myCollection));
        movie2.setType("2");

        categories.add(movie2);


        titleAdapter = new TitleAdapter(TVApplication.getInstance());
        titleAdapter.setItems(categories);

        titleRecyclerView.setAdapter(titleAdapter);


        // A non-null initialTab other than "collect" selects no tab here and, below, loads no data
        // and sets no title text.
        if (initialTab != null) {
            if (initialTab.equals("collect")) {
                titleRecyclerView.setSelection(1); // 选择第二个标签（索引为1）
                // After 500 ms the selection is repeated and the title list takes focus.
                titleRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleRecyclerView.setSelection(1);
                        titleRecyclerView.requestFocus();
                    }
                }, 500); // 延迟 500 毫秒
            }
        } else {
            titleRecyclerView.setSelection(0); // 默认选中第一个
            titleRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    titleRecyclerView.setSelection(0);
                    titleRecyclerView.requestFocus();
                }
            }, 500); // 延迟 500 毫秒
        }

        // 模拟 titleOnItemSelectedListener 的逻辑
        Logger.e("-----设置进入列表时,默认加载左边列表的第一个数据------------");
        Logger.e("titleOnItemSelectedListener position=" + 0);

        // Must match the tab chosen above so that DPAD left from the grid returns to it.
        titlePosition = "collect".equals(initialTab) ? 1 : 0;

        // 初始化 histories 和 movies
        histories = new ArrayList<>();
        movies = new ArrayList<>();

        // Always the first title; it is read only in the history branch below.
        Movie movie = (Movie) titleAdapter.getItem(0);// 获取第一个标题

        // The collection branch repeats the type "2" loading steps of the title listener.
        if (initialTab != null) {
            if (initialTab.equals("collect")) {
                histories.clear();
                movies.clear();
                movies = HistoryStore.getInstance(TVApplication.getInstance()).loadMovieList();
                if (movies == null) {
                    movies = new ArrayList<>();
                }
                setGridAdapter();
                titleText.setText(getString(StringRes.myCollection));
            }
        } else {
            titleText.setText(movie.getName());

            if ("1".equals(movie.getType())) {
                movies.clear();
                subscribeHistories();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3000) { // 历史记录相关的请求
            // An explicit extra from the detail screen wins; without it, RESULT_OK counts as
            // updated, and any other result leaves the flag as it was.
            if (data != null && data.hasExtra("extra_history_updated")) {
                historyUpdated = data.getBooleanExtra("extra_history_updated", false);
            } else if (resultCode == Activity.RESULT_OK) {
                // 如果没有收到标志但结果是 OK，可以根据业务逻辑决定是否更新
                historyUpdated = true;
            }
        } else {
            // Any other request code resets the flag, so a later unrelated result can undo an
            // earlier update.
            historyUpdated = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.activityHistory);
        // Views must be found before listeners are set and data is loaded, and the intent extras
        // must be read before initData, because initTitles branches on initialTab.
        context = this;

        Intent aIntent = getIntent();
        if (aIntent != null) {
            appType = aIntent.getStringExtra("appType");
            initialTab = aIntent.getStringExtra("name");
            Logger.e("appType=" + appType);
        }

        // 初始化视图
        initViews();

        // 初始化监听器
        initListeners();

        // 初始化数据
        initData();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 设置返回结果
            Intent resultIntent = new Intent();
            resultIntent.putExtra("extra_history_updated", historyUpdated);
            // The extra and the result code both carry the flag, for example true gives RESULT_OK
            // with extra_history_updated set to true.
            setResult(historyUpdated ? Activity.RESULT_OK : Activity.RESULT_CANCELED, resultIntent);
            finish(); // 关闭当前 Activity
        }
        // The key is still passed to the superclass after finish().
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports pause and resume to TVApplication's static hooks, which get this activity as the
        // argument.
        TVApplication.onActivityPaused(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TVApplication.onActivityResumed(this);
    }
}
