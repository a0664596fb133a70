/* Stand-in for the AdColony SDK's AdColonyUserMetadata (not served here): user details for targeting, which the stand-in does not use; the constants match the literals the app passes elsewhere. */
package com.adcolony.sdk;

public class AdColonyUserMetadata {
    public static final String USER_EDUCATION_BACHELORS_DEGREE = "bachelors_degree";
    public static final String USER_MALE = "male";

    private int userAge;
    private String userEducation;
    private String userGender;

    public AdColonyUserMetadata setUserAge(int userAge) {
        this.userAge = userAge;
        return this;
    }

    public AdColonyUserMetadata setUserEducation(String userEducation) {
        this.userEducation = userEducation;
        return this;
    }

    public AdColonyUserMetadata setUserGender(String userGender) {
        this.userGender = userGender;
        return this;
    }
}
