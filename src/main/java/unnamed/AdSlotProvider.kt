/*
 * Gives the ad slots for the full-screen video and interstitial units.
 */
package unnamed

import com.bytedance.sdk.openadsdk.AdSlot

object AdSlotProvider {
    fun getAdSlot() = AdSlot(AdUnitIds.FULL_SCREEN_VIDEO)

    fun interstitialSlot() = AdSlot(AdUnitIds.INTERSTITIAL)
}
