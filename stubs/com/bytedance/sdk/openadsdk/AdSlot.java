// Stand-in for the ad network SDK (an ad service is not rebuilt here): which ad unit to load.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {

    private final String codeId;

    public AdSlot(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }
}
