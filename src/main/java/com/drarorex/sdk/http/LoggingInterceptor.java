package com.drarorex.sdk.http;

import com.drarorex.sdk.utils.JumpwsSDkLoger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its reply. NONE logs nothing; HEADERS logs the request line, the reply's
 * code and both sides' headers.
 */
public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "HttpUtils";

    public enum Level {
        NONE, HEADERS
    }

    private Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        JumpwsSDkLoger.d(TAG, "--> " + request.method() + " " + request.url() + "\n" + request.headers());
        Response response = chain.proceed(request);
        JumpwsSDkLoger.d(TAG, "<-- " + response.code() + " " + response.request().url() + "\n" + response.headers());
        return response;
    }
}
