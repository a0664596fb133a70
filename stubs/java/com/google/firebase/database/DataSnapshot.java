/* Stand-in for Firebase Realtime Database's DataSnapshot (not served here): one child of the
   in-process database as it was when the event was made; getValue(Class) turns the stored JSON
   tree back into an object with Gson (field names = JSON names, a no-arg constructor may be private). */
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class DataSnapshot {

    private String key;
    private JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        return FirebaseDatabase.GSON.fromJson(value, valueType);
    }

    public String getKey() {
        return key;
    }

    JsonElement getJson() {
        return value;
    }
}
