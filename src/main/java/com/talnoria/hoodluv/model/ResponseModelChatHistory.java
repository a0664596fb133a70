/*
 * Wraps a chat history response decoded by Gson: a success flag, an active flag, a message and the
 * list under the data key, exposed through read-only getters.
 */
package com.talnoria.hoodluv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseModelChatHistory {

    @Expose
    @SerializedName("success")
    private boolean success;

    /**
     * Starts as true, and Gson builds this class through its implicit no-argument constructor, so
     * a response without an active key reads as active.
     */
    @Expose
    @SerializedName("active")
    private boolean active=true;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Null when the response has no data key.
     */
    @Expose
    @SerializedName("data")
    private List<ModelChatHistory> chatHistoryList;

    public boolean isSuccess() {
        return success;
    }

    public boolean isActive() {
        return active;
    }

    public String getMessage() {
        return message;
    }

    public List<ModelChatHistory> getChatHistoryList() {
        return chatHistoryList;
    }
}
