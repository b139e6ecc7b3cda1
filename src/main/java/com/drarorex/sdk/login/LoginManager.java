package com.drarorex.sdk.login;

import android.app.Activity;
import android.content.Intent;

import com.drarorex.sdk.listener.DrarorexLoginListener;
import com.drarorex.sdk.utils.ResourseIdUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.Arrays;

/**
 * The SDK's one entry for the game: init gives it the game ID, the account server's address and
 * the listener, then the game opens JLoginActivity or JBindingActivity. The screens start Google
 * and Facebook sign-in here and report every outcome here, which hands it on to the listener.
 */
public class LoginManager {
    private final int CODE_SIGN_IN = 1001;

    private static volatile LoginManager loginManager;

    private String gameID;
    private String serverUrl;
    private DrarorexLoginListener listener;
    private GoogleSignInClient googleSignInClient;
    private CallbackManager callbackManager;

    public static LoginManager getInstance() {
        if (loginManager == null) {
            synchronized (LoginManager.class) {
                if (loginManager == null) {
                    loginManager = new LoginManager();
                }
            }
        }
        return loginManager;
    }

    /**
     * The game calls this before it opens a screen.
     * @param gameID the game's ID on the account server
     * @param serverUrl the account server's address, such as "https://host:port"
     * @param listener gets each outcome of the screens
     */
    public void init(String gameID, String serverUrl, DrarorexLoginListener listener) {
        this.gameID = gameID;
        this.serverUrl = serverUrl;
        this.listener = listener;
    }

    public String getGameID() {
        return gameID;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Google sign-in for this screen, asking for the ID token that the account server checks.
     */
    public void googleSignIn(Activity activity) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(ResourseIdUtils.getStringId(activity, "drarorex_google_client_id")))
                .build();
        googleSignInClient = GoogleSignIn.getClient(activity, options);
    }

    /**
     * Starts Google sign-in; its result comes back to the screen's onActivityResult as 1001.
     */
    public void googleLogin(Activity activity) {
        activity.startActivityForResult(googleSignInClient.getSignInIntent(), CODE_SIGN_IN);
    }

    public void FacebookInit(Activity activity) {
        callbackManager = CallbackManager.Factory.create();
    }

    public void setFacebookLoginResult(FacebookCallback<LoginResult> facebookCallback) {
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
    }

    public void facebookLogin(Activity activity) {
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    public void onFacebookActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onLoginEvent(int code, String msg) {
        listener.onLoginEvent(code, msg);
    }

    public void onLoginSuccess(String token, int accountId, String channel) {
        listener.onLoginSuccess(token, accountId, channel);
    }

    public void onLoginFail(int code, String msg) {
        listener.onLoginFail(code, msg);
    }

    public void onCancel() {
        listener.onLoginCancel();
    }

    public void onBindSuccess(String token, int accountId, String channel) {
        listener.onBindSuccess(token, accountId, channel);
    }

    public void onBindFail(int code, String msg) {
        listener.onBindFail(code, msg);
    }

    public void onBindCancel() {
        listener.onBindCancel();
    }
}
