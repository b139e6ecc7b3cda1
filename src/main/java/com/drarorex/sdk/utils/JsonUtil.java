package com.drarorex.sdk.utils;

import com.drarorex.sdk.bean.JsonMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * State given to a reply that is not the server's JSON.
     */
    public static final int STATE_BAD_REPLY = -1;

    /**
     * Reads the account server's reply {"state": int, "msg": {...}, "error": text}. On state 0 the
     * msg must be an object with a "Data" object. Any other reply gives STATE_BAD_REPLY, so the
     * caller reports a failure.
     */
    public static JsonMsg getJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            int state = object.getInt("state");
            JSONObject msg = object.optJSONObject("msg");
            if (state == 0 && (msg == null || msg.optJSONObject("Data") == null)) {
                throw new JSONException("no Data in msg");
            }
            return new JsonMsg(state, object.optString("msg"), object.optString("error"));
        } catch (JSONException e) {
            return new JsonMsg(STATE_BAD_REPLY, json, "bad server reply: " + e.getMessage());
        }
    }
}
