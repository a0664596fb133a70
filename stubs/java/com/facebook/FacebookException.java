/* Stand-in for the Facebook SDK's FacebookException (not served here): the error a sign-in or a
   Graph request reports. */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
