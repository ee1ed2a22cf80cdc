package unnamed

import com.bytedance.sdk.openadsdk.TTAdSdk
import com.tools.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InterstitialAdDelegateTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val delegate = InterstitialAdDelegate()
    private val events = FullEvents()

    /** The pool is shared by every instance: each test starts with it empty. */
    @Before
    fun emptyThePool() {
        emptyPool(activity, ::FullEvents) { delegate.loadAd(activity, it) }
    }

    @Test
    fun showPlaysALoadedAdAndTheNextShowTakesThePreloadedOne() {
        val seen = Seen()
        delegate.showWithCallbacks(activity, seen.on("loaded"), seen.on("shown"), seen.on("closed"))
        runMainUntil(50) { "closed" in seen }
        assertEquals(listOf("loaded", "loaded", "shown", "closed"), seen)

        delegate.showInterstitial(activity, events)
        runMainUntil(50) { "closed" in events }
        assertEquals(listOf("request", "loaded", "peek", "shown", "closed"), events)
    }

    @Test
    fun aFailedLoadOrAnAdNotReadyEndsInClose() {
        val seen = Seen()
        TTAdSdk.getAdManager().failNextLoad("no fill")
        delegate.showWithCallbacks(activity, onInterstitialShow = seen.on("shown"), onInterstitialClose = seen.on("closed"))
        runMainUntil(50) { "closed" in seen }
        assertEquals(listOf("closed"), seen)

        TTAdSdk.getAdManager().nextAdNotReady()
        delegate.showInterstitial(activity, events)
        runMainUntil(50) { "closed" in events }
        assertTrue("shown" !in events)
    }

    @Test
    fun aRequestOverTheInFlightLimitIsRefused() {
        repeat(2) { delegate.showInterstitial(activity, events) }
        runMainUntil { events.count { it == "request" } == 2 }

        delegate.showInterstitial(activity, events)
        runMainUntil { "limit:2" in events }
        runMainUntil(50) { events.count { it == "closed" } == 2 }
    }
}
