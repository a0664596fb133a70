/*
 * Holds one user's profile, settings, counters and item selections as decoded from JSON by Gson,
 * and carries the same object between Android components as a Parcelable. Gson fills the fields by
 * their serialized keys after building the object through the no-argument constructor, so a key
 * absent from the JSON keeps the field's initial value. The parcel constructor and writeToParcel
 * must list the fields in exactly the same order and with the same read and write types, since a
 * Parcel holds no field names. Three count and distance fields are left out of that sequence and
 * do not survive a parcel round trip.
 */
package com.talnoria.hoodluv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Android requires a Parcelable class to expose a public static CREATOR, which is defined further
 * down and simply calls the parcel constructor.
 */
public class ModelUser implements Parcelable {

    /**
     * Most string fields start as an empty string rather than null, so reading them before any
     * JSON arrives gives "" instead of throwing on a later string call.
     */
    @Expose
    @SerializedName("id")
    private String id = "";

    /**
     * These three fields have no initial value and are not written to or read from the parcel, so
     * they are null unless the JSON supplies them, and null again on any copy rebuilt from a
     * Parcel.
     */
    @Expose
    @SerializedName("max_distance")
    private String max_distance;

    @Expose
    @SerializedName("count_fav_friends")
    private String count_fav_friends;

    @Expose
    @SerializedName("count_my_notification")
    private String count_my_notification;

    @Expose
    @SerializedName("role_id")
    private String role_id = "";

    @Expose
    @SerializedName("membership_type")
    private String membership_type = "";


    /**
     * The four external account ids share the same empty-string default and are parceled as
     * consecutive strings right after membership_type.
     */
    @Expose
    @SerializedName("fbuserid")
    private String fbuserid = "";

    @Expose
    @SerializedName("twitteruserid")
    private String twitteruserid = "";

    @Expose
    @SerializedName("googleuserid")
    private String googleuserid = "";

    @Expose
    @SerializedName("instagramuserid")
    private String instagramuserid = "";


    @Expose
    @SerializedName("name")
    private String name = "";

    @Expose
    @SerializedName("username")
    private String username = "";

    @Expose
    @SerializedName("email")
    private String email = "";

    @Expose
    @SerializedName("password")
    private String password = "";

    @Expose
    @SerializedName("image")
    private String image = "";

    @Expose
    @SerializedName("dob")
    private String dob = "";

    @Expose
    @SerializedName("role")
    private String role = "";

    @Expose
    @SerializedName("work")
    private String work = "";

    @Expose
    @SerializedName("children")
    private String children = "";

    @Expose
    @SerializedName("education")
    private String education = "";

    @Expose
    @SerializedName("gender")
    private String gender = "";

    @Expose
    @SerializedName("user_status")
    private String user_status = "";

    @Expose
    @SerializedName("height")
    private String height = "";

    @Expose
    @SerializedName("weight")
    private String weight = "";

    @Expose
    @SerializedName("country_id")
    private String country_id = "";

    @Expose
    @SerializedName("state")
    private String state = "";

    @Expose
    @SerializedName("city")
    private String city = "";

    @Expose
    @SerializedName("age_range")
    private String age_range = "";

    @Expose
    @SerializedName("country_name")
    private String country_name = "";

    @Expose
    @SerializedName("looking_for")
    private String looking_for = "";

    @Expose
    @SerializedName("group_type")
    private String group_type = "";

    @Expose
    @SerializedName("torah_keeper")
    private String torah_keeper = "";

    @Expose
    @SerializedName("sabbath_keeper")
    private String sabbath_keeper = "";

    @Expose
    @SerializedName("congregate")
    private String congregate = "";

    @Expose
    @SerializedName("fringes")
    private String fringes = "";

    @Expose
    @SerializedName("ethnicity")
    private String ethnicity = "";

    @Expose
    @SerializedName("about_me")
    private String about_me = "";

    @Expose
    @SerializedName("latitude")
    private String latitude = "";

    @Expose
    @SerializedName("longitude")
    private String longitude = "";


