// Stand-in for the Unity Ads SDK: no network; a placement is ready once initialised while ads fill,
// and show() plays it on the main looper, to the listener set by then, from start to COMPLETED.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    /**
     * Empty, unlike the SDK's list of error kinds.
     */
    public enum UnityAdsError {}

    /** Whether ads fill; off, no placement is ever ready. */
    public static boolean fill = true;
    private static boolean initialized;
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
    }

    public static boolean isReady(String placementId) {
        return initialized && fill;
    }

    public static void setListener(IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    /**
     * Plays whatever fill says, unlike the SDK, which won't show a placement that isn't ready.
     */
    public static void show(Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUnityAdsStart(placementId);
                    listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            }
        });
    }
}
