/*
 * Declares optional ad lifecycle callbacks, each with an empty default, so implementers override
 * only the events they need.
 */
package unnamed

interface FullAdCallback : AdPeekCallback {
    fun onFullShow() {}

    fun onAdLoaded() {}

    fun onShowFailed(adError: Any) {}

    fun onCached() {}

    fun onAdReady() {}

    fun onClosed() {}

    fun onLoadError(code: Int, msg: String) {}

    fun onAdLeftApplication() {}

    fun onAdOpened() {}

    fun onRewardVerify() {}

    fun onSkippedVideo() {}

    fun onVideoComplete() {}

    fun onVideoError() {}
}