    /**
     * Both notification flags are kept as strings that start at "0", so callers compare text
     * rather than booleans, and a missing key leaves the flag at "0".
     */
    @Expose
    @SerializedName("sound_notification")
    private String sound_notification = "0";

    @Expose
    @SerializedName("vibration_notification")
    private String vibration_notification = "0";


    /**
     * Starts at "1", unlike the notification flags, so a profile whose JSON omits this key keeps
     * the value "1".
     */
    @Expose
    @SerializedName("location_hide")
    private String location_hide = "1";

    /**
     * The only primitive field; Gson leaves it at 0 when the key is absent, and it is the one
     * value moved with writeInt and readInt in the parcel sequence.
     */
    @Expose
    @SerializedName("is_favourite_count")
    private int is_favourite_count=0;

    @Expose
    @SerializedName("status")
    private String status = "";


    @Expose
    @SerializedName("distance")
    private String distance ="";

    @Expose
    @SerializedName("with_image")
    private String with_image = "";

    @Expose
    @SerializedName("time")
    private String time = "";

    @Expose
    @SerializedName("login_user_membership_type")
    private String login_user_membership_type = "";

    /**
     * Defaults to the text "offline" when the JSON omits the key.
     */
    @Expose
    @SerializedName("user_online_status")
    private String user_online_status = "offline";

    /**
     * Starts as an empty list so callers can iterate it without a null check; it is the last item
     * in the parcel, after every scalar field.
     */
    @Expose
    @SerializedName("user_photos")
    private ArrayList<ModelUserImage> user_photos = new ArrayList<>();

    /**
     * Points, credit days and subscription have no initial value, so they stay null when the JSON
     * omits them; they are parceled in that order after distance.
     */
    @Expose
    @SerializedName("points")
    private String points;

    @Expose
    @SerializedName("credit_days")
    private String credit_days;

    @Expose
    @SerializedName("subscription")
    private String subscription;


    /**
     * The favourite id, the item ids below and the item names further down all default to null and
     * are parceled after is_favourite_count.
     */
    @Expose
    @SerializedName("favourite_id")
    private String favourite_id;

    @Expose
    @SerializedName("cloth_id")
    private String cloth_id;

    @Expose
    @SerializedName("jacket_id")
    private String jacket_id;

    @Expose
    @SerializedName("candy_id")
    private String candy_id;

    @Expose
    @SerializedName("snack_id")
    private String snack_id;

    @Expose
    @SerializedName("junk_food_id")
    private String junk_food_id;

    @Expose
    @SerializedName("car_id")
    private String car_id;

    @Expose
    @SerializedName("rim_id")
    private String rim_id;


    @Expose
    @SerializedName("candy_name")
    private String candy_name;

    @Expose
    @SerializedName("car_name")
    private String car_name;

    @Expose
    @SerializedName("junk_food_name")
    private String junk_food_name;
    @Expose
    @SerializedName("rim_name")
    private String rim_name;

    @Expose
    @SerializedName("snacks_name")
    private String snacks_name;

    @Expose
    @SerializedName("clothes_name")
    private String clothes_name;

    @Expose
    @SerializedName("jackets_name")
    private String jackets_name;

