/* Stand-in for Facebook Audience Network's InterstitialAd (the SDK is not served here): the app never loads it, so show() has nothing to display. */
package com.facebook.ads;

import android.content.Context;

/**
 * The app sets a listener but never calls a load, so this stand-in offers none: no ad is ever
 * loaded, and show() returns false without calling the listener.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public boolean show() {
        return false;
    }
}
