/* Stand-in for Google Play services' Auth entry point (not served here).
   Google sign-in as the stand-in does it:
     - Auth.GoogleSignInApi.getSignInIntent(client) returns a plain Intent with the action
       "standin.google.SIGN_IN" (no activity of the app answers it); the host starts it for a result.
     - The account comes back in the result Intent that the host hands to onActivityResult;
       getSignInResultFromIntent(data) reads it from these String extras:
         "id"           -> GoogleSignInAccount.getId()
         "email"        -> getEmail()
         "display_name" -> getDisplayName()
         "given_name"   -> getGivenName()
         "family_name"  -> getFamilyName()
         "photo_url"    -> getPhotoUrl() (Uri.parse; null when the extra is absent)
     - A null Intent, or one without a non-empty "id" extra (e.g. the user backed out), gives a
       result whose isSuccess() is false and whose account is null.
   No account is built in. */
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("standin.google.SIGN_IN");
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) {
                return new GoogleSignInResult(null);
            }
            String id = data.getStringExtra("id");
            if (id == null || id.isEmpty()) {
                return new GoogleSignInResult(null);
            }
            String photoUrl = data.getStringExtra("photo_url");
            return new GoogleSignInResult(new GoogleSignInAccount(id,
                    data.getStringExtra("email"),
                    data.getStringExtra("display_name"),
                    data.getStringExtra("given_name"),
                    data.getStringExtra("family_name"),
                    photoUrl == null ? null : Uri.parse(photoUrl)));
        }
    };

    private Auth() {
    }
}
