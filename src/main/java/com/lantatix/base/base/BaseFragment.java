/*
 * Base for fragments that inflate one layout, look up their views in initViews, and need one
 * signal for visibility. That signal combines the lifecycle with show and hide: onVisible runs on
 * resume only when the fragment is not hidden, and whenever it is shown; onInvisible runs on every
 * pause and whenever it is hidden. The fragment also owns at most one blocking progress dialog.
 */
package com.lantatix.base.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayoutId() and runs initViews() before onViewCreated; onVisible and onInvisible
 * follow resume, pause, show and hide.
 */
public abstract class BaseFragment extends Fragment {
    private View rootView;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is set before initViews, so findViewById calls made inside a subclass's
        // initViews already work.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This can follow an earlier onInvisible from hiding, so subclasses may get it twice in a
        // row.
        onInvisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    public void showProgressDialog(String message) {
        // Closing first keeps one dialog at a time; the dialog cannot be cancelled by the user, so
        // closeProgressDialog must be called.
        closeProgressDialog();
        progressDialog = ProgressDialog.show(getActivity(), null, message, true, false);
    }

    public void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
