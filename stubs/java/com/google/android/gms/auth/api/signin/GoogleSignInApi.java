/* Stand-in for Google Play services' GoogleSignInApi (not served here): the type of
   Auth.GoogleSignInApi; the stand-in's behaviour is described in Auth. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface GoogleSignInApi {

    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
