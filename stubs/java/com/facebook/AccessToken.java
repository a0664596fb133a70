/* Stand-in for the Facebook SDK's AccessToken (not served here): the token a stand-in sign-in hands
   out. It remembers the signed-in account (the JSON object of the run's setting
   `standin.facebook.account`, see login.widget.LoginButton) so that GraphRequest.newMeRequest can
   answer for the holder of the token, as the Graph server would, and the read permissions granted
   at sign-in. */
package com.facebook;

import org.json.JSONObject;

import java.util.Date;
import java.util.List;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final Date expires;
    private final List<String> permissions;
    private final JSONObject user;

    public AccessToken(String token, Date expires, List<String> permissions, JSONObject user) {
        this.token = token;
        this.expires = expires;
        this.permissions = permissions;
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public Date getExpires() {
        return expires;
    }

    JSONObject getUser() {
        return user;
    }

    boolean isGranted(String permission) {
        return permissions != null && permissions.contains(permission);
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
