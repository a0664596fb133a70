/*
 * Wraps three backend calls that update the signed-in user's points or profile. UpdatePoint is a
 * static fire-and-forget call, while RedeemPoints and updateUserProfile run on an instance built
 * with an activity, a user id and an InterfaceUpdateUserData listener. Each call builds a
 * one-field JSON body with user_id, sends it through the Retrofit interface from AppController
 * with enqueue, and handles the result in an anonymous callback. The two instance methods show a
 * blocking progress dialog that both callback paths dismiss. They write the returned user data to
 * StorageUtil first and only then hand the updated ModelUser to the listener.
 */
package com.talnoria.hoodluv.webservices;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.talnoria.hoodluv.AppController;
import com.talnoria.hoodluv.R;
import com.talnoria.hoodluv.interfaces.InterfaceUpdateUserData;
import com.talnoria.hoodluv.model.DefaultResponse;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.model.RedeemPointsModel;
import com.talnoria.hoodluv.model.ResponseModelUser;
import com.talnoria.hoodluv.model.ResponseRedeem;
import com.talnoria.hoodluv.staticmethod.CheckInternetConection;
import com.talnoria.hoodluv.staticmethod.DialogClasses;
import com.talnoria.hoodluv.storage.StorageUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonWebServices {

    private static InterfaceRedeem interfaceRedeem;
    private InterfaceUpdateUserData interfaceUpdateUserData;
    /**
     * Used only by updateUserProfile; RedeemPoints reads the id from StorageUtil instead, so the
     * two methods can target different ids.
     */
    private String userID;
    private AppCompatActivity mActivity;

    public CommonWebServices(String userID, AppCompatActivity activity,
                             InterfaceUpdateUserData
                                     interfaceUpdateUserData) {
        this.interfaceUpdateUserData = interfaceUpdateUserData;
        this.userID = userID;
        this.mActivity = activity;
    }

    /**
     * Needs no instance: it takes the id and context directly, and on success or failure it shows
     * nothing beyond a log entry.
     */
    public static void UpdatePoint(
            String userId,
            Context context
    ) {
        // Without a connection it shows the alert and returns before any request is built;
        // RedeemPoints follows the same pattern.
        if (!CheckInternetConection.isInternetConnection(context)) {
            DialogClasses.showDialogInternetAlert(context);
            return;
        }
        final JSONObject userdetails = new JSONObject();
        // If put fails, the stack trace is printed and the request still goes out with whatever
        // the object holds.
        try {
            userdetails.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Concatenating with an empty string calls JSONObject.toString, giving the JSON text that
        // RestService wraps as the request body. enqueue returns at once, and Retrofit delivers
        // the callback later on Android's main thread.
        AppController.getInstance().getAPIInterface().user_add_points(RestService.requestBodyJsonObject(userdetails + ""))
                .enqueue(new Callback<DefaultResponse>() {
                    @Override
                    public void onResponse(
                            @NonNull Call<DefaultResponse> call, @NonNull Response<DefaultResponse> response
                    ) {
                        try {
                            if (response.isSuccessful()) {
                                DefaultResponse defaultResponse = response.body();
                                if (defaultResponse != null && defaultResponse.isSuccess()) {
                                    Log.e(
                                            "CommonWebServices", "UpdatePoint :" + "isSuccess"
                                    );
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // A network failure ends the call with no message and no retry.
                    @Override
                    public void onFailure(
                            @NonNull Call<DefaultResponse> call, @NonNull Throwable t
                    ) {
                    }
                });
    }

    public void RedeemPoints() {

        if (!CheckInternetConection.isInternetConnection(mActivity)) {
            DialogClasses.showDialogInternetAlert(mActivity);
            return;
        }
        // The dialog cannot be cancelled, so the user waits until one of the callbacks dismisses
        // it. It is final so that the anonymous callback can capture it.
        final ProgressDialog progressDialog = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(mActivity.getString(R.string.msg_please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        final JSONObject userdetails = new JSONObject();
        try {
            userdetails.put("user_id", new StorageUtil(mActivity).getUserInfo().getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppController.getInstance().getAPIInterface().user_reademe(RestService.requestBodyJsonObject(userdetails + ""))
                .enqueue(new Callback<ResponseRedeem>() {
                    @Override
                    public void onResponse(
                            @NonNull Call<ResponseRedeem> call, @NonNull Response<ResponseRedeem> response
                    ) {
                        try {
                            // The dialog is dismissed first so that it closes even when the
                            // handling below throws.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (response.isSuccessful()) {
                                ResponseRedeem userResponse = response.body();
                                // A missing body or one not marked success changes nothing and
                                // shows no message. If getRedeemPointsModelData returns null, the
                                // NullPointerException is caught below and only printed, and
                                // nothing is stored.
                                if (userResponse != null && userResponse.isSuccess()) {
                                    // The new point total is stored before the listener re-reads it.
                                    ModelUser modelUser = new StorageUtil(mActivity).getUserInfo();
                                    // Only the points field is replaced; the rest of the stored
                                    // user is saved back as read.
                                    modelUser.setPoints(userResponse.getRedeemPointsModelData().getPoints());
                                    new StorageUtil(mActivity).storeUserInfo(modelUser);
                                    Toast.makeText(
                                            mActivity, userResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    interfaceUpdateUserData.getUserDataUpdated(modelUser);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(
                            @NonNull Call<ResponseRedeem> call, @NonNull Throwable t
                    ) {
                        // On failure only the dialog closes, and no toast is shown, unlike in
                        // updateUserProfile.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Goes straight to the request without a connectivity check. Without a network, onFailure
     * closes the dialog and shows the problem toast.
     */
    public void updateUserProfile() {

        // Not declared final, but it is captured by the callback, so it must stay effectively
        // final.
        ProgressDialog progressDialog = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(mActivity.getString(R.string.msg_please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();


        final JSONObject userdetails = new JSONObject();
        try {
            userdetails.put("user_id", userID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppController.getInstance().getAPIInterface().get_profile_info(RestService.requestBodyJsonObject(userdetails + ""))
                .enqueue(new Callback<ResponseModelUser>() {
                    @Override
                    public void onResponse(
                            @NonNull Call<ResponseModelUser> call, @NonNull Response<ResponseModelUser> response
                    ) {
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (response.isSuccessful()) {
                                ResponseModelUser userResponse = response.body();
                                if (userResponse != null) {
                                    // A body that parses with isSuccess false touches neither
                                    // storage nor the listener and shows no toast, unlike the
                                    // null-body and HTTP-error branches.
                                    if (userResponse.isSuccess()) {
                                        ModelUser modelUser = userResponse.getUserInfo();
                                        //Store User Info
                                        StorageUtil storageUtil = new StorageUtil(mActivity);
                                        // Stored before the listener runs, so a listener that
                                        // reads StorageUtil sees the new profile.
                                        storageUtil.storeUserInfo(userResponse.getUserInfo());

                                        interfaceUpdateUserData.getUserDataUpdated(modelUser);
                                    }
                                } else {
                                    // Shown for a 2xx status with an empty body; the else below
                                    // covers statuses outside 200–299.
                                    Toast.makeText(
                                            mActivity,
                                            mActivity.getResources()
                                                    .getString(R.string.msg_getting_some_problem),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(
                                        mActivity,
                                        mActivity.getResources().getString(R.string.msg_getting_some_problem),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            // Any exception while handling the body, including one from storage or
                            // the listener, ends here with the same generic toast.
                            ex.printStackTrace();
                            Toast.makeText(
                                    mActivity, mActivity.getResources().getString(R.string.msg_getting_some_problem),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(
                            @NonNull Call<ResponseModelUser> call, @NonNull Throwable t
                    ) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(
                                mActivity, mActivity.getResources().getString(R.string.msg_getting_some_problem),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public interface InterfaceRedeem {
        public void getRedeemedData(RedeemPointsModel redeemPointsModel);
    }
}
