package com.talnoria.hoodluv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-parsed chat partner list under "data" (chat_list). The list is null when the reply has no
 * "data".
 */
public class ResponseModelChatUser {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private ArrayList<ModelChatUser> chatUserList;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ModelChatUser> getChatUserList() {
        return chatUserList;
    }
}
