/*
 * Shows the signed-in user's matches from a server request in a vertical, snapping list, where a
 * row can be made a favourite or blocked, and the earn-point controls open a redeem dialog. The
 * screen also shows a banner ad and, for a stored membership of "free", a rewarded video. onCreate
 * builds the toolbar, reads the stored user and posts user_id with flag "MyMatches". The returned
 * list, arr_near_by, backs MyMatchAdapter, and row clicks return to onClick with the row position
 * as the view tag. Favourite and block requests look up entries in that same list by position, so
 * the list must stay in step with what the adapter displays. Each onStart refreshes the profile;
 * its callback reloads modelUser from storage, and a finished video reports points through
 * CommonWebServices.UpdatePoint.
 */
package com.talnoria.hoodluv;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import com.talnoria.hoodluv.adapter.MyMatchAdapter;
import com.talnoria.hoodluv.interfaces.InterfaceUpdateUserData;
import com.talnoria.hoodluv.model.DefaultResponse;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.model.ResponseModelNearBy;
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
 * One onClick serves the toolbar's earn-point views and the iv_like and iv_cancel views in each
 * row. The activity is passed to MyMatchAdapter as its second argument. It also receives
 * rewarded-video events and the profile-refresh callback.
 */
public class MyMatchActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener, InterfaceUpdateUserData {

    /**
     * This activity, held as a field so that code inside anonymous callbacks can use it as the
     * Context.
     */
    private AppCompatActivity mActivity = MyMatchActivity.this;
    private RecyclerView recycler_view_my_match;
    private TextView tv_no_data;
    /**
     * Starts as an empty list and is replaced as a whole by the server's list after a successful
     * load. Row positions from onClick are indexes into it.
     */
    private ArrayList<ModelUser> arr_near_by;
    /**
     * The user read from StorageUtil in onCreate and read again in getUserDataUpdated. Its id goes
     * into the load and block requests, and its points go to the redeem dialog.
     */
    private ModelUser modelUser;
    /**
     * Used only by getNearByUser. setFavoriteUser and blockUser each create a local dialog under
     * the same name, so each request dismisses only its own dialog.
     */
    private ProgressDialog progressDialog;
    private LinearLayout ll_main;
    /**
     * Stays null until a successful load returns a non-null list. blockUser calls notify methods
     * on it after a block succeeds.
     */
    private MyMatchAdapter myMatchAdapter;
    /**
     * Fetched again and given this activity as listener on every onStart.
     */
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set once this screen has shown its rewarded video. Closing the video starts the screen
     * again, and that start shows no other.
     */
    private boolean rewardedVideoShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setDataUi must run before getNearByUser, because the response callbacks use
        // recycler_view_my_match, tv_no_data and ll_main.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_match);
        setDataUi();
        modelUser = new StorageUtil(mActivity).getUserInfo();
        // The dialog is built here, before getNearByUser, because that method calls show() on this
        // field right away.
        progressDialog = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        progressDialog.setCancelable(false);
        arr_near_by = new ArrayList<>();
        getNearByUser();

        MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));

        final AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Banner stays hidden until an ad has actually loaded
        mAdView.setVisibility(View.GONE);
        // Only onAdLoaded does anything. After a failed load the banner stays GONE, since
        // onAdFailedToLoad is empty.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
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

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
    }

    /**
     * Finds the views the request callbacks need, sends both earn-point views to onClick, and
     * installs the toolbar as the action bar with no title or home icon. The layout's
     * tv_app_tittle then serves as the visible title.
     */
    public void setDataUi() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv_app_tittle = findViewById(R.id.tv_app_tittle);
        ImageView iv_search = findViewById(R.id.iv_search);
        ImageView iv_earn_point = findViewById(R.id.iv_earn_point);
        TextView tv_earn_point = findViewById(R.id.tv_earn_point);
        tv_earn_point.setOnClickListener(this);
        iv_earn_point.setOnClickListener(this);

        if (toolbar != null) {
            // Clears the toolbar's default start and end insets so the custom layout sits against
            // both edges.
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

        // The menu icon closes this screen, returning to whatever activity is below it.
        findViewById(R.id.iv_menu).setOnClickListener(view -> finish());
        recycler_view_my_match = findViewById(R.id.recycler_view_my_match);
        tv_app_tittle.setText(getResources().getString(R.string.tittle_my_match));
        iv_search.setVisibility(View.INVISIBLE);
        ll_main = findViewById(R.id.ll_main);
        tv_no_data = findViewById(R.id.tv_no_data);
        // Stays hidden until a load fails or returns no body; getNearByUser makes it visible in
        // those cases.
        tv_no_data.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Both earn-point views fall through to the same case. A row view is expected to carry its
        // position as an Integer tag, which is cast and unboxed into the int index.
        int id=view.getId();
        switch (id){
            case R.id.tv_earn_point:
            case R.id.iv_earn_point:
                showRedeemDialog();
                break;
            case R.id.iv_like:
                // The tag is the row's current index into arr_near_by, read at the moment of the
                // click.
                setFavoriteUser((int)view.getTag());
                break;
            case R.id.iv_cancel:
                blockUser((int)view.getTag());
                break;
        }
    }

    /**
     * Checks connectivity first and only shows the internet alert when offline. Otherwise it shows
     * its own blocking dialog and posts the stored user id and the row user's id. On success it
     * changes the list entry in place, setting is_favourite_count to 1 and copying favourite_id
     * from the response, and shows the server message. This method makes no adapter notify call.
     */
    private void setFavoriteUser(int position) {

        if (!CheckInternetConection.isInternetConnection(mActivity)) {
            DialogClasses.showDialogInternetAlert(mActivity);
            return;
        }

        // A local dialog that hides the field of the same name, so concurrent requests do not
        // dismiss each other's dialogs.
        final ProgressDialog progressDialog = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        JSONObject jsonMain = new JSONObject();
        try {
            // The user id is read again from storage here, not from the cached modelUser.
            jsonMain.put("user_id", new StorageUtil(mActivity).getUserInfo().getId());
            jsonMain.put("favourite_user_id", arr_near_by.get(position).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppController.getInstance().getAPIInterface().set_favourite(RestService.requestBodyJsonObject("" + jsonMain))
                .enqueue(new Callback<DefaultResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<DefaultResponse> call,
                                           @NonNull Response<DefaultResponse> response) {

                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (response.isSuccessful()) {
                                DefaultResponse defaultResponse = response.body();
                                if (defaultResponse != null) {
                                    if (defaultResponse.isSuccess()) {

                                        arr_near_by.get(position).setIs_favourite_count(1);
                                        arr_near_by.get(position).setFavourite_id(defaultResponse.getFavourite_id());
                                        Snackbar.make(ll_main,
                                                defaultResponse.getMessage(),
                                                Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();

                                    } else {
                                        // A failure message equal to msg_user_already_deleted is
                                        // suppressed, and any other failure message is shown. A
                                        // null message would throw here and end in the catch
                                        // below.
                                        if (!defaultResponse.getMessage().equals(mActivity.getResources().getString(R.string.msg_user_already_deleted)))
                                            Snackbar.make(ll_main,
                                                    defaultResponse.getMessage(),
                                                    Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                                    }
                                } else {
                                    Snackbar.make(ll_main,
                                            getResources().getString(R.string.msg_getting_some_problem),
                                            Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                                }
                            } else {
                                Snackbar.make(ll_main,
                                        "" + getResources().getString(R.string.msg_getting_some_problem),
                                        Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Snackbar.make(ll_main,
                                    "" + getResources().getString(R.string.msg_getting_some_problem),
                                    Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DefaultResponse> call, @NonNull Throwable t) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Snackbar.make(ll_main,
                                "" + getResources().getString(R.string.msg_getting_some_problem),
                                Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                    }
                });
    }

    /**
     * Loads this user's matches using the field dialog. Depending on the result, it either
     * rebuilds the adapter or shows tv_no_data, and it returns early with an alert when offline.
     */
    public void getNearByUser() {
        if (!CheckInternetConection.isInternetConnection(mActivity)) {
            DialogClasses.showDialogInternetAlert(mActivity);
            return;
        }
        // The dialog is not cancelable, so the screen stays blocked until one of the two callbacks
        // dismisses it.
        progressDialog.show();
        JSONObject jsonMain = new JSONObject();
        try {
            jsonMain.put("user_id", modelUser.getId());
            jsonMain.put("flag", "MyMatches");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("JSONException:-", "" + e);
        }
        AppController.getInstance().getAPIInterface().near_by_users(RestService.requestBodyJsonObject("" + jsonMain))
                .enqueue(new Callback<ResponseModelNearBy>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseModelNearBy> call,
                                           @NonNull Response<ResponseModelNearBy> response) {

                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (response.isSuccessful()) {
                                ResponseModelNearBy modelNearBy = response.body();
                                if (modelNearBy != null) {

                                    // The old adapter is detached before the result is checked, so
                                    // a success or failure body never leaves a stale list
                                    // attached.
                                    recycler_view_my_match.setAdapter(null);
                                    if (modelNearBy.isSuccess()) {

                                        // The list is replaced by the server's list, which can be
                                        // null. In that case the recycler is made visible but gets
                                        // no adapter, so it shows nothing.
                                        arr_near_by = modelNearBy.getUserInfo();
                                        tv_no_data.setVisibility(View.GONE);
                                        recycler_view_my_match.setVisibility(View.VISIBLE);
                                        if (arr_near_by != null) {
                                            // A new layout manager, adapter and snap helper are
                                            // created on every successful load. The adapter
                                            // receives the same list object held in arr_near_by.
                                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity,
                                                    LinearLayoutManager.VERTICAL, false);
                                            recycler_view_my_match.setLayoutManager(mLayoutManager);
                                            myMatchAdapter = new MyMatchAdapter(mActivity, MyMatchActivity.this, arr_near_by);
                                            recycler_view_my_match.setAdapter(myMatchAdapter);
                                            // LinearSnapHelper settles a fling so that the item
                                            // closest to the centre is centred in the list.
                                            LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
                                            linearSnapHelper.attachToRecyclerView(recycler_view_my_match);

                                        }
                                    } else {
                                        // On an unsuccessful body the list is swapped for the
                                        // no-data view. Its text is set from the message only when
                                        // the message is not msg_user_already_deleted; otherwise
                                        // tv_no_data keeps its current text.
                                        tv_no_data.setVisibility(View.VISIBLE);
                                        recycler_view_my_match.setVisibility(View.GONE);
                                        if (!modelNearBy.getMessage().equals(mActivity.getResources().getString(R.string.msg_user_already_deleted))) {
                                            tv_no_data.setVisibility(View.VISIBLE);
                                            tv_no_data.setText(modelNearBy.getMessage());
                                        }

                                    }
                                } else {
                                    // With a 2xx status and an empty body, tv_no_data shows the
                                    // HTTP reason phrase from response.message().
                                    Snackbar.make(ll_main,
                                            "" + getResources().getString(R.string.msg_getting_some_problem),
                                            Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                                    tv_no_data.setVisibility(View.VISIBLE);
                                    tv_no_data.setText(response.message());
                                }
                            } else {
                                // A non-2xx status only shows a snackbar; the list and tv_no_data
                                // keep their current visibility.
                                Snackbar.make(ll_main,
                                        "" + getResources().getString(R.string.msg_getting_some_problem),
                                        Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Snackbar.make(ll_main,
                                    "" + getResources().getString(R.string.msg_getting_some_problem),
                                    Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseModelNearBy> call, @NonNull Throwable t) {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Snackbar.make(ll_main,
                                "" + getResources().getString(R.string.msg_getting_some_problem),
                                Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                    }
                });
    }
    /**
     * Shows its own dialog and posts the user id, the row user's id and type "block". On success
     * it removes the row from arr_near_by and from the adapter. Unlike setFavoriteUser, it has no
     * connectivity check.
     */
    private void blockUser(int position) {
        final ProgressDialog progressDialog = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        JSONObject jsonMain = new JSONObject();
        try {
            jsonMain.put("user_id", modelUser.getId());
            jsonMain.put("blocked_id", arr_near_by.get(position).getId());
            jsonMain.put("type", "block");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppController.getInstance().getAPIInterface().block_user(RestService.requestBodyJsonObject("" + jsonMain))
                .enqueue(new Callback<DefaultResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<DefaultResponse> call,
                                           @NonNull Response<DefaultResponse> response) {

                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (response.isSuccessful()) {
                                DefaultResponse defaultResponse = response.body();
                                if (defaultResponse != null) {
                                    if (defaultResponse.isSuccess()) {
                                        // This runs on the shared list object, which is also the
                                        // adapter's data, so the adapter sees the removal.
                                        arr_near_by.remove(position);
                                        // notifyDataSetChanged after the removal rebinds every
                                        // row, so position tags match the shorter list. For
                                        // example, after blocking index 2 of 5, the former index 3
                                        // is rebound with tag 2.
                                        myMatchAdapter.notifyItemRemoved(position);
                                        myMatchAdapter.notifyDataSetChanged();
                                    } else {
                                        if (!defaultResponse.getMessage().equals(mActivity.getResources().getString(R.string.msg_user_already_deleted)))
                                            Snackbar.make(ll_main,
                                                    defaultResponse.getMessage(),
                                                    Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                                    }
                                } else {
                                    // When the body is empty, the HTTP reason phrase is shown
                                    // instead of the generic message.
                                    Snackbar.make(ll_main, response.message(),
                                            Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                                }
                            } else {
                                Snackbar.make(ll_main,
                                        "" + getResources().getString(R.string.msg_getting_some_problem),
                                        Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Snackbar.make(ll_main,
                                    "" + getResources().getString(R.string.msg_getting_some_problem),
                                    Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DefaultResponse> call, @NonNull Throwable t) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Snackbar.make(ll_main,
                                "" + getResources().getString(R.string.msg_getting_some_problem),
                                Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                    }
                });
    }

    /**
     * Runs every time the screen becomes visible. The profile refresh calls back
     * getUserDataUpdated. A rewarded video loads only when the stored membership type is exactly
     * "free" (the comparison is case-sensitive) and none has been shown here yet.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // A new CommonWebServices object is created on every start, and it passes the refreshed
        // data back through getUserDataUpdated.
        new CommonWebServices(modelUser.getId(), mActivity, this).updateUserProfile();
        // The listener is attached before loadAd, so onRewardedVideoAdLoaded and the other
        // callbacks reach this activity.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Membership is read from storage at this moment, not from modelUser.
        if (!rewardedVideoShown && new StorageUtil(mActivity).getUserInfo().getMembership_type().equals("free")) {
            loadRewardedVideoAd();
        }
    }

    /**
     * Starts an asynchronous load with a plain request. The result arrives as either
     * onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build());
    }

    /**
     * The video is shown as soon as it finishes loading; the user takes no step in between.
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

    /**
     * A failed load does nothing, so no video appears and no retry happens until the next onStart.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    /**
     * The point update is tied to the video completing, not to onRewarded, and it uses the user id
     * cached in modelUser.
     */
    @Override
    public void onRewardedVideoCompleted() {
        CommonWebServices.UpdatePoint(modelUser.getId(), mActivity);
    }

    /**
     * Shows the rewarded video, not an interstitial, and only when a video is loaded. The flag is
     * set before show() so that later onStart calls in this instance skip loading.
     */
    private void showInterstitial() {
        if (mRewardedVideoAd.isLoaded()) {
            rewardedVideoShown = true;
            mRewardedVideoAd.show();
        }
    }

    /**
     * The updated user is read from storage, and the argument is not used.
     */
    @Override
    public void getUserDataUpdated(ModelUser user) {
        modelUser = new StorageUtil(mActivity).getUserInfo();

    }

    /**
     * Opens the redeem dialog with the cached user, its points string and this activity.
     */
    private void showRedeemDialog() {
        // The points come from modelUser, which reflects the latest getUserDataUpdated call, or
        // else the value read in onCreate.
        String point = modelUser.getPoints();

        new DialogClasses(mActivity, modelUser, this, point).showRedeemDialog();
    }

}
