/*
 * Static helpers that read the running application's resources: screen size in pixels, dp
 * conversion, centred dialog widths, a resident ID number check and a network check.
 */
package com.lantatix.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lantatix.pick.MiniApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {
    /**
     * Weights for the first 17 digits, applied position by position in isValidIdNumber.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11; for example, a remainder of 2 selects X.
     */
    private static final String ID_CHECK_CHARS = "10X98765432";

    public static int getScreenWidth() {
        return MiniApp.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return MiniApp.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus
        // 0.5 gives 5 instead of the truncated 4.
        return (int) (dp * MiniApp.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Centres the dialog, as wide as the screen less 32dp.
     */
    public static void applyDialogLayout(Dialog dialog) {
        setDialogWidth(dialog, getScreenWidth() - dp2px(32));
    }

    /**
     * Centres the dialog at four fifths of the screen width.
     */
    public static void fitDialog(Dialog dialog) {
        // Multiplying before dividing keeps the integer maths exact; a 1080 px wide screen gives
        // 864 px.
        setDialogWidth(dialog, getScreenWidth() * 4 / 5);
    }

    private static void setDialogWidth(Dialog dialog, int width) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        // The width, height and gravity take effect only once the attributes are written back to
        // the window.
        dialog.getWindow().setAttributes(params);
    }

    /**
     * An 18-character resident ID number: 17 digits, a real birth date at 7 to 14 and the ISO 7064
     * check character (0 to 9 or X) at the end.
     */
    public static boolean isValidIdNumber(String id) {
        // The regex admits only 17 digits followed by a digit or X in either case, so each
        // charAt(i) minus '0' below is 0 to 9. The four-character year compares as text the same
        // way it would as a number, so any year below 1900 is refused.
        if (id == null || !id.matches("\\d{17}[0-9Xx]") || id.substring(6, 10).compareTo("1900") < 0) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Without strict parsing, an impossible month or day would roll over into a later date and
        // pass.
        format.setLenient(false);
        try {
            if (format.parse(id.substring(6, 14)).after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The last character is upper-cased, so a lower-case x matches X.
        return ID_CHECK_CHARS.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MiniApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Having no connectivity service and having no active network both count as offline.
        return info != null && info.isConnected();
    }
}
