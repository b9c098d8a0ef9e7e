/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a full-screen (or half-screen
 * interstitial) video. It "plays" at once: show, video complete, close, in that order on the main
 * looper.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is unused here; the real SDK opens its own player screen.
     */
    public void showFullScreenVideoAd(Activity activity) {
        StandInAds.post(() -> {
            if (listener == null) {
                return;
            }
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onAdClose();
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onVideoComplete();
    }
}
