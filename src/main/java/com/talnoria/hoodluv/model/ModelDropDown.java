/*
 * Gson model holding named lists: fourteen lists of plain strings and seven lists of Clothe
 * objects. It only hands the lists out through getters, with no filtering, copying or defaults
 * beyond null.
 */
package com.talnoria.hoodluv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talnoria.hoodluv.model.PreferenceInnerData.Clothe;

import java.util.List;

public class ModelDropDown {

    /**
     * String lists load in JSON order. A key that is missing or null leaves its list null, so
     * callers check before iterating.
     */
    @Expose
    @SerializedName("weight")
    private List<String> weight;

    @Expose
    @SerializedName("role")
    private List<String> role;

    @Expose
    @SerializedName("work")
    private List<String> work;

    @Expose
    @SerializedName("children")
    private List<String> children;

    @Expose
    @SerializedName("education")
    private List<String> education;

    @Expose
    @SerializedName("user_status")
    private List<String> user_status;

    @Expose
    @SerializedName("looking_for")
    private List<String> looking_for;

    @Expose
    @SerializedName("torah_keeper")
    private List<String> torah_keeper;

    @Expose
    @SerializedName("sabbath_keeper")
    private List<String> sabbath_keeper;

    @Expose
    @SerializedName("congregate")
    private List<String> congregate;

    @Expose
    @SerializedName("fringes")
    private List<String> fringes;

    @Expose
    @SerializedName("ethnicity")
    private List<String> ethnicity;

    @Expose
    @SerializedName("group_type")
    private List<String> group_type;

    /**
     * Height entries arrive as strings, so any numeric sort or comparison has to parse them first.
     */
    @Expose
    @SerializedName("height")
    private List<String> height;

    /**
     * The explicit null is the same as the default. Gson runs the implicit no-arg constructor and
     * replaces the field only when the key is present.
     */
    @Expose
    @SerializedName("clothes")
    private List<Clothe> clothes = null;

    @Expose
    @SerializedName("jacket")
    private List<Clothe> jacket = null;

    @Expose
    @SerializedName("candies")
    private List<Clothe> candies = null;

    @Expose
    @SerializedName("snacks")
    private List<Clothe> snacks = null;

    @Expose
    @SerializedName("junk_foods")
    private List<Clothe> junkFoods = null;

    @Expose
    @SerializedName("cars")
    private List<Clothe> cars = null;

    @Expose
    @SerializedName("rims")
    private List<Clothe> rims = null;

    /**
     * Each getter returns the stored list itself, so a caller that adds, removes or sorts changes
     * what every other holder of this model sees.
     */
    public List<String> getWeight() {
        return weight;
    }

    public List<String> getRole() {
        return role;
    }

    public List<String> getWork() {
        return work;
    }

    public List<String> getChildren() {
        return children;
    }

    public List<String> getEducation() {
        return education;
    }

    public List<String> getUser_status() {
        return user_status;
    }

    public List<String> getLooking_for() {
        return looking_for;
    }

    public List<String> getTorah_keeper() {
        return torah_keeper;
    }

    public List<String> getSabbath_keeper() {
        return sabbath_keeper;
    }

    public List<String> getCongregate() {
        return congregate;
    }

    public List<String> getFringes() {
        return fringes;
    }

    public List<String> getEthnicity() {
        return ethnicity;
    }

    public List<String> getGroup_type() {
        return group_type;
    }

    public List<String> getHeight() {
        return height;
    }

    public List<Clothe> getClothes() {
        return clothes;
    }

    public List<Clothe> getJacket() {
        return jacket;
    }

    public List<Clothe> getCandies() {
        return candies;
    }

    public List<Clothe> getSnacks() {
        return snacks;
    }

    public List<Clothe> getJunkFoods() {
        return junkFoods;
    }

    public List<Clothe> getCars() {
        return cars;
    }

    public List<Clothe> getRims() {
        return rims;
    }
}
