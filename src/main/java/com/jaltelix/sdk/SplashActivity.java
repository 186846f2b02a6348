/*
 * Shows one splash ad in a FrameLayout that fills the screen, using the splash_code extra as the
 * slot id. Clicks and shows are only reported to js. A skip or time-out goes through end, which
 * reports the event and then closes. A load error reports onError and closes through
 * AdCode.loadError.
 */
package com.jaltelix.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/** 开屏广告: 展示后把结果告诉 js, 然后关闭 */
public class SplashActivity extends Activity {
    /**
     * The whole content view; the splash view becomes its only child once the ad loads.
     */
    private FrameLayout mSplashContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSplashContainer = new FrameLayout(this);
        setContentView(mSplashContainer);

        String codeId = getIntent().getStringExtra("splash_code");
        boolean isExpress = getIntent().getBooleanExtra("is_express", false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true);
        // Express ads want their size in dp, other ads in pixels. For example, 1080x1920 px at
        // density 3 becomes 360x640 dp.
        if (isExpress) {
            builder.setExpressViewAcceptedSize(dm.widthPixels / dm.density, dm.heightPixels / dm.density);
        } else {
            builder.setImageAcceptedSize(dm.widthPixels, dm.heightPixels);
        }
        TTAdManagerHolder.get().createAdNative(this).loadSplashAd(builder.build(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                AdCode.loadError(SplashActivity.this, AdCode.SplashAd, code, message);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // The listener is attached before the view goes on screen, so the first onAdShow
                // has a receiver.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        AdCode.sendEvent(AdCode.SplashAd, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AdCode.sendEvent(AdCode.SplashAd, "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        end("onAdSkip");
                    }

                    @Override
                    public void onAdTimeOver() {
                        end("onAdTimeOver");
                    }
                });
                // Nothing is shown before this point, so the screen stays empty until the load
                // succeeds.
                mSplashContainer.addView(ad.getSplashView());
            }
        });
    }

    /**
     * Shared by skip and time-out: the game hears the reason first, then the screen closes.
     */
    private void end(String event) {
        AdCode.sendEvent(AdCode.SplashAd, event);
        finish();
    }
}
