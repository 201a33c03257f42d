/*
 * Object handed to page JavaScript whose one exposed method forwards an event name and data string
 * to a listener set by the host.
 */
package com.lantatix.pick.webview.client;

import android.webkit.JavascriptInterface;

/**
 * @类名:Js Bridge
 */

public class JsBridge {

    private JsContentCallback listener;

    /**
     * Must be set before the page calls setJsContent, since the listener is not null-checked.
     */
    public void setListener(JsContentCallback listener) {
        this.listener = listener;
    }

    /**
     * The annotation exposes this method to page scripts; WebView invokes it off the main thread,
     * so the listener must not touch views directly.
     */
    @JavascriptInterface
    public void setJsContent(String eventName, String data) {
        listener.setJsContent(eventName, data);
    }

    public interface JsContentCallback {
        void setJsContent(String eventName, String data);
    }

}
