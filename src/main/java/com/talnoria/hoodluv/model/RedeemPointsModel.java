/*
 * Maps the points, subscription and days keys of a points-redemption response by Gson, with plain
 * getters and setters and no defaults, so missing keys stay null.
 */
package com.talnoria.hoodluv.model;

import com.google.gson.annotations.SerializedName;

public class RedeemPointsModel {
    @SerializedName("points")
    private String points;
    @SerializedName("subscription")
    private String subscription;
    @SerializedName("days")
    private String days;

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
