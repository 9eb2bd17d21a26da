// Stand-in for the IronSource mediation SDK: no network; while ads fill, an interstitial loads at once
// and a rewarded video shows and rewards at once, each telling its listener as the SDK would.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public final class IronSource {
    public enum AD_UNIT { OFFERWALL, INTERSTITIAL, REWARDED_VIDEO, BANNER }

    /** Whether ads fill; off, no interstitial loads and no rewarded video shows. */
    public static boolean fill = true;
    private static boolean interstitialReady;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;

    private IronSource() {
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void loadInterstitial() {
        interstitialReady = fill;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        interstitialReady = false;
        // Never sends onInterstitialAdShowSucceeded, which the SDK sends once an interstitial
        // opens.
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdClosed();
    }

    public static void showRewardedVideo() {
        if (!fill) {
            rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        // Never sends onRewardedVideoAdStarted or onRewardedVideoAdEnded, which the SDK also
        // reports during playback.
        rewardedVideoListener.onRewardedVideoAdOpened();
        rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
        rewardedVideoListener.onRewardedVideoAdClosed();
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setOfferwallListener(OfferwallListener listener) {
    }

    public static void onResume(Activity activity) {
    }

    /**
     * Empty here; the SDK uses onResume and onPause to follow the activity.
     */
    public static void onPause(Activity activity) {
    }
}
