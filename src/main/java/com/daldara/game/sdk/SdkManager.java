/*
 * Acts as the single entry point a game calls for channel SDK work: start-up, login, identity
 * checks, age reports, role reports, payment, the floating menu, exit and Activity lifecycle
 * forwarding. initSDK only stores its arguments and asks for storage and phone permissions; the
 * real set-up in initSDKData runs from the permission callback, resolves the platform SDK and the
 * channel, and starts PlatformInit. Most public calls then check InitDataContainer.isInitSuc() and
 * report a numeric code through the given SDKCallBackListener rather than throwing. The platform
 * SDK, when one is found, receives logout, authentication, role, floating-window and lifecycle
 * calls. The instance is a lazy singleton that onDestroy discards, so the next defaultSDK call
 * builds a fresh one.
 */
package com.daldara.game.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.common.util.ApkCommentChannelHelper;
import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.autosdf.AutoSdkPlugin;
import com.daldara.game.sdk.bulletin.BulletinDialog;
import com.daldara.game.sdk.data.InitDataContainer;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.IPlatformSdk;
import com.daldara.game.sdk.platform.PayData;
import com.daldara.game.sdk.platform.PlatformInit;
import com.daldara.game.sdk.platform.PlatformLogin;
import com.daldara.game.sdk.platform.PlatformPay;
import com.daldara.game.sdk.task.DataCallBack;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpProgressBarResponseHandler;
import com.daldara.game.sdk.task.liulian.UpdateGameRoleTask;
import com.daldara.game.sdk.task.liulian.UserAgeRequest;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.UserCookies;
import com.daldara.game.sdk.util.UtilSharedPreferences;
import com.daldara.game.sdk.util.Utils;
import com.daldara.game.sdk.util.permissiondispatcher.CheckApplyPermissionUtils;
import com.daldara.game.sdk.view.center.BindIdentifyView;
import com.daldara.game.sdk.widget.floating.FloatWindowPermission;
import com.daldara.game.sdk.widget.floating.FloatingViewWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述: DALDARA SDK Manager.
 */

public class SdkManager {
    public static final int SDK_VERSION_CODE = 4;
    public static final String SDK_VERSION_NAME = "v1.0.0";
    /**
     * Minimum gap in milliseconds between two pay calls; pay drops a call made sooner than this
     * after the previous accepted one.
     */
    private static final long PAY_CLICK_INTERVAL_TIME = 3000;// 支付连续点击的时间间隔（单位：毫秒）
    /**
     * Static, so it is kept when onDestroy drops the instance; it is set by initChannel and read
     * by login and setOnAuthenticationListener through getChannel.
     */
    private static String mChannel;
    private static SdkManager sdkManager = null;
    private Activity mActivity;
    /**
     * Null until initSDKData asks AutoSdkPlugin for one, and it may stay null; every use below
     * checks for null, and without it the SDK's own dialogs and floating window are used.
     */
    private IPlatformSdk mPlatformSdk;
    private DaldaRaSdkSetting mBoRanSdkSetting;
    private FloatingViewWindow mFloatingViewWindow;
    /**
     * Listeners are kept so later async results and getters can reach them; onDestroy clears all
     * but the authentication one.
     */
    private SDKCallBackListener mOnInitListener, mOnLoginListener, mOnPayListener, mOnLogoutListener,
            mOnAuthenticationListener;
    /**
     * Time of the last pay call that got past the interval check; it is updated before the other
     * checks, so a failed call still starts a new 3000 ms window.
     */
    private long mLastPayClickTime;//上次支付的时间
    /**
     * Written by pay just before PlatformPay.platformPay runs, which is given only the activity,
     * so the order has to be here first.
     */
    public static PayData payData;    // 支付数据实体类
    public static String DaldaRaSdkTag = "DaldaRaSdk";   // 类标识
    public static String SdkManagerTag = "SdkManager";
    /**
     * 标识是否显示悬浮窗
     */
    private boolean isUserShowFloatingView = false;
    /**
     * Guards initSDKData so repeated permission grants from initSDK and onRestart run set-up only
     * once per instance; it is set only when set-up actually runs.
     */
    private boolean isInitSDKData;
    private AlertDialog realNamePopupDialog;
    private AlertDialog suspensionWindowPermissionAlertDialog;
    /**
     * Default platform name, replaced in initSDKData by a non-empty name from the platform SDK;
     * showFloatingButton compares against this default value.
     */
    private String mPlatformName = "yxchannelmain";// 渠道名称

    /**
     * Private so instances come only from defaultSDK.
     */
    private SdkManager() {
    }

