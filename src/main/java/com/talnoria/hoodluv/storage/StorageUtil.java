package com.talnoria.hoodluv.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.talnoria.hoodluv.constants.AppConstants;
import com.talnoria.hoodluv.model.ModelUser;

/**
 * The app's one preferences file (AppConstants.sharedPrefName). The signed-in user is kept there
 * as Gson JSON under KEY_USER_INFO, next to the plain keys callers write through
 * getSharedPreferences() (device_token, login_type, fb_access_token, ...).
 */
public class StorageUtil {

    /**
     * Changing this string loses the stored user of existing installs.
     */
    private static final String KEY_USER_INFO = "user_info";

    private SharedPreferences sharedPreferences;

    public StorageUtil(Context context) {
        sharedPreferences = context.getSharedPreferences(AppConstants.sharedPrefName, Context.MODE_PRIVATE);
    }

    /**
     * Stores every Gson field of the user, including those a Parcel copy would drop
     * (max_distance, count_fav_friends, count_my_notification).
     */
    public void storeUserInfo(ModelUser modelUser) {
        sharedPreferences.edit().putString(KEY_USER_INFO, new Gson().toJson(modelUser)).apply();
    }

    /**
     * Never null: with no stored user an empty ModelUser (id "") comes back, so chained calls
     * such as getId().equals(..) still work when signed out.
     */
    public ModelUser getUserInfo() {
        String json = sharedPreferences.getString(KEY_USER_INFO, null);
        if (json == null) {
            return new ModelUser();
        }
        ModelUser modelUser = new Gson().fromJson(json, ModelUser.class);
        return modelUser != null ? modelUser : new ModelUser();
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Logout: removes the user and every other key of the file.
     */
    public void clearCache() {
        sharedPreferences.edit().clear().apply();
    }
}
