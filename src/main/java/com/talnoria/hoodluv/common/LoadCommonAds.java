/*
 * Drives rewarded and interstitial ads from Vungle, Tapjoy, AdColony and Facebook Audience Network
 * for one user, and credits that user through CommonWebServices.UpdatePoint when certain ad events
 * report a completed or displayed ad. Each network has its own public init method. The Vungle,
 * Tapjoy and Facebook rewarded flows load content and show it as soon as it is ready, while
 * AdColony only requests an interstitial and keeps it in a field. The user id, context and two
 * resource ids set in the constructor are shared by every flow. initAdcolony must run before
 * onResumeInitAdcolony, because the latter reuses the listener and options the former builds.
 */
package com.talnoria.hoodluv.common;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.adcolony.sdk.AdColonyZone;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdExtendedListener;
import com.talnoria.hoodluv.R;
import com.talnoria.hoodluv.constants.AppConstants;
import com.talnoria.hoodluv.staticmethod.CheckInternetConection;
import com.talnoria.hoodluv.webservices.CommonWebServices;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleNativeAd;
import com.vungle.warren.error.VungleException;

import java.util.Hashtable;

public class LoadCommonAds {
    private final String TAG = LoadCommonAds.class.getSimpleName();
    private Context mContext;
    private String userID="";
    private InterstitialAd interstitialAd;
    private RewardedVideoAd facebookRewardedVideoAd;
    /**
     * Latest AdColony interstitial handed over by onRequestFilled; null until the first fill, and
     * onResumeInitAdcolony requests again while it is null or expired.
     */
    private AdColonyInterstitial ad;
    private VungleNativeAd vungleNativeAd;
    private AdColonyInterstitialListener listener;
    private AdColonyAdOptions adOptions;
    /**
     * Tapjoy placement created in onConnectSuccessWork; its listener calls showContent on this
     * field rather than on the placement argument it receives.
     */
    private TJPlacement directPlayPlacement;
    private String app_id="";
    private String zone_id="";



    /**
     * Reads the Vungle app id and the AdColony zone id from string resources once; the Vungle init
     * and both AdColony methods use these fields.
     */
    public LoadCommonAds(Context mContext, String userID) {
        this.mContext = mContext;
        this.userID = userID;
        app_id = mContext.getResources().getString(R.string.vungle_ads_app_id);
        zone_id = mContext.getResources().getString(R.string.adcolony_zone_id);
    }


    /**
     * Does nothing while CheckInternetConection reports no connection, and does not retry on its
     * own; the caller has to call it again.
     */
    public void initVungleAdView(){
        if( CheckInternetConection.isInternetConnection(mContext) ) {
                initSDK();
        }
    }

    private void initSDK() {
        Vungle.init(app_id, mContext, new InitCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "InitCallback - onSuccess");
                                // The check and load run on a separate thread started from the
                                // success callback; the load is requested only when canPlayAd is
                                // true for that placement.
                                new Thread() {
                    public void run() {
                        if(Vungle.canPlayAd("REWARDED_VIDEO-1695648")){
                            Vungle.loadAd("REWARDED_VIDEO-1695648",vungleLoadAdCallback);
                        }
                    }
                }.start();

            }

            @Override
            public void onError(Throwable cause) {
                Log.d(TAG, "InitCallback - onError: " + cause.getLocalizedMessage());

            }

