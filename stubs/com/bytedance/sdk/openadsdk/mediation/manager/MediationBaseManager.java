// Stand-in for the ad network SDK (an ad service is not rebuilt here): an ad's readiness and its
// ecpm, the best one bid at load and the one of the show.
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationBaseManager {

    private final MediationAdEcpmInfo ecpm;
    private volatile boolean ready;

    public MediationBaseManager(boolean ready, MediationAdEcpmInfo ecpm) {
        this.ready = ready;
        this.ecpm = ecpm;
    }

    public boolean isReady() {
        return ready;
    }

    public MediationAdEcpmInfo getBestEcpm() {
        return ecpm;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return ecpm;
    }

    /** An ad shows once. */
    public void useUp() {
        ready = false;
    }
}
