/*
 * Lists the launchable, non-system apps on the device, excluding this app itself, in a grid, and
 * starts one when it is clicked. onCreate finds the views and builds the focus highlighter, then
 * wires the click and selection listeners. It then loads the apps from the PackageManager and
 * hands them to an AppListAdapter. loadApps fills mList, and onItemClick indexes it by grid
 * position, so the adapter and mList must hold the same items in the same order. A delayed message
 * makes the grid focusable 188 ms after creation.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import app.adapter.AppListAdapter;
import app.res.DimenIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusManager;

import compat.ResourceUtil;

import app.model.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 应用列表
 */
public class AppActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Set to this in onCreate before initViews, which reads colours through it.
     */
    public Context context;
    public FocusManager focusManager;
    public GridView gridView;
    /**
     * Null until loadApps runs; each call replaces it with a new list.
     */
    public List<AppInfo> mList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.activityApp);
        context = this;
        initViews();

        // Listeners and the delayed focus step need gridView, which initViews has already
        // assigned.
        setupFocusRestore();
        setupGrid();
    }

    private void setupFocusRestore() {
        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);

        // Bound to the current looper, the main one during onCreate, so the focus flags change on
        // the UI thread.
        Handler mHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                gridView.setFocusable(true);
                gridView.setFocusableInTouchMode(true);
            }
        };
        Message msg = mHandler.obtainMessage();
        // A single message; the grid's focusable flags are only set when it arrives 188 ms later.
        mHandler.sendMessageDelayed(msg, 188);
    }

    private void setupGrid() {
        bindAdapter();
        // A transparent selector hides the grid's own highlight, leaving the focus look to
        // applyFocusScale.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 初始化各组件
     */
    private void initViews() {
        // The builder runs once per activity instance; later calls keep the existing manager.
        if (focusManager == null) {
            this.focusManager = new FocusManager.FocusManagerBuilder().asColor()
                    .borderColor(ResourceUtil.getColor(context, DimenIds.dimenItemUpperC))
                    .borderWidth(1, 2.0f)
                    .shadowColor(ResourceUtil.getColor(context, DimenIds.dimenItemUpperB))
                    .shadowWidth(1, 18.0f)
                    .build(this);
        }
        gridView = findViewById(ResourceIds.appGrid);
        ImageView background = (ImageView) findViewById(ResourceIds.backgroundImage);
        setFallbackBackground(null, background);
    }

    /**
     * 缩放组件
     *
     * @param targetView      目标组件
     * @param scale           缩放倍数
     * @param viewAlphaAmount 透明度
     */
    public void applyFocusScale(View targetView, float scale, float viewAlphaAmount) {
        // Does nothing until the focus manager exists. The same scale is used for both axes, so
        // 1.0 keeps the view's size.
        if (focusManager != null) {
            FocusManager.FocusParams params = FocusManager.FocusParams.createWithAlpha(scale, scale, viewAlphaAmount);
            focusManager.applyFocus(targetView, params);
        }
    }

    /**
     * Queries every activity that answers MAIN/LAUNCHER and sorts the results by display label. It
     * then keeps those whose package is not a system app and is not this app. Each kept entry
     * stores its label, package, icon and an Intent aimed at that exact activity. The filled list
     * is stored in mList and also returned.
     */
    public final List<AppInfo> loadApps() {
        mList = new ArrayList<>();
        PackageManager manager = getApplicationContext().getPackageManager();
        //获取分类为LAUNCHER的应用程序
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
        // Sorting happens before filtering, so the kept apps stay in label order.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(manager));
        if (mList != null) {
            mList.clear();
            for (ResolveInfo info : apps) {
                ActivityInfo activity = info.activityInfo;
                String appActivityName = activity.name;            //activity在Manifest.xml中的完整类名
                String packageName = activity.packageName;         //apk的包名
                String appLabel = (String) info.loadLabel(manager);       //apk名字
                Drawable icon = info.loadIcon(manager);                  //apk图标
                Intent intent = new Intent();
                // An explicit component makes the click open that very activity rather than go
                // through intent resolution.
                intent.setComponent(new ComponentName(packageName, appActivityName));

                PackageInfo packageInfo = null;
                try {
                    packageInfo = getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);

                    //只列出非系统应用，且排除本应用
                    if (((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) && !packageName.equals(TVApplication.getAppContext().getPackageName())) {
                        AppInfo appInfo = new AppInfo();
                        appInfo.setLabel(appLabel);
                        appInfo.setPackageName(packageName);
                        appInfo.setIcon(icon);
                        appInfo.setIntent(intent);
                        mList.add(appInfo);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        return mList;
    }

    public final void bindAdapter() {
        // Rescans installed apps on every call, replacing mList and the adapter together so their
        // orders match.
        AppListAdapter appAdapter = new AppListAdapter(loadApps());
        gridView.setAdapter(appAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes mList directly, relying on the adapter keeping the same order.
        startActivity(mList.get(position).getIntent());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            // Scale 1.0 keeps the item's size; only the focus border, shadow and alpha settings
            // change.
            applyFocusScale(view, 1.0f, 0.0f);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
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
}
