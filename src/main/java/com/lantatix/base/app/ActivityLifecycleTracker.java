/*
 * Forwards every activity's resume and pause to the analytics SDK once register has been called
 * with the application. The one shared instance carries a skip flag that silences both reports
 * together, so a screen that reports for itself can switch the tracker off. The other lifecycle
 * callbacks do nothing.
 */
package com.lantatix.base.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports every activity's resume and pause to analytics until tracking is skipped; after the
 * splash the game screen reports its own.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleTracker instance = new ActivityLifecycleTracker();
    /**
     * Starts false, so tracking is on until setSkipTracking(true) is called.
     */
    private boolean skipTracking;

    public static ActivityLifecycleTracker getInstance() {
        return instance;
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void unregister(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
    }

    public void setSkipTracking(boolean skipTracking) {
        this.skipTracking = skipTracking;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The flag is read on each event, so changing it takes effect from the next resume or
        // pause.
        if (!skipTracking) {
            MobclickAgent.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (!skipTracking) {
            MobclickAgent.onPause(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
