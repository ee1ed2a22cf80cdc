// Stand-in for the ad network SDK (an ad service is not rebuilt here). A load answers on the main
// thread after LOAD_LATENCY_MS, never inside the call, with a ready ad carrying its ecpm info; a
// test's own call may make the next load fail, hand out an ad that is not ready, carry other ecpm
// text or, for a rewarded ad, give an invalid reward.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.function.Consumer;

public final class TTAdManager {

    /** How long a load takes, as over a network. */
    private static final long LOAD_LATENCY_MS = 100;

    private static final String ECPM = "12.5";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String nextError;
    private boolean nextNotReady;
    private String nextEcpm = ECPM;
    private boolean nextRewardInvalid;

    TTAdManager() {
    }

    public synchronized void failNextLoad(String message) {
        nextError = message;
    }

    public synchronized void nextAdNotReady() {
        nextNotReady = true;
    }

    public synchronized void nextEcpm(String ecpm) {
        nextEcpm = ecpm;
    }

    public synchronized void nextRewardInvalid() {
        nextRewardInvalid = true;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
                answerLater(error -> listener.onError(-1, error), manager -> {
                    TTFullScreenVideoAd ad = new TTFullScreenVideoAd(manager);
                    listener.onFullScreenVideoAdLoad(ad);
                    listener.onFullScreenVideoCached(ad);
                });
            }

            @Override
            public void loadRewardVideoAd(String codeId, RewardVideoAdListener listener) {
                boolean rewardValid = takeRewardValid();
                answerLater(error -> listener.onError(-1, error), manager -> {
                    TTRewardVideoAd ad = new TTRewardVideoAd(manager, rewardValid);
                    listener.onRewardVideoAdLoad(ad);
                    listener.onRewardVideoCached(ad);
                });
            }
        };
    }

    /** Decides the load's outcome now and answers it on the main thread later. */
    private void answerLater(Consumer<String> onError, Consumer<MediationBaseManager> onLoad) {
        String error = takeError();
        MediationBaseManager manager = newManager();
        mainHandler.postDelayed(() -> {
            if (error != null) {
                onError.accept(error);
            } else {
                onLoad.accept(manager);
            }
        }, LOAD_LATENCY_MS);
    }

    private synchronized String takeError() {
        String error = nextError;
        nextError = null;
        return error;
    }

    private synchronized MediationBaseManager newManager() {
        boolean ready = !nextNotReady;
        nextNotReady = false;
        String ecpm = nextEcpm;
        nextEcpm = ECPM;
        return new MediationBaseManager(ready, new MediationAdEcpmInfo("stand-in", ecpm));
    }

    private synchronized boolean takeRewardValid() {
        boolean valid = !nextRewardInvalid;
        nextRewardInvalid = false;
        return valid;
    }
}
