package com.lantatix.base.app;

import com.lantatix.pick.MiniApp;
import com.umeng.analytics.MobclickAgent;

/**
 * Sets up the analytics SDK when the app starts and saves its session when the game exits.
 */
public class SdkInitializer {
    private static final SdkInitializer instance = new SdkInitializer();

    public static SdkInitializer getInstance() {
        return instance;
    }

    /**
     * Run before the first activity resumes, so the scenario and disabled page tracking apply to
     * every report.
     */
    public void onCreate() {
        MobclickAgent.setScenarioType(MiniApp.getInstance(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Activities are reported by ActivityLifecycleTracker and the game fragment, not by the SDK.
        MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * For the game's exit, before the process ends, so the SDK can save the session.
     */
    public void exit() {
        MobclickAgent.onKillProcess(MiniApp.getInstance());
    }
}
