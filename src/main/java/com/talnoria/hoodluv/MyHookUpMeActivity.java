/*
 * Loads the users suggested for the stored user from the server and shows them as a one-row
 * horizontal list that snaps a page at a time. Each row's buttons come back to onClick with their
 * index in SuggestedList, which the fetch callback, the adapter and the favourite request all
 * share. Favouriting a suggestion posts it to the server and removes it from that list, while
 * passing scrolls to the next page. For free members a rewarded video is loaded on start and shown
 * as soon as it loads, and watching it to the end posts a points update. The points shown in the
 * redeem dialog come from modelUser, which getUserDataUpdated reloads from storage.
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
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.talnoria.hoodluv.adapter.RecommendListAdapter;
import com.talnoria.hoodluv.interfaces.InterfaceUpdateUserData;
import com.talnoria.hoodluv.model.DefaultResponse;
import com.talnoria.hoodluv.model.ModelSuggestedListData;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.model.ResponseModelSuggestedList;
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

public class MyHookUpMeActivity extends AppCompatActivity implements View.OnClickListener,
        RewardedVideoAdListener, InterfaceUpdateUserData {

    /**
     * The same object as this, kept as a field so the callbacks below can use it as the Context.
     */
    private AppCompatActivity mActivity = MyHookUpMeActivity.this;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set once this screen has shown its rewarded video. Closing the video starts the screen
     * again, and that start shows no other.
     */
    private boolean rewardedVideoShown;
    private RecyclerView recycler_view;
    private LinearLayout ll_main;
    private RecommendListAdapter recommendListAdapter;
    /**
     * The one list behind the pager: the fetch callback replaces it and hands it to the adapter,
     * and onClick and setFavoriteUser index it with the row positions carried in view tags.
     */
    private ArrayList<ModelSuggestedListData> SuggestedList;
    private ModelUser modelUser;
    private ProgressDialog progressDialog;
    private TextView tv_recommended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setDataUi, because every findViewById there reads from it.
        setContentView(R.layout.activity_hook_me_up);

        // Read before MyRecommendList, whose request body needs this user's id.
        modelUser = (new StorageUtil(mActivity)).getUserInfo();
        setDataUi();

        SuggestedList = new ArrayList<>();

        // Built before MyRecommendList, which shows this dialog as soon as it sends its request.
        progressDialog = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        progressDialog.setCancelable(false);

        MyRecommendList();

        MobileAds.initialize(getApplicationContext(),
                getString(R.string.banner_ad_unit_id));

        final AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner stays hidden until onAdLoaded makes it visible, so a failed request leaves no
        // empty space.
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    /**
     * Binds the toolbar and list views; only the two earn-point views are wired to onClick here,
     * while the row buttons get this activity through the adapter built in MyRecommendList.
     */
    public void setDataUi() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv_app_tittle = (TextView) findViewById(R.id.tv_app_tittle);
        ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
        ImageView iv_earn_point = (ImageView) findViewById(R.id.iv_earn_point);
        TextView tv_earn_point = (TextView) findViewById(R.id.tv_earn_point);
        tv_earn_point.setOnClickListener(this);
        iv_earn_point.setOnClickListener(this);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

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
        // The menu icon closes this screen and works as its back button.
        findViewById(R.id.iv_menu).setOnClickListener((v) -> {
            finish();
        });

        tv_app_tittle.setText(getResources().getString(R.string.tittle_hook_up_me));
        iv_search.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu));
        // The search icon is given a drawable but kept invisible, so it still takes its space in
        // the toolbar.
        iv_search.setVisibility(View.INVISIBLE);
        tv_recommended = (TextView) findViewById(R.id.tv_recommended);
    }

    /**
     * Row buttons carry their row index in the view tag, so a tag that is not an Integer would
     * throw on the unboxing cast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_hook_me_up:
                int position_data_removed = (int) v.getTag();
                setFavoriteUser(position_data_removed);
                break;

            case R.id.btn_pass_this:
                position_data_removed = (int) v.getTag();
                // Scrolls only when a next row exists: with 5 suggestions, a tap on row 2 scrolls
                // to row 3, but a tap on row 4 (the last) does nothing.
                if (SuggestedList.size() != (position_data_removed + 1)) {
                    recycler_view.smoothScrollToPosition(position_data_removed + 1);
                }
                break;

            case R.id.btn_send_message:
                int position = (int) v.getTag();
                Intent intent = new Intent(mActivity, ChatHistoryActivity.class);
                // The same row index picks the user whose id, name and image open the chat screen.
                intent.putExtra("id", SuggestedList.get(position).getInnerSuggestsData().getUser_id());
                intent.putExtra("name", SuggestedList.get(position).getInnerSuggestsData().getName());
                intent.putExtra("image", SuggestedList.get(position).getInnerSuggestsData().getImage());
                mActivity.startActivity(intent);
                break;

            case R.id.tv_earn_point:
            case R.id.iv_earn_point:
                showRedeemDialog();
                break;


        }
    }

    // Loads the users suggested for the current user and shows them in a horizontal pager
    private void MyRecommendList() {
        // When offline the alert is shown and no request is sent, so the list stays empty and the
        // adapter stays null.
        if (!CheckInternetConection.isInternetConnection(mActivity)) {
            DialogClasses.showDialogInternetAlert(mActivity);
            return;
        }

        progressDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", modelUser.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<ResponseModelSuggestedList> call = AppController.getInstance().getAPIInterface()
                .user_suggested_requests(RestService.requestBodyJsonObject(jsonObject + ""));
        call.enqueue(new Callback<ResponseModelSuggestedList>() {
            @Override
            public void onResponse(@NonNull Call<ResponseModelSuggestedList> call, @NonNull Response<ResponseModelSuggestedList> response) {
                try {
                    // Dismissed first, so every branch below, including the catch, leaves the
                    // dialog closed.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        ResponseModelSuggestedList suggestedListResponse = response.body();
                        if (suggestedListResponse != null) {
                            if (suggestedListResponse.isSuccess()) {
                                // The list reference is replaced, not filled in, and the adapter
                                // built next gets this new list, so the row indices it hands out
                                // match what onClick reads.
                                SuggestedList = suggestedListResponse.getSuggestedList();

                                recommendListAdapter = new RecommendListAdapter(mActivity, MyHookUpMeActivity.this, SuggestedList);
                                // A span count of 1 with horizontal orientation gives a single
                                // row, and the PagerSnapHelper below makes each swipe settle on
                                // exactly one suggestion.
                                GridLayoutManager mLayoutManager = new GridLayoutManager(mActivity, 1, GridLayoutManager.HORIZONTAL, false);

                                recycler_view.setLayoutManager(mLayoutManager);
                                recycler_view.setItemAnimator(new DefaultItemAnimator());

                                SnapHelper snap = new PagerSnapHelper();
                                snap.attachToRecyclerView(recycler_view);

                                recycler_view.setAdapter(recommendListAdapter);
                                recycler_view.setNestedScrollingEnabled(false);
                            } else {
                                // A failure whose message equals the already-deleted text is
                                // silent; any other message is shown, and a null message throws
                                // and ends in the generic snackbar from the catch.
                                if (!suggestedListResponse.getMessage().equals(mActivity.getResources().getString(R.string.msg_user_already_deleted)))
                                    Snackbar.make(ll_main, suggestedListResponse.getMessage(), Snackbar.LENGTH_LONG)
                                            .setActionTextColor(Color.WHITE)
                                            .show();
                            }

                        } else {
                            Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG)
                                    .setActionTextColor(Color.WHITE)
                                    .show();
                        }
                    } else {
                        Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG)
                                .setActionTextColor(Color.WHITE)
                                .show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG)
                            .setActionTextColor(Color.WHITE)
                            .show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<ResponseModelSuggestedList> call, @NonNull Throwable t) {
                // Network or conversion failures also close the dialog before the generic error is
                // shown.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG)
                        .setActionTextColor(Color.WHITE)
                        .show();
            }
        });
    }

    /**
     * The position is a row index from a button tag and must still be valid in SuggestedList when
     * the request is built.
     */
    private void setFavoriteUser(final int position) {
        if (!CheckInternetConection.isInternetConnection(mActivity)) {
            DialogClasses.showDialogInternetAlert(mActivity);
            return;
        }

        // A local dialog of its own, separate from the field used by the list load, closed only by
        // this request's callbacks.
        final ProgressDialog progressDialog = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", (new StorageUtil(mActivity)).getUserInfo().getId());
            // Both the favourited user's id and the suggestion's own id are read from the same
            // row.
            jsonObject.put("favourite_user_id", SuggestedList.get(position).getInnerSuggestsData().getUser_id());
            jsonObject.put("user_suggest_id", SuggestedList.get(position).getUser_suggest_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<DefaultResponse> call = AppController.getInstance().getAPIInterface().set_favourite(RestService.requestBodyJsonObject(jsonObject + ""));
        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(@NonNull Call<DefaultResponse> call, @NonNull Response<DefaultResponse> response) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        DefaultResponse defaultResponse = response.body();
                        if (defaultResponse != null) {
                            if (defaultResponse.isSuccess()) {
                                // Only the in-memory modelUser is changed here; nothing in this
                                // method writes it back to StorageUtil.
                                modelUser.setIs_favourite_count(1);
                                modelUser.setFavourite_id(defaultResponse.getFavourite_id());
                                // Removing a row shifts every later one down by one: removing
                                // index 2 of 5 turns the old index 3 into 2, and the full refresh
                                // after the removal makes the rows bind again against the new
                                // indices.
                                SuggestedList.remove(position);
                                recommendListAdapter.notifyItemRemoved(position);
                                recommendListAdapter.notifyDataSetChanged();

                                Snackbar.make(ll_main, defaultResponse.getMessage(), Snackbar.LENGTH_LONG)
                                        .setActionTextColor(Color.WHITE)
                                        .show();
                            } else {
                                // As in the list load, the already-deleted message is suppressed
                                // and any other failure message is shown.
                                if (!defaultResponse.getMessage().equals(mActivity.getResources().getString(R.string.msg_user_already_deleted)))
                                    Snackbar.make(ll_main, defaultResponse.getMessage(), Snackbar.LENGTH_LONG)
                                            .setActionTextColor(Color.WHITE)
                                            .show();
                            }

                        } else {
                            Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG)
                                    .setActionTextColor(Color.WHITE)
                                    .show();
                        }
                    } else {
                        Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG)
                                .setActionTextColor(Color.WHITE)
                                .show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG)
                            .setActionTextColor(Color.WHITE)
                            .show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<DefaultResponse> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG)
                        .setActionTextColor(Color.WHITE)
                        .show();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Membership is read fresh from storage rather than from modelUser. Only "free" users get
        // a video, and only while this instance has not shown one yet.
        if (!rewardedVideoShown && new StorageUtil(mActivity).getUserInfo().getMembership_type().equals("free")) {
            loadRewardedVideoAd();
        }
    }

    /**
     * Loading is asynchronous; the video appears only when onRewardedVideoAdLoaded calls
     * showInterstitial.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("YOUR_REWARDED_VIDEO_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The video is shown as soon as it loads, with no user action needed.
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

    @Override
    public void onRewardedVideoCompleted() {
        // Points are posted when the video plays to the end, not in onRewarded.
        CommonWebServices.UpdatePoint(modelUser.getId(), mActivity);
    }

    private void showInterstitial() {
        // Shows nothing when no ad is loaded, and the flag then stays false.
        if (mRewardedVideoAd.isLoaded()) {
            // The flag is set before show, so that the start which follows the video finds it true
            // and loads no second video.
            rewardedVideoShown = true;
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void getUserDataUpdated(ModelUser modelUser) {
        // The argument is ignored; the user is reloaded from storage, so later reads of modelUser,
        // such as the points for the redeem dialog, see the stored values.
        this.modelUser = (new StorageUtil(mActivity)).getUserInfo();
    }

    private void showRedeemDialog() {

        // The points come from modelUser, which holds what was last read from storage, either in
        // onCreate or in getUserDataUpdated.
        String points = modelUser.getPoints();
        // This activity is passed as the InterfaceUpdateUserData, so the dialog's updates can come
        // back through getUserDataUpdated.
        DialogClasses dialogClasses = new DialogClasses(mActivity, modelUser, MyHookUpMeActivity.this, points);
        dialogClasses.showRedeemDialog();


    }
}
