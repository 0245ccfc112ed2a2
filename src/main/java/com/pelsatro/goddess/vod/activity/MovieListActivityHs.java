/*
 * Loads and pages a VOD group's movies through a MovieTask whose request object arrives in
 * onResult and is kept as presenter. Each request first asks presenter for the time and makes the
 * real request inside the OnTimeListener. The title list comes back in onGatherName, which selects
 * a title, and each page of movies comes back in onRecMovie, which appends it to the shared movies
 * list. titlePosition, currentPage and pageCount are the paging state: selectTitle resets it and
 * nextPage advances it.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelsatro.goddess.R;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.vodTask.MovieCallback;
import com.pelsatro.goddess.vod.vodTask.MovieRequest;
import com.pelsatro.goddess.vod.vodTask.MovieTask;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

import api.ApiFactory;
import app.adapter.MovieAdapter3;
import app.adapter.TitleAdapter;
import app.callback.OnTimeListener;
import locale.LocaleUtil;
import time.TimeInfo;
import toast.ToastUtil;

/**
 * A VOD group's movies: the group's titles on the left, a paged grid of the selected title's
 * movies; a movie opens its detail. Started by the home screens with the extras movieGroup,
 * comboId and appType (some also pass VodGroup).
 */
public class MovieListActivityHs extends BaseActivity implements MovieCallback {
    /**
     * Movies per request; also the divisor for pageCount.
     */
    public static final int PAGE_SIZE = 24;

