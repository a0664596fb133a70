package com.talnoria.hoodluv;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.talnoria.hoodluv.model.ModelUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A rewarded ad credits points, and points are redeemed. */
public class PointsTest extends AccountTestBase {

    /**
     * My profile's rewarded ad (free member) plays to its end and credits 10 points, once: the screen
     * coming back when the video closes plays no other. The notifications screen's AdColony ad credits points
     * when it is shown, not when it expires unseen.
     */
    @Test
    public void rewardedAdCreditsPoints() {
        ModelUser user = newUser("Oda");
        MainActivity home = start(MainActivity.class);
        click(home, R.id.btn_my_profile);
        ActivityController<SelfUserActivity> self = Robolectric.buildActivity(SelfUserActivity.class,
                waitStarted(home, SelfUserActivity.class)).setup();
        waitUntil("10 points on the server", () -> "10".equals(profile(user).getPoints()));
        self.pause().stop().restart().start().resume();
        settle();
        assertEquals("10", profile(user).getPoints());

        System.setProperty("standin.adcolony.expiry_ms", "1000");
        try {
            MessageListActivity notifications = fromHome(R.id.btn_notification, MessageListActivity.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            settle();
            assertEquals("10", profile(user).getPoints());
            notifications.onBackPressed();
            waitUntil("20 points on the server", () -> "20".equals(profile(user).getPoints()));
        } finally {
            System.clearProperty("standin.adcolony.expiry_ms");
        }
    }

    /** Redeeming at 100 or more shows the new balance the next time the dialog opens. */
    @Test
    public void redeemShowsTheNewBalance() {
        ModelUser user = userWithPoints("Pia", 110);
        SettingActivity a = fromHome(R.id.btn_setting, SettingActivity.class);
        click(a, R.id.iv_earn_point);
        Dialog dialog = waitDialog(R.id.tv_redeem, null);
        assertEquals("110", text(dialog, R.id.tv_redeem_counts));
        dialog.findViewById(R.id.tv_redeem).performClick();
        waitUntil("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You redeemed 100 points for 3 days of premium membership.", ShadowToast.getTextOfLatestToast());

        click(a, R.id.iv_earn_point);
        assertEquals("10", text(waitDialog(R.id.tv_redeem_counts, "10"), R.id.tv_redeem_counts));
        ModelUser onServer = profile(user);
        assertEquals("10", onServer.getPoints());
        assertEquals("premium", onServer.getMembership_type());
    }

    /** The redeem rule: below 100 points the dialog offers no Redeem. */
    @Test
    public void noRedeemBelow100() {
        userWithPoints("Quin", 90);
        SettingActivity a = fromHome(R.id.btn_setting, SettingActivity.class);
        click(a, R.id.iv_earn_point);
        Dialog dialog = waitDialog(R.id.tv_redeem_counts, "90");
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_redeem).getVisibility());
    }

    /** A new user given points on the server, signed in as the server now has it. */
    private static ModelUser userWithPoints(String name, int points) {
        ModelUser user = register(name, "Female", "1992-03-04");
        for (int i = 0; i < points; i += BackendServer.POINTS_PER_AD) {
            exec(api().user_add_points(body("user_id", user.getId())));
        }
        return signIn(profile(user));
    }
}
