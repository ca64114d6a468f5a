/*
 * Values live in the app's one default SharedPreferences, so a key written by AppController or
 * FileController is read back by anyone using the same name. Each key should keep one type, since
 * reading a key with another type's getter throws ClassCastException. Writes go through apply,
 * which returns before the disk write ends, though later reads in the process already see the
 * value.
 */
package com.valdelix.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes single values in the app's default SharedPreferences; every getter returns the
 * given default until a value has been stored under that key.
 */
public class DataController {

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setData(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getData(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void setData(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getData(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void setData(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * A null defValue, as FileController passes, tells an unset key apart from a stored one.
     */
    public static String getData(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }
}