    /**
     * 单例方法获取SDK实例
     *
     * @return BoRanSdk实例
     */
    public static SdkManager defaultSDK() {
        // Double-checked creation: the outer test skips the lock once an instance exists, and the
        // inner test stops a second instance when two threads both saw null. After onDestroy sets
        // the field to null, a new instance with no state is built here.
        if (sdkManager == null) {
            synchronized (SdkManager.class) {
                if (sdkManager == null) {
                    sdkManager = new SdkManager();
                }
            }
        }
        return sdkManager;
    }

    /**
     * SDK初始化
     *
     * @param initSDKCallBackListener SDK初始化成功/失败回调监听
     */
    public void initSDK(Activity activity, DaldaRaSdkSetting boRanSdkSetting, final SDKCallBackListener
            initSDKCallBackListener) throws SDKCallbackListenerNullException {
        // Arguments are only stored here; the null checks on them happen later in initSDKData,
        // once permission is granted.
        mActivity = activity;
        this.mBoRanSdkSetting = boRanSdkSetting;
        this.mOnInitListener = initSDKCallBackListener;
        Log.d(SdkManagerTag, "调用方法 -> initSDK()");
        Log.d(SdkManagerTag, "DaldaRaSdkSetting -> " + boRanSdkSetting.toString());
        // Starts the permission request; set-up continues in
        // permissionListener.onPermissionGranted, which calls initSDKData with the values stored
        // above. An exception thrown there is caught and printed, so initSDK does not throw it to
        // the caller.
        checkSelfPermission(mActivity, permissionListener);
    }

    /**
     * Does the actual start-up once permissions are granted. A null listener throws; a null
     * activity or setting is reported with code 103 and leaves isInitSDKData false, so a later
     * grant in onRestart tries again.
     */
    private void initSDKData(Activity activity, DaldaRaSdkSetting boRanSdkSetting, final SDKCallBackListener
            initSDKCallBackListener) throws SDKCallbackListenerNullException {
        if (initSDKCallBackListener == null) {
            throw new SDKCallbackListenerNullException("回调侦听器（listener）为空");
        } else if (activity == null) {
            initSDKCallBackListener.callBack(103, "Context 上下文不存在");
        } else if (boRanSdkSetting == null) {
            initSDKCallBackListener.callBack(103, "DaldaRaSdkSetting不能为空");
        } else {
            mActivity = activity;
            // Set first so every URL built by the steps below uses the chosen debug or release
            // mode.
            SdkUrl.DEBUG = boRanSdkSetting.isDEBUG();
            Utils.getInstance().checkNet(mActivity);
            UtilResources.initResourcesContext(mActivity);
            if (mPlatformSdk == null) {
                // Only looked up when absent, so a platform SDK already held by this instance is
                // reused.
                mPlatformSdk = AutoSdkPlugin.getInstance().getAutoPlatformSdk();
            }
            if (mPlatformSdk != null &&
                    !TextUtils.isEmpty(mPlatformSdk.getPlatformName(activity))) {
                mPlatformName = mPlatformSdk.getPlatformName(activity);
            }
            // Must follow the platform-name step: initChannel falls back to mPlatformName when the
            // APK carries no channel.
            initChannel();
            // A logout listener set before start-up is bound here; one set afterwards is bound
            // directly by setOnLogoutListener.
            if (mPlatformSdk != null && mOnLogoutListener != null) {
                //绑定渠道的登出监听
                mPlatformSdk.setOnLogoutListener(mOnLogoutListener);
            }
            PlatformPay.getInstance().setPlatformSdk(mPlatformSdk);
            // Platform set-up finishes asynchronously; the completion callback passes the stored
            // activity and setting to the platform SDK. Success is read later from
            // InitDataContainer.isInitSuc(), not from isInitSDKData.
            new PlatformInit(activity, boRanSdkSetting, mPlatformSdk).initPlatform(new PlatformInit.OnLiuLianInitCompleteListener() {
                @Override
                public void onLiuLianInitComplete() {
                    if (mPlatformSdk != null) {
                        mPlatformSdk.onLiuLianInitComplete(mActivity, mBoRanSdkSetting);
                    }
                }
            });
            Log.d(SdkManagerTag, "platformName = " + mPlatformName + " _ channel = " + mChannel);
            // Marks set-up as started even though PlatformInit may still be running, so the
            // permission callback will not start it again.
            isInitSDKData = true;
        }
    }

