package com.talnoria.hoodluv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-parsed user list under "data" (near_by_users); same JSON shape as ResponseModelRecentlyOnline.
 * The list is null when the reply has no "data".
 */
public class ResponseModelNearBy {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private ArrayList<ModelUser> userInfo;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ModelUser> getUserInfo() {
        return userInfo;
    }
}
