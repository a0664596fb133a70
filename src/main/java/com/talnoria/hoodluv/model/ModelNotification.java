/*
 * Flat record of thirty string fields that Gson fills from JSON and that moves between Android
 * components as a Parcelable. Each payload fills whichever keys it carries, and fields it lacks
 * keep what Gson left. writeToParcel writes all thirty in one fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Apart from the
 * Parcelable plumbing, the class only exposes getters.
 */
package com.talnoria.hoodluv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelNotification implements Parcelable {

    /**
     * Every field starts as "". However, the only constructor takes a Parcel, so Gson allocates
     * instances without running these initializers, and a key absent from the JSON leaves null
     * rather than an empty string. Callers that read a field should allow for both.
     */
    @Expose
    @SerializedName("id")
    private String id = "";

    @Expose
    @SerializedName("user_id")
    private String user_id = "";

    /**
     * notification_type and the later types are separate JSON keys mapped to separate fields, and
     * typeid is another. Nothing in this class ties the three together or checks them.
     */
    @Expose
    @SerializedName("notification_type")
    private String notification_type = "";

    @Expose
    @SerializedName("message")
    private String message = "";

    @Expose
    @SerializedName("types")
    private String types = "";

    @Expose
    @SerializedName("typeid")
    private String typeid = "";

    /**
     * created, modified and date are kept as the raw strings sent, with no parsing or time-zone
     * handling, so any ordering by time must parse them first.
     */
    @Expose
    @SerializedName("created")
    private String created = "";

    @Expose
    @SerializedName("modified")
    private String modified = "";

    @Expose
    @SerializedName("date")
    private String date = "";

    @Expose
    @SerializedName("username")
    private String username = "";

    @Expose
    @SerializedName("event_name")
    private String event_name = "";

    @Expose
    @SerializedName("description")
    private String description = "";

    @Expose
    @SerializedName("event_date")
    private String event_date = "";

    @Expose
    @SerializedName("event_time")
    private String event_time = "";

    @Expose
    @SerializedName("location")
    private String location = "";

    /**
     * transaction_id and, further down, transactionid are two distinct JSON keys. Merging them
     * into one field would drop whichever key a given payload uses, so each keeps its own field,
     * getter and place in the parcel.
     */
    @Expose
    @SerializedName("transaction_id")
    private String transaction_id = "";

    @Expose
    @SerializedName("title")
    private String title = "";

    /**
     * price and rating stay as text. Any sum, comparison or display as a number must parse them
     * and handle null or non-numeric values.
     */
    @Expose
    @SerializedName("price")
    private String price = "";

    @Expose
    @SerializedName("short_desc")
    private String short_desc = "";

    @Expose
    @SerializedName("payment_through")
    private String payment_through = "";

    @Expose
    @SerializedName("rating")
    private String rating = "";

    @Expose
    @SerializedName("transactionid")
    private String transactionid = "";

    @Expose
    @SerializedName("date_of_purchase")
    private String date_of_purchase = "";

    @Expose
    @SerializedName("expiry_date")
    private String expiry_date = "";

    @Expose
    @SerializedName("subscription_plan")
    private String subscription_plan = "";

    @Expose
    @SerializedName("payment_subscription")
    private String payment_subscription = "";

    /**
     * sub_month, sub_day and days_left are strings too. For example, a days_left of "3" must
     * become the number 3 before any countdown arithmetic.
     */
    @Expose
    @SerializedName("sub_month")
    private String sub_month = "";

    @Expose
    @SerializedName("sub_day")
    private String sub_day = "";

    @Expose
    @SerializedName("days_left")
    private String days_left = "";

    @Expose
    @SerializedName("image")
    private String image = "";

    /**
     * Getters return the stored values as they are. With no setters, a notification's values come
     * only from Gson or the Parcel constructor.
     */
    public String getEvent_name() {
        return event_name;
    }

    public String getDescription() {
        return description;
    }

    public String getEvent_date() {
        return event_date;
    }

    public String getEvent_time() {
        return event_time;
    }

    public String getLocation() {
        return location;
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

    public String getShort_desc() {
        return short_desc;
    }

    public String getPayment_through() {
        return payment_through;
    }

    public String getRating() {
        return rating;
    }

    public String getTransactionid() {
        return transactionid;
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

    public String getPayment_subscription() {
        return payment_subscription;
    }

    public String getSub_month() {
        return sub_month;
    }

    public String getSub_day() {
        return sub_day;
    }

    public String getDays_left() {
        return days_left;
    }

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public String getMessage() {
        return message;
    }

    public String getTypes() {
        return types;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getCreated() {
        return created;
    }

    public String getModified() {
        return modified;
    }

    public String getDate() {
        return date;
    }

    public String getUsername() {
        return username;
    }

    public String getImage() {
        return image;
    }

    /**
     * Reads the thirty strings in exactly the order writeToParcel writes them, id first and image
     * last. A new field must go at the same position in both methods, or every later field shifts
     * by one.
     */
    protected ModelNotification(Parcel in) {
        id = in.readString();
        user_id = in.readString();
        notification_type = in.readString();
        message = in.readString();
        types = in.readString();
        typeid = in.readString();
        created = in.readString();
        modified = in.readString();
        date = in.readString();
        username = in.readString();
        event_name = in.readString();
        description = in.readString();
        event_date = in.readString();
        event_time = in.readString();
        location = in.readString();
        transaction_id = in.readString();
        title = in.readString();
        price = in.readString();
        short_desc = in.readString();
        payment_through = in.readString();
        rating = in.readString();
        transactionid = in.readString();
        date_of_purchase = in.readString();
        expiry_date = in.readString();
        subscription_plan = in.readString();
        payment_subscription = in.readString();
        sub_month = in.readString();
        sub_day = in.readString();
        days_left = in.readString();
        image = in.readString();
    }

    /**
     * Lets Parcel and Intent extras rebuild a ModelNotification. newArray gives an array of the
     * requested size filled with null.
     */
    public static final Creator<ModelNotification> CREATOR = new Creator<ModelNotification>() {
        @Override
        public ModelNotification createFromParcel(Parcel in) {
            return new ModelNotification(in);
        }

        @Override
        public ModelNotification[] newArray(int size) {
            return new ModelNotification[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(user_id);
        parcel.writeString(notification_type);
        parcel.writeString(message);
        parcel.writeString(types);
        parcel.writeString(typeid);
        parcel.writeString(created);
        parcel.writeString(modified);
        parcel.writeString(date);
        parcel.writeString(username);
        parcel.writeString(event_name);
        parcel.writeString(description);
        parcel.writeString(event_date);
        parcel.writeString(event_time);
        parcel.writeString(location);
        parcel.writeString(transaction_id);
        parcel.writeString(title);
        parcel.writeString(price);
        parcel.writeString(short_desc);
        parcel.writeString(payment_through);
        parcel.writeString(rating);
        parcel.writeString(transactionid);
        parcel.writeString(date_of_purchase);
        parcel.writeString(expiry_date);
        parcel.writeString(subscription_plan);
        parcel.writeString(payment_subscription);
        parcel.writeString(sub_month);
        parcel.writeString(sub_day);
        parcel.writeString(days_left);
        parcel.writeString(image);
    }
}
