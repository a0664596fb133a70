/* Stand-in for the AdColony SDK's AdColonyInterstitial (not served here): a filled interstitial that show() plays once, to its end, telling the listener onOpened on the main thread; expires only when standin.adcolony.expiry_ms is set. */
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * An interstitial can be shown once. Once shown it is used up and isExpired() reports true, so a
 * caller that re-requests on "null or expired" gets a fresh one. When the setting
 * standin.adcolony.expiry_ms is given, an interstitial not shown within that many milliseconds of
 * its fill expires: isExpired() turns true and onExpiring(this) is delivered on the main thread.
 */
public class AdColonyInterstitial {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AdColonyInterstitialListener listener;
    private boolean shown;
    private boolean expired;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    void startExpiryClock() {
        String expiryMs = System.getProperty("standin.adcolony.expiry_ms");
        if (expiryMs != null) {
            mainHandler.postDelayed(this::expire, Long.parseLong(expiryMs.trim()));
        }
    }

    private void expire() {
        if (shown || expired) {
            return;
        }
        expired = true;
        listener.onExpiring(this);
    }

    public boolean isExpired() {
        return expired || shown;
    }

    /** Returns false, and calls nothing, when this ad was already shown or has expired. */
    public boolean show() {
        if (shown || expired) {
            return false;
        }
        shown = true;
        mainHandler.post(() -> listener.onOpened(this));
        return true;
    }
}
