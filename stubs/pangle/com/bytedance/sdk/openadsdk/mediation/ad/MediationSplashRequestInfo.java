/*
 * Stand-in for the Pangle ad SDK's mediation package (com.bytedance.sdk.openadsdk.mediation):
 * the fallback splash request (ad network, slot id, app id, app key) a splash AdSlot carries.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

public abstract class MediationSplashRequestInfo {

    private final String adnName;
    private final String adnSlotId;
    private final String appId;
    private final String appKey;

    public MediationSplashRequestInfo(String adnName, String adnSlotId, String appId, String appKey) {
        this.adnName = adnName;
        this.adnSlotId = adnSlotId;
        this.appId = appId;
        this.appKey = appKey;
    }
}