    /**
     * 调用渠道login登录操作
     *
     * @param listener 登录回调监听
     */
    public void login(final Activity activity, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        Log.d(SdkManagerTag, "调用方法 -> login()");
        this.mActivity = activity;
        // 判断SDK回调方法
        if (listener == null) {
            throw new SDKCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        this.mOnLoginListener = listener;
        // 判断初始化渠道参数
        if (Utils.getInstance().isEmpty(this.mBoRanSdkSetting.getAppid()) ||
                Utils.getInstance().isEmpty(this.mBoRanSdkSetting.getAppkey()) ||
                Utils.getInstance().isEmpty(getChannel())||!InitDataContainer.getInstance().isInitSuc()) {
            mOnLoginListener.callBack(211, "未初始化SDK！");
        } else if (!Utils.getInstance().checkNet(activity)) {
            mOnLoginListener.callBack(211, "网络不可用");
        } else {
            String bulletinUrl = InitDataContainer.getInstance().getBulletinUrl();
            if (TextUtils.isEmpty(bulletinUrl)) {
                new PlatformLogin(activity, mBoRanSdkSetting, mPlatformSdk,
                        mOnLoginListener).platformLogin();
            } else {
                new BulletinDialog(mActivity, bulletinUrl, new BulletinDialog.OnCloseListener() {
                    @Override
                    public void onClose() {
                        new PlatformLogin(activity, mBoRanSdkSetting, mPlatformSdk,
                                mOnLoginListener).platformLogin();
                    }
                }).show();
            }
        }
    }

    /**
     * 认证结果回调设置
     *
     * @param onAuthenticationListener 认证结果回调监听
     */
    public void setOnAuthenticationListener(Activity activity, SDKCallBackListener onAuthenticationListener)
            throws SDKCallbackListenerNullException {
        Log.d(SdkManagerTag, "设置认证结果回调监听 -> setOnAuthenticationListener()");
        this.mOnAuthenticationListener = onAuthenticationListener;
        Log.d(DaldaRaSdkTag, "setOnAuthenticationListener: " + this.mOnAuthenticationListener);
        this.mActivity = activity;
        if (mOnAuthenticationListener == null) {
            Log.d(DaldaRaSdkTag, "setOnAuthenticationListener: 身份认证回调侦听器（listener）为空！");
            throw new SDKCallbackListenerNullException("身份认证回调侦听器（listener）为空！");
        } else if (Utils.getInstance().isEmpty(mBoRanSdkSetting.getAppid()) ||
                Utils.getInstance().isEmpty(mBoRanSdkSetting.getAppkey()) ||
                Utils.getInstance().isEmpty(getChannel())||!InitDataContainer.getInstance().isInitSuc()) {
            mOnAuthenticationListener.callBack(103, "未初始化SDK！");
            Log.d(DaldaRaSdkTag, "setOnAuthenticationListener: 未初始化SDK！");
        } else if (!Utils.getInstance().checkNet(activity)) {
            Log.d(DaldaRaSdkTag, "setOnAuthenticationListener: 网络不可用！");
            mOnAuthenticationListener.callBack(103, "网络不可用");
        } else {
            Log.d(DaldaRaSdkTag, "setOnAuthenticationListener_mPlatformName: " + mPlatformSdk);
            if (mPlatformSdk != null) {
                Log.d(DaldaRaSdkTag, "setOnAuthenticationListener_mOnAuthenticationListener: " + mOnAuthenticationListener);
                mPlatformSdk.setOnAuthenticationListener(mOnAuthenticationListener);
            }
        }
    }

    /**
     * 用户支付
     *
     * @param callBackListener 支付结果回调监听
     */
    public void pay(Activity activity, PayData gPayData, SDKCallBackListener callBackListener)
            throws SDKCallbackListenerNullException {
        Log.d(SdkManagerTag, "调用方法 -> pay()");
        Log.d(SdkManagerTag, "PayData -> " + gPayData.toString());
        // This test comes before the listener check, so a repeat call inside the interval returns
        // silently even with a null listener.
        if (System.currentTimeMillis() - mLastPayClickTime < PAY_CLICK_INTERVAL_TIME) {
            return;
        }
        mLastPayClickTime = System.currentTimeMillis();
        if (callBackListener == null) {
            throw new SDKCallbackListenerNullException("回调侦听器（listener）为空");
        } else if (!InitDataContainer.getInstance().isInitSuc()) {
            callBackListener.callBack(222, "SDK未初始化成功");
        } else if (activity == null) {
            callBackListener.callBack(222, "Context 上下文不存在");
        } else {
            this.mActivity = activity;
            if (!Utils.getInstance().checkNet(activity)) {
                callBackListener.callBack(222, "网络不可用");
            } else if (!UserCookies.getInstance(activity).isLogin()) {
                callBackListener.callBack(222, "玩家未登录");
            } else {
                // The listener is kept only for a call that reaches the platform pay step, so
                // getOnPayListener returns the listener of the last such call.
                this.mOnPayListener = callBackListener;
                payData = gPayData;
                PlatformPay.getInstance().platformPay(activity);
            }
        }
    }

    /**
     * 身份认证
     */
    public void identityAuthentication(String name, String certificationNumber,
                                       final SDKCallBackListener onAuthenticationListener) {
        // Only the listener passed here hears the result; the one set through
        // setOnAuthenticationListener is neither used nor changed.
        Log.d(SdkManagerTag, "调用方法 -> identityAuthentication()");
        // 联网实名验证
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("realName", name);
        paramMap.put("identify", certificationNumber);
        // Posts the name and ID number together with the common parameters from
        // NewFetchSdkUrlParams, built from mActivity, so an earlier call such as initSDK or login
        // must have set it.
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/user/bind_identify"), new NewFetchSdkUrlParams(mActivity).fetchParams
                        (paramMap),
                new SdkAsyncHttpProgressBarResponseHandler(mActivity) {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                        String result = new String(response);
                        Log.d(SdkManagerTag, "实名认证JSON结果 -> " + result);
                        Map<String, Object> map = (Map<String, Object>) new JsonObjectCoder().decode(result, null);
                        // Results map as follows: HTTP 200 with status 1 gives code 250; HTTP 200
                        // with any other status gives 251 plus the server msg; any other success
                        // code gives 251 with a retry hint plus msg.
                        if (statusCode == 200) {
                            int status = Integer.parseInt(map.get("status").toString());
                            switch (status) {
                                case 1:
                                    if (onAuthenticationListener != null) {
                                        onAuthenticationListener.callBack(250, "认证成功");
                                    }
                                    break;
                                default:
                                    if (onAuthenticationListener != null) {
                                        onAuthenticationListener.callBack(251, "认证失败" + map.get("msg").toString());
                                    }
                                    break;
                            }
                        } else {
                            if (onAuthenticationListener != null) {
                                onAuthenticationListener.callBack(251, "认证失败，请重试" + map.get("msg").toString());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // A transport failure reports 251 without a server message, after the base
                        // handler has run.
                        Log.d(SdkManagerTag, "实名认证失败 -> " + error.getMessage());
                        if (onAuthenticationListener != null) {
                            onAuthenticationListener.callBack(251, "认证失败，请重试");
                        }
                    }
                });
    }

    /**
     * 查询用户是否成年接口
     *
     * @throws SDKCallbackListenerNullException SDK回调监听器为空异常
     */
    public void checkAge(DataCallBack<Integer> dataCallBack) throws SDKCallbackListenerNullException {
        if (dataCallBack == null) {
            throw new SDKCallbackListenerNullException("回调侦听器（listener）为空");
        }
        UserAgeRequest.getInstance(mActivity).checkAge(dataCallBack);
    }

    /**
     * 成人发送接口
     *
     * @param certificationNumber 身份证号码
     * @param listener            成人回调
     * @throws SDKCallbackListenerNullException SDK回调监听器为空异常
     */
    public void reportAdult(Activity activity, String certificationNumber, SDKCallBackListener listener)
            throws SDKCallbackListenerNullException {
        // Zero is sent when no ID number is given; otherwise the age from Utils.getBirAgeSex picks
        // the band, for example age 5 gives 1, age 12 gives 2, age 17 gives 3 and age 18 gives 4.
        int ageType = 0;
        if (!TextUtils.isEmpty(certificationNumber)) {
            int years = Integer.parseInt(Utils.getBirAgeSex(certificationNumber).get("age"));
            if (years < 8) {
                ageType = 1;
            } else if (years >= 8 && years < 16) {
                ageType = 2;
            } else if (years >= 16 && years < 18) {
                ageType = 3;
            } else {
                ageType = 4;
            }
        }
        reportAdult(activity, ageType, listener);
    }

    /**
     * 成人发送接口
     *
     * @param ageType  1:小童(8岁以内)   2：青少年(8<=年龄<16)  3：大龄青少年(16<=年龄<18) 4：成人(年龄>=18)
     * @param listener 上报成人回调
     */
    public void reportAdult(final Activity activity, int ageType, SDKCallBackListener listener)
            throws SDKCallbackListenerNullException {
        Log.d(SdkManagerTag, "调用方法 -> reportAdult()");
        Log.d(SdkManagerTag, "年龄 -> " + ageType);
        if (listener == null) {
            throw new SDKCallbackListenerNullException("是否成年回调侦听器（listener）为空！");
        }
        if (!InitDataContainer.getInstance().isInitSuc()) {
            listener.callBack(103, "SDK未初始化成功");
        } else {
            UserAgeRequest.getInstance(activity).updateIsAdult(String.valueOf(ageType), listener);
        }
    }

    /**
     * The user token comes from the common request parameters, so the popup is meant for a
     * logged-in user.
     */
    public void showRealNamePopup(final Activity activity) {
        Log.d(SdkManagerTag, "调用方法 -> showRealNamePopup()");
        final Map<String, String> params = new NewFetchSdkUrlParams(activity).fetchParams(null);
        BindIdentifyView bindIdentifyView = new BindIdentifyView(activity, params.get("userToken"),
                new BindIdentifyView.OnBindIdentifyListener() {
                    @Override
                    public void bindIdentifyClick(int type) {
                        // Reads the field at click time, which refers to the dialog shown below.
                        if (!activity.isFinishing() && realNamePopupDialog.isShowing()) {
                            realNamePopupDialog.dismiss();
                        }
                    }
                });
        // A dialog already showing stays; otherwise a new one is built, so the view carries the
        // current user's token and this activity.
        if (realNamePopupDialog == null || !realNamePopupDialog.isShowing()) {
            realNamePopupDialog = new AlertDialog.Builder(activity).setView(bindIdentifyView).create();
            realNamePopupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (!activity.isFinishing() && !realNamePopupDialog.isShowing()) {
            realNamePopupDialog.show();
        }
    }

    /**
     * 上报游戏角色列表所要数据
     *
     * @param gameRoleInfo 上报游戏角色的信息 {@code GameRoleInfo}
     * @throws SDKCallbackListenerNullException SDK回调监听器为空异常
     */
    public void reportGameRole(Activity activity, GameRoleInfo gameRoleInfo, SDKCallBackListener listener)
            throws SDKCallbackListenerNullException {
        Log.d(SdkManagerTag, "调用方法 -> reportGameRole()--GameRoleInfo -> " + gameRoleInfo);
        if (listener == null) {
            throw new SDKCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        if (gameRoleInfo == null) {
            throw new SDKCallbackListenerNullException("角色信息对象为空（gameRoleInfo）为空！");
        }
        if (!InitDataContainer.getInstance().isInitSuc()) {
            listener.callBack(103, "SDK未初始化成功");
        } else {
            UpdateGameRoleTask.getInstance(activity).updateGameRole(listener, gameRoleInfo);

            if (mPlatformSdk != null) {
                //渠道侧：游戏角色上报
                mPlatformSdk.commitGameRole(gameRoleInfo);
            }

        }
    }

    /**
     * Can be called before or after start-up: before, initSDKData binds the stored listener;
     * after, it is bound to the platform SDK here.
     */
    public void setOnLogoutListener(SDKCallBackListener onLogoutListener) {
        Log.d(SdkManagerTag, "调用方法 ->设置登出结果回调监听 setOnLogoutListener()");
        this.mOnLogoutListener = onLogoutListener;
        if (mPlatformSdk != null) {
            mPlatformSdk.setOnLogoutListener(mOnLogoutListener);
        }
    }

    /**
     * 是否需要弹出渠道退出游戏界面
     *
     * @return true：有退出游戏界面； false：无
     */
    public boolean exitGame(Activity activity, int keyCode, KeyEvent event, SDKCallBackListener sdkCallBackListener) {
        Log.d(SdkManagerTag, "调用方法 -> exitGame()");
        boolean isPlatformExitGame = false;
        if (mPlatformSdk != null) {
            isPlatformExitGame = mPlatformSdk.exitGame(activity, keyCode, event, sdkCallBackListener);
        } else {
            if (sdkCallBackListener != null) {
                sdkCallBackListener.callBack(243, null);
            }
        }
        return isPlatformExitGame;
    }

    // -----------------------------------悬浮框显示/隐藏--------------------------------

    /**
     * 显示悬浮框
     */
    public void showFloatingButton(Activity activity) {
        // Set before any check so onResume keeps trying to show the window even if this call stops
        // early.
        Log.d(SdkManagerTag, "调用方法 -> showFloatingButton()");
        this.mActivity = activity;
        isUserShowFloatingView = true;
        // Only without a platform SDK, on API 23 or above, is overlay permission checked; when it
        // is missing the request dialog is shown and the method stops, and onRestart dismisses
        // that dialog once permission exists.
        if (mPlatformSdk == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                //没有权限
               applySuspensionWindowPermission(activity);
                return;
                }
        }
        if(!InitDataContainer.getInstance().isInitSuc()){
            Log.i(DaldaRaSdkTag,"游戏SDK未初始化成功，不执行 showFloatingButton");
            return;
        }
        // When login is locked to the channel (status 1) or the platform name is still the
        // default, the floating-window permission check runs only while getDayFloatPermissionShow
        // is false; the flag is saved before the check, and any exception from the check is
        // ignored.
        int lockLogin = defaultSDK().getBoRanSdkSetting().getLockLoginChannelStatus();
        String platformName = defaultSDK().getPlatformName();
        if (lockLogin == 1 || (platformName.equals("yxchannelmain"))) {
            if (!UtilSharedPreferences.getInstance
                    (mActivity).getDayFloatPermissionShow()) {
                UtilSharedPreferences.getInstance
                        (mActivity).saveDayFloatPermissionShow();
                try {
                    FloatWindowPermission.getInstance().checkFloatWindowPermission(mActivity);
                } catch (Exception e) {
                }
            }
        }

        // The SDK's own window is drawn only when getLockFloatingChannelStatus is 1 (see
        // handlerShowBoRanFloatingView). The platform window below needs status 2, so at most one
        // of the two is shown.
        handlerShowBoRanFloatingView(true);
        isUserShowFloatingView = true;
        // Refreshes the items of a window created earlier; a window not yet created is skipped.
        if (this.mFloatingViewWindow != null) {
            this.mFloatingViewWindow.refreshItems();
        }
        // 渠道悬浮窗拉起
        if (mPlatformSdk != null && mBoRanSdkSetting != null) {
            //判断是否锁定第三方悬浮窗 1代表SDK悬浮窗，2代表第三方悬浮窗
            if (mBoRanSdkSetting.getLockFloatingChannelStatus() == 2) {
                mPlatformSdk.showFloatView(activity);
            }
        }
    }

    /**
     * 隐藏悬浮菜单按钮
     */
    public void hideFloatingButton() {
        Log.d(SdkManagerTag, "调用方法 -> hideFloatingButton()");
        if(!InitDataContainer.getInstance().isInitSuc()){
            Log.d(SdkManagerTag,"游戏SDK未初始化成功，不执行 hideFloatingButton");
            return;
        }
        handlerShowBoRanFloatingView(false);
        isUserShowFloatingView = false;
        // 渠道悬浮窗关闭
        if (mPlatformSdk != null && mBoRanSdkSetting != null) {
            //判断是否锁定第三方悬浮窗 1代表SDK悬浮窗，2代表第三方悬浮窗
            if (mBoRanSdkSetting.getLockFloatingChannelStatus() == 2) {
                mPlatformSdk.closeFloatView(mActivity);
            }
        }
    }

    /**
     * 显示/隐藏SDK悬浮框内容 悬浮窗
     *
     * @param isShow true:显示，false:隐藏
     */
    private void handlerShowBoRanFloatingView(boolean isShow) {
        if (mBoRanSdkSetting != null && mBoRanSdkSetting.getLockFloatingChannelStatus() == 1) {
            if (isShow) {
                Log.i(DaldaRaSdkTag, "开始悬浮框调用");
                if (UserCookies.getInstance(mActivity).isLogin() && LoginDataContainer.getInstance().getFloatingItemList() !=
                        null) {
                    if (this.mFloatingViewWindow == null) {
                        this.mFloatingViewWindow = new FloatingViewWindow(mActivity);
                    }
                    mFloatingViewWindow.showFloatingView();
                } else {
                    Log.i(DaldaRaSdkTag, "悬浮框调用异常:请先登录");
                }
            } else {
                if (mFloatingViewWindow == null) {
                    Log.i(DaldaRaSdkTag, "悬浮框隐藏失败（当前没有显示）");
                } else {
                    mFloatingViewWindow.hideFloatingView();
                }
            }
        }
    }

    // --------------------------------Lifecycle--------------------------------

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(SdkManagerTag, "调用方法 -> onNewIntent()");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onNewIntent(activity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(SdkManagerTag, "调用方法 -> onActivityResult()");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onCreate(Activity activity) {
        Log.d(SdkManagerTag, "调用方法 -> onCreate()");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onCreate(activity, activity.getIntent());
        }
    }

    public void onRestart(Activity activity) {
        Log.d(SdkManagerTag, "调用方法 -> onRestart()");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onRestart(activity);
        } else if(suspensionWindowPermissionAlertDialog!=null && suspensionWindowPermissionAlertDialog.isShowing() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (Settings.canDrawOverlays(activity)) {
                suspensionWindowPermissionAlertDialog.dismiss();
            }
        }
        // Asks for permissions again on every restart, so start-up that waited for a grant runs
        // once the user returns with it given.
        checkSelfPermission(activity, permissionListener);
    }

    public void onStart(Activity activity) {
        Log.d(SdkManagerTag, "调用方法 -> onStart()");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        Log.d(SdkManagerTag, "调用方法 -> onResume()-- isUserShowFloatingView:" + isUserShowFloatingView);
        //只有用户调用过showFloatingButton时，才重新显示悬浮窗
        if (isUserShowFloatingView) {
            handlerShowBoRanFloatingView(true);
        }
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        Log.d(SdkManagerTag, "调用方法 -> onPause()");
        handlerShowBoRanFloatingView(false);
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        Log.d(SdkManagerTag, "调用方法 -> onStop()");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onStop(activity);
        }
    }

