/*
 * Checks the ads that appear over the game itself rather than in their own Activity: the banner in
 * the runtime's root layout and the interaction ad in a dialog. Each test first sends
 * initAdManager with CODES. It then plays the game's calls and clicks, and compares the events js
 * received under each interface name. A blank code must yield only onError and show nothing.
 */
package com.jaltelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltelix.sdk.AdCode;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class AdTest extends GameTest {
    /**
     * Relaxed JSON, as the game sends it. Tests blank one slot by replacing its quoted value with
     * ''.
     */
    static final String CODES = "{appId:'5001', banner_code:'b1', splash_code:'s1', full_vertical_code:'fv1',"
            + " full_horizontal_code:'fh1', reward_horizontal_code:'rh1', reward_vertical_code:'rv1', interaction_code:'i1'}";

    @Test
    public void initAdManagerStoresTheCodes() {
        call("initAdManager", CODES);
        assertEquals(Arrays.asList("b1", "s1", "fv1", "fh1", "rh1", "rv1", "i1"),
                Arrays.asList(AdCode.banner_code, AdCode.splash_code, AdCode.full_vertical_code,
                        AdCode.full_horizontal_code, AdCode.reward_horizontal_code, AdCode.reward_vertical_code,
                        AdCode.interaction_code));
    }

    @Test
    public void bannerStandsAtTopOrBottomAndReportsToTheGame() {
        FrameLayout root = EgretNativeAndroid.current.getRootFrameLayout();
        call("initAdManager", CODES);
        call("TTBannerExpressAd", "{is_top:false, width:600, height:100}");
        // The second banner call replaces the first, so the root holds one child, placed at the
        // top by the last call's is_top:true. Both calls still report onAdShow.
        call("TTBannerExpressAd", "{is_top:true, width:600, height:100}");
        assertEquals(1, root.getChildCount());
        ViewGroup banner = (ViewGroup) root.getChildAt(0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) banner.getLayoutParams();
        Rect frame = new Rect();
        controller.get().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        assertEquals(Gravity.TOP, lp.gravity);
        // The banner spans the visible frame's width, and its height is a sixth of that, matching
        // the 600x100 request's 6:1 ratio. A 720-wide frame gives 120.
        assertEquals(frame.width(), lp.width);
        assertEquals(frame.width() / 6, lp.height);

        // A click on the banner itself gives onAdClicked. Its first child opens a choice dialog.
        banner.performClick();
        banner.getChildAt(0).performClick();
        // The negative button reports onCancel and leaves the banner in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        banner.getChildAt(0).performClick();
        // Choosing item 1 reports onSelected with that item's text and removes the banner, so the
        // root ends empty.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals(0, root.getChildCount());
        assertEquals(Arrays.asList("{\"event\":\"onAdShow\"}", "{\"event\":\"onAdShow\"}", "{\"event\":\"onAdClicked\"}",
                "{\"event\":\"onCancel\"}", "{\"event\":\"onSelected\",\"value\":\"重复出现\"}"),
                eventsOf("TTBannerExpressAd"));
    }

    @Test
    public void interactionAdShowsAndReportsToTheGame() {
        call("initAdManager", CODES);
        call("TTInteractionAd", "{width:300, height:300}");
        // The interaction ad shows in a dialog. Clicking the ad gives onAdClicked, and its first
        // child dismisses it with onAdDismiss.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup ad = shownAd();
        ad.performClick();
        ad.getChildAt(0).performClick();
        idle();
        assertEquals(Arrays.asList("{\"event\":\"onAdShow\"}", "{\"event\":\"onAdClicked\"}", "{\"event\":\"onAdDismiss\"}"),
                eventsOf("TTInteractionAd"));
    }

    @Test
    public void adsWithAnEmptyCodeReportAnError() {
        // Both codes are blanked, so neither ad adds a view or opens a dialog, and each reports
        // only onError.
        call("initAdManager", CODES.replace("'b1'", "''").replace("'i1'", "''"));
        call("TTBannerExpressAd", "{is_top:true, width:600, height:100}");
        call("TTInteractionAd", "{width:300, height:300}");
        assertEquals(0, EgretNativeAndroid.current.getRootFrameLayout().getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("{\"event\":\"onError\"}"), eventsOf("TTBannerExpressAd"));
        assertEquals(Arrays.asList("{\"event\":\"onError\"}"), eventsOf("TTInteractionAd"));
    }
}