    public VodMovieGroup movieGroup;
    public int comboId;
    public String appType;
    public MovieTask task;
    public MovieRequest presenter;
    public TvRecyclerView titleRecycler;
    public TvRecyclerView movieRecycler;
    public TextView groupTitle;
    public TextView pageText;
    public TitleAdapter titleAdapter;
    public MovieAdapter3 movieAdapter;
    public List<GatherName.TitleName> titles = new ArrayList<>();
    public List<Movie> movies = new ArrayList<>();
    /**
     * Index into titles; it starts from the TitlePosition extra and is checked against the list
     * once the list arrives.
     */
    public int titlePosition = 0;
    public int currentPage = 1;
    public int pageCount = 1;
    /**
     * Reported by isActive, and false from onDestroy on.
     */
    public boolean active = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_list_hs);
        Intent intent = getIntent();
        movieGroup = (VodMovieGroup) intent.getSerializableExtra("movieGroup");
        comboId = intent.getIntExtra("comboId", 0);
        appType = intent.getStringExtra("appType");
        titlePosition = intent.getIntExtra("TitlePosition", 0);
        titleRecycler = (TvRecyclerView) findViewById(R.id.titleList);
        movieRecycler = (TvRecyclerView) findViewById(R.id.movieList);
        groupTitle = (TextView) findViewById(R.id.groupTitle);
        pageText = (TextView) findViewById(R.id.pageText);
        // groupName returns "" for a missing group, and in that case no group request is made
        // below.
        groupTitle.setText(groupName(movieGroup));
        titleRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                selectTitle(position);
            }
        });
        movieRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                if (movieAdapter != null) {
                    openMovie((Movie) movieAdapter.getItem(position));
                }
            }
        });
        movieRecycler.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                return nextPage();
            }
        });
        task = new MovieTask(ApiFactory.create(getApplicationContext()), this);
        if (movieGroup != null) {
            // The group request needs the time, so it is made inside the time callback; presenter
            // must already have been set through onResult when this line runs.
            presenter.requestTime(new OnTimeListener() {
                @Override
                public void onTime(TimeInfo timeInfo) {
                    presenter.requestGroup(timeInfo, movieGroup.getStrings(), comboId);
                }
            });
        }
    }

    /** The group's name in the app's language, as the list screens choose it. */
    public static String groupName(VodMovieGroup group) {
        if (group == null) {
            return "";
        }
        String language = LocaleUtil.getLanguage();
        // For example, a language of "HK" gives getGroupNtw and "CN" gives getGroupName; anything
        // else, such as "EN", gives getGroupNen unless that is null.
        if ("CN".equals(language)) {
            return group.getGroupName();
        } else if ("TW".equals(language) || "HK".equals(language) || "MO".equals(language)) {
            return group.getGroupNtw();
        }
        return group.getGroupNen() == null ? group.getGroupName() : group.getGroupNen();
    }

    public void selectTitle(int position) {
        // Positions past the end of titles are ignored.
        if (position >= titles.size()) {
            return;
        }
        titlePosition = position;
        currentPage = 1;
        // A fresh list and a null adapter make the next onRecMovie build a new adapter for the new
        // title instead of appending to the old one.
        movies = new ArrayList<>();
        movieAdapter = null;
        loadMovies();
    }

    /** Loads the next page of the title, if there is one. */
    public boolean nextPage() {
        // currentPage is 1-based, so with 3 pages the calls after page 3 return false; with a
        // pageCount of 0, from an empty title, the first call returns false too.
        if (currentPage >= pageCount) {
            return false;
        }
        currentPage++;
        loadMovies();
        return true;
    }

    public void loadMovies() {
        // The title id is fixed now, while currentPage is read later, when the time callback runs.
        final String titleId = titles.get(titlePosition).getId() + "";
        presenter.requestTime(new OnTimeListener() {
            @Override
            public void onTime(TimeInfo timeInfo) {
                presenter.requestMovies(timeInfo, titleId, comboId, currentPage, PAGE_SIZE);
            }
        });
    }

    public void openMovie(Movie movie) {
        if (movie == null) {
            return;
        }
        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    @Override
    public void onResult(Object task) {
        // Kept as presenter; every later request goes through it.
        this.presenter = (MovieRequest) task;
    }

    @Override
    public void onGatherName(GatherName gatherName) {
        // An empty or missing title list shows the no-content toast and loads nothing.
        if (gatherName == null || gatherName.getTitleNmaeList() == null || gatherName.getTitleNmaeList().isEmpty()) {
            ToastUtil.show(getString(R.string.noContent), 0);
            return;
        }
        titles = gatherName.getTitleNmaeList();
        titleAdapter = new TitleAdapter(getApplicationContext());
        titleAdapter.setItems(titles);
        titleRecycler.setAdapter(titleAdapter);
        // A saved TitlePosition beyond the new list falls back to the first title.
        selectTitle(titlePosition < titles.size() ? titlePosition : 0);
    }

    @Override
    public void onRecMovie(RecMovie recMovie) {
        if (recMovie == null || recMovie.getMovies() == null || recMovie.getMovies().getMovieList() == null) {
            return;
        }
        int total = recMovie.getMovies().getCount();
        // Rounds up: a count of 50 gives 50 / 24 + 1 = 3 pages, while 48 gives exactly 2.
        pageCount = total % PAGE_SIZE != 0 ? total / PAGE_SIZE + 1 : total / PAGE_SIZE;
        // Pages accumulate in one list, so the grid grows as pages arrive instead of having its
        // items replaced.
        movies.addAll(recMovie.getMovies().getMovieList());
        if (movieAdapter == null) {
            movieAdapter = new MovieAdapter3(getApplicationContext(), 1);
            movieAdapter.setItems(movies);
            movieRecycler.setAdapter(movieAdapter);
        } else {
            movieAdapter.notifyDataSetChanged();
        }
        // Shown as current over total, for example "2/3".
        pageText.setText(currentPage + "/" + pageCount);
    }

    @Override
    public void onMovieInfo(MovieInfo movieInfo) {
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(message, 0);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
        // The task is destroyed after the active flag has been cleared.
        if (task != null) {
            task.destroy();
        }
    }

    /** MENU opens the filter screen (FiltrateActivity) for this group's movies. */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_MENU) {
            Intent intent = new Intent(this, FiltrateActivity.class);
            intent.putExtra("movieGroup", movieGroup);
            intent.putExtra("comboId", comboId);
            intent.putExtra("appType", appType);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
