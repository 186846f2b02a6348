/*
 * Stand-in for the ad SDK, an outside ad service that is not rebuilt here: 
 * what its ads share. Each ad is a plain solid view; a shown ad reports its show, a click on it
 * its click.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

final class StandIn {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** A stand-in ad opens nothing when clicked; it says so as its interaction type. */
    static final int INTERACTION_TYPE = 0;

    /** A solid view that runs onShow once it stands in a window, and onClick when clicked. */
    static FrameLayout adView(Context context, int color, Runnable onShow, Runnable onClick) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(color);
        view.setOnClickListener(v -> onClick.run());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                MAIN.post(onShow);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    /** A button with a word on it, in the top right corner of an ad. */
    static void button(ViewGroup ad, String text, Runnable onClick) {
        Button button = new Button(ad.getContext());
        button.setText(text);
        button.setOnClickListener(v -> onClick.run());
        ad.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }
}
