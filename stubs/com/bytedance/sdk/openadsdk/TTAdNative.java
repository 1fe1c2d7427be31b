/*
 * Part of the stand-in for the rewarded-video ad SDK, which is not rebuilt here: only the members
 * EgsdkProvider calls, with no network and no video. A load request is answered with a new ad
 * on the main thread, after the request has returned, as a network answer would be.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        TTRewardVideoAd ad = new TTRewardVideoAd(adSlot);
        new Handler(Looper.getMainLooper()).post(() -> listener.onRewardVideoAdLoad(ad));
    }
}
