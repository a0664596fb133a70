/* Stand-in for the Tapjoy SDK's TJError (not served here): the error handed to onRequestFailure. */
package com.tapjoy;

public class TJError {
    private final int code;
    private final String message;

    TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "TJError " + code + ": " + message;
    }
}
