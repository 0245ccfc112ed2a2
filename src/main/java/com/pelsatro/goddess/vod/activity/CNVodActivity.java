/*
 * Shows the groups of a VodGroup received in the Intent as tiles in a TvRecyclerView, and opens
 * MovieListActivityHs for the chosen group. onCreate reads the extras, builds the focus manager,
 * finds the views and sets up the recycler, then loadData creates a VodPresenter with this
 * activity as its VodCallback. When the network is connected, the groups are built at once. Only
 * groups whose sort value is 5 to 10 are kept, each given a fixed drawable, colour and type
 * string. onDestroy clears the active flag that isActive reports and releases the presenter.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.adapter.BaseListAdapter;
import app.adapter.VodGroupAdapter;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;

import log.Logger;
import util.NetworkUtil;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.pelsatro.goddess.vod.vodTask.VodCallback;
import com.pelsatro.goddess.vod.vodTask.VodPresenter;
import com.pelsatro.goddess.vod.vodTask.VodTask;
import com.google.common.base.Preconditions;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import compat.ResourceUtil;

import api.ApiFactory;

import java.util.ArrayList;
import java.util.List;

public class CNVodActivity extends BaseActivity implements VodCallback {
    /**
     * Created in loadData and released in onDestroy.
     */
    public VodPresenter vodLoader;
    public TvRecyclerView movieRecycler;
    /**
     * Rebuilt by buildGroups; click positions index it directly, so it must match the adapter's
     * items.
     */
    public List<VodMovieGroup> groupList = new ArrayList<>();
    public VodGroup vodGroup;
    public FocusManager focusManager;
    public UserBean userBean;//用户信息
    public AboutUs aboutUsInfo;//关于我们
    public PushBean pushInfo;
    public VodTask vodResult;
    public String appType;
    /**
     * Set false in onDestroy; callers read it through isActive.
     */
    public boolean active = true;
    /**
     * 0 when the Intent has no "comboId"; it is passed on to the movie list screen.
     */
    public int comboId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.activityCnVod);


        // 初始化相关ui和读取各种数据
        readIntentExtras();
        initFocus();
        // Views are found before setupRecycler, which configures movieRecycler.
        initViews();
        setupRecycler();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before the presenter is released, so isActive already returns false at that
        // point.
        active = false;
        if (vodLoader != null) {
            vodLoader.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TVApplication.onActivityResumed(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TVApplication.onActivityPaused(this);
    }

    /**
     * 初始化焦点
     */
    private void initFocus() {
        if (focusManager == null) {
            this.focusManager = new FocusManager.FocusManagerBuilder().asColor()
                    .borderColor(ResourceUtil.getColor(this, DimenIds.dimenItemW))
                    .borderWidth(1, 2.0f)
                    .shadowColor(ResourceUtil.getColor(this, DimenIds.dimenItemV))
                    .shadowWidth(1, 18.0f)
                    .build(this);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUsInfo = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushInfo = (PushBean) intent.getSerializableExtra("pushBean");
        appType = intent.getStringExtra("appType");
        vodGroup = (VodGroup) intent.getSerializableExtra("vodGroup");
        comboId = intent.getIntExtra("comboId", 0);
    }

    @Override
    public void showError(String message) {

    }

    private void setupRecycler() {
        // 设置水平和垂直间距
        movieRecycler.setSpacingWithMargins(0, 10);
        // 设置item边距
        movieRecycler.addItemDecoration(new SpacesItemDecoration(10));
        movieRecycler.setSelectFirstVisiblePosition(true);
        // 设置点击和选中监听
        movieRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The recycler position indexes groupList, the same list the adapter was given.
                VodMovieGroup group = groupList.get(position);
                openMovieList(group);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // The selected tile is scaled by 1.1 on both axes, so a 100 px tile is drawn at
                // 110 px.
                applyFocusScale(itemView, 1.1f);
            }
        });
    }

    private void loadData() {
        vodLoader = new VodPresenter(ApiFactory.create(getApplicationContext()), this);
        // Without a connection the presenter still exists, but no groups are built and the
        // recycler gets no adapter.
        if (NetworkUtil.isConnected(TVApplication.getAppContext())) {
            buildGroups();
        }
    }

    private void buildGroups() {
        // Clearing first keeps a repeated call from adding the same groups twice.
        if (groupList.size() >= 1) {
            groupList.clear();
        }
        // A null group list leaves the screen without an adapter.
        if (vodGroup.getVodMovieGroupList() == null) return;
        for (int i = 0; i < vodGroup.getVodMovieGroupList().size(); i++) {
            classifyGroup(vodGroup.getVodMovieGroupList().get(i));
        }
        // The adapter is bound on the UI thread; if this already runs on it, the binding happens
        // at once.
        runOnUiThread(() -> bindAdapter());
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onRecMovieLoaded(RecMovie recMovie) {

    }

    @Override
    public void onVodTaskReady(Object object) {
        // Casts the result to VodTask; a null result makes checkNotNull throw a
        // NullPointerException.
        setVodResult((VodTask) object);
    }

    @Override
    public void onVodGroupLoaded(VodGroup group) {

    }

    @Override
    public boolean isActive() {
        return active;
    }

    private void initViews() {
        movieRecycler = (TvRecyclerView) findViewById(ResourceIds.groupRecycler);
        setFallbackBackground(null, findViewById(ResourceIds.backgroundImage));
        TextView title = (TextView) findViewById(ResourceIds.titleText);
        title.setText("Mandarin VOD");
    }

    private void classifyGroup(VodMovieGroup group) {
        Logger.info("getGroupSort:" + group.getGroupSort());
        // Each known sort value maps to fixed resources and a type: sort 7 gets drawableItemN1,
        // colour drawableItemY0 and type "3". Sorts 9 and 10 get colour 0. Any other value, such
        // as 4 or 11, is not added to groupList.
        if (group.getGroupSort() == 5) {
            group.setDrawableId(DrawableIds.drawableItemL1);
            group.setColorId(DrawableIds.drawableItemUpperB0);
            group.setType("1");
            groupList.add(group);
        } else if (group.getGroupSort() == 6) {
            group.setDrawableId(DrawableIds.drawableItemM1);
            group.setColorId(DrawableIds.drawableItemUpperC0);
            group.setType("2");
            groupList.add(group);
        } else if (group.getGroupSort() == 7) {
            group.setDrawableId(DrawableIds.drawableItemN1);
            group.setColorId(DrawableIds.drawableItemY0);
            group.setType("3");
            groupList.add(group);
        } else if (group.getGroupSort() == 10) {
            group.setColorId(0);
            group.setDrawableId(DrawableIds.drawableItemH1);
            group.setType("4");
            groupList.add(group);
        } else if (group.getGroupSort() == 9) {
            group.setDrawableId(DrawableIds.drawableItemO1);
            group.setColorId(0);
            group.setType("5");
            groupList.add(group);
        } else if (group.getGroupSort() == 8) {
            group.setDrawableId(DrawableIds.drawableItemP1);
            group.setColorId(DrawableIds.drawableItemZ0);
            group.setType("6");
            groupList.add(group);
        }
    }

    private void bindAdapter() {
        // The adapter gets the application context and the recycler, and is filled with groupList
        // before it is attached.
        BaseListAdapter adapter = new VodGroupAdapter(TVApplication.getAppContext(), movieRecycler);
        adapter.setItems(groupList);
        movieRecycler.setAdapter(adapter);
        // Focus is requested in a posted task, so it runs after the current main-thread work that
        // attached the adapter.
        movieRecycler.post(() -> {
            movieRecycler.requestFocus();
        });
    }

    private void openMovieList(VodMovieGroup group) {
        Intent intent = new Intent(this, MovieListActivityHs.class);
        intent.putExtra("movieGroup", group);
        // comboId and appType are passed on unchanged from this screen's own Intent.
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * Does nothing if the focus manager was not built; the same scale is applied on both axes.
     */
    public void applyFocusScale(View targetView, float scale) {
        if (focusManager != null) {
            FocusManager.FocusParams params = FocusManager.FocusParams.create(scale, scale);
            focusManager.applyFocus(targetView, params);
        }
    }

    public void setVodResult(VodTask vodResult) {
        this.vodResult = Preconditions.checkNotNull(vodResult);
    }

}
