/* Stand-in for Firebase's RemoteMessage (not served here): a data-only push built by the host/test
   from its key/value map. Such a push carries no sender, so getFrom() is null. */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getFrom() {
        return null;
    }
}
