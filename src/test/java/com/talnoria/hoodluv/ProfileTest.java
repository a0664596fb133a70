/*
 * Tests the signed-in user's own profile screen, the two-step profile edit
 * (CompleteProfileActivity, then CompleteProfileSecondActivity), the profile refresh a screen runs
 * when it starts, and that SettingDemo opens. Server state is prepared with api() calls such as
 * edit_profile and update_user_setting. Results are read back from the server with profile(user)
 * and from local storage with stored(). secondStep and pickRow carry the edit flow: step 2 is used
 * only after its dropdown lists have loaded, and each dropdown field is filled by opening its
 * dialog and tapping a laid-out row.
 */
package com.talnoria.hoodluv;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talnoria.hoodluv.model.ModelUser;

import org.junit.Test;

import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** My profile, editing the profile in two steps, the silent profile refresh, and SettingDemo. */
public class ProfileTest extends AccountTestBase {
    /**
     * Step 2 fields filled through dropdown dialogs; editProfileInTwoStepsIsSaved picks row 1 in
     * each.
     */
    private static final int[] PICKED = {R.id.et_work, R.id.et_children, R.id.et_education, R.id.et_status,
            R.id.et_height, R.id.et_weight, R.id.et_favorite_clothing, R.id.et_favorite_jacket, R.id.et_favorite_candy,
            R.id.et_favorite_snack, R.id.et_favorite_junk_food, R.id.et_favorite_car, R.id.et_favorite_rims};

    @Test
    public void myProfileShowsTheServersProfile() {
        ModelUser user = newUser("Dana");
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("user_id", part(user.getId()));
        parts.put("city", part("Springfield"));
        parts.put("about_me", part("Hi there"));
        // City and about-me are set on the server before the screen opens, so the screen must show
        // the server's values.
        exec(api().edit_profile(parts, null));

        SelfUserActivity a = fromHome(R.id.btn_my_profile, SelfUserActivity.class);
        waitUntil("the profile", () -> text(a, R.id.tv_city).equals("Springfield"));
        // The age is computed from the birth date shown as "17 May 1990" up to today, so the
        // assertion stays correct as time passes.
        int age = Period.between(LocalDate.of(1990, 5, 17), LocalDate.now()).getYears();
        assertEquals("Dana, " + age, text(a, R.id.name_age));
        assertEquals("17 May 1990", text(a, R.id.tv_birthday));
        // The about-me text is displayed in tv_status.
        assertEquals("Hi there", text(a, R.id.tv_status));
    }

    /** Edit profile: step 1 → Next → step 2 (extra "model") → fill and pick → save; the city too. */
    @Test
    public void editProfileInTwoStepsIsSaved() {
        ModelUser user = newUser("Eli");
        SelfUserActivity self = fromHome(R.id.btn_my_profile, SelfUserActivity.class);
        click(self, R.id.edit_profile);
        // waitStarted returns the intent the edit button started, and the test starts step 1 with
        // it.
        CompleteProfileActivity first = start(CompleteProfileActivity.class, waitStarted(self, CompleteProfileActivity.class));
        type(first, R.id.et_name, "Eli Moss");
        click(first, R.id.btn_next);
        CompleteProfileSecondActivity second = secondStep(first);

        type(second, R.id.et_about_me, "Likes jazz");
        type(second, R.id.et_city, "Riverton");
        for (int id : PICKED) {
            click(second, id);
            pickRow(1);
        }
        // Country is picked on its own because it is not in PICKED.
        click(second, R.id.et_country);
        pickRow(1);
        click(second, R.id.btn_get_started);
        // A successful save finishes step 2.
        waitUntil("the save", second::isFinishing);

        ModelUser saved = profile(user);
        assertEquals("Riverton", saved.getCity());
        assertEquals("Eli Moss", saved.getName());
        assertEquals("Likes jazz", saved.getAbout_me());
        // Expected values come from the fields' displayed text, so the test does not depend on
        // which names row 1 holds.
        assertEquals(text(second, R.id.et_country), saved.getCountry_name());
        assertEquals(text(second, R.id.et_favorite_rims), saved.getRim_name());
        assertEquals(text(second, R.id.et_work), saved.getWork());
        // The save also updates the locally stored user.
        assertEquals("Riverton", stored().getCity());
    }

