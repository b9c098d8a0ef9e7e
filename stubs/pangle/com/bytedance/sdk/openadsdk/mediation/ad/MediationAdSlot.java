/*
 * Stand-in for the Pangle ad SDK's mediation package (com.bytedance.sdk.openadsdk.mediation):
 * the mediation part of an AdSlot.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

public final class MediationAdSlot {

    private final MediationSplashRequestInfo mediationSplashRequestInfo;

    private MediationAdSlot(Builder builder) {
        mediationSplashRequestInfo = builder.mediationSplashRequestInfo;
    }

    public static final class Builder {
        private MediationSplashRequestInfo mediationSplashRequestInfo;

        public Builder setMediationSplashRequestInfo(MediationSplashRequestInfo info) {
            mediationSplashRequestInfo = info;
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(this);
        }
    }
}
