/*
 * Lighter base activity for screens that need locale wrapping and AutoSize density handling
 * without BaseActivity's voice, dialog and session features. onCreate hides the title, applies the
 * cutout layout on API 28 and later and adds the activity to the SectionData stack, and
 * configuration changes recompute density.
 */
package com.pelsatro.goddess.publics.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import log.Logger;

import locale.LocaleHelper;

import common.SectionData;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.ScreenUtils;

/**
 * 配合AppCompatActivity 使屏幕适配支持方案生效
 */
public class BaseAppCompatActivity extends AppCompatActivity {
    public String lastUrl = null;
    public String lastTitle = null;
    public String lastKey = null;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    /**
     * 获取系统资源
     */
    @Override
    public Resources getResources() {
        // Returns the resources unchanged, so unlike BaseActivity no AutoSize conversion happens
        // on access; density changes only in onConfigurationChanged.
        return super.getResources();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AutoSizeConfig.getInstance().setScreenWidth(ScreenUtils.getScreenSize(this)[0]);
        AutoSizeConfig.getInstance().setScreenHeight(ScreenUtils.getScreenSize(this)[1]);
        // The constant is read through the instance and equals
        // Configuration.ORIENTATION_LANDSCAPE; landscape converts against a 1920x1080 design with
        // the width pass last.
        if (newConfig.orientation == newConfig.ORIENTATION_LANDSCAPE) {
            //横屏
            AutoSize.autoConvertDensityBaseOnHeight(this, 1080);
            AutoSize.autoConvertDensityBaseOnWidth(this, 1920);
            Logger.debug("onConfigurationChanged: 横屏" + newConfig.orientation);
        } else {
            AutoSize.autoConvertDensityOfGlobal(this);
            Logger.debug("onConfigurationChanged: 竖屏" + newConfig.orientation);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        // Same visibility flags and short-edge cutout layout as BaseActivity on API 28 and later.
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().getDecorView().setSystemUiVisibility(0x00000404);

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Added to SectionData's activity stack, so the voice receiver's login check and the stack
        // logs also see these screens.
        SectionData.getInstance().addActivity(this);
    }


}
