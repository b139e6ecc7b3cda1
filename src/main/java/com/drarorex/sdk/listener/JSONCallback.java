package com.drarorex.sdk.listener;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands an okhttp result on to a HandleResultListener on the main thread, where the screens may
 * touch their views. A reply outside 2xx fails with its HTTP code and message; a request that got
 * no reply fails with NETWORK_ERROR and the exception's text.
 */
public class JSONCallback implements Callback {
    public static final int NETWORK_ERROR = -1;
    private final HandleResultListener handleResultListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JSONCallback(HandleResultListener handleResultListener) {
        this.handleResultListener = handleResultListener;
    }

    public void onStart() {
        handleResultListener.onStart();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        fail(NETWORK_ERROR, e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (!response.isSuccessful()) {
                fail(response.code(), response.message());
                return;
            }
            final String body = response.body().string();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleResultListener.onSuccess(body);
                    handleResultListener.onFinish();
                }
            });
        } catch (IOException e) {
            onFailure(call, e);
        } finally {
            response.close();
        }
    }

    private void fail(final int code, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleResultListener.onFailure(code, error);
                handleResultListener.onFinish();
            }
        });
    }
}
