/*
 * Stand-in for the ad SDK, an outside ad service that is not rebuilt here: 
 * an ad shown over the screen in a dialog, with a button that closes it. A video ad has
 * played once it has stood there VIDEO_MILLIS.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;

abstract class DialogAd {
    static final long VIDEO_MILLIS = 5000;

    final AdSlot slot;

    DialogAd(AdSlot slot) {
        this.slot = slot;
    }

    void show(Activity activity, int color, String buttonText, int width, int height, boolean video) {
        Dialog dialog = new Dialog(activity);
        FrameLayout ad = StandIn.adView(activity, color, this::onShow, this::onClick);
        StandIn.button(ad, buttonText, () -> {
            onButton();
            dialog.dismiss();
        });
        dialog.setContentView(ad, new FrameLayout.LayoutParams(width, height));
        dialog.setOnDismissListener(d -> onClose());
        if (video) {
            StandIn.MAIN.postDelayed(() -> {
                if (dialog.isShowing()) {
                    onPlayed();
                }
            }, VIDEO_MILLIS);
        }
        dialog.show();
    }

    abstract void onShow();

    abstract void onClose();

    void onClick() {
    }

    void onButton() {
    }

    void onPlayed() {
    }
}
