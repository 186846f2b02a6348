/*
 * Stand-in for the ad SDK, an outside ad service that is not rebuilt here: 
 * a splash ad, a green view with a skip button; it times out after SHOW_MILLIS on screen.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    static final long SHOW_MILLIS = 3000;

    private FrameLayout view;
    private AdInteractionListener listener;
    private boolean ended;

    TTSplashAd(Context context) {
        view = StandIn.adView(context, 0xFF2E7D32, () -> {
            listener.onAdShow(view, StandIn.INTERACTION_TYPE);
            StandIn.MAIN.postDelayed(() -> end(false), SHOW_MILLIS);
        }, () -> listener.onAdClicked(view, StandIn.INTERACTION_TYPE));
        StandIn.button(view, "跳过", () -> end(true));
    }

    private void end(boolean skipped) {
        if (ended) {
            return;
        }
        ended = true;
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
