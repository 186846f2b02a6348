/*
 * Checks the device-facing interfaces that MainActivity handles: the notch query, pause and resume
 * passed to both the game and the runtime, and the double back press that leaves the game. Events
 * are compared by name only, in the order the game got them.
 */
package com.jaltelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Insets;
import android.view.DisplayCutout;
import android.view.KeyEvent;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class DeviceTest extends GameTest {

    /**
     * Keeps just the name part, text before the first space, of each event whose name is listed,
     * in arrival order.
     */
    List<String> eventsAmong(String... names) {
        List<String> wanted = Arrays.asList(names);
        return events.stream().map(e -> e.substring(0, e.indexOf(' '))).filter(wanted::contains)
                .collect(Collectors.toList());
    }

    @Test
    public void getLiuhaiSendsTheStatusBarHeightOnlyWithANotch() {
        // With no cutout the first call sends 0.0. After a cutout is set, the second call sends
        // the status bar height, expected here as 24.0.
        call("getLiuhai", "");
        shadowOf(ShadowDisplay.getDefaultDisplay())
                .setDisplayCutout(new DisplayCutout(Insets.of(0, 30, 0, 0), null, null, null, null));
        call("getLiuhai", "");
        assertEquals(Arrays.asList("0.0", "24.0"), eventsOf("getLiuhai"));
    }

    @Test
    public void pauseAndResumeReachTheGameAndTheRuntime() {
        EgretNativeAndroid runtime = EgretNativeAndroid.current;
        controller.pause();
        assertTrue(runtime.isPaused());
        controller.resume();
        assertFalse(runtime.isPaused());
        // The first GameResume comes from setup's own resume, before the pause and resume made
        // here.
        assertEquals(Arrays.asList("GameResume", "GamePause", "GameResume"), eventsAmong("GamePause", "GameResume"));
    }

    @Test
    public void backKeyTwiceWithinTwoSecondsGoesHome() {
        MainActivity activity = controller.get();
        shadowOf(activity).clearNextStartedActivities();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only warns with a toast. After two seconds of play the window has
        // passed, so the second press warns again instead of exiting.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        play(2);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // This third press comes within two seconds of the second, so it starts the home screen.
        // GameExit is sent before this press's own backKey event.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(Arrays.asList("backKey", "backKey", "GameExit", "backKey"), eventsAmong("backKey", "GameExit"));
    }
}
