/* Stand-in for the AdColony SDK's AdColonyAdOptions (not served here): per-request options carrying user metadata, which the stand-in does not use. */
package com.adcolony.sdk;

public class AdColonyAdOptions {
    private AdColonyUserMetadata userMetadata;

    public AdColonyAdOptions setUserMetadata(AdColonyUserMetadata userMetadata) {
        this.userMetadata = userMetadata;
        return this;
    }
}
