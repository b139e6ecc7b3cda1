package com.drarorex.sdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One spinning progress dialog at a time, shown over the screen that asked for it.
 */
public class AndroidUtils {
    private static ProgressDialog progressDialog;

    public static void showCicleProgress(Activity activity, String msg) {
        closeCiclePorgress(activity);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void closeCiclePorgress(Activity activity) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
