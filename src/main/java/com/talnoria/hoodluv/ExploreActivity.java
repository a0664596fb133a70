/*
 * Shows an explore screen of other users, fetched for the stored user id each time the screen
 * starts with a connection: a one-row horizontal strip of recently online users and a four-column
 * grid of nearby users. onStart starts both requests, and most outcomes of the recently-online
 * reply start a further nearby request. The progress dialog opened by the recently-online request
 * is closed only in the nearby callbacks. Typing in the search box filters the last fetched lists
 * by name and swaps in new adapters over the filtered copies. It also hosts a banner ad, rewarded
 * video ads, a link to preferences and a points redeem dialog.
 */
package com.talnoria.hoodluv;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.talnoria.hoodluv.adapter.NearByListAdapter;
import com.talnoria.hoodluv.adapter.RecentlyOnlineListAdapter;
import com.talnoria.hoodluv.common.LoadCommonAds;
import com.talnoria.hoodluv.interfaces.InterfaceUpdateUserData;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.model.ResponseModelNearBy;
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

public class ExploreActivity extends AppCompatActivity implements View.OnClickListener, InterfaceUpdateUserData, RewardedVideoAdListener {
    /**
     * Kept as a field so anonymous callbacks and listeners can pass the activity as a Context
     * without qualifying ExploreActivity.this.
     */
    private AppCompatActivity mActivity = this;
    private RecyclerView recycler_view_online, recycler_view_near_by;
    private ProgressDialog progressDialog;
    private TextView tv_no_data_near_by, tv_no_data_recently_online;
    private NearByListAdapter nearByListAdapter;
    private RecentlyOnlineListAdapter recentlyOnlineListAdapter;
    private ModelUser modelUser;
    /**
     * The plain lists hold the last server results and are replaced wholesale by each successful
     * reply. The filtered lists are emptied and refilled on every search keystroke, so they never
     * hold more than the matching part of their source.
     */
    private ArrayList<ModelUser> arr_near_by, arr_recently_online, arr_recently_online_filtered, arr_near_by_filtered;
    private LinearLayout ll_main;
    private EditText edt_search;
    private InterfaceUpdateUserData interfaceUpdateUserData;
    /**
     * Fetched again in every onStart, with this activity set as its listener, so the reward
     * callbacks below arrive here.
     */
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * setDataUi must run before checkOnline, because it is what assigns ll_main. Both full lists
     * start empty so the search watcher can loop over them before any reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore);
        setDataUi();
        progressDialog = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        progressDialog.setCancelable(false);
        // The logged-in user read from StorageUtil; its id keys every request on this screen.
        modelUser = new StorageUtil(mActivity).getUserInfo();
        arr_recently_online = new ArrayList<>();
        arr_near_by = new ArrayList<>();
        CheckInternetConection.checkOnline("online", modelUser.getId(), ll_main, mActivity);

        MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));

        // The banner starts hidden and only onAdLoaded makes it visible, so a failed load never
        // leaves an empty ad slot on screen.
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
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
                      Toast.makeText(getApplicationContext(), "Ad is opened!", Toast.LENGTH_SHORT).show();
                  }

                  @Override
                  public void onAdLeftApplication() {

                  }

                  @Override
                  public void onAdClosed() {

                  }
              }
        );
    }

    /**
     * Runs on every return to the screen, for example after PreferencesActivity closes, so the
     * lists are refetched each time. With no connection, only a dialog is shown and neither list
     * is requested.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (CheckInternetConection.isInternetConnection(mActivity)) {
            getRecentlyOnlineUser();
            getNearByUser();
        } else {
            DialogClasses.showDialog1(getResources().getString(R.string.app_noConnection), getResources().getString(R.string.app_name), getResources().getString(R.string.btn_ok), mActivity);
        }
        // Passes this activity as the InterfaceUpdateUserData listener for the profile update.
        new CommonWebServices(modelUser.getId(), mActivity, this).updateUserProfile();
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Reads the user from storage again instead of using modelUser. The extra ads from
        // LoadCommonAds start only when the membership type is exactly "free".
        if (new StorageUtil(mActivity).getUserInfo().getMembership_type().equals("free")) {
            new LoadCommonAds(getApplicationContext(), modelUser.getId()).initFacebookAds();
        }
    }

    /**
     * Posts {"user_id": id} as a JSON body and fills the horizontal strip from the reply. Each
     * reply branch except a server "user already deleted" message goes on to call getNearByUser.
     * That matters because only the nearby callbacks close the dialog shown here.
     */
    private void getRecentlyOnlineUser() {
        if (!CheckInternetConection.isInternetConnection(mActivity)) {
            DialogClasses.showDialogInternetAlert(mActivity);
            return;
        } else {
            // Shown here but never dismissed in this method; the nearby callbacks close it.
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", modelUser.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AppController.getInstance().getAPIInterface().recently_online(RestService.requestBodyJsonObject(jsonObject + "")).
                    enqueue(new Callback<ResponseModelRecentlyOnline>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseModelRecentlyOnline> call, @NonNull Response<ResponseModelRecentlyOnline> response) {
                            try {
                                if (response.isSuccessful()) {
                                    ResponseModelRecentlyOnline responseModel = response.body();
                                    if (responseModel != null) {
                                        // Detaches the old adapter before deciding what to show,
                                        // so a failed reply does not leave stale users beside the
                                        // new message.
                                        recycler_view_online.setAdapter(null);
                                        if (responseModel.isSuccess()) {
                                            arr_recently_online = responseModel.getUserArrayList();
                                            tv_no_data_recently_online.setVisibility(View.GONE);
                                            if (arr_recently_online != null) {
                                                recentlyOnlineListAdapter = new RecentlyOnlineListAdapter(mActivity, ExploreActivity.this, arr_recently_online);
                                                // One span with horizontal orientation lays the
                                                // users out as a single scrolling row.
                                                GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 1, LinearLayoutManager.HORIZONTAL, false);
                                                recycler_view_online.setLayoutManager(layoutManager);
                                                recycler_view_online.setItemAnimator(new DefaultItemAnimator());
                                                recycler_view_online.setAdapter(recentlyOnlineListAdapter);
                                                recycler_view_online.setNestedScrollingEnabled(false);
                                            } else {
                                                // No list in the reply: the search then finds no one.
                                                arr_recently_online = new ArrayList<>();
                                            }
                                            getNearByUser();
                                        } else {
                                            // The exact "already deleted" message is neither
                                            // displayed nor followed by a nearby request. Any
                                            // other failure message is shown in place of the
                                            // strip.
                                            if (!responseModel.getMessage().equals(mActivity.getResources().getString(R.string.msg_user_already_deleted))) {
                                                tv_no_data_recently_online.setVisibility(View.VISIBLE);
                                                tv_no_data_recently_online.setText(responseModel.getMessage());
                                                getNearByUser();
                                            }
                                        }
                                    } else {
                                        // With a successful status but a null body, the HTTP
                                        // reason phrase stands in as the message.
                                        tv_no_data_recently_online.setVisibility(View.VISIBLE);
                                        tv_no_data_recently_online.setText(response.message());
                                        getNearByUser();
                                    }
                                } else {
                                    Snackbar bar = Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG)
                                            .setActionTextColor(Color.WHITE);
                                    bar.show();
                                    getNearByUser();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Snackbar bar = Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG)
                                        .setActionTextColor(Color.WHITE);
                                bar.show();
                                getNearByUser();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseModelRecentlyOnline> call, @NonNull Throwable t) {
                            // The nearby request is started even on network failure, so its
                            // callback can still dismiss the progress dialog.
                            getNearByUser();
                            Snackbar bar = Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG)
                                    .setActionTextColor(Color.WHITE);
                            bar.show();
                        }
                    });
        }
    }

    /**
     * Same JSON body as the recently-online request. It fills the four-column grid, and both of
     * its callbacks close the progress dialog first, whatever happens next.
     */
    private void getNearByUser() {
        if (!CheckInternetConection.isInternetConnection(mActivity)) {
            DialogClasses.showDialogInternetAlert(mActivity);
            return;
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", modelUser.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppController.getInstance().getAPIInterface().near_by_users(RestService.requestBodyJsonObject(jsonObject + "")).
                    enqueue(new Callback<ResponseModelNearBy>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseModelNearBy> call, @NonNull Response<ResponseModelNearBy> response) {

                            try {
                                // isShowing guards the dismissal, because this callback can run
                                // after the dialog was already closed or when it was never opened
                                // here.
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                if (response.isSuccessful()) {
                                    ResponseModelNearBy responseModel = response.body();
                                    if (responseModel != null) {
                                        recycler_view_near_by.setAdapter(null);
                                        if (responseModel.isSuccess()) {
                                            arr_near_by = responseModel.getUserInfo();
                                            tv_no_data_near_by.setVisibility(View.GONE);
                                            if (arr_near_by != null) {
                                                nearByListAdapter = new NearByListAdapter(mActivity, ExploreActivity.this, arr_near_by);
                                                // Four spans give a vertical grid four users wide.
                                                GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 4);
                                                recycler_view_near_by.setLayoutManager(layoutManager);
                                                recycler_view_near_by.setItemAnimator(new DefaultItemAnimator());
                                                recycler_view_near_by.setAdapter(nearByListAdapter);
                                                recycler_view_near_by.setNestedScrollingEnabled(false);
                                            } else {
                                                // Same null guard as for the recently-online list,
                                                // so the search loop never iterates null.
                                                arr_near_by = new ArrayList<>();
                                            }
                                        } else {
                                            // The "already deleted" reply leaves the grid empty
                                            // without a message; other server messages replace it.
                                            if (!responseModel.getMessage().equals(mActivity.getResources().getString(R.string.msg_user_already_deleted))) {
                                                tv_no_data_near_by.setVisibility(View.VISIBLE);
                                                tv_no_data_near_by.setText(responseModel.getMessage());
                                            }
                                        }
                                    } else {
                                        // A null body gets both the generic snackbar and the HTTP
                                        // reason phrase in the empty-state text.
                                        Snackbar bar = Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG)
                                                .setActionTextColor(Color.WHITE);
                                        bar.show();
                                        tv_no_data_near_by.setVisibility(View.VISIBLE);
                                        tv_no_data_near_by.setText(response.message());
                                    }
                                } else {
                                    Snackbar bar = Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG)
                                            .setActionTextColor(Color.WHITE);
                                    bar.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Snackbar bar = Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG)
                                        .setActionTextColor(Color.WHITE);
                                bar.show();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseModelNearBy> call, @NonNull Throwable t) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            Snackbar bar = Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG)
                                    .setActionTextColor(Color.WHITE);
                            bar.show();
                        }
                    });
        }
    }

    /**
     * Finds and wires every view, so any field used by the network callbacks or the search watcher
     * must be assigned here before onStart. Both empty-state texts start hidden until a reply or a
     * search shows them.
     */
    public void setDataUi() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv_app_tittle = findViewById(R.id.tv_app_tittle);
        ImageView iv_search = findViewById(R.id.iv_search);
        ImageView iv_earn_point = findViewById(R.id.iv_earn_point);
        TextView tv_earn_point = findViewById(R.id.tv_earn_point);
        tv_earn_point.setOnClickListener(this);
        iv_earn_point.setOnClickListener(this);
        // Zero insets let the custom title view span the whole toolbar width. The null check
        // covers layouts without a toolbar.
        if (toolbar != null) {
            toolbar.setContentInsetsAbsolute(0, 0);
        }
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            supportActionBar.setDisplayShowCustomEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        // The menu icon simply closes this screen.
        findViewById(R.id.iv_menu).setOnClickListener(view -> finish());
        recycler_view_online = findViewById(R.id.recycler_view_online);
        recycler_view_near_by = findViewById(R.id.recycler_view_near_by);
        tv_no_data_near_by = findViewById(R.id.tv_no_data_near_by);
        tv_no_data_recently_online = findViewById(R.id.tv_no_data_recently_online);
        edt_search = findViewById(R.id.edt_search);
        ll_main = findViewById(R.id.ll_main);
        tv_no_data_near_by.setVisibility(View.GONE);
        tv_no_data_recently_online.setVisibility(View.GONE);
        // The search-slot icon is swapped for a preferences icon, and onClick sends it to
        // PreferencesActivity.
        iv_search.setImageDrawable(getResources().getDrawable(R.drawable.ic_preference_new));
        iv_search.setOnClickListener(this);
        tv_app_tittle.setText(getResources().getString(R.string.tittle_explore));
        // Created once and reused; the watcher clears them instead of allocating new lists.
        arr_recently_online_filtered = new ArrayList<>();
        arr_near_by_filtered = new ArrayList<>();
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // A name matches when it is at least as long as the typed text and its lower-cased,
            // trimmed form contains the lower-cased, trimmed query. For example, "jo" keeps "Joe"
            // and "John" but drops "J". The length test uses the untrimmed text, so " jo" (length
            // 3) also drops a two-letter name "Jo". Each section then shows a fresh adapter over
            // its matches, or "Users not found".
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int textlength = edt_search.getText().length();
                arr_recently_online_filtered.clear();
                arr_near_by_filtered.clear();
                // When a source list is empty, this loop body never runs, so the strip and its
                // message keep whatever they showed before.
                for (int i = 0; i < arr_recently_online.size(); i++) {
                    if (textlength <= arr_recently_online.get(i).getName().length()) {
                        if (arr_recently_online.get(i).getName().toLowerCase().trim().contains(
                                edt_search.getText().toString().toLowerCase().trim())) {
                            arr_recently_online_filtered.add(arr_recently_online.get(i));
                        }
                    }
                    if (arr_recently_online_filtered.size() > 0) {
                        tv_no_data_recently_online.setVisibility(View.GONE);
                        recentlyOnlineListAdapter = new RecentlyOnlineListAdapter(mActivity, ExploreActivity.this, arr_recently_online_filtered);
                        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 1, LinearLayoutManager.HORIZONTAL, false);
                        recycler_view_online.setLayoutManager(layoutManager);
                        recycler_view_online.setItemAnimator(new DefaultItemAnimator());
                        recycler_view_online.setAdapter(recentlyOnlineListAdapter);
                        recycler_view_online.setNestedScrollingEnabled(false);
                    } else {
                        tv_no_data_recently_online.setVisibility(View.VISIBLE);
                        tv_no_data_recently_online.setText("Users not found");
                    }
                }

                // The nearby grid is filtered the same way, on its own list and its own
                // empty-state text.
                for (int i = 0; i < arr_near_by.size(); i++) {
                    if (textlength <= arr_near_by.get(i).getName().length()) {
                        if (arr_near_by.get(i).getName().toLowerCase().trim().contains(
                                edt_search.getText().toString().toLowerCase().trim())) {
                            arr_near_by_filtered.add(arr_near_by.get(i));
                        }
                    }
                    if (arr_near_by_filtered.size() > 0) {
                        tv_no_data_near_by.setVisibility(View.GONE);
                        nearByListAdapter = new NearByListAdapter(mActivity, ExploreActivity.this, arr_near_by_filtered);
                        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 4);
                        recycler_view_near_by.setLayoutManager(layoutManager);
                        recycler_view_near_by.setItemAnimator(new DefaultItemAnimator());
                        recycler_view_near_by.setAdapter(nearByListAdapter);
                        recycler_view_near_by.setNestedScrollingEnabled(false);
                    } else {
                        tv_no_data_near_by.setVisibility(View.VISIBLE);
                        tv_no_data_near_by.setText("Users not found");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The text and the icon for earning points share one action, the redeem dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                Intent intent = new Intent(mActivity, PreferencesActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_earn_point:
            case R.id.iv_earn_point:
                showRedeemDialog();
                break;
        }
    }

    /**
     * Ignores the passed user and rereads StorageUtil, so modelUser always matches what is stored.
     */
    @Override
    public void getUserDataUpdated(ModelUser user) {
        modelUser = new StorageUtil(mActivity).getUserInfo();
    }

    /**
     * Requests a rewarded video for the fixed unit id. Once it loads, onRewardedVideoAdLoaded
     * plays it at once.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());
    }

    /**
     * Playback starts as soon as loading ends, with no further user action.
     */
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
     * Points are credited when the video plays to its end, not in onRewarded.
     */
    @Override
    public void onRewardedVideoCompleted() {
        CommonWebServices.UpdatePoint(modelUser.getId(), mActivity);
    }

    /**
     * isLoaded guards show(), so a call made before a video is ready does nothing.
     */
    private void showInterstitial() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    /**
     * Hands the current user, its point balance and this activity to DialogClasses, which builds
     * and shows the dialog.
     */
    private void showRedeemDialog() {
        String point = modelUser.getPoints();
        DialogClasses dialogClasses = new DialogClasses(mActivity, modelUser, this, point);
        dialogClasses.showRedeemDialog();
    }
}
