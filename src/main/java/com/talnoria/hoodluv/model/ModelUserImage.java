package com.talnoria.hoodluv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of ModelUser's "user_photos" list. It travels inside ModelUser's Parcel, so the Parcel
 * constructor and writeToParcel must keep the same order (id, image).
 */
public class ModelUserImage implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("image")
    private String image;

    protected ModelUserImage(Parcel in) {
        id = in.readString();
        image = in.readString();
    }

    public static final Creator<ModelUserImage> CREATOR = new Creator<ModelUserImage>() {
        @Override
        public ModelUserImage createFromParcel(Parcel in) {
            return new ModelUserImage(in);
        }

        @Override
        public ModelUserImage[] newArray(int size) {
            return new ModelUserImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(image);
    }
}
