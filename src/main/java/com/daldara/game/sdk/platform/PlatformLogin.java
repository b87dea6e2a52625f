/*
 * Logs a user in through a platform SDK and then against the game server. platformLogin either
 * opens SDKActivity or asks the platform SDK to log in on the UI thread. The SDK's callback code 3
 * carries ChannelUser JSON, whose id, prefixed with the platform name, is posted as openId to
 * "/platform/login". A successful reply builds LoginData, runs LoginComplete, may show a
 * BindTipsDialog, then doEnd stores the data, reports 210 and, for a known age, reports an age
 * bracket. Failures reach the login listener as 211 or 212.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.common.code.impl.MD5Decode;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SDKCallbackListenerNullException;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.data.bean.ChannelUser;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.daldara.game.sdk.task.liulian.LoginComplete;
import com.daldara.game.sdk.task.liulian.LoginData;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.UserCookies;
import com.daldara.game.sdk.util.Utils;
import com.daldara.game.sdk.view.user.BindTipsDialog;

import java.util.HashMap;
import java.util.Map;

public class PlatformLogin {

    private Activity mActivity;

    private DaldaRaSdkSetting mBoRanSdkSetting;

    private IPlatformSdk mPlatformSdk;

    private String mPlatform;

    private SDKCallBackListener mOnLoginListener;

    private Application application;

    /**
     * Set in callback case 3 as platform name, underscore, channel user id; for platform "abc" and
     * id 123 it becomes "abc_123".
     */
    private String channelUserId;

    /**
     * Set together with channelUserId and read later by doEnd, so it holds the age from the latest
     * code-3 callback.
     */
    private int channelUserAge;

    private boolean isAdult = false;

    public PlatformLogin(Activity activity, DaldaRaSdkSetting boRanSdkSetting, IPlatformSdk platformSdk, SDKCallBackListener onLoginListener) {
        mActivity = activity;
        mBoRanSdkSetting = boRanSdkSetting;
        mPlatformSdk = platformSdk;
        // Captured once at construction and used as the openId prefix.
        mPlatform = SdkManager.defaultSDK().getPlatformName();
        mOnLoginListener = onLoginListener;
    }


    public void platformLogin() {
        Log.e(SdkManager.SdkManagerTag,"platformLogin: "+SdkManager.defaultSDK().getBoRanSdkSetting().getLockLoginChannelStatus());
        // Either condition sends the user to SDKActivity with KEY_POSITION 1 instead of the
        // platform SDK login; the platform name is read again from SdkManager here, not from
        // mPlatform.
        if(SdkManager.defaultSDK().getBoRanSdkSetting().getLockLoginChannelStatus()==1||
                SdkManager.defaultSDK().getPlatformName().equals("yxchannelmain")){
            Intent intent = new Intent(mActivity, SDKActivity.class);
            intent.putExtra("KEY_POSITION", 1);
            mActivity.startActivity(intent);
        }else{
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    platformLoginFinal();
                }
            });
        }
    }

    private void platformLoginFinal(){
        // With no platform SDK nothing is started and the login listener is never called.
        if (mPlatformSdk != null) {
            mPlatformSdk.loginPlatformSdk(mActivity, mBoRanSdkSetting, mPlatformCallBackListener);
        }
    }

    private PlatformCallBackListener mPlatformCallBackListener = new PlatformCallBackListener() {
        @Override
        public void callBack(int resultCode, String msg, boolean isShowBrProgress) {
            switch (resultCode) {

                case 3: // 第三方平台登录完成
                    // Gson returns null for null or empty input, which takes the 212 branch below.
                    ChannelUser channelUser = new Gson().fromJson(msg, ChannelUser.class);

                    if (channelUser != null) {
                        channelUserId = mPlatform + "_" + channelUser.getChannel_user_id();
                        channelUserAge = channelUser.getChannel_user_age();
                        platformLoginBoRan(channelUserId, isShowBrProgress);
                    } else {
                        mOnLoginListener.callBack(212, "解析Channel_user_id或Channel_user_age失败");
                    }
                    break;

                case 4: // 第三方登录退出
                    mOnLoginListener.callBack(212, "取消登录");
                    break;

                // Any code other than 3 or 4 counts as failure, and the platform's msg is passed
                // through with 211.
                default: // 第三方登录失败
                    mOnLoginListener.callBack(211, msg);
                    break;

            }
        }
    };


    /**
     * Posts openid to the server as "openId"; the progress indicator is shown only when the
     * platform asked for it, and onFinish hides it again.
     */
    private void platformLoginBoRan(String openid, final boolean
            isShowBrProgress) {
        Log.d(SdkManager.DaldaRaSdkTag, "调用方法 ->第三方SDK前往平台服务器登录 platformLoginBoRan()");

        Map<String, String> postMap = new HashMap<>();
        postMap.put("openId", openid);

        if (isShowBrProgress) Utils.getInstance().showProgress
                (mActivity, "加载中");
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/platform/login"), new NewFetchSdkUrlParams(mActivity).fetchParams(postMap), new SdkAsyncHttpStandardResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                String responseString = new String(response);
                // the response carries tokens, so only its size is logged
                Log.d(SdkManager.DaldaRaSdkTag, "第三方SDK前往平台服务器登录JSON结果" +
                        " -> " + responseString.length());


                // The reply is decoded into a map; a non-200 status or a null map both end in the
                // generic "登录失败" with 211.
                final Map<String, Object> dataMap = (Map<String, Object>)
                        new JsonObjectCoder().decode(responseString, null);
                if (statusCode == 200 && dataMap != null) {

                    // Status 1 means success; any other value shows the server's msg as a toast
                    // and reports it with 211.
                    if (Integer.parseInt(dataMap.get("status")
                            .toString()) == 1) {
                        // The password stored in LoginData is the gameToken passed through
                        // authcodeDecode.
                        String password = new MD5Decode().authcodeDecode
                                (dataMap.get("gameToken").toString
                                        (), "YOUR_AUTHCODE_KEY");


                        // isBindPhone is optional: a missing key leaves false, and any value other
                        // than "true" in any letter case also parses as false.
                        boolean isBindPhone = false;
                        Object isBindPhoneValue = dataMap.get("isBindPhone");
                        if (isBindPhoneValue != null) {
                            isBindPhone = Boolean.parseBoolean(isBindPhoneValue.toString());
                        }
                        final LoginData loginData = new LoginData(dataMap.get
                                ("account")
                                .toString(), password, dataMap.get("gameName").toString(),
                                dataMap.get("token").toString(), isBindPhone
                        );

                                        // LoginComplete handles the data first; the tips dialog or
                                        // doEnd runs only from its completion callback, so 210
                                        // reaches the listener afterwards.
                                        LoginComplete.getInstance().onComplete
                                        (mActivity, loginData,
                                                true, new LoginComplete.OnHandleCompleteListener() {
                                            @Override
                                            public void onHandleComplete(String msg) {


                                                // dialogTips must be a nested map; when it is absent
                                                // or null the login ends at once.
                                                if (dataMap.containsKey("dialogTips") && dataMap.get
                                                        ("dialogTips") != null) {
                                                    Map<String, Object> dialogTipsMap = (Map<String,
                                                            Object>) dataMap
                                                            .get("dialogTips");

                                                    boolean isCancelTips = Boolean.parseBoolean
                                                            (dialogTipsMap.get
                                                                    ("isCancelTips").toString());
                                                    int type = Integer.parseInt(dialogTipsMap.get
                                                            ("type").toString());

                                                    // A cancellable tip the user opted out of for this
                                                    // type is skipped; a tip that is not cancellable is
                                                    // shown whatever the cookie says.
                                                    if(isCancelTips&&UserCookies.getInstance(mActivity).isNotShowTipsDialog(type)){
                                                        doEnd(dataMap,msg);
                                                    }else{
                                                        String tipsMsg = dialogTipsMap.get("msg").toString(
                                                        );
                                                        String btnText = dialogTipsMap.get
                                                                ("btnText").toString();
                                                        String linkUrl = dialogTipsMap.get("linkUrl")
                                                                .toString();

                                                        // doEnd is deferred to the close listener, so
                                                        // success is reported only after the user closes the
                                                        // dialog.
                                                        new BindTipsDialog(mActivity, type, tipsMsg,
                                                                btnText, linkUrl, isCancelTips,
                                                                new BindTipsDialog.OnCloseListener()
                                                                {
                                                                    @Override
                                                                    public void onCloseListener()
                                                                    {
                                                                        doEnd(dataMap,msg);

                                                                    }
                                                                }).show();
                                                    }

                                                } else {
                                                    doEnd(dataMap,msg);
                                                }
                                            }
                                        });



                    } else {
                        String errMsg = dataMap.get("msg").toString();
                        Utils.getInstance().toast(mActivity, errMsg);
                        mOnLoginListener.callBack(211, errMsg);
                    }
                } else {
                    Utils.getInstance().toast(mActivity, "登录失败");
                    mOnLoginListener.callBack(211, "登录失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody,
                                  Throwable error) {

                // The body is logged only when present; the user sees a toast and the listener
                // gets 211.
                Log.e(SdkManager.DaldaRaSdkTag, "onFailure: "+(responseBody != null ? new String(responseBody) : ""));
                Utils.getInstance().toast(mActivity, "登录失败");
                mOnLoginListener.callBack(211, "登录失败");
                Log.d(SdkManager.DaldaRaSdkTag, "第三方SDK前往平台服务器登录失败 -> " + error.getMessage());
            }

            @Override
            public void onFinish() {
                // Hides the progress only if this call showed it.
                if (isShowBrProgress) Utils.getInstance()
                        .dismissProgress();
            }
        });

    }
    /**
     * Saves the full server map in LoginDataContainer before reporting 210, so listener code can
     * read the login data during that callback.
     */
    private void doEnd(Map<String, Object> dataMap,String msg){
        LoginDataContainer.getInstance().initData(dataMap);
        mOnLoginListener.callBack(210, msg);
        // An age of 0 or below is treated as unknown and not reported.
        if (channelUserAge > 0) {
            reportAdult(channelUserAge);
        }
    }

    /**
     * Maps an age to a bracket: 1–7 gives 1, 8–15 gives 2, 16–17 gives 3, and anything else,
     * including 0 and negatives, gives 4; e.g. 15 gives 2 and 18 gives 4.
     */
    public int getAgeType(int age) {
        int ageType = 0;

        if (age > 0 && age < 8) {
            ageType = 1;
        } else if (age >= 8 && age < 16) {
            ageType = 2;
        } else if (age >= 16 && age < 18) {
            ageType = 3;
        } else {
            ageType = 4;
        }
        return ageType;
    }

    /**
     * Sends the bracket through SdkManager; a missing-listener SDKCallbackListenerNullException is
     * caught and printed, so it never reaches the caller.
     */
    public void reportAdult(int age) {
        int ageType = getAgeType(age);
        try {
            SdkManager.defaultSDK().reportAdult(mActivity, ageType, new SDKCallBackListener() {
                @Override
                public void callBack(int resultCode, String msg) {
                    // Only 250 and 251 are logged; other codes pass through silently.
                    switch (resultCode) {
                        case 250:
                            Log.d(SdkManager.SdkManagerTag, "上报成功");
                            break;
                        case 251:
                            Log.e(SdkManager.SdkManagerTag, "上报失败");
                            break;
                        default:
                            break;
                    }
                    // Every result code, logged or not, is forwarded to the authentication
                    // listener when one is registered.
                    SDKCallBackListener authenticationListener = SdkManager.defaultSDK().getOnAuthenticationListener();
                    if (authenticationListener != null) {
                        authenticationListener.callBack(resultCode, msg);
                    }
                }


            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }

    }

}