    /**
     * Gson uses this constructor, which is why the field initializers above take effect for keys
     * missing from the JSON.
     */
    public ModelUser() {
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them; moving, adding or
     * removing one read without the matching write shifts every later field onto the wrong value.
     */
    protected ModelUser(Parcel in) {
        id = in.readString();
        role_id = in.readString();
        membership_type = in.readString();
        fbuserid = in.readString();
        twitteruserid = in.readString();
        googleuserid = in.readString();
        instagramuserid = in.readString();
        name = in.readString();
        username = in.readString();
        email = in.readString();
        // time is read between email and password because that is where writeToParcel puts it, not
        // where the field is declared.
        time = in.readString();
        password = in.readString();
        image = in.readString();
        dob = in.readString();
        role = in.readString();
        work = in.readString();
        children = in.readString();
        education = in.readString();
        gender = in.readString();
        user_status = in.readString();
        height = in.readString();
        weight = in.readString();
        country_id = in.readString();
        // city comes before state here and in writeToParcel, the reverse of their declaration
        // order.
        city = in.readString();
        state = in.readString();
        country_name = in.readString();
        looking_for = in.readString();
        group_type = in.readString();
        torah_keeper = in.readString();
        sabbath_keeper = in.readString();
        congregate = in.readString();
        fringes = in.readString();
        ethnicity = in.readString();
        about_me = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        sound_notification = in.readString();
        vibration_notification = in.readString();
        location_hide = in.readString();
        status = in.readString();
        distance = in.readString();
        points = in.readString();
        credit_days = in.readString();
        subscription = in.readString();
        favourite_id = in.readString();
        login_user_membership_type = in.readString();
        user_online_status = in.readString();
        // Must stay readInt to match writeInt; reading a string here would misalign all remaining
        // fields.
        is_favourite_count=in.readInt();
        cloth_id=in.readString();
        jacket_id=in.readString();
        candy_id=in.readString();
        snack_id=in.readString();
        junk_food_id=in.readString();
        car_id=in.readString();
        rim_id=in.readString();
        candy_name=in.readString();
        car_name=in.readString();
        junk_food_name=in.readString();
        rim_name=in.readString();
        snacks_name=in.readString();
        clothes_name=in.readString();
        // age_range and with_image sit near the end of the sequence, separated by jackets_name,
        // matching the write side.
        age_range=in.readString();
        jackets_name=in.readString();
        with_image=in.readString();

        // Rebuilds each photo through ModelUserImage.CREATOR; if a null list was written, this
        // gives null rather than an empty list.
        user_photos = in.createTypedArrayList(ModelUserImage.CREATOR);
    }

    /**
     * Used by the Android framework and by createTypedArrayList in other models to rebuild
     * instances from a Parcel.
     */
    public static final Creator<ModelUser> CREATOR = new Creator<ModelUser>() {
        @Override
        public ModelUser createFromParcel(Parcel in) {
            return new ModelUser(in);
        }

        @Override
        public ModelUser[] newArray(int size) {
            // Returns an array of the requested length with every slot null; the framework fills
            // it.
            return new ModelUser[size];
        }
    };

    /**
     * Returns the same static CREATOR instance.
     */
    public static Creator<ModelUser> getCREATOR() {
        return CREATOR;
    }

    /**
     * Accessors for the three fields that the parcel methods skip; values set here are lost when
     * the object is passed through a Parcel.
     */
    public String getMax_distance() {
        return max_distance;
    }

    public void setMax_distance(String max_distance) {
        this.max_distance = max_distance;
    }

    public String getCount_fav_friends() {
        return count_fav_friends;
    }

    public void setCount_fav_friends(String count_fav_friends) {
        this.count_fav_friends = count_fav_friends;
    }

    public String getCount_my_notification() {
        return count_my_notification;
    }

    public void setCount_my_notification(String count_my_notification) {
        this.count_my_notification = count_my_notification;
    }

    /**
     * with_image and age_range are included in the parcel sequence, unlike the fields just above.
     */
    public String getWith_image() {
        return with_image;
    }

    public void setWith_image(String with_image) {
        this.with_image = with_image;
    }

    public String getAge_range() {
        return age_range;
    }

    public void setAge_range(String age_range) {
        this.age_range = age_range;
    }

    /**
     * Returns 0 because the object writes only strings, an int and a typed list, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * Writes the fields in the fixed order that the parcel constructor reads; the flags argument
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(role_id);
        parcel.writeString(membership_type);
        parcel.writeString(fbuserid);
        parcel.writeString(twitteruserid);
        parcel.writeString(googleuserid);
        parcel.writeString(instagramuserid);
        parcel.writeString(name);
        parcel.writeString(username);
        parcel.writeString(email);
        // Written after email to line up with the read of time in the parcel constructor.
        parcel.writeString(time);
        parcel.writeString(password);
        parcel.writeString(image);
        parcel.writeString(dob);
        parcel.writeString(role);
        parcel.writeString(work);
        parcel.writeString(children);
        parcel.writeString(education);
        parcel.writeString(gender);
        parcel.writeString(user_status);
        parcel.writeString(height);
        parcel.writeString(weight);
        parcel.writeString(country_id);
        // city is written before state to match the read order.
        parcel.writeString(city);
        parcel.writeString(state);
        parcel.writeString(country_name);
        parcel.writeString(looking_for);
        parcel.writeString(group_type);
        parcel.writeString(torah_keeper);
        parcel.writeString(sabbath_keeper);
        parcel.writeString(congregate);
        parcel.writeString(fringes);
        parcel.writeString(ethnicity);
        parcel.writeString(about_me);
        parcel.writeString(latitude);
        parcel.writeString(longitude);
        parcel.writeString(sound_notification);
        parcel.writeString(vibration_notification);
        parcel.writeString(location_hide);
        parcel.writeString(status);
        parcel.writeString(distance);
        parcel.writeString(points);
        parcel.writeString(credit_days);
        parcel.writeString(subscription);
        parcel.writeString(favourite_id);
        parcel.writeString(login_user_membership_type);
        parcel.writeString(user_online_status);
        // The single int in the sequence, paired with readInt.
        parcel.writeInt(is_favourite_count);
        parcel.writeString(cloth_id);
        parcel.writeString(jacket_id);
        parcel.writeString(candy_id);
        parcel.writeString(snack_id);
        parcel.writeString(junk_food_id);
        parcel.writeString(car_id);
        parcel.writeString(rim_id);
        parcel.writeString(candy_name);
        parcel.writeString(car_name);
        parcel.writeString(junk_food_name);
        parcel.writeString(rim_name);
        parcel.writeString(snacks_name);
        parcel.writeString(clothes_name);
        // age_range is written here between clothes_name and jackets_name, matching its read
        // position.
        parcel.writeString(age_range);
        parcel.writeString(jackets_name);
        parcel.writeString(with_image);

        // Written last, after all scalar values; writeTypedList requires ModelUserImage to be
        // Parcelable and records a null list so that it reads back as null.
        parcel.writeTypedList(user_photos);
    }

    /**
     * These three accessors return null unless the JSON or a setter provided a value, since the
     * fields have no initial value.
     */
    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getCredit_days() {
        return credit_days;
    }

    public void setCredit_days(String credit_days) {
        this.credit_days = credit_days;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public String getFavourite_id() {
        return favourite_id;
    }

    public void setFavourite_id(String favourite_id) {
        this.favourite_id = favourite_id;
    }


    /**
     * Returns the time string exactly as the server sent it, without parsing.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


    /**
     * Returns "offline" until the JSON or the setter supplies another value.
     */
    public String getUser_online_status() {
        return user_online_status;
    }

    public void setUser_online_status(String user_online_status) {
        this.user_online_status = user_online_status;
    }

    public String getLogin_user_membership_type() {
        return login_user_membership_type;
    }

    public void setLogin_user_membership_type(String login_user_membership_type) {
        this.login_user_membership_type = login_user_membership_type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns "1" when no value was provided.
     */
    public String getLocation_hide() {
        return location_hide;
    }

    public void setLocation_hide(String location_hide) {
        this.location_hide = location_hide;
    }

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this object's photos.
     */
    public ArrayList<ModelUserImage> getUser_photos() {
        return user_photos;
    }

    /**
     * Stores the given reference without copying; a null passed here parcels and reads back as
     * null.
     */
    public void setUser_photos(ArrayList<ModelUserImage> user_photos) {
        this.user_photos = user_photos;
    }

    /**
     * Returns "" rather than null when the JSON had no id key.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getMembership_type() {
        return membership_type;
    }

    public void setMembership_type(String membership_type) {
        this.membership_type = membership_type;
    }


    public String getFbuserid() {
        return fbuserid;
    }

    public void setFbuserid(String fbuserid) {
        this.fbuserid = fbuserid;
    }

    public String getTwitteruserid() {
        return twitteruserid;
    }

    public void setTwitteruserid(String twitteruserid) {
        this.twitteruserid = twitteruserid;
    }

    public String getGoogleuserid() {
        return googleuserid;
    }

    public void setGoogleuserid(String googleuserid) {
        this.googleuserid = googleuserid;
    }

    public String getInstagramuserid() {
        return instagramuserid;
    }

    public void setInstagramuserid(String instagramuserid) {
        this.instagramuserid = instagramuserid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns 0 when the JSON had no value for this key.
     */
    public int getIs_favourite_count() {
        return is_favourite_count;
    }

    public void setIs_favourite_count(int is_favourite_count) {
        this.is_favourite_count = is_favourite_count;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    /**
     * Distance is kept as text; callers needing a number must parse it.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getLooking_for() {
        return looking_for;
    }

    public void setLooking_for(String looking_for) {
        this.looking_for = looking_for;
    }

    public String getTorah_keeper() {
        return torah_keeper;
    }

    public void setTorah_keeper(String torah_keeper) {
        this.torah_keeper = torah_keeper;
    }

    public String getSabbath_keeper() {
        return sabbath_keeper;
    }

    public void setSabbath_keeper(String sabbath_keeper) {
        this.sabbath_keeper = sabbath_keeper;
    }

    public String getCongregate() {
        return congregate;
    }

    public void setCongregate(String congregate) {
        this.congregate = congregate;
    }

    public String getFringes() {
        return fringes;
    }

    public void setFringes(String fringes) {
        this.fringes = fringes;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public String getAbout_me() {
        return about_me;
    }

    public void setAbout_me(String about_me) {
        this.about_me = about_me;
    }


    /**
     * Latitude and longitude are strings defaulting to "", so parsing them as numbers needs a
     * guard for the empty value.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }


    /**
     * Returns the string flag, "0" by default.
     */
    public String getSound_notification() {
        return sound_notification;
    }

    public void setSound_notification(String sound_notification) {
        this.sound_notification = sound_notification;
    }

    public String getVibration_notification() {
        return vibration_notification;
    }

    public void setVibration_notification(String vibration_notification) {
        this.vibration_notification = vibration_notification;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Accessors for the item ids, each null unless provided.
     */
    public String getCloth_id() {
        return cloth_id;
    }

    public void setCloth_id(String cloth_id) {
        this.cloth_id = cloth_id;
    }

    public String getJacket_id() {
        return jacket_id;
    }

    public void setJacket_id(String jacket_id) {
        this.jacket_id = jacket_id;
    }

    public String getCandy_id() {
        return candy_id;
    }

    public void setCandy_id(String candy_id) {
        this.candy_id = candy_id;
    }

    public String getSnack_id() {
        return snack_id;
    }

    public void setSnack_id(String snack_id) {
        this.snack_id = snack_id;
    }

    public String getJunk_food_id() {
        return junk_food_id;
    }

    public void setJunk_food_id(String junk_food_id) {
        this.junk_food_id = junk_food_id;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getRim_id() {
        return rim_id;
    }

    public void setRim_id(String rim_id) {
        this.rim_id = rim_id;
    }

    /**
     * Accessors for the item names, which are parceled after rim_id in this order: candy, car,
     * junk food, rim, snacks, clothes, then jackets after age_range.
     */
    public String getCandy_name() {
        return candy_name;
    }

    public void setCandy_name(String candy_name) {
        this.candy_name = candy_name;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getJunk_food_name() {
        return junk_food_name;
    }

    public void setJunk_food_name(String junk_food_name) {
        this.junk_food_name = junk_food_name;
    }

    public String getRim_name() {
        return rim_name;
    }

    public void setRim_name(String rim_name) {
        this.rim_name = rim_name;
    }

    public String getSnacks_name() {
        return snacks_name;
    }

    public void setSnacks_name(String snacks_name) {
        this.snacks_name = snacks_name;
    }

    public String getClothes_name() {
        return clothes_name;
    }

    public void setClothes_name(String clothes_name) {
        this.clothes_name = clothes_name;
    }

    /**
     * jackets_name is parceled between age_range and with_image.
     */
    public String getJackets_name() {
        return jackets_name;
    }

    public void setJackets_name(String jackets_name) {
        this.jackets_name = jackets_name;
    }
}
