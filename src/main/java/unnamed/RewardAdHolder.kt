package unnamed

import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * A loaded rewarded ad and the id of the request that loaded it, for its show report.
 */
class RewardAdHolder(val requestId: String, val ad: TTRewardVideoAd)
