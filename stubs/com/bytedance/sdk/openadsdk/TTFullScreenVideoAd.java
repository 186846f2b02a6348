/*
 * Stand-in for the ad SDK, an outside ad service that is not rebuilt here: 
 * a full-screen video, a teal screen whose button skips it.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.ViewGroup;

public class TTFullScreenVideoAd extends DialogAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot slot) {
        super(slot);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        show(activity, 0xFF00796B, "跳过", ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    @Override
    void onShow() {
        listener.onAdShow();
    }

    @Override
    void onPlayed() {
        listener.onVideoComplete();
    }

    @Override
    void onButton() {
        listener.onSkippedVideo();
    }

    @Override
    void onClose() {
        listener.onAdClose();
    }
}
