/* Stand-in for Facebook Audience Network's RewardedVideoAd (the SDK is not served here): every loadAd fills at once and show() plays the video to its end, calling the listener on the main thread. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * loadAd delivers onAdLoaded(this); the ad is loaded from then on. show() of a loaded ad uses it
 * up and delivers, one post each: onLoggingImpression(this), onRewardedVideoCompleted(),
 * onRewardedVideoClosed(). The listener is looked up at each delivery.
 */
public class RewardedVideoAd implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener adListener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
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
