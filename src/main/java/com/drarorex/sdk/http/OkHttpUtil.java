/*
 * Wraps one shared OkHttpClient and offers asynchronous GET, JSON POST and form POST helpers.
 * getInstance builds the client lazily with 10-second timeouts, redirect following, an HTTPS setup
 * from HttpsUtils, a User-Agent rewrite, header logging and ApiDns resolution. Each request method
 * first rejects an empty URL or a missing network by calling the listener's onFailure directly.
 * Otherwise it wraps the listener in a JSONCallback, calls its onStart and enqueues the call, so
 * results arrive later through that callback.
 */
package com.drarorex.sdk.http;

import android.content.Context;

import com.drarorex.sdk.listener.HandleResultListener;
import com.drarorex.sdk.listener.JSONCallback;
import com.drarorex.sdk.utils.CommUtil;
import com.drarorex.sdk.utils.JumpwsSDkLoger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 次封装为okhttp的初始化、自定义的拦截器和基本的http get/post请求
 */
public class OkHttpUtil {

    private final String HTTP_METHOD_GET ="get";
    private final  String HTTP_METHOD_POST = "post";

    /**
     * All three timeouts are in seconds, because the constructor applies them with
     * TimeUnit.SECONDS.
     */
    private final int HTTP_TIMEOUT = 10;
    private final int HTTP_READ_TIMEOUT = 10;
    private final int HTTP_WRITE_TIMEOUT = 10;

    private OkHttpClient okHttpClient;

    /**
     * volatile is needed so the double-checked locking in getInstance publishes a fully
     * constructed instance, including its client, to other threads.
     */
    private static volatile OkHttpUtil okHttpUtil;

