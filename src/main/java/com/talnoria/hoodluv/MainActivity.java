/*
 * Serves as the hub screen and, while it lives, as a background location reporter. onCreate wires
 * the buttons to onClick and handles any push extras through showNotificationMessage; onNewIntent
 * does the same for later pushes that reach this running screen. Location updates start once
 * ACCESS_FINE_LOCATION is held, and the permission is requested otherwise. Each fix goes to
 * onLocationChanged, which stores the coordinates and posts them through updateLatLong. This
 * activity is the registered listener until onDestroy removes it, and modelUser is reloaded from
 * storage whenever the redeem dialog reports a change.
 */
package com.talnoria.hoodluv;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnoria.hoodluv.constants.AppConstants;
import com.talnoria.hoodluv.interfaces.InterfaceUpdateUserData;
import com.talnoria.hoodluv.model.DefaultResponse;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.staticmethod.CheckInternetConection;
import com.talnoria.hoodluv.staticmethod.DialogClasses;
import com.talnoria.hoodluv.storage.StorageUtil;
import com.talnoria.hoodluv.webservices.RestService;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen of the signed-in user: one button per screen that nothing else opens. It also keeps
 * the user's location current on the server, and shows (and cancels) the push that opened it.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, InterfaceUpdateUserData, LocationListener {

    /**
     * Lets onRequestPermissionsResult tell the location answer apart from any other request.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 602;
    private AppCompatActivity mActivity = this;
    /**
     * Supplies the points shown in the redeem dialog; getUserDataUpdated replaces it with the
     * stored copy.
     */
    private ModelUser modelUser;
    private LinearLayout ll_main;
    /**
     * Stays null until startLocationUpdates gets the service, and onDestroy skips removal while it
     * is null.
     */
    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        modelUser = new StorageUtil(mActivity).getUserInfo();
        setDataUi();
        // Runs after setDataUi, because the Snackbar needs ll_main.
        showNotificationMessage(getIntent());

        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        } else {
            // The answer arrives in onRequestPermissionsResult. A refusal leaves the location
            // unreported until this screen is created again.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    public void setDataUi() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv_app_title = findViewById(R.id.tv_app_tittle);
        ImageView iv_menu = findViewById(R.id.iv_menu);
        ImageView iv_search = findViewById(R.id.iv_search);
        ImageView iv_earn_point = findViewById(R.id.iv_earn_point);
        ll_main = findViewById(R.id.ll_main);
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
        // Back from home leaves the app; there is nothing to search here.
        iv_menu.setOnClickListener(v -> finish());
        iv_search.setVisibility(View.INVISIBLE);
        // The points icon goes to onClick, which opens the redeem dialog.
        iv_earn_point.setOnClickListener(this);
        tv_app_title.setText(getResources().getString(R.string.app_name));

        findViewById(R.id.btn_explore).setOnClickListener(this);
        findViewById(R.id.btn_my_match).setOnClickListener(this);
        findViewById(R.id.btn_my_peeps).setOnClickListener(this);
        findViewById(R.id.btn_hook_me_up).setOnClickListener(this);
        findViewById(R.id.btn_chat).setOnClickListener(this);
        findViewById(R.id.btn_notification).setOnClickListener(this);
        findViewById(R.id.btn_my_profile).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.btn_contact_us).setOnClickListener(this);
        findViewById(R.id.btn_help).setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent, so a later getIntent returns this push rather than the one
        // that created the screen.
        setIntent(intent);
        showNotificationMessage(intent);
    }

    /**
     * A push (MyFcmListenerService, default type) opens this screen with "notification_id" and
     * "message": the notification is cancelled and its message shown.
     */
    private void showNotificationMessage(Intent intent) {
        if (intent.hasExtra("notification_id")) {
            // The default 0 is never used, because hasExtra has already confirmed the id is
            // present.
            MyFcmListenerService.cancelNotification(intent.getIntExtra("notification_id", 0));
        }
        String message = intent.getStringExtra("message");
        // A null or empty message shows nothing, so a push that carries only an id is still
        // cancelled but stays silent.
        if (message != null && !message.isEmpty()) {
            Snackbar.make(ll_main, message, Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_explore:
                startActivity(new Intent(mActivity, ExploreActivity.class));
                break;
            case R.id.btn_my_match:
                startActivity(new Intent(mActivity, MyMatchActivity.class));
                break;
            case R.id.btn_my_peeps:
                startActivity(new Intent(mActivity, MyPeepsActivity.class));
                break;
            case R.id.btn_hook_me_up:
                startActivity(new Intent(mActivity, MyHookUpMeActivity.class));
                break;
            case R.id.btn_chat:
                startActivity(new Intent(mActivity, ChatListActivity.class));
                break;
            case R.id.btn_notification:
                startActivity(new Intent(mActivity, MessageListActivity.class));
                break;
            case R.id.btn_my_profile:
                startActivity(new Intent(mActivity, SelfUserActivity.class));
                break;
            case R.id.btn_setting:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.btn_contact_us:
                startActivity(new Intent(mActivity, ContactUsActivity.class));
                break;
            case R.id.btn_help:
                startActivity(new Intent(mActivity, HelpActivity.class));
                break;
            case R.id.iv_earn_point:
                // This activity is passed as the InterfaceUpdateUserData callback, together with
                // the current points.
                new DialogClasses(mActivity, modelUser, this, modelUser.getPoints()).showRedeemDialog();
                break;
        }
    }

    @Override
    public void getUserDataUpdated(ModelUser modelUser) {
        // Storage is the source of truth; the argument is ignored as on the other screens.
        this.modelUser = new StorageUtil(mActivity).getUserInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            // An empty result from a cancelled prompt counts as a refusal, and no updates start.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Asks the GPS and network providers that are on for an update every
     * LOCATION_GET_INTERVAL_NORMAL, and sends the last known position at once.
     */
    private void startLocationUpdates() {
        // requestLocationUpdates and getLastKnownLocation need this permission, and this method is
        // reached from both onCreate and the permission answer, so it checks again here.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        Location lastLocation = null;
        // GPS comes first, so its cached fix wins, and the network fix is used only when GPS has
        // none or is off. When both providers are on, both are registered, and each sends its
        // fixes to onLocationChanged.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                // A minimum distance of 0 means a fix is sent at each interval even when the user
                // has not moved.
                locationManager.requestLocationUpdates(provider, AppConstants.LOCATION_GET_INTERVAL_NORMAL, 0, this);
                if (lastLocation == null) {
                    // May return null when a provider has no cached fix yet.
                    lastLocation = locationManager.getLastKnownLocation(provider);
                }
            }
        }
        // With no cached fix from either provider, nothing is sent until the first update arrives.
        if (lastLocation != null) {
            onLocationChanged(lastLocation);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        String latitude = String.valueOf(location.getLatitude());
        String longitude = String.valueOf(location.getLongitude());
        // Coordinates are stored even when the upload below is skipped for lack of a connection.
        new StorageUtil(mActivity).getSharedPreferences().edit()
                .putString(AppConstants.KEY_LAST_LAT, latitude)
                .putString(AppConstants.KEY_LAST_LNG, longitude)
                .apply();
        updateLatLong(latitude, longitude);
    }

    /**
     * Runs in the background every interval, so it stays silent: no alert when offline, nothing
     * shown on success or failure.
     */
    private void updateLatLong(String latitude, String longitude) {
        if (!CheckInternetConection.isInternetConnection(mActivity)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The id is read fresh from storage rather than from modelUser.
            jsonObject.put("user_id", new StorageUtil(mActivity).getUserInfo().getId());
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppController.getInstance().getAPIInterface().update_lat_long(RestService.requestBodyJsonObject(jsonObject + ""))
                .enqueue(new Callback<DefaultResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<DefaultResponse> call, @NonNull Response<DefaultResponse> response) {
                        // Only the HTTP code is logged; a failure flag in the body is not
                        // examined.
                        Log.e("update_lat_long", "" + response.code());
                    }

                    @Override
                    public void onFailure(@NonNull Call<DefaultResponse> call, @NonNull Throwable t) {
                        Log.e("update_lat_long", "" + t.getMessage());
                    }
                });
    }

    /**
     * The three provider callbacks are left empty. A provider switched on later is therefore not
     * registered until startLocationUpdates runs again, which happens only from onCreate or a
     * permission grant.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            // Unregisters this activity so the location manager stops calling back into a
            // destroyed screen.
            locationManager.removeUpdates(this);
        }
    }
}
