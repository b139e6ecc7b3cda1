/*
 * Checks under Robolectric that the agreement screen shows the AGREEMENT_TITLE extra as its title,
 * loads the URL extra into its WebView and finishes when its close icon is clicked, and that it
 * finishes straight after setup when no URL extra is given.
 */
package com.drarorex.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarorex.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JAgreementActivityTest {

    @Test
    public void showsTitleLoadsUrlAndCloses() {
        Intent intent = new Intent().putExtra("URL", "http://127.0.0.1:1/agreement/user").putExtra("AGREEMENT_TITLE", "Terms of Service");
        JAgreementActivity activity = Robolectric.buildActivity(JAgreementActivity.class, intent).setup().get();
        assertEquals("Terms of Service", ((TextView) activity.findViewById(R.id.drarorex_web_title)).getText().toString());
        // Robolectric's WebView shadow records the URL handed to loadUrl without fetching it, so
        // nothing need answer on this loopback port.
        assertEquals("http://127.0.0.1:1/agreement/user", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.drarorex_iv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noUrlClosesAtOnce() {
        // An empty Intent carries no URL extra, and the activity is already finishing once setup
        // returns.
        assertTrue(Robolectric.buildActivity(JAgreementActivity.class, new Intent()).setup().get().isFinishing());
    }
}
