/*
 * Stand-in for Facebook Login, a sign-in service that is not rebuilt here: the login result is
 * the intent that the login screen returns (see com.facebook.login.LoginManager).
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
