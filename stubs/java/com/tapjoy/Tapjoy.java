/* Stand-in for the Tapjoy SDK's Tapjoy class (not served here): connect succeeds at once on the main thread, and its placements fill at once (with no active network they fail) and play their video to the end. */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

/**
 * The stand-in keeps no currency account, so no currency is ever earned and the earned-currency
 * listener is never called.
 */
public class Tapjoy {
    private static volatile boolean connected;
    static Context appContext;
    private static TJEarnedCurrencyListener earnedCurrencyListener;

    private Tapjoy() {
    }

    /** Consent only matters to a real ad server; the stand-in serves every user alike. */
    public static void setUserConsent(String value) {
    }

    /** Any key is accepted: connected from now on, then onConnectSuccess on the main thread. */
    public static void connect(Context context, String sdkKey, Hashtable<String, Object> connectFlags, TJConnectListener listener) {
        appContext = context.getApplicationContext();
        connected = true;
        new Handler(Looper.getMainLooper()).post(listener::onConnectSuccess);
    }

    static boolean isConnected() {
        return connected;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        earnedCurrencyListener = listener;
    }

    /** Lifecycle hook: the stand-in keeps nothing per activity. */
    public static void onActivityStart(Activity activity) {
    }

    /** Lifecycle hook: the stand-in keeps nothing per activity. */
    public static void onActivityStop(Activity activity) {
    }
}
