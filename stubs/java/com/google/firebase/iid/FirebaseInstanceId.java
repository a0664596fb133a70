/* Stand-in for Firebase's FirebaseInstanceId (not served here): getToken() hands out a token that is
   made once per install (random UUID) and kept in the app's private SharedPreferences file
   "standin_firebase_iid" (key "token"). The application context comes from
   ActivityThread.currentApplication(); with no application (plain JVM) the token is kept in memory only. */
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREF_FILE = "standin_firebase_iid";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        Application application = ActivityThread.currentApplication();
        if (application == null) {
            if (token == null) {
                token = newToken();
            }
            return token;
        }
        SharedPreferences preferences = application.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        String stored = preferences.getString(KEY_TOKEN, null);
        if (stored == null) {
            stored = newToken();
            preferences.edit().putString(KEY_TOKEN, stored).commit();
        }
        return stored;
    }

    private static String newToken() {
        return "standin:" + UUID.randomUUID().toString().replace("-", "");
    }
}
