/* Stand-in for Twitter Kit's TwitterException (not served here): the error a stand-in sign-in or
   email request reports. */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
