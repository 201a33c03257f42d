/*
 * Full-screen host activity that starts a loopback asset server on port 60202 and points the web
 * fragment at the local web URL. It shows the splash fragment over that content until
 * SplashFragment calls dismissSplash. Back presses go to the web fragment while it is visible,
 * finishing also exits the SDK, and destruction stops the server.
 */
package com.lantatix.pick.start.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lantatix.base.R;
import com.lantatix.base.app.ActivityLifecycleTracker;
import com.lantatix.base.app.SdkInitializer;
import com.lantatix.base.app.ServerConfig;
import com.lantatix.base.base.TopBaseActivity;
import com.lantatix.base.utils.ScreenUtils;
import com.lantatix.pick.server.AssetHttpServer;
import com.lantatix.pick.webview.ui.X5WebFragment;

import java.io.IOException;

public class MainActivity extends TopBaseActivity {

    private FragmentManager mFragmentManager;
    private SplashFragment splashFragment;
    private X5WebFragment webFragment;
    private AssetHttpServer assetServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ScreenUtils.setStatusBarLightMode(false, this);
        assetServer = new AssetHttpServer(this, 60202);
        try {
            // A failed start is only printed. initFragments still runs, so the web fragment gets
            // its URL whether or not the server is listening.
            assetServer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        initFragments();
    }

    private void initFragments() {
        mFragmentManager = getSupportFragmentManager();
        splashFragment = (SplashFragment) mFragmentManager.findFragmentById(R.id.fm_splash);
        webFragment = (X5WebFragment) mFragmentManager.findFragmentById(R.id.fm_main);
        // Both fragments are looked up from the layout, so ids fm_splash and fm_main must exist
        // before setUrl and the transaction run.
        webFragment.setUrl(ServerConfig.getInstance().getLocalWebUrl());
        showSplashFragment();
    }

    private void showSplashFragment() {
        mFragmentManager.beginTransaction().hide(webFragment).show(splashFragment).commitAllowingStateLoss();
    }

    /**
     * Swaps visibility from splash to web content, makes the lifecycle tracker skip tracking, and
     * tells the web fragment it is now shown.
     */
    public void dismissSplash() {
        mFragmentManager.beginTransaction().hide(splashFragment).show(webFragment).commitAllowingStateLoss();
        ActivityLifecycleTracker.getInstance().setSkipTracking(true);
        webFragment.onShown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // While the page is visible, back is handed entirely to the fragment, so the activity only
        // closes here while the splash is up.
        if (webFragment.isVisible()) {
            webFragment.onBackPressed();
        } else {

            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        SdkInitializer.getInstance().exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (assetServer != null) {
            assetServer.stop();
        }
    }
}
