/* Stand-in for Google Mobile Ads' AdRequest (the SDK is not served for this support-library app): an empty request, since the stand-in fills every request alike. */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
