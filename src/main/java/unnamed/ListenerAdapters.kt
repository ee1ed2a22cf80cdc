package unnamed

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

object ListenerAdapters {
    /** The SDK's interaction events to the FullAdCallback member of the same meaning. */
    fun toFullScreenVideoListener(callback: FullAdCallback) =
        object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() = callback.onFullShow()

            // Bar clicks have no FullAdCallback member, so they are dropped.
            override fun onAdVideoBarClick() {}

            // A close goes to onClosed whether or not the video completed.
            override fun onAdClose() = callback.onClosed()

            override fun onVideoComplete() = callback.onVideoComplete()

            override fun onSkippedVideo() = callback.onSkippedVideo()
        }
}
