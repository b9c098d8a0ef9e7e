/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a splash ad. Its view is a plain
 * solid-colour "AD" view filling the container; once shown it counts down and closes by itself.
 */
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

public class CSJSplashAd {

    /** Close type reported when the countdown ends. */
    private static final int CLOSE_TYPE_COUNT_DOWN_OVER = 2;

    private static final long COUNT_DOWN_MILLIS = 3000;

    private SplashAdListener listener;

    CSJSplashAd() {
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * Taps are never reported as clicks here, unlike the SDK, which calls onSplashAdClick.
     */
    public void showSplashView(ViewGroup container) {
        container.addView(StandInAds.adView(container.getContext(), StandInAds.SPLASH_COLOR),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        StandInAds.post(() -> {
            if (listener != null) {
                listener.onSplashAdShow(this);
            }
            StandInAds.postDelayed(() -> {
                if (listener != null) {
                    listener.onSplashAdClose(this, CLOSE_TYPE_COUNT_DOWN_OVER);
                }
            }, COUNT_DOWN_MILLIS);
        });
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
