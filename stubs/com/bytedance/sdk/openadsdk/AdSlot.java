/*
 * Stand-in for the ad SDK, an outside ad service that is not rebuilt here: 
 * what a load asks for.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Collects a load's request in package fields that TTAdNative and the ads read; in this stub
 * setExpressViewAcceptedSize truncates its dp sizes to int and overwrites the same width and
 * height that setImageAcceptedSize sets.
 */
public class AdSlot {
    String codeId;
    int width;
    int height;
    String userID;
    int rewardAmount;
    String rewardName;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /** The stand-in's ads link nowhere. */
        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            slot.width = (int) widthDp;
            slot.height = (int) heightDp;
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
