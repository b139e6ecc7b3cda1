/*
 * Stand-in for Facebook Login, a sign-in service that is not rebuilt here: the login result is
 * the intent that the login screen returns (see com.facebook.login.LoginManager).
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Hands the login screen's result to the registered callback: a cancelled result cancels, one
 * with a user id and token succeeds, any other fails with its "error" text.
 */
public class CallbackManager {
    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void setLoginCallback(FacebookCallback<LoginResult> loginCallback) {
        this.loginCallback = loginCallback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.LOGIN_REQUEST_CODE || loginCallback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else if (data != null && data.hasExtra(LoginManager.EXTRA_USER_ID)) {
            loginCallback.onSuccess(new LoginResult(new AccessToken(
                    data.getStringExtra(LoginManager.EXTRA_TOKEN), data.getStringExtra(LoginManager.EXTRA_USER_ID))));
        } else {
            loginCallback.onError(new FacebookException(data == null ? "no login result" : data.getStringExtra(LoginManager.EXTRA_ERROR)));
        }
        return true;
    }
}
