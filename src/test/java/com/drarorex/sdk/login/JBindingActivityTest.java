package com.drarorex.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drarorex.sdk.R;
import com.drarorex.sdk.SdkTestBase;
import com.drarorex.sdk.utils.SpUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.mockwebserver.MockResponse;

public class JBindingActivityTest extends SdkTestBase {

    private JBindingActivity open() {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "quick_accountname_key", "GTouristMe");
        return Robolectric.buildActivity(JBindingActivity.class).setup().get();
    }

    private void facebookResult(Activity activity, int resultCode) {
        activity.findViewById(R.id.drarorex_facebook_bt).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(login.intent, resultCode, new Intent()
                .putExtra(com.facebook.login.LoginManager.EXTRA_USER_ID, "fb1")
                .putExtra(com.facebook.login.LoginManager.EXTRA_TOKEN, "fbtoken"));
    }

    @Test
    public void googleBindsSavedGuest() throws Exception {
        JBindingActivity activity = open();
        activity.findViewById(R.id.drarorex_google_bt).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, signIn.requestCode);
        reply(0, "");
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g1").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "gtoken"));
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("IdToken=gtoken") && body.contains("AccountName=GTouristMe"));
        assertEquals("bindSuccess tok9 42 GOOGLEPLAY", awaitEvent("bindSuccess"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void facebookBindRefusedOrUnreachableFailsAndCloses() throws Exception {
        JBindingActivity activity = open();
        reply(5, "already bound");
        facebookResult(activity, Activity.RESULT_OK);
        assertTrue(server.takeRequest().getPath().equals("/bind/facebook"));
        assertEquals("bindFail 5 already bound", awaitEvent("bindFail"));
        assertTrue(activity.isFinishing());

        events.clear();
        server.enqueue(new MockResponse().setResponseCode(500));
        facebookResult(open(), Activity.RESULT_OK);
        assertEquals("bindFail 500 Server Error", awaitEvent("bindFail"));
    }

    @Test
    public void facebookCancelCancelsAndCloses() throws Exception {
        JBindingActivity activity = open();
        facebookResult(activity, Activity.RESULT_CANCELED);
        awaitEvent("bindCancel");
        assertTrue(activity.isFinishing());
        assertEquals(0, server.getRequestCount());
    }
}
