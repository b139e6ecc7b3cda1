/*
 * Stand-in for Facebook Login, a sign-in service that is not rebuilt here: the login result is
 * the intent that the login screen returns (see com.facebook.login.LoginManager).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
