package com.lantatix.pick;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lantatix.pick.start.ui.MainActivity;
import com.lantatix.stub.IdentityService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric with the identity service stand-in and runs its main looper in
 * real time for -Drun.seconds (default 60). Not a test: only -Dtest=RunApp picks it up.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        IdentityService identityService = IdentityService.startDefault();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("App running: http://127.0.0.1:60202/web/index.html");
        // run.seconds is whole seconds; the default 60 gives 60000 ms.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("run.seconds", 60);
        while (System.currentTimeMillis() < end) {
            // Advances the looper clock by 100 ms, then sleeps 100 ms, so posted work keeps pace
            // with wall time and server threads can answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Pause and stop before destroy to run the full teardown order.
        controller.pause().stop().destroy();
        identityService.stop();
    }
}
