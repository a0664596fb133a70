/*
 * Event record that Gson fills from JSON and that moves between Android components as a
 * Parcelable. writeToParcel writes fourteen strings and then is_joined, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must change
 * together. The getters are read-only, and there are no setters.
 */
package com.talnoria.hoodluv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelEvent implements Parcelable {
    /**
     * The only constructor takes a Parcel, so Gson has no no-arg constructor to call and allocates
     * the object without running these initializers. A key missing from the JSON therefore leaves
     * its field null rather than "", and leaves is_joined at 0.
     */
    @Expose
    @SerializedName("id")
    private String id = "";

    @Expose
    @SerializedName("user_id")
    private String user_id = "";

    @Expose
    @SerializedName("name")
    private String name = "";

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

    @Expose
    @SerializedName("image")
    private String image = "";

    @Expose
    @SerializedName("latitude")
    private String latitude = "";

    @Expose
    @SerializedName("longitude")
    private String longitude = "";

    @Expose
    @SerializedName("status")
    private String status = "";

    /**
     * joined_count, event_month and event_day stay as the strings received, so counting or date
     * arithmetic needs parsing first.
     */
    @Expose
    @SerializedName("joined_count")
    private String joined_count = "";

    @Expose
    @SerializedName("event_month")
    private String event_month = "";

    @Expose
    @SerializedName("event_day")
    private String event_day = "";

    @Expose
    @SerializedName("is_joined")
    private int is_joined=0;

    public int getIs_joined() {
        return is_joined;
    }

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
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

    public String getImage() {
        return image;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getStatus() {
        return status;
    }

    public String getJoined_count() {
        return joined_count;
    }

    public String getEvent_month() {
        return event_month;
    }

    public String getEvent_day() {
        return event_day;
    }

    /**
     * Reads in write order. Taking one value out of place shifts every later field; for example,
     * swapping the first two reads would put user_id into id.
     */
    protected ModelEvent(Parcel in) {
        id = in.readString();
        user_id = in.readString();
        name = in.readString();
        description = in.readString();
        event_date = in.readString();
        event_time = in.readString();
        location = in.readString();
        image = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        status = in.readString();
        joined_count = in.readString();
        event_month = in.readString();
        event_day = in.readString();
        is_joined = in.readInt();
    }

    /**
     * Lets Parcel and Intent extras rebuild instances. newArray returns an array of the requested
     * size filled with null.
     */
    public static final Creator<ModelEvent> CREATOR = new Creator<ModelEvent>() {
        @Override
        public ModelEvent createFromParcel(Parcel in) {
            return new ModelEvent(in);
        }

        @Override
        public ModelEvent[] newArray(int size) {
            return new ModelEvent[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(user_id);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeString(event_date);
        parcel.writeString(event_time);
        parcel.writeString(location);
        parcel.writeString(image);
        parcel.writeString(latitude);
        parcel.writeString(longitude);
        parcel.writeString(status);
        parcel.writeString(joined_count);
        parcel.writeString(event_month);
        parcel.writeString(event_day);
        parcel.writeInt(is_joined);
    }
}
