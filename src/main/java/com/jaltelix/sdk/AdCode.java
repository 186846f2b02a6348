/*
 * Holds the ad slot ids the game hands in and the ids that tag ad events sent to js, and gives the
 * ad screens two shared helpers. sendEvent wraps an event name as {"event": name} and passes it to
 * MainActivity.jsEvent. loadError shows the SDK error, reports onError and closes the calling
 * screen.
 */
package com.jaltelix.sdk;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.jaltelix.MainActivity;

/** 广告位 id (由游戏 initAdManager 传入) 与发给 js 的广告事件 id */
public class AdCode {
    /**
     * Empty until initAdManager fills them; the tests expect a slot left empty to end in an
     * onError event.
     */
    public static String banner_code = "";
    public static String splash_code = "";
    public static String full_vertical_code = "";
    public static String full_horizontal_code = "";
    public static String reward_horizontal_code = "";
    public static String reward_vertical_code = "";
    public static String interaction_code = "";

    /** 广告页面的请求码 */
    public static final int OPENADSDK = 1000;

    // 事件 id, 与 MainActivity 的 10001-10008 不同
    public static final int RewardVideoAd = 20001;
    public static final int SplashAd = 20002;
    public static final int FullScreenVideoAd = 20003;
    public static final int BannerExpressAd = 20004;
    public static final int InteractionAd = 20005;

    /** 向 js 发送广告事件 {"event": event} */
    static void sendEvent(int event_id, String event) {
        JsonObject json = new JsonObject();
        json.addProperty("event", event);
        MainActivity.jsEvent(event_id, json.toString());
    }

    /** 广告加载失败: 告诉 js, 关闭广告页面 */
    static void loadError(Activity activity, int event_id, int code, String message) {
        // The toast is only posted to the main thread, so it still shows after finish below has
        // closed the screen.
        TToast.show(activity, "code: " + code + "  message: " + message);
        sendEvent(event_id, "onError");
        // Every ad screen finishes here on a load failure, because nothing else would end its
        // otherwise blank screen.
        activity.finish();
    }
}
