/*
 * WebChromeClient for a WebViewActivity that also serves as its WebViewCallback. Full-screen video
 * is shown by adding the player view over the window's decor view in landscape and removed on exit
 * in portrait, with the web view hidden and shown around it. Progress and titles are forwarded to
 * the callback. File choosing launches an image picker, and the activity's result has to be passed
 * to the deliver methods so the stored callback gets its answer.
 */
package com.lantatix.pick.webview.client;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lantatix.base.R;
import com.lantatix.pick.webview.WebViewCallback;
import com.lantatix.pick.webview.ui.WebViewActivity;

/**
 * @类名: 自定义Default Web Chrome Client
 */

public class CustomChromeClient extends WebChromeClient {
    private View customView;
    private View videoLoadingView;
    private WebViewActivity activity;
    private CustomViewCallback customViewCallback;

    private WebViewCallback listener;
    private String title = "";

    /**
     * Request code used for the image picker; the activity result with this code is the one to
     * pass to the deliver methods.
     */
    public static int FILE_CHOOSER_RESULT_CODE = 1;
    public static int FILE_CHOOSER_REQUEST_CODE = 2;
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbacks;

    public CustomChromeClient(WebViewCallback listener) {
        this.listener = listener;
        // Casts the listener, so it must be a WebViewActivity or construction throws
        // ClassCastException.
        activity = (WebViewActivity) listener;

    }

    /**
     * 播放网络视频时全屏会被调用的方法
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Landscape and hiding the web view happen before the check below, so they also apply when
        // a second view is refused.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制横屏
        listener.hideWebView();
        // Only one full-screen view is kept at a time; a second one is dismissed at once through
        // its own callback.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 视频播放退出全屏会被调用的
     */
    @Override
    public void onHideCustomView() {
        // Makes repeated exit calls harmless when no video view is showing.
        if (customView == null) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
        customView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
        // Cleared before the callback runs, so hasCustomView already reports false during it.
        customView = null;
        customViewCallback.onCustomViewHidden();
        listener.showWebView();
    }

    /**
     * 视频加载时显示的视图
     */
    @Override
    public View getVideoLoadingProgressView() {
        // Inflated on first request and reused afterwards.
        if (videoLoadingView == null) {
            videoLoadingView = LayoutInflater.from(activity).inflate(R.layout.video_loading_progress, null);
        }
        return videoLoadingView;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        // Progress values from WebView are passed through unchanged to the listener.
        listener.progressChanged(progress);
    }

    /**
     * True while a full-screen video view sits on the decor view.
     */
    public boolean hasCustomView() {
        return customView != null;
    }

    /**
     * 标题
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A title contained in the current URL is skipped, so a page reporting part of its address
        // as title does not replace the shown title.
        if (title != null && !(view.getUrl().contains(title))) {
            listener.setTitle(title);
            this.title = title;
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true means this client now owns the callback and must answer it once through
        // deliverMultiResult.
        launchFileChooser(filePathCallback);
        return true;

    }

    private void launchFileChooser(ValueCallback<Uri[]> filePathCallback) {
        // Kept until deliverMultiResult answers it.
        this.filePathCallbacks = filePathCallback;
        Intent choose_picture = new Intent(Intent.ACTION_GET_CONTENT);
        choose_picture.addCategory(Intent.CATEGORY_OPENABLE);
        choose_picture.setType("image/*");
        Intent select_pictures = new Intent(Intent.ACTION_CHOOSER);
        select_pictures.putExtra(Intent.EXTRA_INTENT, choose_picture);
        select_pictures.putExtra(Intent.EXTRA_TITLE, "图片选择");
        activity.startActivityForResult(select_pictures, FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Answers and clears the single-Uri callback; a cancelled pick or missing intent yields null.
     */
    public void deliverSingleResult(Intent intent, int resultCode) {
        if (filePathCallback == null) {
            return;
        }
        Uri result = (intent != null && resultCode == Activity.RESULT_OK) ? intent.getData() : null;
        filePathCallback.onReceiveValue(result);
        filePathCallback = null;
    }

    /**
     * A picked Uri is sent as a one-element array and a cancel as an empty array; clearing the
     * field afterwards means only the first result is delivered.
     */
    public void deliverMultiResult(Intent intent, int resultCode) {
        if (filePathCallbacks == null) {
            return;
        }
        Uri data = (intent != null && resultCode == Activity.RESULT_OK) ? intent.getData() : null;
        if (data != null) {
            filePathCallbacks.onReceiveValue(new Uri[]{data});
        } else {
            filePathCallbacks.onReceiveValue(new Uri[]{});
        }
        filePathCallbacks = null;
    }

}
