package com.lantatix.base.base;

import android.app.Dialog;
import android.content.Context;

/**
 * initViews() runs each time a content view is set, so subclasses look their views up there.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only the layout-id overload runs initViews; setContentView(View) does not.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // After super, so lookups in initViews find the new layout's views.
        initViews();
    }

    public abstract void initViews();
}
