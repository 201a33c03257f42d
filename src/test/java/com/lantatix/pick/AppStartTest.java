/*
 * Checks a cold start of the main activity. It asserts that the application singleton and the HTTP
 * config's uuid are in place before any activity exists. It then checks that the splash fragment
 * is visible over a hidden game fragment, that the game's web view has requested the local page,
 * and that the banner is sized from the screen. Last, it asks the local server for that page over
 * a real socket.
 */
package com.lantatix.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.base.http.model.HttpConfig;
import com.lantatix.base.R;
import com.lantatix.base.utils.CommonUtils;
import com.lantatix.pick.start.ui.MainActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void startsTheAppWithTheSplashOverTheServedGamePage() throws Exception {
        assertSame(MiniApp.getInstance(), RuntimeEnvironment.getApplication());
        assertEquals(HttpConfig.getInstance().uuid, MiniApp.mUuid);

        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // fragments, web view and banner are already laid out when they are inspected.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fm_splash).isVisible());
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.fm_main).isVisible());
        WebView webView = (WebView) activity.findViewById(R.id.webview_detail);
        // Robolectric's web view renders nothing: its shadow only records the URL it was asked to
        // load, so this checks the request, not a rendered page.
        assertEquals("http://127.0.0.1:60202/web/index.html", shadowOf(webView).getLastLoadedUrl());

        View banner = activity.findViewById(R.id.banner_view);
        assertEquals(CommonUtils.getScreenWidth(), banner.getLayoutParams().width);
        // The multiplication runs first, so with a screen height of 1280 this gives 12800 / 64 =
        // 200 pixels. Working out 10 / 64 first would truncate to zero.
        assertEquals(CommonUtils.getScreenHeight() * 10 / 64, banner.getLayoutParams().height);

        // A real HTTP request, so something must already be listening on port 60202 by the time
        // setup() returns.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:60202/web/index.html").openConnection();
        assertEquals(200, connection.getResponseCode());
        assertEquals("text/html", connection.getContentType());
        try (InputStream in = connection.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("game.js"));
        }
    }
}
