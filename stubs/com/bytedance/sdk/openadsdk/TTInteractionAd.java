/*
 * Stand-in for the ad SDK, an outside ad service that is not rebuilt here: 
 * an interstitial, a blue square of the slot's size.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTInteractionAd extends DialogAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }

    private AdInteractionListener listener;

    TTInteractionAd(AdSlot slot) {
        super(slot);
    }

    public int getInteractionType() {
        return StandIn.INTERACTION_TYPE;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionAd(Activity activity) {
        show(activity, 0xFF1565C0, "关闭", slot.width, slot.height, false);
    }

    @Override
    void onShow() {
        listener.onAdShow();
    }

    @Override
    void onClick() {
        listener.onAdClicked();
    }

    @Override
    void onClose() {
        listener.onAdDismiss();
    }
}
