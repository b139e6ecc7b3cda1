/*
 * Keeps the SDK's values in the app's private SharedPreferences file drarorex_sdk, so they last
 * across launches; CommUtil keeps its saved device id here under device_udid_key.
 */
package com.drarorex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved values, in one SharedPreferences file of the app.
 */
public class SpUtils {
    private static final String SP_NAME = "drarorex_sdk";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the values in memory at once and writes the file in the background, so a
        // getString straight after already sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
