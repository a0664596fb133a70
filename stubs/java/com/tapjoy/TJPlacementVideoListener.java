/* Stand-in for the Tapjoy SDK's TJPlacementVideoListener (not served here): the placement video callbacks the app implements. */
package com.tapjoy;

public interface TJPlacementVideoListener {

    void onVideoStart(TJPlacement placement);

    void onVideoError(TJPlacement placement, String message);

    void onVideoComplete(TJPlacement placement);
}
