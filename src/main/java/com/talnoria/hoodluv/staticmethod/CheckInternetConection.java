/*
 * Static helpers that check the device's network and report the user's online status to the
 * server. isInternetConnection gates checkOnline: when there is no connection, no request is sent
 * and the shared internet alert in DialogClasses is shown instead. Otherwise a JSON body is posted
 * asynchronously, and its callback shows a Snackbar on the given view for failures. A "user
 * already deleted" reply opens dialogUserExist, which clears stored data and sends the user back
 * to SplashActivity. isWifi and isOtherNetwork only test availability, so they can return true
 * when isInternetConnection returns false.
 */
package com.talnoria.hoodluv.staticmethod;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talnoria.hoodluv.AppController;
import com.talnoria.hoodluv.R;
import com.talnoria.hoodluv.SplashActivity;
import com.talnoria.hoodluv.model.DefaultResponse;
import com.talnoria.hoodluv.storage.StorageUtil;
import com.talnoria.hoodluv.webservices.RestService;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckInternetConection {
    /**
     * True only when Wi-Fi or mobile is both available and CONNECTED; a network that is available
     * but still connecting counts as offline, and so does one the device lacks (no info for it).
     */
    public static boolean isInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both Wi-Fi and mobile are queried, so either one being fully connected is enough.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo networkInfoOthe = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if ((networkInfo != null && networkInfo.isAvailable() && networkInfo.getState() == NetworkInfo.State.CONNECTED) || (networkInfoOthe != null && networkInfoOthe.isAvailable() && networkInfoOthe.getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when Wi-Fi exists and is available, even if it is not yet connected; false when the
     * device reports no Wi-Fi info.
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * Same test as isWifi but for the mobile network: availability alone, not connection state.
     */
    public static boolean isOtherNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * Sends status and userId to the server on a background call; results come back on the
     * callback, so the method returns before anything is shown. On success nothing is displayed,
     * since only a false success flag leads to a message.
     */
    public static void checkOnline(final String status,final String userId, final View coordinatorLayout, final Context mActivity) {
        if (isInternetConnection(mActivity)) {
            JSONObject jsonObjectCheckOnline = new JSONObject();
            try {
                jsonObjectCheckOnline.put("user_id", userId);
                jsonObjectCheckOnline.put("user_online_status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Concatenating with "" turns the JSON object into its string form for the request
            // body.
            retrofit2.Call<DefaultResponse> call = AppController.getInstance().getAPIInterface().check_online_update(RestService.requestBodyJsonObject(jsonObjectCheckOnline + ""));

            call.enqueue(new Callback<DefaultResponse>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<DefaultResponse> call, @NonNull Response<DefaultResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            DefaultResponse defaultResponse = response.body();
                            if (defaultResponse != null) {
                                // A failed reply whose message equals the localized "already
                                // deleted" text opens the forced logout dialog. Any other failure
                                // message is shown as-is.
                                if (!defaultResponse.isSuccess()) {
                                    if (defaultResponse.getMessage().equals(mActivity.getResources().getString(R.string.msg_user_already_deleted))) {
                                        dialogUserExist(mActivity);
                                    } else {
                                        Snackbar.make(coordinatorLayout, defaultResponse.getMessage(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                                    }
                                }
                            } else {
                                // A 2xx reply with no parsable body falls back to the HTTP status
                                // message.
                                Snackbar.make(coordinatorLayout, "" + response.message(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                            }
                        } else {
                            Snackbar.make(coordinatorLayout, "" + mActivity.getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar.make(coordinatorLayout, "" + mActivity.getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                    }

                }

                @Override
                public void onFailure(@NonNull Call<DefaultResponse> call, @NonNull Throwable t) {
                    // Network errors and timeouts reach here and get the same generic message as
                    // non-2xx replies.
                    Snackbar.make(coordinatorLayout, "" + mActivity.getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                }
            });

        } else {
            DialogClasses.showDialogInternetAlert(mActivity);
        }
    }

    /**
     * Non-cancelable dialog with a single OK action, so the only way out is to clear local data
     * and restart at the splash screen.
     */
    public static void dialogUserExist(final Context mActivity) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle);

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_delete_account, null);
        alertDialog.setView(dialogView);
        alertDialog.setCancelable(false);

        final AlertDialog dialog = alertDialog.create();
        if (dialog.getWindow() != null) {
            // The transparent window background lets the inflated layout's own shape show instead
            // of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();

        // The views come from dialogView, which was inflated above, so they can be looked up after
        // show().
        TextView tv_msg = (TextView) dialogView.findViewById(R.id.tv_msg);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tv_save = (TextView) dialogView.findViewById(R.id.tv_save);

        tv_save.setText(mActivity.getResources().getString(R.string.btn_ok));

        // Hiding cancel leaves OK as the only choice.
        tv_cancel.setVisibility(View.GONE);
        tv_msg.setText(mActivity.getResources().getString(R.string.alert_already_deleted));

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Local storage is cleared before the restart. SplashActivity then starts with
                // CLEAR_TOP, which removes activities above it if one is already in the stack.
                new StorageUtil(mActivity).clearCache();
                Intent intent = new Intent(mActivity, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(intent);
            }
        });
    }
}
