/* Stand-in for the Tapjoy SDK's TJPlacement (not served here): requestContent fills at once after connect (with no active network it fails), and showContent plays the video to its end, calling the listeners on the main thread. */
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

import standin.StandInNetwork;

/**
 * requestContent when connected: onRequestSuccess, then onContentReady (content ready from then
 * on); when not connected, or with no active network: onRequestFailure. showContent of ready content uses it up and delivers,
 * one post each: onContentShow, onVideoStart, onVideoComplete, onContentDismiss. Listeners are
 * looked up at each delivery.
 */
public class TJPlacement {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void requestContent() {
        if (!Tapjoy.isConnected() || !StandInNetwork.isConnected(Tapjoy.appContext)) {
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onRequestFailure(this, new TJError(-1, "Tapjoy is not connected"));
                }
            });
            return;
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onRequestSuccess(this);
            }
        });
        mainHandler.post(() -> {
            contentReady = true;
            if (listener != null) {
                listener.onContentReady(this);
            }
        });
    }

    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onContentShow(this);
            }
        });
        mainHandler.post(() -> {
            if (videoListener != null) {
                videoListener.onVideoStart(this);
            }
        });
        mainHandler.post(() -> {
            if (videoListener != null) {
                videoListener.onVideoComplete(this);
            }
        });
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onContentDismiss(this);
            }
        });
    }
}
