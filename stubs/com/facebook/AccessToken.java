/*
 * Stand-in for Facebook Login, a sign-in service that is not rebuilt here: the login result is
 * the intent that the login screen returns (see com.facebook.login.LoginManager).
 */
package com.facebook;

public class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
