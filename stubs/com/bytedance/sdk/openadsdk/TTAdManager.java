/*
 * Part of the stand-in for the rewarded-video ad SDK, which is not rebuilt here: only the members
 * EgsdkProvider calls, with no network and no video.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
