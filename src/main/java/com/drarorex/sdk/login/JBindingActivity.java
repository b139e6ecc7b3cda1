/*
 * Lets a guest account bind to a Google or Facebook account. onCreate prepares both sign-ins
 * through LoginManager and registers a Facebook callback, then wires the two buttons to start each
 * sign-in. Google results are read in onActivityResult, and their ID token is sent with
 * UserProxy.doGuestChangeGooglePaly. Facebook results reach the registered callback, which sends
 * the user ID and token with doGuestChangeFacebook. Both requests include the stored guest account
 * name, and success, failure and cancel are reported back to LoginManager before the screen
 * finishes.
 */
package com.drarorex.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.drarorex.sdk.bean.JsonMsg;
import com.drarorex.sdk.listener.HandleResultListener;
import com.drarorex.sdk.login.http.UserProxy;
import com.drarorex.sdk.utils.AndroidUtils;
import com.drarorex.sdk.utils.JsonUtil;
import com.drarorex.sdk.utils.JumpwsSDkLoger;
import com.drarorex.sdk.utils.ResourseIdUtils;
import com.drarorex.sdk.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JBindingActivity extends Activity{
    private static final String TAG = JBindingActivity.class.getName();
    private LinearLayout drarorex_google_bt;
    private LinearLayout drarorex_facebook_bt;
    /**
     * onActivityResult treats this request code as a Google sign-in result and passes every other
     * code to the Facebook handling.
     */
    private final int CODE_SIGN_IN = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourseIdUtils.getLayoutId(this,"drarorex_bind_activity"));
        // initLoginSDK runs before initView, so both sign-ins are initialised and the Facebook
        // callback is registered before either button can be tapped.
        initLoginSDK();
        initView();
    }

    private void initLoginSDK() {
        LoginManager.getInstance().googleSignIn(this);
        LoginManager.getInstance().FacebookInit(this);

        // The callback is assigned to the field first and then handed to LoginManager, which
        // delivers Facebook results to it from onFacebookActivityResult.
        faceBookloginResult = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                // A successful Facebook sign-in only starts the bind request; the screen stays
                // open until that request succeeds or fails.
                doBindFacebooK(accessToken.getUserId(),accessToken.getToken());
                JumpwsSDkLoger.e(TAG,"faceBook登录成功"+accessToken.getUserId());
            }
            @Override
            public void onCancel() {
                JumpwsSDkLoger.e(TAG,"faceBook登录取消");
                // A cancelled sign-in is reported as a bind cancel, while an error below is
                // reported as a bind failure with code 1000 and the exception text.
                LoginManager.getInstance().onBindCancel();
                finish();
            }
            @Override
            public void onError(FacebookException error) {
                JumpwsSDkLoger.e(TAG,"faceBook登录错误"+error.toString());
                LoginManager.getInstance().onBindFail(1000, error.toString());
                finish();
            }
        };
        LoginManager.getInstance().setFacebookLoginResult(faceBookloginResult);

    }

    private void initView() {
        drarorex_google_bt = findViewById(ResourseIdUtils.getId(this,"drarorex_google_bt"));
        drarorex_facebook_bt = findViewById(ResourseIdUtils.getId(this,"drarorex_facebook_bt"));

        drarorex_google_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              LoginManager.getInstance().googleLogin(JBindingActivity.this);
            }
        });
        drarorex_facebook_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               LoginManager.getInstance().facebookLogin(JBindingActivity.this);
            }
        });
    }
    private FacebookCallback<LoginResult> faceBookloginResult;



    private void doBindFacebooK(String facebookID,String token) {
        // Reads the guest account name saved under "quick_accountname_key", or null when nothing
        // is stored, and sends it with the Facebook ID and token.
        String accountName=  SpUtils.getString(this, "quick_accountname_key",null);
        UserProxy.doGuestChangeFacebook(this, facebookID, token, accountName, new HandleResultListener() {
            @Override
            public void onStart() {
                String msg = getResources().getString(ResourseIdUtils.getStringId(JBindingActivity.this,"drarorex_login_loading_tip"));
                AndroidUtils.showCicleProgress(JBindingActivity.this, msg);
            }
            @Override
            public void onSuccess(String json) {
                JumpwsSDkLoger.d(TAG,"-----------response:"+json);
                AndroidUtils.closeCiclePorgress(JBindingActivity.this);
                JsonMsg jsonMsg = JsonUtil.getJson(json);
                // A state of 0 in the parsed reply means the bind succeeded; any other state goes
                // to onBindFail with the reply's error text.
                if (jsonMsg.getState() == 0) {
                    onBindSuccess(jsonMsg,"FACEBOOK");
                }else {
                    LoginManager.getInstance().onBindFail(jsonMsg.getState(),jsonMsg.getError());
                    finish();
                }
            }
            @Override
            public void onFailure(int code, Object msg) {
                // The progress dialog shown in onStart is closed on both the success and failure
                // paths before the result is reported.
                AndroidUtils.closeCiclePorgress(JBindingActivity.this);
                JumpwsSDkLoger.e(TAG,"error code: " +code+"-----error:"+msg.toString());
                LoginManager.getInstance().onBindFail(code,msg.toString());
                finish();
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Clears the "is_GTourist_Login" flag, then reads AccessToken and Data.AccountID from the
     * reply message. For example, {"AccessToken":"t","Data":{"AccountID":7}} reports ("t", 7,
     * platform) and closes the screen. optInt gives 0 when AccountID is absent. On a
     * JSONException, neither report nor finish happens.
     */
    private void onBindSuccess(JsonMsg jsonMsg,String platform){
        try {
            SpUtils.putBoolean(this,"is_GTourist_Login",false);
            JSONObject object = new JSONObject(jsonMsg.getMsg());
            String accessToken = object.optString("AccessToken");
            JSONObject data = object.optJSONObject("Data");
            int accountID = data.optInt("AccountID");
             LoginManager.getInstance().onBindSuccess(accessToken,accountID,platform);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as doBindFacebooK, but sends the Google ID token and reports the
     * platform as "GOOGLEPLAY".
     */
    private void doGooglePlay(String idToken) {

        String accountName=  SpUtils.getString(this, "quick_accountname_key",null);
        UserProxy.doGuestChangeGooglePaly(this, idToken, accountName, new HandleResultListener() {
            @Override
            public void onStart() {
                String msg = getResources().getString(ResourseIdUtils.getStringId(JBindingActivity.this,"drarorex_login_loading_tip"));
                AndroidUtils.showCicleProgress(JBindingActivity.this, msg);
            }
            @Override
            public void onSuccess(String json) {
                JumpwsSDkLoger.d(TAG,"-----------response:"+json);
                AndroidUtils.closeCiclePorgress(JBindingActivity.this);
                JsonMsg jsonMsg = JsonUtil.getJson(json);
                if (jsonMsg.getState() == 0) {
                    onBindSuccess(jsonMsg,"GOOGLEPLAY");

                }else{
                    LoginManager.getInstance().onBindFail(jsonMsg.getState(),jsonMsg.getError());
                    finish();
                }
            }
            @Override
            public void onFailure(int code, Object msg) {
                AndroidUtils.closeCiclePorgress(JBindingActivity.this);
                JumpwsSDkLoger.e(TAG,"error code: " +code);
                LoginManager.getInstance().onBindFail(code,msg.toString());
                finish();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JumpwsSDkLoger.i(TAG,"----------------onActivityResult:"+requestCode);
        if (requestCode == CODE_SIGN_IN) {
            // getSignedInAccountFromIntent turns the returned Intent into a completed task, which
            // handleSignInResult unpacks.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else {
            LoginManager.getInstance().onFacebookActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when the sign-in failed or was cancelled, and its
            // status code is then passed to onBindFail.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // The profile text is only logged; the ID token is the one value sent to the server.
            String info = "获取登录信息成功：\n" +
                    "ID：" + account.getId() + "\n" +
                    "photoUrl：" + account.getPhotoUrl() + "\n" +
                    "displayName：" + account.getDisplayName() + "\n" +
                    "familyName：" + account.getFamilyName() + "\n" +
                    "email：" + account.getEmail() + "\n" +
                    "givenName：" + account.getGivenName();
              // doGooglePlay enqueues the bind request and returns, so the result arrives later
              // through its listener.
              doGooglePlay(account.getIdToken());
            JumpwsSDkLoger.d(TAG,"---------------info:"+info);
        } catch (ApiException e){
            JumpwsSDkLoger.d(TAG,"---------------"+e.toString());
            JumpwsSDkLoger.d(TAG,"---------------"+e.getStatusCode());
            LoginManager.getInstance().onBindFail(e.getStatusCode(),e.toString());
            finish();
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Resets the Resources configuration to Configuration defaults on every call, so lookups such
     * as the loading tip use default values like a font scale of 1 whatever the device setting is.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
