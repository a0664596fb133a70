/*
 * Read-only Gson model of one chat list entry: a user id, name, two image fields, chat id, last
 * message, message time and online status, all held as strings.
 */
package com.talnoria.hoodluv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelChatUser {

    /**
     * The JSON keys, not the Java names, must match the payload. The class has the implicit
     * constructor, so keys absent from the JSON leave their fields null.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("original_image")
    private String original_image;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("chat_id")
    private String chat_id;

    @Expose
    @SerializedName("last_message")
    private String last_message;

    /**
     * Kept as raw text with no parsing, so callers format or compare it themselves.
     */
    @Expose
    @SerializedName("msgtime")
    private String msgtime;

    /**
     * A string rather than a boolean, so any check is a text comparison.
     */
    @Expose
    @SerializedName("user_online_status")
    private String user_online_status;

    public String getUser_online_status() {
        return user_online_status;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOriginal_image() {
        return original_image;
    }

    public String getImage() {
        return image;
    }

    public String getChat_id() {
        return chat_id;
    }

    public String getLast_message() {
        return last_message;
    }

    public String getMsgtime() {
        return msgtime;
    }
}
