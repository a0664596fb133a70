/*
 * Signs a user in by email and password or through Facebook, Google or Twitter, then stores the
 * returned user record and opens MainActivity. onCreate binds views through SetDataUi, builds the
 * shared progress dialog and wires up the three social SDKs, whose results come back through their
 * callbacks or through onActivityResult. Each social path fills the shared FB_* fields and
 * social_type, then calls SocialLoginLoad, which reads them to build its request, so they must be
 * set before that call. Email login runs loginValidation, then getCustomLogin. Either server call,
 * on success, saves the device token and login type to shared preferences and ends this task with
 * finishAffinity.
 */
package com.talnoria.hoodluv;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.talnoria.hoodluv.constants.AppConstants;
import com.talnoria.hoodluv.model.ResponseModelUser;
import com.talnoria.hoodluv.staticmethod.CheckInternetConection;
import com.talnoria.hoodluv.staticmethod.DialogClasses;
import com.talnoria.hoodluv.staticmethod.MyCustomeToast;
import com.talnoria.hoodluv.staticmethod.ValidationMethod;
import com.talnoria.hoodluv.storage.StorageUtil;
import com.talnoria.hoodluv.webservices.RestService;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import io.fabric.sdk.android.Fabric;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * OnConnectionFailedListener is implemented because enableAutoManage in onCreate takes this
 * activity as its connection-failure listener.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Holds this activity so the anonymous callbacks below can pass it as a Context without
     * writing LoginActivity.this.
     */
    private AppCompatActivity mActivity = LoginActivity.this;

    /**
     * Shared dialog that the Facebook path shows and that SocialLoginLoad's callbacks and the
     * Facebook error branches dismiss; getCustomLogin uses its own local dialog instead.
     */
    private ProgressDialog progressDialog;

    private Button btn_login, btn_go_sign_up;
    private EditText et_input_name, et_input_password;
    private TextInputLayout input_layout_name;
    private TextView tv_app_tittle, tv_earn_point;
    private LinearLayout ll_sign_up;
    private CoordinatorLayout coordinatorLayout;
    private ImageView iv_menu, iv_search, iv_forgot_password, iv_earn_point;

    private ImageView img_btn_fb, img_btn_twitter, img_btn_google;
    /**
     * Registration token from MyInstanceIDListenerService, fetched again before each login request
     * and sent as device_token; it stays an empty string until the first fetch.
     */
    private String device_gcm_id = "";
    /**
     * Profile fields shared by all three social providers despite the prefix; SocialLoginLoad
     * reads FB_Id, FB_emailId, FB_firstName, FB_lastName and FB_gender. A field a provider does
     * not set keeps whatever an earlier attempt in this activity left there.
     */
    private String FB_Name = "", FB_firstName = "", FB_lastName = "", FB_emailId = "", FB_Id = "", FB_link = "", FB_profile_pic = "", FB_gender = "", FB_birthday = "";
    /**
     * Provider constant sent as login_type and, after a successful social login, stored under
     * KEY_LOGIN_TYPE.
     */
    private String social_type = "";
    private CallbackManager callbackManager;
    /**
     * Both SDK buttons are created in code and never added to the layout; onClick starts their
     * flows with performClick from the visible image buttons.
     */
    private LoginButton login_button;
    private TwitterLoginButton twtr_loginButton;

    // Google login
    private static final int RC_SIGN_IN = 9001;

    /**
     * Used by signIn to build the Google sign-in intent; enableAutoManage ties its connection to
     * this activity's lifecycle.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * requestWindowFeature must run before setContentView, and SetDataUi must run after it,
     * because the view lookups need the inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // No Title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        SetDataUi();

        // Not cancelable, so the user cannot dismiss it while a request is still outstanding.
        progressDialog = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        progressDialog.setCancelable(false);

        // onCreate runs on the main thread, where runOnUiThread runs the task at once, so
        // device_gcm_id is set before the next line runs.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                device_gcm_id = new MyInstanceIDListenerService().getRegistrationToken();
            }
        });

        // Replaces the listener SetDataUi put on this view, so its clicks go to this lambda and
        // not to onClick; both open ForgotPasswordActivity.
        iv_forgot_password.setOnClickListener(v -> startActivity(new Intent(mActivity, ForgotPasswordActivity.class)));

        // facebook
        callbackManager = CallbackManager.Factory.create();

        login_button = new LoginButton(mActivity);
        // Email permission is requested because the Graph callback below refuses any account that
        // returns no email.
        login_button.setReadPermissions(Arrays.asList("public_profile", "email"));
        login_button.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        // Shown here because the profile request runs asynchronously; it is later
                        // hidden by an error branch below or by SocialLoginLoad's callback.
                        if (progressDialog != null) {
                            if (!progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                        }

                        String accessToken = loginResult.getAccessToken().getToken();
                        // getExpires returns a Date, and concatenating it with an empty string
                        // stores its toString text.
                        String accessTokenExpire = loginResult.getAccessToken().getExpires() + "";

                        Log.e("accessTokenExpire", accessTokenExpire);

                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {

                                Log.e("Facebook Response", response.toString());

                                try {

                                    // The server call happens only when the profile includes an
                                    // email; otherwise the user sees a message and nothing is
                                    // sent.
                                    if (object.has("email")) {
                                        // The token and expiry are saved before logging out, so
                                        // they stay in preferences after the SDK's session is
                                        // cleared.
                                        new StorageUtil(mActivity).getSharedPreferences().edit().putString(AppConstants.KEY_FB_ACCESS_TOKEN, "" + accessToken).putString(AppConstants.KEY_FB_ACCESS_EXPIRES, "" + accessTokenExpire).apply();

                                        // Logging out clears the SDK's current access token, so
                                        // the next tap starts a fresh login.
                                        LoginManager.getInstance().logOut();

                                        FB_Id = object.optString("id");
                                        FB_emailId = object.optString("email");
                                        FB_firstName = object.optString("first_name");
                                        FB_lastName = object.optString("last_name");
                                        FB_gender = object.optString("gender");
                                        // social_type must be set before SocialLoginLoad, which
                                        // reads it for login_type.
                                        social_type = AppConstants.KEY_LOGIN_FB;
                                        SocialLoginLoad();
                                    } else {

                                        LoginManager.getInstance().logOut();

                                        if (progressDialog != null) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }

                                        MyCustomeToast.showToast(mActivity, getString(R.string.msg_unable_to_login_email_not));

                                    }

                                } catch (Exception e) {
                                    // Reached, for example, when the Graph request fails and
                                    // object is null; the dialog is hidden but no message is
                                    // shown.
                                    e.printStackTrace();

                                    LoginManager.getInstance().logOut();

                                    if (progressDialog != null) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }

                                }
                            }
                        });
                        Bundle parameters = new Bundle();
                        // More fields are requested than read; only id, first_name, last_name,
                        // email and gender are copied into the shared fields.
                        parameters.putString("fields", "id, first_name, last_name, email, gender, age_range, location");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {

                        // Cancel and error are only logged; the dialog is shown only in onSuccess,
                        // so there is nothing to hide here.
                        Log.e("tag", "oncancel");

                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.e("tag", error.toString());
                    }
                });

        // Google login
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();

        // enableAutoManage connects and disconnects the client with this activity and sends
        // unresolved connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();


        // twitter
        TwitterAuthConfig authConfig = new TwitterAuthConfig(getResources().getString(R.string.twitter_consumer_key), getResources().getString(R.string.twitter_consumer_secret));

        Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().build()).build());

        TwitterConfig config = new TwitterConfig.Builder(mActivity).twitterAuthConfig(authConfig).debug(true).build();

        // Twitter is initialized before the TwitterLoginButton below is created, since that button
        // uses the configured SDK.
        Twitter.initialize(config);

        twtr_loginButton = new TwitterLoginButton(this);

        twtr_loginButton.setCallback(new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {

                TwitterCore.getInstance().getSessionManager().getActiveSession();

                TwitterSession data = result.data;

                TwitterAuthToken authToken = data.getAuthToken();
                String token = authToken.token;
                String secret = authToken.secret;

                // The username fills both name fields and the last name is blank, so
                // SocialLoginLoad sends name as the username plus a trailing space, e.g. "abc"
                // becomes "abc ".
                FB_Name = data.getUserName();
                FB_firstName = data.getUserName();
                FB_lastName = "";
                FB_Id = data.getUserId() + "";

                // Email is fetched by a separate request; the server login runs only when it
                // succeeds, and a failure sends nothing.
                new TwitterAuthClient().requestEmail(data, new com.twitter.sdk.android.core.Callback<String>() {

                    @Override

                    public void success(Result<String> result) {
                        // The result provides the email address

                        FB_emailId = result.data;
                        social_type = AppConstants.KEY_LOGIN_TWITTER;
                        SocialLoginLoad();

                    }

                    @Override
                    public void failure(TwitterException exception) {

                    }

                });


            }

            @Override
            public void failure(TwitterException exception) {

            }
        });

    }


    /**
     * Binds the layout's views and routes their clicks to onClick; it must run after
     * setContentView and before anything in onCreate touches these fields.
     */
    public void SetDataUi() {

        Toolbar mToolbar = findViewById(R.id.toolbar);

        if (mToolbar != null) {

            // Zero insets let the toolbar's custom content reach both edges.
            mToolbar.setContentInsetsAbsolute(0, 0);

        }

        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(false);

            // The built-in title is hidden and a custom view enabled; the visible title is
            // tv_app_tittle, set below.
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        input_layout_name = findViewById(R.id.input_layout_name);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        iv_forgot_password = findViewById(R.id.iv_forgot_password);

        btn_login = findViewById(R.id.btn_login);

        et_input_name = findViewById(R.id.et_input_name);
        et_input_password = findViewById(R.id.et_input_password);

        tv_app_tittle = findViewById(R.id.tv_app_tittle);

        ll_sign_up = findViewById(R.id.ll_sign_up);

        img_btn_fb = findViewById(R.id.img_btn_fb);
        img_btn_twitter = findViewById(R.id.img_btn_twitter);
        img_btn_google = findViewById(R.id.img_btn_google);

        tv_app_tittle.setText(getResources().getString(R.string.tittle_sign_in));

        iv_forgot_password.setOnClickListener(this);
        ll_sign_up.setOnClickListener(this);
        btn_login.setOnClickListener(this);

        img_btn_fb.setOnClickListener(this);
        img_btn_twitter.setOnClickListener(this);
        img_btn_google.setOnClickListener(this);

    }

    //  Login Validation
    private void loginValidation() {

        // Checks run in order and stop at the first failure, which shows a snackbar and focuses
        // the field; an empty email reports alert_enter_email without looking at the password.
        // Trimming means a password of only spaces counts as empty.
        if (et_input_name.getText().toString().trim().isEmpty()) {

            Snackbar.make(coordinatorLayout, getString(R.string.alert_enter_email), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            et_input_name.requestFocus();

        } else if (!ValidationMethod.isValidEmail(et_input_name.getText().toString().trim())) {

            Snackbar.make(coordinatorLayout, getString(R.string.alert_invalid_email), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            et_input_name.requestFocus();

        } else if (et_input_password.getText().toString().trim().isEmpty()) {

            Snackbar.make(coordinatorLayout, getString(R.string.alert_enter_password), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            et_input_password.requestFocus();

        } else {
            // Connectivity is checked only after all fields pass.
            if (CheckInternetConection.isInternetConnection(mActivity)) {
                getCustomLogin();
            } else {
                DialogClasses.showDialogInternetAlert(mActivity);
            }
        }

    }

    // Login Api function call
    private void getCustomLogin() {

        // This local dialog shadows the field; the callbacks below dismiss this one, not the
        // shared one.
        final ProgressDialog progressDialog = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                device_gcm_id = new MyInstanceIDListenerService().getRegistrationToken();
            }
        });

        // ANDROID_ID is sent as udid alongside the registration token.
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        JSONObject requestData = new JSONObject();
        try {
            requestData.put("email", et_input_name.getText().toString().trim());
            // The password is trimmed before sending, so leading and trailing spaces are dropped.
            requestData.put("password", et_input_password.getText().toString().trim());
            requestData.put("device_type", AppConstants.KEY_DEVICE_TYPE);
            requestData.put("device_token", device_gcm_id);
            requestData.put("udid", android_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Concatenating with an empty string serializes the JSONObject to its text. enqueue runs
        // the call asynchronously, and on Android Retrofit delivers these callbacks on the main
        // thread.
        AppController.getInstance().getAPIInterface().login(RestService.requestBodyJsonObject(requestData + "")).enqueue(new retrofit2.Callback<ResponseModelUser>() {
            @Override
            public void onResponse(@NonNull Call<ResponseModelUser> call, @NonNull Response<ResponseModelUser> response) {

                try {

                    // Dismissed first so that every outcome below hides the dialog.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Failure is reported at three levels: a non-2xx status shows the generic
                    // message, a null body shows the HTTP status message, and isSuccess false
                    // shows the server's message.
                    if (response.isSuccessful()) {

                        ResponseModelUser model = response.body();

                        if (model != null) {

                            if (model.isSuccess()) {

                                Snackbar.make(coordinatorLayout, model.getMessage(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();

                                new StorageUtil(mActivity).storeUserInfo(model.getUserInfo());

                                // The same token goes into both the current and old token keys,
                                // and the login type is recorded as the normal email login.
                                new StorageUtil(mActivity).getSharedPreferences().edit().putString(AppConstants.KEY_DEVICE_TOKEN, "" + device_gcm_id).putString(AppConstants.KEY_DEVICE_TOKEN_OLD, "" + device_gcm_id).putString(AppConstants.KEY_LOGIN_TYPE, AppConstants.KEY_LOGIN_NORMAL).apply();

                                Intent intent = new Intent(mActivity, MainActivity.class);
                                // finishAffinity closes this activity and those below it in the
                                // task, so Back from MainActivity does not return to the login
                                // screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finishAffinity();

                            } else {
                                Snackbar.make(coordinatorLayout, model.getMessage(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                            }

                        } else {
                            Snackbar.make(coordinatorLayout, response.message(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                        }

                    } else {
                        Snackbar.make(coordinatorLayout, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                    }

                } catch (Exception e) {
                    // Any exception while handling the response shows the generic message; the
                    // dialog was already hidden at the top.
                    e.printStackTrace();
                    Snackbar.make(coordinatorLayout, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<ResponseModelUser> call, @NonNull Throwable t) {

                // Network or conversion errors land here, with the generic message.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Snackbar.make(coordinatorLayout, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_login:

                loginValidation();

                break;

            case R.id.img_btn_fb:

                if (CheckInternetConection.isInternetConnection(mActivity)) {
                    // Clicking the hidden LoginButton starts the SDK login, whose result arrives
                    // through callbackManager in onActivityResult.
                    login_button.performClick();
                } else {
                    DialogClasses.showDialogInternetAlert(mActivity);
                }

                break;

            case R.id.img_btn_google:

                if (CheckInternetConection.isInternetConnection(mActivity)) {
                    // Each social button checks connectivity first and shows the internet alert
                    // instead of starting a flow.
                    signIn();
                } else {
                    DialogClasses.showDialogInternetAlert(mActivity);
                }

                break;

            case R.id.img_btn_twitter:

                if (CheckInternetConection.isInternetConnection(mActivity)) {
                    // The hidden TwitterLoginButton starts the SDK flow; its result comes back
                    // through onActivityResult.
                    twtr_loginButton.performClick();
                } else {
                    DialogClasses.showDialogInternetAlert(mActivity);
                }

                break;

            // Because onCreate replaces this view's listener after SetDataUi, clicks on it reach
            // the lambda instead of this case.
            case R.id.iv_forgot_password:

                startActivity(new Intent(mActivity, ForgotPasswordActivity.class));

                break;

            case R.id.ll_sign_up:

                startActivity(new Intent(mActivity, SignUpActivity.class));

                break;

            default:

                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {

            // A cancelled or failed Google sign-in yields a result whose isSuccess is false, and
            // handleSignInResult then does nothing.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            twtr_loginButton.onActivityResult(requestCode, resultCode, data);
        }

    }


    // social Login Api function call
    private void SocialLoginLoad() {

        // Builds the request from the shared FB_* fields and social_type, so the caller must set
        // those first; it is called from the Facebook profile callback, the Twitter email callback
        // and handleSignInResult.
        JSONObject requestData = new JSONObject();

        try {
            // On the main thread runOnUiThread runs the task at once; called from another thread
            // it only posts the task, and device_token below would carry the earlier value.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    device_gcm_id = new MyInstanceIDListenerService().getRegistrationToken();
                }
            });
            String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            requestData.put("typeid", FB_Id);
            requestData.put("email", FB_emailId);
            // A null name part is written as the text null; e.g. Google with no family name gives
            // "Jane null".
            requestData.put("name", FB_firstName + " " + FB_lastName);
            requestData.put("gender", FB_gender);
            // dob is always sent empty.
            requestData.put("dob", "");
            requestData.put("device_type", AppConstants.KEY_DEVICE_TYPE);
            requestData.put("device_token", device_gcm_id);
            requestData.put("login_type", social_type);
            requestData.put("udid", android_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppController.getInstance().getAPIInterface().social_login(RestService.requestBodyJsonObject(requestData + "")).enqueue(new retrofit2.Callback<ResponseModelUser>() {
            @Override
            public void onResponse(@NonNull Call<ResponseModelUser> call, @NonNull Response<ResponseModelUser> response) {

                try {

                    // This is the shared dialog; on the Google and Twitter paths it is not
                    // showing, so the isShowing check skips the dismiss.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    if (response.isSuccessful()) {

                        ResponseModelUser model = response.body();

                        if (model != null) {

                            if (model.isSuccess()) {

                                Snackbar.make(coordinatorLayout, model.getMessage(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();

                                new StorageUtil(mActivity).storeUserInfo(model.getUserInfo());

                                // social_type is stored as the login type, so later reads of
                                // KEY_LOGIN_TYPE can tell which provider was used.
                                new StorageUtil(mActivity).getSharedPreferences().edit().putString(AppConstants.KEY_DEVICE_TOKEN, "" + device_gcm_id).putString(AppConstants.KEY_DEVICE_TOKEN_OLD, "" + device_gcm_id).putString(AppConstants.KEY_LOGIN_TYPE, social_type).apply();

                                Intent intent = new Intent(mActivity, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finishAffinity();

                            } else {
                                Snackbar.make(coordinatorLayout, model.getMessage(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                            }

                        } else {
                            Snackbar.make(coordinatorLayout, response.message(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                        }

                    } else {
                        Snackbar.make(coordinatorLayout, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(coordinatorLayout, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<ResponseModelUser> call, @NonNull Throwable t) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Snackbar.make(coordinatorLayout, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            }
        });

    }

    /**
     * Only a successful result continues; if the account is null the shared fields keep their
     * earlier values, but the request is still sent with the Google login type.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            // Signed in successfully
            GoogleSignInAccount acct = result.getSignInAccount();

            if (acct != null) {
                FB_Name = acct.getDisplayName();
                FB_firstName = acct.getGivenName();
                FB_lastName = acct.getFamilyName();
                FB_Id = acct.getId();
                FB_emailId = acct.getEmail();
                FB_gender = "";
                // Concatenation turns a missing photo into the text null; FB_profile_pic is not
                // included in SocialLoginLoad's request.
                FB_profile_pic = acct.getPhotoUrl() + "";
            }
            social_type = AppConstants.KEY_LOGIN_GOOGLE;
            SocialLoginLoad();

        }
    }

    /**
     * The sign-in screen returns its result to onActivityResult under RC_SIGN_IN, which hands it
     * to handleSignInResult.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Required as the failure listener for enableAutoManage; connection failures are ignored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * The lifecycle overrides below only call super and add no behavior.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
