/*
 * Stand-in for the ad SDK, an outside ad service that is not rebuilt here: 
 * a banner, an orange strip; its dislike icon opens a choice whose pick or cancel reaches the
 * dislike callback.
 */
package com.bytedance.sdk.openadsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTBannerAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    static final String[] DISLIKE_REASONS = {"不感兴趣", "重复出现"};

    private FrameLayout view;
    private AdInteractionListener listener;

    TTBannerAd(Context context) {
        view = StandIn.adView(context, 0xFFEF6C00,
                () -> listener.onAdShow(view, StandIn.INTERACTION_TYPE),
                () -> listener.onAdClicked(view, StandIn.INTERACTION_TYPE));
    }

    public View getBannerView() {
        return view;
    }

    /** The stand-in has one banner: nothing slides in its place. */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        StandIn.button(view, "不喜欢", () -> new AlertDialog.Builder(view.getContext())
                .setItems(DISLIKE_REASONS, (d, which) -> callback.onSelected(which, DISLIKE_REASONS[which]))
                .setNegativeButton("取消", (d, which) -> d.cancel())
                .setOnCancelListener(d -> callback.onCancel())
                .show());
    }
}
