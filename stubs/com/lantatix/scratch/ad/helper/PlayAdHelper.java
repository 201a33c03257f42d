package com.lantatix.scratch.ad.helper;

import rx.Observable;

/**
 * Stand-in for the ad SDK's typed video ad: no video plays; it emits "close" at once, as the SDK
 * does when its video is closed.
 */
public class PlayAdHelper {
    private static final PlayAdHelper instance = new PlayAdHelper();

    public static PlayAdHelper getInstance() {
        return instance;
    }

    public Observable<String> loadAd(String adType, String style, String scene, String count, String orientation, String muted) {
        return Observable.just("close");
    }
}
