/*
 * Keeps a shared queue of loaded full-screen video ads from TTAdSdk and hands them out for
 * display. showWithCallbacks wraps lambdas in ShowCallbackAdapter and passes them to
 * showInterstitial. showInterstitial launches on the activity's lifecycle scope, calls loadAd, and
 * shows the ad when mediation reports it ready. loadAd takes a pooled ad or calls requestAd, which
 * suspends until InterstitialLoadListener resumes it and then offers the loaded ad to the queue.
 * consumeAd removes the ad being handed out, binds listeners wrapped in CpmTrackingAdListener, and
 * starts a preload while the pool is below its limit. The pool and the in-flight counter live in
 * the companion object, so every instance shares them.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 插屏广告业务代理
 *
 * 管理插屏广告的预加载、缓存池、展示全流程。
 * [loadAd] 和 [requestAd] 为挂起函数。
 */
class InterstitialAdDelegate {

    companion object {
        private const val TAG = "SQAd.inter-new"

        /**
         * Both limits are read once, when the companion object is first initialized.
         */
        private val poolLimit = AdConfig.interPoolLimit()
        private val requestLimit = AdConfig.interRequestLimit()
        /**
         * Counts loads waiting on the SDK; it is incremented before each SDK load and decremented
         * after the continuation resumes, whether the load succeeded or failed.
         */
        private val requestCount = AtomicInteger(0)
        private val adPool = ConcurrentLinkedQueue<CachedInterstitialAd>()
        private val adSlot = AdSlotProvider.interstitialSlot()
    }

    /**
     * 绑定广告交互监听（用于广告展示后的事件回调）
     */
    fun bindListener(
        ad: CachedInterstitialAd,
        listener: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
    ) {
        // Replaces the SDK ad's interaction listener with the CPM wrapper, so show events are
        // reported before they reach the given listener.
        ad.ad.setFullScreenVideoAdInteractionListener(
            CpmTrackingAdListener(listener, ad.ad, ad)
        )
    }

    /**
     * 从广告池取出可用广告，若池为空则请求新广告
     *
     * @return 可用的插屏广告，池为空且请求失败时返回 null
     */
    suspend fun loadAd(
        activity: FragmentActivity,
        listener: FullAdCallback? = null
    ): CachedInterstitialAd? = withContext(Dispatchers.IO) {
        Logger.debug("xcy-poolCount-insert:${adPool.size}")
        // poll already removes the head, so the later remove in consumeAd finds nothing for a
        // pooled ad.
        val pooled = adPool.poll()
        if (pooled == null) {
            // requestAd returns the pool head, which consumeAd then removes. The result is null
            // when the limit is reached or when the load fails and nothing else is pooled.
            val requested = requestAd(activity, false, listener)
            if (requested != null) {
                consumeAd(activity, requested, listener)
            }
            requested
        } else {
            Logger.debug("xcy-adRequest-insert")
            consumeAd(activity, pooled, listener)
            // Only ads taken straight from the pool trigger this callback.
            listener?.onAdPeekFromPool()
            pooled
        }
    }

    /**
     * 请求一条新插屏广告并放入广告池
     *
     * @param activity  宿主 Activity
     * @param isPreload 是否为预加载请求
     * @param listener  广告事件回调
     * @return 请求成功后队列头部的缓存广告（如有）
     */
    suspend fun requestAd(
        activity: FragmentActivity,
        isPreload: Boolean,
        listener: FullAdCallback? = null
    ): CachedInterstitialAd? {
        // For example, with a limit of 2 and two loads pending, a third call reports
        // onRequestExceedLimit(2) and returns null without contacting the SDK.
        return if (requestCount.get() >= requestLimit) {
            listener?.onRequestExceedLimit(requestLimit)
            null
        } else {
            if (isPreload) {
                Logger.debug("xcy-adRequest-insertPreload,channel:${AppConfig.getInstance().getChannel()}")
            } else {
                Logger.debug("xcy-adRequest-insert")
            }
            // When an ad is already pooled, no request is made; the head is returned without
            // removal. A preload call in this state therefore does nothing.
            if (adPool.size > 0) {
                listener?.onAdLoaded()
                adPool.peek()
            } else {
                // The listener receives the new in-flight count, e.g. 1 for the only pending load.
                requestCount.incrementAndGet().let { listener?.onBeforeAdRequest(it) }
                val requestId = UUID.randomUUID().toString()
                // Suspends until InterstitialLoadListener resumes the continuation, either with
                // the loaded ad from onFullScreenVideoAdLoad or with null from onError.
                val response = suspendCoroutine<TTFullScreenVideoAd?> { continuation ->
                    TTAdSdk.getAdManager().createAdNative(activity)
                        .loadFullScreenVideoAd(
                            adSlot,
                            InterstitialLoadListener(isPreload, listener, requestId, continuation)
                        )
                }
                Logger.info(TAG, "request response null?${response == null}")
                // A failed load leaves the pool unchanged, so the peek below can still return an
                // ad pooled meanwhile, or null.
                response?.let { adPool.offer(CachedInterstitialAd(requestId, it)) }
                requestCount.decrementAndGet()
                adPool.peek()
            }
        }
    }

