/*
 * Application class that, on creation, registers a lifecycle tracker, exposes itself through a
 * static getter, caches the HTTP config uuid, starts the SDK initializer and then sets an
 * ActivityThread flag by reflection. It also holds a download flag and checks whether an activity
 * is the base of a running task.
 */
package com.lantatix.pick;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;

import com.base.http.model.HttpConfig;
import com.lantatix.base.app.ActivityLifecycleTracker;
import com.lantatix.base.app.SdkInitializer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class MiniApp extends MultiDexApplication {
    /**
     * Assigned in onCreate, so getInstance returns null to any caller that runs before the
     * application is created.
     */
    private static MiniApp instance;
    private boolean downloadApk;
    /**
     * Taken once in onCreate, so reassigning HttpConfig's uuid afterwards does not update this
     * field.
     */
    public static String mUuid;
    private String pendingData = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static MiniApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityLifecycleTracker.getInstance().register(this);
        instance = this;
        mUuid = HttpConfig.getInstance().uuid;

        SdkInitializer.getInstance().onCreate();
        disableHiddenApiWarning();
    }


    /**
     * Each reflective step has its own try, so a failure in the first does not skip the second;
     * exceptions are only printed and startup carries on.
     */
    private void disableHiddenApiWarning() {
        try {
            Class cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            // Writes true into this field on the live ActivityThread that currentActivityThread
            // returned above.
            Field hiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            hiddenApiWarningShown.setAccessible(true);
            hiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (RuntimeException | NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isDownloadAPK() {
        return downloadApk;
    }

    public void setDownloadAPK(boolean startDownload) {
        this.downloadApk = startDownload;
    }

    /**
     * Returns true only when the class resolves to an activity and one of at most ten running
     * tasks has that activity as its base; activities above the base are not compared.
     */
    public boolean isExistActivity(Class<?> activityClass) {
        boolean exists = false;
        Intent in = new Intent(this, activityClass);
        // Null means no activity resolves, so false is returned without querying any tasks.
        ComponentName cn = in.resolveActivity(getPackageManager());
        if (cn != null) {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);   //获取当前运行的activity
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(10);
            ActivityManager.RunningTaskInfo info = taskList.get(0);
            int size = taskList.get(0).numActivities; //activity栈中的activity个数
            //遍历
            for (ActivityManager.RunningTaskInfo task : taskList)
                if (task.baseActivity.equals(cn)) {
                    exists = true;
                }
        }
        return exists;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActivityLifecycleTracker.getInstance().unregister(this);
    }
}
