/*
 * WebChromeClient that answers page file inputs with an image picker started from the given
 * activity. The page's callback is stored when the picker launches and answered in
 * onActivityResult, which the activity must forward with its own result arguments. When no picker
 * app can start, the callback gets null at once and a snackbar tells the user.
 */
package com.lantatix.pick.webview.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lantatix.base.utils.LogUtils;
import com.lantatix.base.utils.SnackBarUtils;

/**
 * @类名: Default Web Chrome Client
 */

public class FileChooserChromeClient extends WebChromeClient {
    private final static String TAG = FileChooserChromeClient.class.getName();
    /**
     * Results whose request code is not 1001 are ignored by onActivityResult.
     */
    public static int FILE_CHOOSER_REQUEST_CODE = 1001;

    private Activity mActivity;
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbacks;

    public FileChooserChromeClient(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells WebView this client will answer the callback.
        LogUtils.d(TAG, "openFileChooser-->22" + Build.VERSION.SDK_INT);
        launchFileChooser(filePathCallback);
        return true;
    }

    private void launchFileChooser(ValueCallback<Uri[]> filePathCallback) {
        LogUtils.d(TAG, "openFileChooser-->");
        // Stored before launching; answered with null and cleared when no picker exists.
        this.filePathCallbacks = filePathCallback;
        // With a null activity the callback is stored but no picker starts, so nothing answers it.
        if (mActivity != null) {
            try {
                Intent choose_picture = new Intent(Intent.ACTION_GET_CONTENT);
                choose_picture.addCategory(Intent.CATEGORY_OPENABLE);
                choose_picture.setType("image/*");
                Intent select_pictures = new Intent(Intent.ACTION_CHOOSER);
                select_pictures.putExtra(Intent.EXTRA_INTENT, choose_picture);
                select_pictures.putExtra(Intent.EXTRA_TITLE, "选择图片");
                mActivity.startActivityForResult(select_pictures, FILE_CHOOSER_REQUEST_CODE);
            } catch (RuntimeException e) {
                e.printStackTrace();
                this.filePathCallbacks.onReceiveValue(null);
                this.filePathCallbacks = null;
                SnackBarUtils.show("在您的设备上找不到相册应用！");
            }
        }
    }

    /**
     * Must be called from the activity's own onActivityResult with unchanged arguments.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "onActivityResult-->requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (data != null) {
            LogUtils.d(TAG, "onActivityResult-->data:" + data.toString());
        }

        if (filePathCallbacks != null && requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // Example: RESULT_OK with a content Uri gives a one-element array; RESULT_CANCELED or
            // no intent gives an empty array.
            Uri result = (data != null && resultCode == Activity.RESULT_OK) ? data.getData() : null;
            if (result != null) {
                filePathCallbacks.onReceiveValue(new Uri[]{result});
            } else {
                filePathCallbacks.onReceiveValue(new Uri[]{});
            }

        } else if (filePathCallback != null && requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // Same rule for the single-Uri callback, which receives null when nothing was picked.
            Uri result = (data != null && resultCode == Activity.RESULT_OK) ? data.getData() : null;
            if (result != null) {
                filePathCallback.onReceiveValue(result);
            } else {
                filePathCallback.onReceiveValue(null);
            }
        }

    }


}
