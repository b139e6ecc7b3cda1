package com.drarorex.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class CommUtil {

    public static boolean isStrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The device id: ANDROID_ID, or where the device gives none, a random id made once and saved,
     * so the same device always gets the same id.
     */
    public static String getfetchUdid(Context context) {
        String udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(udid)) {
            udid = SpUtils.getString(context, "device_udid_key", null);
            if (udid == null) {
                udid = UUID.randomUUID().toString();
                SpUtils.putString(context, "device_udid_key", udid);
            }
        }
        return udid;
    }

    /**
     * Removes every '.' and ':' from the text.
     */
    public static String GetDeletePointAndColon(String str) {
        return str.replace(".", "").replace(":", "");
    }
}
