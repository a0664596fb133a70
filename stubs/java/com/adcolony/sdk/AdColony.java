/* Stand-in for the AdColony SDK's AdColony class (not served here): every interstitial request for a configured zone fills at once, on the main thread; with no active network it is not filled. */
package com.adcolony.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import standin.StandInNetwork;

/**
 * Setting: standin.adcolony.expiry_ms (Java system property, optional) — milliseconds after which a
 * filled interstitial that was not shown expires (see AdColonyInterstitial). Unset: never expires.
 */
public class AdColony {
    private static final Set<String> configuredZones = Collections.synchronizedSet(new HashSet<>());
    private static Context appContext;

    private AdColony() {
    }

    /** Makes the given zones requestable. The app id and options are not checked. */
    public static boolean configure(Activity activity, AdColonyAppOptions appOptions, String appId, String... zoneIds) {
        appContext = activity.getApplicationContext();
        Collections.addAll(configuredZones, zoneIds);
        return true;
    }

    /**
     * A configured zone is filled at once: onRequestFilled(new interstitial) on the main thread.
     * A zone never configured, or any zone with no active network, gets onRequestNotFilled and
     * false. Without a listener there is no one to hand an ad to, so nothing is requested and false
     * is returned.
     */
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions adOptions) {
        if (listener == null) {
            return false;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (zoneId == null || !configuredZones.contains(zoneId) || !StandInNetwork.isConnected(appContext)) {
            mainHandler.post(() -> listener.onRequestNotFilled(new AdColonyZone(zoneId)));
            return false;
        }
        AdColonyInterstitial interstitial = new AdColonyInterstitial(listener);
        mainHandler.post(() -> {
            listener.onRequestFilled(interstitial);
            interstitial.startExpiryClock();
        });
        return true;
    }
}
