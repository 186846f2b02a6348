/*
 * Stand-in for the ad SDK, an outside ad service that is not rebuilt here: 
 * its set-up. Loads answer with onError until init() has been given an app id.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    static String appId;
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, String appId) {
        TTAdSdk.appId = appId;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
