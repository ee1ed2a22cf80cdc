// Stand-in for the ad network SDK (an ad service is not rebuilt here): showing plays the ad
// through its listener at once (shown, reward arrived, valid or not, video complete, closed), and
// the ad is used up.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        @Deprecated
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private final MediationBaseManager mediationManager;
    private final boolean rewardValid;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(MediationBaseManager mediationManager, boolean rewardValid) {
        this.mediationManager = mediationManager;
        this.rewardValid = rewardValid;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        mediationManager.useUp();
        if (listener != null) {
            listener.onAdShow();
            listener.onRewardArrived(rewardValid, 0, new Bundle());
            listener.onVideoComplete();
            listener.onAdClose();
        }
    }
}
