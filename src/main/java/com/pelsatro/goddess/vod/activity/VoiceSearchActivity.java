/*
 * Hosts a search result fragment over the whole content area under the tag "svoice" and gives it
 * the "bundle" extra of the launching intent. A new intent reuses the same fragment with the new
 * arguments and restarts the search. Back removes the fragment and closes the screen.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import app.res.LayoutIds2;

import log.Logger;

import com.pelsatro.goddess.publics.activity.BaseActivity;

import app.search.ui.SearchResultFragment;

import tools.AppExitUtil;

public class VoiceSearchActivity extends BaseActivity {
    public SearchResultFragment searchFragment;

    /**
     * Must run after searchFragment is set, since it passes the "bundle" extra as the fragment's
     * arguments before adding it.
     */
    public final void showSearch() {
        searchFragment.setArguments(getIntent().getBundleExtra("bundle"));
        AppExitUtil.addFragment(getSupportFragmentManager(), searchFragment, android.R.id.content, "svoice");

    }

    public void closeSearch() {
        Logger.log("关闭");
        AppExitUtil.removeFragment(getSupportFragmentManager(), "svoice");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.activityVoiceSearch);
        // After recreation the fragment manager already holds the fragment, so it is found by tag
        // and not added a second time.
        if (savedInstanceState != null) {
            searchFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentByTag("svoice");
        }
        if (searchFragment == null) {
            searchFragment = new SearchResultFragment();
            showSearch();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back removes the fragment and finishes the activity, but the event still goes on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeSearch();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the new "bundle" extra reaches the
        // fragment before startSearch.
        setIntent(intent);
        if (searchFragment != null) {
            Bundle extras = getIntent().getBundleExtra("bundle");
            Logger.log("bundle:" + extras.getString("searchKey"));
            searchFragment.setArguments(extras);
            searchFragment.startSearch();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("onResume");
    }
}
