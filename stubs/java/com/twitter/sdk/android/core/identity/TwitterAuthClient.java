/* Stand-in for Twitter Kit's TwitterAuthClient (not served here). The Twitter account is the one
   the run gives in the Java system property `standin.twitter.account`, a JSON object:
     {"user_id":4242,"user_name":"ann_lee","email":"ann@example.org","token":"...","secret":"..."}
   ("token"/"secret" are optional: random ones are made when absent; "user_id" is a number).
   No account is built in.
   - sign-in (used by TwitterLoginButton): property absent or empty -> failure "request was canceled";
     not a JSON object -> failure; otherwise success with a new TwitterSession, which becomes the
     active session of TwitterCore's session manager.
   - requestEmail(session, callback): success with the run's account "email" when that account is the
     session's user and has a non-empty email; failure otherwise.
   Callbacks are called on the main thread. */
package com.twitter.sdk.android.core.identity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class TwitterAuthClient {

    private static final String TAG = "TwitterAuthClient";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TwitterAuthClient() {
    }

    void signIn(Callback<TwitterSession> callback) {
        JSONObject account;
        try {
            account = readAccount();
        } catch (JSONException e) {
            fail(callback, "Authorization failed: " + e.getMessage());
            return;
        }
        if (account == null) {
            fail(callback, "Authorization failed, request was canceled.");
            return;
        }
        TwitterAuthToken authToken = new TwitterAuthToken(
                account.optString("token", UUID.randomUUID().toString()),
                account.optString("secret", UUID.randomUUID().toString()));
        TwitterSession session = new TwitterSession(authToken, account.optLong("user_id"),
                account.optString("user_name"));
        if (Twitter.isDebug()) {
            Log.d(TAG, "signed in @" + session.getUserName());
        }
        mainHandler.post(() -> {
            TwitterCore.getInstance().getSessionManager().setActiveSession(session);
            callback.success(new Result<>(session));
        });
    }

    public void requestEmail(TwitterSession session, Callback<String> callback) {
        JSONObject account;
        try {
            account = readAccount();
        } catch (JSONException e) {
            fail(callback, "Email request failed: " + e.getMessage());
            return;
        }
        if (account == null || account.optLong("user_id") != session.getUserId()
                || account.optString("email").isEmpty()) {
            fail(callback, "Your application may not have access to email addresses or the user may not have an email address.");
            return;
        }
        String email = account.optString("email");
        mainHandler.post(() -> callback.success(new Result<>(email)));
    }

    private static JSONObject readAccount() throws JSONException {
        String account = System.getProperty("standin.twitter.account", "");
        if (account.trim().isEmpty()) {
            return null;
        }
        return new JSONObject(account);
    }

    private void fail(Callback<?> callback, String message) {
        if (Twitter.isDebug()) {
            Log.d(TAG, message);
        }
        mainHandler.post(() -> callback.failure(new TwitterException(message)));
    }
}
