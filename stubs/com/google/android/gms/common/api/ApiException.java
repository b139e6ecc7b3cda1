/*
 * Stand-in for Google Sign-In, a sign-in service that is not rebuilt here: the signed-in account
 * is the intent that the sign-in screen returns (see GoogleSignIn).
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super(statusCode + ": sign-in failed");
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
