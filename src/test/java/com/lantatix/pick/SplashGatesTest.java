/*
 * Checks the gates between the splash and the game. These are the privacy dialog on a first start,
 * the splash timer and ad, the read-only privacy dialog opened from the splash, and what a click,
 * a skip or a back press does to the ad. Tests build the activity through AppDriver.start with two
 * flags and advance the main looper with idle.
 */
package com.lantatix.pick;

import static com.lantatix.pick.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.lantatix.base.R;
import com.lantatix.base.utils.PreferenceUtils;
import com.lantatix.pick.start.ui.MainActivity;
import com.lantatix.pick.start.ui.PrivacyDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashGatesTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    private boolean splashShown() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.fm_splash).isVisible();
    }

    private boolean gameShown() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.fm_main).isVisible();
    }

    @Test
    public void firstStartAgreeingShowsTheGameAfterTheTimerAndTheAd() {
        controller = AppDriver.start(false, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        // Neither back nor a touch outside closes the dialog, so agreeing or cancelling is the
        // only way past it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

        dialog.findViewById(R.id.btn_submit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PreferenceUtils.getInstance().getBoolean("agree_privacy_service", false));
        // 2900 ms and then 100 more straddle the three-second mark. The stub's splash ad ends
        // after 2000 ms, so here the timer is what holds the splash until 3000 ms.
        idle(2900);
        assertTrue(splashShown());
        idle(100);
        assertFalse(splashShown());
        assertTrue(gameShown());
    }

    @Test
    public void cancellingThePrivacyDialogFinishes() {
        controller = AppDriver.start(false, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void laterStartSkipsThePrivacyDialog() {
        controller = AppDriver.start(true, true);
        assertNull(ShadowDialog.getLatestDialog());
        idle(3000);
        assertTrue(gameShown());
    }

    @Test
    public void readOnlyPrivacyDialogHoldsTheSplashUntilOk() {
        controller = AppDriver.start(true, true);
        controller.get().findViewById(R.id.privacy_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Opened from the splash, the dialog is read-only: it has no cancel button, no tips, and
        // only submit.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_provacy_tips).getVisibility());
        // While this dialog is open, the splash stays even well past three seconds; submit lets
        // the game show without further waiting.
        idle(5000);
        assertTrue(splashShown());

        dialog.findViewById(R.id.btn_submit).performClick();
        idle(0);
        assertTrue(gameShown());
    }

    @Test
    public void adClickCountsAsDoneOnReturn() {
        controller = AppDriver.start(true, true);
        ((ViewGroup) controller.get().findViewById(R.id.ads_Ly)).getChildAt(0).performClick();
        // The tap on the first child, the ad placeholder, stops the ad's countdown, so the splash
        // is still up after five seconds.
        idle(5000);
        assertTrue(splashShown());

        // Pausing and resuming stands for coming back from the ad; on resume the click counts as
        // the ad being done.
        controller.pause().resume();
        idle(0);
        assertTrue(gameShown());
    }

    @Test
    public void skippingTheAdEndsItAndBackDuringTheSplashCloses() {
        controller = AppDriver.start(true, true);
        ViewGroup ads = (ViewGroup) controller.get().findViewById(R.id.ads_Ly);
        ((ViewGroup) ads.getChildAt(0)).getChildAt(1).performClick();
        // Child 1 of the placeholder is the skip label; after the skip the ad container is empty.
        assertEquals(0, ads.getChildCount());

        controller.get().onBackPressed();
        // Back while the splash is still up finishes the activity.
        assertTrue(controller.get().isFinishing());
    }
}
