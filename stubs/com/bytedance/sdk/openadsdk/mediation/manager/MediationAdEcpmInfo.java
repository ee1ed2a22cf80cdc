// Stand-in for the ad network SDK (an ad service is not rebuilt here): the network that served an
// ad and its ecpm, as text.
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationAdEcpmInfo {

    private final String sdkName;
    private final String ecpm;

    public MediationAdEcpmInfo(String sdkName, String ecpm) {
        this.sdkName = sdkName;
        this.ecpm = ecpm;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getEcpm() {
        return ecpm;
    }

    @Override
    public String toString() {
        return sdkName + ":" + ecpm;
    }
}
