/*
 * Turns the raw listener callbacks into onSuccess or onFailure. Transport errors pass straight
 * through, while a body is parsed as JSON and its code decides the branch.
 */
package com.talvalio.sdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's answer {"code", "msg", "data"}: code 0 is success, anything else, or no
 * answer, is a failure.
 */
public abstract class Response implements BaseRequestListener {

    @Override
    public void onResponse(String body) {
        int code;
        JSONObject answer;
        try {
            answer = new JSONObject(body);
            code = answer.getInt("code");
        } catch (JSONException e) {
            // A body that is not JSON, or that lacks an integer code, fails with -1 and the raw
            // body in the message.
            onFailure(-1, "unreadable answer: " + body);
            return;
        }
        if (code == 0) {
            // Data arrives as text: a JSON object under data comes as its string form, and a
            // missing data gives an empty string.
            onSuccess(code, answer.optString("msg"), answer.optString("data"));
        } else {
            onFailure(code, answer.optString("msg"));
        }
    }

    @Override
    public void onError(int code, String message) {
        onFailure(code, message);
    }

    public abstract void onSuccess(int resp_code, String resp_msg, String result);

    public abstract void onFailure(int resp_code, String resp_msg);
}
