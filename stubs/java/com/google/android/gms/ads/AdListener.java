/* Stand-in for Google Mobile Ads' AdListener (the SDK is not served for this support-library app): banner callbacks, all no-ops for the app to override. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