    /**
     * 展示插屏广告，带完整生命周期回调
     *
     * @param activity         宿主 Activity
     * @param onInterstitialLoad 广告加载到缓存池时回调
     * @param onInterstitialShow 广告展示时回调
     * @param onInterstitialClose 广告关闭时回调
     */
    fun showWithCallbacks(
        activity: FragmentActivity,
        onInterstitialLoad: () -> Unit = {},
        onInterstitialShow: () -> Unit = {},
        onInterstitialClose: () -> Unit = {}
    ) {
        Logger.info(TAG, "showInterstitialAd")
        showInterstitial(
            activity,
            ShowCallbackAdapter(onInterstitialShow, onInterstitialClose, onInterstitialLoad)
        )
    }

    /**
     * 消费广告池中的一则广告并绑定回调
     */
    private suspend fun consumeAd(activity: FragmentActivity, ad: CachedInterstitialAd, listener: FullAdCallback?) {
        // Removes the ad passed in here, if it is still pooled.
        adPool.remove(ad)
        // Callbacks are bound only when a listener exists; preloads pass null and bind nothing
        // here.
        listener?.let {
            bindListener(ad, ListenerAdapters.toFullScreenVideoListener(it))
        }
        // Preloads one ad when the pool holds fewer than poolLimit; it is sent now and awaited in
        // the background, without the caller's callbacks.
        if (adPool.size < poolLimit) {
            // UNDISPATCHED runs requestAd on the current thread up to its first suspension, so the
            // SDK load starts before consumeAd returns. Because it runs in lifecycleScope, the
            // coroutine is cancelled along with the activity's lifecycle.
            activity.lifecycleScope.launch(start = CoroutineStart.UNDISPATCHED) {
                requestAd(activity, isPreload = true, null)
            }
        }
    }

