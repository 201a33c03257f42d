/*
 * Modal dialog for the service agreement and privacy policy. The two bracketed titles in its text
 * are colored clickable spans without underline, and each opens the policy page in
 * WebViewActivity. The confirm and cancel buttons dismiss the dialog before calling an optional
 * PrivacyCallback. The setters return the dialog for chaining, and showOkOnly reduces it to a
 * single-button notice.
 */
package com.lantatix.pick.start.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lantatix.base.R;
import com.lantatix.base.base.BaseDialog;
import com.lantatix.base.utils.CommonUtils;
import com.lantatix.pick.webview.ui.WebViewActivity;

public class PrivacyDialog extends BaseDialog implements View.OnClickListener {
    /**
     * When null, button clicks only dismiss the dialog.
     */
    private PrivacyCallback callback;

    public static PrivacyDialog create(Activity context) {
        return new PrivacyDialog(context);
    }

    public PrivacyDialog(Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_privacy_service);
        CommonUtils.applyDialogLayout(this);
    }

    @Override
    public void initViews() {
        TextView textView = (TextView) findViewById(R.id.dialog_provacy_text);
        // The span ranges index into this string. Range 5 to 11 covers the first bracketed title
        // including its brackets, and 12 to 18 covers the second. The character at 11 stays plain.
        // Editing the text means recomputing all four ranges.
        SpannableString spannableString = new SpannableString("阅读完整版《服务协议》及《隐私政策》");
        // Setting the same span object twice would move it rather than copy it. So the first range
        // gets a fresh span, and this instance colors the second.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#28A9FF"));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#28A9FF")), 5, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, 12, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Both clickable spans open the same page and differ only in the title they pass.
        // Overriding updateDrawState removes the underline a ClickableSpan draws by default.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivity.loadUrl(getContext(), "http://policy.example/zzzp.html", "用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 5, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivity.loadUrl(getContext(), "http://policy.example/zzzp.html", "隐私政策");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 12, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the text never reach the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * Hides the cancel button, its divider and the tip text, and relabels submit, so confirm is
     * the only action left.
     */
    public PrivacyDialog showOkOnly() {
        findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        findViewById(R.id.btn_line).setVisibility(View.GONE);
        findViewById(R.id.dialog_provacy_tips).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.btn_submit)).setText("确定");
        return this;
    }

    public PrivacyDialog configureCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public PrivacyDialog configureCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Each button dismisses the dialog before notifying the callback, so the callback runs
        // with the dialog already closed.
        switch (v.getId()) {
            case R.id.btn_submit:
                dismiss();
                if (callback != null) callback.onConfirm();
                break;
            case R.id.btn_cancel:
                dismiss();
                if (callback != null) callback.onCancel();
                break;
        }
    }

    public PrivacyDialog setCallback(PrivacyCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Both methods are no-ops by default, so callers override only the event they need.
     */
    public abstract static class PrivacyCallback {
        public void onConfirm() {
        }

        public void onCancel() {
        }
    }
}
