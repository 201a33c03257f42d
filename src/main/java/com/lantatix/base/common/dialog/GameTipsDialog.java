/*
 * Shows a tips dialog that the back key and outside touches cannot close, sized and spaced by
 * screen orientation. The constructor makes the window wrap its content in height. Its width is
 * the screen width minus 130dp in landscape or minus 32dp in portrait, e.g. a 1080px-wide portrait
 * screen at density 3 gives 1080 - 96 = 984px. initViews wires the close view and sets the tip
 * text's margins by the same orientation test.
 */
package com.lantatix.base.common.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantatix.base.R;
import com.lantatix.base.base.BaseDialog;
import com.lantatix.base.utils.CommonUtils;
import com.lantatix.base.utils.OrientationUtils;

/**
 * 游戏小贴士
 *
 */
public class GameTipsDialog extends BaseDialog {

    public GameTipsDialog(Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_game_tips);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (OrientationUtils.isLandscape()) {
            p.width = CommonUtils.getScreenWidth() - CommonUtils.dp2px(130);
        } else {
            p.width = CommonUtils.getScreenWidth() - CommonUtils.dp2px(32);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initViews() {

        // The close view is the only way to dismiss this dialog from within its own code.
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvTipsContent = (TextView) findViewById(R.id.tips_content);
        // The cast requires tips_content to sit in a RelativeLayout; landscape uses 12dp top and
        // 16dp bottom, portrait 10dp and 24dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTipsContent.getLayoutParams();
        if (OrientationUtils.isLandscape()) {
            layoutParams.topMargin = CommonUtils.dp2px(12);
            layoutParams.bottomMargin = CommonUtils.dp2px(16);
        } else {
            layoutParams.topMargin = CommonUtils.dp2px(10);
            layoutParams.bottomMargin = CommonUtils.dp2px(24);
        }
    }

}
