package unnamed

import android.content.Context
import android.view.WindowManager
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RewardVideoDelegateTest {
    /**
     * JUnit makes a new test class instance for each test, so each test gets its own activity,
     * delegate and Seen.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val delegate = RewardVideoDelegate()
    private val seen = Seen()

    /** The pool is shared by every instance: each test starts with it empty. */
    @Before
    fun emptyThePool() {
        emptyPool(activity, ::RewardEvents) { delegate.loadRewardAd(activity, it) }
    }

    @After
    fun finishThePreloads() = drainLoads()

    /**
     * Each callback is tagged with its own name, so the assertions can compare Seen with a list of
     * names in call order.
     */
    private fun show() = delegate.showRewardAd(
        activity, seen.on("show"), seen.on("inValid"), seen.on("reward"), seen.on("close"),
        showErrorToast = true, showBarFlag = false
    )

    /**
     * A new load whose events include "peek" took its ad from the pool.
     */
    private fun nextLoadTakesFromThePool(): Boolean {
        val events = RewardEvents()
        runToEnd(activity) { delegate.loadRewardAd(activity, events) }
        return "peek" in events
    }

    @Test
    fun showRewardsThenClosesAndLeavesAPreloadedAd() {
        show()
        runMainUntil(50) { "close" in seen }

        assertEquals(listOf("show", "reward", "close"), seen)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        assertTrue(nextLoadTakesFromThePool())
    }

    @Test
    fun aPooledAdShowsWithoutWaitingForItsPreloadWhichMayFail() {
        show()
        runMainUntil(50) { "close" in seen }
        seen.clear()
        TTAdSdk.getAdManager().failNextLoad("no fill")
        show()
        // the clock stands still: the pooled ad is picked without waiting for the preload
        runMainUntil { ShadowLog.getLogsForTag("SQAd.reward").count { it.msg == "showRewardAd ad==null? false" } == 2 }
        runMainUntil(50) { "close" in seen }
        assertEquals(listOf("show", "reward", "close"), seen)
    }

    @Test
    fun anInvalidRewardIsInvalidThenClose() {
        TTAdSdk.getAdManager().nextRewardInvalid()
        show()
        runMainUntil(50) { "close" in seen }
        assertEquals(listOf("show", "inValid", "close"), seen)
    }

    @Test
    fun aShowWithoutAnEcpmReportsZero() {
        TTAdSdk.getAdManager().nextEcpm(null)
        show()
        runMainUntil(50) { "close" in seen }
        assertEquals(listOf("show", "reward", "close"), seen)
        assertTrue(ShadowLog.getLogsForTag("App").any { it.msg.startsWith("report-cpm sdk=stand-in adType=2 cpm=0 ") })
    }

    @Test
    fun aFailedLoadOrAnAdNotReadyIsInvalidThenClose() {
        TTAdSdk.getAdManager().failNextLoad("no fill")
        show()
        runMainUntil(50) { "close" in seen }
        TTAdSdk.getAdManager().nextAdNotReady()
        show()
        // Each failed show adds "inValid" and "close", so four names mean both shows have ended.
        runMainUntil(50) { seen.size == 4 }

        assertEquals(listOf("inValid", "close", "inValid", "close"), seen)
    }

    @Test
    fun aRequestOverTheInFlightLimitIsToldByAToast() {
        // a load without a listener counts its request too
        TTAdSdk.getAdManager().failNextLoad("no fill")
        runToEnd(activity) { delegate.loadRewardAd(activity) }
        repeat(2) { show() }
        runMainUntil { ShadowToast.shownToastCount() == 2 }

        show()
        runMainUntil { ShadowToast.showedToast("加载中，无需重复点击~") }
        // the refused show ends too
        runMainUntil(50) { seen.count { it == "close" } == 3 }
    }

    @Test
    fun aVipUserMakesNoPreload() {
        // commit writes the flag synchronously, so it is stored before show runs.
        activity.getSharedPreferences("app", Context.MODE_PRIVATE).edit().putBoolean("isVip", true).commit()
        show()
        runMainUntil(50) { "close" in seen }

        assertTrue(!nextLoadTakesFromThePool())
    }
}
