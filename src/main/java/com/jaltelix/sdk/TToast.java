/*
 * Shows a short Toast from any thread by posting it to a Handler on the main looper.
 */
package com.jaltelix.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** 在任意线程弹出 Toast */
public class TToast {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void show(Context context, final String msg) {
        // Uses the application context, so AdCode.loadError can post a toast and then finish the
        // Activity that asked for it.
        final Context appContext = context.getApplicationContext();
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
