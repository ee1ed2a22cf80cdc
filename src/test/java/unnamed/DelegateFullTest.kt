/*
 * Tests DelegateFull's full-screen ad flow against the SDK's ad manager, which the tests can set
 * to fail the next load, mark an ad not ready or give the next eCPM. The pool is shared, so before
 * each test it is emptied and the log is cleared. After each test, the pending preloads are let
 * answer so that none reach the next test. The cases are: a show followed by a pool refill, the
 * eCPM report, closing on failure, and refusal over the limit of 2 requests in flight.
 */
package unnamed

import com.bytedance.sdk.openadsdk.TTAdSdk
import com.tools.app.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DelegateFullTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val delegate = DelegateFull()
    private val events = FullEvents()

    /** The pool is shared by every instance: each test starts with it empty. */
    @Before
    fun emptyThePool() {
        // Each round uses a fresh FullEvents until one round sees an error. The log is then
        // cleared so that report checks match only this test's lines.
        emptyPool(activity, ::FullEvents) { delegate.load(activity, it) }
        ShadowLog.clear()
    }

    @After
    fun finishThePreloads() = drainLoads()

    @Test
    fun showPlaysALoadedAdAndTheNextShowTakesThePreloadedOne() {
        val seen = Seen()
        // showInterstitial takes plain lambdas, and Seen.on records each event name in the order
        // it is called.
        delegate.showInterstitial(activity, seen.on("loaded"), seen.on("shown"), seen.on("closed"))
        runMainUntil(50) { "loaded" in seen }
        // the clock stands still: the show does not wait for the preload that refills the pool
        runMainUntil { "closed" in seen }
        assertEquals(listOf("loaded", "shown", "closed"), seen)
        // The report carries adType 5, the full-screen code, and cpm 12 from the ad that was
        // shown.
        assertTrue(ShadowLog.getLogsForTag("App").any { it.msg.startsWith("report-cpm sdk=stand-in adType=5 cpm=12") })

        // Letting the refill load answer puts one ad into the pool, so the next show takes it with
        // a peek instead of sending a request.
        drainLoads()
        delegate.showFullAd(activity, events)
        runMainUntil { "closed" in events }
        assertEquals(listOf("peek", "shown", "closed"), events)
    }

    @Test
    fun aShowWithoutAnEcpmReportsZero() {
        // A null eCPM must not stop the show; the report gives cpm 0.
        TTAdSdk.getAdManager().nextEcpm(null)
        delegate.showFullAd(activity, events)
        runMainUntil(50) { "closed" in events }
        assertTrue(ShadowLog.getLogsForTag("App").any { it.msg.startsWith("report-cpm sdk=stand-in adType=5 cpm=0 ") })
    }

    @Test
    fun aFailedLoadOrAnAdNotReadyEndsInClose() {
        val seen = Seen()
        TTAdSdk.getAdManager().failNextLoad("no fill")
        delegate.showInterstitial(activity, onShow = seen.on("shown"), onClose = seen.on("closed"))
        runMainUntil(50) { "closed" in seen }
        // A failed load still ends in the close callback and in nothing else.
        assertEquals(listOf("closed"), seen)

        TTAdSdk.getAdManager().nextAdNotReady()
        delegate.showFullAd(activity, events)
        runMainUntil(50) { "closed" in events }
        assertTrue("shown" !in events)
    }

    @Test
    fun aRequestOverTheInFlightLimitIsRefusedAndCloses() {
        // a load without a listener counts its request too
        TTAdSdk.getAdManager().failNextLoad("no fill")
        runToEnd(activity) { delegate.load(activity) }
        // With the clock held, each of these shows sends a request that stays in flight.
        repeat(2) { delegate.showFullAd(activity, events) }
        runMainUntil { events.count { it == "request" } == 2 }

        // This show is over the limit of 2, so it gets onRequestExceedLimit(2) instead of a
        // request.
        delegate.showFullAd(activity, events)
        runMainUntil { "limit:2" in events }
        val seen = Seen()
        // showInterstitial counts against the same limit, and a refused call still ends in its
        // close callback.
        delegate.showInterstitial(activity, onClose = seen.on("closed"))
        runMainUntil { "closed" in seen }
        runMainUntil(50) { events.count { it == "closed" } == 2 }
    }
}
