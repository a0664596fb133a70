/* Stand-in for Facebook Audience Network's InterstitialAdListener (the SDK is not served here): adds the interstitial displayed and dismissed callbacks. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
