/*
 * Parses a reply with one RedeemPointsModel object under data, next to the success flag and server
 * message.
 */
package com.talnoria.hoodluv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-parsed reply of user_reademe: the updated points, subscription and days under "data".
 */
public class ResponseRedeem {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private RedeemPointsModel redeemPointsModelData;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when data is absent or JSON null, so check it before reading the points.
     */
    public RedeemPointsModel getRedeemPointsModelData() {
        return redeemPointsModelData;
    }
}
