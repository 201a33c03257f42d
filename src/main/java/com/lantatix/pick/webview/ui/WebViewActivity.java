/*
 * Shows one page, taken from the url and title extras, in a WebView under a title bar with a
 * progress bar and a back control. The activity passes itself to its chrome and page clients as
 * their WebViewCallback, so those clients drive the title, the progress bar and the web view's
 * visibility through the methods below. File-chooser results are handed back to the chrome client,
 * and back first closes a full-screen custom view, then steps back through page history, and only
 * then finishes the activity.
 */
package com.lantatix.pick.webview.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantatix.base.R;
import com.lantatix.base.base.TopBaseActivity;
import com.lantatix.pick.webview.WebViewCallback;
import com.lantatix.pick.webview.client.CookieWebViewClient;
import com.lantatix.pick.webview.client.CustomChromeClient;
import com.lantatix.pick.webview.view.X5WebView;

/**
 * Shows one web page (the agreements) under a title bar with a back control.
 */
public class WebViewActivity extends TopBaseActivity implements WebViewCallback {
    private TextView titleView;
    private ProgressBar progressBar;
    private X5WebView webView;
    private CustomChromeClient chromeClient;

    public static void loadUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Starting an activity from a context that is not an activity, such as the application,
        // requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        titleView = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.pb_web_progress);
        webView = (X5WebView) findViewById(R.id.web_view);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Shows the title from the extras until a later setTitle call replaces it.
        setTitle(getIntent().getStringExtra("title"));
        // Kept in a field because onActivityResult and onBackPressed both need this same client.
        chromeClient = new CustomChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new CookieWebViewClient(this));
        // The bar is reset and shown before loadUrl, so the first progress report finds it
        // visible.
        startProgress();
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void startProgress() {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void progressChanged(int progress) {
        progressBar.setProgress(progress);
        // Reaching 100 hides the bar; a later load needs startProgress to show it again.
        if (progress >= 100) {
            hideProgressBar();
        }
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showWebView() {
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWebView() {
        webView.setVisibility(View.GONE);
    }

    /**
     * The agreement pages open no image viewer, so images stay as the page shows them.
     */
    @Override
    public void addImageClickListener() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CustomChromeClient.FILE_CHOOSER_REQUEST_CODE) {
            chromeClient.deliverMultiResult(data, resultCode);
            chromeClient.deliverSingleResult(data, resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        // A full-screen custom view takes back first, before page history, so leaving a video
        // never changes the page.
        if (chromeClient.hasCustomView()) {
            chromeClient.onHideCustomView();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
