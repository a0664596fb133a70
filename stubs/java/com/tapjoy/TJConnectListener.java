/* Stand-in for the Tapjoy SDK's TJConnectListener (not served here): the connect result callbacks the app implements. */
package com.tapjoy;

public interface TJConnectListener {

    void onConnectSuccess();

    void onConnectFailure();
}
