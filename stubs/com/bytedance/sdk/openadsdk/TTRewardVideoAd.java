/*
 * Stand-in for the ad SDK, an outside ad service that is not rebuilt here: 
 * a reward video, a purple screen; once played, it reports completion and the reward that its
 * slot asked for.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.ViewGroup;

public class TTRewardVideoAd extends DialogAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        super(slot);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        show(activity, 0xFF6A1B9A, "关闭", ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    @Override
    void onShow() {
        listener.onAdShow();
    }

    @Override
    void onPlayed() {
        listener.onVideoComplete();
        listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
    }

    @Override
    void onClose() {
        listener.onAdClose();
    }
}
