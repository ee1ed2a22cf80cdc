package unnamed

/**
 * The code ids of the app's ad units.
 */
object AdUnitIds {
    const val FULL_SCREEN_VIDEO = "full_screen_video"
    const val INTERSTITIAL = "interstitial"
    const val REWARD_VIDEO = "reward_video"

    /**
     * Returns the same value as REWARD_VIDEO, for callers that want a function.
     */
    fun rewardVideoId() = REWARD_VIDEO
}
