/*
 * Tests the real-name check that opens after the splash on a first start. It covers when the
 * dialog appears, how the dialog checks its input, and how it reports each answer of the identity
 * service. A passing check closes the dialog and sets the id_verify preference. The local
 * ID-number check is tested on its own.
 */
package com.lantatix.pick;

import static com.lantatix.pick.AppDriver.idle;
import static com.lantatix.pick.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import com.lantatix.base.R;
import com.lantatix.base.common.dialog.RealNameDialog;
import com.lantatix.base.utils.CommonUtils;
import com.lantatix.base.utils.PreferenceUtils;
import com.lantatix.pick.start.ui.MainActivity;
import com.lantatix.stub.IdentityService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private ActivityController<MainActivity> controller;
    private IdentityService identityService;

    @After
    public void tearDown() {
        // Only openDialog starts the service, and noDialogOnceVerified builds its own controller,
        // so either field may be null here.
        if (controller != null) {
            controller.destroy();
        }
        if (identityService != null) {
            identityService.stop();
        }
    }

    /** First start after the privacy agreement: the dialog opens 200 ms after the splash. */
    private Dialog openDialog() throws Exception {
        identityService = IdentityService.startDefault();
        controller = AppDriver.start(true, false);
        idle(3000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        idle(200);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        return ShadowDialog.getLatestDialog();
    }

    private static String submit(Dialog dialog, String name, String id) throws InterruptedException {
        // Clears the last toast, so that the wait below ends on this submit's answer and not on an
        // earlier one.
        ShadowToast.reset();
        ((TextView) dialog.findViewById(R.id.edit_name)).setText(name);
        ((TextView) dialog.findViewById(R.id.edit_id)).setText(id);
        dialog.findViewById(R.id.submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registeredPairIsVerifiedOnce() throws Exception {
        Dialog dialog = openDialog();
        ((TextView) dialog.findViewById(R.id.edit_name)).setText("张三");
        ((TextView) dialog.findViewById(R.id.edit_id)).setText("110105199003071239");
        // The name and number entered above are the pair that the default identity service
        // accepts.
        dialog.findViewById(R.id.submit).performClick();
        // Read right after the click, while the request is still pending, so the progress dialog
        // is caught while it is up.
        ProgressDialog progress = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
        assertEquals("身份验证中...", shadowOf(progress).getMessage());

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("认证成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertFalse(progress.isShowing());
        assertTrue(PreferenceUtils.getPreferences().getBoolean("id_verify", false));
    }

    @Test
    public void badInputAndRefusalsKeepTheDialogOpen() throws Exception {
        Dialog dialog = openDialog();
        // Each case stops at a different stage: a name that is only a space, an empty number, a
        // number with a wrong check character, a name that does not match the number, and a number
        // the service does not know.
        assertEquals("请输入姓名", submit(dialog, " ", "110105199003071239"));
        assertEquals("请输入身份证号", submit(dialog, "张三", ""));
        assertEquals("请输入正确的身份证号", submit(dialog, "张三", "110105199003071230"));
        assertEquals("姓名与身份证号不一致", submit(dialog, "李四", "110105199003071239"));
        assertEquals("身份证号不存在", submit(dialog, "张三", "440304199003071010"));
        assertTrue(dialog.isShowing());
        assertFalse(PreferenceUtils.getPreferences().getBoolean("id_verify", false));

        identityService.stop();
        // With the service stopped, the request cannot connect, so the connection failure message
        // appears and the dialog stays open for another try.
        assertEquals("请求连接失败，请检查网络设置，请稍后重试", submit(dialog, "张三", "110105199003071239"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noDialogOnceVerified() {
        controller = AppDriver.start(true, true);
        idle(5000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void idNumberNeedsItsCheckCharacterAndARealPastBirthDate() {
        // The last character may be X in either case. A wrong check character, 30 February 1990, a
        // birth date in 2990 and a 17-character number all fail.
        assertTrue(CommonUtils.isValidIdNumber("11010519900307101X"));
        assertTrue(CommonUtils.isValidIdNumber("11010519900307101x"));
        assertFalse(CommonUtils.isValidIdNumber("110105199003071011"));
        assertFalse(CommonUtils.isValidIdNumber("110105199002301012"));
        assertFalse(CommonUtils.isValidIdNumber("110105299003071018"));
        assertFalse(CommonUtils.isValidIdNumber("11010519900307101"));
    }
}
