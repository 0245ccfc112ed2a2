/*
 * Leanback browse screen showing a row of recommended movies above a row of category cards, filled
 * through VodCallback results. onViewCreated reads the user, configuration and push data from the
 * activity's intent and sets up the background and title. When the network is connected, findCombo
 * picks a combo, and playCombo asks vodService for the time and then for the group list.
 * onVodGroupLoaded rebuilds groups, requests movies for any group of sort -1 and adds the shortcut
 * groups on the UI thread; onRecMovieLoaded replaces movies, may prepend an ad card and builds the
 * rows. vodService must be set through onVodTaskReady before playCombo runs.
 */
package app.search.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.VerticalGridPresenter;

import app.callback.OnTimeListener;
import app.res.BackgroundRes;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.StringRes;

import log.Logger;
import util.NetworkUtil;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.catchUpTV.activity.ItvConchPlayBackMainActivity;
import com.pelsatro.goddess.vod.activity.AppActivity;
import com.pelsatro.goddess.vod.activity.HistoryActivityHs;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.activity.MovieContentActivityHs;
import com.pelsatro.goddess.vod.activity.MovieListActivityHs;
import com.pelsatro.goddess.vod.activity.SettingActivity;
import com.pelsatro.goddess.vod.activity.VoiceSearchActivity;
import com.pelsatro.goddess.vod.activity.WebViewActivity;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.vodTask.VodCallback;
import com.pelsatro.goddess.vod.vodTask.VodPresenter;
import com.pelsatro.goddess.vod.vodTask.VodTask;
import com.google.common.base.Preconditions;

import compat.ResourceUtil;
import locale.LocaleUtil;
import api.ApiFactory;
import toast.ToastUtil;
import app.presenter.GroupPresenter;
import app.presenter.GroupRow;
import app.presenter.MovieCardPresenter;
import app.presenter.MovieRowAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import time.TimeInfo;

public class VodBrowseFragment extends BrowseSupportFragment  implements View.OnFocusChangeListener, View.OnClickListener,VodCallback {
    public DisplayMetrics metrics;
    public Drawable backgroundDrawable;
    public BackgroundManager backgroundManager;
    public VodTask vodService;
    public Context context;
    /**
     * Cards of the first row. Each successful onRecMovieLoaded replaces them, and an ad card may
     * sit at index 0.
     */
    public List movies = new ArrayList();
    /**
     * Cards of the second row: server groups of sort 1 to 5, plus the shortcut groups that
     * initGroups adds.
     */
    public List groups = new ArrayList();
    /**
     * Its advertising string decides whether onRecMovieLoaded adds an ad card. Settings and
     * catch-up screens also receive it.
     */
    public AboutUs aboutUs;//公用配置
    public UserBean user;
    public String installApp = null;

    public Timer timer = null;
    public String pendingKey = null;
    public boolean loading = false;
    public boolean active = true;
    public VodPresenter vodPresenter;
    public PushBean pushBean;
    /**
     * Set by playCombo from the chosen combo, and 0 until then. It is sent with the group and
     * movie requests and passed to MovieListActivityHs.
     */
    public int comboId = 0;//选择套餐

