/* Stand-in for Facebook Audience Network's Ad (the SDK is not served here): the ad handed back to listener callbacks. */
package com.facebook.ads;

public interface Ad {
}
