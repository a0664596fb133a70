/* Stand-in for Twitter Kit's TwitterAuthConfig (not served here): the app's consumer key and
   secret, kept as given (the stand-in sign-in does not call Twitter). */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
