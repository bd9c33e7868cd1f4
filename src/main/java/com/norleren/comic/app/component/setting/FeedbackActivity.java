/*
 * Shows the H5 feedback form in a WebView with JavaScript and DOM storage on, loaded from
 * AppConfig.baseH5Url() followed by feedback.html. Back and the toolbar's up arrow step through
 * the page history before they leave the screen. onResume and onPause report the screen to
 * MobclickAgent as the page "feedback".
 */
package com.norleren.comic.app.component.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norleren.comic.R;
import com.umeng.analytics.MobclickAgent;

import config.AppConfig;

/**
 * The feedback page: the H5 feedback form of the app's H5 host, opened from the "me" tab.
 */
public class FeedbackActivity extends AppCompatActivity {
    /** Path of the feedback form, relative to {@link AppConfig#baseH5Url()}. */
    static final String FEEDBACK_PATH = "feedback.html";

    /**
     * Set in onCreate; onBackPressed checks it for null.
     */
    WebView mWebView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    /**
     * This is plain concatenation, so the base has to end with a slash: a base ending in h5/ gives
     * h5/feedback.html.
     */
    static String feedbackUrl() {
        return AppConfig.baseH5Url() + FEEDBACK_PATH;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_act);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("意见反馈");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mWebView = findViewById(R.id.feedback_web);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Links of the form stay in this page.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(feedbackUrl());
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; only when there is no earlier page does it close
        // the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through the same back path, then still returns the result of super.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts after super.onResume and ends in onPause, so each onPageStart is
        // paired with an onPageEnd.
        MobclickAgent.onPageStart("feedback");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("feedback");
        MobclickAgent.onPause(this);
    }
}
