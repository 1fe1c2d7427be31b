/*
 * Part of the stand-in for the rewarded-video ad SDK, which is not rebuilt here: only the members
 * EgsdkProvider calls, with no network and no video. A load request is answered at once with a new ad.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
    }
}
