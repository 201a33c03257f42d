package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's ContextCompat (not served by any registry here): the one
 * call the app makes.
 */
public class ContextCompat {

    public static int getColor(Context context, int id) {
        // This stub needs API 23; the support library version also works on older releases.
        return context.getResources().getColor(id, context.getTheme());
    }
}
