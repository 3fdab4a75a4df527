// Stand-in for the Facebook Audience Network SDK, an ad service not rebuilt here: it never serves an ad.
package com.facebook.ads;

import android.content.Context;

/** An interstitial that never loads, so isAdLoaded() stays false and show() shows nothing. */
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * The listener is dropped, so onAdLoaded, onError and the rest never fire, unlike the SDK.
     */
    public void setAdListener(InterstitialAdListener listener) {
    }

    /**
     * Fetches nothing, where the SDK loads an ad and reports to the listener.
     */
    public void loadAd() {
    }

    public void destroy() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
