/* Stand-in for the Chartboost SDK's Chartboost class (not served here): caching a rewarded video fills at once once started, and with no active network caches nothing; showing plays a cached one to its end and uses it up. */
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import standin.StandInNetwork;

/**
 * The app registers no delegate, so playing a video reports to no one; it only uses up the cached
 * video of that location. Showing a location with nothing cached does nothing.
 */
public class Chartboost {
    private static volatile boolean started;
    private static Context appContext;
    private static final Set<String> cachedRewardedVideos = Collections.synchronizedSet(new HashSet<>());

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        appContext = activity.getApplicationContext();
        started = true;
    }

    /** Lifecycle hook: the stand-in keeps nothing per activity. */
    public static void onCreate(Activity activity) {
    }

    /** Lifecycle hook: the stand-in keeps nothing per activity. */
    public static void onStart(Activity activity) {
    }

    public static void cacheRewardedVideo(String location) {
        if (started && StandInNetwork.isConnected(appContext)) {
            cachedRewardedVideos.add(location);
        }
    }

    public static void showRewardedVideo(String location) {
        cachedRewardedVideos.remove(location);
    }
}
