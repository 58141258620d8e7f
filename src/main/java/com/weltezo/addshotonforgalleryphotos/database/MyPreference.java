/*
 * Instance wrapper over the app's default SharedPreferences file, with typed get and set pairs for
 * String, int, float, boolean and long values plus a clear-all. The file handle is fetched in the
 * constructor when a Context is given, and otherwise on the first call to any method, so the
 * Context each method takes is used only to fill that gap. Writes go through apply(), so the next
 * get sees the new value at once while the disk write finishes in the background. SP uses the same
 * default file, so a key written here can be read there and the reverse.
 */
package com.weltezo.addshotonforgalleryphotos.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyPreference {

    public  static final String COUNT_HEADER = "COUNT_HEADER";
    public static String IS_FROM_NOTIFICATION = "isfromnotification";
    public static String IS_FROM_NOTIFICATION_MESSAGE = "isfromnotificationmessage";
    public static String IS_FROM_NOTIFICATION_type = "isfromnotificationtype";
    public static  final String IS_RATED="IS_RATED";
    public static  final String RATE_COUNT="RATE_COUNT";
    public static  final String SHARE_COUNT="SHARE_COUNT ";
    /**
     * Null only when the constructor got a null Context; every method checks it and fetches the
     * default preferences from its own Context argument before use.
     */
    private SharedPreferences myPreference;

    public MyPreference(Context context) {
        if (context != null)
            myPreference = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setString(Context context, String key, String value){
        if (myPreference == null)
            myPreference = PreferenceManager.getDefaultSharedPreferences(context);

        // Each call builds its own editor, so a set stores one key and apply() publishes it on its
        // own.
        SharedPreferences.Editor editor = myPreference.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public  String getString(Context context, String key, String defValue){
        if (myPreference == null)
            myPreference = PreferenceManager.getDefaultSharedPreferences(context);

        return myPreference.getString(key, defValue);
    }


    public void setInteger(Context context, String key, int value){
        if (myPreference == null)
            myPreference = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = myPreference.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * An absent key reads as 0; use the overload with a default value when 0 is a meaningful
     * stored value.
     */
    public  int getInteger(Context context, String key){
        if (myPreference == null)
            myPreference = PreferenceManager.getDefaultSharedPreferences(context);

        return myPreference.getInt(key, 0);
    }


    /**
     * The value is a boxed Float that putFloat unboxes, so passing null throws
     * NullPointerException.
     */
    public void setFloat(Context context, String key, Float value){
        if (myPreference == null)
            myPreference = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = myPreference.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public  float getFloat(Context context, String key){
        if (myPreference == null)
            myPreference = PreferenceManager.getDefaultSharedPreferences(context);

        return myPreference.getFloat(key, 0);
    }

    public  int getInteger(Context context, String key, int defValue){
        if (myPreference == null)
            myPreference = PreferenceManager.getDefaultSharedPreferences(context);

        return myPreference.getInt(key, defValue);
    }

    /**
     * The same unboxing applies here, so a null Boolean throws NullPointerException.
     */
    public void setBoolean(Context context, String key, Boolean value){
        if (myPreference == null)
            myPreference = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = myPreference.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public Boolean getBoolean(Context context, String key){
        if (myPreference == null)
            myPreference = PreferenceManager.getDefaultSharedPreferences(context);

        return myPreference.getBoolean(key, false);
    }

    public Boolean getBoolean(Context context, String key, Boolean defValue){
        if (myPreference == null)
            myPreference = PreferenceManager.getDefaultSharedPreferences(context);

        return myPreference.getBoolean(key, defValue);
    }


    public void setLong(Context context, String key, long value){
        if (myPreference == null)
            myPreference = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = myPreference.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * The third argument is the default returned for an absent key, not a value to store.
     */
    public  long getLong(Context context, String key, long value){
        if (myPreference == null)
            myPreference = PreferenceManager.getDefaultSharedPreferences(context);

        return myPreference.getLong(key, value);
    }

    /**
     * Removes every key in the default file, including those written through SP, because both
     * classes share it.
     */
    public void clearSharedPreferences(Context context){
        if (myPreference == null)
            myPreference = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = myPreference.edit();
        editor.clear();
        editor.apply();

    }


}
