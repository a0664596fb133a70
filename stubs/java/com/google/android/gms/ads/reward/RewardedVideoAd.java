/* Stand-in for Google Mobile Ads' RewardedVideoAd (the SDK is not served for this support-library app): the rewarded-video ad the app loads and shows; MobileAds hands out the working one. */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest adRequest);

    boolean isLoaded();

    void show();
}
