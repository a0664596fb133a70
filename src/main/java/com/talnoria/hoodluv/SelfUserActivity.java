/*
 * Shows the signed-in user's own profile and runs the screen's ads. onCreate reads the user saved
 * by StorageUtil, binds the views, and starts a banner ad that stays hidden until it loads. Each
 * onStart asks the server for fresh profile info, saves the reply back to StorageUtil and fills
 * the views through setDefaultData. For free members, onStart also loads a rewarded video, which
 * is shown as soon as it has loaded; finishing the video calls CommonWebServices.UpdatePoint. The
 * modelUser field is replaced by the server reply and read by both the view-filling code and the
 * reward code.
 */
package com.talnoria.hoodluv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.talnoria.hoodluv.constants.AppConstants;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.model.ResponseModelUser;
import com.talnoria.hoodluv.staticmethod.ChangeDateFormat;
import com.talnoria.hoodluv.staticmethod.CheckInternetConection;
import com.talnoria.hoodluv.staticmethod.DialogClasses;
import com.talnoria.hoodluv.staticmethod.StringStaticMethods;
import com.talnoria.hoodluv.storage.StorageUtil;
import com.talnoria.hoodluv.webservices.CommonWebServices;
import com.talnoria.hoodluv.webservices.RestService;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the edit icon and as the listener for rewarded-video
 * callbacks.
 */
public class SelfUserActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {

