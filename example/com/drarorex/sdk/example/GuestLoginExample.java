/*
 * Runs the guest login end to end: the SDK is pointed at a local AccountServer, the login screen
 * is built, the button with id drarorex_youke_bt is tapped, and the test then pumps the main
 * looper until the listener reports success or failure. The outcome is only printed.
 */
package com.drarorex.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarorex.sdk.listener.DrarorexLoginListener;
import com.drarorex.sdk.login.JLoginActivity;
import com.drarorex.sdk.login.LoginManager;
import com.drarorex.sdk.utils.ResourseIdUtils;
import com.drarorex.server.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's part, run under Robolectric against the stand-in account server:
 * mvn -B test -Dtest=GuestLoginExample
 */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginExample {
    /**
     * Set only by onLoginSuccess and onLoginFail; cancel, event and bind callbacks leave the wait
     * running.
     */
    private volatile boolean done;

    @Test
    public void guestLogin() throws Exception {
        AccountServer server = new AccountServer(0);
        LoginManager.getInstance().init("example-game", server.getUrl(), new DrarorexLoginListener() {
            public void onLoginSuccess(String token, int accountId, String channel) {
                System.out.println("login success: token " + token + ", account id " + accountId + ", channel " + channel);
                done = true;
            }
            public void onLoginFail(int code, String msg) {
                System.out.println("login failed: " + code + " " + msg);
                done = true;
            }
            public void onLoginCancel() { System.out.println("login cancelled"); }
            public void onLoginEvent(int code, String msg) { System.out.println("login event " + code); }
            public void onBindSuccess(String token, int accountId, String channel) { System.out.println("bind success: " + accountId + " " + channel); }
            public void onBindFail(int code, String msg) { System.out.println("bind failed: " + code + " " + msg); }
            public void onBindCancel() { System.out.println("bind cancelled"); }
        });
        // setup() takes the screen through create, start and resume, so its views exist before the
        // tap.
        JLoginActivity activity = Robolectric.buildActivity(JLoginActivity.class).setup().get();
        activity.findViewById(ResourseIdUtils.getId(activity, "drarorex_youke_bt")).performClick();
        // At most 1000 rounds of 10 ms, about ten seconds. Idling the main looper runs the
        // callbacks that JSONCallback posts there; without it done would never be set.
        for (int i = 0; i < 1000 && !done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reached on success, failure or timeout alike.
        server.stop();
    }
}
