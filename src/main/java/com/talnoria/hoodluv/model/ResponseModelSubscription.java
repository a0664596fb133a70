/*
 * Maps only success and message, so both replies are read as an outcome flag plus text, and Gson
 * skips any data key.
 */
package com.talnoria.hoodluv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-parsed reply of create_transaction and get_subscriptions.
 */
public class ResponseModelSubscription {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
