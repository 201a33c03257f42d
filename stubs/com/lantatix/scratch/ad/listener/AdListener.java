package com.lantatix.scratch.ad.listener;

/**
 * Stand-in for the ad SDK's splash listener: the events that SplashAdManager reports.
 */
public interface AdListener {
    boolean isActivityFinishing();

    void onAdClicked();

    void onAdShow();

    void onAdTimeOver();

    void onAdSkip();

    void onAdError(int systemError, String error);
}
