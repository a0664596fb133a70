/*
 * Stand-in for the app's backend server (not available here): a small in-memory HTTP server on 127.0.0.1
 * that answers the app's endpoints at /hudlove_app/webservices/<name> and serves uploaded photos back at
 * /uploads/<n>.<ext>. Everything is computed from the requests made; nothing is built in except the
 * country and profile dropdown lists read from data.json beside this file (class-path resource
 * backend/data.json). All state is lost when it stops.
 *
 * Start: BackendServer.start(port) (0 = a free port), or main(), which reads the port from the system
 * property backend.port (default 8080) and prints the base URL.
 *
 * Rules chosen here: a rewarded ad (user_add_points) adds 10 points; user_reademe spends 100 points for
 * 3 days of paid membership (credit_days "3"); create_transaction makes the user paid for good.
 * A removed account answers every later request with DELETED_MESSAGE (the app's msg_user_already_deleted).
 *
 * Request fields of the endpoints only new screens call (besides user_id, the caller):
 *   get_public_user_info {other_user_id}; remove_favourite {favourite_id} (or {favourite_user_id});
 *   block_request {blocked_id, type "block"|"unblock"}; report_user (form) {reported_id, reason};
 *   check_user_fav_or_not_suggested {suggest_user_id}; add_to_suggest_user {suggest_user_id, suggest_to
 *   = comma list of friend ids}; init_chat {receiver_id}; chat_notification {receiver_id, message};
 *   update_user_setting {sound_notification, vibration_notification, location_hide} (each optional);
 *   remove_account {}; update_user_lat_lng {latitude, longitude}.
 * Suggestions: add_to_suggest_user opens one suggestion per friend; the friend sees it in
 * user_suggested_requests until the friend favourites the suggested user (mark_user_favourite, with or
 * without user_suggest_id); a block between any two of the three hides it. check_user_fav_or_not_suggested
 * lists the caller's favourites to whom the caller has not yet suggested that user.
 * My matches (near_by_users flag "MyMatches"): the users that fit the caller's last update_preferences
 * (all of its filters except search_name); everyone when none were saved.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    public static final String DELETED_MESSAGE = "This account has been deleted.";
    public static final int POINTS_PER_AD = 10;
    public static final int REDEEM_COST = 100;
    public static final int REDEEM_DAYS = 3;

    private static final String PREFIX = "/hudlove_app/webservices/";
    private static final long ONLINE_WINDOW = 5 * 60 * 1000L;
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** Profile text fields kept as sent by register / social_login / edit_profile. */
    private static final String[] PROFILE_KEYS = {"name", "dob", "gender", "about_me", "work", "children",
            "education", "user_status", "height", "weight", "country_id", "city", "looking_for",
            "cloth_id", "jacket_id", "candy_id", "snack_id", "junk_food_id", "car_id", "rim_id"};
    /** Favourite id field -> dropdown list that names it -> name field of the reply. */
    private static final String[][] FAVOURITES = {{"cloth_id", "clothes", "clothes_name"},
            {"jacket_id", "jacket", "jackets_name"}, {"candy_id", "candies", "candy_name"},
            {"snack_id", "snacks", "snacks_name"}, {"junk_food_id", "junk_foods", "junk_food_name"},
            {"car_id", "cars", "car_name"}, {"rim_id", "rims", "rim_name"}};
    /** Fields of update_preferences that are saved and filter users. */
    private static final String[] PREFERENCE_KEYS = {"search_name", "gender", "looking_for", "age_range",
            "max_distance", "with_image", "country_id", "city", "distanceFlag", "children",
            "cloth_id", "jacket_id", "candy_id", "snack_id", "junk_food_id", "car_id", "rim_id"};
    private static final String[] NOTIFICATION_KEYS = {"id", "user_id", "notification_type", "message", "types",
            "typeid", "created", "modified", "date", "username", "event_name", "description", "event_date",
            "event_time", "location", "transaction_id", "title", "price", "short_desc", "payment_through",
            "rating", "transactionid", "date_of_purchase", "expiry_date", "subscription_plan",
            "payment_subscription", "sub_month", "sub_day", "days_left", "image"};
    /** Endpoints answered for the user named by user_id (the others here need none). */
    private static final Set<String> USER_ENDPOINTS = new HashSet<>(Arrays.asList("get_profile_info",
            "recently_online", "near_by_users", "user_suggested_requests", "mark_user_favourite", "my_favourites",
            "block_request", "chat_list", "get_notifications", "update_user_recently_login", "get_user_preferences",
            "update_preferences", "edit_profile", "contact_us", "create_transaction", "user_add_points",
            "user_reademe", "get_public_user_info", "remove_favourite", "report_user",
            "check_user_fav_or_not_suggested", "add_to_suggest_user", "init_chat", "chat_notification",
            "update_user_setting", "remove_account", "update_user_lat_lng"));
    private static final String[] UNUSED_USER_KEYS = {"role_id", "username", "role", "state", "group_type",
            "torah_keeper", "sabbath_keeper", "congregate", "fringes", "ethnicity", "status"};

    static class User {
        int id;
        Map<String, String> profile = new HashMap<>();
        String email = "", password = "", image = "";
        String fbuserid = "", googleuserid = "", twitteruserid = "", instagramuserid = "";
        String deviceType = "", deviceToken = "", udid = "";
        String latitude = "", longitude = "";
        String sound = "1", vibration = "1", locationHide = "0";
        String onlineStatus = "offline";
        long lastSeen;
        int points;
        boolean paid, deleted;
        long premiumUntil;
        Map<String, String> prefs;

        String get(String key) {
            String v = profile.get(key);
            return v == null ? "" : v;
        }
    }

    static class Favourite {
        int id, userId, favouriteUserId;
    }

    static class Suggestion {
        int id, requestBy, suggests, to;
        long created;
    }

    static class Conversation {
        int a, b;
        String lastMessage = "";
        long time;
    }

    static class Notice {
        int id, userId, fromUserId;
        String type, message, title = "";
        long created;
    }

    static class Request {
        Map<String, String> fields = new HashMap<>();
        String fileName;
        byte[] file;

        String v(String key) {
            String s = fields.get(key);
            return s == null ? "" : s;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject data;

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<Favourite> favourites = new ArrayList<>();
    private final Set<String> blocks = new HashSet<>();
    private final List<Suggestion> suggestions = new ArrayList<>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final List<Map<String, String>> contactMessages = new ArrayList<>();
    private final Map<String, Map<String, String>> transactions = new LinkedHashMap<>();
    private int nextUserId = 1, nextPhotoId = 1, nextId = 1;

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(Integer.parseInt(System.getProperty("backend.port", "8080")));
        System.out.println(s.baseUrl());
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + port();
            }
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/uploads/")) {
                byte[] photo;
                synchronized (this) {
                    photo = uploads.get(path.substring("/uploads/".length()));
                }
                if (photo == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", photo);
                }
                return;
            }
            JsonObject reply = null;
            if (path.startsWith(PREFIX)) {
                Request r = parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
                synchronized (this) {
                    reply = dispatch(path.substring(PREFIX.length()), r, "http://" + host);
                }
            }
            if (reply == null) {
                send(ex, 404, "application/json; charset=utf-8",
                        fail("Unknown endpoint.").toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    fail("Server error.").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Multipart by its Content-Type; otherwise a body starting with '{' is JSON; else form-urlencoded. */
    private static Request parse(String contentType, byte[] body) throws IOException {
        Request r = new Request();
        if (contentType != null && contentType.toLowerCase(Locale.US).startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (m.find()) {
                parseMultipart(body, m.group(1), r);
            }
            return r;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    r.fields.put(e.getKey(), e.getValue().getAsString());
                } else if (!e.getValue().isJsonNull()) {
                    r.fields.put(e.getKey(), e.getValue().toString());
                }
            }
        } else if (!text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    r.fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return r;
    }

    private static void parseMultipart(byte[] body, String boundary, Request r) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, blank, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (fileName != null) {
                if (content.length > 0) {
                    r.fileName = fileName;
                    r.file = content;
                }
            } else if (name != null) {
                r.fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ endpoints

    private JsonObject dispatch(String name, Request r, String origin) {
        switch (name) {
            case "login":
                return login(r, origin);
            case "social_login":
                return socialLogin(r, origin);
            case "register":
                return register(r, origin);
            case "forgot_password":
                return forgotPassword(r);
            case "get_profile_dropdowns":
                return ok("Dropdown lists.", data.get("dropdowns"));
            case "get_countries":
                return ok("Countries.", data.get("countries"));
            default:
                break;
        }
        if (!USER_ENDPOINTS.contains(name)) {
            return null;
        }
        User me = users.get(toInt(r.v("user_id")));
        if (me == null) {
            return fail("User not found.");
        }
        if (me.deleted) {
            return fail(DELETED_MESSAGE);
        }
        switch (name) {
            case "get_profile_info":
                return ok("Profile.", userJson(me, me, origin));
            case "recently_online":
                return recentlyOnline(me, origin);
            case "near_by_users":
                return nearBy(me, "MyMatches".equals(r.v("flag")), origin);
            case "user_suggested_requests":
                return suggestedRequests(me, origin);
            case "mark_user_favourite":
                return markFavourite(me, r);
            case "my_favourites":
                return myFavourites(me, origin);
            case "block_request":
                return block(me, r);
            case "chat_list":
                return chatList(me, origin);
            case "get_notifications":
                return notifications(me, origin);
            case "update_user_recently_login":
                me.lastSeen = System.currentTimeMillis();
                me.onlineStatus = r.fields.containsKey("user_online_status") ? r.v("user_online_status") : "online";
                return ok("Status updated.", null);
            case "get_user_preferences":
                return preferences(me, origin);
            case "update_preferences":
                return updatePreferences(me, r, origin);
            case "edit_profile":
                return editProfile(me, r, origin);
            case "contact_us":
                return contactUs(me, r);
            case "create_transaction":
                return createTransaction(me, r);
            case "user_add_points":
                me.points += POINTS_PER_AD;
                return ok(POINTS_PER_AD + " points added. You now have " + me.points + " points.", null);
            case "user_reademe":
                return redeem(me);
            case "get_public_user_info":
                return publicUserInfo(me, r, origin);
            case "remove_favourite":
                return removeFavourite(me, r);
            case "report_user":
                return reportUser(me, r);
            case "check_user_fav_or_not_suggested":
                return friendsToSuggest(me, r, origin);
            case "add_to_suggest_user":
                return addSuggestion(me, r);
            case "init_chat":
                return initChat(me, r);
            case "chat_notification":
                return chatNotification(me, r);
            case "update_user_setting":
                return updateSetting(me, r);
            case "remove_account":
                me.deleted = true;
                me.onlineStatus = "offline";
                return ok("Your account has been deleted.", null);
            case "update_user_lat_lng":
                me.latitude = r.v("latitude").trim();
                me.longitude = r.v("longitude").trim();
                return ok("Location updated.", null);
            default:
                return null;
        }
    }

    private JsonObject login(Request r, String origin) {
        User u = byEmail(r.v("email"));
        if (u != null && u.deleted) {
            return fail(DELETED_MESSAGE);
        }
        if (u == null || r.v("password").isEmpty() || !u.password.equals(r.v("password"))) {
            return fail("Invalid email or password.");
        }
        signedIn(u, r);
        return ok("Login successful.", userJson(u, u, origin));
    }

    private JsonObject socialLogin(Request r, String origin) {
        String type = r.v("login_type");
        String typeId = r.v("typeid").trim();
        if (!Arrays.asList("facebook", "google", "twitter", "instagram").contains(type) || typeId.isEmpty()) {
            return fail("Unknown login type.");
        }
        User u = null;
        for (User each : users.values()) {
            if (typeId.equals(providerId(each, type))) {
                u = each;
            }
        }
        if (u == null) {
            u = byEmail(r.v("email"));
        }
        if (u != null && u.deleted) {
            return fail(DELETED_MESSAGE);
        }
        if (u == null) {
            u = newUser();
            u.email = r.v("email").trim();
            u.profile.put("name", r.v("name").trim());
            u.profile.put("gender", r.v("gender"));
            u.profile.put("dob", r.v("dob"));
        }
        setProviderId(u, type, typeId);
        signedIn(u, r);
        return ok("Login successful.", userJson(u, u, origin));
    }

    private JsonObject register(Request r, String origin) {
        String email = r.v("email").trim();
        if (email.isEmpty() || r.v("password").isEmpty()) {
            return fail("Email and password are required.");
        }
        User existing = byEmail(email);
        if (existing != null && !existing.deleted) {
            return fail("This email is already registered.");
        }
        User u = newUser();
        u.email = email;
        u.password = r.v("password");
        for (String key : new String[]{"name", "dob", "gender"}) {
            u.profile.put(key, r.v(key).trim());
        }
        savePhoto(u, r);
        signedIn(u, r);
        return ok("Registration successful.", userJson(u, u, origin));
    }

    private JsonObject forgotPassword(Request r) {
        User u = byEmail(r.v("email"));
        if (u == null) {
            return fail("No account is registered with this email.");
        }
        if (u.deleted) {
            return fail(DELETED_MESSAGE);
        }
        u.password = UUID.randomUUID().toString().substring(0, 8);
        // The mail that a real server would send.
        System.out.println("mail to " + u.email + ": your temporary password is " + u.password);
        return ok("A new password has been sent to " + u.email + ".", null);
    }

    private JsonObject recentlyOnline(User me, String origin) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (visible(me, u) && u.lastSeen > 0) {
                list.add(u);
            }
        }
        list.sort((a, b) -> Long.compare(b.lastSeen, a.lastSeen));
        return list.isEmpty() ? fail("No users have been online recently.") : ok("Recently online users.", users(list, me, origin));
    }

    private JsonObject nearBy(User me, boolean matches, String origin) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (visible(me, u) && (!matches || me.prefs == null || fits(me, u, me.prefs, false))) {
                list.add(u);
            }
        }
        sortByDistance(me, list);
        if (list.isEmpty()) {
            return fail(matches ? "No matches found." : "No users found nearby.");
        }
        return ok(matches ? "Your matches." : "Users nearby.", users(list, me, origin));
    }

    private JsonObject suggestedRequests(User me, String origin) {
        JsonArray list = new JsonArray();
        for (int i = suggestions.size() - 1; i >= 0; i--) {
            Suggestion s = suggestions.get(i);
            User by = users.get(s.requestBy);
            User suggested = users.get(s.suggests);
            if (s.to == me.id && visible(me, by) && visible(me, suggested)) {
                JsonObject o = new JsonObject();
                o.addProperty("user_suggest_id", "" + s.id);
                o.add("request_by", smallUser(by, origin));
                o.add("suggests", smallUser(suggested, origin));
                list.add(o);
            }
        }
        return list.size() == 0 ? fail("You have no recommendations yet.") : ok("Recommendations.", list);
    }

    private JsonObject markFavourite(User me, Request r) {
        User target = users.get(toInt(r.v("favourite_user_id")));
        if (!visible(me, target)) {
            return fail("This user is not available.");
        }
        Favourite f = favourite(me.id, target.id);
        if (f == null) {
            f = new Favourite();
            f.id = nextId++;
            f.userId = me.id;
            f.favouriteUserId = target.id;
            favourites.add(f);
            notify(target, me, "favourite", me.get("name") + " added you to favourites.");
        }
        // Liking the suggested user takes every open suggestion of that user to me off the list.
        suggestions.removeIf(s -> s.to == me.id && s.suggests == target.id);
        JsonObject o = ok("Added to your favourites.", null);
        o.addProperty("favourite_id", "" + f.id);
        return o;
    }

    private JsonObject removeFavourite(User me, Request r) {
        boolean removed;
        if (r.fields.containsKey("favourite_id")) {
            int id = toInt(r.v("favourite_id"));
            removed = favourites.removeIf(f -> f.id == id && f.userId == me.id);
        } else {
            int target = toInt(r.v("favourite_user_id"));
            removed = favourites.removeIf(f -> f.favouriteUserId == target && f.userId == me.id);
        }
        return removed ? ok("Removed from your favourites.", null) : fail("This user is not in your favourites.");
    }

    private JsonObject myFavourites(User me, String origin) {
        List<User> list = new ArrayList<>();
        for (int i = favourites.size() - 1; i >= 0; i--) {
            Favourite f = favourites.get(i);
            User u = users.get(f.favouriteUserId);
            if (f.userId == me.id && visible(me, u)) {
                list.add(u);
            }
        }
        return list.isEmpty() ? fail("You have no favourites yet.") : ok("Your favourites.", users(list, me, origin));
    }

    private JsonObject block(User me, Request r) {
        User target = users.get(toInt(r.v("blocked_id")));
        if (target == null || target == me) {
            return fail("This user is not available.");
        }
        if ("unblock".equals(r.v("type"))) {
            blocks.remove(me.id + ":" + target.id);
            return ok("User unblocked.", null);
        }
        blocks.add(me.id + ":" + target.id);
        return ok("User blocked.", null);
    }

    private JsonObject chatList(User me, String origin) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if ((c.a == me.id || c.b == me.id) && visible(me, users.get(c.a == me.id ? c.b : c.a))) {
                list.add(c);
            }
        }
        list.sort((x, y) -> Long.compare(y.time, x.time));
        JsonArray rows = new JsonArray();
        for (Conversation c : list) {
            User other = users.get(c.a == me.id ? c.b : c.a);
            JsonObject o = new JsonObject();
            o.addProperty("id", "" + other.id);
            o.addProperty("name", other.get("name"));
            o.addProperty("original_image", imageUrl(other, origin));
            o.addProperty("image", imageUrl(other, origin));
            o.addProperty("chat_id", c.a + "_" + c.b);
            o.addProperty("last_message", c.lastMessage);
            o.addProperty("msgtime", timeAgo(c.time));
            o.addProperty("user_online_status", onlineStatus(other));
            rows.add(o);
        }
        return rows.size() == 0 ? fail("You have no chats yet.") : ok("Your chats.", rows);
    }

    private JsonObject notifications(User me, String origin) {
        JsonArray rows = new JsonArray();
        for (int i = notices.size() - 1; i >= 0; i--) {
            Notice n = notices.get(i);
            if (n.userId != me.id || !noticeVisible(me, n)) {
                continue;
            }
            User from = users.get(n.fromUserId);
            JsonObject o = new JsonObject();
            for (String key : NOTIFICATION_KEYS) {
                o.addProperty(key, "");
            }
            o.addProperty("id", "" + n.id);
            o.addProperty("user_id", "" + me.id);
            o.addProperty("notification_type", n.type);
            o.addProperty("types", n.type);
            o.addProperty("typeid", from == null ? "" : "" + from.id);
            o.addProperty("message", n.message);
            o.addProperty("title", n.title);
            o.addProperty("created", String.format(Locale.US, "%tF %<tT", n.created));
            o.addProperty("modified", String.format(Locale.US, "%tF %<tT", n.created));
            o.addProperty("date", timeAgo(n.created));
            o.addProperty("username", from == null ? "" : from.get("name"));
            o.addProperty("image", from == null ? "" : imageUrl(from, origin));
            rows.add(o);
        }
        return rows.size() == 0 ? fail("You have no notifications yet.") : ok("Your notifications.", rows);
    }

    private JsonObject preferences(User me, String origin) {
        JsonObject o = userJson(me, me, origin);
        Map<String, String> prefs = me.prefs == null ? new HashMap<>() : me.prefs;
        for (String key : PREFERENCE_KEYS) {
            o.addProperty(key, prefs.containsKey(key) ? prefs.get(key) : "");
        }
        o.addProperty("country_name", countryName(prefs.get("country_id")));
        for (String[] fav : FAVOURITES) {
            o.addProperty(fav[2], itemName(fav[1], prefs.get(fav[0])));
        }
        return ok("Your preferences.", o);
    }

    private JsonObject updatePreferences(User me, Request r, String origin) {
        me.prefs = new HashMap<>();
        for (String key : PREFERENCE_KEYS) {
            me.prefs.put(key, r.v(key).trim());
        }
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (visible(me, u) && fits(me, u, me.prefs, true)) {
                list.add(u);
            }
        }
        sortByDistance(me, list);
        JsonArray rows = new JsonArray();
        for (User u : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", "" + u.id);
            o.addProperty("name", u.get("name"));
            o.addProperty("image", imageUrl(u, origin));
            rows.add(o);
        }
        return ok(list.isEmpty() ? "No users found." : list.size() == 1 ? "1 user found." : list.size() + " users found.", rows);
    }

    private JsonObject editProfile(User me, Request r, String origin) {
        for (String key : PROFILE_KEYS) {
            if (r.fields.containsKey(key)) {
                me.profile.put(key, r.v(key).trim());
            }
        }
        savePhoto(me, r);
        return ok("Profile updated.", userJson(me, me, origin));
    }

    private JsonObject contactUs(User me, Request r) {
        if (r.v("message").trim().isEmpty()) {
            return fail("Please write a message.");
        }
        Map<String, String> m = new HashMap<>(r.fields);
        m.put("created", "" + System.currentTimeMillis());
        contactMessages.add(m);
        return ok("Thank you for contacting us. We will get back to you soon.", null);
    }

    private JsonObject createTransaction(User me, Request r) {
        String orderId = r.v("order_id");
        if (orderId.isEmpty() || transactions.containsKey(orderId)) {
            return fail("This order has already been recorded.");
        }
        if (!"0".equals(r.v("purchase_state"))) {
            return fail("The purchase was not completed.");
        }
        transactions.put(orderId, new HashMap<>(r.fields));
        me.paid = true;
        Notice n = notify(me, null, "subscription", "Your premium membership is active.");
        n.title = "Premium membership";
        return ok("Thank you! Your premium membership is active.", null);
    }

    private JsonObject redeem(User me) {
        if (me.points < REDEEM_COST) {
            return fail("You need at least " + REDEEM_COST + " points to redeem. You have " + me.points + ".");
        }
        me.points -= REDEEM_COST;
        me.premiumUntil = Math.max(me.premiumUntil, System.currentTimeMillis()) + REDEEM_DAYS * DAY;
        JsonObject o = new JsonObject();
        o.addProperty("points", "" + me.points);
        o.addProperty("subscription", "true");
        o.addProperty("days", "" + REDEEM_DAYS);
        return ok("You redeemed " + REDEEM_COST + " points for " + REDEEM_DAYS + " days of premium membership.", o);
    }

    private JsonObject publicUserInfo(User me, Request r, String origin) {
        User other = users.get(toInt(r.v("other_user_id")));
        if (other != me && !visible(me, other)) {
            return fail("This user is not available.");
        }
        return ok("Profile.", userJson(other, me, origin));
    }

    private JsonObject reportUser(User me, Request r) {
        User other = users.get(toInt(r.v("reported_id")));
        if (other == null || other == me) {
            return fail("This user is not available.");
        }
        Map<String, String> m = new HashMap<>(r.fields);
        m.put("created", "" + System.currentTimeMillis());
        reports.add(m);
        return ok("Thank you. We will review this report.", null);
    }

    /** My favourites (not the suggested user) to whom I have not yet suggested that user. */
    private JsonObject friendsToSuggest(User me, Request r, String origin) {
        User suggested = users.get(toInt(r.v("suggest_user_id")));
        if (!visible(me, suggested)) {
            return fail("This user is not available.");
        }
        List<User> list = new ArrayList<>();
        for (Favourite f : favourites) {
            User friend = users.get(f.favouriteUserId);
            if (f.userId == me.id && friend != suggested && visible(me, friend) && visible(friend, suggested)
                    && openSuggestion(me.id, suggested.id, friend.id) == null) {
                list.add(friend);
            }
        }
        return list.isEmpty() ? fail("No friends to suggest this user to.") : ok("Friends.", users(list, me, origin));
    }

    private JsonObject addSuggestion(User me, Request r) {
        User suggested = users.get(toInt(r.v("suggest_user_id")));
        if (!visible(me, suggested)) {
            return fail("This user is not available.");
        }
        int count = 0;
        for (String id : r.v("suggest_to").split(",")) {
            User friend = users.get(toInt(id.trim()));
            if (friend == null || friend == suggested || !visible(me, friend) || !visible(friend, suggested)) {
                continue;
            }
            if (openSuggestion(me.id, suggested.id, friend.id) == null) {
                Suggestion s = new Suggestion();
                s.id = nextId++;
                s.requestBy = me.id;
                s.suggests = suggested.id;
                s.to = friend.id;
                s.created = System.currentTimeMillis();
                suggestions.add(s);
                notify(friend, me, "suggestion", me.get("name") + " suggested " + suggested.get("name") + " to you.");
            }
            count++;
        }
        return count == 0 ? fail("Please select at least one friend.") : ok("Suggestion sent.", null);
    }

    private JsonObject initChat(User me, Request r) {
        User other = users.get(toInt(r.v("receiver_id")));
        if (other == me || !visible(me, other)) {
            return fail("This user is not available.");
        }
        Conversation c = conversation(me, other);
        JsonObject o = ok("Chat started.", null);
        o.addProperty("chat_id", c.a + "_" + c.b);
        return o;
    }

    private JsonObject chatNotification(User me, Request r) {
        User other = users.get(toInt(r.v("receiver_id")));
        if (other == me || !visible(me, other)) {
            return fail("This user is not available.");
        }
        Conversation c = conversation(me, other);
        c.lastMessage = r.v("message");
        c.time = System.currentTimeMillis();
        notify(other, me, "chatNotify", r.v("message"));
        return ok("Message sent.", null);
    }

    private JsonObject updateSetting(User me, Request r) {
        if (r.fields.containsKey("sound_notification")) {
            me.sound = r.v("sound_notification");
        }
        if (r.fields.containsKey("vibration_notification")) {
            me.vibration = r.v("vibration_notification");
        }
        if (r.fields.containsKey("location_hide")) {
            me.locationHide = r.v("location_hide");
        }
        return ok("Settings updated.", null);
    }

    // ------------------------------------------------------------------ model helpers

    private User newUser() {
        User u = new User();
        u.id = nextUserId++;
        users.put(u.id, u);
        return u;
    }

    private void signedIn(User u, Request r) {
        u.deviceType = r.v("device_type");
        u.deviceToken = r.v("device_token");
        u.udid = r.v("udid");
        u.lastSeen = System.currentTimeMillis();
        u.onlineStatus = "online";
    }

    private void savePhoto(User u, Request r) {
        if (r.file != null) {
            String name = r.fileName.toLowerCase(Locale.US).endsWith(".png") ? ".png" : ".jpg";
            name = (nextPhotoId++) + name;
            uploads.put(name, r.file);
            u.image = name;
        }
    }

    private User byEmail(String email) {
        User found = null;
        for (User u : users.values()) {
            if (!email.trim().isEmpty() && u.email.equalsIgnoreCase(email.trim()) && (found == null || found.deleted)) {
                found = u;
            }
        }
        return found;
    }

    private static String providerId(User u, String type) {
        switch (type) {
            case "facebook":
                return u.fbuserid;
            case "google":
                return u.googleuserid;
            case "twitter":
                return u.twitteruserid;
            default:
                return u.instagramuserid;
        }
    }

    private static void setProviderId(User u, String type, String id) {
        switch (type) {
            case "facebook":
                u.fbuserid = id;
                break;
            case "google":
                u.googleuserid = id;
                break;
            case "twitter":
                u.twitteruserid = id;
                break;
            default:
                u.instagramuserid = id;
        }
    }

    private boolean blocked(User a, User b) {
        return blocks.contains(a.id + ":" + b.id) || blocks.contains(b.id + ":" + a.id);
    }

    /** Another live user that neither has blocked the other. */
    private boolean visible(User viewer, User u) {
        return u != null && u != viewer && !u.deleted && !blocked(viewer, u);
    }

    private boolean noticeVisible(User me, Notice n) {
        return n.fromUserId == 0 || visible(me, users.get(n.fromUserId));
    }

    private Favourite favourite(int userId, int favouriteUserId) {
        for (Favourite f : favourites) {
            if (f.userId == userId && f.favouriteUserId == favouriteUserId) {
                return f;
            }
        }
        return null;
    }

    private Suggestion openSuggestion(int by, int suggests, int to) {
        for (Suggestion s : suggestions) {
            if (s.requestBy == by && s.suggests == suggests && s.to == to) {
                return s;
            }
        }
        return null;
    }

    private Conversation conversation(User x, User y) {
        String key = Math.min(x.id, y.id) + "_" + Math.max(x.id, y.id);
        Conversation c = conversations.get(key);
        if (c == null) {
            c = new Conversation();
            c.a = Math.min(x.id, y.id);
            c.b = Math.max(x.id, y.id);
            c.time = System.currentTimeMillis();
            conversations.put(key, c);
        }
        return c;
    }

    private Notice notify(User to, User from, String type, String message) {
        Notice n = new Notice();
        n.id = nextId++;
        n.userId = to.id;
        n.fromUserId = from == null ? 0 : from.id;
        n.type = type;
        n.message = message;
        n.created = System.currentTimeMillis();
        notices.add(n);
        return n;
    }

    /** Whether u fits the saved or sent preferences (search_name only for the search itself). */
    private boolean fits(User me, User u, Map<String, String> pr, boolean withName) {
        String name = pr.get("search_name");
        if (withName && !name.isEmpty() && !u.get("name").toLowerCase(Locale.US).contains(name.toLowerCase(Locale.US))) {
            return false;
        }
        if (!pr.get("gender").isEmpty() && !pr.get("gender").equalsIgnoreCase(u.get("gender"))) {
            return false;
        }
        String[] range = pr.get("age_range").split("-");
        if (range.length == 2) {
            int age = age(u.get("dob"));
            if (age < 0 || age < toInt(range[0].trim()) || age > toInt(range[1].trim())) {
                return false;
            }
        }
        if (!pr.get("looking_for").replace(",", "").trim().isEmpty()) {
            Set<String> wanted = new HashSet<>(Arrays.asList(pr.get("looking_for").split(",")));
            wanted.retainAll(Arrays.asList(u.get("looking_for").split(",")));
            wanted.remove("");
            if (wanted.isEmpty()) {
                return false;
            }
        }
        if ("true".equals(pr.get("distanceFlag")) && !pr.get("max_distance").isEmpty() && hasLocation(me)) {
            double d = distance(me, u);
            if (d < 0 || d > Double.parseDouble(pr.get("max_distance"))) {
                return false;
            }
        }
        if ("Yes".equals(pr.get("with_image")) && u.image.isEmpty()) {
            return false;
        }
        String country = pr.get("country_id");
        if (!country.isEmpty() && !"0".equals(country) && !country.equals(u.get("country_id"))) {
            return false;
        }
        if (!pr.get("city").isEmpty() && !pr.get("city").equalsIgnoreCase(u.get("city"))) {
            return false;
        }
        if (!pr.get("children").isEmpty() && !pr.get("children").equals(u.get("children"))) {
            return false;
        }
        for (String[] fav : FAVOURITES) {
            if (!pr.get(fav[0]).isEmpty() && !pr.get(fav[0]).equals(u.get(fav[0]))) {
                return false;
            }
        }
        return true;
    }

    private static int age(String dob) {
        try {
            return Period.between(LocalDate.parse(dob), LocalDate.now()).getYears();
        } catch (Exception e) {
            return -1;
        }
    }

    private static boolean hasLocation(User u) {
        return !u.latitude.isEmpty() && !u.longitude.isEmpty();
    }

    /** Haversine distance in miles, -1 when either has no location. */
    private static double distance(User a, User b) {
        if (!hasLocation(a) || !hasLocation(b)) {
            return -1;
        }
        double lat1 = Math.toRadians(Double.parseDouble(a.latitude));
        double lat2 = Math.toRadians(Double.parseDouble(b.latitude));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(b.longitude) - Double.parseDouble(a.longitude));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 3958.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Nearest first; users without a location after them, in id order. */
    private static void sortByDistance(User me, List<User> list) {
        list.sort(Comparator.comparingDouble((User u) -> {
            double d = distance(me, u);
            return d < 0 ? Double.MAX_VALUE : d;
        }).thenComparingInt(u -> u.id));
    }

    private String membership(User u) {
        return u.paid || u.premiumUntil > System.currentTimeMillis() ? "premium" : "free";
    }

    private static String onlineStatus(User u) {
        return "online".equals(u.onlineStatus) && System.currentTimeMillis() - u.lastSeen < ONLINE_WINDOW
                ? "online" : "offline";
    }

    private static String timeAgo(long time) {
        if (time == 0) {
            return "";
        }
        long s = Math.max(0, (System.currentTimeMillis() - time) / 1000);
        if (s < 60) {
            return "just now";
        }
        if (s < 3600) {
            return (s / 60) + " min ago";
        }
        if (s < 86400) {
            return (s / 3600) + (s < 7200 ? " hour ago" : " hours ago");
        }
        return (s / 86400) + (s < 172800 ? " day ago" : " days ago");
    }

    private static String imageUrl(User u, String origin) {
        return u.image.isEmpty() ? "" : origin + "/uploads/" + u.image;
    }

    private String countryName(String id) {
        for (JsonElement e : data.getAsJsonArray("countries")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    private String itemName(String list, String id) {
        for (JsonElement e : data.getAsJsonObject("dropdowns").getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ------------------------------------------------------------------ JSON

    private static JsonObject ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    private JsonArray users(List<User> list, User viewer, String origin) {
        JsonArray a = new JsonArray();
        for (User u : list) {
            a.add(userJson(u, viewer, origin));
        }
        return a;
    }

    private JsonObject smallUser(User u, String origin) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", "" + u.id);
        o.addProperty("name", u.get("name"));
        o.addProperty("image", imageUrl(u, origin));
        return o;
    }

    /** A ModelUser as seen by viewer: private fields only on the viewer's own profile. */
    private JsonObject userJson(User u, User viewer, String origin) {
        boolean own = u == viewer;
        JsonObject o = new JsonObject();
        o.addProperty("id", "" + u.id);
        for (String key : UNUSED_USER_KEYS) {
            o.addProperty(key, "");
        }
        for (String key : PROFILE_KEYS) {
            o.addProperty(key, u.get(key));
        }
        o.addProperty("country_name", countryName(u.get("country_id")));
        for (String[] fav : FAVOURITES) {
            o.addProperty(fav[2], itemName(fav[1], u.get(fav[0])));
        }
        o.addProperty("image", imageUrl(u, origin));
        JsonArray photos = new JsonArray();
        if (!u.image.isEmpty()) {
            JsonObject photo = new JsonObject();
            photo.addProperty("id", "1");
            photo.addProperty("image", imageUrl(u, origin));
            photos.add(photo);
        }
        o.add("user_photos", photos);
        o.addProperty("email", own ? u.email : "");
        o.addProperty("fbuserid", own ? u.fbuserid : "");
        o.addProperty("googleuserid", own ? u.googleuserid : "");
        o.addProperty("twitteruserid", own ? u.twitteruserid : "");
        o.addProperty("instagramuserid", own ? u.instagramuserid : "");
        o.addProperty("latitude", own ? u.latitude : "");
        o.addProperty("longitude", own ? u.longitude : "");
        o.addProperty("points", own ? "" + u.points : "");
        o.addProperty("membership_type", membership(u));
        o.addProperty("login_user_membership_type", membership(viewer));
        o.addProperty("subscription", "free".equals(membership(u)) ? "false" : "true");
        o.addProperty("credit_days", "" + REDEEM_DAYS);
        o.addProperty("sound_notification", u.sound);
        o.addProperty("vibration_notification", u.vibration);
        o.addProperty("location_hide", u.locationHide);
        Map<String, String> prefs = own && u.prefs != null ? u.prefs : new HashMap<>();
        for (String key : new String[]{"age_range", "max_distance", "with_image"}) {
            o.addProperty(key, prefs.containsKey(key) ? prefs.get(key) : "");
        }
        Favourite f = own ? null : favourite(viewer.id, u.id);
        o.addProperty("is_favourite_count", f == null ? 0 : 1);
        o.addProperty("favourite_id", f == null ? "" : "" + f.id);
        double d = own ? -1 : distance(viewer, u);
        o.addProperty("distance", d < 0 ? "" : String.format(Locale.US, "%.1f mi", d));
        o.addProperty("time", timeAgo(u.lastSeen));
        o.addProperty("user_online_status", onlineStatus(u));
        int fans = 0;
        for (Favourite each : favourites) {
            if (each.favouriteUserId == u.id && visible(u, users.get(each.userId))) {
                fans++;
            }
        }
        int notes = 0;
        for (Notice n : notices) {
            if (n.userId == u.id && noticeVisible(u, n)) {
                notes++;
            }
        }
        o.addProperty("count_fav_friends", "" + fans);
        o.addProperty("count_my_notification", "" + notes);
        return o;
    }
}
