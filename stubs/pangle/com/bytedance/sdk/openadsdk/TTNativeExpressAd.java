/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): an express (feed or banner) ad.
 * render() reports success on the main looper with a plain solid-colour "AD" view of the size the
 * AdSlot asked for (dp); destroy() takes the view off its parent.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {

    private final Context context;
    private final AdSlot adSlot;
    private final int color;

    private View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot adSlot, int color) {
        this.context = context;
        this.adSlot = adSlot;
        this.color = color;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        StandInAds.post(() -> {
            float density = context.getResources().getDisplayMetrics().density;
            view = StandInAds.adView(context, color);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    adSlot.expressViewWidth > 0 ? Math.round(adSlot.expressViewWidth * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                    adSlot.expressViewHeight > 0 ? Math.round(adSlot.expressViewHeight * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
            if (listener != null) {
                listener.onRenderSuccess(view, adSlot.expressViewWidth, adSlot.expressViewHeight);
            }
        });
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    /**
     * The real interface also has click, show and render-fail callbacks; this stub calls only
     * onRenderSuccess.
     */
    public interface ExpressAdInteractionListener {
        void onRenderSuccess(View view, float width, float height);
    }
}
