// Stand-in for the Audience Network SDK's banner: a View that, once loaded, shows a plain grey strip
// of the banner's height in place of an ad.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private final AdSize size;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.size = size;
    }

    public void loadAd() {
        setMinimumHeight((int) (size.height * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Empty here; the SDK's destroy() frees the banner's resources.
     */
    public void destroy() {
    }
}
