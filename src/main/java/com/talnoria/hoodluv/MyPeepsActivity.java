/*
 * Loads the signed-in user's favourites from the server into a one-column list and filters that
 * list by name as the user types. onCreate reads the stored user, binds views and listeners in
 * setDataUi, then starts the first request in getFavoriteUser, whose reply replaces
 * arr_favorite_user. The text watcher rebuilds the list from that field on each keystroke, so the
 * filter always works over the latest reply. A banner ad stays hidden until it loads. onStart
 * fetches the rewarded-video instance and, for members stored as "free", builds the AdColony
 * listener and options.
 */
package com.talnoria.hoodluv;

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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.talnoria.hoodluv.adapter.PeepsListAdapter;
import com.talnoria.hoodluv.interfaces.InterfaceUpdateUserData;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.model.ResponseModelRecentlyOnline;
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

/**
 * Lists the signed-in user's favourites with a name filter. It also shows a banner ad, and for
 * "free" members it sets up AdColony. Points are credited through CommonWebServices.UpdatePoint
 * when a rewarded video completes or an AdColony ad is shown.
 */
public class MyPeepsActivity extends AppCompatActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, RewardedVideoAdListener, InterfaceUpdateUserData {

    /**
     * Context for StorageUtil, adapters, dialogs and resource lookups; it is this activity itself.
     */
    private AppCompatActivity mActivity = MyPeepsActivity.this;
    private RecyclerView recycler_view_peeps;
    private SwipeRefreshLayout swipe_refresh;
    private LinearLayout ll_main;
    private TextView tv_no_data;
    /**
     * Read from StorageUtil in onCreate. Its id goes into the favourites request and into
     * UpdatePoint, and its points go to the redeem dialog. getUserDataUpdated replaces it.
     */
    private ModelUser modelUser;
    /**
     * The list shown, which a search filters. Only a successful reply replaces it, so a failed
     * refresh keeps it.
     */
    private ArrayList<ModelUser> arr_favorite_user = new ArrayList<>();
    private boolean reloadedOnce = false;

    //    Search
    private EditText et_search;
    private ImageView iv_clear, iv_search;
    /**
     * Starts hidden; the search icon shows it and iv_clear hides it again.
     */
    private RelativeLayout rl_search_bar;
    //    Ad related
    private RewardedVideoAd mRewardedVideoAd;
    //    AD COLONY
    private AdColonyInterstitial ad;
    private AdColonyInterstitialListener listener;
    /**
     * Built in initAdcolony and reused by onExpiring when it requests a replacement ad.
     */
    private AdColonyAdOptions adOptions;
    /**
     * Set in onStart just before initAdcolony, because both configure and onExpiring read it.
     */
    private String zone_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before setDataUi looks up its views.
        setContentView(R.layout.activity_peeps_list);

        // Must run before getFavoriteUser, which sends modelUser.getId() as user_id.
        modelUser = new StorageUtil(mActivity).getUserInfo();
        setDataUi();
        // setDataUi has to come first because this call uses swipe_refresh, recycler_view_peeps
        // and ll_main.
        getFavoriteUser();

