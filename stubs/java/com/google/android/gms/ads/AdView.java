/* Stand-in for Google Mobile Ads' AdView (the SDK is not served for this support-library app): a plain grey banner-sized View; every loadAd fills at once and tells the listener onAdLoaded on the main thread; with no active network it tells onAdFailedToLoad instead. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import standin.StandInNetwork;

/**
 * Reads no XML attributes of its own. The listener is looked up when the fill is delivered, so a
 * listener set right after loadAd (as every caller does) still hears onAdLoaded.
 */
public class AdView extends View {
    private static final int BANNER_WIDTH_DP = 320;
    private static final int BANNER_HEIGHT_DP = 50;
    /** The failure code of a load with no active network, here and for the rewarded ads of MobileAds. */
    static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(0xFFE0E0E0);
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        boolean connected = StandInNetwork.isConnected(getContext());
        mainHandler.post(() -> {
            if (adListener == null) {
                return;
            }
            if (connected) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(BANNER_WIDTH_DP * density), widthMeasureSpec),
                resolveSize(Math.round(BANNER_HEIGHT_DP * density), heightMeasureSpec));
    }
}
