/*
 * Part of the stand-in for the rewarded-video ad SDK, which is not rebuilt here: only the members
 * EgsdkProvider calls, with no network and no video. An ad request; it keeps the reward that a watched ad
 * verifies, and takes the other settings without using them.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String rewardName;
    final int rewardAmount;

    AdSlot(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public static class Builder {
        private String rewardName;
        private int rewardAmount;

        public Builder setCodeId(String codeId) { return this; }
        public Builder setSupportDeepLink(boolean supportDeepLink) { return this; }
        public Builder setAdCount(int adCount) { return this; }
        public Builder setImageAcceptedSize(int width, int height) { return this; }
        public Builder setUserID(String userId) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public Builder setMediaExtra(String mediaExtra) { return this; }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(rewardName, rewardAmount);
        }
    }
}
