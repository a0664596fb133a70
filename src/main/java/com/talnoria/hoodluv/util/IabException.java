package com.talnoria.hoodluv.util;

/**
 * Exception thrown when something went wrong with in-app billing. An IabException has an associated
 * IabResult (an error).
 */
public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {
        // No cause is attached.
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(IabResult r, Exception cause) {
        // r must not be null. Its message becomes the exception message before mResult is set.
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /**
     * Returns the result associated with this exception.
     */
    public IabResult getResult() {
        return mResult;
    }
}
