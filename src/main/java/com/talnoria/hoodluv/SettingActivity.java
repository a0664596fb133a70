/*
 * Lets the signed-in user change three on/off settings, redeem points and delete the account.
 * onCreate loads the stored user and sets the switches from it under the settingSwitches guard,
 * and only then attaches one shared listener. Each later toggle by the user calls updateSetting,
 * which sends all three values at once. A successful reply writes the values into the stored user;
 * any other outcome calls setSwitches to put the switches back to the stored values, and the guard
 * stops that from sending again. Account deletion goes through a confirmation dialog to
 * remove_account, which on success clears storage and restarts at SplashActivity.
 */
package com.talnoria.hoodluv;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.talnoria.hoodluv.interfaces.InterfaceUpdateUserData;
import com.talnoria.hoodluv.model.DefaultResponse;
import com.talnoria.hoodluv.model.ModelSubscription;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.staticmethod.CheckInternetConection;
import com.talnoria.hoodluv.staticmethod.DialogClasses;
import com.talnoria.hoodluv.staticmethod.StringStaticMethods;
import com.talnoria.hoodluv.storage.StorageUtil;
import com.talnoria.hoodluv.webservices.RestService;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Notification and privacy switches (sound, vibration, hide my distance; "1" = on), account
 * deletion, and, when a subscription-reminder push opens it with "data", that subscription.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener, InterfaceUpdateUserData {
    private AppCompatActivity mActivity = this;
    /**
     * Copy of the stored user that setSwitches reads its three flags from. It is refreshed after a
     * successful update so later reverts land on the new values.
     */
    private ModelUser modelUser;
    private LinearLayout ll_main;
    private ProgressDialog progressDialog;
    private SwitchButton switch_sound, switch_vibration, switch_hide_distance;
    /**
     * True while the switches are set from the stored user, so their listener sends nothing.
     */
    private boolean settingSwitches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        modelUser = new StorageUtil(mActivity).getUserInfo();
        progressDialog = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        progressDialog.setCancelable(false);
        setDataUi();
        setSwitches();

        // One listener serves all three switches; it ignores which switch changed and its new
        // state because updateSetting reads every switch.
        SwitchButton.OnCheckedChangeListener listener = (view, isChecked) -> {
            if (!settingSwitches) {
                updateSetting();
            }
        };
        switch_sound.setOnCheckedChangeListener(listener);
        switch_vibration.setOnCheckedChangeListener(listener);
        switch_hide_distance.setOnCheckedChangeListener(listener);

        // Only the subscription-reminder push passes "data" (with "from" = "notification_bar").
        if (getIntent().getExtras() != null && getIntent().getExtras().get("data") != null) {
            showSubscription((ModelSubscription) getIntent().getExtras().get("data"));
        }
    }

    /**
     * Binds the switches and ll_main, the snackbar anchor; it runs before setSwitches, which reads
     * the switch fields. The points icon and the delete text both go to onClick.
     */
    public void setDataUi() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv_app_title = findViewById(R.id.tv_app_tittle);
        ll_main = findViewById(R.id.ll_main);
        switch_sound = findViewById(R.id.switch_sound);
        switch_vibration = findViewById(R.id.switch_vibration);
        switch_hide_distance = findViewById(R.id.switch_hide_distance);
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
        findViewById(R.id.iv_menu).setOnClickListener(v -> finish());
        findViewById(R.id.iv_search).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_earn_point).setOnClickListener(this);
        tv_app_title.setText(getResources().getString(R.string.tittle_setting));
        findViewById(R.id.tv_delete_account).setOnClickListener(this);
    }

    /**
     * Any value other than "1", null included, leaves a switch off. The flag is raised around the
     * three setChecked calls so the listener sends nothing if it fires for them. It is called
     * again after every failed update to undo the user's toggle.
     */
    private void setSwitches() {
        settingSwitches = true;
        switch_sound.setChecked("1".equals(modelUser.getSound_notification()));
        switch_vibration.setChecked("1".equals(modelUser.getVibration_notification()));
        switch_hide_distance.setChecked("1".equals(modelUser.getLocation_hide()));
        settingSwitches = false;
    }

    private void showSubscription(ModelSubscription modelSubscription) {
        // Reveals the subscription section and fills in title, plan and expiry, the last two
        // through format strings; each value passes through checkNullString first.
        findViewById(R.id.ll_subscription).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_subscription_title)).setText(StringStaticMethods.checkNullString(modelSubscription.getTitle()));
        ((TextView) findViewById(R.id.tv_subscription_plan)).setText(getString(R.string.txt_setting_subscription_plan, StringStaticMethods.checkNullString(modelSubscription.getSubscription_plan())));
        ((TextView) findViewById(R.id.tv_subscription_expiry)).setText(getString(R.string.txt_setting_subscription_expiry, StringStaticMethods.checkNullString(modelSubscription.getExpiry_date())));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete_account:
                dialogDeleteAccount();
                break;
            case R.id.iv_earn_point:
                // This activity is passed in as the InterfaceUpdateUserData listener, along with
                // the current points.
                new DialogClasses(mActivity, modelUser, this, modelUser.getPoints()).showRedeemDialog();
                break;
        }
    }

    @Override
    public void getUserDataUpdated(ModelUser modelUser) {
        // The passed user is ignored and the stored copy reloaded, so later requests and switch
        // reverts use whatever was stored.
        this.modelUser = new StorageUtil(mActivity).getUserInfo();
    }

    /**
     * Sends all three switches; on success they are stored in the user, otherwise the switches
     * go back to the stored values.
     */
    private void updateSetting() {
        // The values are read before the connection check so the request carries the state the
        // user just chose; offline, the switches revert at once and nothing is sent.
        final String sound = switch_sound.isChecked() ? "1" : "0";
        final String vibration = switch_vibration.isChecked() ? "1" : "0";
        final String location_hide = switch_hide_distance.isChecked() ? "1" : "0";
        if (!CheckInternetConection.isInternetConnection(mActivity)) {
            setSwitches();
            DialogClasses.showDialogInternetAlert(mActivity);
            return;
        }
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", modelUser.getId());
            jsonObject.put("sound_notification", sound);
            jsonObject.put("vibration_notification", vibration);
            jsonObject.put("location_hide", location_hide);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppController.getInstance().getAPIInterface().update_user_setting(RestService.requestBodyJsonObject(jsonObject + ""))
                .enqueue(new Callback<DefaultResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<DefaultResponse> call, @NonNull Response<DefaultResponse> response) {
                        try {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            DefaultResponse defaultResponse = response.body();
                            // A non-2xx reply and a missing body are handled alike: the switches
                            // revert and the generic problem text shows.
                            if (response.isSuccessful() && defaultResponse != null) {
                                if (defaultResponse.isSuccess()) {
                                    // Re-reading storage before setting the three flags keeps any
                                    // other stored change. The field then becomes the new stored
                                    // copy, so the next setSwitches uses the saved values.
                                    modelUser = new StorageUtil(mActivity).getUserInfo();
                                    modelUser.setSound_notification(sound);
                                    modelUser.setVibration_notification(vibration);
                                    modelUser.setLocation_hide(location_hide);
                                    new StorageUtil(mActivity).storeUserInfo(modelUser);
                                } else {
                                    // A refused update reverts the switches, and the
                                    // already-deleted message is not shown.
                                    setSwitches();
                                    if (!defaultResponse.getMessage().equals(getResources().getString(R.string.msg_user_already_deleted))) {
                                        Snackbar.make(ll_main, defaultResponse.getMessage(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                                    }
                                }
                            } else {
                                setSwitches();
                                Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An exception inside the handler also reverts the switches, so they
                            // do not stay on a value the server did not accept.
                            setSwitches();
                            Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DefaultResponse> call, @NonNull Throwable t) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        setSwitches();
                        Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                    }
                });
    }

    /**
     * Confirmation in dialog_delete_account: tv_save deletes, tv_cancel closes.
     */
    private void dialogDeleteAccount() {
        // The layout is inflated with no parent, since the AlertDialog hosts it, and the window
        // background is made transparent so only the layout's own background shows. The message
        // and button labels are set in code.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_delete_account, null);
        alertDialog.setView(dialogView);
        final AlertDialog dialog = alertDialog.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();

        TextView tv_msg = dialogView.findViewById(R.id.tv_msg);
        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tv_save = dialogView.findViewById(R.id.tv_save);
        tv_msg.setText(getString(R.string.msg_setting_delete_account));
        tv_cancel.setText(getString(R.string.btn_cancel));
        tv_save.setText(getString(R.string.btn_setting_delete));
        tv_cancel.setOnClickListener(v -> dialog.dismiss());
        // The confirmation closes first; removeAccount then makes its own connection check.
        tv_save.setOnClickListener(v -> {
            dialog.dismiss();
            removeAccount();
        });
    }

    /**
     * Sends only the signed-in user's id. On a refused reply the server message shows unless it is
     * the already-deleted one, and the user stays signed in; network or HTTP errors show the
     * generic problem text.
     */
    private void removeAccount() {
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
        AppController.getInstance().getAPIInterface().remove_account(RestService.requestBodyJsonObject(jsonObject + ""))
                .enqueue(new Callback<DefaultResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<DefaultResponse> call, @NonNull Response<DefaultResponse> response) {
                        try {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            DefaultResponse defaultResponse = response.body();
                            if (response.isSuccessful() && defaultResponse != null) {
                                if (defaultResponse.isSuccess()) {
                                    // Same exit as the deleted-account dialog: wipe storage, then
                                    // SplashActivity routes to login.
                                    new StorageUtil(mActivity).clearCache();
                                    Intent intent = new Intent(mActivity, SplashActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                } else if (!defaultResponse.getMessage().equals(getResources().getString(R.string.msg_user_already_deleted))) {
                                    Snackbar.make(ll_main, defaultResponse.getMessage(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                                }
                            } else {
                                Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DefaultResponse> call, @NonNull Throwable t) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                    }
                });
    }
}
