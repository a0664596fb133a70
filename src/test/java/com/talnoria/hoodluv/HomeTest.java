/*
 * Drives the home screen under Robolectric against the backend reached through api(), and each
 * test signs in a freshly registered user before starting MainActivity. One test clicks every home
 * button in turn and reads the intent each click starts. Another hands a data message to
 * MyFcmListenerService, then starts the home screen with the intent stored in the posted
 * notification. The third simulates a GPS fix and waits until the server reports the new distance
 * to another user, read through distanceFrom, which queries near_by_users.
 */
package com.talnoria.hoodluv;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.talnoria.hoodluv.constants.AppConstants;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.storage.StorageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The home screen opens every screen, shows the push that opened it, keeps the location on the server. */
public class HomeTest extends AppTestBase {

    @Test
    public void eachButtonOpensItsScreen() {
        signIn(register(unique("Hal"), "Male", "1990-01-01"));
        MainActivity home = start(MainActivity.class);
        // Each row pairs a button id with the activity it must start, so one loop covers all ten
        // buttons, and each column is cast back on use.
        Object[][] buttons = {{R.id.btn_explore, ExploreActivity.class}, {R.id.btn_my_match, MyMatchActivity.class},
                {R.id.btn_my_peeps, MyPeepsActivity.class}, {R.id.btn_hook_me_up, MyHookUpMeActivity.class},
                {R.id.btn_chat, ChatListActivity.class}, {R.id.btn_notification, MessageListActivity.class},
                {R.id.btn_my_profile, SelfUserActivity.class}, {R.id.btn_setting, SettingActivity.class},
                {R.id.btn_contact_us, ContactUsActivity.class}, {R.id.btn_help, HelpActivity.class}};
        for (Object[] b : buttons) {
            click(home, (Integer) b[0]);
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the intent its own click started; a button that starts nothing gives null, and the
            // message names the expected class.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertNotNull("button for " + b[1], started);
            assertEquals(((Class<?>) b[1]).getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void pushOpensHomeWhichCancelsItAndShowsTheMessage() {
        ModelUser me = signIn(register(unique("Pia"), "Female", "1991-02-02"));
        // setupService creates the service so that onMessageReceived runs as it would for a real
        // push; the data map carries the recipient's id, the type, the title and the text.
        MyFcmListenerService service = Robolectric.setupService(MyFcmListenerService.class);
        Map<String, String> data = new HashMap<>();
        data.put("user_id", me.getId());
        data.put("notify_type", "favourite");
        data.put("title", "HoodLuv");
        data.put("message", "Zoe added you to favourites.");
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());

        // The notification's PendingIntent keeps the intent it was built with, so starting
        // MainActivity with that intent reproduces the user tapping the notification.
        Intent opened = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        MainActivity home = start(MainActivity.class, opened);
        // The message is expected in a Snackbar, found through its support-library text view id in
        // the decor view.
        waitUntil("the message", () -> {
            TextView bar = home.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
            return bar != null && "Zoe added you to favourites.".equals(bar.getText().toString());
        });
        // After the home screen has handled the intent, the notification it came from must no
        // longer be posted.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void locationUpdateReachesTheServer() throws Exception {
        ModelUser me = signIn(register(unique("Lou"), "Male", "1989-03-03"));
        ModelUser other = register(unique("Ola"), "Female", "1990-04-04");
        // The other user needs a position of their own before near_by_users can report a distance
        // between the two.
        locate(other, 40.0, -74.0);
        // The permission is granted before the activity starts, so its location updates can be
        // requested at creation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity home = start(MainActivity.class);

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.1);
        location.setLongitude(-74.0);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);

        // 0.1° of latitude at the same longitude is about 6.9 miles, so "6.9 mi" is expected once
        // the server holds my new position.
        waitUntil("my distance at the other user", () -> distanceFrom(other, me).equals("6.9 mi"));
        // The last position is kept locally as strings, so -74.0 is read back as "-74.0".
        assertEquals("40.1", new StorageUtil(home).getSharedPreferences().getString(AppConstants.KEY_LAST_LAT, null));
        assertEquals("-74.0", new StorageUtil(home).getSharedPreferences().getString(AppConstants.KEY_LAST_LNG, null));
    }

    /** The distance to user that viewer's near_by_users shows. */
    private static String distanceFrom(ModelUser viewer, ModelUser user) {
        try {
            // Returns the distance field of the row whose id matches; with no such row it returns
            // "", so the waitUntil condition stays false instead of throwing. Checked exceptions
            // are wrapped so that the method can be called inside a lambda.
            for (ModelUser u : api().near_by_users(body("user_id", viewer.getId())).execute().body().getUserInfo()) {
                if (u.getId().equals(user.getId())) {
                    return u.getDistance();
                }
            }
            return "";
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
