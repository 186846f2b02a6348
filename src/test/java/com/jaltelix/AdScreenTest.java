/*
 * Runs each full-screen ad Activity the way the game does. A call through the runtime makes
 * MainActivity start the screen for a result. The test then builds that screen from the captured
 * intent and checks two things: the events js receives under the ad's name, and that the screen is
 * finishing. Blanking one slot code in AdTest.CODES shows which intent extra a screen reads,
 * because the ad loads only if the filled code is chosen.
 */
package com.jaltelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.jaltelix.sdk.AdCode;
import com.jaltelix.sdk.FullScreenVideoActivity;
import com.jaltelix.sdk.RewardVideoActivity;
import com.jaltelix.sdk.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class AdScreenTest extends GameTest {

    /** The game calls name; the screen that MainActivity starts for it runs from its intent. */
    <T extends Activity> T runScreen(Class<T> screen, String name, String json) {
        call(name, json);
        // Robolectric only records the start. The request is read back, checked for its class and
        // the OPENADSDK request code, and then built by hand.
        ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(AdCode.OPENADSDK, started.requestCode);
        T activity = Robolectric.buildActivity(screen, started.intent).setup().get();
        // Runs the posted main-thread work, such as the ad load callback, before the test acts on
        // the screen.
        idle();
        return activity;
    }

    @Test
    public void splashAdShowsThenTimesOut() {
        call("initAdManager", AdTest.CODES);
        SplashActivity splash = runScreen(SplashActivity.class, "TTSplashAd", "");
        // content's first child is SplashActivity's FrameLayout, and that layout's first child is
        // the splash view; a click on it yields onAdClicked.
        ViewGroup content = splash.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        // Moving the main looper on three seconds is enough here for the splash to end with
        // onAdTimeOver.
        play(3);
        assertTrue(splash.isFinishing());
        assertEquals(Arrays.asList("{\"event\":\"onAdShow\"}", "{\"event\":\"onAdClicked\"}", "{\"event\":\"onAdTimeOver\"}"),
                eventsOf("TTSplashAd"));
    }

    @Test
    public void rewardVideoPlaysAndRewardsAsAsked() {
        // Only the horizontal code is given: the video loads only if is_horizontal picks it.
        call("initAdManager", AdTest.CODES.replace("'rv1'", "''"));
        RewardVideoActivity screen = runScreen(RewardVideoActivity.class, "TTRewardVideoAd",
                "{is_horizontal:true, userID:'u7', rewardAmount:30, rewardName:'金币'}");
        // Five seconds of play let the video complete, so onVideoComplete and onRewardVerify come
        // before the click that closes it.
        play(5);
        shownAd().getChildAt(0).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("{\"event\":\"onAdShow\"}", "{\"event\":\"onVideoComplete\"}",
                "{\"event\":\"onRewardVerify\",\"rewardVerify\":true,\"rewardAmount\":30,\"rewardName\":\"金币\"}",
                "{\"event\":\"onAdClose\"}"), eventsOf("TTRewardVideoAd"));
    }

    @Test
    public void fullScreenVideoIsSkipped() {
        // Only the vertical code is given: the video loads only if is_horizontal false picks it.
        call("initAdManager", AdTest.CODES.replace("'fh1'", "''"));
        FullScreenVideoActivity screen = runScreen(FullScreenVideoActivity.class, "TTFullScreenVideoAd",
                "{is_horizontal:false}");
        // Clicking with no play time gives onSkippedVideo instead of onVideoComplete, and then
        // onAdClose.
        shownAd().getChildAt(0).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("{\"event\":\"onAdShow\"}", "{\"event\":\"onSkippedVideo\"}", "{\"event\":\"onAdClose\"}"),
                eventsOf("TTFullScreenVideoAd"));
    }

    @Test
    public void aScreenWithAnEmptyCodeReportsAnErrorAndCloses() {
        // With the splash code blank the load fails, and loadError finishes the screen before any
        // ad is shown.
        call("initAdManager", AdTest.CODES.replace("'s1'", "''"));
        SplashActivity splash = runScreen(SplashActivity.class, "TTSplashAd", "");
        assertTrue(splash.isFinishing());
        assertEquals(Arrays.asList("{\"event\":\"onError\"}"), eventsOf("TTSplashAd"));
    }
}