    /**
     * findCombo compares it with the part after the dash in combo names, and openItem adds it to
     * every activity it starts.
     */
    public String appType;//应用类型
    /**
     * onRecMovieLoaded sets it to 1 when aboutUs has a non-empty advertising string, and to 0
     * otherwise.
     */
    public int adState = 1;//广告状态，0取消，1展现
    /**
     * Together with showSecondGroup, decides whether initGroups puts the -11 and -12 shortcut
     * groups first. Two package names turn both off.
     */
    public boolean showFirstGroup = true;
    public boolean showSecondGroup = true;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leanback takes the click listener only before the rows' views exist, so not in setupRows.
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> openItem(item));

        context = getContext();
        Intent intent = getActivity().getIntent();

        // Missing extras leave these fields null. For user, findCombo checks this and loads
        // nothing.
        user = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");


        // initData must run after the extras are read, because findCombo needs user and appType.
        setupBackground();
        setupTitle();
        initData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
    }

    public final void setupBackground() {

        // Uses getActivity, so this method needs the fragment attached to its activity.
        backgroundManager = BackgroundManager.getInstance(getActivity());
        backgroundManager.attach(getActivity().getWindow());

        backgroundDrawable = ResourceUtil.getDrawable(getActivity(), DrawableIds.drawableItemUpperA);


        metrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

    }

    /**
     * Rebuilds the whole adapter from the current movies and groups on every call, and resets the
     * selection to the first row. It must run after both lists hold their latest data.
     */
    public final void setupRows() {
        ClassPresenterSelector cardPresenterSelector =
                new ClassPresenterSelector();
        // ListRow rows use ListRowPresenter, and the GroupRow holding the groups is drawn by
        // MovieCardPresenter.
        cardPresenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());
        new VerticalGridPresenter().setNumberOfColumns(6);

        cardPresenterSelector.addClassPresenter(GroupRow.class, new MovieCardPresenter());


        // 分类列表视图
        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(cardPresenterSelector);

        MovieRowAdapter movieRowAdapter = new MovieRowAdapter();


        ArrayObjectAdapter movieRowPresenter = new ArrayObjectAdapter(movieRowAdapter);


        // The adapter receives the current items. Later changes to movies or groups do not show
        // until setupRows runs again.
        movieRowPresenter.addAll(0, movies);

        Row cardRow = new ListRow(movieRowPresenter);
        cardRow.setId(1L);
        rowsAdapter.add(cardRow);

        GroupPresenter groupPresenter = new GroupPresenter();

        ArrayObjectAdapter groupRow = new ArrayObjectAdapter(groupPresenter);

        groupRow.addAll(0, groups);
        GroupRow header = new GroupRow(groupRow);
        rowsAdapter.add(header);


        setAdapter(rowsAdapter);
        // Selects the first row, the movie row.
        setSelectedPosition(0);


    }

    /**
     * A card opens its movie as MlTVActivity's cards do (the ad its web page); a group goes where
     * MlTVActivity's menu sends the same group type.
     */
    private void openItem(Object item) {
        Intent intent;
        if (item instanceof Movie) {
            Movie movie = (Movie) item;
            // The ad card's videoUrl is the second part of the advertising string split in
            // onRecMovieLoaded.
            intent = "ad".equals(movie.getName())
                    ? new Intent(getActivity(), WebViewActivity.class).putExtra("webUrl", movie.getVideoUrl()).putExtra("title", "title")
                    : new Intent(getActivity(), MovieContentActivityHs.class).putExtra("movie", movie);
        } else {
            // Any item that is not a Movie is cast to VodMovieGroup, so the group row must hold
            // only those.
            String type = ((VodMovieGroup) item).getType();
            // Types -11 to -16 belong to the shortcut groups from initGroups. Server groups carry
            // types 1 to 5, reach the final branch and open their movie list.
            if ("-11".equals(type)) {
                intent = new Intent(getActivity(), IjkVideoPlayerActivity.class).putExtra("video_type", 0);
            } else if ("-12".equals(type)) {
                intent = new Intent(getActivity(), ItvConchPlayBackMainActivity.class).putExtra("pushBean", pushBean)
                        .putExtra("aboutUs", aboutUs).putExtra("userBean", user);
            } else if ("-13".equals(type)) {
                intent = new Intent(getActivity(), HistoryActivityHs.class);
            } else if ("-14".equals(type)) {
                intent = new Intent(getActivity(), AppActivity.class);
            } else if ("-15".equals(type)) {
                intent = new Intent(getActivity(), SettingActivity.class).putExtra("aboutUs", aboutUs).putExtra("userBean", user);
            } else if ("-16".equals(type)) {
                // The exit group ends the process without starting an activity, so the appType
                // extra below is never added for it.
                System.exit(0);
                return;
            } else {
                intent = new Intent(getActivity(), MovieListActivityHs.class).putExtra("movieGroup", (VodMovieGroup) item)
                        .putExtra("comboId", comboId);
            }
        }
        startActivity(intent.putExtra("appType", appType));
    }

    public final void setupTitle() {
        setTitle(getString(StringRes.A));

        // With headers disabled, the rows show without a side header list.
        setHeadersState(HEADERS_DISABLED);

        setHeadersTransitionOnBackEnabled(false);

        setBrandColor(ResourceUtil.getColor(getActivity(), DimenIds.dimenItemI));
        setSearchAffordanceColor(ResourceUtil.getColor(getActivity(), DimenIds.dimenItemUpperE));
        // The search orb opens the voice search results; with no key they are the most played.
        setOnSearchClickedListener(v -> startActivity(new Intent(getActivity(), VoiceSearchActivity.class)
                .putExtra("bundle", new Bundle())));
    }


    private void initData() {

        // Passing this as the VodCallback makes results arrive through the callback methods of
        // this class.
        vodPresenter = new VodPresenter(ApiFactory.create(getContext()), this);


        // Without a connection nothing is requested, so setupRows never runs and the rows stay
        // empty.
        if (NetworkUtil.isConnected(TVApplication.getAppContext())) {

            findCombo();

        }


    }

    /**
     * Goes through the user's combos of type 1. A name with a dash matches when its second
     * dash-separated part is "glbvods" or equals appType; it is played and the search ends. A name
     * with no dash is played and the loop goes on to later combos. For example, with appType "tv",
     * "x-tv" plays and returns, while "x-other" is skipped.
     */
    private void findCombo() {
        if (user == null || user.getUserData() == null) {
            Logger.log("----------------->>获取内容失败！！！");
            return;
        }
        for (UserDataBean dataBean : user.getUserData()) {
            if (dataBean.getComboType() != 1) {
                continue;
            }
            if (dataBean.getComboName().contains("-")) {
                // Only index 1 is compared: "a-b-c" splits into "a", "b", "c" and is matched on
                // "b".
                String[] arrStr = dataBean.getComboName().split("-");
                if ("glbvods".equals(arrStr[1])) {
                    Logger.log("进入套餐" + dataBean.getComboName());
                    playCombo(dataBean);
                    return;
                }
                if (appType.equals(arrStr[1])) {
                    playCombo(dataBean);
                    return;
                }
                continue;
            }
            playCombo(dataBean);
        }


    }

    private void playCombo(UserDataBean dataBean) {
        // findCombo already passes only type 1, so this check repeats that filter.
        if (dataBean.getComboType() == 1) {

            comboId = dataBean.getComboId();
            Logger.log("套餐" + dataBean);
            // comboId is stored here and in TVApplication before the time request, so the callback
            // below reads the chosen value.
            TVApplication.setComboId(comboId);
            // The group request waits for the time info, and loadVodGroup receives it together
            // with comboId.
            vodService.requestTime(new OnTimeListener() {
                @Override
                public void onTime(TimeInfo info) {
                    vodService.loadVodGroup(info, comboId);
                }
            });

        }
    }

    /**
     * Keeps only server groups of sort 1 to 5. Each gets a fixed color, a drawable and a type
     * string equal to its sort; any other sort, including -1, is dropped. Under locale en_MY,
     * sorts 1, 3, 4 and 5 get a replacement English name, and sort 2 keeps its own.
     */
    private void addGroup(VodMovieGroup group) {
        String localeStr = LocaleUtil.getLocale();
        Logger.log("-------" + localeStr);
        Logger.log("getGroupSort:" + group.getGroupSort());
        if (group.getGroupSort() == 1) {//video
            group.setColorId(DimenIds.dimenItemT);
            group.setDrawableId(DrawableIds.drawableItemD0);
            if ("en_MY".equals(localeStr)) {
                group.setGroupNen("Filem");
            }
            group.setType("1");
            groups.add(group);
        } else if (group.getGroupSort() == 2) {
            group.setColorId(DimenIds.dimenItemG);
            group.setDrawableId(DrawableIds.drawableItemH0);
            group.setType("2");
            groups.add(group);
        } else if (group.getGroupSort() == 3) {//documentary
            group.setColorId(DimenIds.dimenItemA);
            group.setDrawableId(DrawableIds.drawableItemI0);
            if ("en_MY".equals(localeStr)) {
                group.setGroupNen("Dokumentari");
            }
            group.setType("3");
            groups.add(group);
        } else if (group.getGroupSort() == 4) {//卡通
            group.setColorId(DimenIds.dimenItemU);
            group.setDrawableId(DrawableIds.drawableItemA0);
            if ("en_MY".equals(localeStr)) {
                group.setGroupNen("Kartun");
            }
            group.setType("4");
            groups.add(group);
        } else if (group.getGroupSort() == 5) {//体育
            group.setColorId(DimenIds.dimenItemF);
            group.setDrawableId(DrawableIds.drawableItemZ);
            if ("en_MY".equals(localeStr)) {
                group.setGroupNen("Sukan");
            }
            group.setType("5");
            groups.add(group);
        }

    }

    /**
     * Adds the fixed shortcut groups around the server groups. When enabled, -11 and -12 go to
     * positions 0 and 1; history -13, apps -14 and settings -15 are appended, and exit -16 only
     * for one package. For example, server groups A, B become -11, -12, A, B, -13, -14, -15. It
     * appends without checking, so it relies on onVodGroupLoaded clearing groups first.
     */
    private void initGroups() {
        Logger.log("----------------");
        if ("com.corex.crm".equals(getContext().getPackageName())) {
            showFirstGroup = false;
            showSecondGroup = false;
        }
        if ("com.pelsatro.mltv".equals(getContext().getPackageName())) {
            showFirstGroup = false;
            showSecondGroup = false;
        }
        if (showFirstGroup) {
            VodMovieGroup firstGroup = new VodMovieGroup();
            firstGroup.setColorId(DimenIds.dimenItemZ);
            firstGroup.setDrawableId(DrawableIds.drawableItemC0);
            firstGroup.setGroupName(context.getString(StringRes.K2));
            firstGroup.setGroupNcn(context.getString(StringRes.K2));
            firstGroup.setGroupNtw(context.getString(StringRes.K2));
            firstGroup.setGroupNen(context.getString(StringRes.K2));
            firstGroup.setType("-11");
            groups.add(0, firstGroup);
        }
        if (showSecondGroup) {
            VodMovieGroup secondGroup = new VodMovieGroup();
            secondGroup.setColorId(DimenIds.dimenItemUpperB);
            secondGroup.setDrawableId(DrawableIds.drawableItemUpperZ);
            secondGroup.setGroupName(context.getString(StringRes.J2));
            secondGroup.setGroupNcn(context.getString(StringRes.J2));
            secondGroup.setGroupNtw(context.getString(StringRes.J2));
            secondGroup.setGroupNen(context.getString(StringRes.J2));
            secondGroup.setType("-12");
            // Index 1 follows the group just inserted at 0.
            groups.add(1, secondGroup);
        }

        //历史记录
        VodMovieGroup historyGroup = new VodMovieGroup();
        historyGroup.setType("历史记录");

        historyGroup.setGroupName(context.getString(StringRes.X2));
        historyGroup.setGroupNcn(context.getString(StringRes.X2));
        historyGroup.setGroupNtw(context.getString(StringRes.X2));
        historyGroup.setGroupNen(context.getString(StringRes.X2));
        historyGroup.setDrawableId(DrawableIds.drawableItemB0);
        historyGroup.setColorId(DimenIds.dimenItemB);
        // The type set last, -13, is the one openItem matches.
        historyGroup.setType("-13");
        groups.add(historyGroup);

        //应用
        VodMovieGroup appGroup = new VodMovieGroup();
        appGroup.setType("应用");

        appGroup.setGroupName(context.getString(StringRes.s));
        appGroup.setGroupNcn(context.getString(StringRes.s));
        appGroup.setGroupNtw(context.getString(StringRes.s));
        appGroup.setGroupNen(context.getString(StringRes.s));
        appGroup.setDrawableId(DrawableIds.drawableItemZ);
        appGroup.setColorId(DimenIds.dimenItemS);
        appGroup.setType("-14");
        groups.add(appGroup);

        //设置
        VodMovieGroup settingsGroup = new VodMovieGroup();
        settingsGroup.setType("设置");

        settingsGroup.setGroupName(context.getString(StringRes.j2));
        settingsGroup.setGroupNcn(context.getString(StringRes.j2));
        settingsGroup.setGroupNtw(context.getString(StringRes.j2));
        settingsGroup.setGroupNen(context.getString(StringRes.j2));
        settingsGroup.setDrawableId(DrawableIds.drawableItemF0);
        settingsGroup.setColorId(DimenIds.dimenItemH);
        settingsGroup.setType("-15");
        groups.add(settingsGroup);

        // Only this package gets an exit card, which openItem handles with System.exit.
        if ("com.pelsatro.qbtv".equals(getContext().getPackageName())) {
            //退出
            VodMovieGroup exitGroup = new VodMovieGroup();
            exitGroup.setType("退出");

            exitGroup.setGroupName(context.getString(StringRes.V1));
            exitGroup.setGroupNcn(context.getString(StringRes.V1));
            exitGroup.setGroupNtw(context.getString(StringRes.V1));
            exitGroup.setGroupNen(context.getString(StringRes.V1));
            exitGroup.setDrawableId(BackgroundRes.m);
            exitGroup.setColorId(DimenIds.dimenItemL);
            exitGroup.setType("-16");
            groups.add(exitGroup);
        }
    }

    @Override
    public void showError(String errorMsg) {

    }


    @Override
    public void onRecMovieLoaded(RecMovie recMovie) {

        Logger.log(recMovie);

        // A null result leaves movies and the rows unchanged.
        if (recMovie != null) {
            // Code 4040 shows a failure toast and keeps the previous movies. The ad handling and
            // setupRows below still run.
            if (recMovie.getCode().equals("4040")) {
                ToastUtil.show("加载失败", 0);
            } else {
                // A null movie list becomes an empty list, so the ad card can still be inserted.
                movies = recMovie.getMovies().getMovieList() != null ? recMovie.getMovies().getMovieList() : new ArrayList();
            }

            //广告
            if (aboutUs != null) {
                String ad = aboutUs.getAdvertising();
                Logger.log(ad);
                if (!TextUtils.isEmpty(ad)) {
                    adState = 1;
                    // Splits on the literal "$$": part 0 is the card picture and part 1 the
                    // address opened on click. For example, "p.png$$u" gives "p.png" and "u".
                    String[] strings = ad.split("\\$\\$");
                    //广告
                    Movie movie = new Movie();
                    movie.setName("ad");
                    movie.setPicPath(strings[0]);
                    movie.setVideoUrl(strings[1]);
                    // Index 0 makes the ad the first card of the movie row.
                    movies.add(0, movie);

                } else {
                    adState = 0;

                }
            } else {
                adState = 0;

            }
            setupRows();
        }


    }

    @Override
    public void onVodGroupLoaded(VodGroup vodGroup) {
        // Clearing first stops repeated loads from duplicating groups, since initGroups appends
        // its shortcuts each time.
        if (groups.size() >= 1) {
            groups.clear();
        }
        // Without a group list, groups stays empty and initGroups is not posted, so no shortcut
        // cards appear.
        if (vodGroup.getVodMovieGroupList() == null) {
            return;
        }
        for (int i = 0; i < vodGroup.getVodMovieGroupList().size(); i++) {
            VodMovieGroup movieGroup = vodGroup.getVodMovieGroupList().get(i);
            // A group of sort -1 is not shown. It only triggers a movie request with its first
            // string, comboId and the arguments 1 and 10, and addGroup then drops it.
            if (movieGroup.getGroupSort() == -1) {
                Logger.log("==============" + movieGroup.getGroupSort());
                vodService.requestTime(new OnTimeListener() {
                    @Override
                    public void onTime(TimeInfo info) {
                        vodService.loadRecMovies(info, movieGroup.getStrings()[0], comboId, 1, 10);
                    }
                });

            }
            addGroup(movieGroup);


        }

        // Posted after the loop, so the server groups are already in place when the shortcuts are
        // inserted and appended.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initGroups();
            }
        });
    }

    @Override
    public void onVodTaskReady(Object task) {
        // The task must be a VodTask, or the cast throws. Null is rejected in setVodService.
        setVodService((VodTask) task);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public boolean isActive() {
        // active starts true and turns false when the fragment is destroyed.
        return active;
    }

    public void setVodService(VodTask vodService) {
        // Guava's checkNotNull throws NullPointerException on null, so this setter never stores
        // null.
        this.vodService = Preconditions.<VodTask>checkNotNull(vodService);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onClick(View v) {

    }
}
