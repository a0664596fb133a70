/*
 * Collects the app's fixed values: a preferences file name and storage folder, key names for saved
 * values, login-type and notification-type strings, a support address and a chat database URL,
 * location timing, request codes and ad placement ids. None of it holds state. Every member is a
 * compile-time constant except PLACEMENTSLIST, which is built once when the class loads.
 */
package com.talnoria.hoodluv.constants;

import java.util.Arrays;
import java.util.List;

public class AppConstants {

    public static final String sharedPrefName = "HoodLuv";
    public static final String FILE_PATH_DIRECTORY = "/HoodLuv";

    public static final String KEY_REWARD_VIDEO = "YOUR_REWARDED_AD_UNIT_ID";

    public static final String KEY_DEVICE_TOKEN = "device_token";
    public static final String KEY_DEVICE_TOKEN_OLD = "device_token_old";
    public static final String KEY_LOGIN_TYPE = "login_type";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_EMAIL = "email";
    /**
     * Unlike the key names around it, this holds the platform value itself.
     */
    public static final String KEY_DEVICE_TYPE = "Android";

    public static final String KEY_FB_ACCESS_TOKEN = "fb_access_token";
    public static final String KEY_FB_ACCESS_EXPIRES = "fb_access_expires";
    public static final String KEY_LAST_LAT = "last_lat";
    public static final String KEY_LAST_LNG = "last_lng";

    //Login types
    public static final String KEY_LOGIN_NORMAL = "normal";
    public static final String KEY_LOGIN_GOOGLE = "google";
    public static final String KEY_LOGIN_FB = "facebook";
    public static final String KEY_LOGIN_TWITTER = "twitter";
    public static final String KEY_LOGIN_INSTAGRAM = "instagram";

    //Notification factors
    public static final String KEY_NOTIFY_EVENT_CREATE = "eventCreate";
    public static final String KEY_NOTIFY_EVENT_JOIN = "eventJoin";
    public static final String KEY_NOTIFY_CHAT_NOTIFY = "chatNotify";
    public static final String KEY_NOTIFY_EVENT_JOIN_REMINDER = "event_join_reminder";
    public static final String KEY_NOTIFY_SUBSCRIPTION_REMINDER = "subscription_reminder";

    public static final String HELP_DESK = "help@support-desk.example";
    public static final String FIREBASE_URL = "https://chat-db.example/";

    /**
     * Both intervals work out to 1000 * 60 * 1 = 60000 milliseconds, one minute. The product is
     * computed in int and widened to long, which is fine at this size.
     */
    public static final long LOCATION_GET_INTERVAL_NORMAL = 1000 * 60 * 1;
    public static final long LOCATION_GET_INTERVAL_FAST = 1000 * 60 * 1;


    // request codes for camera, gallery and permissions
    public static final int REQUEST_CAMERA = 101;
    /**
     * Results are matched by the code handed back, so this value, REQUEST_CAMERA (101) and the
     * permission codes 600 and 601 must all stay distinct.
     */
    public static final int SELECT_FILE = 102;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 600;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 601;

    // Vungle placement ids
    public static final String VUNGLE_PLACEMENT_REFERENCE_ID = "YOUR_DEFAULT_PLACEMENT_ID";
    /**
     * PLACEMENTSLIST is built from the id above and this one, in that order, so changing either
     * constant changes the list.
     */
    public static final String VUNGLE_REWARDED_VIDEO_ID = "YOUR_REWARDED_VIDEO_PLACEMENT_ID";
    /**
     * Arrays.asList returns a fixed-size list, so add and remove throw.
     */
    public static final List<String> PLACEMENTSLIST = Arrays.asList(
            VUNGLE_PLACEMENT_REFERENCE_ID, VUNGLE_REWARDED_VIDEO_ID
    );
}
