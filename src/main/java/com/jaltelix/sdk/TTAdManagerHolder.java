/*
 * Thin wrappers over TTAdSdk. init starts the SDK with the application context and the given app
 * id. get returns the SDK's TTAdManager, and each ad screen uses it to create its ad loader.
 */
package com.jaltelix.sdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** 广告 SDK 的初始化与 TTAdManager 的获取 */
public class TTAdManagerHolder {

    public static void init(Context context, String appId) {
        TTAdSdk.init(context.getApplicationContext(), appId);
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
