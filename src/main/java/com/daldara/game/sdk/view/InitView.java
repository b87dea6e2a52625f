/*
 * Builds the SDK's splash view and runs the start-up initialization request, reporting the outcome
 * to the SDK's init listener. The constructor inflates the splash first and then validates appid,
 * appkey and channel; only when all three are set does it post the init request on the UI thread.
 * A successful reply stores the login and floating lock modes and the splash image URLs, hands the
 * parsed data to InitDataContainer and, after a 2-second delay, closes the dialog and reports code
 * 101. Each failure path reports code 103 and sets the flag read by isInitFail.
 */
package com.daldara.game.sdk.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.util.UtilResources;
import com.daldara.game.common.volley.custom.ImageHelper;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.InitDataContainer;
import com.daldara.game.sdk.data.JsonDataParser;
import com.daldara.game.sdk.data.bean.UserInitRes;
import com.daldara.game.sdk.platform.PlatformInit;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.UtilSharedPreferences;
import com.daldara.game.sdk.util.Utils;
import com.daldara.game.sdk.widget.SdkDialog;

import java.util.HashMap;
import java.util.Map;

public class InitView {

    /**
     * Dialog that shows mMainView; close dismisses it.
     */
    private SdkDialog mSdkDialog;

    private WindowManager.LayoutParams mLayoutParams;

    private Activity mActivity;

    private View mMainView;

    /**
     * Set by the response handlers on any failed request or reply; the early configuration checks
     * in getData return without setting it.
     */
    private boolean isInitFail = false;
    /**
     * Taken from the request parameters, not from the reply; the value "jianguo" forces both lock
     * statuses to 2.
     */
    private String sdkPlatform;

    private boolean isXiaoMiOS = false;

    private DaldaRaSdkSetting daldaraSdkSetting;
    private PlatformInit.OnLiuLianInitCompleteListener mOnLiuLianInitCompleteListener;

    /**
     * The callers' settings object supplies only the default splash drawables; the checks and lock
     * statuses go through SdkManager's own setting.
     */
    public InitView(Activity activity, SdkDialog sdkDialog, DaldaRaSdkSetting daldaraSdkSetting, PlatformInit.OnLiuLianInitCompleteListener onLiuLianInitCompleteListener) {
        mOnLiuLianInitCompleteListener = onLiuLianInitCompleteListener;
        mActivity = activity;
        mSdkDialog = sdkDialog;
        this.daldaraSdkSetting = daldaraSdkSetting;
        init();
        getData();
    }


