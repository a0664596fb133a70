/*
 * Drives the discovery screens (explore, preferences and their results, my matches, my peeps)
 * against the server API under Robolectric. Each test seeds users, locations, favourites and saved
 * preferences through direct API calls, then starts a screen and settles before reading its lists.
 * The helpers at the end build birth dates for a target age, post preference fields as multipart
 * parts, set up a one-woman match, and read which user each row opens by tapping the rows and
 * collecting the id extra of each started intent. Several tests end by going offline to check that
 * a screen shows the internet alert or an empty list and keeps running.
 */
package com.talnoria.hoodluv;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.talnoria.hoodluv.adapter.CountryListAdapter;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.storage.StorageUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Explore, preferences and results; my matches, like, dismiss and my peeps; then their rules. */
public class DiscoverTest extends AppTestBase {

    @Test
    public void exploreListsRecentlyOnlineAndNearbyUsers() throws IOException {
        ModelUser me = signIn(register(unique("Eve"), "Female", dob(30)));
        ModelUser near = register(unique("Ned"), "Male", dob(30));
        ModelUser far = register(unique("Fox"), "Male", dob(30));
        // Ned is 0.1 degree of latitude north of Eve and Fox 1.0 degree north, so Ned is the
        // nearer of the two.
        locate(me, 30.0, -90.0);
        locate(near, 30.1, -90.0);
        locate(far, 31.0, -90.0);
        // Fox hides his location, yet he still appears in the nearby list after Ned.
        api().update_user_setting(body("user_id", far.getId(), "location_hide", "1")).execute();
        ExploreActivity explore = start(ExploreActivity.class);
        RecyclerView online = explore.findViewById(R.id.recycler_view_online);
        RecyclerView nearby = explore.findViewById(R.id.recycler_view_near_by);
        settle();

        // Other users already on the server may also be in the list, so only containment is
        // checked.
        assertTrue(ids(explore, online, 0).containsAll(asList(near.getId(), far.getId())));
        // Nearest first, with possibly other users after these two.
        assertEquals(asList(near.getId(), far.getId()), ids(explore, nearby, 0).subList(0, 2));
        // 0.1 degree of latitude is about 11.1 km, which is about 6.9 miles.
        assertEquals("6.9 mi", ((TextView) row(nearby, 0).findViewById(R.id.tv_distance)).getText().toString());
        // A row that hid Fox's distance, bound again for Ned, shows his.
        RecyclerView.ViewHolder reused = nearby.getAdapter().createViewHolder(nearby, 0);
        nearby.getAdapter().bindViewHolder(reused, 1);
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.tv_distance).getVisibility());
        nearby.getAdapter().bindViewHolder(reused, 0);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.tv_distance).getVisibility());
    }

    @Test
    public void exploreFiltersBothListsByName() {
        signIn(register(unique("Abe"), "Male", dob(30)));
        ModelUser annika = register(unique("Annika"), "Female", dob(30));
        register(unique("Bo"), "Female", dob(30));
        ExploreActivity explore = start(ExploreActivity.class);
        RecyclerView online = explore.findViewById(R.id.recycler_view_online);
        RecyclerView nearby = explore.findViewById(R.id.recycler_view_near_by);
        settle();

        // The upper-cased name still matches, so the filter ignores case and applies to both
        // lists.
        type(explore, R.id.edt_search, annika.getName().toUpperCase());
        assertEquals(singletonList(annika.getId()), ids(explore, online, 0));
        assertEquals(singletonList(annika.getId()), ids(explore, nearby, 0));
        type(explore, R.id.edt_search, "nobody is called this");
        // A query that fits no one puts the same not-found text in both empty-state views.
        assertEquals("Users not found", text(explore, R.id.tv_no_data_recently_online));
        assertEquals("Users not found", text(explore, R.id.tv_no_data_near_by));
    }

    @Test
    public void preferencesLoadTheSavedOnesTheDropdownsAndTheCountries() throws IOException {
        ModelUser me = signIn(register(unique("Pat"), "Male", dob(30)));
        // Keys and values alternate; the assertions below show country_id 2 loading as Canada,
        // cloth_id 1 as Jeans, and looking_for "Date," selecting only the date icon.
        savePreferences(me, "gender", "Female", "age_range", "20-30", "max_distance", "40", "with_image", "Yes",
                "country_id", "2", "city", "Springfield", "children", "2", "cloth_id", "1", "looking_for", "Date,");
        PreferencesActivity prefs = open(start(ExploreActivity.class), R.id.iv_search, PreferencesActivity.class);
        waitUntil("the saved preferences", () -> text(prefs, R.id.et_country).equals("Canada"));
        assertTrue(((RadioButton) prefs.findViewById(R.id.radio_btn_female)).isChecked());
        assertEquals("20-30", text(prefs, R.id.tv_seekBar));
        // The saved distance of 40 is shown with a Miles suffix.
        assertEquals("40 Miles", text(prefs, R.id.tv_seekBar_distance));
        // with_image "Yes" loads as the profile-image switch turned on.
        assertTrue(((SwitchButton) prefs.findViewById(R.id.switch_profile)).isChecked());
        assertTrue(prefs.findViewById(R.id.iv_date).isSelected() && !prefs.findViewById(R.id.iv_chat).isSelected());
        assertEquals("Springfield", text(prefs, R.id.et_city));
        assertEquals("2", text(prefs, R.id.et_children));
        assertEquals("Jeans", text(prefs, R.id.et_favorite_clothing));

        // The favourite pickers open once the dropdown lists are in; a pick fills name and id.
        settle();
        click(prefs, R.id.et_favorite_jacket);
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_dropdown), 1).performClick();
        assertEquals("Denim", text(prefs, R.id.et_favorite_jacket));
        assertEquals("2", prefs.findViewById(R.id.et_favorite_jacket).getTag());

        click(prefs, R.id.et_country);
        // The latest dialog may not yet hold the country list, so the wait checks for a
        // CountryListAdapter.
        waitUntil("the countries", () -> {
            RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_dropdown);
            return list != null && list.getAdapter() instanceof CountryListAdapter;
        });
        RecyclerView countries = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_dropdown);
        // Row 0 is a placeholder, not a country.
        assertEquals("Select Country", ((TextView) row(countries, 0)).getText().toString());
        for (int i = 0; i < countries.getAdapter().getItemCount(); i++) {
            TextView country = (TextView) row(countries, i);
            if (country.getText().toString().equals("United Kingdom")) {
                country.performClick();
            }
        }
        assertEquals("United Kingdom", text(prefs, R.id.et_country));

        // Opened offline, the lists are missing: a favourite field shows the internet alert, not a crash.
        goOffline();
        PreferencesActivity offline = start(PreferencesActivity.class);
        click(offline, R.id.et_favorite_jacket);
        waitDialog(android.R.id.message, offline.getString(R.string.alert_internet_not_connected));
        // After the alert the screen stays open.
        assertFalse(offline.isFinishing());
    }

    @Test
    public void savingPreferencesSearchesAndOpensTheResults() throws IOException {
        ModelUser me = signIn(register(unique("Sam"), "Male", dob(30)));
        savePreferences(me, "age_range", "20-30");
        String tag = unique("Kin");
        // All three names share the tag: Fay fits, Max is the wrong gender, and Ida, at 50, falls
        // outside 20-30.
        ModelUser fits = register("Fay" + tag, "Female", dob(25));
        register("Max" + tag, "Male", dob(25));
        register("Ida" + tag, "Female", dob(50));
        PreferencesActivity prefs = open(start(ExploreActivity.class), R.id.iv_search, PreferencesActivity.class);
        waitUntil("the saved age range", () -> text(prefs, R.id.tv_seekBar).equals("20-30"));

        prefs.findViewById(R.id.radio_btn_female).performClick();
        // Only the shared tag, in lower case, is typed, so the name search matches part of the
        // name and ignores case, and gender and age alone separate the three users.
        type(prefs, R.id.edt_name, tag.toLowerCase());
        click(prefs, R.id.btn_set_data);
        PreferenceResultsActivity results = start(PreferenceResultsActivity.class, waitStarted(prefs, PreferenceResultsActivity.class));
        assertEquals(singletonList(fits.getId()), ids(results, results.findViewById(R.id.recycler_view_online), 0));
        assertEquals(View.VISIBLE, results.findViewById(R.id.tv_users_found).getVisibility());

        // A search that fits nobody opens the results with the no-data text.
        type(prefs, R.id.edt_name, unique("Nobody"));
        // The same preferences screen searches again, so waitStarted reads the newly started
        // intent.
        click(prefs, R.id.btn_set_data);
        PreferenceResultsActivity none = start(PreferenceResultsActivity.class, waitStarted(prefs, PreferenceResultsActivity.class));
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_no_data_recently_online).getVisibility());
        assertEquals(none.getString(R.string.tv_no_data_found), text(none, R.id.tv_no_data_recently_online));
    }

    @Test
    public void myMatchesShowTheUsersThatFitTheSavedPreferences() throws IOException {
        ModelUser match = matchFor(61);
        // Gus has the match's age but is a man, so the saved gender keeps him out.
        register(unique("Gus"), "Male", dob(61));
        MyMatchActivity matches = start(MyMatchActivity.class);
        RecyclerView list = loaded(matches, R.id.recycler_view_my_match);
        // Each card is read by tapping its say-hi view, which opens that user.
        assertEquals(singletonList(match.getId()), ids(matches, list, R.id.ll_say_hi));
        assertEquals(match.getName(), ((TextView) row(list, 0).findViewById(R.id.tv_user_name_pager)).getText().toString());
    }

    @Test
    public void likingAMatchMakesItAFavourite() throws IOException {
        ModelUser match = matchFor(62);
        MyMatchActivity matches = start(MyMatchActivity.class);
        row(loaded(matches, R.id.recycler_view_my_match), 0).findViewById(R.id.iv_like).performClick();
        waitSnackbar(matches, "Added to your favourites.");
        List<ModelUser> favourites = api().my_favourites(body("user_id", stored().getId())).execute().body().getUserArrayList();
        assertEquals(match.getId(), favourites.get(0).getId());
        // Exactly one favourite, so the like did not also add anyone else.
        assertEquals(1, favourites.size());
    }

    @Test
    public void dismissingAMatchBlocksIt() throws IOException {
        matchFor(63);
        MyMatchActivity matches = start(MyMatchActivity.class);
        RecyclerView list = loaded(matches, R.id.recycler_view_my_match);
        row(list, 0).findViewById(R.id.iv_cancel).performClick();
        waitUntil("the card to go", () -> list.getAdapter().getItemCount() == 0);
        // The server itself then reports no matches, so the dismissal took effect on the server
        // and not only in the adapter.
        assertEquals("No matches found.", api().near_by_users(body("user_id", stored().getId(), "flag", "MyMatches"))
                .execute().body().getMessage());
    }

    @Test
    public void myPeepsListsFavouritesAndSearchesThem() throws IOException {
        ModelUser me = signIn(register(unique("Meg"), "Female", dob(30)));
        ModelUser ann = register(unique("Ann"), "Female", dob(30));
        ModelUser bob = register(unique("Bob"), "Male", dob(30));
        for (ModelUser u : asList(ann, bob)) {
            // Ann is favourited before Bob.
            api().set_favourite(body("user_id", me.getId(), "favourite_user_id", u.getId())).execute();
        }
        MyPeepsActivity peeps = start(MyPeepsActivity.class);
        RecyclerView list = peeps.findViewById(R.id.recycler_view_peeps);
        settle();
        // The list shows the later favourite first.
        assertEquals(asList(bob.getId(), ann.getId()), ids(peeps, list, 0));

        click(peeps, R.id.iv_search);
        assertEquals(View.VISIBLE, peeps.findViewById(R.id.rl_search_bar).getVisibility());
        type(peeps, R.id.et_search, "ANN");
        assertEquals(singletonList(ann.getId()), ids(peeps, list, 0));

        // Opened offline, the screen has no list yet: a search finds no one instead of crashing.
        goOffline();
        MyPeepsActivity offline = start(MyPeepsActivity.class);
        click(offline, R.id.iv_search);
        type(offline, R.id.et_search, "A");
        // The search runs against no loaded list and leaves the adapter empty.
        assertEquals(0, ((RecyclerView) offline.findViewById(R.id.recycler_view_peeps)).getAdapter().getItemCount());
    }

    /** A success-false reply shows the server's message. */
    @Test
    public void failureShowsTheServersMessage() {
        signIn(register(unique("Nia"), "Female", dob(30)));
        MyPeepsActivity peeps = start(MyPeepsActivity.class);
        // Nia has no favourites, so the reply is unsuccessful and its message fills the no-data
        // text.
        waitUntil("the server's message", () -> text(peeps, R.id.tv_no_data).equals("You have no favourites yet."));
        assertEquals(View.VISIBLE, peeps.findViewById(R.id.tv_no_data).getVisibility());
    }

    /** A deleted account: the lists stay silent and the online ping's dialog logs out. */
    @Test
    public void deletedAccountLogsOutQuietly() throws IOException {
        ModelUser me = signIn(register(unique("Del"), "Male", dob(30)));
        api().remove_account(body("user_id", me.getId())).execute();
        ExploreActivity explore = start(ExploreActivity.class);
        String alert = explore.getString(R.string.alert_already_deleted);
        waitUntil("the deleted-account dialog", () -> dialogShowing(alert) != null);
        settle();
        // While the account is deleted, neither list shows a no-data text.
        assertEquals(View.GONE, explore.findViewById(R.id.tv_no_data_near_by).getVisibility());
        assertEquals(View.GONE, explore.findViewById(R.id.tv_no_data_recently_online).getVisibility());

        dialogShowing(alert).findViewById(R.id.tv_save).performClick();
        waitStarted(explore, SplashActivity.class);
        // After logging out, the stored user has an empty id.
        assertEquals("", new StorageUtil(explore).getUserInfo().getId());
    }

    /** Offline: the internet alert, and no request (no progress, nothing on the server). */
    @Test
    public void offlineLikeShowsTheAlertAndSendsNothing() throws IOException {
        matchFor(64);
        MyMatchActivity matches = start(MyMatchActivity.class);
        RecyclerView list = loaded(matches, R.id.recycler_view_my_match);
        goOffline();
        row(list, 0).findViewById(R.id.iv_like).performClick();
        assertTrue(dialogShowing(matches.getString(R.string.alert_internet_not_connected)) != null);
        // No progress dialog is showing, so no request was started.
        assertTrue(noProgress());
        // The server holds no favourites for the user, so the like never reached it.
        assertFalse(api().my_favourites(body("user_id", stored().getId())).execute().body().isSuccess());
    }

    // ------------------------------------------------------------------ helpers

    private static String dob(int age) {
        // The extra month keeps the birthday well away from today, so the computed age is exactly
        // age; for 30 the date is 30 years and one month ago, giving 30 rather than 29.
        return LocalDate.now().minusYears(age).minusMonths(1).toString();
    }

    /** Signs in a new man whose saved preferences (women of exactly this age) fit one new woman; returns her. */
    private static ModelUser matchFor(int age) throws IOException {
        // The range is age-to-age, so only that exact age fits; the different ages the tests pass
        // (61 to 64) keep one test's women out of another test's range.
        ModelUser me = signIn(register(unique("Leo"), "Male", dob(40)));
        ModelUser match = register(unique("Gia"), "Female", dob(age));
        savePreferences(me, "gender", "Female", "age_range", age + "-" + age);
        return match;
    }

    /**
     * Every value goes as a multipart/form-data part keyed by its name, with user_id always
     * included; an odd number of arguments throws at the last key, and a repeated key keeps its
     * later value.
     */
    private static void savePreferences(ModelUser user, String... keyValues) throws IOException {
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("user_id", RequestBody.create(MediaType.parse("multipart/form-data"), user.getId()));
        for (int i = 0; i < keyValues.length; i += 2) {
            parts.put(keyValues[i], RequestBody.create(MediaType.parse("multipart/form-data"), keyValues[i + 1]));
        }
        api().update_preferences(parts).execute();
    }

    /** Taps the view and starts the screen it opens. */
    private static <A extends Activity> A open(Activity from, int viewId, Class<A> cls) {
        click(from, viewId);
        // Builds the started intent into a real activity and returns it.
        return start(cls, waitStarted(from, cls));
    }

    /** The list once every reply is in. */
    private static RecyclerView loaded(Activity a, int listId) {
        settle();
        return a.findViewById(listId);
    }

    /** Taps each row (or its view tapId) and returns the user ids of the screens they open, in list order. */
    private static List<String> ids(Activity a, RecyclerView list, int tapId) {
        List<String> ids = new ArrayList<>();
        // A list with no adapter gives an empty result. Each tap must start an activity, and
        // getNextStartedActivity consumes that intent so the next row reads its own.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            (tapId == 0 ? row : row.findViewById(tapId)).performClick();
            ids.add(shadowOf(a).getNextStartedActivity().getStringExtra("id"));
        }
        return ids;
    }

    /** The showing dialog with this text, or null. */
    private static Dialog dialogShowing(String text) {
        // Returns the first shown dialog, in shown order, that is still showing and holds a view
        // matching the text; dismissed dialogs leave found empty and are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            ArrayList<View> found = new ArrayList<>();
            if (d.isShowing()) {
                d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
            if (!found.isEmpty()) {
                return d;
            }
        }
        return null;
    }

    private static boolean noProgress() {
        // A progress dialog that was shown and then dismissed does not count; only one still
        // showing makes this false.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return false;
            }
        }
        return true;
    }
}
