/*
 * Part of the stand-in for the rewarded-video ad SDK, which is not rebuilt here: only the members
 * EgsdkProvider calls, with no network and no video. init makes the ad manager that getAdManager then gives.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager adManager;

    public static void init(Context context, TTAdConfig config) {
        adManager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
