/*
 * Holds one subscription record as eight string fields that Gson fills from JSON by their
 * serialized names, and carries it between Android components by writing those fields to a Parcel
 * and reading them back through CREATOR.
 */
package com.talnoria.hoodluv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A purchased subscription, parsed by Gson from the FCM "subscription_reminder" data (and from
 * get_subscriptions). It goes to SettingActivity as the Parcelable extra "data" (read it with
 * getParcelableExtra). Parcelable only: also implementing Serializable would make
 * Intent.putExtra ambiguous. The Parcel constructor and writeToParcel keep the declaration order.
 */
public class ModelSubscription implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("transaction_id")
    private String transaction_id;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Price is kept as text like every other field, so no number parsing happens here.
     */
    @Expose
    @SerializedName("price")
    private String price;

    @Expose
    @SerializedName("date_of_purchase")
    private String date_of_purchase;

    @Expose
    @SerializedName("expiry_date")
    private String expiry_date;

    @Expose
    @SerializedName("subscription_plan")
    private String subscription_plan;

    /**
     * days_left also stays a String, and a missing key leaves it null.
     */
    @Expose
    @SerializedName("days_left")
    private String days_left;

    /**
     * A Parcel holds no field names, so each readString takes the next value written; reading in
     * any other order than writeToParcel would silently put values in the wrong fields.
     */
    protected ModelSubscription(Parcel in) {
        id = in.readString();
        transaction_id = in.readString();
        title = in.readString();
        price = in.readString();
        date_of_purchase = in.readString();
        expiry_date = in.readString();
        subscription_plan = in.readString();
        days_left = in.readString();
    }

    /**
     * Android finds this by the exact name CREATOR to rebuild the object from a Parcel; newArray
     * builds typed arrays for lists.
     */
    public static final Creator<ModelSubscription> CREATOR = new Creator<ModelSubscription>() {
        @Override
        public ModelSubscription createFromParcel(Parcel in) {
            return new ModelSubscription(in);
        }

        @Override
        public ModelSubscription[] newArray(int size) {
            return new ModelSubscription[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDate_of_purchase() {
        return date_of_purchase;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public String getSubscription_plan() {
        return subscription_plan;
    }

    public String getDays_left() {
        return days_left;
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null field is written as a null string and read back as null.
        parcel.writeString(id);
        parcel.writeString(transaction_id);
        parcel.writeString(title);
        parcel.writeString(price);
        parcel.writeString(date_of_purchase);
        parcel.writeString(expiry_date);
        parcel.writeString(subscription_plan);
        parcel.writeString(days_left);
    }
}
