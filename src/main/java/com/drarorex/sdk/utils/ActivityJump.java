package com.drarorex.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityJump {

    /**
     * Opens the screen of the given class with the bundle as its extras.
     */
    public static void jumpActivity(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }
}
