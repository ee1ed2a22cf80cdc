/*
 * Loads full-screen video ads through TTAdSdk, keeps spare ones in a queue and shows one on
 * request, reporting each load and show. showFullAd starts load on the activity's lifecycle scope.
 * load takes an ad from the pool, or suspends in request until the SDK answers. refillPool then
 * removes the chosen ad, binds an EcpmAdListener to it and may start one background preload. The
 * counter and queue live in the companion, so every DelegateFull instance shares the same request
 * limit and pool.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.openadsdk.AdSlot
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
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Full screen video ad manager:
 *   - concurrent request limiting  pendingRequests + requestLimit
 *   - ad pre-loading strategies    preload, refill
 *   - global memory cache           readyAds
 *   - reporting
 *
 */
class DelegateFull {

    /**
     * AdSlotProvider.getAdSlot() and the AdConfig values are read once, when the companion is
     * first initialized, and that same slot is reused for every request.
     */
    companion object {
        private const val TAG = "SQAd.full"

        // Internal management resources
        /**
         * 异步加载任务控制
         */
        private val pendingRequests = AtomicInteger(0)

        /**
         * 可广告投放缓存池
         */
        private val readyAds = ConcurrentLinkedQueue<CachedInterstitialAd>()

        /**
         * 最小存活广告数
         */
        private val minPoolSize = AdConfig.minPoolSize

        /**
         * 最大异步加载任务数
         */
        private val requestLimit = AdConfig.requestLimit

        /**
         * 全屏视频广告参数
         */
        private val adSlot: AdSlot = AdSlotProvider.getAdSlot()
    }

    /**
     * 绑定监听事件
     */
    private fun bindFullScreenListener(
        cached: CachedInterstitialAd,
        listener: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener,
    ) {
        // Wraps the given listener in EcpmAdListener, which reports ecpm when the ad shows and
        // forwards each interaction event to the wrapped listener.
        val ad = cached.ad
        ad.setFullScreenVideoAdInteractionListener(
            EcpmAdListener(listener, ad, cached)
        )
    }

