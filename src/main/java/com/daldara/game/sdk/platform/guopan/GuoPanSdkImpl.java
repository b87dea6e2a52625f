/*
 * Connects the channel SDK reached through IGPApi to this SDK's IPlatformSdk contract. Init reads
 * APP_ID and APP_KEY from an assets JSON file, then obtains IGPApi asynchronously, registers a
 * logout observer and initializes the channel. Login, pay, role upload and exit all call mIGPApi,
 * so they rely on that factory callback having already run. Results are translated into
 * PlatformCallBackListener codes: 1 or 2 for init, 3 or 5 for login, 6 or 8 for pay. Each
 * operation keeps its own listener, and the current activity is refreshed on each call and in
 * onResume.
 */
package com.daldara.game.sdk.platform.guopan;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPQueryCertInfo;
import com.flamingo.sdk.access.GPQueryCertResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPQueryCertInfoObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.google.gson.JsonObject;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.IPlatformSdk;
import com.daldara.game.sdk.platform.IPlatformSdkLifecycle;
import com.daldara.game.sdk.platform.PayData;
import com.daldara.game.sdk.platform.PlatformCallBackListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class GuoPanSdkImpl implements IPlatformSdk, IPlatformSdkLifecycle {

    public static final String TAG = "hjy2guopan";
    /**
     * Returned as the platform name; getPayWayCode returns a separate code.
     */
    private final String PlatformCode = "guopan";

    public GuoPanSdkImpl() {
    }

    private Activity mActivity;
    private PlatformCallBackListener mInitPlatformCallBackListener;
    private PlatformCallBackListener mLoginPlatformCallBackListener;
    private PlatformCallBackListener mPayPlatformCallBackListener;
    /**
     * Called with 215 when the channel reports a logout; it is only assigned through
     * setOnLogoutListener.
     */
    private SDKCallBackListener mOnLogoutListener;

    /**
     * Loaded from the assets file during init. If the file is missing or unreadable, both stay
     * null and are still passed to initSdk.
     */
    private String appid;
    private String appkey;
    /**
     * Sent as "0" unless the latest cert query succeeded and set it.
     */
    private String age = "0";

    @Override
    public void initPlatformSdk(Activity activity, DaldaRaSdkSetting boRanSdkSetting, PlatformCallBackListener platformCallBackListener) {
        Log.i(TAG, "initPlatformSdk: ");
        mActivity = activity;
        this.mInitPlatformCallBackListener = platformCallBackListener;
        try {
            // The "\A" delimiter makes next() return the whole stream as one token, so the full
            // file is read as a single string.
            InputStream is = activity.getAssets().open("hjy_key_bean.json");
            Scanner scan = new Scanner(is, "UTF-8");
            String json = scan.useDelimiter("\\A").next();
            scan.close();
            JSONObject jo = new JSONObject(json);
            appid = jo.getString("APP_ID");
            appkey = jo.getString("APP_KEY");
        } catch (IOException e) {
            Log.e(TAG, "initPlatformSdk: 初始化失败: 找不到 assets/hjy_key_bean.json 文件。", e);
        } catch (JSONException e) {
            Log.d(TAG, "initPlatformSdk: 初始化失败: 无法解析 assets/hjy_key_bean.json 文件。");
        }

        // The API object arrives in this callback; mIGPApi stays null until it does.
        GPApiFactory.getGPApiForMarshmellow(mActivity, new Callback() {
            @Override
            public void onCallBack(final IGPApi igpApi) {
                mIGPApi = igpApi;
                //关闭游戏Log
                mIGPApi.setLogOpen(false);
                mIGPApi.onCreate(mActivity);
                //设置切换账号回调
                mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                    @Override
                    public void onSdkLogout() {
                        Log.e(GuoPanSdkImpl.TAG, "onSdkLogout: SDK登出成功");
                        // After reporting 215, login is reopened with the same observer. The new
                        // result therefore goes to the listener stored by the earlier
                        // loginPlatformSdk call.
                        mOnLogoutListener.callBack(215, "注销成功");
                        mIGPApi.login(mActivity, mUserObsv);
                    }

                    @Override
                    public void onSdkSwitchAccount() {

                    }
                });
                // Init runs inside the factory callback, so it always uses the API just received;
                // its result lands in mInitObsv.
                mIGPApi.initSdk(mActivity, appid, appkey, mInitObsv);
            }

        });
    }

    private IGPApi mIGPApi;
    private final IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
        @Override
        public void onInitFinish(GPSDKInitResult gpsdkInitResult) {
            Log.i(GuoPanSdkImpl.TAG, "GPSDKInitResult mInitErrCode: " + gpsdkInitResult.mInitErrCode);
            // Error code 0 reports 1 for success, and codes 1 to 3 report 2 with the reason. Any
            // other code logs only and calls no listener.
            switch (gpsdkInitResult.mInitErrCode) {
                case 0:
                    mInitPlatformCallBackListener.callBack(1, "初始化成功", false);
                    break;
                case 1:
                    Log.e(TAG, "初始化回调:初始化网络错误");
                    mInitPlatformCallBackListener.callBack(2, "初始化失败,初始化网络错误", false);
                    break;
                case 2:
                    Log.e(TAG, "初始化回调:初始化配置错误");
                    mInitPlatformCallBackListener.callBack(2, "初始化失败,初始化配置错误", false);
                    break;
                case 3:
                    Log.e(TAG, "初始化回调:游戏需要更新");
                    mInitPlatformCallBackListener.callBack(2, "初始化失败,游戏需要更新", false);
                    break;
            }
        }
    };

    @Override
    public void loginPlatformSdk(Activity activity, DaldaRaSdkSetting boRanSdkSetting, PlatformCallBackListener platformCallBackListener) {
        Log.i(TAG, "loginPlatformSdk: ");
        mActivity = activity;
        mLoginPlatformCallBackListener = platformCallBackListener;
        // Assumes the factory callback has already set mIGPApi.
        mIGPApi.login(mActivity, mUserObsv);
    }

    @Override
    public void payPlatformSdk(Activity activity, PayData payData, DaldaRaSdkSetting boRanSdkSetting, PlatformCallBackListener platformCallBackListener) {
        Log.i(TAG, "payPlatformSdk: " + payData.toString());
        mActivity = activity;
        mPayPlatformCallBackListener = platformCallBackListener;
        GPSDKGamePayment payParam = new GPSDKGamePayment();
        payParam.mItemName = payData.getProductName();
        payParam.mPaymentDes = payData.getProductDec();
        // The amount set on payData by PlatformPay, the server's orderMoney, becomes the item
        // price.
        payParam.mItemPrice = payData.getMoney();
        payParam.mItemCount = payData.getProductCount();
        payParam.mCurrentActivity = mActivity;
        // The server order number is sent both as the serial number and in the reserved field.
        payParam.mSerialNumber = payData.getBoRanOrderNum();
        payParam.mItemId = payData.getProductId();
        payParam.mReserved = payData.getBoRanOrderNum();
        payParam.mPlayerId = payData.getRoleId();
        payParam.mPlayerNickName = payData.getRoleName();
        payParam.mServerId = payData.getServerId();
        payParam.mServerName = payData.getServerName();
        payParam.mRate = payData.getExchangeRate();
        Log.e(TAG, payParam.mReserved);
        // The payment result arrives in mPayObsv.
        mIGPApi.buy(payParam, mPayObsv);
    }

    @Override
    public String getPlatformName(Activity activity) {
        return PlatformCode;
    }

    @Override
    public void onLiuLianInitComplete(Activity activity, DaldaRaSdkSetting boRanSdkSetting) {
        Log.d(TAG, "onLiuLianInitComplete: ");
    }

    @Override
    public String getPayWayCode(Activity activity) {
        // PlatformPay sends this string to the server as payWayCode.
        return "guopan_sdk";
    }

    @Override
    public IPlatformSdkLifecycle getLifecycle() {
        return this;
    }

    private final IGPUserObsv mUserObsv = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult gpUserResult) {
            // 0 starts a cert query before login is reported, and 1 reports 5. Any other error
            // code calls no listener.
            switch (gpUserResult.mErrCode) {
                case 0:
                    final String uid = mIGPApi.getLoginUin();
                    // The login callback waits for the cert query. Its message is JSON such as
                    // {"channel_user_id":"123","channel_user_age":"18"}, with age "0" when the
                    // query fails.
                    mIGPApi.queryCertInfo(new IGPQueryCertInfoObsv() {
                        @Override
                        public void onQueryCertInfoFinish(GPQueryCertResult gpQueryCertResult, GPQueryCertInfo gpQueryCertInfo) {
                            if (gpQueryCertResult.mErrCode == 0) {
                                Log.e(GuoPanSdkImpl.TAG, "onQueryCertInfoFinish: " + gpQueryCertInfo.mAge);
                                age = String.valueOf(gpQueryCertInfo.mAge);
                            } else {
                                Log.e(GuoPanSdkImpl.TAG, "onQueryCertInfoFinish: 没实名");
                                age = "0";
                            }
                            //上报数据
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("channel_user_id", uid);
                            jsonObject.addProperty("channel_user_age", age);
                            mLoginPlatformCallBackListener.callBack(3, jsonObject.toString(), false);
                        }
                    });
                    break;
                case 1:
                    Log.e(TAG, "登录回调:登录失败");
                    mLoginPlatformCallBackListener.callBack(5, "登陆失败", false);
                    break;
            }
        }
    };

    private final IGPPayObsv mPayObsv = new IGPPayObsv() {
        @Override
        public void onPayFinish(GPPayResult gpPayResult) {
            // A null result produces no callback. Error code 0 reports 6, and any other code
            // reports 8.
            if (gpPayResult != null) {
                if (gpPayResult.mErrCode == 0) {
                    mPayPlatformCallBackListener.callBack(6, "支付成功", false);
                } else {
                    mPayPlatformCallBackListener.callBack(8, "支付失败", false);
                }
            }
        }
    };

    private final IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {
        @Override
        public void onUploadFinish(final GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
            // The result is posted to the current activity's decor view and is only logged.
            mActivity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (gpUploadPlayerInfoResult.mResultCode == 0) {
                        Log.e(TAG, "角色上报成功");
                    } else {
                        Log.e(TAG, "角色上报失败");
                    }
                }
            });
        }
    };

    @Override
    public void commitGameRole(GameRoleInfo gameRoleInfo) {
        Log.e(GuoPanSdkImpl.TAG, "commitGameRole: " + gameRoleInfo.toString());
        // A role without a server id is not uploaded.
        if (gameRoleInfo.getServerId() == null)
            return;
        GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
        gpsdkPlayerInfo.mGameLevel = gameRoleInfo.getRoleLevel();
        gpsdkPlayerInfo.mPlayerId = gameRoleInfo.getRoleId();
        gpsdkPlayerInfo.mPlayerNickName = gameRoleInfo.getRoleName();
        gpsdkPlayerInfo.mServerId = gameRoleInfo.getServerId();
        gpsdkPlayerInfo.mServerName = gameRoleInfo.getServerName();
        gpsdkPlayerInfo.mBalance = gameRoleInfo.getBalance();
        gpsdkPlayerInfo.mGameVipLevel = gameRoleInfo.getRoleVip();
        gpsdkPlayerInfo.mPartyName = gameRoleInfo.getPartyName();
        // Upload type 3 maps to channel type 102 and type 4 maps to 101; every other type is sent
        // as 100.
        if (gameRoleInfo.getUploadType() == 3) {
            gpsdkPlayerInfo.mType = 102;
        } else if (gameRoleInfo.getUploadType() == 4) {
            gpsdkPlayerInfo.mType = 101;
        } else {
            gpsdkPlayerInfo.mType = 100;
        }
        mIGPApi.uploadPlayerInfo(gpsdkPlayerInfo, this.mGPUploadPlayerInfoObsv);
    }

    @Override
    public boolean exitGame(Activity activity, int keyCode, KeyEvent keyEvent, final SDKCallBackListener onExitGameListener) {
        this.mActivity = activity;
        //重写返回键事件
        boolean used = false;
        // Both the back key and an unknown key code open the channel exit dialog.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN || keyCode == KeyEvent.KEYCODE_BACK) {

            // Result 1 reports 241, finishes the activity and ends the process. Result 6 (dialog
            // failed) and result 7 (cancelled) report 242, and other results do nothing.
            mIGPApi.exit(new IGPExitObsv() {
                @Override
                public void onExitFinish(GPExitResult gpExitResult) {
                    switch (gpExitResult.mResultCode) {
                        case 6:
                            Log.e(GuoPanSdkImpl.TAG, "onExitFinish: 退出弹窗弹出失败");
                            onExitGameListener.callBack(242, "退出失败");
                            break;
                        case 1:
                            onExitGameListener.callBack(241, "退出成功");
                            mActivity.finish();
                            System.exit(0);
                            break;
                        case 7:
                            onExitGameListener.callBack(242, "退出取消");
                            Log.i(GuoPanSdkImpl.TAG, "退出回调:调用关闭退出弹框");
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // used is never set to true, so this always returns false, even when the exit dialog was
        // opened.
        return used;
    }

    @Override
    public void showFloatView(Activity activity) {

    }

    @Override
    public void closeFloatView(Activity activity) {

    }

    @Override
    public void setOnLogoutListener(SDKCallBackListener onLogoutListener) {
        Log.i(GuoPanSdkImpl.TAG, "setOnLogoutListener: ");
        this.mOnLogoutListener = onLogoutListener;
    }

    @Override
    public void setOnAuthenticationListener(SDKCallBackListener onAuthenticationListener) {

    }

    @Override
    public boolean isDelayInit() {
        return true;
    }

    @Override
    public boolean isSkipSplash() {
        return false;
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Activity activity, Intent intent) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Keeps mActivity current so the upload logging and the exit handling act on the resumed
        // activity.
        this.mActivity = activity;
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onBackPressed(Activity activity) {

    }
}
