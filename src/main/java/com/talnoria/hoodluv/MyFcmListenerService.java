/*
 * Receives FCM data messages and turns them into a system notification for the signed-in user.
 * onMessageReceived passes the data map to sendNotification. That method drops messages whose
 * user_id does not match the stored user, picks the tap target by notify_type, and builds the
 * notification with sound and vibration set from the user's stored settings. The tap target is
 * chat history, settings with a parsed subscription, or MainActivity as a fallback. The
 * NotificationManager is kept in a static field so cancelNotification can remove a notification by
 * id later.
 */
package com.talnoria.hoodluv;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.talnoria.hoodluv.constants.AppConstants;
import com.talnoria.hoodluv.model.ModelSubscription;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.storage.StorageUtil;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFcmListenerService extends FirebaseMessagingService {

    /**
     * A random value from 0 to 543253, chosen once per service object. It serves as both the
     * PendingIntent request code and the notification id, so a later post from the same object
     * replaces the earlier notification.
     */
    private int NOTIFICATION_ID = new Random().nextInt(543254);
    /**
     * Static and set in sendNotification, so it stays null until the first notification is built
     * in this process.
     */
    private static NotificationManager notificationManager;


    /**
     * Does nothing if no notification has been built yet in this process.
     */
    public static void cancelNotification(int id) {
        if (notificationManager != null) {

            notificationManager.cancel(id);
        }
    }



    /**
     * Sends a "progress_update" broadcast that carries the message as an extra.
     */
    private void updateMyActivity(Context context, String message) {
        Intent intent = new Intent("progress_update");
        intent.putExtra("message", message);
        //send broadcast
        context.sendBroadcast(intent);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {

        Log.d("NotificationPush", "receive message: " + message);
        Log.d("NotificationPush", "receive from: " + message.getFrom());

        // Only the data payload is read; the message's notification payload, if any, is ignored.
        Map<String, String> data = message.getData();

        Log.d("NotificationPush", "receive data: " + data);


        sendNotification(data);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     */
    private void sendNotification(Map<String, String> data) {


        // Read once here; its sound and vibration settings decide how the notification alerts.
        ModelUser currentUser = new StorageUtil(this).getUserInfo();

        // A key missing from the payload gives null here.
        String str_message = data.get("message");
        String id = data.get("user_id");
        String str_title = data.get("title");
        String notify_type = data.get("notify_type");


        // The message is handled only if its user_id equals the stored user's id. A missing
        // user_id compares as not equal, so the message is dropped without a notification.
        if (new StorageUtil(this).getUserInfo().getId().equals(id)) {

            Intent intent = null;
            switch (notify_type) {

                case AppConstants.KEY_NOTIFY_CHAT_NOTIFY:
                    // For chat messages, "data" is a JSON object text with image, name and id. If
                    // a key or the data is missing, the exception is logged and the home screen opens.
                    String user = data.get("data");
                    String image, chat_id, name;
                    try {
                        JSONObject json = new JSONObject(user);
                        image = json.getString("image");
                        name = json.getString("name");
                        chat_id = json.getString("id");


                        intent = new Intent(this, ChatHistoryActivity.class);
                        intent.putExtra("id", chat_id);
                        intent.putExtra("name", name);
                        intent.putExtra("image", image);

                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                    }

                    break;

                case AppConstants.KEY_NOTIFY_SUBSCRIPTION_REMINDER:
                    // Read as JSON by Gson into a ModelSubscription, which is passed to
                    // SettingActivity along with from="notification_bar".
                    String subscriptionJson = data.get("data");
                    try {

                        Gson gson = new Gson();
                        if (subscriptionJson != null) {
                            Log.e("userInfo", subscriptionJson);
                        }
                        Type type = new TypeToken<ModelSubscription>() {
                        }.getType();
                        // Gson returns null for null input. The getId call below then throws a
                        // NullPointerException, which is caught, so intent stays null and the home
                        // screen is used.
                        ModelSubscription subscription = gson.fromJson(subscriptionJson, type);
                        Log.e("transation_id", "" + subscription.getId());
                        intent = new Intent(this, SettingActivity.class);
                        intent.putExtra("data", subscription);
                        intent.putExtra("from", "notification_bar");


                    } catch (JsonSyntaxException | NullPointerException e) {
                        // Data that is not JSON, or none at all (no subscription to read).
                        e.printStackTrace();
                    }

                    break;

                default:
                    // Any other push opens the home screen, below.
                    break;
            }
            // Any other push, or one whose data could not be read, opens the home screen. CLEAR_TOP
            // brings back an existing MainActivity and clears activities above it. The id lets
            // MainActivity cancel this notification.
            if (intent == null) {
                intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("message", str_message);
                intent.putExtra("notification_id", NOTIFICATION_ID);
            }


            // FLAG_UPDATE_CURRENT means that if a PendingIntent with this request code already
            // exists, its extras are replaced with this intent's.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);


            // Posted on AppController.CHANNEL_ID. Auto-cancel removes it when tapped, and the LED
            // blinks red, 3000 ms on and 3000 ms off.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, AppController.CHANNEL_ID)
                    .setLargeIcon(icon)
                    .setSmallIcon(R.drawable.ic_status_notification)
                    .setTicker(str_message)
                    .setColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent))
                    .setContentTitle(str_title)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(str_message))
                    .setContentText(str_message)
                    .setAutoCancel(true)
                    .setLights(Color.RED, 3000, 3000)
                    .setContentIntent(pendingIntent);
            // Only the value "1" adds the default notification sound.
            if (currentUser.getSound_notification().equals("1")) {
                notificationBuilder.setSound(defaultSoundUri);
            }

            if (currentUser.getVibration_notification().equals("1")) {
                // Vibration pattern: wait 500 ms, then vibrate for 1000 ms.
                notificationBuilder.setVibrate(new long[]{500, 1000});
            }


            // Kept in the static field so cancelNotification can reach it later.
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                // Subscription reminders and all other types are always posted; only chat messages
                // are checked against the open chat first.
                switch (notify_type) {
                    case AppConstants.KEY_NOTIFY_SUBSCRIPTION_REMINDER:
                        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                        break;
                    case AppConstants.KEY_NOTIFY_CHAT_NOTIFY:

                        // Shown unless the chat open is the one with the sender.
                        if (!ChatHistoryActivity.active || !ChatHistoryActivity.str_id.equals(intent.getStringExtra("id"))) {
                            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                        }

                        break;
                    default:
                        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

                        break;
                }

            }


        }


    }


}
