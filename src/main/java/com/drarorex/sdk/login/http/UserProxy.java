package com.drarorex.sdk.login.http;

import android.content.Context;

import com.drarorex.sdk.http.OkHttpUtil;
import com.drarorex.sdk.listener.HandleResultListener;
import com.drarorex.sdk.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The account server's login and bind requests. Each one is a form POST to the server address
 * that the game gave LoginManager, with the game's "GameID" beside its own fields.
 */
public class UserProxy {

    /**
     * Logs in the guest account of that name, made on first use.
     */
    public static void doGuestLogin(Context context, String accountName, HandleResultListener listener) {
        Map<String, Object> params = gameParams();
        params.put("AccountName", accountName);
        post(context, "/login/guest", params, listener);
    }

    /**
     * Logs in with a Google ID token.
     */
    public static void doGooglePalyLogin(Context context, String idToken, HandleResultListener listener) {
        Map<String, Object> params = gameParams();
        params.put("IdToken", idToken);
        post(context, "/login/google", params, listener);
    }

    /**
     * Logs in with a Facebook user id and access token.
     */
    public static void doFaceBookLogin(Context context, String userId, String token, HandleResultListener listener) {
        Map<String, Object> params = gameParams();
        params.put("UserID", userId);
        params.put("Token", token);
        post(context, "/login/facebook", params, listener);
    }

    /**
     * Binds a Google account, by its ID token, to the named guest account.
     */
    public static void doGuestChangeGooglePaly(Context context, String idToken, String accountName, HandleResultListener listener) {
        Map<String, Object> params = gameParams();
        params.put("IdToken", idToken);
        params.put("AccountName", accountName);
        post(context, "/bind/google", params, listener);
    }

    /**
     * Binds a Facebook account, by its user id and access token, to the named guest account.
     */
    public static void doGuestChangeFacebook(Context context, String userId, String token, String accountName, HandleResultListener listener) {
        Map<String, Object> params = gameParams();
        params.put("UserID", userId);
        params.put("Token", token);
        params.put("AccountName", accountName);
        post(context, "/bind/facebook", params, listener);
    }

    private static Map<String, Object> gameParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("GameID", LoginManager.getInstance().getGameID());
        return params;
    }

    private static void post(Context context, String path, Map<String, Object> params, HandleResultListener listener) {
        OkHttpUtil.getInstance().doPost(context, LoginManager.getInstance().getServerUrl() + path, params, listener);
    }
}
