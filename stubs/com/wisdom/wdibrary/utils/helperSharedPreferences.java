// A small stand-in for the outside library com.wisdom.wdibrary (class helperSharedPreferences): only the members
// this app calls. Written from the callers: static getters and setters over one private SharedPreferences file
// named "helperSharedPreferences". Missing values read as "" (strings), 0 (ints) and false (booleans).
package com.wisdom.wdibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class helperSharedPreferences {
    public static final String FILE_NAME = "helperSharedPreferences";

    private helperSharedPreferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringSP(String key, Context context) {
        Object value = prefs(context).getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static void setStringSP(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getIntegerSP(String key, Context context) {
        Object value = prefs(context).getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public static void setIntegerSP(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanSP(String key, Context context) {
        Object value = prefs(context).getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof String && Boolean.parseBoolean((String) value);
    }

    public static void setBooleanSP(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** Removes the value stored under key. */
    public static void clearSharedPreferences(String key, Context context) {
        prefs(context).edit().remove(key).apply();
    }
}
