/*
 * Collects a real name and an ID number and passes both to an OnConfirmListener once they pass
 * local checks. The constructor chooses between two layouts. Landscape gets a fixed 306dp width;
 * portrait gets the screen width minus 32dp. Both are full height, and the dialog cannot be
 * cancelled. The submit button and the keyboard action on the ID field run the same validation in
 * submit, which never closes the dialog itself.
 */
package com.lantatix.base.common.dialog;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lantatix.base.R;
import com.lantatix.base.base.BaseDialog;
import com.lantatix.base.utils.CommonUtils;
import com.lantatix.base.utils.OrientationUtils;
import com.lantatix.base.utils.SnackBarUtils;

public class RealNameDialog extends BaseDialog {

    /**
     * Receives the trimmed ID number first and the name second.
     */
    public interface OnConfirmListener {
        void onConfirm(String id,String name);
    }

    private EditText nameInput;
    private EditText idInput;
    private OnConfirmListener listener;

    /**
     * The layout is picked here by orientation, so every view id used in initViews must exist in
     * both the landscape and portrait layouts.
     */
    public RealNameDialog(Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (OrientationUtils.isLandscape()) {
            p.width = CommonUtils.dp2px(306);
            setContentView(R.layout.dialog_verify_landscape);
        } else {
            p.width = CommonUtils.getScreenWidth() - CommonUtils.dp2px(32);
            setContentView(R.layout.dialog_verify_portrait);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initViews() {
        TextView tvTipsDesc = (TextView) findViewById(R.id.tips_desc);
        // The notice is built from HTML so its second sentence renders in red through the font
        // tag.
        tvTipsDesc.setText(Html.fromHtml("按国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》要求，" +
                "<font color=\"#EE0D28\">网络游戏用户进行实名认证后可进入游戏和充值。</font>"));
        nameInput = (EditText) findViewById(R.id.edit_name);
        idInput = (EditText) findViewById(R.id.edit_id);

        idInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The IME send action and a hardware Enter key press (its key down only) both
                // submit. Some keyboards report Enter with a null event, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND || (keyEvent != null
                        && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Returning true consumes the action so the keyboard does not also run its
                    // default handling.
                    submit();
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    /**
     * Checks stop at the first failure and show one message: empty name, then empty ID, then an ID
     * rejected by CommonUtils.isValidIdNumber. Input is trimmed first, so a field of only spaces
     * counts as empty. With no listener set, a valid entry does nothing.
     */
    private void submit() {
        String name = nameInput.getText().toString().trim();
        String id = idInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            SnackBarUtils.showMessage("请输入姓名");
        } else if (TextUtils.isEmpty(id)) {
            SnackBarUtils.showMessage("请输入身份证号");
        } else if (!CommonUtils.isValidIdNumber(id)) {
            SnackBarUtils.showMessage("请输入正确的身份证号");
        } else {
            if (listener != null) {
                listener.onConfirm(id,name);
            }
        }
    }

    /**
     * A null listener makes valid submissions silent.
     */
    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
