/*
 * Drives the account-binding screen through Google and Facebook sign-in results, using the request
 * server and event log inherited from SdkTestBase. Each case first saves a guest name. It then
 * checks the form fields or path sent, the text of the bindSuccess, bindFail or bindCancel event,
 * and that the screen finishes after success, refusal and cancel.
 */
package com.drarorex.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drarorex.sdk.R;
import com.drarorex.sdk.SdkTestBase;
import com.drarorex.sdk.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;

public class JBindingActivityTest extends SdkTestBase {

    /**
     * The guest name is saved before the activity is built, so it is present whenever the screen
     * reads it; the tests expect it as AccountName in the bind form.
     */
    private JBindingActivity open() {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "quick_accountname_key", "GTouristMe");
        return Robolectric.buildActivity(JBindingActivity.class).setup().get();
    }

    @Test
    public void googleBindsSavedGuest() throws Exception {
        JBindingActivity activity = open();
        reply(0, "");
        assertEquals(1001, signIn(activity, R.id.drarorex_google_bt, Activity.RESULT_OK, googleAccount()));
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("IdToken=gtoken") && body.contains("AccountName=GTouristMe"));
        assertEquals("bindSuccess tok9 42 GOOGLEPLAY", awaitEvent("bindSuccess"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void facebookBindRefusedOrUnreachableFailsAndCloses() throws Exception {
        JBindingActivity activity = open();
        reply(5, "already bound");
        signIn(activity, R.id.drarorex_facebook_bt, Activity.RESULT_OK, facebookUser());
        assertEquals("/bind/facebook", server.takeRequest().getPath());
        assertEquals("bindFail 5 already bound", awaitEvent("bindFail"));
        assertTrue(activity.isFinishing());

        events.clear();
        // A bare HTTP 500 with no JSON body: MockWebServer's status line for it reads "500 Server
        // Error", and the bindFail event carries that code and reason.
        server.enqueue(new MockResponse().setResponseCode(500));
        // A fresh screen is opened because the first one is already finishing.
        signIn(open(), R.id.drarorex_facebook_bt, Activity.RESULT_OK, facebookUser());
        assertEquals("bindFail 500 Server Error", awaitEvent("bindFail"));
    }

    @Test
    public void facebookCancelCancelsAndCloses() throws Exception {
        JBindingActivity activity = open();
        signIn(activity, R.id.drarorex_facebook_bt, Activity.RESULT_CANCELED, facebookUser());
        awaitEvent("bindCancel");
        assertTrue(activity.isFinishing());
        // A cancelled Facebook result must end the flow before any bind request reaches the
        // server.
        assertEquals(0, server.getRequestCount());
    }
}
