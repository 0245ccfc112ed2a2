/*
 * Shows the detail page for one movie passed in the launching intent under "movie": its title,
 * score, credits, intro and poster, and for titles with several links, a list of ten-episode
 * blocks with a grid of the episodes in the selected block. onCreate binds views and listeners,
 * then initData builds the presenter, and loadStreams asks playManager for a time value and then
 * the movie info, which arrives through onMovieInfo into bindMovieInfo. bindMovieInfo numbers the
 * episodes, and buildRanges and selectRange split singleSets into blocks, sharing playeLists,
 * singleSets and visibleSets. Play and episode clicks build a History, hand it to the player
 * through PlayState, and come back through onPlayerResult, whose flag is returned to the caller on
 * Back.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import log.Logger;
import util.TimeUtil;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.model.Content;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.PlayeList;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.vodTask.MovieGridAdapter;
import com.pelsatro.goddess.vod.vodTask.RankViewHolder;
import com.pelsatro.goddess.vod.vodTask.RatioMovieViewHolder;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import app.callback.OnTimeListener;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import api.ApiFactory;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapter.PlayListAdapter;
import app.adapter.SingleSetTitleAdapter;
import state.PlayState;
import config.ServerConfig;
import user.UserManager;
import time.TimeInfo;
import translate.Translator;
import locale.LocaleUtil;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;
import app.data.HistoryStore;

/**
 * The presenter gets this activity when initData builds it, and data comes back through the
 * overridden onPlayManagerReady and onMovieInfo.
 */
public class MovieContentActivityHs extends BaseActivity implements View.OnClickListener, RankViewHolder {

    public TextView titleView;
    public TextView scoreView;
    public ImageView posterView;
    public TextView dateView;
    public TextView writersView;
    public TextView starsView;
    public TextView introView;
    public Button playButton;
    public Button favoriteButton;
    public Button introButton;
    public TvRecyclerView episodeRecyclerView;
    public TvRecyclerView rangeRecyclerView;

    public View panelView;
    public LinearLayout introLayout;

    /**
     * Every episode in server order; bindMovieInfo replaces this with the links list and numbers
     * each entry through setFiguer.
     */
    public List<SingleSet> singleSets = new ArrayList<>();
    /**
     * Episode blocks built by buildRanges. It stays null until then, and stays null for a movie
     * with a single link, which the Menu handler checks for.
     */
    public List<PlayeList> playeLists = null;
    /**
     * The episodes of the block on screen, rebuilt from scratch on each selectRange call.
     */
    public List<SingleSet> visibleSets = null;
    public int startIndex = 0;
    public int pendingIndex = 0;
    public int initialPage = 1;
    public RatioMovieViewHolder presenter;
    /**
     * focusIndex and itemCount hold the last selected block position and the block count; only the
     * range selection listener writes them.
     */
    public int focusIndex = -1;
    public int itemCount = -1;
    public Context context;
    public boolean isActive = true;
    public PlayListAdapter rangeAdapter = null;
    public SingleSetTitleAdapter episodeAdapter = null;
    /**
     * Set when the player reports a playback; on Back it becomes RESULT_OK plus an extra for the
     * caller.
     */
    public boolean historyPlayed = false;
    /**
     * Delivered through onPlayManagerReady; loadStreams needs it to be set before it runs.
     */
    public MovieGridAdapter playManager;
    public TextView areaView;
    public TextView columnView;
    public ImageView definitionView;


