/* Stand-in for Google Play services' GoogleSignInOptions (not served here): the options handed to
   GoogleApiClient.Builder.addApi(Auth.GOOGLE_SIGN_IN_API, ...). The stand-in sign-in returns what the
   result Intent carries (see Auth), so the options change nothing. */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Api;

public class GoogleSignInOptions implements Api.ApiOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
