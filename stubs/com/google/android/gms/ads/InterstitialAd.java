// Stand-in for the Google Mobile Ads SDK, an ad service not rebuilt here: it never serves an ad.
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never loads, so isLoaded() stays false and show() shows nothing. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /**
     * The unit ID is dropped, where the SDK needs it to request an ad.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The listener is kept nowhere, so onAdLoaded and onAdClosed never run.
     */
    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
