/* Stand-in for Facebook Audience Network's AdSettings (the SDK is not served here): test devices need no marking, because the stand-in serves every device alike. */
package com.facebook.ads;

public class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
