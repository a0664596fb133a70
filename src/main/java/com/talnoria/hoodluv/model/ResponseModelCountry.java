package com.talnoria.hoodluv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-parsed country list under "data" (get_countries). Callers insert a placeholder at index 0,
 * so the list is a mutable ArrayList.
 */
public class ResponseModelCountry {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private ArrayList<ModelCountry> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ModelCountry> getData() {
        return data;
    }
}
