/*
 * WebViewClient that syncs cookies for each page as it starts, then reports progress, finish and
 * title to a WebViewCallback that must also be the hosting Activity. Phone, SMS and mail links go
 * to external apps instead of loading. A large jump in zoom is countered by resetting the initial
 * scale.
 */
package com.lantatix.pick.webview.client;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantatix.pick.MiniApp;
import com.lantatix.pick.webview.WebViewCallback;
import com.lantatix.pick.webview.helper.CookieSyncHelper;

/**
 * @类名: 自定义的WebViewClient--携带Cookie
 */

public class CookieWebViewClient extends WebViewClient {
    private Activity mActivity;
    private WebViewCallback listener;
    private CookieManager cookieManager;

    public CookieWebViewClient(WebViewCallback listener) {
        this.listener = listener;
        // The listener is cast to Activity, so passing a callback that is not an Activity throws
        // ClassCastException here.
        mActivity = (Activity) listener;
        // The sync manager is created before the CookieManager is configured, so cookies are
        // accepted before any page starts.
        CookieSyncManager.createInstance(MiniApp.getInstance());
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
    }

    @Override
    public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        //携带Cookie
        new Thread(new Runnable() {
            @Override
            public void run() {
                CookieSyncHelper.getInstance().syncCookie(cookieManager, url, MiniApp.getInstance());
            }
        }).start();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // These schemes open through an ACTION_VIEW intent and return true, so the WebView never
        // tries to load them; with no app to handle them, nothing happens.
        if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            return true;
        } else {
            // Other URLs restart the progress bar, then fall back to the default handling.
            listener.startProgress();
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The progress bar is hidden and image listeners are added before the title, which is only
        // set when non-empty.
        if (null != listener) {
            listener.hideProgressBar();
            listener.addImageClickListener();
            String webTitle = webView.getTitle();
            if (!TextUtils.isEmpty(webTitle)) {
                listener.setTitle(webTitle);
            }
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        // Example: zoom from 1.0 to 9.0 gives a difference of 8, above 7, so scale is 1.0 / 9.0 ≈
        // 0.111 and the initial scale becomes 11 percent.
        if (newScale - oldScale > 7) {
            //异常放大情况
            float scale = oldScale / newScale;
            view.setInitialScale((int) (scale * 100));
        }
    }
}
