/* Stand-in for Facebook Audience Network's RewardedVideoAdExtendedListener (the SDK is not served here): adds the callback for an ad screen destroyed before it closed, which a stand-in ad that always plays to its end never needs. */
package com.facebook.ads;

public interface RewardedVideoAdExtendedListener extends RewardedVideoAdListener {

    void onRewardedVideoActivityDestroyed();
}
