/*
 * Shows users passed in by the launching screen as the parcelable "users_list" extra, in a
 * four-column grid. onCreate reads the stored user, binds views in setUI, fills the grid in
 * getData, then starts the banner ad, which stays hidden until it loads. onStart calls
 * CommonWebServices.updateUserProfile with this activity as the InterfaceUpdateUserData callback.
 * It also fetches the rewarded-video instance and, for members stored as "free", starts
 * LoadCommonAds. The earn-point icon opens the redeem dialog with the points held in modelUser.
 */
package com.talnoria.hoodluv;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.talnoria.hoodluv.adapter.RecentlyOnlineListFiteredAdapter;
import com.talnoria.hoodluv.common.LoadCommonAds;
import com.talnoria.hoodluv.interfaces.InterfaceUpdateUserData;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.model.ModelUserFiltered;
import com.talnoria.hoodluv.staticmethod.DialogClasses;
import com.talnoria.hoodluv.storage.StorageUtil;
import com.talnoria.hoodluv.webservices.CommonWebServices;

import java.util.ArrayList;

public class PreferenceResultsActivity extends AppCompatActivity implements View.OnClickListener, InterfaceUpdateUserData
,RewardedVideoAdListener {
    private RecyclerView recycler_view_online;
    private TextView tv_no_data_recently_online;
    private TextView tv_users_found;
    /**
     * Filled only from the intent extra in getData, and handed to the adapter as is.
     */
    private ArrayList<ModelUserFiltered> usersList = new ArrayList<>();
    private AppCompatActivity mActivity = PreferenceResultsActivity.this;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Read in onCreate and reread in getUserDataUpdated. Its id goes to updateUserProfile,
     * LoadCommonAds and UpdatePoint, and its points go to the redeem dialog.
     */
    private ModelUser modelUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference_results);

        modelUser = new StorageUtil(mActivity).getUserInfo();
        // setUI must run before getData, which changes the visibility of views that setUI looks
        // up.
        setUI();
        getData();
        initialiseAd();
    }

    private void initialiseAd() {
        MobileAds.initialize(this.getApplicationContext(), getString(R.string.banner_ad_unit_id));

        final com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Hidden until onAdLoaded shows it; a failed load leaves it hidden.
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

    private void getData() {
        // An intent with no extras returns null from getExtras, so both checks are needed before
        // the list is read.
        if (getIntent().getExtras() != null && getIntent().hasExtra("users_list")) {
            // The list is cleared before filling so that a repeated call does not duplicate users.
            usersList.clear();
            if (getIntent().getParcelableArrayListExtra("users_list") != null) {
                usersList.addAll(getIntent().getParcelableArrayListExtra("users_list"));
                // An empty list leaves the grid without an adapter, keeps the no-data text from
                // setUI, and keeps the count label invisible.
                if (usersList != null && usersList.size() > 0) {
                    setUsersData();
                    tv_no_data_recently_online.setVisibility(View.GONE);
                    tv_users_found.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setUsersData() {
        RecentlyOnlineListFiteredAdapter adapter = new RecentlyOnlineListFiteredAdapter(mActivity, PreferenceResultsActivity.this, usersList);
        // Four columns, scrolling vertically in normal order.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 4, RecyclerView.VERTICAL, false);
        recycler_view_online.setLayoutManager(layoutManager);
        recycler_view_online.setItemAnimator(new DefaultItemAnimator());
        recycler_view_online.setAdapter(adapter);
        recycler_view_online.setNestedScrollingEnabled(false);
    }

    public void setUI() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv_app_tittle = findViewById(R.id.tv_app_tittle);
        ImageView iv_earn_point = findViewById(R.id.iv_earn_point);
        ImageView iv_search = findViewById(R.id.iv_search);
        // INVISIBLE keeps the icon's space in the toolbar but hides it, since this screen has no
        // search.
        iv_search.setVisibility(View.INVISIBLE);

        iv_earn_point.setOnClickListener(this);
        if (toolbar != null) {
            toolbar.setContentInsetsAbsolute(0, 0);
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        tv_app_tittle.setText(getResources().getString(R.string.tittle_preferences_results));
        ImageView iv_menu = findViewById(R.id.iv_menu);
        // The menu icon closes this screen.
        iv_menu.setOnClickListener(view -> finish());
        recycler_view_online = findViewById(R.id.recycler_view_online);
        tv_no_data_recently_online = findViewById(R.id.tv_no_data_recently_online);
        tv_users_found = findViewById(R.id.tv_users_found);
        tv_no_data_recently_online.setText(getString(R.string.tv_no_data_found));
        // Kept invisible until getData finds at least one user.
        tv_users_found.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Only the earn-point icon is registered with this listener.
        switch (view.getId()) {
            case R.id.iv_earn_point:
                showRedeemDialog();
                break;
        }
    }

    /*
     ** Redeem Points Dialog
     */
    private void showRedeemDialog() {
        String strCoins = modelUser.getPoints();
        new DialogClasses(mActivity,modelUser, PreferenceResultsActivity.this, strCoins).showRedeemDialog();
    }

    @Override
    public void getUserDataUpdated(ModelUser modelUserData) {
        // The argument is ignored; the user is reread from storage so the redeem dialog gets the
        // latest stored points.
        modelUser = new StorageUtil(mActivity).getUserInfo();
    }


    @Override
    protected void onStart() {
        super.onStart();

        //        Call Api
        new CommonWebServices(modelUser.getId(),mActivity,PreferenceResultsActivity.this).updateUserProfile();

        // The rewarded-video instance is fetched on every start, with this activity as its
        // listener.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        /*
         ** if this condtion true means user is free member that time we show ads
         */
        if (new StorageUtil(mActivity).getUserInfo().getMembership_type().equals("free"))
        {
            // Only an exact "free" membership starts LoadCommonAds, which gets the application
            // context and the user id.
            new LoadCommonAds(getApplicationContext(),modelUser.getId()).initFacebookAds();
        }

    }

    /***
     AD For MOB ADS
     ***/
    private void loadRewardedVideoAd() {
        // When this request loads, onRewardedVideoAdLoaded shows the video at once.
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",new AdRequest.Builder().build());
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
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Points are credited when the video completes; onRewarded does nothing.
        CommonWebServices.UpdatePoint(modelUser.getId(), mActivity);

    }

    private void showInterstitial() {
        // show() is called only when an ad is actually loaded.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }
}
