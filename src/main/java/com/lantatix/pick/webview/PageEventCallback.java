/*
 * Callbacks a page-facing web client raises for title changes, navigation starts and finished
 * loads.
 */
package com.lantatix.pick.webview;

/**
 * @类名: 页面事件接口
 */

public interface PageEventCallback {
    void setTitle(String title);
    void onUrlNavigating();
    void onPageLoaded();
}
