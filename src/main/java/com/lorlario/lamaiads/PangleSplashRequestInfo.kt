package com.lorlario.lamaiads

import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo

/**
 * Splash request info for the pangle ad network.
 */
class PangleSplashRequestInfo : MediationSplashRequestInfo(
    "pangle",
    "YOUR_APP_ID",
    "YOUR_AD_UNIT_ID",
    null
)
