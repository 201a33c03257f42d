/*
 * WebViewClient that syncs cookies before each page starts, reports navigation, load completion
 * and title to a PageEventCallback, and sends phone, SMS and mail links to external apps. The
 * callback may be any object; only an Activity callback can launch those external links. A large
 * jump in zoom is countered by resetting the initial scale.
 */
package com.lantatix.pick.webview.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantatix.base.utils.LogUtils;
import com.lantatix.pick.MiniApp;
import com.lantatix.pick.webview.PageEventCallback;
import com.lantatix.pick.webview.helper.CookieSyncHelper;

/**
 * @类名:与页面交互的WebViewClient
 */

public class PageWebViewClient extends WebViewClient {
    private Activity mActivity;
    private PageEventCallback listener;
    private CookieManager cookieManager;

    public PageWebViewClient(PageEventCallback listener) {
        this.listener = listener;
        // A non-Activity listener leaves mActivity null, so the scheme links below end in the
        // catch block.
        if (listener instanceof Activity) {
            mActivity = (Activity) this.listener;
        }
        CookieSyncManager.createInstance(MiniApp.getInstance());
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The sync runs on the calling thread before the default handling, so cookies are in place
        // before the page starts loading.
        CookieSyncHelper.getInstance().syncCookie(cookieManager, url, MiniApp.getInstance());
        super.onPageStarted(view, url, favicon);
        LogUtils.d("CpaWebViewClient", "onPageStarted:" + url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // These schemes always return true so the WebView never loads them, even when the launch
        // fails.
        if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mActivity.startActivity(intent);
            } catch (RuntimeException e) {
                e.printStackTrace();
                super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        } else {
            LogUtils.d("CpaWebViewClient", "url:" + url);
            // Returning false lets the WebView load the URL itself after the listener is told.
            listener.onUrlNavigating();
            return false;
        }
    }


    @Override
    public void onPageFinished(WebView webView, String url) {
        // The load is reported first; the title follows only when the page has a non-empty one.
        if (null != listener) {
            listener.onPageLoaded();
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
        // Example: zoom from 2.0 to 10.0 differs by 8, above 7, so scale is 0.2 and the initial
        // scale becomes 20 percent.
        if (newScale - oldScale > 7) {
            //异常放大情况
            float scale = oldScale / newScale;
            view.setInitialScale((int) (scale * 100));
        }
    }
}
