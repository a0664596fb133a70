/*
 * Exercises another user's profile screen, OtherUserActivity, against the backend: opening it from
 * a list row, favouriting, blocking, reporting, and suggesting that user to one of my favourites.
 * openProfile starts the screen with the extras userIntent builds, then waits for tv_name_age to
 * contain a comma, which marks the server profile as bound. suggestDialog clicks Suggest and waits
 * for the dialog that holds the friend list. Relationships are set up on the server with favourite
 * and block before the screen acts. Results are read back from the server (favourites,
 * get_public_user_info, user_suggested_requests) or from snackbars, toasts and dialogs.
 */
package com.talnoria.hoodluv;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talnoria.hoodluv.model.ModelUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's profile and what the user does there. */
public class OtherUserTest extends SocialTestBase {

    /** Opens the profile with the extras a user row gives and waits for the server's profile. */
    private static OtherUserActivity openProfile(ModelUser other) {
        OtherUserActivity a = start(OtherUserActivity.class, userIntent(OtherUserActivity.class, other));
        // The comma appears only in the "Name, age" form; an unavailable user's screen keeps the
        // bare name, as suggestRulesUnavailableUserAndOffline shows.
        waitUntil("profile", () -> text(a, R.id.tv_name_age).contains(","));
        return a;
    }

