/*
 * Maps the common JSON reply with success, active, message and favourite_id; favourite_id is the
 * only field with a setter.
 */
package com.talnoria.hoodluv.model;

import com.google.gson.annotations.SerializedName;

public class DefaultResponse {

    @SerializedName("success")
    private boolean success;

    /**
     * Gson builds this class through its implicit no-arg constructor, so this initializer runs and
     * a reply without active reads as true.
     */
    @SerializedName("active")
    private boolean active = true;

    @SerializedName("message")
    private String message;

    @SerializedName("favourite_id")
    private String favourite_id;

    public String getFavourite_id() {
        return favourite_id;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isActive() {
        return active;
    }

    public String getMessage() {
        return message;
    }

    public void setFavourite_id(String favourite_id) {
        this.favourite_id = favourite_id;
    }
}
