/*
 * Lets a user request a password reset by email. The send button runs Validation, which checks
 * that the field is non-empty and well formed and that the device is online before
 * SendForgotPassword posts a JSON body holding the trimmed address. A blocking progress dialog
 * covers the request. When the response carries a success flag, the server message is shown as a
 * toast and the screen closes; a false flag, an empty body, an HTTP error, a thrown exception or a
 * network failure each show a Snackbar instead. SetDataUi must run before the click listeners are
 * attached in onCreate, because it binds the views they use.
 */
package com.talnoria.hoodluv;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnoria.hoodluv.model.DefaultResponse;
import com.talnoria.hoodluv.staticmethod.CheckInternetConection;
import com.talnoria.hoodluv.staticmethod.DialogClasses;
import com.talnoria.hoodluv.staticmethod.MyCustomeToast;
import com.talnoria.hoodluv.staticmethod.ValidationMethod;
import com.talnoria.hoodluv.webservices.RestService;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {


    private CoordinatorLayout coordinatorLayout;
    private Button btn_send_password;
    private LinearLayout ll_go_to_login;
    private EditText et_email;
    /**
     * Held as the context for the intent, the connectivity check, the internet alert and the
     * progress dialog.
     */
    private AppCompatActivity mActivity = ForgotPasswordActivity.this;
    private TextView tv_app_tittle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so this line has
        // to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Binds every view field; the listener lines below would throw NullPointerException if
        // they ran before this.
        SetDataUi();
        btn_send_password.setOnClickListener( view -> Validation());
        ll_go_to_login.setOnClickListener(v -> {
            // Finishing after starting login means pressing back on the login screen does not
            // return here.
            startActivity(new Intent(mActivity, LoginActivity.class));
            finish();
        });
    }
    public void SetDataUi(){
        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            // Removes the toolbar's default start inset so the custom title layout reaches the
            // edge.
            toolbar.setContentInsetsAbsolute(0, 0);
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            // The system title is hidden because tv_app_tittle shows the screen title in the
            // custom toolbar layout.
            actionBar.setDisplayShowTitleEnabled(false);
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_back);
            actionBar.setHomeAsUpIndicator(upArrow);
        }
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        btn_send_password = findViewById(R.id.btn_send_password);
        ll_go_to_login = findViewById(R.id.ll_go_to_login);
        et_email = findViewById(R.id.et_email);
        tv_app_tittle = findViewById(R.id.tv_app_tittle);
        tv_app_tittle.setText(getResources().getString(R.string.tittle_forgot));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow set in SetDataUi behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:

                return super.onOptionsItemSelected(item);
        }
    }
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    private void Validation() {

        // The text is trimmed first, so input such as "   " counts as empty and gets the
        // enter-email alert, not the invalid-email one.
        if (et_email.getText().toString().trim().isEmpty()) {
            Snackbar.make(coordinatorLayout, getString(R.string.alert_enter_email), Snackbar.LENGTH_LONG)
                    .setActionTextColor(Color.WHITE).show();
            et_email.requestFocus();
        } else if (!ValidationMethod.isValidEmail(et_email.getText().toString().trim())) {
            Snackbar.make(coordinatorLayout, getString(R.string.alert_invalid_email), Snackbar.LENGTH_LONG)
                    .setActionTextColor(Color.WHITE).show();
            et_email.requestFocus();
        } else {

            // No request is made while offline; the user gets the internet alert dialog and can
            // tap send again.
            if (CheckInternetConection.isInternetConnection(mActivity)) {
                SendForgotPassword();
            } else {
                DialogClasses.showDialogInternetAlert(mActivity);
            }
        }
    }

    private void SendForgotPassword() {
        final ProgressDialog progressDialog = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        // Non-cancelable so no second request can start while one is pending; both callbacks
        // dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        final JSONObject jObj = new JSONObject();

        try {

            jObj.put("email", et_email.getText().toString().trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON object is turned into its text form and wrapped as a request body; enqueue runs
        // the call asynchronously and Retrofit delivers the callbacks later on the main thread.
        AppController.getInstance().getAPIInterface().forgot_password(RestService.requestBodyJsonObject("" + jObj))
                .enqueue(new Callback<DefaultResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<DefaultResponse> call, @NonNull Response<DefaultResponse> response) {
                        try {

                            // Checked before dismissing so a dialog that is no longer showing is
                            // left alone.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // isSuccessful covers only HTTP 2xx codes; the application-level
                            // success flag in the body is checked separately below.
                            if (response.isSuccessful()) {

                                DefaultResponse defaultResponse = response.body();

                                if (defaultResponse != null) {

                                    if (defaultResponse.isSuccess()) {
                                        // A toast, because a Snackbar on this layout would go
                                        // away as soon as finish() closes the screen.
                                        MyCustomeToast.showToast(getApplicationContext(), defaultResponse.getMessage());
                                        finish();
                                    } else {
                                        // The server's own message is shown and the screen stays
                                        // open so the user can correct the address.
                                        Snackbar.make(coordinatorLayout, defaultResponse.getMessage(), Snackbar.LENGTH_LONG)
                                                .setActionTextColor(Color.WHITE).show();
                                    }

                                } else {
                                    Snackbar.make(coordinatorLayout, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG)
                                            .setActionTextColor(Color.WHITE).show();
                                }

                            } else {
                                Snackbar.make(coordinatorLayout, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG)
                                        .setActionTextColor(Color.WHITE).show();
                            }

                        } catch (Exception e) {
                            // Any exception raised while reading the body or building the messages
                            // falls back to the generic problem message.
                            e.printStackTrace();
                            Snackbar.make(coordinatorLayout, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG)
                                    .setActionTextColor(Color.WHITE).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DefaultResponse> call, @NonNull Throwable t) {

                        // Reached on connection or conversion failure; the dialog is closed and
                        // the generic message shown, with no retry.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        Snackbar.make(coordinatorLayout, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG)
                                .setActionTextColor(Color.WHITE).show();

                    }
                });

    }
}
