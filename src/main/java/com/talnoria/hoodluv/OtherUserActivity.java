/*
 * Shows another user's profile and acts on it. onCreate reads the extras and the signed-in user
 * and draws the name and photo at once. getPublicUserInfo then replaces otherUser with the server
 * copy, and setDefaultData fills the fields. Every request goes through startRequest, which checks
 * the connection and shows the shared progress dialog, and each reply handler dismisses that
 * dialog before showing a message; the JSON requests start their body with jsonWithUser. Favourite
 * state lives only in otherUser: its is_favourite_count picks both the request and the button
 * label, and its favourite_id is needed to undo a favourite. Suggesting takes two steps: a
 * friend-list request, a pick dialog, then add_to_suggest_user.
 */
package com.talnoria.hoodluv;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talnoria.hoodluv.adapter.SelectUserAdapter;
import com.talnoria.hoodluv.model.DefaultResponse;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.model.ResponseModelNearBy;
import com.talnoria.hoodluv.model.ResponseModelUser;
import com.talnoria.hoodluv.staticmethod.CheckInternetConection;
import com.talnoria.hoodluv.staticmethod.DialogClasses;
import com.talnoria.hoodluv.staticmethod.StringStaticMethods;
import com.talnoria.hoodluv.storage.StorageUtil;
import com.talnoria.hoodluv.webservices.RestService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Another user's public profile, opened from the user rows with the extras "id", "name" and
 * "image". Name and photo show at once from the extras; the rest comes from get_public_user_info.
 * Its buttons favourite/un-favourite, chat, block, report and suggest this user to friends.
 */
public class OtherUserActivity extends AppCompatActivity implements View.OnClickListener {

