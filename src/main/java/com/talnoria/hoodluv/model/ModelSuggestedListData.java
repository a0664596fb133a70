package com.talnoria.hoodluv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One hook-up suggestion of user_suggested_requests: the friend who made it ("request_by") and
 * the user suggested ("suggests"), e.g.
 * {"user_suggest_id":"7","request_by":{"user_id":"3","name":"..","image":".."},
 * "suggests":{"user_id":"9","name":"..","image":".."}}.
 */
public class ModelSuggestedListData {

    /**
     * Sent back as "user_suggest_id" when the suggested user is marked favourite.
     */
    @Expose
    @SerializedName("user_suggest_id")
    private String user_suggest_id;

    @Expose
    @SerializedName("request_by")
    private InnerUserData innerRequestByData;

    @Expose
    @SerializedName("suggests")
    private InnerUserData innerSuggestsData;

    public String getUser_suggest_id() {
        return user_suggest_id;
    }

    public InnerUserData getInnerRequestByData() {
        return innerRequestByData;
    }

    public InnerUserData getInnerSuggestsData() {
        return innerSuggestsData;
    }

    /**
     * The short user record used for both sides of a suggestion. user_id is a String because it
     * goes into the "id" intent extra and the "favourite_user_id" request key.
     */
    public static class InnerUserData {

        @Expose
        @SerializedName("user_id")
        private String user_id;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("image")
        private String image;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
