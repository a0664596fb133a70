/* Stand-in for Firebase Realtime Database's FirebaseDatabase (not served here): one small database
   held in this process (nothing is sent anywhere, nothing outlives the process).
   - Paths are "/"-separated keys; empty parts are ignored; getReferenceFromUrl(url) uses only the
     URL's path part, so "https://chat-db.example/" is the root.
   - Values are kept as Gson JSON trees (objects become maps of their fields; null fields are left out).
   - push() keys are "-" + 19 digits (milliseconds * 1000 + a counter), so they sort in time order.
   - A child listener is told of the direct children of its query's path: the existing ones at once,
     then every change as it is written, in the order removed, added, moved, changed; each with the
     key of the child before it in the query's order (by one child's value, else by key).
   - Every listener call is posted to the main thread (Handler on Looper.getMainLooper()). */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class FirebaseDatabase {

    static final Gson GSON = new Gson();

    private static FirebaseDatabase instance;

    /** The whole tree; null = empty. Never changed in place (each write copies the nodes on its path). */
    private JsonElement root;
    private List<Registration> registrations = new ArrayList<>();
    private long lastPushId;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    public DatabaseReference getReferenceFromUrl(String url) {
        return getReference(URI.create(url).getPath());
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        if (path != null) {
            for (String part : path.split("/")) {
                if (!part.isEmpty()) {
                    parts.add(part);
                }
            }
        }
        return parts;
    }

    synchronized String nextPushKey() {
        lastPushId = Math.max(System.currentTimeMillis() * 1000, lastPushId + 1);
        return String.format(Locale.US, "-%019d", lastPushId);
    }

    synchronized void setValue(List<String> path, Object value) {
        JsonElement json = value == null ? null : GSON.toJsonTree(value);
        if (json != null && (json.isJsonNull() || json.isJsonObject() && json.getAsJsonObject().size() == 0)) {
            json = null;
        }

        // Listeners whose children this write can touch, with their children before it.
        List<Registration> touched = new ArrayList<>();
        List<List<DataSnapshot>> before = new ArrayList<>();
        for (Registration registration : registrations) {
            if (isPrefix(registration.query.path, path) || isPrefix(path, registration.query.path)) {
                touched.add(registration);
                before.add(children(registration.query));
            }
        }

        root = write(root, path, 0, json);

        for (int i = 0; i < touched.size(); i++) {
            Registration registration = touched.get(i);
            post(registration, changes(before.get(i), children(registration.query), registration));
        }
    }

    synchronized void addListener(Query query, ChildEventListener listener) {
        Registration registration = new Registration(query, listener);
        registrations.add(registration);
        post(registration, changes(Collections.<DataSnapshot>emptyList(), children(query), registration));
    }

    synchronized void removeListener(Query query, ChildEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.listener == listener && registration.query.path.equals(query.path)
                    && Objects.equals(registration.query.orderBy, query.orderBy)) {
                registrations.remove(i);
            }
        }
    }

    private synchronized boolean isRegistered(Registration registration) {
        return registrations.contains(registration);
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    /** Returns the new node for path[depth..] under node; copies instead of changing node. */
    private static JsonElement write(JsonElement node, List<String> path, int depth, JsonElement value) {
        if (depth == path.size()) {
            return value;
        }
        JsonObject copy = new JsonObject();
        if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : node.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), entry.getValue());
            }
        }
        String key = path.get(depth);
        JsonElement child = write(copy.get(key), path, depth + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.add(key, child);
        }
        return copy.size() == 0 ? null : copy;
    }

    /** The direct children of the query's path, in the query's order. */
    private List<DataSnapshot> children(final Query query) {
        JsonElement node = root;
        for (String key : query.path) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
        }
        List<DataSnapshot> children = new ArrayList<>();
        if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : node.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        Collections.sort(children, (a, b) -> {
            if (query.orderBy != null) {
                int order = compareValues(orderValue(a, query.orderBy), orderValue(b, query.orderBy));
                if (order != 0) {
                    return order;
                }
            }
            return a.getKey().compareTo(b.getKey());
        });
        return children;
    }

    private static JsonElement orderValue(DataSnapshot snapshot, String orderBy) {
        JsonElement json = snapshot.getJson();
        return json != null && json.isJsonObject() ? json.getAsJsonObject().get(orderBy) : null;
    }

    /** Missing values first, then booleans, numbers, strings, and objects last. */
    private static int compareValues(JsonElement a, JsonElement b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        switch (rankA) {
            case 1:
                return Boolean.compare(a.getAsBoolean(), b.getAsBoolean());
            case 2:
                return a.getAsBigDecimal().compareTo(b.getAsBigDecimal());
            case 3:
                return a.getAsString().compareTo(b.getAsString());
            default:
                return 0;
        }
    }

    private static int rank(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        if (value.isJsonPrimitive()) {
            JsonPrimitive primitive = value.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return 1;
            }
            if (primitive.isNumber()) {
                return 2;
            }
            return 3;
        }
        return 4;
    }

    /** The listener calls that take the children from before to after. */
    private List<Runnable> changes(List<DataSnapshot> before, List<DataSnapshot> after, Registration registration) {
        final ChildEventListener listener = registration.listener;
        String orderBy = registration.query.orderBy;
        Map<String, DataSnapshot> oldChildren = new HashMap<>();
        Map<String, String> oldPrevious = new HashMap<>();
        for (int i = 0; i < before.size(); i++) {
            oldChildren.put(before.get(i).getKey(), before.get(i));
            oldPrevious.put(before.get(i).getKey(), i == 0 ? null : before.get(i - 1).getKey());
        }
        Set<String> newKeys = new HashSet<>();
        for (DataSnapshot child : after) {
            newKeys.add(child.getKey());
        }

        List<Runnable> calls = new ArrayList<>();
        for (final DataSnapshot child : before) {
            if (!newKeys.contains(child.getKey())) {
                calls.add(() -> listener.onChildRemoved(child));
            }
        }
        for (int i = 0; i < after.size(); i++) {
            final DataSnapshot child = after.get(i);
            final String previous = i == 0 ? null : after.get(i - 1).getKey();
            if (!oldChildren.containsKey(child.getKey())) {
                calls.add(() -> listener.onChildAdded(child, previous));
            }
        }
        List<Runnable> changed = new ArrayList<>();
        for (int i = 0; i < after.size(); i++) {
            final DataSnapshot child = after.get(i);
            final String previous = i == 0 ? null : after.get(i - 1).getKey();
            DataSnapshot old = oldChildren.get(child.getKey());
            if (old != null && !Objects.equals(old.getJson(), child.getJson())) {
                if (orderBy != null && !Objects.equals(orderValue(old, orderBy), orderValue(child, orderBy))
                        && !Objects.equals(oldPrevious.get(child.getKey()), previous)) {
                    calls.add(() -> listener.onChildMoved(child, previous));
                }
                changed.add(() -> listener.onChildChanged(child, previous));
            }
        }
        calls.addAll(changed);
        return calls;
    }

    private void post(final Registration registration, final List<Runnable> calls) {
        if (calls.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Runnable call : calls) {
                // A listener removed meanwhile hears nothing more.
                if (!isRegistered(registration)) {
                    return;
                }
                call.run();
            }
        });
    }

    private static class Registration {

        final Query query;
        final ChildEventListener listener;

        Registration(Query query, ChildEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
