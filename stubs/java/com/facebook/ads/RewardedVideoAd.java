/* Stand-in for Facebook Audience Network's RewardedVideoAd (the SDK is not served here): every loadAd fills at once (with no active network it calls onError) and show() plays the video to its end, calling the listener on the main thread. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

import standin.StandInNetwork;

/**
 * loadAd delivers onAdLoaded(this); the ad is loaded from then on. With no active network it
 * delivers onError(this, network error) instead. show() of a loaded ad uses it
 * up and delivers, one post each: onLoggingImpression(this), onRewardedVideoCompleted(),
 * onRewardedVideoClosed(). The listener is looked up at each delivery.
 */
public class RewardedVideoAd implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private RewardedVideoAdListener adListener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (!StandInNetwork.isConnected(context)) {
            deliver(l -> l.onError(this, new AdError(1000, "Network Error")));
            return;
        }
        mainHandler.post(() -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
        });
    }

    /** Returns false, and calls nothing, when no loaded ad is waiting. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        deliver(l -> l.onLoggingImpression(this));
        deliver(RewardedVideoAdListener::onRewardedVideoCompleted);
        deliver(RewardedVideoAdListener::onRewardedVideoClosed);
        return true;
    }

    private void deliver(Consumer<RewardedVideoAdListener> call) {
        mainHandler.post(() -> {
            if (adListener != null) {
                call.accept(adListener);
            }
        });
    }
}
