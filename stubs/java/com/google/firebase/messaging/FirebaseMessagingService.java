/* Stand-in for Firebase's FirebaseMessagingService (not served here): a plain Service; a push is
   delivered by calling onMessageReceived(new RemoteMessage(data)) on it. Nothing binds to it. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