    /**
     * 加载并展示一条插屏广告
     */
    fun showInterstitial(activity: FragmentActivity, listener: FullAdCallback = object : FullAdCallback {}) {
        // The launch runs on Main; loadAd itself switches to IO and returns here before the ad is
        // shown.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            val ad = loadAd(activity, listener)
            Logger.info(TAG, "showRewardAd ad==null?${ad == null}")
            // A null ad ends the flow silently here; any error was already reported via
            // onRequestExceedLimit or onLoadError.
            if (ad != null) {
                Logger.info(TAG, "showRewardAd ad.isReady?${ad.ad.mediationManager.isReady}")
                if (ad.ad.mediationManager.isReady) {
                    ad.ad.showFullScreenVideoAd(activity)
                } else {
                    // An ad that is not ready is reported as closed, so the caller proceeds as
                    // after a normal close.
                    listener.onClosed()
                }
            }
        }
    }

    /**
     * 插屏广告加载回调
     */
    class InterstitialLoadListener(
        private val isPreload: Boolean,
        private val listener: FullAdCallback?,
        private val requestId: String,
        private val continuation: Continuation<TTFullScreenVideoAd?>
    ) : TTAdNative.FullScreenVideoAdListener {
        override fun onError(errCode: Int, errMsg: String?) {
            // Load errors of preloads are not forwarded to the listener, though they are still
            // reported below.
            if (!isPreload) {
                listener?.onLoadError(errCode, errMsg.toString())
            }
            AdReportHelper.reportAdResult(requestId, -1, errCode.toString(), "-1", "3", 0)
            continuation.resume(null)
        }

        override fun onFullScreenVideoAdLoad(ttFullScreenVideoAd: TTFullScreenVideoAd?) {
            Logger.info(TAG, "onInterstitialLoad")
            // onAdLoaded fires even if the SDK delivers a null ad.
            listener?.onAdLoaded()
            ttFullScreenVideoAd?.mediationManager?.bestEcpm?.let { bestEcpm ->
                val cpm = (bestEcpm.ecpm?.toFloatOrNull() ?: 0f).toInt()
                AdReportHelper.reportAdResult(requestId, 1, "0", bestEcpm.sdkName ?: "", "3", cpm)
            }
            // The possibly null ad resumes requestAd, and a non-null ad is then pooled.
            continuation.resume(ttFullScreenVideoAd)
        }

        @Deprecated("Deprecated in Java")
        override fun onFullScreenVideoCached() {}

        /**
         * Only the overload that takes the ad forwards onCached; the deprecated no-argument one is
         * ignored.
         */
        override fun onFullScreenVideoCached(ttFullScreenVideoAd: TTFullScreenVideoAd?) {
            listener?.onCached()
        }
    }

    /**
     * 插屏广告交互监听代理 —— 负责 CPM 跟踪和埋点
     */
    class CpmTrackingAdListener(
        private val listener: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener,
        private val ad: TTFullScreenVideoAd,
        private val cached: CachedInterstitialAd
    ) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        override fun onAdShow() {
            ad.mediationManager.showEcpm?.let { ecpm ->
                Logger.debug("xcy-currentInsertCpm:$ecpm")
                val cpmValue = (ecpm.ecpm?.toFloatOrNull() ?: 0f).toInt()
                // Adds this show's CPM to the stored "totalCpm", which defaults to 0, e.g. 30 + 12
                // = 42. The sum is reported but not written back here.
                val previousCpm = SpUtil.get("totalCpm", 0) as Int
                val totalCpm = previousCpm + cpmValue
                AdReportHelper.reportTotalCpm(ecpm.sdkName.toString(), "3", cpmValue, totalCpm)
                AdReportHelper.reportAdResult(cached.requestId, 2, "0", ecpm.sdkName.toString(), "3", cpmValue)
            }
            // The wrapped listener is notified only after both reports.
            listener.onAdShow()
        }

        override fun onAdVideoBarClick() {
            listener.onAdVideoBarClick()
        }

        override fun onAdClose() {
            listener.onAdClose()
        }

        override fun onVideoComplete() {
            listener.onVideoComplete()
        }

        override fun onSkippedVideo() {
            listener.onSkippedVideo()
        }
    }

    /**
     * 展示回调适配器 —— 将 FullAdCallback 转换为插屏专用回调
     */
    class ShowCallbackAdapter(
        private val onInterstitialShow: () -> Unit,
        private val onInterstitialClose: () -> Unit,
        private val onInterstitialLoad: () -> Unit
    ) : FullAdCallback {

        /**
         * Load errors, limit overruns and show failures all end in onInterstitialClose, so the
         * caller gets a single exit callback.
         */
        override fun onAdLoaded() {
            Logger.warn(TAG, "showInterstitialAd -> onInterstitialFullAdLoad")
            onInterstitialLoad()
        }

        override fun onFullShow() {
            Logger.info(TAG, "showInterstitialAd -> onInterstitialFullShow")
            onInterstitialShow()
        }

        override fun onClosed() {
            Logger.info(TAG, "showInterstitialAd -> onInterstitialFullClosed")
            Logger.debug("xcy-adEvent-insert-close")
            onInterstitialClose()
        }

        override fun onShowFailed(adError: Any) {
            Logger.warn(TAG, "showInterstitialAd -> onInterstitialShowFail: $adError")
            // Only show failures also show a toast to the user.
            ToastUtil.show("广告加载失败，请重试~")
            onInterstitialClose()
        }

        override fun onLoadError(errCode: Int, errMsg: String) {
            onInterstitialClose()
        }

        override fun onRequestExceedLimit(limit: Int) {
            onInterstitialClose()
        }
    }
}
