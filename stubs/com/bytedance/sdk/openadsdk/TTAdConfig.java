/*
 * Part of the stand-in for the rewarded-video ad SDK, which is not rebuilt here: only the members
 * EgsdkProvider calls, with no network and no video. The SDK's settings, taken and not used.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public static class Builder {
        public Builder appId(String appId) { return this; }
        public Builder useTextureView(boolean useTextureView) { return this; }
        public Builder appName(String appName) { return this; }
        public Builder titleBarTheme(int theme) { return this; }
        public Builder allowShowNotify(boolean allow) { return this; }
        public Builder allowShowPageWhenScreenLock(boolean allow) { return this; }
        public Builder debug(boolean debug) { return this; }
        public Builder directDownloadNetworkType(int... networkTypes) { return this; }
        public Builder supportMultiProcess(boolean support) { return this; }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