    /**
     * 异步请求广告
     */
    suspend fun request(
        activity: FragmentActivity,
        isPreload: Boolean,
        listener: FullAdCallback? = null
    ): CachedInterstitialAd? {
        // The limit check runs before the pool check, so with requestLimit loads in flight the
        // call returns null even when readyAds holds an ad. Example: requestLimit 2 with two
        // pending loads gives onRequestExceedLimit(2) and null.
        if (pendingRequests.get() >= requestLimit) {
            // exceed limit
            listener?.onRequestExceedLimit(requestLimit)
            return null
        }
        if (isPreload) {
            Logger.info("xcy-adRequest-fullPreload")
        } else {
            Logger.info("xcy-adRequest-full")
        }
        // if the pool already holds an ad, return it instead of sending a new request
        if (readyAds.size > 0) {
            listener?.onAdLoaded()
            // Peeks without removing; refillPool takes the ad off the pool once it is chosen.
            return readyAds.peek()
        } else {
            // Counted only when an SDK request follows. onBeforeAdRequest receives the new
            // in-flight count, e.g. 1 when no other load is pending.
            pendingRequests.incrementAndGet().let { listener?.onBeforeAdRequest(it) }
        }
        // The same uuid goes to both load reports and to the CachedInterstitialAd built from the
        // loaded ad.
        val uuid = UUID.randomUUID().toString()
        // Suspends until the SDK calls onError or onFullScreenVideoAdLoad. Each of these resumes
        // the continuation once, with null or the ad. The cached callbacks do not resume it.
        val ad = suspendCoroutine<TTFullScreenVideoAd?> { cont ->
            TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(
                adSlot,
                object : TTAdNative.FullScreenVideoAdListener {
                    override fun onError(code: Int, msg: String?) {
                        // Only non-preload failures reach the listener, but the failure is
                        // reported in both cases.
                        if (!isPreload) {
                            listener?.onLoadError(code, msg.toString())
                        }
                        AdReportHelper.reportAdResult(
                            uuid, -1, code.toString(), "-1", "5", 0
                        )
                        cont.resume(null)
                    }

                    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                        Logger.debug(TAG, "onInterstitialLoad")
                        listener?.onAdLoaded()
                        Logger.info("xcy-prepareFullCpm:${ad?.mediationManager?.bestEcpm}")
                        // Reported only when the ad and its bestEcpm both exist. ecpm is parsed as
                        // a float and truncated, e.g. "12.7" gives 12. A null or unparseable value
                        // gives 0.
                        ad?.run {
                            mediationManager?.bestEcpm?.run {
                                val cpm = (ecpm?.toFloatOrNull() ?: 0f).toInt()
                                AdReportHelper.reportAdResult(
                                    uuid, 1, "0", sdkName.orEmpty(), "5", cpm
                                )
                            }
                        }
                        cont.resume(ad)
                    }

                    /**
                     * 缓存成功回调
                     */
                    @Deprecated("Deprecated in Java")
                    override fun onFullScreenVideoCached() {
                    }

                    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                        listener?.onCached()
                    }
                })
        }
        Logger.debug(TAG, "request response null?${ad == null}")
        // A failed load adds nothing to the pool, but the in-flight counter is decremented either
        // way.
        ad?.let { readyAds.offer(CachedInterstitialAd(uuid, it)) }
        pendingRequests.decrementAndGet()
        // Returns the head of the pool rather than the local ad. After a failed load with an empty
        // pool this is null, and it can be an ad pooled by another concurrent request.
        return readyAds.peek()
    }

    /**
     * 从广告池取一个广告，池为空时请求新广告，随后补充广告池
     */
    suspend fun load(
        activity: FragmentActivity,
        listener: FullAdCallback? = null
    ): CachedInterstitialAd? {
        // Runs on Dispatchers.IO. After withContext returns, the caller continues on its own
        // dispatcher.
        return withContext(Dispatchers.IO) {
            Logger.info("xcy-poolCount-full:${readyAds.size}")
            // Taken off the pool here, so no other load hands out the same ad.
            var ad = readyAds.poll()
            // With an empty pool, one ad is fetched now using the caller's listener. A null result
            // skips refillPool, so no preload starts after a failed load.
            if (ad == null) {
                ad = request(activity, false, listener)
                if (ad != null) {
                    refillPool(activity, ad, listener)
                }
                ad
            } else {
                Logger.info("xcy-adRequest-full")
                refillPool(activity, ad, listener)
                listener?.onAdPeekFromPool()
                ad
            }
        }
    }

    /**
     * 取出将要展示的广告并绑定监听，池内广告不足时预加载补充
     */
    private suspend fun refillPool(
        activity: FragmentActivity, ad: CachedInterstitialAd,
        listener: FullAdCallback?
    ) {
        // Removes the ad returned by request, if it is still pooled, so it is not handed out
        // again.
        readyAds.remove(ad)
        // With a null listener no interaction listener is bound here.
        listener?.run {
            bindFullScreenListener(ad, ListenerAdapters.toFullScreenVideoListener(this))
        }
        // At most one preload per call, e.g. minPoolSize 2 with an empty pool still sends a single
        // request. It is sent now and awaited in the background, without the caller's callbacks,
        // so the chosen ad shows at once.
        if (readyAds.size < minPoolSize) {
            // UNDISPATCHED runs request on the current thread until its first suspension. So the
            // limit check and counter increment happen before refillPool returns. The preload is
            // tied to the activity's lifecycle scope.
            activity.lifecycleScope.launch(start = CoroutineStart.UNDISPATCHED) {
                request(
                    activity, isPreload = true, null
                )
            }
        }
    }

    /**
     * [showFullAd]的简化版
     */
    fun showInterstitial(
        activity: FragmentActivity,
        onLoaded: () -> Unit = {},
        onShow: () -> Unit = {},
        onClose: () -> Unit = {},
    ) {
        Logger.debug(TAG, "showInterstitialAd")
        // InterstitialCallback adapts the lambdas. onClose also runs on load errors, exceeded
        // limits and failed shows.
        showFullAd(activity, InterstitialCallback(onShow, onClose, onLoaded))
    }

    /**
     * Loads an ad and shows it on the main thread once it is ready.
     *
     * showFullAd(activity, FullAdCallback)
     *
     */
    fun showFullAd(
        activity: FragmentActivity,
        listener: FullAdCallback = object : FullAdCallback {}
    ) {
        // load switches to IO itself, so the show call and onClosed run on the main thread.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            val ad = load(activity, listener)
            Logger.debug(TAG, "showRewardAd ad==null?${ad == null}")
            // A null ad ends here. Load failures have already reached the listener through
            // onLoadError or onRequestExceedLimit.
            ad?.apply {
                Logger.debug(
                    TAG, "showRewardAd ad.isReady?${this.ad.mediationManager.isReady}"
                )
                // Readiness is checked at show time, because a pooled ad may have been loaded
                // during an earlier call.
                if (this.ad.mediationManager.isReady) {
                    this.ad.showFullScreenVideoAd(activity)
                } else { // 广告未就绪时按关闭处理
                    listener.onClosed()
                }
            }
        }
    }

    /**
     * Adapts three lambdas to FullAdCallback. The caller's onClose runs whether the ad closes,
     * fails to show, fails to load or is refused by the limit.
     */
    private class InterstitialCallback(
        private val onShow: () -> Unit,
        private val onClose: () -> Unit,
        private val onLoaded: () -> Unit,
    ) : FullAdCallback {

        override fun onFullShow() {
            Logger.debug(TAG, "showInterstitialAd -> onInterstitialFullShow")
            onShow()
        }

        override fun onAdLoaded() {
            Logger.warn(TAG, "showInterstitialAd -> onInterstitialFullAdLoad")
            onLoaded()
        }

        /**
         * Shows a retry toast to the user before treating the failure as a close.
         */
        override fun onShowFailed(adError: Any) {
            Logger.warn(TAG, "showInterstitialAd -> onInterstitialShowFail: $adError")
            ToastUtil.show("广告加载失败，请重试~")
            onClose()
        }

        override fun onClosed() {
            Logger.debug(TAG, "showInterstitialAd -> onInterstitialFullClosed")
            Logger.info("xcy-adEvent-full-close")
            onClose()
        }

        /**
         * A load error or a request refused by the limit is treated as a close.
         */
        override fun onLoadError(code: Int, msg: String) {
            onClose()
        }

        override fun onRequestExceedLimit(limit: Int) {
            onClose()
        }

    }

    /**
     * Sits between the SDK and the caller's listener. onAdShow reports ecpm before forwarding, and
     * the other four events pass straight through.
     */
    private class EcpmAdListener(
        private val listener: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener,
        private val ad: TTFullScreenVideoAd,
        private val cached: CachedInterstitialAd
    ) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        override fun onAdShow() {
            // Reporting is skipped when showEcpm is null, but the show is still forwarded.
            ad.mediationManager.showEcpm?.apply {
                Logger.info("xcy-currentFullCpm:$this")
                // total cpm
                val cpm = (ecpm?.toFloatOrNull() ?: 0f).toInt()
                // The total adds this show's cpm to the value stored under totalCpm, default 0.
                // Example: stored 30 and cpm 12 reports 42.
                val totalCpm = (SpUtil["totalCpm", 0] as Int) + cpm
                AdReportHelper.reportTotalCpm(
                    sdkName.toString(),
                    "5",
                    cpm,
                    totalCpm
                )
                // request cpm
                AdReportHelper.reportAdResult(
                    cached.requestId,
                    2,
                    "0",
                    sdkName.toString(),
                    "5",
                    cpm
                )
            }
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
}