    ImageView iv_edit_profile, iv_profile_picture;
    TextView tv_name_age, tv_gender, tv_birthday, tv_status, tv_work, tv_education, tv_country, tv_city,
            tv_looking_for, tv_favorite_clothes, tv_favorite_jackets, tv_favorite_candy, tv_favorite_snacks, tv_child;
    TextView tv_favorite_junk_food, tv_favorite_cars, tv_favorite_rims;
    /**
     * Starts as the saved copy from StorageUtil, is replaced after each successful fetch, and
     * supplies the user id for both the profile request and the point update.
     */
    private ModelUser modelUser;
    private TextView tv_number_of_msg, tv_number_of_frnds;
    private ProgressDialog progressDialog;
    private Activity mActivity;
    /**
     * Root view of the window, used as the parent for every Snackbar this screen shows.
     */
    private View ll_main;
    /**
     * A fresh instance is fetched and given this activity as listener on every onStart.
     */
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set once this screen has shown its rewarded video. Closing the video starts the screen
     * again, and that start shows no other.
     */
    private boolean rewardedVideoShown;
    TextView tv_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selp_user);
        mActivity = this;
        ll_main = getWindow().getDecorView().getRootView();
        StorageUtil storageUtil = new StorageUtil(mActivity);
        // The saved user is needed before any network call, because getProfileInfo takes its id
        // from it.
        modelUser = storageUtil.getUserInfo();
        progressDialog = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        // The dialog cannot be dismissed by the user while a request is pending; both Retrofit
        // callbacks dismiss it instead.
        progressDialog.setCancelable(false);
        setUI();

        AdView mAdView;

        MobileAds.initialize(getApplicationContext(),
                getString(R.string.banner_ad_unit_id));
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
        // While no ad has loaded, the banner takes no space; a failed load leaves it gone, because
        // onAdFailedToLoad does nothing.
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Show the banner only once an ad has loaded.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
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

    private void setUI() {
        iv_edit_profile = (ImageView) findViewById(R.id.edit_profile);
        iv_profile_picture = (ImageView) findViewById(R.id.profile_picture);
        tv_name_age = (TextView) findViewById(R.id.name_age);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_work = (TextView) findViewById(R.id.tv_work);
        tv_education = (TextView) findViewById(R.id.tv_education);
        tv_country = (TextView) findViewById(R.id.tv_country);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_looking_for = (TextView) findViewById(R.id.tv_looking_for);
        tv_favorite_clothes = (TextView) findViewById(R.id.tv_favorite_clothes);
        tv_favorite_jackets = (TextView) findViewById(R.id.tv_favorite_jackets);
        tv_favorite_candy = (TextView) findViewById(R.id.tv_favorite_candy);
        tv_favorite_snacks = (TextView) findViewById(R.id.tv_favorite_snacks);
        tv_favorite_junk_food = (TextView) findViewById(R.id.tv_favorite_junk_food);
        tv_favorite_cars = (TextView) findViewById(R.id.tv_favorite_cars);
        tv_favorite_rims = (TextView) findViewById(R.id.tv_favorite_rims);
        tv_number_of_msg = findViewById(R.id.tv_number_of_msg);
        tv_number_of_frnds = findViewById(R.id.tv_number_of_frnds);
        tv_child = findViewById(R.id.tv_child);
        iv_edit_profile.setOnClickListener(this);
        // The menu icon just closes this screen, and search is hidden here.
        findViewById(R.id.iv_menu).setOnClickListener(view -> SelfUserActivity.this.finish());
        findViewById(R.id.iv_search).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_profile:
                // No result is awaited; when the user comes back, onStart fetches the profile
                // again, so the edits show up.
                startActivity(new Intent(mActivity, CompleteProfileActivity.class));
                break;
        }
    }

    /**
     * Posts the user id as a JSON body to get_profile_info. On success it stores the returned user
     * and redraws the views; every other outcome ends in a Snackbar, except one known message.
     */
    private void getProfileInfo() {
        final Activity activity = mActivity;
        // When offline, a dialog is shown and nothing is fetched, so the views keep their layout
        // defaults until a later start.
        if (!CheckInternetConection.isInternetConnection(activity)) {
            DialogClasses.showDialogInternetAlert(activity);
            return;
        }
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", modelUser.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Concatenating with an empty string turns the JSONObject into its JSON text for the
        // request body.
        AppController.getInstance().getAPIInterface().get_profile_info(RestService.requestBodyJsonObject(jsonObject + "")).enqueue(new Callback<ResponseModelUser>() {
            @Override
            public void onResponse(@NonNull Call<ResponseModelUser> call, @NonNull Response<ResponseModelUser> response) {
                try {
                    // The dialog is dismissed first so that every branch below, including the
                    // catch, leaves it closed.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        ResponseModelUser responseModelUser = response.body();
                        if (responseModelUser != null) {
                            if (responseModelUser.isSuccess()) {
                                // The new user is saved before rendering, so later reads of
                                // StorageUtil, such as the membership check in onStart, see the
                                // server's copy.
                                modelUser = responseModelUser.getUserInfo();
                                Log.e("data:-", "" + modelUser);
                                new StorageUtil(activity).storeUserInfo(modelUser);
                                setDefaultData();
                            } else {
                                // A reply whose message equals msg_user_already_deleted is dropped
                                // silently; any other failure message is shown.
                                if (!responseModelUser.getMessage().equals(activity.getResources().getString(R.string.msg_user_already_deleted))) {
                                    Snackbar.make(ll_main, responseModelUser.getMessage(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                                }
                            }
                        } else {
                            Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                        }
                    } else {
                        Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem) + "", Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem) + "", Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseModelUser> call, @NonNull Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem) + "", Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            }
        });
    }

    /**
     * Copies modelUser into the views; null text fields go through
     * StringStaticMethods.checkNullString before display.
     */
    private void setDefaultData() {
        // With an empty image URL the layout's own picture stays; otherwise Glide shows
        // user_default until the image arrives.
        if (!modelUser.getImage().isEmpty()) {
            Glide.with(mActivity).load(modelUser.getImage())
                    .apply(new RequestOptions().placeholder(R.drawable.user_default)).into(iv_profile_picture);
        }
        String age = "";
        if (!StringStaticMethods.checkNullString(modelUser.getDob()).isEmpty()) {
            // The birth date is split on dashes as year, month, day, the same yyyy-MM-dd form used
            // for the birthday text below; a value that does not parse throws into the caller's
            // catch.
            String[] parts = modelUser.getDob().split("-");
            // The age is appended to the name after a comma, so a user with no birth date shows
            // the name alone.
            age = ", " + getAge(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            Log.e("My_age:-", age);
        }
        // Each count goes on the first line and its label on the second.
        tv_number_of_msg.setText(StringStaticMethods.checkNullString(modelUser.getCount_my_notification()) + "\n" + "Hi");
        tv_number_of_frnds.setText(StringStaticMethods.checkNullString(modelUser.getCount_fav_friends()) + "\n" + "Crush");
        tv_name_age.setText(StringStaticMethods.checkNullString(modelUser.getName()) + age);
        tv_gender.setText(StringStaticMethods.checkNullString(modelUser.getGender()));
        // Reformats the stored yyyy-MM-dd date into a day, short month name and year.
        tv_birthday.setText(StringStaticMethods.checkNullString(ChangeDateFormat.getDateFormatFromOneToOther(modelUser.getDob(), "yyyy-MM-dd", "dd MMM yyyy")));
        tv_status.setText(StringStaticMethods.checkNullString(modelUser.getAbout_me()));
        tv_work.setText(StringStaticMethods.checkNullString(modelUser.getWork()));
        tv_education.setText(StringStaticMethods.checkNullString(modelUser.getEducation()));
        tv_country.setText(StringStaticMethods.checkNullString(modelUser.getCountry_name()));
        tv_city.setText(StringStaticMethods.checkNullString(modelUser.getCity()));
        tv_looking_for.setText(StringStaticMethods.checkNullString(modelUser.getLooking_for()));
        tv_favorite_clothes.setText(StringStaticMethods.checkNullString(modelUser.getClothes_name()));
        tv_favorite_jackets.setText(StringStaticMethods.checkNullString(modelUser.getJackets_name()));
        tv_favorite_candy.setText(StringStaticMethods.checkNullString(modelUser.getCandy_name()));
        tv_favorite_snacks.setText(StringStaticMethods.checkNullString(modelUser.getSnacks_name()));
        tv_favorite_junk_food.setText(StringStaticMethods.checkNullString(modelUser.getJunk_food_name()));
        tv_favorite_cars.setText(StringStaticMethods.checkNullString(modelUser.getCar_name()));
        tv_favorite_rims.setText(StringStaticMethods.checkNullString(modelUser.getRim_name()));
        tv_child.setText(StringStaticMethods.checkNullString(modelUser.getChildren()));
    }

    /**
     * Returns full years between the given birth date (month 1 to 12) and today. It subtracts the
     * years, then removes one if this year's birthday has not come yet. Example: a year gap of 25,
     * today in month 3 day 10, birth in month 3 day 12, gives 24.
     */
    public int getAge(int year, int month, int day) {
        // The calendar first holds the current time, so today's fields are read before it is
        // reused for the birth date.
        GregorianCalendar dob = new GregorianCalendar();
        int yearNow = dob.get(Calendar.YEAR);
        int monthNow = dob.get(Calendar.MONTH) + 1;
        int dayNow = dob.get(Calendar.DAY_OF_MONTH);
        // month is 1-based, Calendar months are 0-based
        dob.set(year, month - 1, day);
        Log.e("zgdsdhsfghdg", yearNow + ", " + monthNow + ", " + dayNow);
        // Reading the fields back after set lets the lenient calendar normalize out-of-range
        // input, such as day 31 of month 2, before comparing.
        int age = yearNow - dob.get(Calendar.YEAR);
        if (monthNow < dob.get(Calendar.MONTH) + 1) {
            age--;
        } else if (monthNow == dob.get(Calendar.MONTH) + 1) {
            if (dayNow < dob.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
        }
        // A birth date later than today gives a negative age, which is rejected here.
        if (age < 0) {
            throw new IllegalArgumentException("Age < 0");
        }
        return age;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from the edit screen or the video redraws the profile.
        getProfileInfo();
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        StorageUtil storageUtil = new StorageUtil(mActivity);
        // The membership comes from the saved user, which the request just started has not updated
        // yet, so it reflects the last saved copy.
        if (!rewardedVideoShown && storageUtil.getUserInfo().getMembership_type().equals("free")) {
            loadRewardedVideoAd();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The video is shown the moment it loads, with no user action.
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
        // Points are updated only when the video plays to the end, for the current modelUser's id.
        CommonWebServices.UpdatePoint(modelUser.getId(), mActivity);
    }

    private void loadRewardedVideoAd() {
        // Loads from the ad unit in AppConstants.KEY_REWARD_VIDEO; the result arrives in
        // onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
        mRewardedVideoAd.loadAd(AppConstants.KEY_REWARD_VIDEO, new AdRequest.Builder().build());
    }

    private void showInterstitial() {
        // The flag is set only when a video is really shown, so a failed or unfinished load lets
        // the next start try again.
        if (mRewardedVideoAd.isLoaded()) {
            rewardedVideoShown = true;
            mRewardedVideoAd.show();
        }
    }
}
