/*
 * Shows an about-us text received in the launching Intent as a serialized AboutUs under the key
 * "aboutUs". onCreate sets the layout, reads the extra and then binds it into the text view.
 * onResume and onPause report the activity to TVApplication.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.LayoutIds2;
import app.res.ResourceIds;

import log.Logger;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    public AboutUs aboutUs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.activityAboutUs);

        Intent intent = getIntent();
        // If the extra is missing, aboutUs stays null and bindAboutUs leaves the text view alone.
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");

        bindAboutUs();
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

    private void bindAboutUs() {
        ImageView iv_about_bg = (ImageView) findViewById(ResourceIds.backgroundImage);
        TextView tv_about_us = (TextView) findViewById(ResourceIds.aboutUsText);
        setFallbackBackground(null, iv_about_bg);

        if (aboutUs != null) {
            String str = aboutUs.getAboutUs();
            Logger.info(str);
            // A null or empty text leaves the TextView with whatever text the layout gives it.
            if (str != null && !"".equals(str)) {
                // Each "#" becomes a line break; "Line one#Line two" shows as two lines.
                str = str.replace("#", "\n");

                tv_about_us.setText(str);
            }
        }
    }
}
