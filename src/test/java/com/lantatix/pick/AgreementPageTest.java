/*
 * Robolectric tests for the agreement page as it is reached from the app. The setup starts
 * MainActivity with the privacy flag unset, clicks the first link in the latest dialog, and opens
 * WebViewActivity with the intent that click started. The tests then drive the page's chrome and
 * page clients through the shadow WebView and check the title, the progress bar, links that leave
 * the page, the file chooser and back handling.
 */
package com.lantatix.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lantatix.base.R;
import com.lantatix.pick.start.ui.MainActivity;
import com.lantatix.pick.webview.ui.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AgreementPageTest {
    private ActivityController<WebViewActivity> controller;
    private WebViewActivity activity;
    private WebView webView;
    private ShadowWebView page;

    /** Opens the user agreement from the first-run privacy dialog's link. */
    @Before
    public void openFromPrivacyDialog() {
        // The latest dialog after this start is expected to hold a text whose first clickable span
        // opens the agreement.
        ActivityController<MainActivity> main = AppDriver.start(false, true);
        TextView link = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_provacy_text);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        // MainActivity is destroyed before the page is built, so the asset server's port is freed,
        // as AppDriver requires.
        main.destroy();
        controller = Robolectric.buildActivity(WebViewActivity.class, opened).setup();
        activity = controller.get();
        webView = (WebView) activity.findViewById(R.id.web_view);
        page = shadowOf(webView);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void showsTheLinkedPageUnderItsTitleThenThePagesOwnTitle() {
        assertEquals("http://policy.example/zzzp.html", page.getLastLoadedUrl());
        assertEquals("用户协议", title());
        // A received title that is only the page address keeps the title from the extras, while a
        // real page title replaces it.
        page.getWebChromeClient().onReceivedTitle(webView, "policy.example/zzzp.html");
        assertEquals("用户协议", title());
        page.getWebChromeClient().onReceivedTitle(webView, "用户服务协议");
        assertEquals("用户服务协议", title());

        View progress = activity.findViewById(R.id.pb_web_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Progress of 100 is the point at which the bar must hide.
        page.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void phoneLinksGoToAnotherApp() {
        // True means the web view does not load the link itself; the started intent must be a view
        // action on that same link.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void chosenImageOrAnEmptyArrayReachesThePage() {
        AppDriver.assertChooserAnswersThePage(activity, webView);
    }

    @Test
    public void backLeavesFullScreenVideoThenGoesBackInThePageThenFinishes() {
        boolean[] hidden = new boolean[1];
        View video = new View(activity);
        // Showing a custom view must hide the web view and put the video on screen. The back
        // control must then call the hide callback, detach the video and bring the web view back.
        page.getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(View.GONE, webView.getVisibility());
        assertTrue(video.isShown());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(hidden[0]);
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, webView.getVisibility());

        // With history, back goes back once inside the page; without history, back finishes the
        // activity.
        page.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        page.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
