package com.lantatix.pick;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
        PreferenceUtils.getInstance().putBoolean("agree_privacy_service", privacyAgreed);
        PreferenceUtils.getInstance().putBoolean("id_verify", idVerified);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Agreed and verified, past the 3 s splash: the game screen. */
    static ActivityController<MainActivity> startGame() {
        ActivityController<MainActivity> controller = start(true, true);
        idle(3000);
        return controller;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** For work that comes back from other threads (the HTTP layer). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle(0);
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
