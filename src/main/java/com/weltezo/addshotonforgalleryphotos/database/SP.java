/*
 * Static helpers over the default SharedPreferences file: typed get and set pairs, a clear-all,
 * and a pair that stores a string list as one JSON string. Every method fetches the preferences
 * from its Context into the shared static field before use, so no setup call is needed. Writes use
 * commit(), which writes to disk on the calling thread before returning; the success flag it
 * returns is dropped. MyPreference uses the same file.
 */
package com.weltezo.addshotonforgalleryphotos.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltezo.addshotonforgalleryphotos.R;

import java.util.ArrayList;
import java.util.Arrays;

public class SP {
    public static  String KEY_COUNT= "appCount";
    public static String IS_FROM_NOTIFICATION = "isfromnotification";
    public static String IS_FROM_NOTIFICATION_MESSAGE = "isfromnotificationmessage";
    public static String IS_FROM_NOTIFICATION_type = "isfromnotificationtype";

    /**
     * Overwritten at the start of every call and read only within that call, so it carries no
     * state from one call to the next.
     */
    static SharedPreferences sharedPreferences;


    public static void setString(Context context, String key, String value){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(Context context, String key, String defValue){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(key,defValue);
    }

    public static void setInteger(Context context, String key, int value){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * An absent key reads as 0; the overload with defValue lets a caller choose another fallback.
     */
    public static int getInteger(Context context, String key){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt(key,0);
    }

    /**
     * A null Float here, or a null Boolean in setBoolean, throws NullPointerException when
     * unboxed.
     */
    public static void setFloat(Context context, String key, Float value){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static float getFloat(Context context, String key){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getFloat(key,0);
    }

    public static int getInteger(Context context, String key, int defValue){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt(key,defValue);
    }

    public static void setBoolean(Context context, String key, Boolean value){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static Boolean getBoolean(Context context, String key){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(key, false);
    }

    public static Boolean getBoolean(Context context, String key, Boolean defValue){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(key, defValue);
    }

    public static void setLong(Context context, String key, long value){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * The third argument is the fallback for an absent key.
     */
    public static long getLong(Context context, String key, long value){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getLong(key, value);
    }


    /**
     * Removes all keys in the file, saved tag lists included.
     */
    public static void clearSharedPreferences(Context context){

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.clear();
        editor.commit();


    }

    // for dynamic tag array

    public static void saveTagList(Context context, String key, ArrayList<String> tagList) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gsonObj = new Gson();
        // Gson writes the list as a JSON array string, e.g. ["a","b"], which getTagList parses
        // back under the same key.
        String jsonStr = gsonObj.toJson(tagList);
        editor.putString(key, jsonStr);
        editor.commit();
    }

    /* get array of string */
    public static ArrayList<String> getTagList(Context context, String key, int tagType) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // An absent key reads as the empty string, which Gson parses to null rather than to a
        // list, sending control into the fallback below.
        String tagListStr = sharedPreferences.getString(key, "");
        Gson gsonObj = new Gson();
        // The TypeToken subclass carries the generic ArrayList<String> type that a plain class
        // literal would lose to erasure; malformed JSON makes fromJson throw JsonSyntaxException.
        ArrayList<String> tagList = gsonObj.fromJson(tagListStr, new TypeToken<ArrayList<String>>(){}.getType());

        // Only a null result takes the fallback; a saved "[]" parses to an empty list and is
        // returned as is, without the resource defaults.
        if (tagList == null) {
            tagList = new ArrayList<>();
            // The list was just created empty, so the choice rests on tagType alone: 0 loads
            // shoton_tag_array, 1 loads shotBY_tag_array, and any other value returns the empty
            // list.
            if (tagList.size() == 0 && tagType == 0)
                tagList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.shoton_tag_array)));
             else if (tagList.size() == 0 && tagType == 1)
                tagList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.shotBY_tag_array)));
        }

        return tagList;
    }


}
