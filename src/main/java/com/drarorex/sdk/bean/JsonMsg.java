package com.drarorex.sdk.bean;

/**
 * One reply of the account server: its state (0 is success), its msg and its error text.
 */
public class JsonMsg {
    private final int state;
    private final String msg;
    private final String error;

    public JsonMsg(int state, String msg, String error) {
        this.state = state;
        this.msg = msg;
        this.error = error;
    }

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public String getError() {
        return error;
    }
}