    public Movie movie;
    public String baseUrl;
    public Content content;
    /**
     * Registered while the activity is being constructed, because AndroidX requires result
     * launchers to be registered before the activity is started. Every player result is routed to
     * onPlayerResult.
     */
    public final ActivityResultLauncher<Intent> resultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                onPlayerResult(result);
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.activityMovieContent);

        context = this;
        // movie can be null here; initData then skips loading, but initViews already passes it to
        // the favorite check.
        movie = (Movie)getIntent().getSerializableExtra("movie");
        content = new Content();

        baseUrl = ServerConfig.getInstance().getBaseUrl();
        Logger.e("--------------" + movie);
        // Order matters: the listeners reference views that initViews looks up, and initData comes
        // last because its loading callbacks fill those views.
        initViews();
        bindListeners();
        initData();
    }
    private void initViews() {
        titleView = findViewById(ResourceIds.titleText);
        scoreView = findViewById(ResourceIds.scoreText);
        posterView = findViewById(ResourceIds.posterImage);
        posterView.setVisibility(View.GONE);
        dateView = findViewById(ResourceIds.dateText);
        writersView = findViewById(ResourceIds.writersText);
        starsView = findViewById(ResourceIds.starsText);
        introView = findViewById(ResourceIds.introText);
        playButton=findViewById(ResourceIds.playButton);
        favoriteButton=findViewById(ResourceIds.favoriteButton);
        introButton=findViewById(ResourceIds.introButton);
        episodeRecyclerView=findViewById(ResourceIds.episodeList);
        rangeRecyclerView=findViewById(ResourceIds.rangeList);
        episodeRecyclerView.setSpacingWithMargins(0,2);
        rangeRecyclerView.setSpacingWithMargins(0,2);

        panelView = findViewById(ResourceIds.panel);
        introLayout = findViewById(ResourceIds.introLayout);

        introView.setMovementMethod(ScrollingMovementMethod.getInstance());

        areaView = findViewById(ResourceIds.areaText);
        columnView = findViewById(ResourceIds.columnText);
        definitionView=  findViewById(ResourceIds.backgroundImage);
        setFallbackBackground(null,definitionView);

        // The label shows whether HistoryStore already holds this movie; onClick flips both the
        // stored entry and this label.
        if(HistoryStore.getInstance(TVApplication.getInstance()).containsMovie(movie)){
            favoriteButton.setText(getResources().getString(StringRes.cancelFavorite));
        } else{
            favoriteButton.setText(getResources().getString(StringRes.addFavorite));
        }
    }


    private void bindListeners() {
        playButton.requestFocus();

        playButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        introButton.setOnClickListener(this);
        findViewById(ResourceIds.sortOrder).setOnClickListener(this);
        // sortOrder is clickable but never takes D-pad focus; the Menu key performs the same
        // reversal through onKeyUp.
        findViewById(ResourceIds.sortOrder).setFocusable(false);

        episodeRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Stores the position inside the current block, not the overall index. The episode
                // itself is identified by figuer, which bindMovieInfo set to its overall
                // zero-based index: the 13th episode in block "11-20" stores position 2 but plays
                // figuer 12.
                helperSharedPreferences.setIntegerSP("RecordNumBer",position,context);
                SingleSet singleSet = (SingleSet) episodeAdapter.getItem(position);
                Logger.d("singleSet:"+singleSet.toString());
                Logger.d("----集数--"+singleSet.getTitle()+","+singleSet.getFiguer());
                // A fresh History with zero duration starts the chosen episode from the beginning,
                // whereas the play button can resume saved progress.
                History history = new History();
                history.setSingleSets(singleSets);
                history.setMovieName(movie.getName());
                history.setDuration(0L);
                history.setFiguer(singleSet.getFiguer());
                history.setId(movie.getId());
                history.setEId(movie.getEId());
                history.setMovie(movie);
                startPlayer(history);
            }
        });

        rangeRecyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {

                // Only the first press counts, so holding Up does not keep re-triggering the jump.
                if (event.getRepeatCount() == 0) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        Logger.e("=============到下边缘==================");
                    }else  if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Posting moves focus after the current key event has been dispatched.
                        // Returning false leaves the event to default handling as well.
                        introButton.post(new Runnable() {
                            @Override
                            public void run() {
                                introButton.requestFocus();
                            }
                        });
                        Logger.e("=============到上边缘==================");}
                }
                return false;
            }
        });

        rangeRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Merely moving the selection onto a block refreshes the episode grid; a click
                // additionally marks the block as activated.
                focusIndex=position;
                itemCount= parent.getItemCount();
                Logger.e("-----------刷新-------"+position+",="+itemCount);
                selectRange(position);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                rangeRecyclerView.setItemActivated(position);
                selectRange(position);
            }
        });

        playButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Each key handler acts only on ACTION_DOWN and returns false, so the default
                // focus search still runs afterwards.
                if(event.getAction()==KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Right hands focus to introButton and makes playButton unfocusable.
                            // introButton's Left handler and the delayed task in initData make it
                            // focusable again.
                            introButton.post(new Runnable() {
                                @Override
                                public void run() {
                                    introButton.setFocusable(true);
                                    introButton.requestFocus();
                                    playButton.setFocusable(false);
                                }
                            });
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Down goes to the first block only while the block list is visible.
                            // The intro text is made focusable only while it is shown, so it can
                            // then be scrolled.
                            if(rangeRecyclerView.isShown()) {
                                rangeRecyclerView.requestFocus();
                                rangeRecyclerView.setSelection(0);
                            }
                            if(introView.isShown()){
                                introView.setFocusable(true);
                            } else{
                                introView.setFocusable(false);
                            }
                            break;
                    }
                }
                return false;
            }
        });
        playButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on play shows the intro text and hides introLayout. introButton's focus
                // listener does the reverse, so the two views swap as focus moves between the
                // buttons.
                if(hasFocus) {
                    if (!introView.isShown()) {
                        introView.setVisibility(View.VISIBLE);
                        introLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        favoriteButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction()==KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Jumps straight to play only when introButton is hidden, which is the
                            // case for single-link movies; otherwise the default focus search
                            // handles Left.
                            if(!introButton.isShown()) {
                                playButton.setFocusable(true);
                                playButton.requestFocus();
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Down reaches the blocks from here only while introLayout is shown.
                            if(introLayout.isShown()) {
                                rangeRecyclerView.requestFocus();
                                rangeRecyclerView.setSelection(0);
                                if (introView.isShown()) {
                                    introView.setFocusable(true);
                                } else {
                                    introView.setFocusable(false);
                                }
                            }
                            break;
                    }
                }
                return false;
            }
        });
        introButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction()==KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Restores play's focusability after the Right handler removed it, so
                            // the default Left search can land on it.
                            playButton.setFocusable(true);
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Posted so that the first block is selected after default handling
                            // has moved focus down.
                            rangeRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    rangeRecyclerView.setSelection(0);
                                }
                            });
                            break;
                    }
                }
                return false;
            }
        });

        introButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    if (introView.isShown()) {
                        introView.setVisibility(View.GONE);
                        introLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * 显示网格样的集数列表
     */
    public final void showEpisodes(List<SingleSet> datas) {
        // Builds a new adapter on every call rather than updating the old one, so the grid shows
        // exactly the given list.
        Logger.e("-------------------------------------"+datas.size());
        episodeAdapter = new SingleSetTitleAdapter(TVApplication.getInstance());
        episodeAdapter.setItems(datas);
        episodeRecyclerView.setAdapter(episodeAdapter);
    }

    private void initData() {
        presenter = new RatioMovieViewHolder(ApiFactory.create(getApplicationContext()), this);
        // Without a movie nothing is requested, but the play button still receives focus below.
        if(movie!=null){
            showLoadingDialog();
            loadStreams();
        }
        // Focus is requested again after 500 ms, and this also restores play's focusability if the
        // Right handler had removed it.
        playButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                playButton.setFocusable(true);
                playButton.requestFocus();
            }
        },500);

    }

    public final void loadStreams() {
        // This is a two-step request: first a time value, then the movie info for the movie's EId
        // using that value. The info returns through onMovieInfo.
        playManager.requestTime(new OnTimeListener() {
            @Override
            public void onTime(TimeInfo timeInfo) {
                playManager.loadMovieInfo(timeInfo, "" + movie.getEId());

            }
        });

    }
    @Override public void onPlayManagerReady(Object playManager) {
        setPlayManager((MovieGridAdapter) playManager);
    }

    /**
     * Translates only when the language is "zh-tw". On IOException the original text is returned,
     * so a translation failure never blocks display.
     */
    public final String localizeText(String text) {
        if ("zh-tw".equals(LocaleUtil.getLanguage())) {
            try {
                return Translator.getInstance().translate(text);
            } catch (IOException e) {
                e.printStackTrace();
                return text;
            }
        }
        return text;
    }



    public final void onPlayerResult(ActivityResult result) {
        int resultCode=result.getResultCode();
        Intent data=result.getData();
        Logger.d("返回结果resultCode:" + resultCode);

        // An explicit extra from the player takes precedence and can also reset the flag to false.
        // Otherwise only RESULT_OK changes the flag, and it only ever sets it to true.
        if (data != null && data.hasExtra("extra_history_player")) {
            historyPlayed = data.getBooleanExtra("extra_history_player", false);
            return;
        }
        if (resultCode == RESULT_OK) {
            historyPlayed = true;
            Logger.d("返回结果resultCode:" + resultCode);
        }
    }
    /**
     * Splits the episodes into blocks of ten. Each PlayeList gets a 1-based "first-last" label and
     * count = last. For 23 episodes: seg 3, giving "1-10"/10, "11-20"/20 and "21-23"/23. Exactly
     * 20 gives two blocks. Null or empty input leaves an empty list and touches nothing else.
     */
    public final void buildRanges(List<SingleSet> singleSets) {
        playeLists = new ArrayList<>();
        if (singleSets == null || singleSets.isEmpty()) return;
        // This is ceiling division: 23 gives 2 + 1 = 3 blocks, and 20 gives exactly 2.
        int sizeJ = singleSets.size() % 10;
        int seg;
        if (sizeJ == 0) {
            seg = singleSets.size() / 10;
        } else {
            seg = singleSets.size() / 10 + 1;
        }

        PlayeList playelist;
        String oldValue = "1";
        int total = 0;

        for (int i = 1; i <= seg; i++) {
            playelist = new PlayeList();
            // The last block ends at the real size, so its label and count stop at the final
            // episode rather than at the next multiple of ten.
            if (i == seg) {
                total = singleSets.size();
            } else {
                total = total + 10;
            }
            playelist.setSetion(oldValue + "-" + total);
            playelist.setCount(total);
            oldValue = (total + 1) + "";

            playeLists.add(playelist);
        }

        Logger.e("==========" + playeLists);

        // The order toggle appears only with two or more blocks. The stored descending preference
        // is applied before the adapter receives the list.
        if (playeLists.size() >= 2) {
            if(HistoryStore.getInstance(TVApplication.getInstance()).isDescendingOrder()){
                Collections.reverse(playeLists);
            }
            findViewById(ResourceIds.sortOrder).setVisibility(View.VISIBLE);
        } else {
            findViewById(ResourceIds.sortOrder).setVisibility(View.GONE);
        }

        //显示网格
        rangeAdapter = new PlayListAdapter(TVApplication.getInstance());
        rangeAdapter.setItems(playeLists);
        rangeRecyclerView.setAdapter(rangeAdapter);
        // Index 0 is the first block, or the last one when reversed, for example "21-23".
        selectRange(0);
    }



    /**
     * Both branches reverse in place; only the stored flag differs. The list and the flag
     * therefore stay in step only because buildRanges built the list in the stored order.
     */
    public final void reverseRanges() {
        if(HistoryStore.getInstance(TVApplication.getInstance()).isDescendingOrder()){
            Collections.reverse(playeLists);
            HistoryStore.getInstance(context).setDescendingOrder(false);
        }else{
            Collections.reverse(playeLists);
            HistoryStore.getInstance(context).setDescendingOrder(true);
        }
        // Re-setting the adapter refreshes the rows. The selection and the episode refresh are
        // posted so they run after the list is laid out again.
        if(rangeAdapter!=null) {
            rangeAdapter.setItems(playeLists);
            rangeRecyclerView.setAdapter(rangeAdapter);
            rangeRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    selectRange(0);
                     if(episodeAdapter!=null) {
                         episodeAdapter.notifyDataSetChanged();
                     }
                }
            });
        }
    }
    /**
     * Divides and keeps one decimal: i = 85 with size 10 gives "8.5", and 7 gives "0.7".
     */
    public static String formatScore(int i, int size) {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format((float) i / size);
    }

    @Override
    public void showError(String error) {

    }
    public final void showControls() {
       playButton.setVisibility(View.VISIBLE);
       // For this user type the favorite button is hidden; play and the panel are shown in every
       // case.
       if("hkecr".equals(UserManager.getUserType())){
        favoriteButton.setVisibility(View.GONE);
        } else{
        favoriteButton.setVisibility(View.VISIBLE);
       }
       panelView.setVisibility(View.VISIBLE);
    }

    public void setPlayManager(MovieGridAdapter playManager) {
        this.playManager = playManager;
    }

    /**
     * The argument is only null-checked; both image URLs are built from the movie field. The same
     * drawable serves as placeholder, fallback and error image.
     */
    public final void loadPoster(Movie movie2) {
        Logger.e(movie2);
        if (movie2 == null) return;
        RequestOptions glideOptions = new RequestOptions()
                .placeholder(DrawableIds.drawableItemUpperS0)
                .fallback(DrawableIds.drawableItemUpperS0)
                .error(DrawableIds.drawableItemUpperS0);
        Glide.with(TVApplication.getInstance())
                .asBitmap()
                .load(ServerConfig.getInstance().getImageBaseUrl() + movie.getPicPath())
                .apply(glideOptions)
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        Bitmap bitmap = (Bitmap) resource;
                        // The poster becomes visible only once a bitmap arrives, because initViews
                        // hid it.
                        posterView.setVisibility(View.VISIBLE);
                        posterView.setImageBitmap(bitmap);
                        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                palette.getVibrantSwatch();
                            }
                        });
                    }
                });

        // The definition badge is loaded from the image base URL plus a fixed path, the movie's
        // definition value and ".png", into definitionImage.
        Glide.with(TVApplication.getInstance()).asBitmap().load(ServerConfig.getInstance().getImageBaseUrl()+"/uploads/definition/"+movie.getDefinition()+".png")
                .apply(glideOptions).into((ImageView) findViewById(ResourceIds.definitionImage));
    }

    @Override
    public void onMovieInfo(MovieInfo info) {

        bindMovieInfo(info);
     }


    /**
     * Only the first attribute entry is read. Every early exit (null or empty attribute list, null
     * details) still closes the loading dialog, as does the normal end, including when info itself
     * is null.
     */
    public final void bindMovieInfo(MovieInfo info) {
        if (info != null) {
            if (info.getMovieAttrList() == null) {
                dismissDialog(); //当前没有内容
                return;
            } else if (info.getMovieAttrList().isEmpty()) {
                dismissDialog();
                return;
            }
            List<MovieInfo.MovieAttr> attrList = info.getMovieAttrList();
            MovieInfo.MovieAttr movieAttr = attrList.get(0); //查看其中的一条即可
            MovieInfo.Details details = movieAttr.getDetails();
            if (details == null) {
                dismissDialog();
                return;
            }


            String title = "";
            //设置文本
            if (!details.getMediaNames().isEmpty()) {
                title = details.getMediaNames().get(0).getText();
            }
            titleView.setText(title);

            // A score of exactly 10 shows blank. Other scores are divided by 10, so 85 is shown as
            // "8.5".
            if(movieAttr.getScore()==10){
                scoreView.setText("");
            } else{
                scoreView.setText("" + formatScore(movieAttr.getScore(), 10));
             }
            dateView.setText(getResources().getString(StringRes.releaseDate) + "：" + movieAttr.getDatetime());

            String writers = "";
            for (int z = 0; z < details.getWriters().size(); z++) {
                writers = writers + details.getWriters().get(z).getText() + "  ";
            }
            if(TextUtils.isEmpty(writers)){
                writers = getResources().getString(StringRes.notAvailable);
            }
            writersView.setText(getString(StringRes.writers) + "：" + writers);

            String stars = "";
            for (int z = 0; z < details.getStars().size(); z++) {
                stars = stars + details.getStars().get(z).getText() + "  ";
            }
            if(TextUtils.isEmpty(stars)){
                stars = getResources().getString(StringRes.notAvailable);
            }
            starsView.setText(getString(StringRes.stars) + "：" + stars);


            String introducation = "";
            if (!details.getIntros().isEmpty()) {
                introducation = details.getIntros().get(0).getText();
            }
            // The intro text passes through localizeText, so it is translated only for zh-tw.
            introView.setText(getString(StringRes.introduction) + "：" + localizeText(introducation));


            String areas = "";
            if (!details.getAreas().isEmpty()) {
                areas = details.getAreas().get(0).getText();
            }
            areaView.setText(getString(StringRes.area) + "：" + areas);

            String columns = "";
            if (!details.getColumns().isEmpty()) {
                columns = details.getColumns().get(0).getText();
            }
            columnView.setText(getString(StringRes.column) + "：" + columns);

            // The intro text stays unfocusable until a Down handler on play or favorite re-enables
            // it while it is shown.
            introView.setFocusable(false);

            loadPoster(movie);
            //设置数据列表
            List<SingleSet> links = movieAttr.getLinks();
            Logger.e(links);
            // singleSets now refers to the same list object as links, so the setFiguer numbering
            // below changes the entries in links as well.
            singleSets = links;
            // Only movies with more than one link get blocks and introButton. figuer is the
            // zero-based position, so the third link gets 2; episode clicks pass this number to
            // the player.
            if (singleSets.size() > 1) {
                for(int z=0;z<singleSets.size();z++){
                   SingleSet singleSet =  singleSets.get(z);
                   singleSet.setFiguer(z);
                }
                Logger.e(links);
                // runOnUiThread runs the block at once if already on the UI thread, and otherwise
                // queues it there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 创建范围
                        buildRanges(links);
                        showControls();

                        introButton.setVisibility(View.VISIBLE);
                    }
                });
            } else{
                // A single link shows the controls without any blocks; playeLists stays null, so
                // the Menu key does nothing.
                showControls();
                introButton.setVisibility(View.GONE);
            }
        }
        dismissDialog();
    }

    @Override
    public boolean isActive() {
        // Reports whether the screen is between onResume and onPause.
        return isActive;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i != ResourceIds.introButton) {
            // Stamps the current time on the movie before toggling its membership. For id 1 the
            // label uses the collection strings instead of the favorite strings.
            if(i == ResourceIds.favoriteButton){   //设置收藏或取消
                Movie movie3=movie;
                movie3.setDateTime(TimeUtil.getCurrentTime());
                if(HistoryStore.getInstance(TVApplication.getInstance()).containsMovie(movie3)){
                    HistoryStore.getInstance(TVApplication.getInstance()).removeMovie(movie3);
                    if(movie3.getId()==1){
                        favoriteButton.setText(getResources().getString(StringRes.addCollection));
                    } else{
                        favoriteButton.setText(getResources().getString(StringRes.addFavorite));
                    }
                } else{
                    HistoryStore.getInstance(TVApplication.getInstance()).addMovie(movie3);
                    if(movie3.getId()==1){
                        favoriteButton.setText(getResources().getString(StringRes.cancelCollection));
                    } else{
                        favoriteButton.setText(getResources().getString(StringRes.cancelFavorite));
                    }
                }
            }
            else if (i == ResourceIds.playButton) {  //在线播放
                Logger.d("-=-==-=--==--==singleSetList:"+singleSets.size());
                // With no episodes nothing is played, but the intro swap below still runs.
                if(singleSets.size()>0)
                {
                    final List<SingleSet> a=singleSets;
                    // Looks up saved playback for the EId. A duration above zero resumes with the
                    // saved History, updated with the current episode list and ids. Otherwise a
                    // new History starts at figuer 0 with zero duration. Each emitted History
                    // launches the player; errors are only logged.
                    HistoryStore.getInstance(TVApplication.getInstance()).getHistoryObservable(movie.getEId()).subscribe(new Observer<History>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Logger.i("MovieContentActivity:Disposable");
                        }

                        @Override
                        public void onNext(History history) {
                            if (history.getDuration() > 0) { //有播放历史
                                Logger.e("有历史播放---" );
                                history.setSingleSets(a);
                                history.setId(movie.getId());
                                history.setEId(movie.getEId());
                                history.setMovie(movie);
                                startPlayer(history);
                            } else {
                                History history1 = new History();
                                history1.setSingleSets(a);
                                history1.setMovieName(movie.getName());
                                Logger.d("-=-==-=--==--==getMovieName:" + movie.getName());
                                history1.setFiguer(0);
                                history1.setDuration(0);
                                history1.setId(movie.getId());
                                history1.setEId(movie.getEId());
                                history1.setMovie(movie);

                                startPlayer(history1);
                            }
                        }

                        @Override
                        public void onComplete() {
                            Logger.i("MovieContentActivity:onComplete");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.i("MovieContentActivity:" + e.getMessage());
                        }
                    });

                }
                if(introLayout.isShown()) {
                    introView.setVisibility(View.VISIBLE);
                    introLayout.setVisibility(View.GONE);
                }
            }
            else if(i == ResourceIds.sortOrder){
                // Reversing needs at least two blocks.
                if(playeLists.size()<=1){
                    return;
                }
                reverseRanges();
            }
        }
        else {
            // Clicking the intro button swaps to introLayout, the same swap its focus listener
            // makes.
            if (introView.isShown()) {   //简介显示的话
                introView.setVisibility(View.GONE);
                introLayout.setVisibility(View.VISIBLE);
                helperSharedPreferences.getIntegerSP("RecordNumBer",context);
            }
        }
    }

    private void startPlayer(History history1) {
        Logger.d("history:"+history1);
        // The History is handed over through the static PlayState.history, and the intent carries
        // only video_type 1. The result comes back through resultLauncher to onPlayerResult.
        PlayState.history=history1;
        Intent intent=new Intent(MovieContentActivityHs.this, IjkVideoPlayerActivity.class);
        intent.putExtra("video_type",1);
        resultLauncher.launch(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released when the screen is destroyed.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    // collects the episodes of the chosen block of ten
    public final void selectRange(int index) {
        // count is the last episode number of the block. For a non-last block the indices run from
        // count-10 to count-1, so count 20 gives 10..19. For the last block they start at the last
        // multiple of ten: 23 episodes give 20..22, exactly 20 give 10..19, and 7 give 0..6. An
        // empty result leaves the previous grid in place.
        visibleSets = new ArrayList<>();
        PlayeList select = playeLists.get(index);
        Logger.e("------输出-----"+select+",size="+singleSets.size());
        int count= select.getCount() ;
        // A count below the total size means this is not the last block.
        if(singleSets.size()>count){
            for(int i=count-10;i<count;i++){
                visibleSets.add(singleSets.get(i));
            }
        } else{
            int tot=0;
            // When the size is a multiple of ten, the last block is a full ten. When it is over
            // ten, the block starts at size minus the remainder. Otherwise there is a single block
            // starting at 0.
            if(singleSets.size()%10==0) {
                tot=singleSets.size() - 10;
            } else if(singleSets.size()>10) {
                tot=singleSets.size() - singleSets.size() % 10;
            }
            Logger.e("-----tot---"+tot);
            for(int i=tot;i<count;i++){
                visibleSets.add(singleSets.get(i));
            }
        }
        if (visibleSets != null && !visibleSets.isEmpty()) {
            showEpisodes(visibleSets);
        }
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back reports historyPlayed both as the result code and as "extra_history_updated", then
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("extra_history_updated", historyPlayed);
            setResult(historyPlayed ? RESULT_OK : RESULT_CANCELED, intent);
            finish();

         }
        else if(keyCode == KeyEvent.KEYCODE_MENU){
              // Menu reverses the block order just like a sortOrder click. With no blocks or only
              // one, the key is consumed and nothing happens.
              if(playeLists == null || playeLists.size()<=1){
                return true;
            }
              reverseRanges();
        }
        return super.onKeyUp(keyCode, event);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Cleared while paused, so isActive reports false until the next onResume.
        isActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on resume, so isActive reports true while the screen is in the foreground.
        isActive = true;
    }
}
