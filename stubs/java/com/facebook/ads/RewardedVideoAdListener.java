/* Stand-in for Facebook Audience Network's RewardedVideoAdListener (the SDK is not served here): adds the rewarded-video completed and closed callbacks. */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
