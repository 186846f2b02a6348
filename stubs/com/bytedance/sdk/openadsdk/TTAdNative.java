/*
 * Stand-in for the ad SDK, an outside ad service that is not rebuilt here: 
 * loading. Each load answers on the main thread: onError for an empty code or before set-up,
 * else with an ad.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.function.BiConsumer;

/**
 * Each load answers through answer(), one main-thread turn later: onError with NOT_SET_UP while
 * TTAdSdk.init has given no non-empty app id, then EMPTY_CODE for a null or empty code id,
 * otherwise a new ad built from the slot or the context.
 */
public class TTAdNative {
    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    static final int NOT_SET_UP = 40001;
    static final int EMPTY_CODE = 40002;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerAd(AdSlot slot, BannerAdListener listener) {
        answer(slot, listener::onError, () -> listener.onBannerAdLoad(new TTBannerAd(context)));
    }

    public void loadInteractionAd(AdSlot slot, InteractionAdListener listener) {
        answer(slot, listener::onError, () -> listener.onInteractionAdLoad(new TTInteractionAd(slot)));
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        answer(slot, listener::onError, () -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(slot, listener::onError, () -> listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot)));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(slot, listener::onError, () -> listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot)));
    }

    private static void answer(AdSlot slot, BiConsumer<Integer, String> onError, Runnable onLoad) {
        StandIn.MAIN.post(() -> {
            if (TTAdSdk.appId == null || TTAdSdk.appId.isEmpty()) {
                onError.accept(NOT_SET_UP, "the ad SDK is not set up");
            } else if (slot.codeId == null || slot.codeId.isEmpty()) {
                onError.accept(EMPTY_CODE, "empty code id");
            } else {
                onLoad.run();
            }
        });
    }
}
