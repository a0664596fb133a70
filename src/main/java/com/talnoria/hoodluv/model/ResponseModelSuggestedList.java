/*
 * Parses a reply whose data array becomes a list of ModelSuggestedListData, next to the success
 * flag and server message.
 */
package com.talnoria.hoodluv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-parsed list of hook-up suggestions under "data" (user_suggested_requests).
 */
public class ResponseModelSuggestedList {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private ArrayList<ModelSuggestedListData> suggestedList;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null, not empty, when the reply has no data key, so check it before iterating.
     */
    public ArrayList<ModelSuggestedListData> getSuggestedList() {
        return suggestedList;
    }
}
