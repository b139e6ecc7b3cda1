/*
 * Sends real requests through OkHttpUtil to the MockWebServer of SdkTestBase and checks what
 * reaches the server and which HandleResultListener calls come back, in what order. A GET with
 * query params, a JSON POST and a form POST each get one queued reply; an empty URL and a missing
 * network fail before any request; a dropped connection fails with NETWORK_ERROR.
 */
package com.drarorex.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.drarorex.sdk.SdkTestBase;
import com.drarorex.sdk.listener.HandleResultListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class OkHttpUtilTest extends SdkTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Writes each call into events; a success also tells whether it came on the main thread. */
    private final HandleResultListener listener = new HandleResultListener() {
        public void onStart() { events.add("start"); }
        public void onFinish() { events.add("finish"); }
        // True only when the success runs on the main looper's thread, where JSONCallback posts
        // it.
        public void onSuccess(String body) { events.add("ok " + body + " " + (Looper.myLooper() == Looper.getMainLooper())); }
        public void onFailure(int code, Object error) { events.add("failure " + code); }
    };

    private RecordedRequest answered() throws Exception {
        assertEquals("ok done true", awaitEvent("ok"));
        // The whole list must be exactly start, success, finish, so events has to be cleared
        // before each further request.
        assertEquals("[start, ok done true, finish]", events.toString());
        // takeRequest hands back the requests the server recorded, in the order they arrived.
        return server.takeRequest();
    }

    @Test
    public void getPostJsonAndPostFormSendTheirData() throws Exception {
        server.enqueue(new MockResponse().setBody("done"));
        OkHttpUtil.getInstance().doGet(context, base + "/q", Collections.singletonMap("a", "1"), listener);
        RecordedRequest get = answered();
        assertEquals("/q?a=1", get.getPath());
        // Exactly one User-Agent header, equal to getUserAgent().
        assertEquals(Collections.singletonList(HttpsUtils.getUserAgent()), get.getHeaders().values("User-Agent"));

        events.clear();
        server.enqueue(new MockResponse().setBody("done"));
        OkHttpUtil.getInstance().doPost(context, base + "/j", new JSONObject().put("k", "v"), listener);
        RecordedRequest json = answered();
        assertEquals("{\"k\":\"v\"}", json.getBody().readUtf8());
        assertTrue(json.getHeader("Content-Type").startsWith("application/json"));

        events.clear();
        Map<String, Object> form = new LinkedHashMap<String, Object>();
        // LinkedHashMap keeps insertion order so the body is predictable; a null value and an
        // empty string both go out as empty, and 3 as "3", giving a=&b=&c=3.
        form.put("a", null);
        form.put("b", "");
        form.put("c", 3);
        server.enqueue(new MockResponse().setBody("done"));
        OkHttpUtil.getInstance().doPost(context, base + "/f", form, listener);
        assertEquals("a=&b=&c=3", answered().getBody().readUtf8());
    }

    @Test
    public void emptyUrlAndNoNetworkFailBeforeStart() {
        OkHttpUtil.getInstance().doPost(context, "", Collections.<String, Object>emptyMap(), listener);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        OkHttpUtil.getInstance().doGet(context, base, null, listener);
        // Neither call produced start or finish, and the server saw no request.
        assertEquals("[failure 100000, failure 10012]", events.toString());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void lostConnectionFailsWithNetworkError() throws Exception {
        // DISCONNECT_AT_START drops the connection before any reply, so OkHttp calls onFailure
        // with an IOException and JSONCallback reports NETWORK_ERROR, -1.
        server.enqueue(new MockResponse().setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_AT_START));
        OkHttpUtil.getInstance().doGet(context, base, null, listener);
        assertEquals("failure -1", awaitEvent("failure"));
    }
}