            @Override
            public void onAutoCacheAdAvailable(String placementReferenceId) {
                Log.d(TAG, "InitCallback - onAutoCacheAdAvailable\n\tPlacement Reference ID = " + placementReferenceId);
            }
        });
    }

    /**
     * Looks at an error from loading or playing. Only a VungleException with the code tested below
     * starts initSDK again; any other Throwable fails the cast and is just logged.
     */
    private void checkInitStatus(Throwable throwable) {
        try {
            VungleException vungleException = (VungleException) throwable;
            Log.d(TAG, vungleException.getExceptionCode() + "");
            // SDK not initialized: initialize again
            if(vungleException.getExceptionCode() == 9){
                initSDK();
            }
        } catch (ClassCastException e) {
             Log.d(TAG, e.getMessage());
        }
    }

    private final LoadAdCallback vungleLoadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementReferenceId) {
            Log.d(TAG, "InitCallback - onAdLoad\n\tPlacement Reference ID = " + placementReferenceId);
           // Whatever placementReferenceId reported the load, the placement played is the first
           // entry of AppConstants.PLACEMENTSLIST, and only when the SDK is initialized and that
           // placement can play.
           if(Vungle.isInitialized() && Vungle.canPlayAd(AppConstants.PLACEMENTSLIST.get(0))){
               Vungle.playAd(AppConstants.PLACEMENTSLIST.get(0), null, vunglePlayAdCallback);
           }
        }

        @Override
        public void onError(String placementReferenceId, Throwable throwable) {
            Log.d(TAG, "LoadAdCallback - onError\n\tPlacement Reference ID = " + placementReferenceId + "\n\tError = " + throwable.getLocalizedMessage());
            checkInitStatus(throwable);
        }
    };



    private final  PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementReferenceId) {
            Log.d(TAG, "PlayAdCallback - onAdStart\n\tPlacement Reference ID = " + placementReferenceId);
        }

        @Override
        public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            Log.d(TAG, "PlayAdCallback - onAdEnd\n\tPlacement Reference ID = " + placementReferenceId + "\n\tView Completed = " + wasSuccessfulView + "\n\tDownload Clicked = " + wasCallToActionClicked);
            // Points are given only for a view counted as completed; with wasSuccessfulView false
            // no reward is sent and closeFlexAd is not called.
            if(wasSuccessfulView){
                rewardForAdCompletion();
                closeFlexAd();

            }
        }

        @Override
        public void onError(String placementReferenceId, Throwable throwable) {
            Log.d(TAG, "PlayAdCallback - onError\n\tPlacement Reference ID = " + placementReferenceId + "\n\tError = " + throwable.getLocalizedMessage());
            checkInitStatus(throwable);
        }
    };







    public void closeFlexAd() {
        // Closes the Vungle flex-view ad for one fixed placement id; it runs after a completed
        // rewarded view and callers can also call it directly.
        Vungle.closeFlexViewAd("DEFAULT-9111550");

    }




    //TAPJOY METHODS
    public void initTapjoyAdView(){
        // Logging is turned on through the connect flags and user consent is set before
        // connecting. All placement work waits for onConnectSuccess, and a failed connect is only
        // logged and not retried.
        Hashtable<String, Object> flags = new Hashtable<>();
        flags.put("TJC_OPTION_ENABLE_LOGGING", "true");
        Tapjoy.setUserConsent("1");
        Tapjoy.connect( mContext,"TAPJOY_SDK_KEY_PLACEHOLDER", flags, new TJConnectListener() {
                    @Override
                    public void onConnectSuccess() {
                        onConnectSuccessWork();
                    }

                    @Override
                    public void onConnectFailure() {

                        Log.e(TAG, "TAPJOY:-onConnectFailure");
                    }
                });
    }

    /**
     * Builds a direct-play placement whose listener shows content as soon as it is ready, attaches
     * a video listener that rewards on completion, then requests content. Request results,
     * purchase requests and reward requests are only logged.
     */
    private void onConnectSuccessWork() {
        TJPlacementListener directPlayListener = new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement placement) {
                Log.e("onRequestSuccess", "true");
            }

            @Override
            public void onRequestFailure(TJPlacement placement, TJError error) {
                Log.e("onRequestFailure", "true");
            }


            @Override
            public void onContentReady(TJPlacement placement) {
                Log.e("onContentReady", "true");
                directPlayPlacement.showContent();
            }

            @Override
            public void onContentShow(TJPlacement placement) {
                Log.e("onContentShow", "true");
            }

            @Override
            public void onContentDismiss(TJPlacement placement) {
                Log.e("onContentDismiss", "true");
            }

            @Override
            public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
                Log.e("onPurchaseRequest", "true");
            }

            @Override
            public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
                Log.e("onRewardRequest", "true");
            }
        };

        // Must be assigned before requestContent below, since onContentReady reads this field.
        directPlayPlacement = Tapjoy.getPlacement("VideoPlacement", directPlayListener);

        directPlayPlacement.setVideoListener(new TJPlacementVideoListener() {
            @Override
            public void onVideoStart(TJPlacement tjPlacement) {
                Log.i(TAG, "Video has started has started for: " + tjPlacement.getName());
            }

            @Override
            public void onVideoError(TJPlacement tjPlacement, String s) {
                Log.i(TAG, "Video error: " + s + " for " + tjPlacement.getName());
            }

            @Override
            public void onVideoComplete(TJPlacement tjPlacement) {
                Log.i(TAG, "Video has completed for: " + tjPlacement.getName());

                Toast.makeText(mContext, "Video Completed TAPJOy", Toast.LENGTH_LONG).show();
                // Tapjoy points are sent here when the video completes, not from onRewardRequest,
                // which only logs.
                rewardForAdCompletion();
            }
        });

        // For Direct Play Requests
        directPlayPlacement.requestContent();

        // Earned-currency callbacks are only logged; the amount they report is never used to
        // credit the user.
        Tapjoy.setEarnedCurrencyListener((currencyName, amount) -> Log.e(TAG, " currencyName->" + currencyName + ",amount->" + amount));
    }

    /**
     * Every network's reward path ends here, sending the stored userID and context to
     * CommonWebServices.UpdatePoint.
     */
    private void rewardForAdCompletion(){
        CommonWebServices.UpdatePoint(userID,mContext);
    }


    /**
     * Configures AdColony for the given activity with the zone id from resources, and builds the
     * options and listener that later requests reuse. It makes no ad request itself; that happens
     * in onResumeInitAdcolony or on expiry.
     */
    public void initAdcolony(AppCompatActivity activity) {
        AdColonyAppOptions appOptions = new AdColonyAppOptions()
                .setUserID("unique_user_id");

        // Set the App ID and zone Id
        AdColony.configure(activity, appOptions, "ADCOLONY_APP_ID_PLACEHOLDER", zone_id);

        // The same demographic metadata is attached to every AdColony request through adOptions.
        AdColonyUserMetadata metadata = new AdColonyUserMetadata()
                .setUserAge(26)
                .setUserEducation(AdColonyUserMetadata.USER_EDUCATION_BACHELORS_DEGREE)
                .setUserGender(AdColonyUserMetadata.USER_MALE);




        // In-App Options
        adOptions = new AdColonyAdOptions()
                .setUserMetadata(metadata);

        // Set up the ad request listener
         listener = new AdColonyInterstitialListener() {
            // Stores the filled interstitial so onResumeInitAdcolony can tell whether a new
            // request is needed; nothing here shows it.
            @Override
            public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                ad = adColonyInterstitial;
                Log.e(TAG, "onRequestFilled");
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                Log.e(TAG, "onRequestNotFilled");
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                Log.e(TAG, "onOpened");
            }

            // Requests a replacement with this same listener and the same options, so the new fill
            // overwrites ad through onRequestFilled.
            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                AdColony.requestInterstitial(zone_id, this, adOptions);
                Log.e(TAG, "onExpiring");
            }
        };
    }

    /**
     * Requests only when no interstitial is held or the held one has expired, so repeated resumes
     * do not stack requests. listener and adOptions are null until initAdcolony has run.
     */
    public void onResumeInitAdcolony() {
        if(ad == null || ad.isExpired()) {
            AdColony.requestInterstitial(zone_id, listener , adOptions);
        }
    }


    /**
     * The rewarded ad is created, given its listener and loaded, and the listener shows it once
     * loaded, so one call both loads and displays a rewarded video. The interstitial is only
     * created and given its listener here.
     */
    public void initFacebookAds() {
        AdSettings.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER");
        facebookRewardedVideoAd = new RewardedVideoAd(mContext, "FACEBOOK_REWARDED_PLACEMENT_ID_PLACEHOLDER");

        RewardedVideoAdExtendedListener facebookRewardedVideoAdListener = new RewardedVideoAdExtendedListener() {
            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded Video view is clicked

                Log.d(TAG, "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video view impression is logged

                Log.d(TAG, "Rewarded video ad impression logged!");
            }


            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.

                Log.d(TAG, "Rewarded video completed!");
                // Points are sent only when the video has played to the end; closing it early
                // gives nothing.
                rewardForAdCompletion();
            }

            @Override
            public void onRewardedVideoClosed() {
                Log.d(TAG, "Rewarded video ad closed!");
            }

            @Override
            public void onRewardedVideoActivityDestroyed() {
                Log.d(TAG, "Rewarded video Destroyed!");
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.e(TAG, "Rewarded video ad failed to load: " + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");
                // Shows immediately on load instead of waiting for a caller to decide when.
                facebookRewardedVideoAd.show();
                // Rewarded Video View is Loaded and is available for display.
            }
        };

        facebookRewardedVideoAd.setAdListener(facebookRewardedVideoAdListener);
        facebookRewardedVideoAd.loadAd();
        /**Facebook interstitial ads */


        interstitialAd = new InterstitialAd(mContext, "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_PLACEHOLDER");
        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
                // The interstitial credits points as soon as it is displayed, not on dismissal, so
                // closing it at once still earns the reward.
                rewardForAdCompletion();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            // A failed interstitial load is only logged, with its message and code; nothing
            // retries.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage() + "adError.getErrorCode()-" + adError.getErrorCode());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        interstitialAd.setAdListener(interstitialAdListener);
    }
}
