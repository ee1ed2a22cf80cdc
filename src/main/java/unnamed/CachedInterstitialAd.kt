package unnamed

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/**
 * A loaded full-screen or interstitial ad and the id of the request that loaded it, for its show
 * report.
 */
class CachedInterstitialAd(val requestId: String, val ad: TTFullScreenVideoAd)
