/*
 * Parses a reply whose data is one ModelDropDown object, not a list, next to the usual success
 * flag and message.
 */
package com.talnoria.hoodluv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-parsed profile drop-down options under "data" (get_profile_dropdowns).
 */
public class ResponseModelDropdown {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private ModelDropDown data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when the reply has no data key or its data is JSON null.
     */
    public ModelDropDown getData() {
        return data;
    }
}
