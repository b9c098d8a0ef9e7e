/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), compiled with the app in place of
 * the real SDK: no network, every load succeeds. This helper is the stand-in's own: it posts the
 * SDK's callbacks on the main looper and draws the plain "AD" views.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

final class StandInAds {

    static final int SPLASH_COLOR = 0xFF3F51B5;
    static final int FEED_COLOR = 0xFFFF9800;
    static final int BANNER_COLOR = 0xFF4CAF50;

    private StandInAds() {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /** A solid-colour view with the word "AD". */
    static TextView adView(Context context, int color) {
        TextView view = new TextView(context);
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setText("AD");
        return view;
    }
}
