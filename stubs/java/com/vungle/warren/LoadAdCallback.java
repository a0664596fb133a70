/* Stand-in for the Vungle SDK's LoadAdCallback (not served here): the ad load result callbacks the app implements. */
package com.vungle.warren;

public interface LoadAdCallback {

    void onAdLoad(String placementId);

    void onError(String placementId, Throwable throwable);
}
