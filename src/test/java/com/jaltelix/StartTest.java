/*
 * Checks what MainActivity does at start. On a device with GL ES 2.0 it puts the runtime's root
 * layout in as content, points the preload path at the app's PreLoad folder, registers the game
 * interfaces and asks for storage permission. Without GL ES 2.0 it only shows a toast and creates
 * no runtime.
 */
package com.jaltelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

public class StartTest extends GameTest {

    @Test
    public void startsTheRuntimeAndRegistersTheGameInterfaces() {
        MainActivity activity = controller.get();
        EgretNativeAndroid runtime = EgretNativeAndroid.current;
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(runtime.getRootFrameLayout(), content.getChildAt(0));
        // The expected path ends in a double slash, exactly as MainActivity builds it.
        assertEquals(activity.getFilesDir().getPath() + "/https/csll/PreLoad//", runtime.config.preloadPath);
        assertEquals(new HashSet<>(Arrays.asList("TTSplashAd", "TTRewardVideoAd", "TTFullScreenVideoAd",
                "TTBannerExpressAd", "TTInteractionAd", "ResourceLoad", "ResourceLoadComplete", "getVersion",
                "ExitApp", "getLiuhai", "saveFile", "getUserData", "LoginOut", "initAdManager")),
                runtime.interfaceNames());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aDeviceWithoutGlEs2GetsNoRuntime() {
        // 0x10000 is GL ES 1.0, with the major version in the upper 16 bits, so the check fails.
        reportGlEs(0x10000);
        // current is set by setup's runtime, so it is cleared to show that this start makes none.
        EgretNativeAndroid.current = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertNull(EgretNativeAndroid.current);
    }
}