    /**
     * Forwards first, then drops listeners, the platform SDK and the singleton; mChannel is static
     * and is kept.
     */
    public void onDestroy(Activity activity) {
        Log.d(SdkManagerTag, "调用方法 -> onDestroy()");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onDestroy(activity);
        }
        mActivity = null;
        mOnInitListener = null;
        mOnLoginListener = null;
        mOnLogoutListener = null;
        mOnPayListener = null;
        mPlatformSdk = null;
        // After this, defaultSDK builds a new instance, so initSDK must run again before other
        // calls.
        sdkManager = null;
        UtilResources.destroy();
    }

    public void onBackPressed(Activity activity) {
        Log.d(SdkManagerTag, "调用方法 -> onBackPressed()");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onBackPressed(activity);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(SdkManagerTag, "调用方法 -> onRequestPermissionsResult()");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * 权限监听器
     */
    public CheckApplyPermissionUtils.PermissionListener permissionListener = new CheckApplyPermissionUtils.PermissionListener() {
        @Override
        public void onPermissionGranted(Activity context) {
            Log.d(SdkManagerTag, "CheckApplyPermissionUtils--onPermissionGranted");
            try {
                if(!isInitSDKData){
                    initSDKData(context, mBoRanSdkSetting, mOnInitListener);
                }
            } catch (SDKCallbackListenerNullException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPermissionDialog(AlertDialog checkAndPermissionDialog) {

        }
    };

    /**
     * 检查并申请存储和手机信息权限，结果转交给传入的监听器
     */
    private void checkSelfPermission(Activity activity,
                                     final CheckApplyPermissionUtils.PermissionListener permissionListener) {
        // Requests storage read, storage write and phone state together; the wrapper passes both
        // outcomes to the given listener.
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE"};
        String permissionsName = "1.读写外部存储的权限\n2.获取手机信息权限";
        CheckApplyPermissionUtils.checkAndPermission(activity, permissions, permissionsName,
                new CheckApplyPermissionUtils.PermissionListener() {
                    @Override
                    public void onPermissionGranted(Activity context) {
                        permissionListener.onPermissionGranted(context);
                    }

                    @Override
                    public void onPermissionDialog(AlertDialog checkAndPermissionDialog) {
                        permissionListener.onPermissionDialog(checkAndPermissionDialog);
                    }
                });
    }

    /**
     * 本地手机浮窗权限询问:
     * <p>
     * 注意：仅适用于6.0以上
     */
    private void applySuspensionWindowPermission(final Activity activity) {
        // The dialog is built once and reused, and cannot be cancelled, so it stays until
        // onRestart sees the permission granted.
        if (activity != null && !activity.isFinishing()) {
            if (suspensionWindowPermissionAlertDialog == null) {
                suspensionWindowPermissionAlertDialog = new AlertDialog.Builder(activity).setCancelable(false)
                        .setMessage("需要悬浮窗权限才能显示悬浮球菜单")
                        .setPositiveButton("去授予", null)
                        .create();
            }
            if (!suspensionWindowPermissionAlertDialog.isShowing()) {
                suspensionWindowPermissionAlertDialog.show();
                // The button is taken after show because the dialog creates its buttons then.
                // Replacing its click listener also keeps the dialog open after the user opens
                // settings.
                suspensionWindowPermissionAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // This method is reached only on API 23 or above, so the
                                // overlay permission settings branch is the one that runs.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                    intent.setAction("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                    intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
                                }
                                // The new-task flag is added before this start.
                                activity.startActivity(intent);
                            }
                        });
            }
        }
    }

    // --------------------------------Getter方法--------------------------------

    public static String getChannel() {
        // Null until initSDKData has run initChannel.
        return mChannel;
    }

    public DaldaRaSdkSetting getBoRanSdkSetting() {
        return mBoRanSdkSetting;
    }

    public SDKCallBackListener getOnInitListener() {
        return mOnInitListener;
    }

    public SDKCallBackListener getOnLoginListener() {
        return mOnLoginListener;
    }

    public SDKCallBackListener getOnPayListener() {
        return mOnPayListener;
    }

    public SDKCallBackListener getOnLogoutListener() {
        return mOnLogoutListener;
    }

    public SDKCallBackListener getOnAuthenticationListener() {
        return mOnAuthenticationListener;
    }

    public String getPlatformName() {
        return mPlatformName;
    }

    // --------------------------------私有方法--------------------------------

    /**
     * 初始化渠道
     */
    private void initChannel() {
        // The channel from the APK comment wins; the platform name is used only when none is
        // found.
        mChannel = ApkCommentChannelHelper.getChannel(mActivity);
        if (TextUtils.isEmpty(mChannel)) {
            mChannel = mPlatformName;
        }
    }

    /**
     * Picks the parse by length: 8 as yyyyMMdd, 10 as yyyy-MM-dd, 18 as an ID number, 2 returned
     * as given, and any other length logs and returns "0".
     */
    public static String getAge(String age) {
        String ages = "0";
        if (age.length() == 8) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date birthday = null;
            try {
                birthday = sdf.parse(age);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            ages = getAgeByBirth(birthday);
        } else if (age.length() == 10) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date birthday = null;
            try {
                birthday = sdf.parse(age);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            ages = getAgeByBirth(birthday);
        } else if (age.length() == 18) {
            ages = idCardToAge(age);
        } else if (age.length() == 2) {
            ages = age;
        } else {
            Log.d(SdkManagerTag, "getAge: 身份证号码有误" + age);
        }
        return ages;
    }

    /**
     * 仅通过身份证把年龄计算出来
     */
    public static String idCardToAge(String idcard) {// 通过身份证获得生日和年龄

        // 获得出生年月日
        Integer selectYear = Integer.valueOf(idcard.substring(6, 10));
        Integer selectMonth = Integer.valueOf(idcard
                .substring(10, 12));
        Integer selectDay = Integer.valueOf(idcard.substring(12, 14));

        // 用Calendar 获取年月日
        Calendar cal = Calendar.getInstance();
        Integer yearMinus = cal.get(Calendar.YEAR) - selectYear;
        // One is added because Calendar months start at 0 while the month in the number starts at
        // 1.
        Integer monthMinus = (cal.get(Calendar.MONTH) + 1) - selectMonth;
        Integer dayMinus = cal.get(Calendar.DAY_OF_MONTH) - selectDay;
        // 在当前月，则看当前日是否大于，若大于，则已经出生；
        // 若不大于或者不在当前月，则判断是否大于出生月，若大于则已出生，否则就没有出生
        Integer age = yearMinus;
        // Subtracts a year when the birthday has not yet come this year. For example, a year
        // difference of 20 with the birth month one after the current month gives monthMinus -1
        // and age 19; the same month with a birth day later than today also gives 19.
        if (monthMinus < 0) {
            age = age - 1;
        } else if (monthMinus == 0) {
            if (dayMinus < 0) {
                age = age - 1;
            }
        }
        return String.valueOf(age);
    }

    /**
     * 根据生日计算年龄
     *
     * @param birthday 生日
     * @return 年龄
     */
    public static String getAgeByBirth(Date birthday) {
        String s = "0";
        int age = 0;
        try {
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());// 当前时间

            Calendar birth = Calendar.getInstance();
            birth.setTime(birthday);

            if (birth.after(now)) {// 如果传入的时间，在当前时间的后面，返回0岁
                age = 0;
            } else {
                // For example, a year difference of 30 with the current month before the birth
                // month gives 29; the same month with the current day before the birth day also
                // gives 29.
                age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
                if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)) {
                    age--;
                } else if ((now.get(Calendar.MONTH) == birth.get(Calendar.MONTH))
                        && (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                    age--;
                }
            }
            s = String.valueOf(age);
            return s;
        } catch (Exception e) {
            return s;
        }
    }
}
