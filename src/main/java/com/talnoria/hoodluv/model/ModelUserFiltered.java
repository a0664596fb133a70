/*
 * Holds one filtered user's id, name and image URL as strings from the JSON reply and carries them
 * through a Parcel, writing and reading the three fields in turn.
 */
package com.talnoria.hoodluv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One user of the update_preferences result. Passed to PreferenceResultsActivity in a Parcelable
 * list ("users_list"); the Parcel constructor and writeToParcel keep the order id, name, image.
 */
public class ModelUserFiltered implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("image")
    private String image;

    /**
     * Fields are read by position, so changing the order here without changing writeToParcel would
     * swap name and image with no error.
     */
    protected ModelUserFiltered(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
    }

    /**
     * The platform looks up CREATOR by name when it unpacks the list extra.
     */
    public static final Creator<ModelUserFiltered> CREATOR = new Creator<ModelUserFiltered>() {
        @Override
        public ModelUserFiltered createFromParcel(Parcel in) {
            return new ModelUserFiltered(in);
        }

        @Override
        public ModelUserFiltered[] newArray(int size) {
            return new ModelUserFiltered[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A field missing from the JSON is null and stays null across the Parcel.
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(image);
    }
}
