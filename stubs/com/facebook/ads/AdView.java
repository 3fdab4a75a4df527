// Stand-in for the Facebook Audience Network SDK, an ad service not rebuilt here: it never serves an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner that stays empty and takes no room. */
public class AdView extends View implements Ad {
    /**
     * The placement ID and size are ignored; the SDK view uses them to request and size the
     * banner.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Requests nothing, where the SDK fetches a banner.
     */
    public void loadAd() {
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
