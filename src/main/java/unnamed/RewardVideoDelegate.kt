/*
 * Requests, pools and shows rewarded video ads through the ad SDK's mediation layer, and reports
 * load, show and eCPM results along the way. showRewardAd wraps the caller's lambdas in a listener
 * and hands it to showAfterLoad. showAfterLoad launches a main-thread coroutine that awaits
 * loadRewardAd, then shows the ad after a 200 ms delay. loadRewardAd takes a pooled ad or requests
 * a new one, and refillPool binds the listener to that ad and starts one background preload. The
 * pool, the in-flight request counter and the last show time live in the companion object, so
 * every instance shares them.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class RewardVideoDelegate {

    /**
     * Created on first use; showAfterLoad uses it to post the actual show 200 ms after the ad is
     * obtained.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    // 激励广告
    private fun bindRewardListener(holder: RewardAdHolder, listener: RewardAdListener) {
        val ad = holder.ad
        // Replaces the ad's interaction listener with one that reports eCPM when the ad shows and
        // forwards every other callback unchanged, so playback events reach whichever listener was
        // bound last through refillPool.
        ad.setRewardAdInteractionListener(object : RewardAdListener {
            override fun onAdShow() {
                // 上报cpm
                val showEcpm = ad.mediationManager.showEcpm
                // When the SDK gives no show eCPM, nothing is reported, but listener.onAdShow
                // below still runs.
                if (showEcpm != null) {
                    App.log("xcy-currentVideoCpm:$showEcpm")
                    // ecpm arrives as a string; toFloat then toInt drops the fraction, e.g. "12.8"
                    // becomes 12. A missing or non-numeric value counts as 0.
                    val cpmInt = showEcpm.ecpm?.toFloatOrNull()?.toInt() ?: 0
                    // A stored total of 30 plus a show cpm of 12 makes this running total 42 for
                    // the report.
                    var totalCpm = SpUtil.get("totalCpm", 0) as Int
                    totalCpm += cpmInt
                    // The result report reuses the holder's requestId from the load report so the
                    // two can be matched; status 2 marks a show, where requestRewardAd sends 1 for
                    // a load and -1 for an error.
                    AdReportHelper.reportTotalCpm(showEcpm.sdkName.toString(), "2", cpmInt, totalCpm)
                    // 上报展示和类型
                    AdReportHelper.reportAdResult(
                        holder.requestId,
                        2,
                        "0",
                        showEcpm.sdkName.toString(),
                        "2",
                        cpmInt
                    )
                }
                listener.onAdShow()
            }

            override fun onAdClose() {
                listener.onAdClose()
            }

            override fun onAdPeekFromPool() {
                listener.onAdPeekFromPool()
            }

            override fun onAdVideoBarClick() {
                listener.onAdVideoBarClick()
            }

            override fun onBeforeAdRequest(requestTime: Int) {
                listener.onBeforeAdRequest(requestTime)
            }

            override fun onError(code: Int, message: String?) {
                listener.onError(code, message)
            }

            override fun onManuVerify() {
                listener.onManuVerify()
            }

            override fun onRequestExceedLimit(limit: Int) {
                listener.onRequestExceedLimit(limit)
            }

            override fun onRewardArrived(
                isRewardValid: Boolean,
                rewardType: Int,
                extraInfo: Bundle?
            ) {
                listener.onRewardArrived(isRewardValid, rewardType, extraInfo)
            }

            @Deprecated("Deprecated in Java")
            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                errorCode: Int,
                errorMsg: String?
            ) {
                listener.onRewardVerify(
                    rewardVerify,
                    rewardAmount,
                    rewardName,
                    errorCode,
                    errorMsg
                )
            }

            override fun onRewardVideoAdLoad() {
                listener.onRewardVideoAdLoad()
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                listener.onRewardVideoAdLoad(ad)
            }

            @Deprecated("Deprecated in Java")
            override fun onRewardVideoCached() {
                listener.onRewardVideoCached()
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                listener.onRewardVideoCached(ad)
            }

            override fun onSkippedVideo() {
                listener.onSkippedVideo()
            }

            override fun onVideoComplete() {
                listener.onVideoComplete()
            }

            override fun onVideoError() {
                listener.onVideoError()
            }
        })
    }


    //激励广告的请求
    private suspend fun requestRewardAd(
        activity: FragmentActivity,
        isPreload: Boolean,
        listener: RewardAdListener? = null
    ): RewardAdHolder? {
        // Checked before the pool and before any logging side effects; with a limit of 2 and two
        // loads still pending, the caller gets onRequestExceedLimit and null.
        if (requestCount.get() >= requestLimit) {
            listener?.onRequestExceedLimit(requestLimit)
            return null
        }

        if (isPreload) {
            App.log("xcy-adRequest-videoPreload,channel:${AppConfig.getInstance().getChannel()}")

        } else {
            App.log("xcy-adRequest-video")
        }
        // The pool head is returned without removal and without counting a request; the caller's
        // refillPool removes it afterwards.
        if (adPool.size > 0) {
            //池中已有广告，直接返回
            return adPool.peek()
        }
        // The counter rises before the SDK call and falls only after the load settles, so it
        // counts pending network loads; the listener gets the new count, e.g. 1 for the first.
        requestCount.incrementAndGet().let { listener?.onBeforeAdRequest(it) }
        // A fresh id per request, kept in the holder so the load report here and the later show
        // report carry the same id.
        val requestId = UUID.randomUUID().toString()
        // Suspends until the SDK calls onError (resumes with null) or onRewardVideoAdLoad (resumes
        // with the ad); the cached callbacks only log and never resume.
        val ad = suspendCoroutine<TTRewardVideoAd?> {
            TTAdSdk.getAdManager().createAdNative(activity)
                .loadRewardVideoAd(
                    AdUnitIds.rewardVideoId(),
                    object : TTAdNative.RewardVideoAdListener {
                        override fun onError(code: Int, message: String) {
                            listener?.onError(code, message)
                            // Error report: status -1, the SDK error code as text, "-1" for the
                            // network name and cpm 0.
                            AdReportHelper.reportAdResult(
                                requestId,
                                -1,
                                code.toString(),
                                "-1",
                                "2",
                                0
                            )
                            it.resume(null)
                        }

                        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                            infoLog(LOG_TAG, "onRewardVideoAdLoad")
                            listener?.onRewardVideoAdLoad()
                            // The best eCPM among mediated networks is reported at load time; when
                            // it is null no load report is sent, but the ad is still returned.
                            val bestEcpm: MediationAdEcpmInfo? = ad.mediationManager.bestEcpm
                            if (bestEcpm != null) {
                                AdReportHelper.reportAdResult(
                                    requestId,
                                    1,
                                    "0",
                                    bestEcpm.sdkName ?: "",
                                    "2",
                                    bestEcpm.ecpm?.toFloatOrNull()?.toInt() ?: 0
                                )
                            }
                            it.resume(ad)
                        }

                        @Deprecated("Deprecated in Java")
                        override fun onRewardVideoCached() {
                        }

                        override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                            warnLog(LOG_TAG, "onRewardVideoCached")
                        }
                    }
                )
        }
        infoLog(LOG_TAG, "request response null?" + (ad == null))
        if (ad != null) {
            // Only successful loads enter the pool; a null result leaves it unchanged.
            adPool.offer(RewardAdHolder(requestId, ad))
        }
        // Runs on both the success and the error path, so a failed request also frees its slot
        // against requestLimit.
        requestCount.decrementAndGet()
        // Returns the pool head, which is this request's ad only if the pool was empty before; if
        // another request pooled an ad first, that one is returned.
        return adPool.peek()
    }


    /**
     * Maps the ad's outcome to lambdas. A valid reward before close gives onReward then onClose. A
     * close without a valid reward, a video error, manual verification or any load failure routed
     * through onManuVerify gives inValid then onClose.
     */
    fun showRewardAd(
        activity: FragmentActivity,
        onShow: () -> Unit = {},
        inValid: () -> Unit = {},
        onReward: () -> Unit = {},
        onClose: () -> Unit = {},
        showErrorToast: Boolean,
        showBarFlag: Boolean,
    ) {
        infoLog(LOG_TAG, "showRewardAd")
        // Set only by onRewardArrived with a valid reward and read on close, so closing before the
        // reward arrives counts as invalid.
        var isVerify = false
        showAfterLoad(activity, showErrorToast, object : RewardAdListener {
            override fun onAdShow() {
                App.log("xcy-adEvent-video-onShow")
                onShow()
                // Applied after onShow each time an ad starts showing, passing showBarFlag through
                // unchanged.
                AdShowHelper.applyFlags(activity, showBarFlag)
            }

            override fun onAdClose() {
                App.log("xcy-adEvent-video-close")
                infoLog(LOG_TAG, "showRewardAd -> onRewardedAdClosed isVerify=" + isVerify)
                // The decision uses only isVerify at close time; both branches post to the UI
                // thread and end with onClose.
                if (isVerify) {
                    activity.runOnUiThread {
                        onReward()
                        onClose()
                    }
                } else {
                    activity.runOnUiThread {
                        inValid()
                        onClose()
                    }
                }
            }

            override fun onRewardArrived(
                isRewardValid: Boolean,
                rewardType: Int,
                extraInfo: Bundle?
            ) {
                //播放完
                App.log("xcy-adEvent-video-reward")
                // An invalid reward leaves the flag as it is, so one earlier valid reward still
                // counts.
                if (isRewardValid) isVerify = true
            }

            override fun onVideoError() {
                App.log("xcy-adEvent-video-invalid")
                errorLog(LOG_TAG, "showRewardAd -> onRewardedAdShowFail")
                if (showErrorToast) {
                    ToastUtil.show("广告加载失败，请重试~")
                }
                // A video error ends the flow as invalid and closed without waiting for onAdClose.
                activity.runOnUiThread { inValid();onClose() }
            }

            override fun onManuVerify() {
                //需要手动校验
                App.log("xcy-adEvent-video-manuReward")
                infoLog(LOG_TAG, "showRewardAd -> onManuVerify")
                // Also reached when loading fails or the ad is not ready, because showAfterLoad
                // routes those cases here.
                activity.runOnUiThread {
                    inValid()
                    onClose()
                }
            }

            // The remaining callbacks are deliberately no-ops for this flow.
            override fun onAdVideoBarClick() {
            }

            @Deprecated("Deprecated in Java")
            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                errorCode: Int,
                errorMsg: String?
            ) {
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
            }

            @Deprecated("Deprecated in Java")
            override fun onRewardVideoCached() {
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
            }

            override fun onSkippedVideo() {
            }
        })
    }


    /**
     * 等待加载完成
     */
    private fun showAfterLoad(
        activity: FragmentActivity,
        showErrorToast: Boolean,
        listener: RewardAdListener
    ) {
        // Uptime is stored in the shared companion field at each attempt, before loading begins,
        // so it is set even when no ad ends up showing.
        lastShowTimeMillis = SystemClock.uptimeMillis()
        infoLog(LOG_TAG, "showRewardAd loading")
        // Tied to the activity's lifecycle, so destroying the activity cancels the wait;
        // loadRewardAd itself switches to the io dispatcher.
        activity.lifecycleScope.launch(AppDispatchers.main) {
            // This wrapper adds toasts and converts errors, then forwards to the showRewardAd
            // listener; refillPool binds it to the chosen ad, so show, reward and close events
            // also pass through it.
            val ad = loadRewardAd(activity, object : RewardAdListener {
                override fun onAdClose() {
                    listener.onAdClose()
                }

                override fun onAdPeekFromPool() {
                    listener.onAdPeekFromPool()
                }

                override fun onAdShow() {
                    listener.onAdShow()
                }

                override fun onAdVideoBarClick() {
                    listener.onAdVideoBarClick()
                }

                override fun onBeforeAdRequest(requestTime: Int) {
                    warnLog(LOG_TAG, "showRewardAd => onBeforeAdRequest")
                    // Called only when a fresh network request is made, never for an ad taken from
                    // the pool.
                    ToastUtil.show("加载中，请稍后~")
                    listener.onBeforeAdRequest(requestTime)
                }

                override fun onError(code: Int, message: String?) {
                    if (showErrorToast) {
                        ToastUtil.show("广告加载失败，请重试~")
                    }
                    // A load error is not forwarded as onError; it becomes onManuVerify, which
                    // showRewardAd treats as invalid plus close.
                    listener.onManuVerify()
                }

                override fun onManuVerify() {
                    listener.onManuVerify()
                }

                override fun onRequestExceedLimit(limit: Int) {
                    infoLog(LOG_TAG, "showRewardAd => onRequestExceedLimit")
                    // After this callback requestRewardAd returns null, so loadRewardAd also
                    // returns null and the null branch below runs as well.
                    ToastUtil.show("加载中，无需重复点击~")
                    listener.onRequestExceedLimit(limit)
                }

                override fun onRewardArrived(
                    isRewardValid: Boolean,
                    rewardType: Int,
                    extraInfo: Bundle?
                ) {
                    listener.onRewardArrived(isRewardValid, rewardType, extraInfo)
                }

                override fun onRewardVideoAdLoad() {
                    listener.onRewardVideoAdLoad()
                }

                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                    listener.onRewardVideoAdLoad(ad)
                }

                override fun onSkippedVideo() {
                    listener.onSkippedVideo()
                }

                override fun onVideoComplete() {
                    listener.onVideoComplete()
                }

                override fun onVideoError() {
                    listener.onVideoError()
                }

                @Deprecated("Deprecated in Java")
                override fun onRewardVerify(
                    rewardVerify: Boolean,
                    rewardAmount: Int,
                    rewardName: String?,
                    errorCode: Int,
                    errorMsg: String?
                ) {
                    listener.onRewardVerify(
                        rewardVerify,
                        rewardAmount,
                        rewardName,
                        errorCode,
                        errorMsg
                    )
                }

                @Deprecated("Deprecated in Java")
                override fun onRewardVideoCached() {
                    listener.onRewardVideoCached()
                }

                override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                    listener.onRewardVideoCached(ad)
                }
            })
            infoLog(LOG_TAG, "showRewardAd ad==null? " + (ad == null))
            if (ad != null) {
                // The show waits 200 ms on the main looper; isReady is checked again at that
                // moment, and an ad that is no longer ready takes the failure path instead of
                // being shown.
                mainHandler.postDelayed({
                    activity.runOnUiThread {
                        infoLog(
                            LOG_TAG,
                            "showRewardAd showing? " + ad.ad.mediationManager.isReady
                        )
                        if (ad.ad.mediationManager.isReady) {
                            ad.ad.showRewardVideoAd(activity)
                        } else {
                            if (showErrorToast) {
                                ToastUtil.show("广告加载失败，请重试~")
                            }
                            listener.onManuVerify()
                        }
                    }
                }, 200)
            } else {
                if (showErrorToast) {
                    ToastUtil.show("广告加载失败，请重试~")
                }
                listener.onManuVerify()
            }
        }
    }

    private suspend fun refillPool(
        activity: FragmentActivity,
        ad: RewardAdHolder,
        listener: RewardAdListener?
    ) {
        // Drops the holder handed to the caller, if it is still pooled, before binding and
        // requesting; the refill request below then sees the reduced size.
        adPool.remove(ad)
        // Pooled ads are stored unbound; the listener is attached only when an ad is handed out,
        // and a null listener leaves any earlier binding in place.
        listener?.let { bindRewardListener(ad, it) }
        // Tops the pool up by one preload when it holds fewer than poolSize ads; VIP users never
        // preload. It is sent now and awaited in the background, without the caller's callbacks.
        if (adPool.size < poolSize && !AppConfig.isVip()) {
            // UNDISPATCHED runs requestRewardAd on the current thread up to its first suspension,
            // so the preload's counter increment and SDK call happen before refillPool returns.
            activity.lifecycleScope.launch(start = CoroutineStart.UNDISPATCHED) {
                requestRewardAd(activity, true, null)
            }
        }
    }

    //激励广告的加载
    suspend fun loadRewardAd(
        activity: FragmentActivity,
        listener: RewardAdListener? = null
    ): RewardAdHolder? {
        // The whole lookup runs on the io dispatcher, including any suspended wait for a fresh
        // request.
        return withContext(AppDispatchers.io) {
            App.log("xcy-poolCount-video:${adPool.size}")
            // poll removes the head, so two concurrent callers never receive the same pooled ad
            // from this step.
            val pooled = adPool.poll()
            if (pooled == null) {
                val newAd = requestRewardAd(activity, false, listener)
                if (newAd != null) {
                    // On a failed or over-limit request there is nothing to bind, and no preload
                    // is started.
                    refillPool(activity, newAd, listener)
                }
                newAd
            } else {
                // Logs the same request tag as a fresh request, even though no network load is
                // made on this path.
                App.log("xcy-adRequest-video")
                refillPool(activity, pooled, listener)
                // Sent after the ad is bound and the preload has been started.
                listener?.onAdPeekFromPool()
                pooled
            }
        }
    }

    /**
     * Companion state is shared across every RewardVideoDelegate instance and every activity.
     */
    companion object {
        // 记录最后一次点击进入激励广告的时间
        var lastShowTimeMillis = AppConfig.lastShowTime()
        private const val LOG_TAG = "SQAd.reward"

        // 激励视频广告的进行中请求计数
        private val requestCount = AtomicInteger(0)

        /**
         * A thread-safe FIFO queue; ads enter at the tail through offer, and poll or peek read the
         * head. Its size method walks the whole queue.
         */
        private val adPool = ConcurrentLinkedQueue<RewardAdHolder>()
    }

    /**
     * Read from AdConfig on every access, so a changed pool size takes effect on the next refill.
     */
    private val poolSize get() = AdConfig.poolSize()

    /**
     * Read from AdConfig each time requestRewardAd checks it, never cached.
     */
    private val requestLimit get() = AdConfig.requestLimit()

}
