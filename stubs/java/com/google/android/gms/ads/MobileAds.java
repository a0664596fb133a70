/* Stand-in for Google Mobile Ads' MobileAds (the SDK is not served for this support-library app): hands out rewarded-video ads whose every load fills at once (with no active network it fails) and whose show plays to the end. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.function.Consumer;

import standin.StandInNetwork;

public class MobileAds {

    private MobileAds() {
    }

    /** Nothing to set up: the stand-in needs no app id and serves every request itself. */
    public static void initialize(Context context, String applicationCode) {
    }

    /** A new rewarded-video ad on every call. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new StandInRewardedVideoAd(context);
    }

    /**
     * loadAd delivers onRewardedVideoAdLoaded on the main thread and is loaded from then on; with no
     * active network it delivers onRewardedVideoAdFailedToLoad(network error) and stays unloaded. show()
     * of a loaded ad uses it up and delivers, one post each: onRewardedVideoAdOpened,
     * onRewardedVideoStarted, onRewardedVideoCompleted, onRewarded, onRewardedVideoAdClosed.
     * The listener is looked up at each delivery.
     */
    private static final class StandInRewardedVideoAd implements RewardedVideoAd {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Context context;
        private RewardedVideoAdListener listener;
        private boolean loaded;

        StandInRewardedVideoAd(Context context) {
            this.context = context;
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest adRequest) {
            if (!StandInNetwork.isConnected(context)) {
                deliver(l -> l.onRewardedVideoAdFailedToLoad(AdView.ERROR_CODE_NETWORK_ERROR));
                return;
            }
            mainHandler.post(() -> {
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            RewardItem rewardItem = new RewardItem() {
            };
            deliver(RewardedVideoAdListener::onRewardedVideoAdOpened);
            deliver(RewardedVideoAdListener::onRewardedVideoStarted);
            deliver(RewardedVideoAdListener::onRewardedVideoCompleted);
            deliver(l -> l.onRewarded(rewardItem));
            deliver(RewardedVideoAdListener::onRewardedVideoAdClosed);
        }

        private void deliver(Consumer<RewardedVideoAdListener> call) {
            mainHandler.post(() -> {
                if (listener != null) {
                    call.accept(listener);
                }
            });
        }
    }
}