    /** Edit profile's rules: each step stops at the first missing field and says which. */
    @Test
    public void editProfileNamesTheFirstMissingField() {
        newUser("Finn");
        CompleteProfileActivity first = start(CompleteProfileActivity.class);
        type(first, R.id.et_name, "");
        click(first, R.id.btn_next);
        // An empty name stops step 1 with alert_enter_name.
        waitSnackbar(first, str(R.string.alert_enter_name));

        type(first, R.id.et_name, "Finn");
        click(first, R.id.btn_next);
        CompleteProfileSecondActivity second = secondStep(first);
        // About-me is the first field checked in step 2; once it is filled, work is the next
        // missing field.
        click(second, R.id.btn_get_started);
        waitSnackbar(second, str(R.string.alert_little_more_about_me));
        type(second, R.id.et_about_me, "Hello");
        click(second, R.id.btn_get_started);
        waitSnackbar(second, str(R.string.alert_select_work));
        assertFalse(second.isFinishing());

        // Opened offline, step 2 has no dropdown lists: a field that needs them shows the internet alert, not a crash.
        click(first, R.id.btn_next);
        // The step 2 intent is taken before going offline, so the new screen starts without its
        // dropdown lists.
        Intent next = waitStarted(first, CompleteProfileSecondActivity.class);
        goOffline();
        CompleteProfileSecondActivity offline = start(CompleteProfileSecondActivity.class, next);
        click(offline, R.id.et_work);
        // The internet alert comes as a dialog message, and the screen stays open.
        waitDialog(android.R.id.message, str(R.string.alert_internet_not_connected));
        assertFalse(offline.isFinishing());
    }

    /** A screen's onStart refresh stores the server's user. */
    @Test
    public void silentRefreshStoresTheServersUser() {
        ModelUser user = newUser("Gail");
        // The setting is changed only on the server, so the stored copy still reads "0".
        exec(api().update_user_setting(body("user_id", user.getId(), "location_hide", "1")));
        assertEquals("0", stored().getLocation_hide());
        fromHome(R.id.btn_notification, MessageListActivity.class);
        // Opening the notifications screen runs its onStart refresh, which overwrites the stored
        // user.
        waitUntil("the stored user to follow the server", () -> "1".equals(stored().getLocation_hide()));
    }

    @Test
    public void settingDemoOpens() {
        SettingDemo demo = start(SettingDemo.class);
        assertFalse(demo.isFinishing());
        // The content view holds exactly one child, showing that a layout was set.
        assertEquals(1, ((ViewGroup) demo.findViewById(android.R.id.content)).getChildCount());
    }

    private static CompleteProfileSecondActivity secondStep(CompleteProfileActivity first) {
        CompleteProfileSecondActivity second = start(CompleteProfileSecondActivity.class,
                waitStarted(first, CompleteProfileSecondActivity.class));
        // The stored values (and the tags the save sends) are set once the dropdown lists arrive.
        waitUntil("the dropdown lists", () -> second.findViewById(R.id.et_favorite_rims).getTag() != null);
        return second;
    }

    /** Taps a row of the open dropdown dialog. */
    private static void pickRow(int position) {
        Dialog dialog = waitDialog(R.id.recycler_view_dropdown, null);
        RecyclerView rv = dialog.findViewById(R.id.recycler_view_dropdown);
        // findViewHolderForAdapterPosition returns a holder only for laid-out rows, so the list is
        // measured and laid out at 480×800 first.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        // The click goes to the row's tv_name view; the dialog is expected to close after a pick.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name).performClick();
        waitUntil("the dropdown to close", () -> !dialog.isShowing());
    }

    private static RequestBody part(String value) {
        // Builds a plain text part for the multipart edit_profile request.
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }
}
