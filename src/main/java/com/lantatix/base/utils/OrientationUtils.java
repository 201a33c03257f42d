/*
 * Reports whether the application's current configuration is landscape; any other orientation
 * value reads as false.
 */
package com.lantatix.base.utils;

import android.content.res.Configuration;

import com.lantatix.pick.MiniApp;

public class OrientationUtils {

    public static boolean isLandscape() {
        return MiniApp.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
