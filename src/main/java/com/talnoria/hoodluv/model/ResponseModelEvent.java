/*
 * Maps only success and message; Gson skips any other key of the reply, including data.
 */
package com.talnoria.hoodluv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-parsed reply of my_events; no screen reads it yet.
 */
public class ResponseModelEvent {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * False when the JSON has no success key.
     */
    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
