/*
 * FileProvider subclass that adds nothing beyond delegating onCreate to FileProvider.
 */
package com.lantatix.pick.start.model;

import android.support.v4.content.FileProvider;

public class DownloadFileProvider extends FileProvider {

    @Override
    public boolean onCreate() {
        return super.onCreate();
    }
}
