package com.lantatix.pick.webview.helper;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lantatix.pick.MiniApp;

/**
 * Hands the app's uuid to each page as a cookie and writes the cookie store out.
 */
public class CookieSyncHelper {
    private static final CookieSyncHelper instance = new CookieSyncHelper();

    public static CookieSyncHelper getInstance() {
        return instance;
    }

    public void syncCookie(CookieManager cookieManager, String url, Context context) {
        // No cookie for an empty url or before the uuid is known.
        if (TextUtils.isEmpty(url) || MiniApp.mUuid == null) {
            return;
        }
        cookieManager.setCookie(url, "uuid=" + MiniApp.mUuid);
        // createInstance returns the existing manager after the first call, so calling it every
        // time is fine.
        CookieSyncManager.createInstance(context).sync();
    }
}
