/*
 * Drives the login screen through its opening state, the agreement links, guest login and Google
 * and Facebook sign-in, with server replies queued through SdkTestBase and the SDK's events read
 * back as text. Guest login derives an account name from the device id and the game, saves it only
 * after a successful reply, and sends a name already saved in its place. Failures raise a fail
 * event without closing the screen, and an unchecked agreement box stops every button before any
 * request.
 */
package com.drarorex.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarorex.sdk.R;
import com.drarorex.sdk.SdkTestBase;
import com.drarorex.sdk.utils.CommUtil;
import com.drarorex.sdk.utils.DrarorexTouchableSpan;
import com.drarorex.sdk.utils.SpUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.uns.util.MD5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

public class JLoginActivityTest extends SdkTestBase {

    private JLoginActivity open() {
        return Robolectric.buildActivity(JLoginActivity.class).setup().get();
    }

    /**
     * Clicks the guest button, then blocks in takeRequest until the login request arrives and
     * returns its form body for the caller to inspect.
     */
    private String guestLogin(JLoginActivity activity) throws Exception {
        activity.findViewById(R.id.drarorex_youke_bt).performClick();
        return server.takeRequest().getBody().readUtf8();
    }

    @Test
    public void screenOpensWithCheckedBoxAgreementLinksAndKeepsBackKey() {
        JLoginActivity activity = open();
        assertTrue(((CheckBox) activity.findViewById(R.id.drarorex_check)).isChecked());
        // Opening the screen must raise exactly one event, 60001, and nothing else.
        assertEquals("[event 60001]", events.toString());
        // onKeyDown returning true means the screen consumes the back key instead of letting it
        // close the screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        TextView agree = activity.findViewById(R.id.tv_agree);
        Spanned text = (Spanned) agree.getText();
        // The agreement text must hold exactly two clickable spans, in this order: Terms of
        // Service, then Privacy Policy.
        DrarorexTouchableSpan[] links = text.getSpans(0, text.length(), DrarorexTouchableSpan.class);
        assertEquals(2, links.length);
        assertEquals("Terms of Service", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[1].onClick(agree);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(JAgreementActivity.class.getName(), page.getComponent().getClassName());
        // The privacy link opens the agreement screen at the server base plus /agreement/privacy,
        // titled by its link text.
        assertEquals(base + "/agreement/privacy", page.getStringExtra("URL"));
        assertEquals("Privacy Policy", page.getStringExtra("AGREEMENT_TITLE"));
    }

    @Test
    public void guestLoginSendsDerivedNameThenSavedName() throws Exception {
        JLoginActivity activity = open();
        reply(0, "");
        String body = guestLogin(activity);
        // The expected name is "GTourist" plus 16 hex digits. The MD5 of the
        // GetDeletePointAndColon result of getfetchUdid, followed by game7, gives 32 hex digits,
        // and substring(8, 24) keeps the middle 16 of them.
        String name = "GTourist" + MD5.MD52String(CommUtil.GetDeletePointAndColon(CommUtil.getfetchUdid(activity)) + "game7").substring(8, 24);
        assertTrue(body, body.contains("GameID=game7") && body.contains("AccountName=" + name));
        assertEquals("success tok9 42 GUESTUSER", awaitEvent("success"));
        assertTrue(activity.isFinishing());
        assertEquals(name, SpUtils.getString(activity, "quick_accountname_key", null));

        // A name already saved under the same key takes priority, so the next guest login sends
        // GTouristSaved rather than deriving a name.
        SpUtils.putString(activity, "quick_accountname_key", "GTouristSaved");
        reply(0, "");
        assertTrue(guestLogin(open()).contains("AccountName=GTouristSaved"));
    }

    @Test
    public void guestLoginFailuresReportAndSaveNothing() throws Exception {
        JLoginActivity activity = open();
        reply(3, "banned");
        String first = guestLogin(activity);
        assertEquals("fail 3 banned", awaitEvent("fail"));
        // A refused login (state 3) reports the failure but leaves the screen open, so the user
        // can try again.
        assertFalse(activity.isFinishing());

        events.clear();
        server.enqueue(new MockResponse().setResponseCode(503));
        // The retry sends a body identical to the first attempt: no name was saved, so the same
        // name is derived again.
        assertEquals(first, guestLogin(activity));
        assertEquals("fail 503 Server Error", awaitEvent("fail"));

        events.clear();
        // A 200 reply whose body is not JSON is reported with code -1; only that prefix is
        // checked, since the message depends on the parser.
        server.enqueue(new MockResponse().setBody("<html>busy</html>"));
        guestLogin(activity);
        assertTrue(awaitEvent("fail").startsWith("fail -1 "));
        // None of the three failures saved the derived name.
        assertEquals(null, SpUtils.getString(activity, "quick_accountname_key", null));
    }

    @Test
    public void uncheckedBoxShowsToastAndSendsNothing() {
        JLoginActivity activity = open();
        ((CheckBox) activity.findViewById(R.id.drarorex_check)).setChecked(false);
        activity.findViewById(R.id.drarorex_google_bt).performClick();
        activity.findViewById(R.id.drarorex_facebook_bt).performClick();
        activity.findViewById(R.id.drarorex_youke_bt).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please agree"));
        // Each of the three buttons shows its own toast, so the count is 3. No request goes out
        // and no event beyond the opening 60001 is raised.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(0, server.getRequestCount());
        assertEquals("[event 60001]", events.toString());
    }

    @Test
    public void googleLoginSendsIdTokenOrReportsFailedSignIn() throws Exception {
        JLoginActivity activity = open();
        reply(0, "");
        assertEquals(1001, signIn(activity, R.id.drarorex_google_bt, Activity.RESULT_OK, googleAccount()));
        assertTrue(server.takeRequest().getBody().readUtf8().contains("IdToken=gtoken"));
        assertEquals("success tok9 42 GOOGLEPLAY", awaitEvent("success"));

        // A Google result with a status code but no account id fails, and the fail event starts
        // with that status code, 7.
        signIn(activity, R.id.drarorex_google_bt, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_STATUS_CODE, 7));
        assertTrue(awaitEvent("fail").startsWith("fail 7 "));
    }

    @Test
    public void facebookLoginSucceedsCancelsAndFails() throws Exception {
        JLoginActivity activity = open();
        reply(0, "");
        signIn(activity, R.id.drarorex_facebook_bt, Activity.RESULT_OK, facebookUser());
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("UserID=fb1") && body.contains("Token=fbtoken"));
        assertEquals("success tok9 42 FACEBOOK", awaitEvent("success"));

        signIn(activity, R.id.drarorex_facebook_bt, Activity.RESULT_CANCELED, null);
        awaitEvent("cancel");
        // A Facebook result without a user id but with an error text fails with code 1000, and the
        // error text "denied" appears among the recorded events.
        signIn(activity, R.id.drarorex_facebook_bt, Activity.RESULT_OK, new Intent().putExtra(com.facebook.login.LoginManager.EXTRA_ERROR, "denied"));
        assertTrue(awaitEvent("fail").startsWith("fail 1000 ") && events.toString().contains("denied"));
    }
}
