/*
 * Exercises the chat list, the conversation screen, the notifications list and the push handler
 * against the server API under Robolectric. Each test first signs in its own users and seeds
 * server state, for example through say, then starts activities and checks their rows and the
 * intents they start. The screens load for whoever is signed in when they start, so a test that
 * switches users signs in again before starting the next screen. Push tests feed a data map
 * straight into the FCM listener service and read back the posted notifications and their content
 * intents through the shadow NotificationManager.
 */
package com.talnoria.hoodluv;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.talnoria.hoodluv.model.ModelChatUser;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.model.ResponseModelChatUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Chats, notifications and chat pushes. */
public class ChatTest extends SocialTestBase {

    /** A message as the chat screen reports it to the server (chat list and notification). */
    private static void say(ModelUser from, ModelUser to, String message) {
        // The sender goes in user_id and the receiver in receiver_id; swapping them would put the
        // message in the wrong user's lists.
        exec(api().sendChatNoti(body("user_id", from.getId(), "receiver_id", to.getId(), "message", message)));
    }

    /**
     * Asks the server for u's chat list and returns the last message of the row whose id is with's
     * id, or null if no row matches.
     */
    private static String lastMessage(ModelUser u, ModelUser with) {
        ResponseModelChatUser r = exec(api().chat_list(body("user_id", u.getId())));
        // An unsuccessful reply iterates an empty list, so the method falls through to null
        // instead of reading the reply's list.
        for (ModelChatUser c : r.isSuccess() ? r.getChatUserList() : new ArrayList<ModelChatUser>()) {
            if (c.getId().equals(with.getId())) {
                return c.getLast_message();
            }
        }
        return null;
    }

    /**
     * Waits for exactly n rows, so the wait also keeps going while the list still holds more than
     * n.
     */
    private static RecyclerView rows(Activity a, int n) {
        RecyclerView rv = a.findViewById(R.id.recycler_view_chat);
        waitUntil(n + " rows", () -> count(rv) == n);
        return rv;
    }

    private static View message(ListView list, int i) {
        // Builds the i-th bubble through the adapter with no recycled view, so it does not depend
        // on the ListView having laid out children in the test.
        return list.getAdapter().getView(i, null, list);
    }

