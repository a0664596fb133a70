package com.talnoria.hoodluv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-parsed reply of create_transaction and get_subscriptions. Only get_subscriptions carries
 * "data" (the subscription list); for other replies it stays null.
 */
public class ResponseModelSubscription {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private ArrayList<ModelSubscription> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ModelSubscription> getData() {
        return data;
    }
}
