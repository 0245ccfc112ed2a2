/*
 * Shows a web page whose address, title and share flag come from the "webUrl", "title" and
 * "isNeedShare" extras. onCreate reads the extras, finds the views, enables JavaScript with the
 * default cache mode and then loads the address. The WebView is paused, resumed and destroyed
 * along with the activity. Every link opened in the page loads inside the same WebView, while Back
 * closes the screen instead of stepping back through page history.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.res.LayoutIds2;
import app.res.ResourceIds;

import log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.view.LollipopFixedWebView;

public class WebViewActivity extends BaseActivity {
    public String pageTitle;
    public String initialUrl;
    public TextView backButton;
    public String currentUrl;
    public LollipopFixedWebView webView;
    public boolean needShare = false;

    private void readIntentExtras() {
        Intent source = getIntent();
        needShare = source.getBooleanExtra("isNeedShare", false);
        initialUrl = source.getStringExtra("webUrl");
        pageTitle = source.getStringExtra("title");
    }

    private void initViews() {
        webView = (LollipopFixedWebView) findViewById(ResourceIds.webView);
        backButton = (TextView) findViewById(ResourceIds.backButton);
        // The back text view closes the activity, just as the Back key does.
        backButton.setOnClickListener(v -> finishFromView(v));
    }

    public final void placeholderSetup() {

    }

    public final void configureWebView() {
        // -1 is WebSettings.LOAD_DEFAULT, the normal cache behavior.
        webView.getSettings().setCacheMode(-1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new TitleChromeClient());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.activityWebView);

        readIntentExtras();
        initViews();
        configureWebView();
        loadPage();
        placeholderSetup();
    }

    @Override
    public void onDestroy() {
        // The WebView is released before the superclass teardown runs.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key release, always finishes the activity and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        // The WebView is paused before the superclass call here and resumed before it in onResume,
        // keeping it in step with the activity.
        webView.onPause();
        super.onPause();
        TVApplication.onActivityPaused(this);
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
        TVApplication.onActivityResumed(this);
    }

    public final void finishFromView(View target) {
        finish();
    }

    public final void loadPage() {
        Logger.log(initialUrl);
        webView.loadUrl(initialUrl);
        webView.setWebViewClient(new PageViewClient());
    }

    /**
     * Overwrites pageTitle with the title the page reports, replacing the one taken from the
     * intent.
     */
    public class TitleChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            pageTitle = title;
            super.onReceivedTitle(view, title);
        }
    }

    public class PageViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Records the address of the last finished page, which can differ from initialUrl
            // after link clicks.
            currentUrl = url;
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.info(url);
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            super.onReceivedError(view, request, error);
        }

        /**
         * Loads each requested address in this WebView and returns true, so no other app is asked
         * to handle it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.info(url);
            view.loadUrl(url);
            return true;
        }
    }
}
