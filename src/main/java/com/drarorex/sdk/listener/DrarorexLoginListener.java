package com.drarorex.sdk.listener;

/**
 * The game's listener: each outcome that the login and bind screens report.
 */
public interface DrarorexLoginListener {
    void onLoginSuccess(String token, int accountId, String channel);

    void onLoginFail(int code, String msg);

    void onLoginCancel();

    void onLoginEvent(int code, String msg);

    void onBindSuccess(String token, int accountId, String channel);

    void onBindFail(int code, String msg);

    void onBindCancel();
}
