/* Stand-in for the Facebook SDK's FacebookSdk (not served here): getApplicationContext() is the
   running application, taken from android.app.ActivityThread.currentApplication(), so no explicit
   initialisation call is needed in app code. */
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
