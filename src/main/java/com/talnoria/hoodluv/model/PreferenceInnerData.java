package com.talnoria.hoodluv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holder of the Clothe item type. The drop-down "data" object itself is ModelDropDown.
 */
public class PreferenceInnerData {

    /**
     * One {id, name} option of ModelDropDown's clothes, jacket, candies, snacks, junk_foods, cars
     * and rims lists. The id is a String because screens compare it with String.equals to the
     * user's cloth_id, jacket_id and so on.
     */
    public static class Clothe {

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("name")
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
