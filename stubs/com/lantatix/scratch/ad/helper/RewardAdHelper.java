package com.lantatix.scratch.ad.helper;

/**
 * Stand-in for the ad SDK's reward settings. The back end's reward video type comes from the
 * system property "ad.reward.type" (1 feed, 2 native, 4 and 5 typed; default 1).
 */
public class RewardAdHelper {
    private static final RewardAdHelper instance = new RewardAdHelper();

    public static RewardAdHelper getInstance() {
        return instance;
    }

    public int getRewardType() {
        return Integer.getInteger("ad.reward.type", 1);
    }
}
