/* Stand-in for the AdColony SDK's AdColonyAppOptions (not served here): app options handed to configure; the stand-in serves every user alike. */
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private String userId;

    public AdColonyAppOptions setUserID(String userId) {
        this.userId = userId;
        return this;
    }
}
