package com.talnoria.hoodluv;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.talnoria.hoodluv.webservices.APIInterface;
import com.talnoria.hoodluv.webservices.RestService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Application class (manifest android:name). Holds the single Retrofit service the screens use
 * and creates the notification channel that MyFcmListenerService posts to.
 */
public class AppController extends Application {

    /**
     * Channel id used by MyFcmListenerService's NotificationCompat.Builder.
     */
    static final String CHANNEL_ID = "my_channel_id_01";

    private static AppController mInstance;

    private RestService restService;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        createNotificationChannel();
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Built once, on first use. The base URL comes from the "hoodluv.base_url" system property and
     * falls back to APIInterface.BASE_URL; it must end with "/". The plain Gson converter reads
     * every field, with or without @Expose. On Android, Retrofit delivers callbacks on the main
     * thread.
     */
    public synchronized RestService getAPIInterface() {
        if (restService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("hoodluv.base_url", APIInterface.BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            restService = retrofit.create(RestService.class);
        }
        return restService;
    }

    /**
     * Android 8.0 and later show a notification only on an existing channel.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
