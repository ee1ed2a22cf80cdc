package unnamed

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.openadsdk.TTAdSdk
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs the main thread's due tasks until done() holds; the clock moves on by advanceMs each round,
 * so with 0 the ads being loaded stay in flight.
 */
fun runMainUntil(advanceMs: Long = 0, done: () -> Boolean) {
    // A real-time bound, not the looper clock: a condition that never holds fails after 10
    // seconds.
    val deadline = System.nanoTime() + Duration.ofSeconds(10).toNanos()
    while (!done()) {
        check(System.nanoTime() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(advanceMs))
        // A short real pause lets work on other threads post back before the next round.
        Thread.sleep(2)
    }
}

/** Runs the main thread on until every load sent so far has answered, as a preload does in the background. */
fun drainLoads() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

/** Runs a delegate's suspending call from the activity's scope, as a screen would, to its end. */
fun runToEnd(activity: FragmentActivity, call: suspend () -> Unit) {
    val ended = AtomicBoolean()
    activity.lifecycleScope.launch {
        call()
        ended.set(true)
    }
    // 50 ms steps let in-flight loads answer, which the call may be waiting on.
    runMainUntil(50) { ended.get() }
}

/**
 * Empties a delegate's pool, which its every instance shares: loads, the next load failing each
 * time, until a load reaches a request.
 */
fun <E : Seen> emptyPool(activity: FragmentActivity, newEvents: () -> E, load: suspend (E) -> Unit) {
    // Five rounds: a pool that still answers from stock after that counts as not emptying.
    repeat(5) {
        // Armed before each round, so it hits whichever load reaches a request.
        TTAdSdk.getAdManager().failNextLoad("drain")
        val events = newEvents()
        runToEnd(activity) { load(events) }
        // An error means the pool had nothing left and a real request went out.
        if ("error" in events) return
    }
    error("the pool does not empty")
}

/** The callbacks seen, in order. */
open class Seen : CopyOnWriteArrayList<String>() {
    /**
     * Returns a callback that records event; the list is a CopyOnWriteArrayList so callbacks may
     * add while the test reads.
     */
    fun on(event: String): () -> Unit = { add(event) }
}

class FullEvents : Seen(), FullAdCallback {
    override fun onAdPeekFromPool() { add("peek") }
    override fun onBeforeAdRequest(requestTime: Int) { add("request") }
    override fun onRequestExceedLimit(limit: Int) { add("limit:$limit") }
    override fun onAdLoaded() { add("loaded") }
    override fun onFullShow() { add("shown") }
    override fun onClosed() { add("closed") }
    override fun onLoadError(code: Int, msg: String) { add("error") }
}

class RewardEvents : Seen(), RewardAdListener {
    override fun onAdPeekFromPool() { add("peek") }
    override fun onBeforeAdRequest(requestTime: Int) { add("request") }
    override fun onError(code: Int, message: String?) { add("error") }
}
