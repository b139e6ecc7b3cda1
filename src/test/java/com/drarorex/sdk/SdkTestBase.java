/*
 * Common setup for the SDK's Robolectric tests: before each test a fresh MockWebServer is started
 * and LoginManager is pointed at it with game ID game7 and a listener that writes every outcome
 * into events, and after each test the server is shut down. Subclasses queue replies with reply,
 * drive sign-in screens with signIn and wait for outcomes with awaitEvent, which pumps the main
 * looper so posted callbacks run.
 */
package com.drarorex.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.drarorex.sdk.listener.DrarorexLoginListener;
import com.drarorex.sdk.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * A MockWebServer stands for the account server; the game's listener writes each outcome into
 * events as "name arguments".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected final MockWebServer server = new MockWebServer();
    protected final List<String> events = new ArrayList<String>();
    protected String base;

    @Before
    public void startServer() throws Exception {
        server.start();
        base = server.url("/").toString().replaceAll("/$", "");
        LoginManager.getInstance().init("game7", base, new DrarorexLoginListener() {
            public void onLoginSuccess(String token, int accountId, String channel) { events.add("success " + token + " " + accountId + " " + channel); }
            public void onLoginFail(int code, String msg) { events.add("fail " + code + " " + msg); }
            public void onLoginCancel() { events.add("cancel"); }
            public void onLoginEvent(int code, String msg) { events.add("event " + code); }
            public void onBindSuccess(String token, int accountId, String channel) { events.add("bindSuccess " + token + " " + accountId + " " + channel); }
            public void onBindFail(int code, String msg) { events.add("bindFail " + code + " " + msg); }
            public void onBindCancel() { events.add("bindCancel"); }
        });
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Queues the server's reply in the form that JsonUtil reads. */
    protected void reply(int state, String error) {
        // State 0 passes JsonUtil only because msg holds a Data object; the error text goes into
        // the JSON string unescaped, so it must hold no quote or backslash.
        server.enqueue(new MockResponse().setBody("{\"state\":" + state
                + ",\"msg\":{\"AccessToken\":\"tok9\",\"Data\":{\"AccountID\":42}},\"error\":\"" + error + "\"}"));
    }

    /**
     * Taps the sign-in button, answers the sign-in screen that it starts with the result, and
     * returns that screen's request code.
     */
    protected int signIn(Activity activity, int buttonId, int resultCode, Intent result) {
        activity.findViewById(buttonId).performClick();
        // The tap must have started a screen for a result; if none was started this is null and
        // the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult hands the result to the activity's onActivityResult with the started
        // request code, as the sign-in screen's own return would.
        shadowOf(activity).receiveResult(started.intent, resultCode, result);
        return started.requestCode;
    }

    protected static Intent googleAccount() {
        return new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g1").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "gtoken");
    }

    protected static Intent facebookUser() {
        return new Intent().putExtra(com.facebook.login.LoginManager.EXTRA_USER_ID, "fb1")
                .putExtra(com.facebook.login.LoginManager.EXTRA_TOKEN, "fbtoken");
    }

    /** Runs the main looper until an event starting with prefix comes, and returns it. */
    protected String awaitEvent(String prefix) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; idling first runs callbacks already
        // posted to the main looper before events is searched.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String event : events) {
                // Matching prefix plus a space, or the whole event, keeps "fail" from matching
                // "failure -1" and "bind" from matching "bindFail ..."; the earliest match in the
                // list wins, including events from before this call.
                if (event.startsWith(prefix + " ") || event.equals(prefix)) {
                    return event;
                }
            }
            Thread.sleep(10);
        }
        // fail throws an AssertionError, so the return below is never reached.
        fail("no " + prefix + " in " + events);
        return null;
    }
}
