/* Stand-in for Google Play services' Api (not served here): names an API that
   GoogleApiClient.Builder.addApi takes, with the type of the options that go with it. */
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {

    public interface ApiOptions {
    }

    public Api() {
    }
}
