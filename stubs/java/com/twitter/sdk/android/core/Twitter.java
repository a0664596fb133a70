/* Stand-in for Twitter Kit's Twitter entry point (not served here): initialize keeps the config;
   with debug on, the stand-in sign-in logs what it does. */
package com.twitter.sdk.android.core;

public class Twitter {

    private static TwitterConfig config;

    private Twitter() {
    }

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }

    public static boolean isDebug() {
        return config != null && config.debug;
    }
}
