package com.lantatix.scratch.ad.helper;

import rx.Observable;

/**
 * Stand-in for the ad SDK's feed video ad: no video plays; it emits "close" at once, as the SDK
 * does when its video is closed.
 */
public class FeedAdHelper {
    private static final FeedAdHelper instance = new FeedAdHelper();

    public static FeedAdHelper getInstance() {
        return instance;
    }

    public Observable<String> loadAd(String codeId) {
        return Observable.just("close");
    }
}
