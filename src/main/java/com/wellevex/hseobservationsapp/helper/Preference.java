/*
 * Thin wrappers over named private SharedPreferences files. Each getter and setter reopens the
 * file by name through getPrefs and reads or writes one key, and the setters use apply, so the
 * disk write finishes in the background. Getters fall back to fixed defaults when a key is
 * missing, so callers that must tell absence apart check containsKey first.
 */
package com.wellevex.hseobservationsapp.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {

    /**
     * Names of separate preference files; each name maps to its own store, apart from Helper's
     * default preferences.
     */
    public  static String TEMP_FILE = "temp_prefs";
    public static String LOGIN_FILE = "login_prefs";

    public static String KEY_CUSTOMER_ID = "cus_id";
    public static String KEY_PIN_CODE = "pin_code";
    public static String KEY_CUSTOMER_NAME = "cus_name";
    public static String KEY_USER_IS_MASTER = "user_is_master";

    private static String MY_STRING_PREF = "mystringpref";

    /**
     * These files are readable only by this app.
     */
    private static final int PREFERENCE_MODE_PRIVATE = Context.MODE_PRIVATE;

    /**
     * The platform caches the store by file name, so calling this on every access reuses the same
     * instance.
     */
    public static SharedPreferences getPrefs(String fileName, Context context) {
        return context.getSharedPreferences(fileName, PREFERENCE_MODE_PRIVATE);
    }


    public static boolean containsKey(String fileName, String key, Context context) {
        return getPrefs(fileName, context).contains(key);
    }

//Get

    public static String getMyStringPref(String fileName, String key, Context context) {
        // A missing key returns the literal "default", which cannot be told apart from a saved
        // "default" without containsKey.
        return getPrefs(fileName, context).getString(key, "default");
    }

    public static boolean getMyBooleanPref(String fileName, String key, Context context) {
        return getPrefs(fileName, context).getBoolean(key, false);
    }

    public static int getMyIntPref(String fileName, String key, Context context) {
        // 0 comes back both for a missing key and for a saved 0.
        return getPrefs(fileName, context).getInt(key, 0);
    }

    public static long getMyLongPref(String fileName, String key, Context context) {
        return getPrefs(fileName, context).getLong(key, 0);
    }

//SET
    public static void setMyLongPref(String fileName, String key, Context context, long value) {
        getPrefs(fileName, context).edit().putLong(key, value).apply();
    }

    public static void setMyStringPref(String fileName, String key, Context context, String value) {
        getPrefs(fileName, context).edit().putString(key, value).apply();
    }

    public static void setMyBooleanPref(String fileName, String key, Context context, boolean value) {
        getPrefs(fileName, context).edit().putBoolean(key, value).apply();
    }

    public static void setMyIntPref(String fileName, String key, Context context, int value) {
        getPrefs(fileName, context).edit().putInt(key, value).apply();
    }

//REMOVE

    public static void remove(String fileName, String key, Context context) {
        // A null context or an absent key makes this a no-op.
        if (context != null && getPrefs(fileName,context).contains(key)) {
            getPrefs(fileName, context).edit().remove(key).apply();
        }
    }

    public static void removeAll(String fileName, Context context) {
        // Empties every key in the named file, not only one.
        getPrefs(fileName, context).edit().clear().apply();
    }
}
