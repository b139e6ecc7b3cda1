/*
 * Stand-in for Google Sign-In, a sign-in service that is not rebuilt here: the signed-in account
 * is the intent that the sign-in screen returns (see GoogleSignIn).
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * The sign-in screen answers with an intent holding the account (EXTRA_ID, EXTRA_ID_TOKEN and
 * the other fields), or EXTRA_STATUS_CODE when it failed; no intent at all is a cancel.
 */
public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final String EXTRA_STATUS_CODE = "statusCode";
    public static final int SIGN_IN_CANCELLED = 12501;
    public static final int SIGN_IN_FAILED = 12500;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data != null && data.hasExtra(EXTRA_ID)) {
            return new Task<GoogleSignInAccount>(new GoogleSignInAccount(data.getExtras()), null);
        }
        int statusCode = data == null ? SIGN_IN_CANCELLED : data.getIntExtra(EXTRA_STATUS_CODE, SIGN_IN_FAILED);
        return new Task<GoogleSignInAccount>(null, new ApiException(statusCode));
    }
}
