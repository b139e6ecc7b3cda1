package com.drarorex.sdk.listener;

/**
 * The outcome of one HTTP request: onStart when it is sent, then onSuccess with the reply's text
 * or onFailure with a code and an error, then onFinish.
 */
public interface HandleResultListener {
    void onStart();

    void onFinish();

    void onSuccess(String json);

    void onFailure(int statusCode, Object error);
}
