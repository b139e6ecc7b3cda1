/*
 * Runs the login screen, which offers Google, Facebook and guest sign-in once the terms checkbox
 * allows it. Each path ends in a UserProxy server call whose listener shows a progress dialog,
 * checks the reply state and either hands the token and account ID to LoginManager through
 * onLoginSuccess or reports a failure code. Google and Facebook results come back through
 * onActivityResult, which routes them by request code. The shared isChecked flag, changed only by
 * the checkbox listener, gates all three buttons. The agreement text is built as clickable spans
 * that open the agreement viewer.
 */
package com.drarorex.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.drarorex.sdk.utils.ActivityJump;
import com.drarorex.sdk.utils.AndroidUtils;
import com.drarorex.sdk.utils.CommUtil;
import com.drarorex.sdk.utils.JsonUtil;
import com.drarorex.sdk.utils.DrarorexTouchableSpan;
import com.drarorex.sdk.utils.JumpwsSDkLoger;
import com.drarorex.sdk.utils.ResourseIdUtils;
import com.drarorex.sdk.utils.SpUtils;
import com.drarorex.sdk.utils.ToastUtils;
import com.uns.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class JLoginActivity extends Activity {
    private LinearLayout drarorex_google_bt,drarorex_facebook_bt,drarorex_youke_bt;
    private CheckBox drarorex_check;
    private TextView tv_agree;
    /**
     * onActivityResult treats this request code as the Google sign-in result; every other request
     * code is passed to LoginManager as a Facebook result.
     */
    private final int CODE_SIGN_IN = 1001;
    /**
     * Prefix for generated guest account names; doAccountGeneration appends a 16-character MD5
     * slice to it.
     */
    private String account_key = "GTourist";
    /**
     * Starts as true, so the buttons work until the checkbox listener reports an unchecked state.
     */
    private boolean isChecked = true;

    /**
     * Kept as a field and registered with LoginManager, which delivers the Facebook SDK outcome to
     * it.
     */
    private FacebookCallback<LoginResult> faceBookloginResult;
    private static final String TAG = JLoginActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById returns nothing until the
        // content view exists.
        setContentView(ResourseIdUtils.getLayoutId(this,"drarorex_login_activity"));
        initLoginSDK();
        initView();
    }
    /**
     * Sets up the Google and Facebook SDKs and registers the Facebook callback before any button
     * can be pressed; any exception is only printed, so the screen still opens even if a provider
     * fails to initialise.
     */
    private void initLoginSDK(){
        try {
            LoginManager.getInstance().googleSignIn(this);
            LoginManager.getInstance().FacebookInit(this);
            faceBookloginResult = new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    AccessToken accessToken = loginResult.getAccessToken();
                    // The Facebook user ID and access token are not trusted on their own; they are
                    // sent to the server by doFacebooKVerify, which decides whether login
                    // succeeds.
                    doFacebooKVerify(accessToken.getUserId(),accessToken.getToken());
                    JumpwsSDkLoger.e(TAG, "faceBook登录成功"+accessToken.getUserId());
                }

                @Override
                public void onCancel() {
                    JumpwsSDkLoger.e(TAG, "faceBook登录取消");
                    LoginManager.getInstance().onCancel();
                }

                @Override
                public void onError(FacebookException error) {
                    JumpwsSDkLoger.e(TAG, "faceBook登录错误"+error.toString());
                    // Facebook SDK errors are reported with the fixed code 1000 and the exception
                    // text.
                    LoginManager.getInstance().onLoginFail(1000,error.toString());
                }
            };
            LoginManager.getInstance().setFacebookLoginResult(faceBookloginResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initView(){
        drarorex_google_bt = findViewById(ResourseIdUtils.getId(this,"drarorex_google_bt"));
        drarorex_facebook_bt = findViewById(ResourseIdUtils.getId(this,"drarorex_facebook_bt"));
        drarorex_youke_bt = findViewById(ResourseIdUtils.getId(this,"drarorex_youke_bt"));
        tv_agree = findViewById(ResourseIdUtils.getId(this,"tv_agree"));
        drarorex_check = findViewById(ResourseIdUtils.getId(this,"drarorex_check"));

        drarorex_google_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three buttons share this check; with the box unchecked a toast is shown and
                // no event or login call is made.
                if (!isChecked) {
                    ToastUtils.showCenterToast(JLoginActivity.this, "Please agree to the Terms of Service and Privacy Policy before proceeding.");
                    return;
                }
                LoginManager.getInstance().onLoginEvent(60003,"点击google登录按钮");
                LoginManager.getInstance().googleLogin(JLoginActivity.this);
            }
        });
        drarorex_facebook_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isChecked) {
                    ToastUtils.showCenterToast(JLoginActivity.this, "Please agree to the Terms of Service and Privacy Policy before proceeding.");
                    return;
                }
                LoginManager.getInstance().onLoginEvent(60004,"点击facebook登录按钮");
                LoginManager.getInstance().facebookLogin(JLoginActivity.this);
            }
        });
        drarorex_youke_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isChecked) {
                    ToastUtils.showCenterToast(JLoginActivity.this, "Please agree to the Terms of Service and Privacy Policy before proceeding.");
                    return;
                }
                LoginManager.getInstance().onLoginEvent(60002,"点击Guest登录按钮");
                // The guest path has no external SDK; it goes straight to name generation and the
                // server call.
                doAccountGeneration();
            }
        });
        drarorex_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isc) {
                isChecked = isc;
            }
        });
        tv_agree.setText(initAgreementText());
        // LinkMovementMethod routes taps on the text to the spans added in initAgreementText;
        // without it the agreement titles would not react to clicks.
        tv_agree.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * 初始化用户协议。
     */
    private SpannableString initAgreementText() {
        String agreement_content = JAgreementManager.getAgreement_content();
        SpannableString spannableString = new SpannableString(agreement_content);
        int index_user_begin = 0;
        int index_privacy_begin = 0;
        // Each search resumes at the end of the previous match, so every copy of the title gets
        // exactly one span and the loop moves forward.
        while ((index_user_begin = agreement_content.indexOf(JAgreementManager.getUser_agreement_title(), index_user_begin)) > -1) {
            int index_user_end = index_user_begin + JAgreementManager.getUser_agreement_title().length();
            // The same colour pair is given twice, red for the text and the light background
            // colour, for the span's two states.
            DrarorexTouchableSpan touchableSpan = new DrarorexTouchableSpan(getResources().getColor(ResourseIdUtils.getColorId(this, "drarorex_red")),
                    getResources().getColor(ResourseIdUtils.getColorId(this, "drarorex_red")),
                    getResources().getColor(ResourseIdUtils.getColorId(this, "color_f5f5f5")),
                    getResources().getColor(ResourseIdUtils.getColorId(this, "color_f5f5f5"))) {
                @Override
                public void onSpanClick(View widget) {
                    Bundle bundle = new Bundle();
                    // The agreement screen receives the address under "URL" and the heading under
                    // "AGREEMENT_TITLE".
                    bundle.putString("URL", JAgreementManager.getUser_agreement());
                    bundle.putString("AGREEMENT_TITLE", JAgreementManager.getUser_agreement_title());
                    ActivityJump.jumpActivity(JLoginActivity.this, JAgreementActivity.class, bundle);
                }
            };
            // INCLUSIVE_EXCLUSIVE covers the whole title, from its first character up to but not
            // including the character after it.
            spannableString.setSpan(touchableSpan, index_user_begin, index_user_end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            index_user_begin = index_user_end;
        }
        // The privacy title is scanned separately with its own index, so the two titles may appear
        // in any order or number of times.
        while ((index_privacy_begin = agreement_content.indexOf(JAgreementManager.getPrivacy_agreement_title(), index_privacy_begin)) > -1) {
            int index_privacy_end = index_privacy_begin + JAgreementManager.getPrivacy_agreement_title().length();
            DrarorexTouchableSpan touchableSpan = new DrarorexTouchableSpan(getResources().getColor(ResourseIdUtils.getColorId(this, "drarorex_red")),
                    getResources().getColor(ResourseIdUtils.getColorId(this, "drarorex_red")),
                    getResources().getColor(ResourseIdUtils.getColorId(this, "color_f5f5f5")),
                    getResources().getColor(ResourseIdUtils.getColorId(this, "color_f5f5f5"))) {
                @Override
                public void onSpanClick(View widget) {
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", JAgreementManager.getPrivacy_agreement());
                    bundle.putString("AGREEMENT_TITLE", JAgreementManager.getPrivacy_agreement_title());
                    ActivityJump.jumpActivity(JLoginActivity.this, JAgreementActivity.class, bundle);
                }
            };
            spannableString.setSpan(touchableSpan, index_privacy_begin, index_privacy_end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            index_privacy_begin = index_privacy_end;
        }
        return spannableString;
    }
    /**
     * Reuses the guest name saved by an earlier successful guest login; otherwise it derives one
     * from the device identifier and the game ID.
     */
    private void doAccountGeneration(){
        String quick_name;
        String quick_account = SpUtils.getString(this, "quick_accountname_key", null);
        if (quick_account != null){
            quick_name = SpUtils.getString(this, "quick_accountname_key", null);
        }else {
            String uuid = CommUtil.GetDeletePointAndColon(CommUtil.getfetchUdid(this));
            // Characters 8 to 23 of the MD5 string are appended to the prefix, so a new name is
            // "GTourist" followed by 16 characters, 24 in all. For a given identifier and game ID
            // the name is always the same.
            quick_name = this.account_key+ MD5.MD52String(uuid + LoginManager.getInstance().getGameID()).substring(8,24);

        }
        JumpwsSDkLoger.i(TAG,"----------------quick_name:"+quick_name);
        doGuestLogin(quick_name);
    }
    /**
     * 快速登录
     * @param guestAccountName
     */
    private void doGuestLogin(final String guestAccountName) {
        UserProxy.doGuestLogin(this, guestAccountName, new HandleResultListener() {
            @Override
            public void onStart() {
                // The progress dialog opens here and is closed in both onSuccess and onFailure,
                // since onFinish does nothing.
                AndroidUtils.showCicleProgress(JLoginActivity.this, getResources().getString(ResourseIdUtils.getStringId(JLoginActivity.this, "drarorex_login_loading_tip")));
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String json) {
                JumpwsSDkLoger.d(TAG, "-----------response:" + json);
                AndroidUtils.closeCiclePorgress(JLoginActivity.this);
                JsonMsg jsonMsg = JsonUtil.getJson(json);
                // State 0 is the only success case; any other state is passed to LoginManager with
                // the reply's error text.
                if (jsonMsg.getState() == 0) {
                    SpUtils.putString(JLoginActivity.this,"quick_accountname_key",guestAccountName);
                    // 登录成功
                    onLoginSuccess(jsonMsg,true,"GUESTUSER");

                }else {
                    LoginManager.getInstance().onLoginFail(jsonMsg.getState(),jsonMsg.getError());
                }
            }

            @Override
            public void onFailure(int statusCode, Object error) {
                AndroidUtils.closeCiclePorgress(JLoginActivity.this);
                JumpwsSDkLoger.e(TAG, "error code: " + statusCode);
                LoginManager.getInstance().onLoginFail(statusCode,error.toString());
            }
        });

    }
    /**
     * faceBookVerify
     */
    private void doFacebooKVerify(String id , String token){
        UserProxy.doFaceBookLogin(this, id, token, new HandleResultListener() {
            @Override
            public void onStart() {
                AndroidUtils.showCicleProgress(JLoginActivity.this, getResources().getString(ResourseIdUtils.getStringId(JLoginActivity.this, "drarorex_login_loading_tip")));
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String json) {
                JumpwsSDkLoger.d(TAG, "-----------response:" + json);
                AndroidUtils.closeCiclePorgress(JLoginActivity.this);
                JsonMsg jsonMsg = JsonUtil.getJson(json);
                if (jsonMsg.getState() == 0) {
                    // 登录成功
                    onLoginSuccess(jsonMsg,false,"FACEBOOK");
                }else {
                    LoginManager.getInstance().onLoginFail(jsonMsg.getState(),jsonMsg.getError());
                }
            }

            @Override
            public void onFailure(int statusCode, Object error) {
                AndroidUtils.closeCiclePorgress(JLoginActivity.this);
                JumpwsSDkLoger.e(TAG, "error code: " + statusCode);
                LoginManager.getInstance().onLoginFail(statusCode,error.toString());
            }
        });
    }
    /**
     * 登录成功的数据处理
     * @param jsonMsg
     * @param isGuest
     */
    private void onLoginSuccess(JsonMsg jsonMsg, boolean isGuest,String channelName){
        try {
            // 是否游客登录
            SpUtils.putBoolean(this,"is_GTourist_Login",isGuest);
            String msg = jsonMsg.getMsg();
            JSONObject object = new JSONObject(msg);
            String token = object.optString("AccessToken");// token
            JSONObject dataJb = object.optJSONObject("Data");
            // optInt yields 0 when the ID is missing or not a number, and that 0 is passed on as
            // the account ID.
            int AccountId  = dataJb.optInt("AccountID");// id
            // 登录成功
            LoginManager.getInstance().onLoginSuccess(token,AccountId,channelName);
            // The screen closes only after LoginManager has been told of success; a JSONException
            // is just printed and leaves the screen open.
            finish();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * googleYz
     */
    private void doGooglePlayVerify(String token){
        UserProxy.doGooglePalyLogin(this, token, new HandleResultListener() {
            @Override
            public void onStart() {
                AndroidUtils.showCicleProgress(JLoginActivity.this, getResources().getString(ResourseIdUtils.getStringId(JLoginActivity.this, "drarorex_login_loading_tip")));
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String json) {
                JumpwsSDkLoger.d(TAG, "-----------response:" + json);
                AndroidUtils.closeCiclePorgress(JLoginActivity.this);
                JsonMsg jsonMsg = JsonUtil.getJson(json);
                if (jsonMsg.getState() == 0) {
                    // 登录成功
                    onLoginSuccess(jsonMsg,false,"GOOGLEPLAY");
                }else {
                    LoginManager.getInstance().onLoginFail(jsonMsg.getState(),jsonMsg.getError());
                }
            }

            @Override
            public void onFailure(int statusCode, Object error) {
                AndroidUtils.closeCiclePorgress(JLoginActivity.this);
                JumpwsSDkLoger.e(TAG, "error code: " + statusCode);
                LoginManager.getInstance().onLoginFail(statusCode,error.toString());
            }
        });
    }
    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JumpwsSDkLoger.i(TAG,"----------------onActivityResult:"+requestCode);
        if (requestCode == CODE_SIGN_IN){
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }else {
            LoginManager.getInstance().onFacebookActivityResult(requestCode,resultCode,data);
        }


    }
    // google登录返回信息
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, and its status
            // code becomes the failure code sent to LoginManager.
            GoogleSignInAccount googleUser = completedTask.getResult(ApiException.class);

            String id = googleUser.getId();
            Uri photoUrl = googleUser.getPhotoUrl();
            String displayName = googleUser.getDisplayName();
            // Only the ID token is sent to the server; the other profile fields are used just for
            // the debug log line.
            String idToken = googleUser.getIdToken();
            String familyName = googleUser.getFamilyName();
            String email = googleUser.getEmail();
            String givenName = googleUser.getGivenName();
            String info = "获取登录信息成功：\nID：" + id + "\nphotoUrl：" + photoUrl + "\ndisplayName：" + displayName + "\n" +
                    "familyName：" + familyName + "\n" + "email：" + email + "\n" + "givenName：" + givenName;
            // 发送服务器验证
            doGooglePlayVerify(idToken);
            JumpwsSDkLoger.d(TAG, "---------------info:" + info);
        } catch (ApiException e) {
            JumpwsSDkLoger.d(TAG, "---------------" + e.toString());
            JumpwsSDkLoger.d(TAG, "---------------" + e.getStatusCode());
            LoginManager.getInstance().onLoginFail(e.getStatusCode(),e.toString());
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the event is sent each time the screen returns to the
        // foreground, not only on first open.
        LoginManager.getInstance().onLoginEvent(60001,"打开登录界面成功");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed, so the user cannot leave the screen with the back key; all
        // other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // 拦截返回键
            return true;
        }
        return false;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();

        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return resources;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
