/*
 * Read-only Gson model of ten string values: two ids, four named switches, an age range, a country
 * id and name, and a city. The implicit no-arg constructor lets Gson build it, and because no
 * field has an initializer, keys absent from the JSON stay null.
 */
package com.talnoria.hoodluv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelPreferences {
    @Expose
    @SerializedName("country_name")
    private String country_name;

    /**
     * men, women, family and local_events arrive as strings, not booleans, so any check is a text
     * comparison.
     */
    @Expose
    @SerializedName("men")
    private String men;

    @Expose
    @SerializedName("women")
    private String women;

    @Expose
    @SerializedName("family")
    private String family;

    @Expose
    @SerializedName("local_events")
    private String local_events;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("user_id")
    private String user_id;

    /**
     * A single string; splitting it into lower and upper bounds is left to callers.
     */
    @Expose
    @SerializedName("age_range")
    private String age_range;

    /**
     * country_id and country_name are separate keys, and nothing here keeps them consistent.
     */
    @Expose
    @SerializedName("country_id")
    private String country_id;

    @Expose
    @SerializedName("city")
    private String city;

    public String getCountry_name() {
        return country_name;
    }

    public String getMen() {
        return men;
    }

    public String getWomen() {
        return women;
    }

    public String getFamily() {
        return family;
    }

    public String getLocal_events() {
        return local_events;
    }

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAge_range() {
        return age_range;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getCity() {
        return city;
    }
}
