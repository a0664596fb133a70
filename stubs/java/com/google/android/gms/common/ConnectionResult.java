/* Stand-in for Google Play services' ConnectionResult (not served here): the type handed to
   GoogleApiClient.OnConnectionFailedListener. The stand-in client has nothing to connect to and never
   fails, so none is ever made. */
package com.google.android.gms.common;

public final class ConnectionResult {

    private ConnectionResult() {
    }
}
