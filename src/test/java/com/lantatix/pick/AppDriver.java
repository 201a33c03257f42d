package com.lantatix.pick;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.lantatix.base.utils.PreferenceUtils;
import com.lantatix.pick.start.ui.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MainActivity as the launcher does and moves the main looper on; tests destroy the
 * controller so the asset server's port is freed.
 */
final class AppDriver {

    static ActivityController<MainActivity> start(boolean privacyAgreed, boolean idVerified) {
        // Written before setup, so MainActivity sees both flags when it starts.
        PreferenceUtils.getInstance().putBoolean("agree_privacy_service", privacyAgreed);
        PreferenceUtils.getInstance().putBoolean("id_verify", idVerified);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Agreed and verified, past the 3 s splash: the game screen. */
    static ActivityController<MainActivity> startGame() {
        ActivityController<MainActivity> controller = start(true, true);
        // The splash lasts 3 seconds of main-looper time.
        idle(3000);
        return controller;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The page's file chooser: the picked image, then a cancelled pick as an empty array. */
    static void assertChooserAnswersThePage(Activity activity, WebView webView) {
        // A one-slot array because the lambda can only capture effectively final variables.
        Uri[][] received = new Uri[1][];
        Uri picked = Uri.parse("content://media/image/7");
        // Same flow twice; the cancelled round still returns an intent with data, which must be
        // ignored.
        for (int resultCode : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> received[0] = value, null);
            Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            shadowOf(activity).receiveResult(chooser, resultCode, new Intent().setData(picked));
            assertArrayEquals(resultCode == Activity.RESULT_OK ? new Uri[]{picked} : new Uri[]{}, received[0]);
        }
    }

    /** For work that comes back from other threads (the HTTP layer). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms: about 10 seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            // Runs tasks already posted to the main looper, such as results handed back from the
            // HTTP thread.
            idle(0);
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