    private AppCompatActivity mActivity = OtherUserActivity.this;
    /**
     * Signed-in user read from StorageUtil in onCreate; only its id is used, as user_id in every
     * request.
     */
    private ModelUser modelUser;
    /**
     * The shown user. Starts empty (not a favourite) and is replaced by the server copy.
     */
    private ModelUser otherUser = new ModelUser();
    /**
     * The shown user's id, name and image from the extras. Name and image pass through
     * checkNullString, and setDefaultData later replaces them with non-empty server values. All
     * three go on to the chat screen, and the id names the other user in each request.
     */
    private String str_other_id, str_name, str_image;
    /**
     * One dialog shared by all requests; startRequest shows it and each reply or failure handler
     * dismisses it.
     */
    private ProgressDialog progressDialog;
    private LinearLayout ll_main;
    private ImageView iv_profile_picture;
    private Button btn_favourite;
    /**
     * Profile views bound in setDataUi; only tv_name_age and the photo get values before the
     * profile reply, and setDefaultData fills the rest.
     */
    private TextView tv_name_age, tv_distance, tv_about_me, tv_work, tv_education, tv_country, tv_city,
            tv_looking_for, tv_favorite_clothes, tv_favorite_jackets, tv_favorite_candy, tv_favorite_snacks,
            tv_favorite_junk_food, tv_favorite_cars, tv_favorite_rims;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user);
        modelUser = new StorageUtil(mActivity).getUserInfo();
        str_other_id = getIntent().getStringExtra("id");
        str_name = StringStaticMethods.checkNullString(getIntent().getStringExtra("name"));
        str_image = StringStaticMethods.checkNullString(getIntent().getStringExtra("image"));
        // The extras are read before setDataUi because it shows str_name and str_image. The
        // progress dialog is built before getPublicUserInfo because startRequest shows it.
        setDataUi();
        progressDialog = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        progressDialog.setCancelable(false);
        getPublicUserInfo();
    }

    public void setDataUi() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv_app_tittle = findViewById(R.id.tv_app_tittle);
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
        // The menu icon works as back here: it only finishes this screen.
        findViewById(R.id.iv_menu).setOnClickListener(view -> finish());
        findViewById(R.id.iv_search).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_earn_point).setVisibility(View.GONE);
        findViewById(R.id.tv_earn_point).setVisibility(View.GONE);
        tv_app_tittle.setText(str_name);

        ll_main = findViewById(R.id.ll_main);
        iv_profile_picture = findViewById(R.id.iv_profile_picture);
        tv_name_age = findViewById(R.id.tv_name_age);
        tv_distance = findViewById(R.id.tv_distance);
        tv_about_me = findViewById(R.id.tv_about_me);
        tv_work = findViewById(R.id.tv_work);
        tv_education = findViewById(R.id.tv_education);
        tv_country = findViewById(R.id.tv_country);
        tv_city = findViewById(R.id.tv_city);
        tv_looking_for = findViewById(R.id.tv_looking_for);
        tv_favorite_clothes = findViewById(R.id.tv_favorite_clothes);
        tv_favorite_jackets = findViewById(R.id.tv_favorite_jackets);
        tv_favorite_candy = findViewById(R.id.tv_favorite_candy);
        tv_favorite_snacks = findViewById(R.id.tv_favorite_snacks);
        tv_favorite_junk_food = findViewById(R.id.tv_favorite_junk_food);
        tv_favorite_cars = findViewById(R.id.tv_favorite_cars);
        tv_favorite_rims = findViewById(R.id.tv_favorite_rims);
        btn_favourite = findViewById(R.id.btn_favourite);
        btn_favourite.setOnClickListener(this);
        findViewById(R.id.btn_chat).setOnClickListener(this);
        findViewById(R.id.btn_block).setOnClickListener(this);
        findViewById(R.id.btn_report).setOnClickListener(this);
        findViewById(R.id.btn_suggest).setOnClickListener(this);

        // Shown at once from the extras; the profile reply fills in the rest.
        tv_name_age.setText(str_name);
        Glide.with(mActivity).load(str_image)
                .apply(new RequestOptions().placeholder(R.drawable.user_default)).into(iv_profile_picture);
        // otherUser is still the empty model here, so the label starts as favourite until the
        // profile reply sets the count.
        setFavouriteButton();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_favourite:
                // The label and the request both test the same count, so a tap does what the label
                // offers; before the profile loads the count is 0 and a tap favourites.
                if (otherUser.getIs_favourite_count() > 0) {
                    removeFavoriteUser();
                } else {
                    setFavoriteUser();
                }
                break;
            case R.id.btn_chat:
                // Chat opens with the current str_name and str_image, which are the server values
                // once the profile reply has brought non-empty ones.
                Intent intent = new Intent(mActivity, ChatHistoryActivity.class);
                intent.putExtra("id", str_other_id);
                intent.putExtra("name", str_name);
                intent.putExtra("image", str_image);
                startActivity(intent);
                break;
            case R.id.btn_block:
                blockUser();
                break;
            case R.id.btn_report:
                showReportDialog();
                break;
            case R.id.btn_suggest:
                getFriendsForSuggestion();
                break;
        }
    }

    private void setFavouriteButton() {
        // Any count above zero counts as favourited.
        btn_favourite.setText(otherUser.getIs_favourite_count() > 0
                ? R.string.other_user_btn_unfavourite : R.string.other_user_btn_favourite);
    }

    /**
     * Shows a server message, except the "already deleted" one, which stays silent as elsewhere.
     */
    private void showMessage(String message) {
        // The comparison is against the string resource, so the server text must match it exactly
        // to be suppressed.
        if (!message.equals(getString(R.string.msg_user_already_deleted))) {
            showSnackbar(message);
        }
    }

    private void showSnackbar(String message) {
        // All messages on this screen are long snackbars anchored on ll_main.
        Snackbar.make(ll_main, message, Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
    }

    /**
     * The isShowing check lets each handler call this whether or not the dialog is up.
     */
    private void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Starts a request after the offline check, with the progress dialog up. Returns false (and
     * shows the internet alert) when there is no connection.
     */
    private boolean startRequest() {
        if (!CheckInternetConection.isInternetConnection(mActivity)) {
            DialogClasses.showDialogInternetAlert(mActivity);
            return false;
        }
        progressDialog.show();
        return true;
    }

    /**
     * Base body with the signed-in user's id as user_id; each caller adds its own keys to the
     * returned object before sending. A JSONException is only printed, and the object is returned
     * without the key.
     */
    private JSONObject jsonWithUser() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", modelUser.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Asks for str_other_id's profile as seen by the signed-in user. An unsuccessful flag shows
     * the server message unless it is the already-deleted one. A missing body shows the HTTP
     * status message, and a failed or non-2xx call shows the generic problem text.
     */
    private void getPublicUserInfo() {
        if (!startRequest()) {
            return;
        }
        JSONObject jsonObject = jsonWithUser();
        try {
            jsonObject.put("other_user_id", str_other_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // jsonObject + "" turns the object into its JSON text for the request body.
        AppController.getInstance().getAPIInterface().get_public_user_info(RestService.requestBodyJsonObject(jsonObject + ""))
                .enqueue(new Callback<ResponseModelUser>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseModelUser> call, @NonNull Response<ResponseModelUser> response) {
                        // The try also covers setDefaultData, so a date of birth that makes
                        // parseInt or the split indexing throw ends in the generic problem
                        // snackbar, with the fields after the date left unfilled.
                        try {
                            dismissProgress();
                            if (response.isSuccessful()) {
                                ResponseModelUser responseModelUser = response.body();
                                if (responseModelUser != null) {
                                    if (responseModelUser.isSuccess()) {
                                        // otherUser now holds the server's favourite count and id,
                                        // which the favourite button reads from here on.
                                        otherUser = responseModelUser.getUserInfo();
                                        setDefaultData();
                                    } else {
                                        showMessage(responseModelUser.getMessage());
                                    }
                                } else {
                                    showSnackbar(response.message());
                                }
                            } else {
                                showSnackbar(getString(R.string.msg_getting_some_problem));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showSnackbar(getString(R.string.msg_getting_some_problem));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseModelUser> call, @NonNull Throwable t) {
                        dismissProgress();
                        showSnackbar(getString(R.string.msg_getting_some_problem));
                    }
                });
    }

    /**
     * Copies otherUser into the views; the text fields are passed through checkNullString. Image
     * and name replace the extras only when non-empty, so an empty server value keeps what the
     * list passed in.
     */
    private void setDefaultData() {
        if (!StringStaticMethods.checkNullString(otherUser.getImage()).isEmpty()) {
            str_image = otherUser.getImage();
            Glide.with(mActivity).load(str_image)
                    .apply(new RequestOptions().placeholder(R.drawable.user_default)).into(iv_profile_picture);
        }
        if (!StringStaticMethods.checkNullString(otherUser.getName()).isEmpty()) {
            str_name = otherUser.getName();
        }
        // "name, 25" when the date of birth ("yyyy-MM-dd") is known, else the name alone.
        String age = "";
        String dob = StringStaticMethods.checkNullString(otherUser.getDob());
        if (!dob.isEmpty()) {
            // Parts 0, 1 and 2 are read as year, month and day; a leading zero such as "04" parses
            // as 4.
            String[] parts = dob.split("-");
            age = ", " + getAge(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        }
        tv_name_age.setText(str_name + age);
        // As in the near-by list, the distance shows only when the user does not hide it ("0").
        if ("0".equals(otherUser.getLocation_hide())) {
            tv_distance.setText(StringStaticMethods.checkNullString(otherUser.getDistance()));
        } else {
            tv_distance.setText("");
        }
        tv_about_me.setText(StringStaticMethods.checkNullString(otherUser.getAbout_me()));
        tv_work.setText(StringStaticMethods.checkNullString(otherUser.getWork()));
        tv_education.setText(StringStaticMethods.checkNullString(otherUser.getEducation()));
        tv_country.setText(StringStaticMethods.checkNullString(otherUser.getCountry_name()));
        tv_city.setText(StringStaticMethods.checkNullString(otherUser.getCity()));
        tv_looking_for.setText(StringStaticMethods.checkNullString(otherUser.getLooking_for()));
        tv_favorite_clothes.setText(StringStaticMethods.checkNullString(otherUser.getClothes_name()));
        tv_favorite_jackets.setText(StringStaticMethods.checkNullString(otherUser.getJackets_name()));
        tv_favorite_candy.setText(StringStaticMethods.checkNullString(otherUser.getCandy_name()));
        tv_favorite_snacks.setText(StringStaticMethods.checkNullString(otherUser.getSnacks_name()));
        tv_favorite_junk_food.setText(StringStaticMethods.checkNullString(otherUser.getJunk_food_name()));
        tv_favorite_cars.setText(StringStaticMethods.checkNullString(otherUser.getCar_name()));
        tv_favorite_rims.setText(StringStaticMethods.checkNullString(otherUser.getRim_name()));
        // The button label now follows the server's favourite count.
        setFavouriteButton();
    }

    /**
     * Full years from the birth date (month 1-based) to today.
     */
    private int getAge(int year, int month, int day) {
        // Calendar.MONTH is zero-based, hence the +1 to compare with the 1-based birth month. The
        // year difference drops by one while this year's birthday is still ahead: a year
        // difference of 30 with birth month 8 and current month 5 gives 29. In the same month, the
        // day of month decides.
        Calendar today = new GregorianCalendar();
        int age = today.get(Calendar.YEAR) - year;
        int monthNow = today.get(Calendar.MONTH) + 1;
        if (monthNow < month || (monthNow == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }

    /**
     * Action that defaultCallback runs only after a successful reply, given that reply's body.
     */
    private interface OnSuccess {
        void onSuccess(DefaultResponse defaultResponse);
    }

    /**
     * Handles the reply of the favourite, un-favourite, block, report and suggest requests: the
     * server message is shown and onSuccess runs when the request succeeded.
     */
    private Callback<DefaultResponse> defaultCallback(final OnSuccess onSuccess) {
        // dismissProgress runs first on every path. onSuccess runs after the success snackbar and
        // inside the try, so an exception it throws also ends in the generic problem snackbar.
        return new Callback<DefaultResponse>() {
            @Override
            public void onResponse(@NonNull Call<DefaultResponse> call, @NonNull Response<DefaultResponse> response) {
                try {
                    dismissProgress();
                    if (response.isSuccessful()) {
                        DefaultResponse defaultResponse = response.body();
                        if (defaultResponse != null) {
                            if (defaultResponse.isSuccess()) {
                                showSnackbar(defaultResponse.getMessage());
                                onSuccess.onSuccess(defaultResponse);
                            } else {
                                showMessage(defaultResponse.getMessage());
                            }
                        } else {
                            // A successful HTTP reply with no body shows the HTTP status message
                            // instead.
                            showSnackbar(response.message());
                        }
                    } else {
                        showSnackbar(getString(R.string.msg_getting_some_problem));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showSnackbar(getString(R.string.msg_getting_some_problem));
                }
            }

            @Override
            public void onFailure(@NonNull Call<DefaultResponse> call, @NonNull Throwable t) {
                dismissProgress();
                showSnackbar(getString(R.string.msg_getting_some_problem));
            }
        };
    }

    /**
     * Sends favourite_user_id for this user. On success, otherUser is marked as a favourite with
     * count 1, and the button flips to un-favourite.
     */
    private void setFavoriteUser() {
        if (!startRequest()) {
            return;
        }
        JSONObject jsonObject = jsonWithUser();
        try {
            jsonObject.put("favourite_user_id", str_other_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppController.getInstance().getAPIInterface().set_favourite(RestService.requestBodyJsonObject(jsonObject + ""))
                .enqueue(defaultCallback(defaultResponse -> {
                    // The favourite id comes with the reply and is needed to un-favourite.
                    otherUser.setIs_favourite_count(1);
                    otherUser.setFavourite_id(defaultResponse.getFavourite_id());
                    setFavouriteButton();
                }));
    }

    /**
     * Un-favourites by favourite_id rather than by user id, so it needs the id from the profile
     * reply or from set_favourite. On success the count goes to 0 and the id is cleared, which
     * flips the label back.
     */
    private void removeFavoriteUser() {
        if (!startRequest()) {
            return;
        }
        JSONObject jsonObject = jsonWithUser();
        try {
            jsonObject.put("favourite_id", otherUser.getFavourite_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppController.getInstance().getAPIInterface().remove_favourite(RestService.requestBodyJsonObject(jsonObject + ""))
                .enqueue(defaultCallback(defaultResponse -> {
                    otherUser.setIs_favourite_count(0);
                    otherUser.setFavourite_id("");
                    setFavouriteButton();
                }));
    }

    /**
     * Blocks this user; on success the screen closes, as the user is hidden from now on.
     */
    private void blockUser() {
        // Sends blocked_id with type "block". On a refused or failed reply the screen stays open
        // with the message; only success closes it.
        if (!startRequest()) {
            return;
        }
        JSONObject jsonObject = jsonWithUser();
        try {
            jsonObject.put("blocked_id", str_other_id);
            jsonObject.put("type", "block");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppController.getInstance().getAPIInterface().block_user(RestService.requestBodyJsonObject(jsonObject + ""))
                .enqueue(defaultCallback(defaultResponse -> {
                    // The snackbar goes with the screen, so the message is also shown as a toast.
                    Toast.makeText(getApplicationContext(), defaultResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }));
    }

    /**
     * Cancel only closes the dialog. Send trims the text first, so a reason of only spaces counts
     * as empty and keeps the dialog open with an error on the field.
     */
    private void showReportDialog() {
        final Dialog dialog_report = new Dialog(mActivity);
        dialog_report.setContentView(R.layout.dialog_report);
        final EditText et_report_reason = dialog_report.findViewById(R.id.et_report_reason);
        dialog_report.findViewById(R.id.btn_report_cancel).setOnClickListener(view -> dialog_report.dismiss());
        dialog_report.findViewById(R.id.btn_report_send).setOnClickListener(view -> {
            String reason = et_report_reason.getText().toString().trim();
            // An empty reason is refused and nothing is sent.
            if (reason.isEmpty()) {
                et_report_reason.setError(getString(R.string.other_user_alert_enter_reason));
                return;
            }
            dialog_report.dismiss();
            reportUser(reason);
        });
        dialog_report.show();
    }

    /**
     * report_user is the one form-encoded endpoint; Retrofit refuses null keys or values.
     */
    private void reportUser(String reason) {
        if (!startRequest()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", modelUser.getId());
        params.put("reported_id", str_other_id);
        params.put("reason", reason);
        // The empty action means success only shows the server message and the screen stays as it
        // is.
        AppController.getInstance().getAPIInterface().report_user(params).enqueue(defaultCallback(defaultResponse -> {
        }));
    }

    /**
     * Loads the signed-in user's favourites that can still be told about this user, then lets
     * the user pick some of them.
     */
    private void getFriendsForSuggestion() {
        if (!startRequest()) {
            return;
        }
        JSONObject jsonObject = jsonWithUser();
        try {
            jsonObject.put("suggest_user_id", str_other_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppController.getInstance().getAPIInterface().getUserListSuggestion(RestService.requestBodyJsonObject(jsonObject + ""))
                .enqueue(new Callback<ResponseModelNearBy>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseModelNearBy> call, @NonNull Response<ResponseModelNearBy> response) {
                        try {
                            dismissProgress();
                            if (response.isSuccessful()) {
                                ResponseModelNearBy responseModel = response.body();
                                if (responseModel != null) {
                                    if (responseModel.isSuccess()) {
                                        ArrayList<ModelUser> friends = responseModel.getUserInfo();
                                        // A null or empty list shows the no-friends message
                                        // instead of an empty dialog, so the pick dialog opens
                                        // only with at least one friend.
                                        if (friends != null && !friends.isEmpty()) {
                                            showSuggestDialog(friends);
                                        } else {
                                            showSnackbar(getString(R.string.other_user_no_friends_to_suggest));
                                        }
                                    } else {
                                        showMessage(responseModel.getMessage());
                                    }
                                } else {
                                    showSnackbar(response.message());
                                }
                            } else {
                                showSnackbar(getString(R.string.msg_getting_some_problem));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showSnackbar(getString(R.string.msg_getting_some_problem));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseModelNearBy> call, @NonNull Throwable t) {
                        dismissProgress();
                        showSnackbar(getString(R.string.msg_getting_some_problem));
                    }
                });
    }

    private void showSuggestDialog(ArrayList<ModelUser> friends) {
        final Dialog dialog_suggest = new Dialog(mActivity);
        dialog_suggest.setContentView(R.layout.dialog_suggest);
        RecyclerView recycler_view_suggest = dialog_suggest.findViewById(R.id.recycler_view_suggest);
        recycler_view_suggest.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        final SelectUserAdapter selectUserAdapter = new SelectUserAdapter(friends, this, mActivity);
        recycler_view_suggest.setAdapter(selectUserAdapter);
        dialog_suggest.findViewById(R.id.btn_suggest_cancel).setOnClickListener(view -> dialog_suggest.dismiss());
        dialog_suggest.findViewById(R.id.btn_suggest_send).setOnClickListener(view -> {
            // The adapter's selected ids are read on send. None selected shows a toast and keeps
            // the dialog open. Otherwise they are joined with commas in the set's iteration order,
            // so "7" and "9" become "7,9".
            Set<String> selected = selectUserAdapter.getSelectedArray();
            if (selected.isEmpty()) {
                Toast.makeText(mActivity, R.string.other_user_alert_select_friend, Toast.LENGTH_SHORT).show();
                return;
            }
            dialog_suggest.dismiss();
            addToSuggestUser(TextUtils.join(",", selected));
        });
        dialog_suggest.show();
    }

    /**
     * Suggests this user to the picked friends; they then find the suggestion in Hook Me Up.
     */
    private void addToSuggestUser(String suggest_to) {
        if (!startRequest()) {
            return;
        }
        // suggest_user_id is the shown user, and suggest_to carries the comma-joined friend ids
        // from showSuggestDialog; success only shows the server message.
        JSONObject jsonObject = jsonWithUser();
        try {
            jsonObject.put("suggest_user_id", str_other_id);
            jsonObject.put("suggest_to", suggest_to);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppController.getInstance().getAPIInterface().add_to_suggest_user(RestService.requestBodyJsonObject(jsonObject + ""))
                .enqueue(defaultCallback(defaultResponse -> {
                }));
    }
}
