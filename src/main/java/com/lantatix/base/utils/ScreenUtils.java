package com.lantatix.base.utils;

import android.app.Activity;
import android.view.View;

public class ScreenUtils {

    /**
     * Dark status bar icons on a light background when lightMode is true, light icons otherwise.
     */
    public static void setStatusBarLightMode(boolean lightMode, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags so other system UI settings survive; only the light status
        // bar bit changes.
        int flags = decor.getSystemUiVisibility();
        if (lightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
