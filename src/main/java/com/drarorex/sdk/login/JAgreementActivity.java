/*
 * Shows a web page in a title-less screen that has a close button and an optional heading.
 * onCreate reads the page address from the "URL" intent extra and the heading from
 * "AGREEMENT_TITLE". When the extras or the address are missing, it closes the screen at once.
 * Only after those checks does initWebView configure the WebView and load the address. Layout and
 * view IDs are looked up by resource name through ResourseIdUtils.
 */
package com.drarorex.sdk.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorex.sdk.utils.ResourseIdUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class JAgreementActivity extends Activity {


    private WebView mWebView;
    private ImageView drarorex_iv_close;
    private TextView drarorex_web_title;
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; calling it after the content is set
        // throws AndroidRuntimeException.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourseIdUtils.getLayoutId(this,"drarorex_webview_protoco"));
        Bundle extras = null;

        // Each failed step calls finish and returns immediately, so no view lookup or page loading
        // happens when the launching intent carries no usable address.
        try {
            extras = getIntent().getExtras();
        } catch (Exception e) {
            this.finish();
            return;
        }

        if (extras == null) {
            this.finish();
            return;
        }

        try {
            url = extras.getString("URL");
        } catch (Exception e) {
            this.finish();
            return;
        }


        // TextUtils.isEmpty treats both a missing "URL" key (null) and an empty string as no
        // address.
        if (TextUtils.isEmpty(url)) {
            this.finish();
            return;
        }
        mWebView = this.findViewById(ResourseIdUtils.getId(this,"webView"));
        drarorex_iv_close = this.findViewById(ResourseIdUtils.getId(this,"drarorex_iv_close"));
        drarorex_web_title = this.findViewById(ResourseIdUtils.getId(this,"drarorex_web_title"));
        drarorex_iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JAgreementActivity.this.finish();
            }
        });
        // The heading is optional; when it is null or empty, the text already set in the layout
        // stays.
        String title  = extras.getString("AGREEMENT_TITLE");
        if(!TextUtils.isEmpty(title)) drarorex_web_title.setText(title);
        // initWebView reads mWebView and url, so it must stay after the view lookups and the URL
        // check above.
        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSaveFormData(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript and DOM storage let script-driven pages run; wide viewport together with
        // overview mode zooms the page out to fit the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        mWebView.setVerticalScrollBarEnabled(false);//垂直不显示滚动条
        // Loading starts only after all the settings above are applied; the address is the one
        // validated in onCreate.
        mWebView.loadUrl(url);

    }


    /**
     * 反射方式绕过弹窗
     */
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
