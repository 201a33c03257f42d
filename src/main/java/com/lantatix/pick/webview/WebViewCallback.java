/*
 * Callbacks through which the web clients drive the host screen: title, progress bar, web view
 * visibility and image click hooks.
 */
package com.lantatix.pick.webview;

/**
 * @类名:WebView自定义接口回调
 */

public interface WebViewCallback {
    void setTitle(String title);
    void startProgress();

    void progressChanged(int progress);

    void hideProgressBar();

    void showWebView();

    void hideWebView();

    void addImageClickListener();
}
