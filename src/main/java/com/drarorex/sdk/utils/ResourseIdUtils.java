package com.drarorex.sdk.utils;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the app's package, so that the SDK needs no R class of
 * its own. A missing name gives 0.
 */
public class ResourseIdUtils {

    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdByName(context, name, "id");
    }

    public static int getColorId(Context context, String name) {
        return getIdByName(context, name, "color");
    }

    public static int getStringId(Context context, String name) {
        return getIdByName(context, name, "string");
    }

    private static int getIdByName(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
