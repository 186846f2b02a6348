/*
 * Two screen helpers: notch detection from the display's cutout, and the status bar height read
 * from the system dimen resource.
 */
package com.jaltelix.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class UIUtils {

    /** 屏幕是否有刘海 (显示屏缺口) */
    public static boolean hasNotchScreen(Activity activity) {
        // getCutout needs Android 10 (Q), so older devices always report no notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return activity.getWindowManager().getDefaultDisplay().getCutout() != null;
        }
        return false;
    }

    /** 系统状态栏高度, 单位像素 */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, and then the height is 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
