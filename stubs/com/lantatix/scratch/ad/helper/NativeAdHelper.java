package com.lantatix.scratch.ad.helper;

import rx.Observable;

/**
 * Stand-in for the ad SDK's native video ad: no video plays; it emits "close" at once, as the SDK
 * does when its video is closed.
 */
public class NativeAdHelper {
    private static final NativeAdHelper instance = new NativeAdHelper();

    public static NativeAdHelper getInstance() {
        return instance;
    }

    public Observable<String> loadAd(String codeId, String adType, String count) {
        return Observable.just("close");
    }
}
