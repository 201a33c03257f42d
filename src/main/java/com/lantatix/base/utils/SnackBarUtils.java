package com.lantatix.base.utils;

import android.widget.Toast;

import com.lantatix.pick.MiniApp;

/**
 * Short notices over the current screen; call on the main thread.
 */
public class SnackBarUtils {

    /**
     * show is short and showMessage long; both use the application context, so no activity needs
     * to be alive.
     */
    public static void show(String text) {
        Toast.makeText(MiniApp.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(String message) {
        Toast.makeText(MiniApp.getInstance(), message, Toast.LENGTH_LONG).show();
    }
}
