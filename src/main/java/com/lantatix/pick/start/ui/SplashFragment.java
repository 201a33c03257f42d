/*
 * Splash screen that stays up until four flags hold together: a 3000 ms timer has fired, the
 * splash ad has finished, the privacy terms are agreed to, and no privacy notice is open. Every
 * event that changes a flag calls tryDismiss, which then asks MainActivity to reveal the web
 * content. Before the terms are agreed, a mandatory agreement dialog is shown. Accepting it is
 * persisted in preferences, and cancelling it finishes the activity.
 */
package com.lantatix.pick.start.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantatix.base.R;
import com.lantatix.base.base.BaseFragment;
import com.lantatix.base.utils.PreferenceUtils;
import com.lantatix.scratch.ad.listener.AdListener;
import com.lantatix.scratch.ad.manager.SplashAdManager;
import com.umeng.analytics.MobclickAgent;

public class SplashFragment extends BaseFragment {

    /**
     * Set in onActivityCreated, which runs after onViewCreated, so it is still null when the ad
     * and the timer are started.
     */
    private MainActivity activity;
    private boolean timeUp = false;
    private boolean adDone = false;
    private boolean privacyDialogShowing = false;
    private boolean privacyAgreed;
    private RelativeLayout adContainer;
    /**
     * Once the ad is tapped, the next onVisible call counts the ad as finished.
     */
    private boolean adClicked = false;

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        adContainer = (RelativeLayout) findViewById(R.id.ads_Ly);
        loadSplashAd();
        final TextView privacyTv = (TextView) findViewById(R.id.privacy_tv);
        // Ranges 4 to 10 and 11 to 17 cover the two bracketed titles with their brackets. The
        // whole line opens the notice when tapped, not just the titles.
        SpannableString ss = new SpannableString("查看完整《服务协议》及《隐私政策》");
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#73c1f9")), 4, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#73c1f9")), 11, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyTv.setText(ss);
        // The timer only guarantees a minimum display time. At 3000 ms the splash still waits if
        // any other flag is unset, for example while an ad is playing.
        privacyTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                timeUp = true;
                tryDismiss();
            }
        }, 3000);
        privacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog();

            }
        });
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MainActivity) getActivity();
        checkPrivacy();
    }

    private void loadSplashAd() {
        SplashAdManager.getInstance().showSplashAd("YOUR_SPLASH_AD_SLOT_ID", adContainer, new AdListener() {
            @Override
            public boolean isActivityFinishing() {
                return activity.isFinishing();
            }

            @Override
            public void onAdClicked() {
                adClicked = true;
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdTimeOver() {
                // Time-over and skip both clear the ad container before signalling. An ad error
                // sets the flag but leaves the container as it is.
                adDone = true;
                adContainer.removeAllViews();
                tryDismiss();
            }

            @Override
            public void onAdSkip() {
                adDone = true;
                adContainer.removeAllViews();
                tryDismiss();
            }

            @Override
            public void onAdError(int systemError, String error) {
                adDone = true;
                tryDismiss();
            }
        });
    }

    private void checkPrivacy() {
        // Defaults to false, so a missing preference leads to the agreement dialog.
        privacyAgreed = PreferenceUtils.getInstance().getBoolean("agree_privacy_service", false);
        if (!privacyAgreed) {
            if (activity != null && !activity.isFinishing()) {
                // Neither back nor an outside touch closes this dialog, so the user must confirm
                // or cancel. Cancelling finishes MainActivity, which also exits the SDK.
                PrivacyDialog.create(activity).configureCancelable(false).configureCanceledOnTouchOutside(false).setCallback(new PrivacyDialog.PrivacyCallback() {
                    @Override
                    public void onConfirm() {
                        privacyAgreed = true;
                        PreferenceUtils.getInstance().putBoolean("agree_privacy_service", true);
                        tryDismiss();
                    }

                    @Override
                    public void onCancel() {
                        activity.finish();
                    }
                }).show();
            }
        } else
            tryDismiss();
    }

    private void showPrivacyDialog() {
        if (activity != null && !activity.isFinishing()) {
            // Raised before the notice opens, so tryDismiss holds the splash meanwhile. Only the
            // confirm button, its sole visible button, clears the flag.
            privacyDialogShowing = true;
            PrivacyDialog.create(activity).showOkOnly().configureCancelable(false)
                    .configureCanceledOnTouchOutside(false)
                    .setCallback(
                            new PrivacyDialog.PrivacyCallback() {
                                @Override
                                public void onConfirm() {
                                    privacyDialogShowing = false;
                                    tryDismiss();
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show();
        }
    }

    private void tryDismiss() {
        // Trace: the terms were agreed earlier and the ad ends at 1 s, so that call fails on
        // timeUp. The timer then fires at 3 s and is the first call to find all four flags set. A
        // null activity leaves the splash shown.
        if (timeUp && privacyAgreed && !privacyDialogShowing && adDone) {
            if (activity != null) {
                activity.dismissSplash();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // After an ad click, visibility returning counts as the ad being done, without waiting for
        // time-over or skip.
        if (adClicked) {
            adDone = true;
            tryDismiss();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
