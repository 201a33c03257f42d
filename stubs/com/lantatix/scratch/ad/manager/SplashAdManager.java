package com.lantatix.scratch.ad.manager;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lantatix.scratch.ad.listener.AdListener;

/**
 * Stand-in for the ad SDK's splash ad, which is not rebuilt here. It fills the container with a
 * plain placeholder and a skip control, and reports as the SDK does: shown at once, time over after
 * SHOW_MILLIS, skip when the control is tapped, a click (which stops the countdown, as leaving
 * for the advertiser's page would) when the placeholder is tapped, and an error without a slot or
 * a container.
 */
public class SplashAdManager {
    public static final long SHOW_MILLIS = 2000;
    private static final SplashAdManager instance = new SplashAdManager();

    public static SplashAdManager getInstance() {
        return instance;
    }

    public void showSplashAd(String slotId, final ViewGroup container, final AdListener listener) {
        if (TextUtils.isEmpty(slotId) || container == null) {
            listener.onAdError(1, "no ad slot or container");
            return;
        }
        final FrameLayout ad = new FrameLayout(container.getContext());
        ad.setBackgroundColor(Color.rgb(40, 169, 255));
        ad.addView(label(ad, "广告", Color.WHITE), new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView skip = label(ad, "跳过", Color.BLACK);
        skip.setBackgroundColor(Color.WHITE);
        skip.setPadding(24, 12, 24, 12);
        ad.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
        final Runnable timeOver = new Runnable() {
            @Override
            public void run() {
                if (!listener.isActivityFinishing()) {
                    listener.onAdTimeOver();
                }
            }
        };
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.removeCallbacks(timeOver);
                listener.onAdClicked();
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.removeCallbacks(timeOver);
                listener.onAdSkip();
            }
        });
        listener.onAdShow();
        ad.postDelayed(timeOver, SHOW_MILLIS);
    }

    private static TextView label(View parent, String text, int color) {
        TextView label = new TextView(parent.getContext());
        label.setText(text);
        label.setTextColor(color);
        return label;
    }
}
