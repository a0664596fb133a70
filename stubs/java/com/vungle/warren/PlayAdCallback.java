/* Stand-in for the Vungle SDK's PlayAdCallback (not served here): the ad playback callbacks the app implements. */
package com.vungle.warren;

public interface PlayAdCallback {

    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

    void onError(String placementId, Throwable throwable);
}
