/*
 * Stand-in for the Pangle ad SDK's mediation package (com.bytedance.sdk.openadsdk.mediation):
 * the mediation handle of a reward video; the stand-in holds nothing to release.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationRewardManager {
    void destroy();
}
