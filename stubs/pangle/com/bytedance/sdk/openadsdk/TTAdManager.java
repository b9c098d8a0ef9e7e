/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the ad manager. It makes ad
 * loaders; the stand-in needs no permissions, so requestPermissionIfNecessary asks for nothing.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