    private void getData() {
        // Checks run in a fixed order and stop at the first missing value, so the listener gets a
        // single 103 naming that value and no request is sent.
        if (Utils.getInstance().isEmpty(SdkManager.defaultSDK().getBoRanSdkSetting().getAppid())) {
            SdkManager.defaultSDK().getOnInitListener().callBack(103, "APPID未设置！");
            return;
        }
        if (Utils.getInstance().isEmpty(SdkManager.defaultSDK().getBoRanSdkSetting().getAppkey())) {
            SdkManager.defaultSDK().getOnInitListener().callBack(103, "APPKEY未设置！");
            return;
        }
        if (Utils.getInstance().isEmpty(SdkManager.getChannel())) {
            SdkManager.defaultSDK().getOnInitListener().callBack(103, "CHANNEL未设置！");
            return;
        }
        // The request is started on the UI thread, so the response handler toasts can use
        // mActivity.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getGameChannelStatus();
            }
        });

    }

    private void init() {
        // Inflated with a null parent; the caller places it through getMainView.
        mMainView = View.inflate(mActivity, UtilResources.getLayoutId("ll_init_view"), null);
        ImageView imgBg = mMainView.findViewById(UtilResources.getId("ll_init_bg"));

        String imgUrl = null;
        int defaultRes = 0;
        // Portrait uses the portrait splash URL and drawables; every other orientation, including
        // square or undefined, takes the landscape branch.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // This URL was stored by the previous successful init, so the splash shown now is the
            // one fetched on an earlier run.
            imgUrl = UtilSharedPreferences.getInstance(mActivity).getSplashPicUrl(true);
            // A positive resource id from the settings overrides the built-in drawable; 0 or below
            // falls back to ll_init_logo_p.
            if (daldaraSdkSetting.getSplashImgV() > 0) {
                defaultRes = daldaraSdkSetting.getSplashImgV();
            } else {
                defaultRes = UtilResources.getDrawableId("ll_init_logo_p");
            }
        } else {
            imgUrl = UtilSharedPreferences.getInstance(mActivity).getSplashPicUrl(false);
            if (daldaraSdkSetting.getSplashImgH() > 0) {
                defaultRes = daldaraSdkSetting.getSplashImgH();
            } else {
                defaultRes = UtilResources.getDrawableId("ll_init_logo_h");
            }
        }
        // The drawable is the placeholder, so it stays visible when the stored URL is null or
        // empty.
        ImageHelper.with(mActivity).load(imgUrl).placeholder(defaultRes).into(imgBg);
    }


    public View getMainView() {
        return mMainView;
    }

    /**
     * 获取平台渠道状态
     */
    private void getGameChannelStatus() {
        Log.d(SdkManager.DaldaRaSdkTag, "调用方法 ->sdk初始化 getGameChannelStatus()");
        Map<String, String> params = new HashMap<String, String>();
        params.put("channelCode", SdkManager.getChannel());
        // fetchParams returns the map used from here on, so sdkPlatform is read from its result,
        // not from the map built above.
        params = new NewFetchSdkUrlParams(mActivity).fetchParams(params);
        sdkPlatform = params.get("sdkPlatform");
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/init"), params,
                                    new SdkAsyncHttpResponseHandler() {
                                        @Override
                                        public void onFailure(int statusCode, Map<String,String> headers, byte[] responseBody,
                                                              Throwable error) {
                                            String errorMsg = "";
                                            if (error != null) {
                                                errorMsg = " _ " + error.getMessage();
                                            }
                                            Toast.makeText(mActivity, "游戏SDK初始化失败失败 statusCode(1) = " + statusCode + errorMsg,
                                                    Toast.LENGTH_LONG).show();
                                            Log.d(SdkManager.DaldaRaSdkTag, "sdk初始化失败 -> " + (error != null ? error.getMessage() : null));

                                            // The toast, flag and 103 callback all run on a
                                            // transport failure, with the error message appended
                                            // when one is present.
                                            isInitFail = true;
                                            SdkManager.defaultSDK().getOnInitListener().callBack(103,
                                                    "游戏SDK初始化失败");
                                        }
                                        @Override
                                        public void onSuccess(int statusCode,Map<String,String> headers, byte[] responseBody) {
                                            // This path sets the flag and shows a toast but does
                                            // not call the init listener.
                                            if (SdkManager.defaultSDK().getBoRanSdkSetting() == null) {
                                                isInitFail = true;
                                                Toast.makeText(mActivity, "游戏SDK初始化失败 DaldaraSdkSetting is null",
                                                        Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            String responseString = "";
                                            if (responseBody != null) {
                                                responseString = new String(responseBody);
                                                Log.d(SdkManager.DaldaRaSdkTag, "sdk初始化JSON结果 -> " + responseString);
                                            } else {
                                                Log.d(SdkManager.DaldaRaSdkTag, "INIT返回数据为空");
                                            }
                                            // Only HTTP 200 is parsed; any other status, even with
                                            // a body, goes to the statusCode(2) failure. An empty
                                            // body is parsed as an empty string.
                                            if (statusCode == 200) {
                                                UserInitRes userInitRes = JsonDataParser
                                                        .userInitInfoParser(responseString);
                                                Log.d(SdkManager.DaldaRaSdkTag, "InitView：" + userInitRes);
                                                if (userInitRes == null) {
                                                    isInitFail = true;
                                                    Toast.makeText(mActivity, "游戏SDK初始化失败失败 userInitRes is null",
                                                            Toast.LENGTH_LONG).show();
                                                    SdkManager.defaultSDK().getOnInitListener()
                                                            .callBack(103, "userInitRes is null");
                                                } else {
                                                    if (userInitRes.isSuccess()) {

                                                        // Login lock is 2 when the server sends loginMode 2
                                                        // or the platform is jianguo, else 1. Example:
                                                        // loginMode 1 with sdkPlatform jianguo gives 2;
                                                        // loginMode 1 with any other platform gives 1.
                                                        if(userInitRes.getLoginMode() ==2 || "jianguo".equals(sdkPlatform)){
                                                            SdkManager.defaultSDK().getBoRanSdkSetting().setLockLoginChannelStatus(2);
                                                        }else{
                                                            SdkManager.defaultSDK().getBoRanSdkSetting().setLockLoginChannelStatus(1);
                                                        }



                                                        // Same rule as the login lock, applied to
                                                        // floatingMode.
                                                        if(userInitRes.getFloatingMode() ==2 || "jianguo".equals(sdkPlatform)){
                                                            SdkManager.defaultSDK().getBoRanSdkSetting().setLockFloatingChannelStatus(2);
                                                        }else{
                                                            SdkManager.defaultSDK().getBoRanSdkSetting().setLockFloatingChannelStatus(1);
                                                        }

                                                        // *************** 开屏 start *********************
                                                        String splash_p = userInitRes.getSplash_p();
                                                        // A non-empty portrait splash URL is saved for the
                                                        // next run and its image pre-downloaded; an empty
                                                        // one is saved as "" so init falls back to the
                                                        // placeholder next time.
                                                        if (!TextUtils.isEmpty(splash_p)) {
                                                            UtilSharedPreferences.getInstance(mActivity).setSplashPicUrl(true, splash_p);
                                                            ImageHelper.with(mActivity).load(splash_p).download();
                                                        } else {
                                                            UtilSharedPreferences.getInstance(mActivity).setSplashPicUrl(true, "");
                                                        }
                                                        String splash_h = userInitRes.getSplash_h();
                                                        if (!TextUtils.isEmpty(splash_h)) {
                                                            UtilSharedPreferences.getInstance(mActivity).setSplashPicUrl(false, splash_h);
                                                            ImageHelper.with(mActivity).load(splash_h).download();
                                                        } else {
                                                            UtilSharedPreferences.getInstance(mActivity).setSplashPicUrl(false, "");
                                                        }
                                                        // *************** 开屏 end *********************
                                                        InitDataContainer.getInstance().initData(
                                                                userInitRes);

                                                        // The success callback is sent from close, after its
                                                        // delay, not here.
                                                        close();
                                                    } else {
                                                        // The server's own message is passed to the
                                                        // listener, while the toast shows a fixed text.
                                                        isInitFail = true;
                                                        Toast.makeText(mActivity,
                                                                "游戏SDK初始化失败失败 isSuccess = false",
                                                                Toast.LENGTH_LONG).show();
                                                        SdkManager.defaultSDK().getOnInitListener()
                                                                .callBack(103,
                                                                        userInitRes.getMsg());
                                                    }
                                                }
                                            } else {
                                                // Non-200 status: the toast shows the code, but the
                                                // listener gets a fixed message.
                                                isInitFail = true;
                                                Toast.makeText(mActivity, "游戏SDK初始化失败失败 statusCode(2) = "
                                                        + statusCode, Toast.LENGTH_LONG)
                                                        .show();
                                                SdkManager.defaultSDK().getOnInitListener()
                                                        .callBack(103, "游戏SDKSDK初始化失败");
                                            }
                                        }

                                    });

    }

    public void close() {
        // A Handler created with no arguments uses the calling thread's looper; the 2000 ms delay
        // keeps the splash on screen at least 2 seconds after a successful reply.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The dialog is dismissed only while the activity is not finishing and the dialog
                // is showing, so a late run after the activity closes skips the dismiss.
                if (!mActivity.isFinishing() && mSdkDialog.isShowing()) {
                    mSdkDialog.dismiss();
                }
                // The complete listener fires before the init listener gets 101; it may be null,
                // in which case only 101 is sent.
                if(mOnLiuLianInitCompleteListener!=null){
                    mOnLiuLianInitCompleteListener.onLiuLianInitComplete();
                }
                SdkManager.defaultSDK().getOnInitListener()
                        .callBack(101, "游戏SDK初始化成功");

            }
        }, 2000);
    }

    /**
     * False before any reply arrives as well as after success, so false alone does not mean init
     * finished.
     */
    public boolean isInitFail() {
        return isInitFail;
    }
}
