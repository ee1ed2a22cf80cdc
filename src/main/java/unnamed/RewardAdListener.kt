package unnamed

import android.os.Bundle
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * The SDK's reward interaction and load events plus the pool events; every method has an empty
 * default, so implementers override only the events they need.
 */
interface RewardAdListener : TTRewardVideoAd.RewardAdInteractionListener,
    TTAdNative.RewardVideoAdListener, AdPeekCallback {
    override fun onAdShow() {}

    override fun onAdVideoBarClick() {}

    override fun onAdClose() {}

    override fun onVideoComplete() {}

    override fun onVideoError() {}

    /**
     * Declared by the SDK interface, so it must be overridden; onRewardArrived also reports the
     * reward.
     */
    @Deprecated("Deprecated in Java")
    override fun onRewardVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String?,
        errorCode: Int,
        errorMsg: String?
    ) {}

    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {}

    override fun onSkippedVideo() {}

    override fun onError(code: Int, message: String?) {}

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {}

    @Deprecated("Deprecated in Java")
    override fun onRewardVideoCached() {}

    /**
     * Both cached overloads stay empty, so an implementer overrides only the one it needs.
     */
    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {}

    /**
     * This and onManuVerify are not declared by the SDK interfaces; only app code can call them.
     */
    fun onRewardVideoAdLoad() {}

    fun onManuVerify() {}
}
