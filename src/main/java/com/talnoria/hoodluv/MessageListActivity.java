/*
 * Fetches the signed-in user's notifications from the server, shows them in a single-column
 * RecyclerView, and runs several ad networks around that list. onCreate builds the toolbar and
 * finds the views in setDataUi, posts the get_notifications request, and loads a banner that stays
 * hidden until it fills. onStart creates a rewarded video ad and refreshes the profile through
 * CommonWebServices, passing this activity as the InterfaceUpdateUserData receiver. For free
 * members onStart also configures AdColony; onResume then requests an interstitial, and
 * onBackPressed shows the held one before leaving. Tapping the earn-point text or icon opens a
 * redeem dialog with the stored points.
 */
package com.talnoria.hoodluv;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.adcolony.sdk.AdColonyZone;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.talnoria.hoodluv.adapter.MessageListAdapter;
import com.talnoria.hoodluv.interfaces.InterfaceUpdateUserData;
import com.talnoria.hoodluv.model.ModelNotification;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.model.ResponseModelNotification;
import com.talnoria.hoodluv.staticmethod.CheckInternetConection;
import com.talnoria.hoodluv.staticmethod.DialogClasses;
import com.talnoria.hoodluv.storage.StorageUtil;
import com.talnoria.hoodluv.webservices.CommonWebServices;
import com.talnoria.hoodluv.webservices.RestService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageListActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener, InterfaceUpdateUserData {


    private String TAG = "MessageListActivity";

    private RecyclerView recycler_view_chat;

    /**
     * Set in onStart only for free members, and used by AdColony.configure and by both
     * interstitial requests.
     */
    private String zone_id;
    /**
     * Last filled AdColony interstitial. It is null until onRequestFilled runs, and is read by
     * onResume and onBackPressed.
     */
    private AdColonyInterstitial ad;
    private AdColonyAdOptions adOptions;
    /**
     * Stays null for members who are not free, which is how onResume knows to skip interstitial
     * requests.
     */
    private AdColonyInterstitialListener listener;
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Read from StorageUtil in onCreate and reread in getUserDataUpdated. Supplies the user id for
     * point updates and the points for the redeem dialog.
     */
    private ModelUser modelUser;
    private AppCompatActivity mActivity;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced by the response data on each successful fetch and handed to a new adapter.
     */
    private ArrayList<ModelNotification> arrayList;

    private TextView tv_no_data;
    private LinearLayout ll_main;
    private TextView tv_app_tittle;


    @Override

    protected void onCreate(Bundle savedInstanceState) {

        // Must come before setContentView, or Android throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        mActivity = this;
        modelUser = new StorageUtil(this).getUserInfo();

        setDataUi();
        // The request runs asynchronously, so the list fills in later, after the ad setup below
        // has run.
        getNotificationData();
        MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));

        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // The banner is hidden until onAdLoaded shows it, so a failed load leaves no empty space.
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }


    /**
     * Finds the views and stores them in fields. This must run before getNotificationData, whose
     * callbacks use tv_no_data, recycler_view_chat and ll_main.
     */
    public void setDataUi() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        tv_app_tittle = findViewById(R.id.tv_app_tittle);
        ImageView iv_earn_point = findViewById(R.id.iv_earn_point);
        TextView tv_earn_point = findViewById(R.id.tv_earn_point);
        tv_earn_point.setOnClickListener(this);
        iv_earn_point.setOnClickListener(this);
        //setting the action bar
        if (toolbar != null) {
            // Removes the default start and end insets, so the toolbar's own layout spans its full
            // width.
            toolbar.setContentInsetsAbsolute(0, 0);
        }


        setSupportActionBar(toolbar);

        ActionBar mActionBar = getSupportActionBar();

        if (mActionBar != null) {
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayHomeAsUpEnabled(false);
            // The default title is hidden and the custom view shows instead. The custom title text
            // is set through tv_app_tittle at the end of this method.
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setDisplayShowTitleEnabled(false);
        }
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);

        recycler_view_chat = findViewById(R.id.recycler_view_chat);
        tv_no_data = findViewById(R.id.tv_no_data);
        ll_main = findViewById(R.id.ll_main);


        // The menu icon works as a back button here: it closes this activity.
        findViewById(R.id.iv_menu).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.iv_search).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_search_bar).setVisibility(View.GONE);
        tv_app_tittle.setText(getResources().getString(R.string.tittle_notification));


    }


    /**
     * With no connection, only the alert shows and no request is sent, so the list stays empty.
     * Otherwise it shows a blocking dialog and posts the stored user's id as a JSON body.
     */
    private void getNotificationData() {
        if (!CheckInternetConection.isInternetConnection(mActivity)) {
            DialogClasses.showDialogInternetAlert(mActivity);
            return;
        }


        final ProgressDialog progressDialog = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        // The dialog cannot be cancelled, so it stays up until onResponse or onFailure dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", new StorageUtil(mActivity).getUserInfo().getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Appending "" turns the JSONObject into its JSON text, which is wrapped as the request
        // body.
        AppController.getInstance().getAPIInterface().get_notifications(RestService.requestBodyJsonObject(jsonObject + "")).enqueue(new Callback<ResponseModelNotification>() {
            @Override
            public void onResponse(@NonNull Call<ResponseModelNotification> call, @NonNull Response<ResponseModelNotification> response) {
                String message;
                try {
                    // Dismissing before any other step means every branch below, including the
                    // exception path, leaves no dialog on screen.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {


                        ResponseModelNotification responseModelNotification = response.body();
                        if (responseModelNotification != null) {
                            if (responseModelNotification.isSuccess()) {

                                tv_no_data.setVisibility(View.GONE);

                                arrayList = responseModelNotification.getData();

                                // A new adapter and layout manager are built on each success. A
                                // GridLayoutManager with span count 1 lays the items out as a
                                // plain vertical list.
                                MessageListAdapter mAdapter = new MessageListAdapter(mActivity, MessageListActivity.this, arrayList);

                                GridLayoutManager mgr = new GridLayoutManager(mActivity, 1);
                                recycler_view_chat.setLayoutManager(mgr);
                                recycler_view_chat.setItemAnimator(new DefaultItemAnimator());
                                recycler_view_chat.setAdapter(mAdapter);
                                recycler_view_chat.setNestedScrollingEnabled(false);
                            } else if (!responseModelNotification.getMessage().equals(mActivity.getResources().getString(R.string.msg_user_already_deleted))) {
                                tv_no_data.setVisibility(View.VISIBLE);
                                recycler_view_chat.setVisibility(View.GONE);
                                tv_no_data.setText(responseModelNotification.getMessage());
                                Snackbar snackbar = Snackbar.make(ll_main, responseModelNotification.getMessage(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE);
                                snackbar.show();
                            }

                        } else {
                            // For a 2xx reply with no body, the HTTP status text goes into the
                            // empty-data view and a generic snackbar shows.
                            tv_no_data.setVisibility(View.VISIBLE);
                            tv_no_data.setText(response.message());
                            recycler_view_chat.setVisibility(View.GONE);
                            message = getResources().getString(R.string.msg_getting_some_problem);
                            Snackbar snackbar = Snackbar.make(ll_main, message, Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE);
                            snackbar.show();
                        }
                    } else {
                        // For a non-2xx reply, only the snackbar shows; the list and the
                        // empty-data text are left as they were.
                        message = getResources().getString(R.string.msg_getting_some_problem);
                        Snackbar snackbar = Snackbar.make(ll_main, "" + message, Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE);
                        snackbar.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message = getResources().getString(R.string.msg_getting_some_problem);
                    Snackbar snackbar = Snackbar.make(ll_main, "" + message, Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE);
                    snackbar.show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<ResponseModelNotification> call, @NonNull Throwable t) {

                // On a network or parsing failure, the list is left untouched and only the generic
                // snackbar shows.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                String message = getResources().getString(R.string.msg_getting_some_problem);
                Snackbar snackbar = Snackbar.make(ll_main, "" + message, Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE);
                snackbar.show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The earn-point text and icon share a single action. Clicks on any other view are
        // ignored.
        switch (v.getId()) {

            case R.id.tv_earn_point:
            case R.id.iv_earn_point:
                showRedeemDialog();
                break;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // A rewarded video instance is fetched on every start, with this activity as its listener.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        // Refreshes the profile on each start. Updates arrive through getUserDataUpdated.
        new CommonWebServices(modelUser.getId(), mActivity, this).updateUserProfile();

        // Only the membership value "free" gets AdColony set up. For any other value, listener
        // stays null.
        if (new StorageUtil(mActivity).getUserInfo().getMembership_type().equals("free")) {
            zone_id = getResources().getString(R.string.adcolony_zone_id);
            //Adcolony Initialisation
            initAdcolony();
        }
    }

    /**
     * Configures the SDK and builds the options and listener, but makes no request itself. onStart
     * runs before onResume, so the listener is ready for onResume's first request.
     */
    public void initAdcolony() {
        AdColonyAppOptions appOptions = new AdColonyAppOptions().setUserID("unique_user_id");
        AdColony.configure(this, appOptions, "YOUR_ADCOLONY_APP_ID", zone_id);

        // Fixed metadata attached to every request through adOptions.
        AdColonyUserMetadata metadata = new AdColonyUserMetadata()
                .setUserAge(26)
                .setUserEducation(AdColonyUserMetadata.USER_EDUCATION_BACHELORS_DEGREE)
                .setUserGender(AdColonyUserMetadata.USER_MALE);

        adOptions = new AdColonyAdOptions()
                .setUserMetadata(metadata);

        listener = new AdColonyInterstitialListener() {

            // Keep the filled interstitial so it can be shown on back press
            @Override
            public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                ad = adColonyInterstitial;
                Log.e(TAG, "onRequestFilled");

            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                Log.e(TAG, "onRequestNotFilled");
            }

            // A point update is sent for the user once the interstitial is shown.
            @Override
            public void onOpened(AdColonyInterstitial ad) {
                CommonWebServices.UpdatePoint(modelUser.getId(), mActivity);
                Log.e(TAG, "onOpened");
            }

            // When the held interstitial expires, a new one is requested with the same listener.
            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                AdColony.requestInterstitial(zone_id, this, adOptions);
                Log.e(TAG, "onExpiring");
            }
        };
    }

    /**
     * Once the load succeeds, onRewardedVideoAdLoaded shows the video at once through
     * showInterstitial.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("YOUR_REWARDED_VIDEO_AD_UNIT_ID", new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {

        showInterstitial();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }


    /**
     * Points are sent to the server when the video completes; onRewarded does nothing.
     */
    @Override
    public void onRewardedVideoCompleted() {

        CommonWebServices.UpdatePoint(modelUser.getId(), mActivity);

    }

    private void showInterstitial() {

        // The isLoaded check keeps show from being called before the load has finished.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void getUserDataUpdated(ModelUser mUser) {
        // Rereads the stored user instead of using mUser, so the redeem dialog and point updates
        // use whatever storage holds.
        modelUser = new StorageUtil(mActivity).getUserInfo();
    }

    private void showRedeemDialog() {
        String points = modelUser.getPoints();
        // The points come from modelUser, so they are as current as the last getUserDataUpdated
        // call.
        new DialogClasses(mActivity, modelUser, MessageListActivity.this, points).showRedeemDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // For free members (only they get a listener, in onStart), a new interstitial is requested
        // whenever none is held or the held one has expired. onRequestFilled stores the result in ad.
        if (listener != null && (ad == null || ad.isExpired())) {
            AdColony.requestInterstitial(zone_id, listener, adOptions);
        }
    }


    @Override
    public void onBackPressed() {
        // The held interstitial is shown, then super.onBackPressed closes the activity. The field
        // is not cleared afterwards.
        if (ad != null) {
            ad.show();
        }
        super.onBackPressed();
    }


}
