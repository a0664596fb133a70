/*
 * Decodes a response holding a success flag, a message and a list of users under the data key, and
 * makes the whole response Parcelable so it can be passed between Android components. Writing and
 * reading go field by field in the same fixed order, and each user is parceled through ModelUser's
 * own CREATOR and writeToParcel.
 */
package com.talnoria.hoodluv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * There is no public no-argument constructor, but no field here has an initial value, so a missing
 * key leaves false or null either way.
 */
public class ResponseModelRecentlyOnline implements Parcelable {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ArrayList<ModelUser> userArrayList;

    /**
     * Reads in the same order writeToParcel writes: flag, message, then the user list.
     */
    protected ResponseModelRecentlyOnline(Parcel in) {
        // The boolean travels as a byte, and any nonzero byte reads back as true.
        success = in.readByte() != 0;
        message = in.readString();
        // Gives null if a null list was written; users lose the fields that ModelUser itself does
        // not parcel.
        userArrayList = in.createTypedArrayList(ModelUser.CREATOR);
    }

    public static final Creator<ResponseModelRecentlyOnline> CREATOR = new Creator<ResponseModelRecentlyOnline>() {
        @Override
        public ResponseModelRecentlyOnline createFromParcel(Parcel in) {
            return new ResponseModelRecentlyOnline(in);
        }

        @Override
        public ResponseModelRecentlyOnline[] newArray(int size) {
            return new ResponseModelRecentlyOnline[size];
        }
    };

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ModelUser> getUserArrayList() {
        return userArrayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes 1 for true and 0 for false, matching the readByte check.
        parcel.writeByte((byte) (success ? 1 : 0));
        parcel.writeString(message);
        parcel.writeTypedList(userArrayList);
    }
}
