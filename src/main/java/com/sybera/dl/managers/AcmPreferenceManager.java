/*
 * Stores the signed-in user's profile, auth token and cached list counts in one private
 * SharedPreferences file, behind a single shared instance. initSharedPref must run once before any
 * getInstance call, which otherwise throws. Every setter goes through helpers that commit each
 * value at once. Getters fall back to -1 for numbers and an empty string for text, so an unset
 * count or timestamp reads the same as a stored -1.
 */
package com.sybera.dl.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybera.dl.models.User;
import com.telrelor.commons.Logger;

public class AcmPreferenceManager {
  private static final String ACM_PREFS = "acmmobile";
  /**
   * Created lazily by initSharedPref; only the SharedPreferences handle is kept, not the Context.
   */
  private static AcmPreferenceManager mPreferenceManager;
  private SharedPreferences mPreferences;

  private static class UserKeys {
    private static final String FULL_NAME = "full_name";
    private static final String PREV_USERNAME = "prev_username";
    public static final String USERNAME = "username";
    private static final String AUTH_TOKEN = "auth_token";
    private static final String EMAIL_ADDRESS = "email_address";
    private static final String DATABASE_STATUS = "database_status";
  }

  private static class Keys {
    private static final String BINDER_LIST_COUNT = "binder_list_count";
    public static final String BINDER_LIST_TIMESTAMP = "binder_list_timestamp";
    private static final String EVENT_LIST_COUNT = "event_list_count";
    private static final String EXHIBITOR_LIST_COUNT = "exhibitor_list_count";
    private static final String MAP_LIST_COUNT = "map_list_count";
    private static final String CONFRENCE_LOCAL_INFO_LIST_COUNT =
        "confrence_local_info_list_count";
    private static final String CONFRENCE_LINK = "confrence_link";
  }

  private AcmPreferenceManager(Context context) {
    mPreferences = context.getSharedPreferences(ACM_PREFS, Context.MODE_PRIVATE);
  }

  /**
   * Synchronized so two threads initializing at once build a single instance; later calls do
   * nothing, even with a different Context.
   */
  public synchronized static void initSharedPref(Context context) {
    if (mPreferenceManager == null) {
      mPreferenceManager = new AcmPreferenceManager(context);
    }
  }

  /**
   * Not synchronized and never creates the instance; it only reads what initSharedPref stored.
   */
  public static AcmPreferenceManager getInstance() {
    if (mPreferenceManager == null) {
      throw new IllegalStateException("SharedPreferencesManager has not been initialized");
    }
    return mPreferenceManager;
  }

  public boolean isLoggedIn() {
    // A missing token reads back as the empty default, so this is true only once a non-empty token
    // has been stored.
    return !getString(UserKeys.AUTH_TOKEN).isEmpty();
  }

  public void setUser(User user) {
    // Passing null stores the fields of a blank User, which is how the drawer's sign-out clears
    // the profile.
    if (user == null) user = new User();
    // The full name is the first name, one space, then the last name, stored as a single string.
    setString(
        UserKeys.FULL_NAME,
        new StringBuilder(String.valueOf(user.getUserFirstname())).append(" ")
            .append(user.getUserLastname()).toString());
    setString(UserKeys.USERNAME, user.getUsername());
    setString(UserKeys.EMAIL_ADDRESS, user.getUserEmail());
    setString(UserKeys.AUTH_TOKEN, user.getAuthToken());
    // Resets the binder count to -1, the same value an unset count reads as, so after any user
    // change the binder count reads as unknown.
    setBinderListCount(-1);
  }

  public void setPrevUser(String name) {
    setString(UserKeys.PREV_USERNAME, name);
  }

  public void setBinderListCount(int count) {
    setInt(Keys.BINDER_LIST_COUNT, count);
    // The timestamp moves on every count write, the reset included, so getBinderListTimestamp
    // gives the time of the last write rather than the last load.
    setLong(Keys.BINDER_LIST_TIMESTAMP, System.currentTimeMillis());
  }

  public void setEventListCount(int count) {
    setInt(Keys.EVENT_LIST_COUNT, count);
  }

  public int getEventListCount() {
    return getInt(Keys.EVENT_LIST_COUNT);
  }

  public void setMapListCount(int count) {
    setInt(Keys.MAP_LIST_COUNT, count);
  }

  public int getMapListCount() {
    return getInt(Keys.MAP_LIST_COUNT);
  }

  public int getBinderListCount() {
    return getInt(Keys.BINDER_LIST_COUNT);
  }

  public int getConfrenceLocalInfoListCount() {
    return getInt(Keys.CONFRENCE_LOCAL_INFO_LIST_COUNT);
  }

  public void setConfrenceLink(String confrenceLink) {
    setString(Keys.CONFRENCE_LINK, confrenceLink);
  }

  public String getConfrenceLink() {
    return getString(Keys.CONFRENCE_LINK);
  }

  public void setConfrenceLocalInfoListCount(int count) {
    setInt(Keys.CONFRENCE_LOCAL_INFO_LIST_COUNT, count);
  }

  public int getExhibitorListCount() {
    return getInt(Keys.EXHIBITOR_LIST_COUNT);
  }

  public void setExhibitorListCount(int count) {
    setInt(Keys.EXHIBITOR_LIST_COUNT, count);
  }

  public long getBinderListTimestamp() {
    return getLong(Keys.BINDER_LIST_TIMESTAMP);
  }

  public String getFullName() {
    return getString(UserKeys.FULL_NAME);
  }

  public String getUsername() {
    return getString(UserKeys.USERNAME);
  }

  public String getPrevUser() {
    return getString(UserKeys.PREV_USERNAME);
  }

  public String getAuthToken() {
    return getString(UserKeys.AUTH_TOKEN);
  }

  public String getEmail() {
    return getString(UserKeys.EMAIL_ADDRESS);
  }

  private String getString(String key) {
    // Logs an error both for an absent key and for a stored empty string, then returns the empty
    // string rather than null.
    String ret = mPreferences.getString(key, "");
    if (ret.equalsIgnoreCase("")) {
      Logger.e("Shared Preference for Key " + key + " doesn't exist");
    }
    return ret;
  }

  private void setString(String key, String value) {
    // commit writes synchronously; its success result is ignored here.
    mPreferences.edit().putString(key, value).commit();
  }

  private void setInt(String key, int value) {
    mPreferences.edit().putInt(key, value).commit();
  }

  private void setLong(String key, long value) {
    mPreferences.edit().putLong(key, value).commit();
  }

  private long getLong(String key) {
    return mPreferences.getLong(key, -1);
  }

  private int getInt(String key) {
    return mPreferences.getInt(key, -1);
  }

  public String getDataRefreshDate(String key) {
    // Takes any key, and unlike getString falls back to a fixed non-empty default, so the log line
    // fires only when an empty string was actually stored.
    String ret = mPreferences.getString(key, "7/1/2015");
    if (ret.equalsIgnoreCase("")) {
      Logger.e("Shared Preference for Key " + key + " doesn't exist");
    }
    return ret;
  }

  public String getDatabaseRefreshDate() {
    return getDataRefreshDate(UserKeys.DATABASE_STATUS);
  }

  public void setDatabaseRefreshDate(String date) {
    mPreferences.edit().putString(UserKeys.DATABASE_STATUS, date).commit();
  }
}
