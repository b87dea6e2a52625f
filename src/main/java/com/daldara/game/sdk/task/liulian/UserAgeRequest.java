/*
 * Reads and reports the user's age bracket through two signed POSTs to the user host. checkAge
 * posts only the common parameters and returns ageType through DataCallBack, forwarding onFinish
 * after the success or error call. updateIsAdult sends the chosen bracket and answers through
 * SDKCallBackListener. Both parse replies with the shared decode, isSuccess and msg helpers.
 */
package com.daldara.game.sdk.task.liulian;

import android.content.Context;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.task.DataCallBack;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * 年龄段查询（0 未设置，1 8岁以下，2 8-15岁，3 16-17岁，4 18岁及以上）与上报（成功250，失败251）
 */
public class UserAgeRequest {

    private final Context mContext;

    private UserAgeRequest(Context context) {
        mContext = context;
    }

    public static UserAgeRequest getInstance(Context context) {
        return new UserAgeRequest(context);
    }

    public void checkAge(final DataCallBack<Integer> dataCallBack) {
        // fetchParams(null) sends only the common fields and the sign.
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/user/age"), new NewFetchSdkUrlParams(mContext).fetchParams(null),
                new SdkAsyncHttpStandardResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                        Map<String, Object> map = decode(responseBody);
                        // A successful reply without ageType is treated as an error rather than a
                        // default.
                        if (statusCode == 200 && isSuccess(map) && map.get("ageType") != null) {
                            // toString then parseInt accepts an integer value or its string form:
                            // 3 or "3" both give 3.
                            dataCallBack.onSuccess(Integer.parseInt(map.get("ageType").toString()));
                        } else {
                            dataCallBack.onError("查询年龄失败" + msg(map));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                        dataCallBack.onError("查询年龄失败 " + error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Forwarding onFinish lets the caller close progress UI after either
                        // outcome; updateIsAdult does not forward it.
                        dataCallBack.onFinish();
                    }
                });
    }

    /**
     * @param ageType 年龄段 "1"-"4"
     */
    public void updateIsAdult(String ageType, final SDKCallBackListener listener) {
        Map<String, String> postMap = new HashMap<>();
        // ageType is sent as the string the caller gives; it is not range-checked here.
        postMap.put("ageType", ageType);
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/user/age/report"), new NewFetchSdkUrlParams(mContext).fetchParams(postMap),
                new SdkAsyncHttpStandardResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                        Map<String, Object> map = decode(responseBody);
                        // Unlike checkAge, no extra field is required in the reply.
                        if (statusCode == 200 && isSuccess(map)) {
                            listener.callBack(250, "上报成功");
                        } else {
                            listener.callBack(251, "上报失败" + msg(map));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                        listener.callBack(251, "上报失败 " + error.getMessage());
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> decode(byte[] responseBody) {
        // Shared by both handlers; the cast is unchecked, so the reply is taken to be a JSON
        // object.
        return (Map<String, Object>) new JsonObjectCoder().decode(new String(responseBody), null);
    }

    private static boolean isSuccess(Map<String, Object> map) {
        // String.valueOf turns a missing status into "null", which fails the comparison, and it
        // makes 1 and "1" compare alike.
        return map != null && "1".equals(String.valueOf(map.get("status")));
    }

    private static String msg(Map<String, Object> map) {
        // Returns an empty string rather than null, so callers can append it directly.
        return map == null || map.get("msg") == null ? "" : map.get("msg").toString();
    }
}
