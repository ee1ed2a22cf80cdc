// Stand-in for the ad network SDK (an ad service is not rebuilt here): its entry point.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {

    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