    private OkHttpUtil(){
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
        loggingInterceptor.setLevel(LoggingInterceptor.Level.HEADERS);
        okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS)  //连接超时时间
                .readTimeout(HTTP_READ_TIMEOUT, TimeUnit.SECONDS)  //读取超时时间
                .writeTimeout(HTTP_WRITE_TIMEOUT, TimeUnit.SECONDS) //写入超时时间
                .followRedirects(true)  //302转发设置
                .hostnameVerifier(new HostnameVerifier() {  //主机名校验
                    @Override
                    public boolean verify(String hostname, SSLSession sslSession) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
                    }
                })
                .sslSocketFactory(HttpsUtils.initSSLSocketFactory(), HttpsUtils.initTrustManager()) //https 配置
                .addInterceptor(new Interceptor() { //自定义请求头
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Removing before adding leaves exactly one User-Agent header, rather than
                        // appending a second one next to a value the caller already set.
                        return chain.proceed(chain.request().newBuilder()
                                .removeHeader("User-Agent")//移除旧的
                                .addHeader("User-Agent", HttpsUtils.getUserAgent())//添加真正的头部
                                .build());
                    }
                })
                .addInterceptor(loggingInterceptor)
                .dns(new ApiDns())
                .build();
    }

    public static OkHttpUtil getInstance(){
        // The outer check skips the lock once the instance exists; the inner check inside the lock
        // stops two threads that both saw null from each building a client.
        if(okHttpUtil == null){
            synchronized (OkHttpUtil.class){
                if(okHttpUtil == null) {
                    okHttpUtil = new OkHttpUtil();
                }
            }
        }
        return okHttpUtil;
    }

    /**
     * OKhttp get请求
     * @param context
     * @param urlStr
     * @param paramsMap
     * @param handleResultListener
     */
    public void doGet( Context context, String urlStr,  Map<String, String> paramsMap,
                       final HandleResultListener handleResultListener){
            String url_ = urlStr;
            // Both pre-checks report through onFailure without any onStart, so a listener can
            // receive a failure with no preceding start: code 100000 for an empty URL and 10012
            // for no network.
            if(CommUtil.isStrEmpty(url_)){
                JumpwsSDkLoger.w("HttpUtils", "url is empty url_:"+url_);
                handleResultListener.onFailure(100000,"url is empty null");
                return;
            }
            JumpwsSDkLoger.w("HttpUtils","url:"+url_);
            if(!CommUtil.isNetworkAvailable(context)){
                JumpwsSDkLoger.w("HttpUtils","Network connection unavailable");
                handleResultListener.onFailure(10012, "Network connection unavailable");
                return;
            }

            final JSONCallback callback = new JSONCallback(handleResultListener);
            // onStart runs on the calling thread before the call is enqueued, so it always
            // precedes any response or network error for this request.
            callback.onStart();
            if(paramsMap != null && paramsMap.size() > 0){
                StringBuffer sb = new StringBuffer(url_);
                sb.append("?");
                for(String key : paramsMap.keySet()){
                    sb.append(key).append("=").append(paramsMap.get(key)).append("&");
                }
                url_ = sb.substring(0, sb.length() - 1);
            }
            // OkHttp's Request.Builder.url throws IllegalArgumentException for a string that is
            // not an http or https URL, and at this point onStart has already run.
            Request request = new Request.Builder().url(url_).build();
            // enqueue returns at once; OkHttp delivers the response or IOException to the
            // JSONCallback on one of its worker threads.
            okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * OKhttp post请求  提交JSON字符串数据
     * @param context
     * @param urlStr
     * @param jsonObject
     * @param handleResultListener
     */
    public void doPost(Context context, String urlStr, JSONObject jsonObject,
                       final HandleResultListener handleResultListener){
       String url_ = urlStr;
        if(CommUtil.isStrEmpty(url_)){
            JumpwsSDkLoger.w("HttpUtils", "url is empty url_:"+url_);
            handleResultListener.onFailure(100000,"url is empty null");
            return;
        }
        JumpwsSDkLoger.w("HttpUtils","url:"+url_);
        if(!CommUtil.isNetworkAvailable(context)){
            JumpwsSDkLoger.w("HttpUtils","Network connection unavailable");
            handleResultListener.onFailure(10012, "Network connection unavailable");
            return;
        }

        final JSONCallback callback = new JSONCallback(handleResultListener);
        callback.onStart();
        // The body is the JSONObject's toString text, sent as UTF-8 JSON; jsonObject must be
        // non-null, because calling toString on null throws after onStart has run.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString());
        Request request = new Request.Builder().url(url_).post(requestBody).build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * OKhttp post请求
     * @param context
     * @param urlStr
     * @param paramsMap
     * @param handleResultListener
     */
    public void doPost(Context context, String urlStr, Map<String, Object> paramsMap,
                       final HandleResultListener handleResultListener){
        String url_ = urlStr;

        if(CommUtil.isStrEmpty(url_)){
            JumpwsSDkLoger.w("HttpUtils", "url is empty url_:"+url_);
            handleResultListener.onFailure(100000,"url is empty null");
            return;
        }
        JumpwsSDkLoger.w("HttpUtils","url:"+url_);
        if(!CommUtil.isNetworkAvailable(context)){
            JumpwsSDkLoger.w("HttpUtils","Network connection unavailable");
            handleResultListener.onFailure(10012, "Network connection unavailable");
            return;
        }

        final JSONCallback callback = new JSONCallback(handleResultListener);
        callback.onStart();

        FormBody.Builder builder = new FormBody.Builder();
        // paramsMap must be non-null here, unlike doGet, where null means no parameters; each
        // entry becomes one form field.
        for (String key : paramsMap.keySet()) {
            // Null values and empty strings both become an empty field value; any other object is
            // sent as its toString text, so an Integer 42 becomes "42".
            if(paramsMap.get(key) == null || "".equals(paramsMap.get(key))) {
                builder.add(key, "");
            }else {
                builder.add(key, paramsMap.get(key).toString());
            }
        }

        JumpwsSDkLoger.w("HttpUtils","map:"+builder.toString());

        // FormBody sends the fields as application/x-www-form-urlencoded.
        Request request = new Request.Builder().url(url_).post(builder.build()).build();
        okHttpClient.newCall(request).enqueue(callback);
    }


}