        MobileAds.initialize(this.getApplicationContext(), getString(R.string.banner_ad_unit_id));
        final com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner is hidden until onAdLoaded shows it, so a failed load never leaves an empty
        // slot on screen.
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }
        });
    }

    public void setDataUi() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv_app_tittle = findViewById(R.id.tv_app_tittle);
        ImageView iv_search = findViewById(R.id.iv_search);
        ImageView iv_earn_point = findViewById(R.id.iv_earn_point);
        TextView tv_earn_point = findViewById(R.id.tv_earn_point);
        // Both the earn-point text and the earn-point icon open the redeem dialog through onClick.
        tv_earn_point.setOnClickListener(this);
        iv_earn_point.setOnClickListener(this);
        swipe_refresh = findViewById(R.id.swipe_refresh);
        ll_main = findViewById(R.id.ll_main);
        tv_no_data = findViewById(R.id.tv_no_data);
        et_search = findViewById(R.id.et_search);
        iv_clear = findViewById(R.id.iv_clear);
        iv_search = findViewById(R.id.iv_search);
        rl_search_bar = findViewById(R.id.rl_search_bar);

        if (toolbar != null) {
            // Removes the toolbar's default start and end insets so the custom title and icons
            // reach its edges.
            toolbar.setContentInsetsAbsolute(0, 0);
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            // The stock title and home arrow are turned off and custom views are enabled, so the
            // layout's own title text and menu icon stand in for them.
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        tv_app_tittle.setText(getResources().getString(R.string.tittle_my_peeps));

        recycler_view_peeps = findViewById(R.id.recycler_view_peeps);
        ImageView iv_menu = findViewById(R.id.iv_menu);

        // The menu icon closes this screen.
        iv_menu.setOnClickListener(v -> finish());
        swipe_refresh.setOnRefreshListener(this);
        iv_clear.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        rl_search_bar.setVisibility(View.GONE);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The match is a case-insensitive substring test. For example, typing "AN" becomes
                // "an", which keeps "Dana" and "Andre" but drops "Bob". Empty text matches every
                // name, so clearing the box shows the full list again.
                String searchString = charSequence.toString().toLowerCase();
                ArrayList<ModelUser> filterList = new ArrayList<>();
                for (int j = 0; j < arr_favorite_user.size(); j++) {
                    final String text = arr_favorite_user.get(j).getName().toLowerCase();
                    if (text.contains(searchString)) {
                        filterList.add(arr_favorite_user.get(j));
                    }
                }

                // A new adapter and layout manager are set on every keystroke. The source is
                // always arr_favorite_user, never the previous result, so deleting characters
                // widens the match again.
                PeepsListAdapter adapter = new PeepsListAdapter(mActivity, MyPeepsActivity.this, filterList);
                // A span count of 1 gives a single column.
                GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 1);
                recycler_view_peeps.setLayoutManager(layoutManager);
                recycler_view_peeps.setItemAnimator(new DefaultItemAnimator());
                recycler_view_peeps.setAdapter(adapter);
                recycler_view_peeps.setNestedScrollingEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Hiding the bar with iv_clear also clears the typed text, which shows the full list again.
        switch (view.getId()) {
            case R.id.iv_clear:
                rl_search_bar.setVisibility(View.GONE);
                et_search.setText("");
                break;

            case R.id.iv_search:
                rl_search_bar.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_earn_point:
            case R.id.iv_earn_point:
                showRedeemDialog();
                break;
        }
    }

    /*get favorite user list*/
    private void getFavoriteUser() {
        // With no connection, no request is sent and an alert dialog is shown instead. The current
        // list stays on screen.
        if (CheckInternetConection.isInternetConnection(mActivity)) {
            // The spinner is switched off at the start of onResponse and in onFailure.
            swipe_refresh.setRefreshing(true);
            JSONObject param = new JSONObject();
            try {
                // If put throws, the exception is only logged and the request still goes out
                // without user_id.
                param.put("user_id", modelUser.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON text is wrapped by RestService.requestBodyJsonObject and sent to
            // my_favourites. Retrofit on Android delivers this callback on the main thread, so the
            // views can be updated directly.
            AppController.getInstance().getAPIInterface().my_favourites(RestService.requestBodyJsonObject("" + param))
                    .enqueue(new Callback<ResponseModelRecentlyOnline>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseModelRecentlyOnline> call, @NonNull Response<ResponseModelRecentlyOnline> response) {
                            try {
                                swipe_refresh.setRefreshing(false);
                                if (response.isSuccessful()) {
                                    ResponseModelRecentlyOnline responseModel = response.body();
                                    if (responseModel != null) {
                                        // There are four outcomes. A success flag loads the list.
                                        // A refusal shows the server message. A null body shows
                                        // the HTTP reason. A non-2xx status shows a Snackbar.
                                        if (responseModel.isSuccess()) {
                                            recycler_view_peeps.setVisibility(View.VISIBLE);
                                            // The field now points at the reply's list, and the
                                            // adapter below and later searches both use that same
                                            // list.
                                            arr_favorite_user = responseModel.getUserArrayList();
                                            tv_no_data.setVisibility(View.GONE);
                                            PeepsListAdapter adapter = new PeepsListAdapter(mActivity, MyPeepsActivity.this, arr_favorite_user);
                                            GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 1);
                                            recycler_view_peeps.setLayoutManager(layoutManager);
                                            recycler_view_peeps.setItemAnimator(new DefaultItemAnimator());
                                            recycler_view_peeps.setAdapter(adapter);
                                            recycler_view_peeps.setNestedScrollingEnabled(false);
                                            // reloadedOnce makes the first successful load trigger
                                            // exactly one more request. It is never reset, so
                                            // later successes, including pull-to-refresh, do not
                                            // repeat.
                                            if (!reloadedOnce) {
                                                reloadedOnce = true;
                                                getFavoriteUser();
                                            }
                                        } else {
                                            // On a refusal the list is hidden and the server's
                                            // message takes its place. A null message makes the
                                            // equals call below throw, and the catch then shows
                                            // the generic Snackbar.
                                            recycler_view_peeps.setVisibility(View.GONE);
                                            tv_no_data.setVisibility(View.VISIBLE);
                                            tv_no_data.setText(responseModel.getMessage());
                                            if (responseModel.getMessage().equals(mActivity.getResources().getString(R.string.msg_user_already_deleted))) {

                                            } else {
                                                tv_no_data.setVisibility(View.VISIBLE);
                                                tv_no_data.setText(responseModel.getMessage());
                                            }
                                        }
                                    } else {
                                        // A 2xx reply with no parsable body shows the HTTP reason
                                        // phrase in place of a server message.
                                        tv_no_data.setVisibility(View.VISIBLE);
                                        tv_no_data.setText(response.message());
                                    }
                                } else {
                                    // On a non-2xx status the list and the no-data text are left
                                    // as they were; only a Snackbar appears.
                                    Snackbar.make(ll_main,
                                            "" + getResources().getString(R.string.msg_getting_some_problem),
                                            Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                                }
                            } catch (Exception e) {
                                // Any exception raised while handling the reply ends here, and the
                                // user sees the same generic message as for a failed call.
                                e.printStackTrace();
                                Snackbar.make(ll_main,
                                        "" + getResources().getString(R.string.msg_getting_some_problem),
                                        Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseModelRecentlyOnline> call, @NonNull Throwable t) {
                            // On a network or conversion failure the spinner stops and the
                            // previous list stays in place.
                            swipe_refresh.setRefreshing(false);
                            Snackbar.make(ll_main,
                                    "" + getResources().getString(R.string.msg_getting_some_problem),
                                    Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                        }
                    });
        } else {
            DialogClasses.showDialogInternetAlert(mActivity);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh runs the same request again, and the reply replaces the list.
        getFavoriteUser();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The rewarded-video instance is fetched on every start, with this activity set as its
        // listener.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        /*
         **if this condtion true means user is free member that time we show ads
         */
        if (new StorageUtil(mActivity).getUserInfo().getMembership_type().equals("free")) {
            zone_id = getResources().getString(R.string.adcolony_zone_id);
            initAdcolony();
        }
    }

    /***
     * ADMOB ADS
     *****/
    private void loadRewardedVideoAd() {
        // When this request loads, onRewardedVideoAdLoaded shows the video at once.
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // A loaded video is shown straight away, with no user prompt in between.
        showInterstitial();
    }


    @Override
    public void onRewarded(RewardItem reward) {
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Points are credited when the video completes; onRewarded does nothing.
        CommonWebServices.UpdatePoint(modelUser.getId(), mActivity);
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    private void showInterstitial() {
        // show() is called only when an ad is actually loaded.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void getUserDataUpdated(ModelUser modelUserData) {
        // The argument is ignored. The user is reread from StorageUtil, so the next redeem dialog
        // gets the stored points.
        modelUser = new StorageUtil(mActivity).getUserInfo();
    }

    /*
     **Redeem Dialog for User
     */
    private void showRedeemDialog() {
        // Points are taken from modelUser as they stood after onCreate or the last
        // getUserDataUpdated.
        String strCoins = modelUser.getPoints();
        // This activity is passed too; it implements InterfaceUpdateUserData, whose
        // getUserDataUpdated rereads the stored user.
        new DialogClasses(mActivity,modelUser, MyPeepsActivity.this, strCoins).showRedeemDialog();
    }

    /***
     ** AD-Colony
     ***/
    public void initAdcolony() {
        // Configures AdColony with the zone read from resources in onStart.
        AdColony.configure(this, new AdColonyAppOptions().setUserID("unique_user_id"), "YOUR_ADCOLONY_APP_ID", zone_id);
        // The fixed age, education and gender metadata go into adOptions and are attached to the
        // replacement requests made in onExpiring.
        AdColonyUserMetadata metadata = new AdColonyUserMetadata()
                .setUserAge(26)
                .setUserEducation(AdColonyUserMetadata.USER_EDUCATION_BACHELORS_DEGREE)
                .setUserGender(AdColonyUserMetadata.USER_MALE);
        adOptions = new AdColonyAdOptions()
                .setUserMetadata(metadata);

        // The listener keeps a filled interstitial in ad, requests a new one when it expires, and
        // credits points when one opens.
        listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                ad = adColonyInterstitial;
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
            }

            @Override
            public void onExpiring(AdColonyInterstitial adColonyInterstitial) {
                // When the held ad expires, a replacement is requested for the same zone with this
                // same listener, so the cycle continues.
                AdColony.requestInterstitial(zone_id, this, adOptions);
            }

            // Points are credited once for each open, using the id held in modelUser.
            @Override
            public void onOpened(AdColonyInterstitial adColonyInterstitial) {
//               Call All Rewards
                CommonWebServices.UpdatePoint(modelUser.getId(), mActivity);
            }
        };
    }
}
