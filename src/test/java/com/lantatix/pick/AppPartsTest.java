/*
 * Robolectric tests for smaller parts: ConfirmDialog's buttons, the two file providers' path
 * mappings, and MiniApp.isExistActivity. Each dialog check builds a new dialog on a new activity
 * and records callback names in the order they run, so both which callbacks ran and their order
 * are tested. Each provider check writes a file whose content is the provider's authority, then
 * reads it back through that authority.
 */
package com.lantatix.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.lantatix.base.R;
import com.lantatix.base.common.dialog.ConfirmDialog;
import com.lantatix.pick.start.model.ApkFileProvider;
import com.lantatix.pick.start.model.DownloadFileProvider;
import com.lantatix.pick.start.ui.MainActivity;
import com.lantatix.pick.webview.ui.WebViewActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPartsTest {

    private static String clickConfirm(int buttonId) {
        StringBuilder calls = new StringBuilder();
        ConfirmDialog dialog = ConfirmDialog.create(Robolectric.setupActivity(Activity.class)).setTitle("提示")
                .setContent("<b>确定</b>退出？").setCallback(new ConfirmDialog.Callback() {
                    @Override
                    public void onSubmit() {
                        calls.append("submit ");
                    }

                    @Override
                    public void onCancel() {
                        calls.append("cancel ");
                    }

                    @Override
                    public void onDismiss() {
                        calls.append("dismiss ");
                    }

                    @Override
                    public void onClose() {
                        calls.append("close ");
                    }
                });
        dialog.show();
        // The click must also close the dialog, which the next assertion checks.
        dialog.findViewById(buttonId).performClick();
        assertFalse(dialog.isShowing());
        // Trimming drops the space after the last name, so two callbacks read as "dismiss submit".
        return calls.toString().trim();
    }

    @Test
    public void confirmDialogButtonsDismissThenCallBack() {
        // Each button must run the dismiss callback before its own submit, cancel or close
        // callback.
        assertEquals("dismiss submit", clickConfirm(R.id.tv_submit));
        assertEquals("dismiss cancel", clickConfirm(R.id.tv_cancel));
        assertEquals("dismiss close", clickConfirm(R.id.btn_close));
    }

    private static String readThrough(String authority, Class<?> providerClass, File root, String name) throws Exception {
        // mkdirs creates the provider's root folder if it is missing; Files.write replaces any
        // earlier file with that name.
        root.mkdirs();
        Files.write(new File(root, "game.apk").toPath(), authority.getBytes(StandardCharsets.UTF_8));
        // The first path segment is the name under which the provider is expected to map root.
        Uri uri = Uri.parse("content://" + authority + "/" + name + "/game.apk");
        // Using the local provider object lets the test check its class as well as read the file;
        // try-with-resources closes the stream and then the client.
        try (ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(authority);
             InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(client.getLocalContentProvider().openFile(uri, "r"))) {
            assertEquals(providerClass, client.getLocalContentProvider().getClass());
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void eachFileProviderServesItsOwnPaths() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Each file holds its own authority's text, so reading that text back shows the provider
        // opened its own root and not the other provider's.
        assertEquals("com.lantatix.pick.apkprovider", readThrough("com.lantatix.pick.apkprovider", ApkFileProvider.class, new File(app.getFilesDir(), "apk"), "apk"));
        assertEquals("com.lantatix.pick.downloadprovider", readThrough("com.lantatix.pick.downloadprovider", DownloadFileProvider.class, new File(app.getCacheDir(), "download"), "download"));
    }

    @Test
    public void isExistActivityLooksForTheActivityAtTheBaseOfARunningTask() {
        MiniApp app = MiniApp.getInstance();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A single running task whose base is MainActivity is placed in the shadow activity
        // manager; isExistActivity is expected to match on a task's base activity.
        task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        assertTrue(app.isExistActivity(MainActivity.class));
        // No task has WebViewActivity as its base, so the lookup for it must be false.
        assertFalse(app.isExistActivity(WebViewActivity.class));
    }
}
