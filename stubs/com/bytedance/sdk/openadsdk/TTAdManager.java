/*
 * Stand-in for the ad SDK, an outside ad service that is not rebuilt here: 
 * what the set-up SDK hands out.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The stand-in's ads need no permission of the device. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
