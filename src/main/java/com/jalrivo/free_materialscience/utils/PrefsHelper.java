/*
 * Static helpers over SharedPreferences. Single values live in the "sharedPrefrence" file, with
 * fixed defaults when a key is absent: 0 for ints, an empty string for strings, true for first
 * launch and false for entry status. String arrays live in a separate "preferencename" file as a
 * size key plus one key per index. Writes use apply, so later reads see them at once while they
 * reach disk in the background.
 */
package com.jalrivo.free_materialscience.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class PrefsHelper {

    public static String PREFS_NAME = "sharedPrefrence";
    public static String KEY_RESULT = "result";
    public static String KEY_DATE = "date";
    public static String KEY_FIRST_LAUNCH = "first_launch";
    public static String KEY_ENTRY_STATUS = "entry_status";

    public static int getInt(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return settings.getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putEntryStatus(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_ENTRY_STATUS, value);
        editor.apply();
    }



  public static void saveStringArray(String[] array, String arrayName, Context mContext) {

        SharedPreferences prefs = mContext.getSharedPreferences("preferencename", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        // The size key ends in a space, "name_size ", and getStringArray reads the same spelling;
        // changing one breaks the other.
        editor.putInt(arrayName + "_size " , array.length);

      // For example, {"a","b"} saved as "tags" writes "tags_size " = 2, "tags_0" = "a" and
      // "tags_1" = "b". A shorter later save leaves the old higher keys in place, but the new size
      // hides them.
      for (int i = 0; i < array.length; i++)
            editor.putString(arrayName + "_" + i, array[i]);

      editor.apply();

    }

    public static boolean isFirstLaunch(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Reports true until some caller stores false under KEY_FIRST_LAUNCH.
        return settings.getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public static String[] getStringArray(String arrayName, Context mContext) {

        SharedPreferences arrayitem = mContext.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
        // An unsaved name gives size 0 and so an empty array; a missing element reads as null.
        int size = arrayitem.getInt(arrayName + "_size ", 0);
        String array[] = new String[size];
        Log.d("ArraySize", String.valueOf(size));

        for (int i = 0; i < size; i++) {
            array[i] = arrayitem.getString(arrayName + "_" + i, null);
            Log.d("SharedPreffrence1", String.valueOf(size));
        }
        return array;
    }




    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }

    public static boolean getEntryStatus(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return settings.getBoolean(KEY_ENTRY_STATUS, false);
    }

    public static String getString(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return settings.getString(key, "");
    }

}
