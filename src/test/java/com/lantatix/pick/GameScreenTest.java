/*
 * Drives the game screen through the page's JavaScript bridge, back presses, the web view's client
 * and download listener, and the tips dialog. Each check looks at what the activity evaluates in
 * the page, starts or shows. Each test starts from AppDriver.startGame() and inspects the web view
 * through its Robolectric shadow. The shadow records evaluated script, its callback and the
 * listeners instead of running a page, so tests answer callbacks by hand.
 */
package com.lantatix.pick;

import static com.lantatix.pick.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lantatix.base.R;
import com.lantatix.base.common.dialog.GameTipsDialog;
import com.lantatix.pick.start.ui.MainActivity;
import com.lantatix.pick.webview.client.JsBridge;
import com.lantatix.pick.webview.ui.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    private ShadowWebView page;

    @Before
    public void showGame() {
        controller = AppDriver.startGame();
        activity = controller.get();
        webView = (WebView) activity.findViewById(R.id.webview_detail);
        page = shadowOf(webView);
    }

    @After
    public void tearDown() {
        // The reward type is read from a JVM-wide system property, so it is cleared after each
        // test to keep one test's value out of the next.
        System.clearProperty("ad.reward.type");
        controller.destroy();
    }

    /**
     * Calls the object registered for the page as injectedObject, as if the page had posted this
     * event with this data.
     */
    private void fromPage(String event, String data) {
        ((JsBridge) page.getJavascriptInterface("injectedObject")).setJsContent(event, data);
    }

    @Test
    public void rewardVideoOfAKnownTypeContinuesTheGame() {
        // With the property unset, the reward type defaults to 1, one of the known types, so the
        // page is told to continue the game.
        fromPage("show_reward_video", "");
        assertEquals("javascript:continue_game()", page.getLastEvaluatedJavascript());
    }

    @Test
    public void rewardTypeOutsideTheKnownOnesAndInsertAdDoNothing() {
        // Type 3 matches none of 1, 2, 4 or 5, so this event, like the insert ad event, evaluates
        // no script.
        System.setProperty("ad.reward.type", "3");
        fromPage("show_reward_video", "");
        fromPage("show_insert_ad", "");
        assertNull(page.getLastEvaluatedJavascript());
    }

    @Test
    public void openAgreementOpensTheUserAgreementOrThePrivacyPolicy() {
        // "1" opens the user agreement and "0" the privacy policy, each in WebViewActivity with
        // title and url extras.
        fromPage("openAgreement", "1");
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra("title"));
        assertTrue(agreement.getStringExtra("url").endsWith("jszcyhxy.html"));

        fromPage("openAgreement", "0");
        assertEquals("隐私政策", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void secondBackWithinTwoSecondsOfThePageAnswerLeaves() {
        activity.onBackPressed();
        assertEquals("javascript:back_home()", page.getLastEvaluatedJavascript());
        // Answering "1" to back_home() arms the leave: a toast asks for a second press.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("1");
        assertEquals("再按一次离开", ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        // Leaving clears the web view's cache before the activity finishes.
        assertTrue(page.wasClearCacheCalled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backStaysWhenThePageSaysNoOrTheSecondBackIsLate() throws InterruptedException {
        activity.onBackPressed();
        // "0" gives no toast, and the next back press does not finish the activity.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("0");
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        page.getLastEvaluatedJavascriptCallback().onReceiveValue("1");
        // 2100 ms is just past the two-second window, so the next press starts over and asks the
        // page again.
        Thread.sleep(2100); // the fragment stamps back presses with the wall clock
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("javascript:back_home()", page.getLastEvaluatedJavascript());
    }

    @Test
    public void progressClimbsTowardNinetyThenHidesWhenLoaded() {
        ProgressBar bar = (ProgressBar) activity.findViewById(R.id.pb_progress);
        // Returning false lets the web view load the link itself, and the progress bar appears.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:60202/web/next.html"));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // After three seconds of idling, the bar stops at 90 and waits there; onPageFinished takes
        // it to 100 and hides it.
        idle(3000);
        assertEquals(90, bar.getProgress());

        page.getWebViewClient().onPageFinished(webView, "http://127.0.0.1:60202/web/next.html");
        assertEquals(100, bar.getProgress());
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }

    @Test
    public void fileChooserHandsThePickOrAnEmptyArrayToThePage() {
        AppDriver.assertChooserAnswersThePage(activity, webView);
    }

    @Test
    public void downloadLinkOpensAViewIntent() {
        // Only the URL matters here: the user agent, content disposition and MIME type are empty,
        // and the length is 0.
        page.getDownloadListener().onDownloadStart("http://127.0.0.1:60202/game.apk", "", "", "", 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:60202/game.apk", view.getDataString());
    }

    @Test
    public void tipsDialogClosesOnlyWithItsCloseButton() {
        activity.findViewById(R.id.tips18).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof GameTipsDialog);
        // Neither back nor a touch outside may close the dialog, which leaves its close button as
        // the only way out.
        assertFalse(shadowOf(tips).isCancelable());
        assertFalse(shadowOf(tips).isCancelableOnTouchOutside());

        tips.findViewById(R.id.dialog_close).performClick();
        assertFalse(tips.isShowing());
    }
}
