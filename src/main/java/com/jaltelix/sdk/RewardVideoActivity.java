/*
 * Loads one rewarded video ad for the slot, user and reward named in the starting intent, and
 * shows it over an empty Activity. Every callback reaches js under AdCode.RewardVideoAd.
 * onRewardVerify also carries the SDK's verdict and reward. The screen finishes on close or on a
 * load error.
 */
package com.jaltelix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.JsonObject;
import com.jaltelix.MainActivity;

/** 激励视频: 播放后把结果与奖励告诉 js, 然后关闭 */
public class RewardVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // true reads horizontal_rit and false or absent reads vertical_rit; the reward test gives
        // only the horizontal code, so only true lets the ad load.
        boolean isHorizontal = intent.getBooleanExtra("is_horizontal", false);
        // The user and reward extras go into the request unchanged, and a missing rewardAmount
        // becomes 0. The test sends u7, 30 and 金币.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(intent.getStringExtra(isHorizontal ? "horizontal_rit" : "vertical_rit"))
                .setSupportDeepLink(true)
                .setUserID(intent.getStringExtra("userID"))
                .setRewardAmount(intent.getIntExtra("rewardAmount", 0))
                .setRewardName(intent.getStringExtra("rewardName"))
                .build();
        TTAdManagerHolder.get().createAdNative(this).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdCode.loadError(RewardVideoActivity.this, AdCode.RewardVideoAd, code, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdCode.sendEvent(AdCode.RewardVideoAd, "onAdShow");
                    }

                    @Override
                    public void onAdClose() {
                        AdCode.sendEvent(AdCode.RewardVideoAd, "onAdClose");
                        // finish runs only on close, which comes after onVideoComplete and
                        // onRewardVerify in the expected event order.
                        finish();
                    }

                    @Override
                    public void onVideoComplete() {
                        AdCode.sendEvent(AdCode.RewardVideoAd, "onVideoComplete");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // This event carries more than a name, so it builds its own JSON instead
                        // of calling sendEvent. The test's request gives
                        // {"event":"onRewardVerify","rewardVerify":true,"rewardAmount":30,"rewardName":"金币"}.
                        JsonObject json = new JsonObject();
                        json.addProperty("event", "onRewardVerify");
                        json.addProperty("rewardVerify", rewardVerify);
                        json.addProperty("rewardAmount", rewardAmount);
                        json.addProperty("rewardName", rewardName);
                        MainActivity.jsEvent(AdCode.RewardVideoAd, json.toString());
                    }
                });
                ad.showRewardVideoAd(RewardVideoActivity.this);
            }
        });
    }
}