    private static Dialog suggestDialog(OtherUserActivity a) {
        click(a, R.id.btn_suggest);
        // The latest dialog must exist, be showing and contain the suggestion list before it is
        // returned.
        waitUntil("suggest dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_suggest) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void profileOpensFromAMyPeepsRow() {
        ModelUser me = signIn(user("Ann")), ben = user("Ben");
        // With Ben already a favourite, he appears in My Peeps, and his profile's button offers to
        // unfavourite.
        favourite(me, ben);
        MyPeepsActivity peeps = start(MyPeepsActivity.class);
        RecyclerView rv = peeps.findViewById(R.id.recycler_view_peeps);
        waitUntil("peeps", () -> count(rv) == 1);
        row(rv, 0).performClick();
        // The row click only records an intent; waitStarted returns that intent and the test
        // starts the profile with it.
        OtherUserActivity a = start(OtherUserActivity.class, waitStarted(peeps, OtherUserActivity.class));
        assertEquals("Ben", text(a, R.id.tv_app_tittle));
        // AGE is the age the test users are registered with.
        waitUntil("profile", () -> text(a, R.id.tv_name_age).equals("Ben, " + AGE));
        assertTrue(text(a, R.id.tv_distance).endsWith(" mi"));
        assertEquals(a.getString(R.string.other_user_btn_unfavourite), text(a, R.id.btn_favourite));
    }

    @Test
    public void favouriteAndUnfavourite() {
        ModelUser me = signIn(user("Ann")), ben = user("Ben");
        OtherUserActivity a = openProfile(ben);
        click(a, R.id.btn_favourite);
        // The button text changes only after the server replies, so the test waits for it before
        // reading favourites.
        waitUntil("favourited", () -> text(a, R.id.btn_favourite).equals(a.getString(R.string.other_user_btn_unfavourite)));
        assertEquals(Collections.singletonList(ben.getId()), favourites(me));
        click(a, R.id.btn_favourite);
        waitUntil("unfavourited", () -> text(a, R.id.btn_favourite).equals(a.getString(R.string.other_user_btn_favourite)));
        assertTrue(favourites(me).isEmpty());
    }

    @Test
    public void blockClosesAndHidesTheUser() {
        ModelUser me = signIn(user("Ann")), ben = user("Ben");
        OtherUserActivity a = openProfile(ben);
        click(a, R.id.btn_block);
        // Blocking finishes the screen, and afterwards neither user can fetch the other's public
        // profile.
        waitUntil("closed", a::isFinishing);
        assertEquals("User blocked.", ShadowToast.getTextOfLatestToast());
        assertFalse(exec(api().get_public_user_info(body("user_id", me.getId(), "other_user_id", ben.getId()))).isSuccess());
        assertFalse(exec(api().get_public_user_info(body("user_id", ben.getId(), "other_user_id", me.getId()))).isSuccess());
    }

    @Test
    public void reportNeedsAReason() {
        signIn(user("Ann"));
        OtherUserActivity a = openProfile(user("Ben"));
        click(a, R.id.btn_report);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText reason = d.findViewById(R.id.et_report_reason);
        // A reason of whitespace only counts as missing.
        reason.setText("  ");
        d.findViewById(R.id.btn_report_send).performClick();
        assertEquals(a.getString(R.string.other_user_alert_enter_reason), String.valueOf(reason.getError()));
        assertTrue(d.isShowing());
        // No new dialog has appeared, showing that no request was made.
        assertSame("no request (no progress dialog)", d, ShadowDialog.getLatestDialog());
        reason.setText("Rude messages");
        d.findViewById(R.id.btn_report_send).performClick();
        // A valid report closes the dialog, and the server's answer arrives as a snackbar.
        assertFalse(d.isShowing());
        waitSnackbar(a, "Thank you. We will review this report.");
    }

    @Test
    public void suggestToAFriendWhoSeesItInHookMeUp() {
        ModelUser me = signIn(user("Ann")), ben = user("Ben"), cat = user("Cat"), dan = user("Dan");
        favourite(me, cat);
        favourite(me, dan);
        OtherUserActivity a = openProfile(ben);
        Dialog d = suggestDialog(a);
        RecyclerView friends = d.findViewById(R.id.recycler_view_suggest);
        // The dialog lists both of my favourites, Cat and Dan.
        assertEquals(2, count(friends));
        for (int i = 0; i < 2; i++) {
            View r = row(friends, i);
            // Rows are matched by name because the order of the two friends is not fixed.
            if (text(r, R.id.tv_user_name).equals("Cat")) {
                ((CheckBox) r.findViewById(R.id.checkbox_select)).setChecked(true);
            }
        }
        // Rows bound again (scrolled away and back) show each friend's own choice.
        for (int i = 0; i < 2; i++) {
            // Only Cat's box may be checked, which shows each row keeps its own friend's
            // selection.
            View r = row(friends, i);
            assertEquals(text(r, R.id.tv_user_name).equals("Cat"), ((CheckBox) r.findViewById(R.id.checkbox_select)).isChecked());
        }
        d.findViewById(R.id.btn_suggest_send).performClick();
        waitSnackbar(a, "Suggestion sent.");
        // Dan was not checked, so the server reports no suggestion list for him.
        assertFalse(exec(api().user_suggested_requests(body("user_id", dan.getId()))).isSuccess());

        // Signing in as Cat shows Ann's suggestion of Ben on Cat's Hook me up screen.
        signIn(cat);
        MyHookUpMeActivity hook = start(MyHookUpMeActivity.class);
        RecyclerView cards = hook.findViewById(R.id.recycler_view);
        waitUntil("suggestion", () -> count(cards) == 1);
        assertEquals(Arrays.asList("Ann ", "Ben "), Arrays.asList(text(row(cards, 0), R.id.tv_friend_name),
                text(row(cards, 0), R.id.tv_recommended)));
    }

    @Test
    public void suggestRulesUnavailableUserAndOffline() {
        ModelUser me = signIn(user("Ann")), ben = user("Ben"), cat = user("Cat");
        OtherUserActivity a = openProfile(ben);
        // No favourites: nobody to suggest to.
        click(a, R.id.btn_suggest);
        // With no favourites, Suggest opens no dialog and shows this snackbar instead.
        waitSnackbar(a, a.getString(R.string.other_user_no_friends_to_suggest));
        // Sending with nobody checked is refused and the dialog stays.
        favourite(me, cat);
        Dialog d = suggestDialog(a);
        d.findViewById(R.id.btn_suggest_send).performClick();
        // Sending with no friend checked shows a toast and leaves the dialog open.
        assertEquals(a.getString(R.string.other_user_alert_select_friend), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        d.dismiss();
        // A user who has blocked me: the server's message shows, the row's name stays.
        block(cat, me);
        OtherUserActivity blocked = start(OtherUserActivity.class, userIntent(OtherUserActivity.class, cat));
        waitSnackbar(blocked, "This user is not available.");
        assertEquals("Cat", text(blocked, R.id.tv_name_age));
        // Offline: the alert shows and nothing is sent.
        goOffline();
        click(a, R.id.btn_favourite);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.alert_internet_not_connected),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertTrue(favourites(me).isEmpty());
    }
}
