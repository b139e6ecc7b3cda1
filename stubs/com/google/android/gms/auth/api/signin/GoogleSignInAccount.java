/*
 * Stand-in for Google Sign-In, a sign-in service that is not rebuilt here: the signed-in account
 * is the intent that the sign-in screen returns (see GoogleSignIn).
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Bundle;

/**
 * The account's fields, as the sign-in screen's result intent carries them.
 */
public class GoogleSignInAccount {
    private final Bundle fields;

    GoogleSignInAccount(Bundle fields) {
        this.fields = fields;
    }

    public String getId() {
        return fields.getString(GoogleSignIn.EXTRA_ID);
    }

    public String getIdToken() {
        return fields.getString(GoogleSignIn.EXTRA_ID_TOKEN);
    }

    public String getEmail() {
        return fields.getString("email");
    }

    public String getDisplayName() {
        return fields.getString("displayName");
    }

    public String getGivenName() {
        return fields.getString("givenName");
    }

    public String getFamilyName() {
        return fields.getString("familyName");
    }

    public Uri getPhotoUrl() {
        String photoUrl = fields.getString("photoUrl");
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
