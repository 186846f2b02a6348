/*
 * Loads one full-screen video ad and shows it over an empty Activity. The slot id comes from the
 * starting intent. Each ad callback is sent to js under AdCode.FullScreenVideoAd. The screen
 * finishes only when the ad closes or the load fails.
 */
package com.jaltelix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/** 全屏视频: 播放后把结果告诉 js, 然后关闭 */
public class FullScreenVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // This flag picks which extra holds the slot id: true reads horizontal_rit, while false or
        // absent reads vertical_rit. The skip test gives only the vertical code and depends on
        // that default.
        boolean isHorizontal = intent.getBooleanExtra("is_horizontal", false);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(intent.getStringExtra(isHorizontal ? "horizontal_rit" : "vertical_rit"))
                .setSupportDeepLink(true)
                .build();
        // The load is asynchronous, so the screen stays blank until one of these callbacks runs;
        // both ways out, onError and onAdClose, end in finish.
        TTAdManagerHolder.get().createAdNative(this).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdCode.loadError(FullScreenVideoActivity.this, AdCode.FullScreenVideoAd, code, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The listener is set before showFullScreenVideoAd so that the first onAdShow
                // already has a receiver.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdCode.sendEvent(AdCode.FullScreenVideoAd, "onAdShow");
                    }

                    @Override
                    public void onAdClose() {
                        AdCode.sendEvent(AdCode.FullScreenVideoAd, "onAdClose");
                        // Only a close finishes the screen. A skip just reports, so the game sees
                        // onSkippedVideo and then onAdClose.
                        finish();
                    }

                    @Override
                    public void onVideoComplete() {
                        AdCode.sendEvent(AdCode.FullScreenVideoAd, "onVideoComplete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        AdCode.sendEvent(AdCode.FullScreenVideoAd, "onSkippedVideo");
                    }
                });
                ad.showFullScreenVideoAd(FullScreenVideoActivity.this);
            }
        });
    }
}
