/* Stand-in for the Facebook SDK's GraphRequest (not served here): the "me" request answers, on the
   main thread, with the signed-in account of the token (the run's `standin.facebook.account`),
   keeping only the fields named in the "fields" parameter (comma separated) as the Graph API does;
   without that parameter it answers "id" and "name". Fields the account lacks are left out, and so
   is "email" unless the "email" read permission was asked for at sign-in. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = answerMe();
            callback.onCompleted(me, new GraphResponse(me));
        });
    }

    private JSONObject answerMe() {
        String fields = parameters.getString("fields", "id,name");
        JSONObject user = accessToken.getUser();
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                String name = field.trim();
                if (name.equals("email") && !accessToken.isGranted("email")) {
                    continue;
                }
                if (!name.isEmpty() && user.has(name)) {
                    me.put(name, user.get(name));
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return me;
    }
}
