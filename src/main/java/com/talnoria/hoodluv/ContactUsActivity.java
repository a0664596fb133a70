/*
 * Shows a contact form whose email, subject and message are checked and posted as JSON to the
 * contact_us endpoint, and also hosts an in-app billing subscription purchase along with banner,
 * Tapjoy and rewarded-video ads. onCreate loads the stored user, wires the views through setDataUi
 * and starts the billing helper, whose setup callback then queries inventory. It then loads the
 * banner and, for users whose membership type is "free", shows the premium button and starts
 * Tapjoy. A finished purchase copies its fields into instance strings that sendTransactionData
 * reads to report it, and a successful report triggers a profile refresh that comes back through
 * getUserDataUpdated.
 */
package com.talnoria.hoodluv;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.talnoria.hoodluv.common.LoadCommonAds;
import com.talnoria.hoodluv.interfaces.InterfaceUpdateUserData;
import com.talnoria.hoodluv.model.DefaultResponse;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.model.ResponseModelSubscription;
import com.talnoria.hoodluv.staticmethod.CheckInternetConection;
import com.talnoria.hoodluv.staticmethod.DialogClasses;
import com.talnoria.hoodluv.staticmethod.ValidationMethod;
import com.talnoria.hoodluv.storage.StorageUtil;
import com.talnoria.hoodluv.util.IabHelper;
import com.talnoria.hoodluv.util.IabResult;
import com.talnoria.hoodluv.util.Inventory;
import com.talnoria.hoodluv.util.Purchase;
import com.talnoria.hoodluv.webservices.CommonWebServices;
import com.talnoria.hoodluv.webservices.RestService;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own click listener, rewarded-video listener and user-data callback, so the same
 * instance is handed to the views, the rewarded ad and CommonWebServices.
 */
public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener,
        RewardedVideoAdListener, InterfaceUpdateUserData {


    private LinearLayout ll_main;
    /**
     * Form inputs assigned in setDataUi; Validation and sendMessageToAdmin read their trimmed
     * text, and a successful send clears them.
     */
    private EditText et_from, et_subject, et_message;
    private Button btn_go_premium;
    /**
     * Points at this instance once construction ends, so anonymous callbacks can pass it as a
     * Context or Activity without qualifying the outer class.
     */
    private AppCompatActivity mActivity;
    private final String TAG = "Subscription_Contact";
    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;
    /**
     * Read from StorageUtil in onCreate and replaced in getUserDataUpdated; its id and points feed
     * the Tapjoy, purchase and redeem calls.
     */
    private ModelUser modelUser;

    private RewardedVideoAd mRewardedVideoAd;
    private TJPlacement directPlayPlacement;
    
    private String TAPJOY_PLACEMENT_ID = "VideoPlacement";

    /**
     * Stay null until a purchase finishes; mPurchaseFinishedListener fills them right before
     * sendTransactionData copies them into the request JSON.
     */
    private String order_id, pay_load, item_type, package_name, signature, sku, purchase_state,
            purchase_time;

    public ContactUsActivity() {
        mActivity = this;
    }

    // In-App Billing
    // SKU for our subscription
    static final String SKU_PREMIUM = "com.talnoria.hoodluv.product";

    // Does the user own the premium upgrade?
    boolean mIsPremium = false;

    // The helper object
    private IabHelper mHelper;

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs only after setup succeeded; a failed query or a disposed helper leaves mIsPremium
        // at its previous value.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * verifyDeveloperPayload().
             */

            // Do we have the premium upgrade?
            Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM);
            // verifyDeveloperPayload returns true for any purchase, so the flag comes down to
            // whether the inventory holds a SKU_PREMIUM purchase.
            mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
            Log.d(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));

        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Called after onActivityResult passes the billing result to the helper; failures are only
        // logged, so the user sees no dialog for them.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            // Checks run in order failure, then payload, then success, and each failing branch
            // returns before any field is written or any request is sent.
            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }

            if (result.isSuccess()) {

                // Copies every purchase field into instance state first, because
                // sendTransactionData takes no arguments and builds its JSON from these fields.
                order_id = purchase.getOrderId();
                pay_load = purchase.getDeveloperPayload();
                item_type = purchase.getItemType();
                package_name = purchase.getPackageName();
                signature = purchase.getSignature();
                sku = purchase.getSku();
                // State and time are stored as their decimal string forms, so a purchase time of
                // 1500000000000 milliseconds is sent as the text "1500000000000".
                purchase_state = String.valueOf(purchase.getPurchaseState());
                purchase_time = String.valueOf(purchase.getPurchaseTime());

                // Starts an asynchronous upload behind a progress dialog; the code below runs at
                // once, so the alert appears while the request is still pending.
                sendTransactionData();

                Log.e(TAG, "Purchase successful.");
                // bought the premium upgrade!
                Log.e(TAG, "Purchase is premium upgrade. Congratulating user.");

                alert("Thank you for upgrading to premium!");
                mIsPremium = true;

            }


        }
    };

    /**
     * Builds a one-button dialog; the OK button has a null listener, so tapping it only closes the
     * dialog.
     */
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * Only writes to the error log, so callers that use it show nothing on screen.
     */
    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing results must be forwarded here, otherwise mPurchaseFinishedListener is never
        // called after the purchase screen closes.
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (mHelper == null) return;
        // The helper reports whether it consumed the result; anything it does not consume goes to
        // the normal Activity handling.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * The payload is read but not inspected, so every purchase passes this check.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        // The stored user is loaded before anything else because setDataUi wires click handlers
        // that read modelUser, and the membership check below needs it.
        StorageUtil storageUtil = new StorageUtil(this);
        modelUser = storageUtil.getUserInfo();

        setDataUi();
        findViewById(R.id.btn_send_message).setOnClickListener(this);

        // The billing public key comes from a string resource and is passed to IabHelper when it
        // is created.
        String base64EncodedPublicKey = getString(R.string.key_in_app_purchase);

        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(this, base64EncodedPublicKey);

// enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);


        //Start setup. This is asynchronous and the specified listener
        //will be called once setup completes

        Log.d(TAG, "Starting setup.");
        // Setup completes asynchronously; inventory is queried only if setup succeeded and the
        // helper still exists by then.
        mHelper.startSetup(result -> {
            //Call is finished

            Log.d(TAG, "Setup finished.");

            if (!result.isSuccess()) {
                //Problem in set up
                complain("Problem setting up in-app billing: " + result);
                return;
            }

            //Have we been disposed of in the meantime

            if (mHelper == null) return;

            //IAP is fully set up. Now we can query the inventory

            Log.d(TAG, "Setup successful. Querying inventory.");
            mHelper.queryInventoryAsync(mGotInventoryListener);
        });
        // The banner is initialised with the banner ad unit string from resources before any ad
        // request is made.
        MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));

        final AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner starts hidden and onAdLoaded makes it visible, so a failed load leaves no
        // empty space on screen.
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
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });


        // The rewarded ad reports to this activity; it is loaded only through loadRewardedVideoAd,
        // and onRewardedVideoAdLoaded shows it as soon as it arrives.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        // btn_go_premium must already be assigned by setDataUi. Only the exact value "free" shows
        // the button and starts Tapjoy; any other value hides the button.
        if (new StorageUtil(mActivity).getUserInfo().getMembership_type().equals("free")){
            btn_go_premium.setVisibility(View.VISIBLE);
            Tapjoy.onActivityStart(this);
            new LoadCommonAds(getApplicationContext(), modelUser.getId()).initTapjoyAdView();
        }else {
            btn_go_premium.setVisibility(View.GONE);
        }



    }

    /**
     * Must run before the membership check in onCreate, which uses the button assigned here; it
     * also sets up the toolbar and hides the search icon.
     */
    public void setDataUi() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv_app_tittle = (TextView) findViewById(R.id.tv_app_tittle);
        ImageView iv_filter = (ImageView) findViewById(R.id.iv_search);
        ImageView iv_earn_point = (ImageView) findViewById(R.id.iv_earn_point);
        TextView tv_earn_point = (TextView) findViewById(R.id.tv_earn_point);
        btn_go_premium = (Button) findViewById(R.id.btn_go_premium);

        tv_earn_point.setOnClickListener(this);
        iv_earn_point.setOnClickListener(this);
        btn_go_premium.setOnClickListener(this);
        // setContentInsetsAbsolute removes the default start and end padding so the custom toolbar
        // content spans the full width.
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
        // The menu icon closes this screen and returns to the previous one.
        findViewById(R.id.iv_menu).setOnClickListener(view -> {
            // Code here executes on main thread after user presses button
            finish();

        });

        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        et_from = (EditText) findViewById(R.id.et_from);
        et_subject = (EditText) findViewById(R.id.et_subject);
        et_message = (EditText) findViewById(R.id.et_message);

        // INVISIBLE rather than GONE keeps the icon's space, so the toolbar layout does not shift.
        iv_filter.setVisibility(View.INVISIBLE);
        tv_app_tittle.setText(getResources().getString(R.string.contact_us));
    }

    public void Validation() {
        if (et_from.getText().toString().trim().isEmpty()) {
            Snackbar.make(ll_main, "Please enter email address.", Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            et_from.requestFocus();
        } else if (!ValidationMethod.isValidEmail(et_from.getText().toString().trim())) {
            Snackbar.make(ll_main, getString(R.string.alert_invalid_email), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            et_from.requestFocus();
        } else if (et_subject.getText().toString().trim().isEmpty()) {
            Snackbar.make(ll_main, "Please enter your subject.", Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            et_subject.requestFocus();
        } else if (et_message.getText().toString().trim().isEmpty()) {
            Snackbar.make(ll_main, "Please enter your message.", Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            et_message.requestFocus();
        } else {
            sendMessageToAdmin();
        }

    }

    /**
     * Reports the purchase fields to the create_transaction endpoint behind a non-cancelable
     * dialog; every response and failure path dismisses it.
     */
    private void sendTransactionData() {


        final ProgressDialog progressDialog = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        JSONObject jsonObject = new JSONObject();

        try {
            // A JSONException is only printed, so the request is still sent with whatever keys
            // were added before it.
            jsonObject.put("user_id", new StorageUtil(mActivity).getUserInfo().getId());
            jsonObject.put("order_id", order_id);
            jsonObject.put("pay_load", pay_load);
            jsonObject.put("item_type", item_type);
            jsonObject.put("package_name", package_name);
            jsonObject.put("signature", signature);
            jsonObject.put("sku", sku);
            jsonObject.put("purchase_state", purchase_state);
            jsonObject.put("purchase_time", purchase_time);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Concatenating with "" turns the object into its JSON text for the request body.
        Call<ResponseModelSubscription> call = AppController.getInstance().getAPIInterface().create_transaction(RestService.requestBodyJsonObject(jsonObject + ""));

        call.enqueue(new retrofit2.Callback<ResponseModelSubscription>() {

            @Override
            public void onResponse(@NonNull Call<ResponseModelSubscription> call, @NonNull Response<ResponseModelSubscription> response) {
                try {

                    // Dismissing first means every branch below, including the catch, leaves no
                    // dialog on screen.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    if (response.isSuccessful()) {

                        ResponseModelSubscription responseModel = response.body();
                        if (responseModel != null) {

                            // Success hides the premium button, marks the cached user as
                            // subscribed, asks the server for a fresh profile and then closes this
                            // screen.
                            if (responseModel.isSuccess()) {

                                btn_go_premium.setVisibility(View.GONE);

                                modelUser.setSubscription("true");
                                // Passing this as the callback makes getUserDataUpdated run once
                                // the profile refresh finishes.
                                new CommonWebServices(modelUser.getId(), mActivity, ContactUsActivity.this).updateUserProfile();

                                Snackbar.make(ll_main, responseModel.getMessage(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                                mActivity.finish();

                            } else {

                                // A server message equal to msg_user_already_deleted is not shown;
                                // any other failure message appears in a Snackbar.
                                if (!responseModel.getMessage().equals(mActivity.getResources().getString(R.string.msg_user_already_deleted))) {
                                    Snackbar.make(ll_main, responseModel.getMessage(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                                }
                            }

                        } else {
                            Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                        }
                    } else {
                        Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                    }
                } catch (Exception ex) {

                    ex.printStackTrace();
                    Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<ResponseModelSubscription> call, @NonNull Throwable t) {

                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            }
        });
    }

    /**
     * Checks connectivity before showing any dialog, so an offline user gets the internet alert
     * and no request is made.
     */
    private void sendMessageToAdmin() {

        if (!CheckInternetConection.isInternetConnection(mActivity)) {
            DialogClasses.showDialogInternetAlert(mActivity);
            return;
        }

        final ProgressDialog progressDialog = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        JSONObject jsonObject = new JSONObject();

        try {
            // The user id is read fresh from storage rather than from modelUser, which
            // getUserDataUpdated may have replaced.
            jsonObject.put("user_id", new StorageUtil(mActivity).getUserInfo().getId());
            jsonObject.put("email", et_from.getText().toString().trim());
            jsonObject.put("subject", et_subject.getText().toString().trim());
            jsonObject.put("message", et_message.getText().toString().trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<DefaultResponse> call = AppController.getInstance().getAPIInterface().contact_us(RestService.requestBodyJsonObject(jsonObject + ""));

        call.enqueue(new retrofit2.Callback<DefaultResponse>() {

            @Override
            public void onResponse(@NonNull Call<DefaultResponse> call, @NonNull Response<DefaultResponse> response) {
                try {

                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    if (response.isSuccessful()) {

                        DefaultResponse responseModel = response.body();
                        if (responseModel != null) {

                            // The server message is shown whether or not the send succeeded.
                            Snackbar.make(ll_main, responseModel.getMessage(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();

                            // Fields are cleared only on success, so a rejected message stays in
                            // the form for the user to retry.
                            if (responseModel.isSuccess()) {

                                et_from.setText("");
                                et_subject.setText("");
                                et_message.setText("");
                            }

                        } else {
                            Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                        }
                    } else {
                        Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                    }
                } catch (Exception ex) {

                    ex.printStackTrace();
                    Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<DefaultResponse> call, @NonNull Throwable t) {

                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Always calls Tapjoy's stop hook, including for users whose membership did not start
        // Tapjoy in onCreate.
        Tapjoy.onActivityStop(this);
    }

    /**
     * Requests a rewarded video; once it loads, onRewardedVideoAdLoaded shows it immediately.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewarded(RewardItem reward) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

        // Showing happens as soon as the load finishes, with no user action in between.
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
    public void onRewardedVideoCompleted() {
        // Points are credited when the video completes, not in onRewarded, by sending the stored
        // user id to the server.
        CommonWebServices.UpdatePoint(new StorageUtil(mActivity).getUserInfo().getId(), mActivity);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    /**
     * Calling show only when isLoaded is true avoids showing an ad that has not finished loading.
     */
    private void showInterstitial() {
        if (mRewardedVideoAd.isLoaded()) {

            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onClick(View view) {
        // Routes the send button, the premium button and both earn-point views to their actions.
        switch (view.getId()) {
            case R.id.btn_send_message:
                Validation();
                break;
            case R.id.btn_go_premium:

                // launch the premium purchase UI flow.
                // We will be notified of completion via mPurchaseFinishedListener
                String payload = "";

                // Sends an empty payload with request code 10001, the same value as RC_REQUEST;
                // the result reaches mPurchaseFinishedListener through onActivityResult.
                mHelper.launchPurchaseFlow(this, "com.talnoria.hoodluv.product", 10001,
                        mPurchaseFinishedListener, payload);

                break;
            // Both the text and the icon fall through to the same redeem dialog.
            case R.id.tv_earn_point:
            case R.id.iv_earn_point:

                showRedeemDialog();
                break;
        }
    }

    /**
     * The passed user is ignored; the user is reloaded from storage instead, so the rest of this
     * class reads whatever StorageUtil holds.
     */
    @Override
    public void getUserDataUpdated(ModelUser modelUser) {
        this.modelUser = new StorageUtil(mActivity).getUserInfo();
    }

    private void showRedeemDialog() {

        // The user's stored points are handed to the dialog as the balance available to redeem.
        String tapjoyPoint = modelUser.getPoints();

        DialogClasses dialogClasses = new DialogClasses(mActivity, modelUser, this, tapjoyPoint);
        dialogClasses.showRedeemDialog();
    }
}
