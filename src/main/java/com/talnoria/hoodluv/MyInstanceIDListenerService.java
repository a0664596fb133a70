package com.talnoria.hoodluv;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Keeps the latest Firebase instance ID token in a static field shared by all callers.
 */
public class MyInstanceIDListenerService extends FirebaseInstanceIdService {

    /**
     * Empty or null means no token yet; getRegistrationToken then fetches one on demand.
     */
    public static String refreshedToken = "";

    @Override
    public void onTokenRefresh() {

        // Get updated InstanceID token.
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyInstanceIDListener", "Refreshed token received");
    }

    /**
     * Returns the cached token, fetching it if absent. It may still return null or empty, and
     * fetch errors are only printed.
     */
    public String getRegistrationToken() {
        try {
            if (refreshedToken == null || refreshedToken.isEmpty()) {
                // Get updated InstanceID token.
                refreshedToken = FirebaseInstanceId.getInstance().getToken();
                Log.d("MyInstanceIDListener", "Refreshed token received");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return refreshedToken;
    }
}