    private static NotificationManager manager() {
        // The application's own manager, so the shadow sees what the push service posts.
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<Notification> notifications() {
        return shadowOf(manager()).getAllNotifications();
    }

    /**
     * Delivers the map to a service instance Robolectric creates, without going through Firebase;
     * user_id names the intended receiver, and a push for a user who is not signed in posts
     * nothing.
     */
    private static void push(ModelUser to, String type, String message, String data) {
        Map<String, String> m = new HashMap<>();
        m.put("user_id", to.getId());
        m.put("notify_type", type);
        m.put("title", "HoodLuv");
        m.put("message", message);
        m.put("data", data);
        Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(new RemoteMessage(m));
    }

    private static String chatData(ModelUser from) {
        // The sender's image, name and id as JSON, which the push handler reads to build the
        // intent that opens that chat.
        return "{\"image\":\"" + from.getImage() + "\",\"name\":\"" + from.getName() + "\",\"id\":\"" + from.getId() + "\"}";
    }

    private static Intent opens(Notification n) {
        // The intent saved in the notification's PendingIntent, which is what tapping the
        // notification would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void chatListAndItsFilter() {
        ModelUser me = signIn(user("Ann")), bella = user("Bella"), carl = user("Carl");
        say(bella, me, "Hi from Bella");
        say(carl, me, "Hi from Carl");
        ChatListActivity a = start(ChatListActivity.class);
        RecyclerView rv = rows(a, 2);
        click(a, R.id.iv_search);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_search_bar).getVisibility());
        // Upper-case "BEL" still keeps Bella, so the filter ignores case, and Carl's name does not
        // contain it.
        type(a, R.id.et_search, "BEL");
        assertEquals(1, count(rv));
        View row = row(rv, 0);
        assertEquals("Bella", text(row, R.id.tv_user_name));
        assertEquals("Hi from Bella", text(row, R.id.tv_message));
        type(a, R.id.et_search, "");
        assertEquals(2, count(rv));
        // Tapping a row starts the conversation with that partner's id and name as extras.
        row.findViewById(R.id.ll_main_row).performClick();
        Intent chat = waitStarted(a, ChatHistoryActivity.class);
        assertEquals(bella.getId(), chat.getStringExtra("id"));
        assertEquals("Bella", chat.getStringExtra("name"));
    }

    @Test
    public void conversationReachesTheOtherUser() {
        ModelUser me = signIn(user("Ann")), ben = user("Ben");
        ChatHistoryActivity chat = start(ChatHistoryActivity.class, userIntent(ChatHistoryActivity.class, ben));
        ListView list = chat.findViewById(R.id.list_chat);
        // Both the empty send and the whitespace-only send must leave the list empty.
        click(chat, R.id.btn_send);
        type(chat, R.id.et_message, "   ");
        click(chat, R.id.btn_send);
        assertEquals("empty messages are not sent", 0, list.getAdapter().getCount());
        type(chat, R.id.et_message, "Hello Ben");
        click(chat, R.id.btn_send);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Hello Ben", text(message(list, 0), R.id.txt_message));
        // My own bubble hides the avatar, while the same message seen by Ben shows it.
        assertEquals(View.GONE, message(list, 0).findViewById(R.id.iv_user).getVisibility());
        assertEquals("", text(chat, R.id.et_message));
        // The bubble appears locally at once, so the test polls the server until it holds the
        // message before switching users.
        waitUntil("server has the message", () -> "Hello Ben".equals(lastMessage(me, ben)));

        signIn(ben);
        ChatListActivity chats = start(ChatListActivity.class);
        View row = row(rows(chats, 1), 0);
        assertEquals("Ann", text(row, R.id.tv_user_name));
        assertEquals("Hello Ben", text(row, R.id.tv_message));
        row.findViewById(R.id.ll_main_row).performClick();
        // The started intent is turned into a real activity so that Ben's history actually loads
        // from the server.
        ChatHistoryActivity his = start(ChatHistoryActivity.class, waitStarted(chats, ChatHistoryActivity.class));
        ListView hisList = his.findViewById(R.id.list_chat);
        assertEquals(1, hisList.getAdapter().getCount());
        assertEquals("Hello Ben", text(message(hisList, 0), R.id.txt_message));
        assertEquals(View.VISIBLE, message(hisList, 0).findViewById(R.id.iv_user).getVisibility());
    }

    @Test
    public void notificationsListAndAChatRowOpensTheChat() {
        ModelUser me = signIn(user("Ann")), ben = user("Ben");
        say(ben, me, "See you at six");
        MessageListActivity a = start(MessageListActivity.class);
        View row = row(rows(a, 1), 0);
        assertEquals("Ben", text(row, R.id.tv_user_name));
        assertEquals("See you at six", text(row, R.id.tv_message));
        // Here the whole row is clickable, unlike the chat list where ll_main_row takes the tap.
        row.performClick();
        Intent chat = waitStarted(a, ChatHistoryActivity.class);
        assertEquals(ben.getId(), chat.getStringExtra("id"));
        assertEquals("Ben", chat.getStringExtra("name"));
    }

    @Test
    public void chatPushOpensTheChatUnlessThatChatIsOpen() {
        ModelUser me = signIn(user("Ann")), ben = user("Ben"), cat = user("Cat");
        ActivityController<ChatHistoryActivity> withCat =
                Robolectric.buildActivity(ChatHistoryActivity.class, userIntent(ChatHistoryActivity.class, cat)).setup();
        push(me, "chatNotify", "Hi Ann", chatData(ben));
        assertEquals("shown while another chat is open", 1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("Hi Ann", n.extras.getString(Notification.EXTRA_TEXT));
        Intent open = opens(n);
        assertEquals(ChatHistoryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ben.getId(), open.getStringExtra("id"));
        assertEquals("Ben", open.getStringExtra("name"));
        // The chat with Ben opens over Cat's: Ben's messages no longer notify.
        withCat.pause();
        ActivityController<ChatHistoryActivity> withBen =
                Robolectric.buildActivity(ChatHistoryActivity.class, userIntent(ChatHistoryActivity.class, ben)).setup();
        // With Ben's chat resumed, a second push from Ben adds nothing, so the count stays at the
        // single earlier notification.
        push(me, "chatNotify", "Still there?", chatData(ben));
        assertEquals(1, notifications().size());
        withBen.pause();
    }

    @Test
    public void otherPushOpensHomeAndAPushForSomeoneElseIsDropped() {
        ModelUser me = signIn(user("Ann")), ben = user("Ben");
        // Any type other than chatNotify, with empty data, opens home.
        push(me, "eventCreate", "A new event near you", "");
        assertEquals(1, notifications().size());
        Intent open = opens(notifications().get(0));
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("A new event near you", open.getStringExtra("message"));
        // The notification_id extra in the home intent must match a live notification.
        assertNotNull("the id lets home cancel it", shadowOf(manager()).getNotification(open.getIntExtra("notification_id", -1)));
        // Addressed to Ben while Ann is signed in, so the count stays at one.
        push(ben, "chatNotify", "Not for Ann", chatData(me));
        assertEquals(1, notifications().size());
        // A chat push whose data lacks the sender's id still shows, and opens home.
        manager().cancelAll();
        push(me, "chatNotify", "Hi", "{\"name\":\"Ben\"}");
        assertEquals("Hi", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), opens(notifications().get(0)).getComponent().getClassName());
    }

    @Test
    public void emptyListsNonChatNotificationAndBlockedPartner() {
        ModelUser me = signIn(user("Ann")), ben = user("Ben");
        ChatListActivity chats = start(ChatListActivity.class);
        waitUntil("no chats", () -> text(chats, R.id.tv_no_data).equals("You have no chats yet."));
        MessageListActivity none = start(MessageListActivity.class);
        waitUntil("no notifications", () -> text(none, R.id.tv_no_data).equals("You have no notifications yet."));
        // The empty-notifications text also shows as a snackbar.
        waitSnackbar(none, "You have no notifications yet.");
        // A notification that is not a chat opens nothing.
        favourite(ben, me);
        MessageListActivity notes = start(MessageListActivity.class);
        row(rows(notes, 1), 0).performClick();
        // A null next activity means the tap started nothing.
        assertNull(shadowOf(notes).getNextStartedActivity());
        // A partner who has blocked me: the chat shows the server's message.
        block(ben, me);
        waitSnackbar(start(ChatHistoryActivity.class, userIntent(ChatHistoryActivity.class, ben)), "This user is not available.");
    }
}
