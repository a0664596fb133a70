/* Stand-in for the Vungle SDK's Vungle class (not served here): init succeeds at once, every loadAd fills at once (with no active network it calls onError) and playAd plays the ad to its end, calling back on the main thread. */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import standin.StandInNetwork;

/**
 * canPlayAd and loadAd may be called from any thread; callbacks always arrive on the main thread.
 * No placement is cached by init itself: canPlayAd is true only for a placement whose loadAd has
 * filled and that has not been played since.
 */
public class Vungle {
    /** The caller re-initialises on this code, which it reads as "SDK not initialized". */
    private static final int NOT_INITIALIZED = 9;
    /** Any code other than 9 is only logged by the caller. */
    private static final int NO_AD_LOADED = 1;
    private static final int NO_NETWORK = 2;

    private static volatile boolean initialized;
    private static Context appContext;
    private static final Set<String> loadedPlacements = Collections.synchronizedSet(new HashSet<>());

    private Vungle() {
    }

    public static void init(String appId, Context context, InitCallback callback) {
        appContext = context.getApplicationContext();
        initialized = true;
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean canPlayAd(String placementId) {
        return initialized && loadedPlacements.contains(placementId);
    }

    /** Fills at once: onAdLoad(placementId). Before init: onError with code 9; with no active network: code 2. */
    public static void loadAd(String placementId, LoadAdCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (!initialized) {
            mainHandler.post(() -> callback.onError(placementId,
                    new VungleException(NOT_INITIALIZED, "Vungle is not initialized")));
            return;
        }
        if (!StandInNetwork.isConnected(appContext)) {
            mainHandler.post(() -> callback.onError(placementId,
                    new VungleException(NO_NETWORK, "No network connection")));
            return;
        }
        mainHandler.post(() -> {
            loadedPlacements.add(placementId);
            callback.onAdLoad(placementId);
        });
    }

    /**
     * Plays a loaded ad to its end and uses it up: onAdStart(placementId), then
     * onAdEnd(placementId, true, false) (a completed view, nothing clicked). Before init: onError
     * with code 9; with no loaded ad for the placement: onError with another code.
     */
    public static void playAd(String placementId, AdConfig adConfig, PlayAdCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (!initialized) {
            mainHandler.post(() -> callback.onError(placementId,
                    new VungleException(NOT_INITIALIZED, "Vungle is not initialized")));
            return;
        }
        if (!loadedPlacements.remove(placementId)) {
            mainHandler.post(() -> callback.onError(placementId,
                    new VungleException(NO_AD_LOADED, "No ad loaded for placement " + placementId)));
            return;
        }
        mainHandler.post(() -> callback.onAdStart(placementId));
        mainHandler.post(() -> callback.onAdEnd(placementId, true, false));
    }

    /** Nothing to close: a stand-in ad never stays open once it has played. */
    public static void closeFlexViewAd(String placementId) {
    }
}
