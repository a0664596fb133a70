package com.talnoria.hoodluv;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.suke.widget.SwitchButton;
import com.talnoria.hoodluv.model.ModelUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings switches, deleting the account (and the deleted-account dialog), and the subscription-reminder push. */
public class SettingsTest extends AccountTestBase {

    @Test
    public void switchesAreSaved() {
        ModelUser user = newUser("Gus");
        SettingActivity a = fromHome(R.id.btn_setting, SettingActivity.class);
        click(a, R.id.switch_sound);
        waitUntil("sound off stored", () -> "0".equals(stored().getSound_notification()));
        click(a, R.id.switch_hide_distance);
        waitUntil("distance hidden stored", () -> "1".equals(stored().getLocation_hide()));

        ModelUser onServer = profile(user);
        assertEquals("0", onServer.getSound_notification());
        assertEquals("1", onServer.getVibration_notification());
        assertEquals("1", onServer.getLocation_hide());
        assertEquals("1", stored().getVibration_notification());
    }

    /** The switches' error paths: a refused or offline change puts the switch back and says why. */
    @Test
    public void refusedOrOfflineSwitchGoesBack() {
        ModelUser unknown = new ModelUser();
        unknown.setId("987654");
        unknown.setSound_notification("1");
        signIn(unknown);
        SettingActivity a = start(SettingActivity.class);
        SwitchButton sound = a.findViewById(R.id.switch_sound);
        sound.performClick();
        waitSnackbar(a, "User not found.");
        assertTrue(sound.isChecked());

        goOffline();
        sound.performClick();
        waitDialog(android.R.id.message, str(R.string.alert_internet_not_connected));
        assertTrue(sound.isChecked());
        assertEquals("1", stored().getSound_notification());
    }

    /** Delete the account, then the same account's next request gets the deleted-account dialog, which logs out. */
    @Test
    public void deletedAccountIsLoggedOut() {
        ModelUser user = newUser("Hal");
        SettingActivity a = fromHome(R.id.btn_setting, SettingActivity.class);
        click(a, R.id.tv_delete_account);
        waitDialog(R.id.tv_save, str(R.string.btn_setting_delete)).findViewById(R.id.tv_save).performClick();
        waitStarted(a, SplashActivity.class);
        assertTrue(signedOut());
        assertEquals(backend.BackendServer.DELETED_MESSAGE, exec(api().get_profile_info(body("user_id", user.getId()))).getMessage());

        signIn(user); // still signed in on another device
        ExploreActivity explore = fromHome(R.id.btn_explore, ExploreActivity.class);
        waitDialog(R.id.tv_msg, str(R.string.alert_already_deleted)).findViewById(R.id.tv_save).performClick();
        waitStarted(explore, SplashActivity.class);
        assertTrue(signedOut());
    }

    /** A subscription-reminder push's notification opens Settings with the subscription; a push for another user is dropped. */
    @Test
    public void subscriptionReminderOpensSettingsWithIt() {
        ModelUser user = newUser("Ivy");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, String> push = new HashMap<>();
        push.put("user_id", "" + (Integer.parseInt(user.getId()) + 1000));
        push.put("title", "Premium");
        push.put("message", "Your premium membership ends soon.");
        push.put("notify_type", "subscription_reminder");
        push.put("data", "{\"id\":\"5\",\"title\":\"Gold\",\"subscription_plan\":\"Monthly\",\"expiry_date\":\"2030-01-31\"}");
        Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(new RemoteMessage(push));
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        push.put("user_id", user.getId());
        Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(new RemoteMessage(push));
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        Intent open = shadowOf(all.get(0).contentIntent).getSavedIntent();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());

        SettingActivity a = start(SettingActivity.class, open);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_subscription).getVisibility());
        assertEquals("Gold", text(a, R.id.tv_subscription_title));
        assertEquals("Plan: Monthly", text(a, R.id.tv_subscription_plan));
        assertEquals("Expires: 2030-01-31", text(a, R.id.tv_subscription_expiry));

        // A reminder whose data is missing, or is not JSON, still shows, and opens home.
        for (String data : new String[]{null, "not json"}) {
            push.put("data", data);
            nm.cancelAll();
            Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(new RemoteMessage(push));
            open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        }
    }
}
