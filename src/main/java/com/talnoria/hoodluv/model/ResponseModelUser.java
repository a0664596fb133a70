package com.talnoria.hoodluv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-parsed reply carrying one user under "data" (login, social_login, register, get_profile_info,
 * edit_profile, get_user_preferences). userInfo is null when the reply has no "data".
 */
public class ResponseModelUser {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private ModelUser userInfo;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ModelUser getUserInfo() {
        return userInfo;
    }
}
