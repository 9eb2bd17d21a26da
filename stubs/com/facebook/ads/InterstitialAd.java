// Stand-in for the Audience Network SDK's interstitial: no network; loadAd() loads it at once,
// show() uses up the load, destroy() frees it.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Opens nothing here, unlike the SDK's full-screen ad.
     */
    public boolean show() {
        boolean shown = loaded;
        loaded = false;
        return shown;
    }

    public void destroy() {
        loaded = false;
    }
}
