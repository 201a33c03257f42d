/*
 * Builds a centered confirm dialog whose title, content and button texts are set through chained
 * setters that return the same instance, e.g. create(activity).setTitle(...).setCallback(...).
 * Clicks on the submit, cancel and close views share one listener. It closes the dialog first and
 * then calls the matching Callback method. Because dismiss itself reports onDismiss, a click gives
 * onDismiss before onSubmit, onCancel or onClose. The setters look their views up with
 * findViewById, so they rely on the content view set in the constructor.
 */
package com.lantatix.base.common.dialog;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.lantatix.base.R;
import com.lantatix.base.base.BaseDialog;
import com.lantatix.base.utils.CommonUtils;

/**
 * 对话框（标题/内容/按钮）
 */

public class ConfirmDialog extends BaseDialog {

    /**
     * Optional; every use is null-checked, so with no callback a click only closes the dialog.
     */
    private Callback callback;
    /**
     * When true, a button click closes the dialog before its callback method runs.
     */
    private boolean dismissOnClick = true;

    public ConfirmDialog(Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        // The layout is set in the constructor so the setters can find their views right after
        // create returns.
        setContentView(R.layout.dialog_quire_layout);
        CommonUtils.fitDialog(this);
    }

    public static ConfirmDialog create(Activity activity) {
        return new ConfirmDialog(activity);
    }

    @Override
    public void initViews() {

        // One listener tells the three buttons apart by view id; each branch runs dismiss, and
        // with it onDismiss, before its own callback.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_submit) {
                    if (dismissOnClick) {
                        dismiss();
                    }
                    if (callback != null) {
                        callback.onSubmit();
                    }
                } else if (id == R.id.tv_cancel) {
                    if (dismissOnClick) {
                        dismiss();
                    }
                    if (callback != null) {
                        callback.onCancel();
                    }
                } else if (id == R.id.btn_close) {
                    if (dismissOnClick) {
                        dismiss();
                    }
                    if (callback != null) {
                        callback.onClose();
                    }
                }
            }
        };

        // Besides the buttons, the content view gets a scrolling movement method so text longer
        // than the view can be scrolled in place.
        findViewById(R.id.tv_submit).setOnClickListener(listener);
        findViewById(R.id.tv_cancel).setOnClickListener(listener);
        findViewById(R.id.btn_close).setOnClickListener(listener);

        ((TextView) findViewById(R.id.tv_content)).setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void dismiss() {
        // Every close that goes through dismiss, button clicks included, ends with onDismiss after
        // the window is closed.
        super.dismiss();
        if (callback != null) {
            callback.onDismiss();
        }
    }

    public ConfirmDialog setTitle(String title) {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public ConfirmDialog setSubmitText(String text) {
        TextView submit = (TextView) findViewById(R.id.tv_submit);
        if (submit != null) {
            submit.setText(text);
        }
        return this;
    }

    public ConfirmDialog setCancelText(String text) {
        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        if (cancel != null) {
            cancel.setText(text);
        }
        return this;
    }

    /**
     * Non-empty content is parsed as HTML, so "a<br>b" shows on two lines; empty or null text is
     * set as is.
     */
    public ConfirmDialog setContent(String content) {
        TextView contentView = (TextView) findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(Html.fromHtml(content));
        } else {
            contentView.setText(content);
        }
        return this;
    }

    public ConfirmDialog setSubmitTextColor(int color) {
        TextView submit = (TextView) findViewById(R.id.tv_submit);
        if (submit != null) {
            submit.setTextColor(color);
        }
        return this;
    }

    /**
     * Passes straight to Dialog.setCancelable, which governs cancelling with the back key; outside
     * touches have their own setter below.
     */
    public ConfirmDialog setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        return this;
    }

    public ConfirmDialog setTouchOutsideDismissible(boolean dismissible) {
        setCanceledOnTouchOutside(dismissible);
        return this;
    }

    public ConfirmDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * An abstract class with empty bodies rather than an interface, so a caller overrides only the
     * events it needs.
     */
    public static abstract class Callback {
        public void onSubmit() {
        }

        public void onCancel() {
        }

        public void onDismiss() {
        }

        public void onClose() {
        }
    }

}
