/* Stand-in for the Facebook SDK's LoginButton (not served here). performClick() signs in the
   account that the run gives in the Java system property `standin.facebook.account` and tells the
   registered FacebookCallback on the main thread:
     - property absent or empty      -> onCancel()
     - property not a JSON object    -> onError(FacebookException)
     - otherwise                     -> onSuccess(LoginResult) with a new AccessToken for that account
   Property value: a JSON object with the account's Graph fields, e.g.
     {"id":"1001","name":"Ann Lee","email":"ann@example.org","first_name":"Ann","last_name":"Lee",
      "gender":"female","picture":"https://..."}
   plus an optional "token" (the access token string; a random one is made when absent).
   The token expires 60 days after sign-in and carries the read permissions set on the button.
   GraphRequest.newMeRequest answers from this object. */
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class LoginButton extends Button {

    private List<String> readPermissions;
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        super(context);
    }

    public void setReadPermissions(List<String> permissions) {
        this.readPermissions = permissions;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        String account = System.getProperty("standin.facebook.account", "");
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (account.trim().isEmpty()) {
            mainHandler.post(() -> callback.onCancel());
            return true;
        }
        try {
            JSONObject user = new JSONObject(account);
            String token = user.optString("token", UUID.randomUUID().toString());
            Date expires = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60));
            AccessToken accessToken = new AccessToken(token, expires, readPermissions, user);
            mainHandler.post(() -> {
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            });
        } catch (JSONException e) {
            mainHandler.post(() -> callback.onError(new FacebookException(e.getMessage())));
        }
        return true;
    }
}
