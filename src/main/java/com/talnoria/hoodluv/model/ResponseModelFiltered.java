package com.talnoria.hoodluv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-parsed result of update_preferences: the matching users under "data", handed on as a
 * Parcelable list.
 */
public class ResponseModelFiltered {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private ArrayList<ModelUserFiltered> userInfo;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ModelUserFiltered> getUserInfo() {
        return userInfo;
    }
}
