/*
 * Holds a user's status, first and last names, email and an auth token, all Strings. Gson binds
 * them to snake_case JSON keys such as "user_status", unlike the camelCase keys of the other
 * models here.
 */
package com.sybera.dl.models.abs;

import com.google.gson.annotations.SerializedName;

public abstract class AbsUser {
    @SerializedName(Fields.USER_STATUS)
    private String mUserStatus;
    @SerializedName(Fields.USER_FIRSTNAME)
    private String mUserFirstname;
    @SerializedName(Fields.USER_LASTNAME)
    private String mUserLastname;
    @SerializedName(Fields.USER_EMAIL)
    private String mUserEmail;
    /**
     * This field is not transient, so serializing the object with Gson writes the token under
     * "auth_token" along with the other fields.
     */
    @SerializedName(Fields.AUTH_TOKEN)
    private String mAuthToken;

    public String getUserLastname() {
        return mUserLastname;
    }

    public void setUserLastname(String userLastname) {
        mUserLastname = userLastname;
    }

    public String getUserStatus() {
        return mUserStatus;
    }

    public void setUserStatus(String userStatus) {
        mUserStatus = userStatus;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    public void setAuthToken(String authToken) {
        mAuthToken = authToken;
    }

    public String getUserEmail() {
        return mUserEmail;
    }

    public void setUserEmail(String userEmail) {
        mUserEmail = userEmail;
    }

    public String getUserFirstname() {
        return mUserFirstname;
    }

    public void setUserFirstname(String userFirstname) {
        mUserFirstname = userFirstname;
    }

    public static class Fields {
        public static final String USER_STATUS = "user_status";
        public static final String USER_FIRSTNAME = "user_firstname";
        public static final String USER_LASTNAME = "user_lastname";
        public static final String USER_EMAIL = "user_email";
        public static final String AUTH_TOKEN = "auth_token";

        protected Fields() {
        }
    }
}
