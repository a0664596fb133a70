/*
 * Tests the Hook me up screen, where suggestions made to the signed-in user appear as cards in a
 * RecyclerView. Suggestions are created directly on the server with add_to_suggest_user before the
 * activity starts. Each test then calls cards, which waits for the expected row count before any
 * row is read. Outcomes are checked both on screen and on the server, through favourites(me) and
 * suggestionsOnServer. twoSuggestions fills the fields me and dan so that later assertions can
 * refer to them.
 */
package com.talnoria.hoodluv;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnoria.hoodluv.model.ModelUser;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The friend suggestions of "Hook me up". */
public class HookUpTest extends SocialTestBase {
    /**
     * Set by twoSuggestions; tests that build their own users assign me themselves.
     */
    private ModelUser me, dan;

    private static void suggest(ModelUser by, ModelUser who, ModelUser to) {
        // Records on the server that user by suggests user who to user to.
        exec(api().add_to_suggest_user(body("user_id", by.getId(), "suggest_user_id", who.getId(), "suggest_to", to.getId())));
    }

    private static RecyclerView cards(MyHookUpMeActivity a, int n) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // Waits for exactly n cards, then returns the list so rows can be looked up.
        waitUntil(n + " cards", () -> count(rv) == n);
        return rv;
    }

    /** Ann suggests Ben to me, then Cat suggests Dan; my Hook me up screen opens. */
    private MyHookUpMeActivity twoSuggestions() {
        me = signIn(user("Me"));
        dan = user("Dan");
        // Ann's suggestion is made before Cat's, and listsSuggestions expects the later one,
        // Cat's, on the first card.
        suggest(user("Ann"), user("Ben"), me);
        suggest(user("Cat"), dan, me);
        return start(MyHookUpMeActivity.class);
    }

    private static int suggestionsOnServer(ModelUser u) {
        return exec(api().user_suggested_requests(body("user_id", u.getId()))).getSuggestedList().size();
    }

    @Test
    public void listsSuggestions() {
        RecyclerView rv = cards(twoSuggestions(), 2);
        View first = row(rv, 0), second = row(rv, 1);
        // The names are shown with a trailing space.
        assertEquals("Cat ", text(first, R.id.tv_friend_name));
        assertEquals("Dan ", text(first, R.id.tv_recommended));
        // The first card's counter reads "1 of 2", and the header gives the total.
        assertEquals("1 of 2 Recommendations", text(first, R.id.tv_total_recommended));
        assertTrue(text(first, R.id.you_have).startsWith("You have 2 Recommendations"));
        assertEquals("Ann ", text(second, R.id.tv_friend_name));
        assertEquals("Ben ", text(second, R.id.tv_recommended));
    }

    @Test
    public void acceptMakesAFavourite() {
        MyHookUpMeActivity a = twoSuggestions();
        RecyclerView rv = cards(a, 2);
        // Accepting the first card accepts Cat's suggestion of Dan.
        row(rv, 0).findViewById(R.id.btn_hook_me_up).performClick();
        waitSnackbar(a, "Added to your favourites.");
        // The accepted card leaves the list, Dan becomes the only favourite, and one suggestion
        // remains on the server.
        assertEquals(1, count(rv));
        assertEquals("Ben ", text(row(rv, 0), R.id.tv_recommended));
        assertEquals(Collections.singletonList(dan.getId()), favourites(me));
        assertEquals(1, suggestionsOnServer(me));
    }

    @Test
    public void passMovesToTheNextCard() {
        MyHookUpMeActivity a = twoSuggestions();
        RecyclerView rv = cards(a, 2);
        // findFirstCompletelyVisibleItemPosition needs laid-out children, so the list is measured
        // and laid out at a fixed 480×800.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        assertEquals(0, lm.findFirstCompletelyVisibleItemPosition());
        row(rv, 0).findViewById(R.id.btn_pass_this).performClick();
        // Idling the main looper for two seconds lets the scroll to the next card finish before
        // the position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, lm.findFirstCompletelyVisibleItemPosition());
        // On the last card nothing happens.
        row(rv, 1).findViewById(R.id.btn_pass_this).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, lm.findFirstCompletelyVisibleItemPosition());
        // Pass removes nothing locally or on the server and adds no favourite.
        assertEquals(2, count(rv));
        assertEquals(2, suggestionsOnServer(me));
        assertTrue(favourites(me).isEmpty());
    }

    @Test
    public void noSuggestionsAndAcceptingAnUnavailableUser() {
        me = signIn(user("Me"));
        // With no suggestions, the screen shows a snackbar instead of cards.
        waitSnackbar(start(MyHookUpMeActivity.class), "You have no recommendations yet.");
        ModelUser ben = user("Ben");
        suggest(user("Ann"), ben, me);
        MyHookUpMeActivity a = start(MyHookUpMeActivity.class);
        RecyclerView rv = cards(a, 1);
        // Ben blocks me after the card has loaded, so the accept is refused by the server and the
        // card stays.
        block(ben, me);
        row(rv, 0).findViewById(R.id.btn_hook_me_up).performClick();
        waitSnackbar(a, "This user is not available.");
        assertEquals(1, count(rv));
    }
}
