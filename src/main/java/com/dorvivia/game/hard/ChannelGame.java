/*
 * Bridges the game's channel interface to the platform SdkManager singleton. Lifecycle callbacks
 * pass straight through, while init, login, role reporting, payment and exit each start an
 * SdkManager call and turn its numeric result codes into the game's succ/failed consumers or
 * EventPublisher events. Login takes the SDK token, exchanges it with the game server through
 * HardGameHttpClient on the io scheduler, and handles the reply on the main thread, storing the
 * result as mAuthParam. role and getChannelExtension then read that AuthParam, and
 * saveUserRoleInfo writes it to HardDataBase, so a successful login must come before those calls.
 */
package com.dorvivia.game.hard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.dorvivia.game.app.AlertLoading;
import com.dorvivia.game.bus.EventPublisher;
import com.dorvivia.game.bus.SDKEventKey;
import com.dorvivia.game.channel.hardgame.AbsChannelSdk;
import com.dorvivia.game.channel.hardgame.AuthParam;
import com.dorvivia.game.channel.hardgame.HardDataBase;
import com.dorvivia.game.channel.hardgame.http.HardGameHttpClient;
import com.dorvivia.game.channel.hardgame.http.HardGameRequest;
import com.dorvivia.game.channel.hardgame.json.HJPay;
import com.dorvivia.game.channel.hardgame.json.HJRole;
import com.dorvivia.game.channel.hardgame.json.HJUser;
import com.dorvivia.game.compat.LogCompat;
import com.dorvivia.game.compat.ToastCompat;
import com.dorvivia.game.core.param.PayParam;
import com.dorvivia.game.core.param.RoleParam;
import com.dorvivia.game.core.param.SDKParam;
import com.dorvivia.game.core.param.UserParam;
import com.dorvivia.game.function.Consumer;
import com.dorvivia.game.jackson.JacksonManager;
import com.dorvivia.game.rxlite.scheduler.AndroidSchedulers;
import com.dorvivia.game.rxlite.scheduler.Schedulers;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SDKCallbackListenerNullException;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.PayData;
import com.daldara.game.sdk.task.DataCallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelGame extends AbsChannelSdk {

    /**
     * Set to true just before the server exchange starts and cleared in both its success and error
     * handlers; while it is true, further code-210 callbacks return early.
     */
    private boolean mLoginStart = false;
    /**
     * Created lazily by showLoading and then reused; hideLoading only dismisses it and never
     * clears the field.
     */
    private AlertLoading mDialog;
    /**
     * Null until a server login succeeds; each successful login replaces it with a new instance.
     */
    private AuthParam mAuthParam;
    private boolean mFirstLogin = true;


    /**
     * Each lifecycle override from here through onRequestPermissionsResult forwards its arguments
     * unchanged to the SdkManager singleton and does nothing else.
     */
    @Override
    public void onResume(Activity activity) {
        SdkManager.defaultSDK().onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        SdkManager.defaultSDK().onRestart(activity);
    }

    @Override
    public void onStart(Activity activity) {
        SdkManager.defaultSDK().onStart(activity);

    }

    @Override
    public void onPause(Activity activity) {
        SdkManager.defaultSDK().onPause(activity);

    }

    @Override
    public void onStop(Activity activity) {
        SdkManager.defaultSDK().onStop(activity);

    }

    @Override
    public void onDestroy(Activity activity) {
        SdkManager.defaultSDK().onDestroy(activity);

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        SdkManager.defaultSDK().onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkManager.defaultSDK().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        SdkManager.defaultSDK().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Code 101 hands the unchanged sdkParam to succ and code 103 passes the SDK message to failed;
     * any other code calls neither. The logout listener is registered after the init attempt even
     * when initSDK throws.
     */
    @Override
    public void init(final Activity activity, SDKParam sdkParam, final Consumer<SDKParam> succ, final Consumer<String> failed) {
        try {
            DaldaRaSdkSetting daldaRaSdkSetting =
                    new DaldaRaSdkSetting();

            //游戏APPID
            daldaRaSdkSetting.setAppid("YOUR_APP_ID");
            daldaRaSdkSetting.setAppkey("YOUR_APP_KEY");
            //设置SDK日志是否显示
            daldaRaSdkSetting.setDEBUG(true);

            // If initSDK throws SDKCallbackListenerNullException, only the trace is printed and
            // neither succ nor failed is called.
            SdkManager.defaultSDK().initSDK(activity, daldaRaSdkSetting,
                    new SDKCallBackListener() {
                        @Override
                        public void callBack(int code, String msg) {
                            switch (code) {
                                case 101:
                                    Log.i(SdkManager.DaldaRaSdkTag,
                                            "初始化成功");
                                    Log.i(SdkManager.DaldaRaSdkTag,
                                            "当前渠道为：" + SdkManager.getChannel());
                                    succ.accept(sdkParam);
                                    break;
                                case 103:
                                    failed.accept(msg);
                                    break;
                            }
                        }
                    });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }

        // 设置注销监听，两种回调都通知游戏注销
        SdkManager.defaultSDK().setOnLogoutListener(new SDKCallBackListener() {
            @Override
            public void callBack(int code, String msg) {
                // Both logout codes publish ON_LOGOUT_SUCC; any other code is ignored.
                if(code==215){
                    EventPublisher.instance().publish(SDKEventKey.ON_LOGOUT_SUCC);
                }else if(code==216){
                    EventPublisher.instance().publish(SDKEventKey.ON_LOGOUT_SUCC);
                }
            }
        });
    }

    /**
     * On code 210 the SDK message is JSON whose "token" is exchanged with the game server. On 211
     * (not initialised, no network) and 212 (cancelled) a toast is shown and failed is called.
     */
    @Override
    public void login(final Activity activity, SDKParam param, final Consumer<SDKParam> succ,  final Consumer<String> failed) {
        try {
            SdkManager.defaultSDK().login(activity, new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    switch (code) {
                        case 210:
                            try {
                                // The message is parsed before the mLoginStart check, so a
                                // malformed message reaches the JSONException handler even while
                                // an exchange is already running.
                                final JSONObject jsonObject = new JSONObject(msg);
                                if(mLoginStart){
                                    return;
                                }
                                // Both request fields read the same "token" key, so certificate
                                // and openToken always carry an identical value; certificate is
                                // also kept as the openId fallback below.
                                final String certificate = jsonObject.getString("token");
                                String openToken = jsonObject.getString("token");
                                // Set only after both reads succeed, so a parse failure never
                                // leaves the flag stuck at true.
                                mLoginStart = true;
                                HardGameRequest req = HardGameRequest.createHardGame();
                                req.put("certificate", certificate);
                                req.put("openToken", openToken);
                                // The same literal is used below as the user type and in
                                // getChannelExtension as payWay.
                                req.put("hardcoreName", "huanju");
                                // The request runs on the io scheduler and both handlers run on
                                // the main thread, so they can show toasts and the floating button
                                // directly.
                                HardGameHttpClient.httpClient().login(req.buildHeader(), req.buildBody())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<HJUser>() {
                                            @Override
                                            public void accept(HJUser user) {
                                                if (user != null && user.success()) {
                                                    // AuthParam.with(null) starts an empty param, and
                                                    // the chained setters copy the server's user fields
                                                    // onto it.
                                                    mAuthParam = AuthParam.with(null);
                                                    mAuthParam.setOpenId(user.getOpenId())
                                                            .setUserName(user.getUserName())
                                                            .setPassword(user.getPassword())
                                                            .setUserId(user.getUserId())
                                                            .setUserType("huanju")
                                                            .setUserToken(user.getToken());

                                                    // When the server returns no openId, the SDK token
                                                    // is used instead. This lets saveUserRoleInfo pass
                                                    // its non-empty openId check and gives
                                                    // getChannelExtension a certificate.
                                                    if(TextUtils.isEmpty(user.getOpenId())){
                                                        mAuthParam.setOpenId(certificate);
                                                    }

                                                    // A null role marks this as the login save, so
                                                    // saveUserRoleInfo writes no role or server name.
                                                    saveUserRoleInfo(mAuthParam, null);

                                                    // The game receives only the user id and token, not
                                                    // the rest of the AuthParam.
                                                    UserParam userParam = new UserParam();
                                                    userParam.setUserId(user.getUserId());
                                                    userParam.setUserToken(user.getToken());
                                                    SdkManager.defaultSDK().showFloatingButton(activity);

                                                    // The authentication listener is registered before
                                                    // succ runs, so it is in place when the game
                                                    // continues after login.
                                                    doCheckAge(activity);
                                                    succ.accept(userParam);
                                                } else {
                                                    // user may be null. The toast then falls back to the
                                                    // generic text, and failed receives null.
                                                    String message = user == null ? null : user.message();
                                                    showToast(message);
                                                    failed.accept(message);
                                                }
                                                // Cleared after either branch so that a later 210
                                                // callback can start a new exchange.
                                                mLoginStart = false;
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) {
                                                // Dismisses the loading dialog if one was created;
                                                // the success handler does not call this.
                                                hideLoading();
                                                showToast(throwable.getMessage());
                                                failed.accept(throwable.getMessage());
                                                mLoginStart = false;
                                            }
                                        });
                            } catch (JSONException e) {
                                // A malformed message or a missing "token" key ends here. The
                                // trace is printed, failed is not called, and mLoginStart stays
                                // unchanged.
                                e.printStackTrace();
                            }
                            break;
                        case 211:
                            showToast(msg);
                            failed.accept(msg);
                            break;
                        case 212:
                            showToast("取消登录");
                            failed.accept("取消登录");
                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls neither consumer; logout reaches the game only through the listener registered in
     * init.
     */
    @Override
    public void logout(Activity activity, SDKParam param, Consumer<SDKParam> succ, Consumer<String> failed) {

    }

    /**
     * Saves the role against the stored login, sends it to the game server, then reports it to the
     * platform SDK with fixed values for the fields the game does not supply. The token header
     * reads mAuthParam, so a successful login must come first.
     */
    @Override
    public void role(Activity activity, SDKParam param, Consumer<SDKParam> succ, Consumer<String> failed) {
        try {
            // Any failure while copying or saving is caught, so it does not stop the server and
            // SDK reports that follow.
            saveUserRoleInfo(mAuthParam, (RoleParam) new RoleParam().putAll(param));
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        final RoleParam roleParam = (RoleParam) new RoleParam().putAll(param);
        HardGameRequest req = HardGameRequest.createHardGame();
        req.put(param.toMap());
        req.putHeader("token",mAuthParam.getUserToken());
        // Both handlers are empty, so the server reply and any network error are dropped, and the
        // SDK report below does not wait for either.
        HardGameHttpClient.httpClient().role(req.buildHeader(), req.buildBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HJRole>() {
                    @Override
                    public void accept(HJRole answer) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
        try {
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerId(roleParam.getServerId());
            gameRoleInfo.setServerName(roleParam.getServerName());
            gameRoleInfo.setRoleId(roleParam.getRoleId());
            gameRoleInfo.setRoleName(roleParam.getRoleName());
            gameRoleInfo.setRoleLevel(roleParam.getRoleLevel());
            // Creation time is the current time in whole seconds; for example, 1700000000123 ms
            // becomes 1700000000.
            gameRoleInfo.setRoleCTime(System.currentTimeMillis() / 1000l);
            // Balance, VIP level, reincarnation, fighting capacity and party name are fixed values
            // here, not game data.
            gameRoleInfo.setBalance(1f);
            gameRoleInfo.setRoleVip("0");
            gameRoleInfo.setReincarnation("0");
            gameRoleInfo.setFightingCapacity("0");
            gameRoleInfo.setPartyName("无帮派");
            gameRoleInfo.setUploadType(1);




            SdkManager.defaultSDK().reportGameRole(activity, gameRoleInfo, new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    // Only codes 231 and 232 are logged; role never calls succ or failed.
                    switch (code) {
                        case 231://角色上传成功返回

                            Log.e("欢聚角色上报成功", msg);

                            break;
                        case 232://角色上传失败返回

                            Log.e("欢聚角色上报失败", msg);

                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds PayData from PayParam and reports the outcome only through EventPublisher:
     * ON_PAY_SUCC with the order id on code 223, ON_PAY_FAILED with the SDK message on 222 and 221.
     * succ and failed are never called.
     */
    @Override
    public void pay(final Activity activity, SDKParam param, Consumer<SDKParam> succ, Consumer<String> failed) {
        // putAll copies the generic param into a PayParam so that its typed getters can be used.
        final PayParam payParam = (PayParam) new PayParam().putAll(param);
        // extInfo is taken from the HJPay object held by JacksonManager, read along the data,
        // info, extInfo path.
        HJPay hjPay = JacksonManager.manager().get(HJPay.class);

        PayData payData = new PayData();
        // The amount must be a numeric string: "6.00" becomes 6.0, while a non-numeric or null
        // amount throws before the SDK is called, and this line sits outside the try block.
        payData.setMoney(Float.parseFloat(payParam.getProductAmount()));//价格
        payData.setProductName(payParam.getProductName());//物品名称
        payData.setProductDec(payParam.getProductDescription());//物品描述
        payData.setProductId(payParam.getProductId());
        payData.setProductCount(1);//数量
        payData.setCurrencyName(payParam.getProductName());//物品单位
        payData.setExchangeRate(100); //货币兑换比率
        payData.setExtInfo(hjPay.get("", "data", "info", "extInfo"));//游戏扩展参数


        payData.setServerId(payParam.getServerId());//服务器ID
        payData.setServerName(payParam.getServerName());//服务器名
        payData.setRoleId(payParam.getRoleId());//角色ID
        payData.setRoleName(payParam.getRoleName());//角色名
        payData.setRoleLevel(payParam.getRoleLevel());//角色等级

        payData.setBalance(1f);//账户余额
        payData.setRoleVip("0");//VIP等级
        payData.setPartyName("无帮派");//工会，帮派

        try {
            // The order id published on success comes from the game's PayParam, not from the SDK
            // message.
            SdkManager.defaultSDK().pay(activity, payData, new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    switch (code) {
                        case 223:

                            EventPublisher.instance().publish(SDKEventKey.ON_PAY_SUCC, payParam.getOrderId());
                            showToast("支付成功");

                            break;
                        case 222:

                            EventPublisher.instance().publish(SDKEventKey.ON_PAY_FAILED, msg);
                            showToast("支付失败：msg=" + msg);

                            break;
                        case 221:

                            EventPublisher.instance().publish(SDKEventKey.ON_PAY_FAILED, msg);
                            showToast("支付已取消");

                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 241 ends the process at once; 242, and 243 (no platform SDK), ask the player first. System.exit follows finish
     * immediately, so cleanup in later lifecycle callbacks may not run.
     */
    @Override
    public void exit(final Activity activity, SDKParam param, Consumer<SDKParam> succ, Consumer<String> failed) {
        // exitGame receives 0 and null as its middle arguments; only the callback decides what
        // happens, and other codes do nothing.
        SdkManager.defaultSDK().exitGame(activity, 0, null, new SDKCallBackListener() {
            @Override
            public void callBack(int code, String msg) {
                switch (code){
                    case 241:

                        // succ runs before finish and System.exit, so the game's handler runs
                        // while the process is still alive.
                        succ.accept(param);
                        activity.finish();
                        System.exit(0);

                        break;
                    case 242:
                    case 243:

                        // 由游戏弹出退出确认框
                        new AlertDialog.Builder(activity)
                                .setMessage("是否退出游戏？")
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // Cancelling sends "cancelled" to failed and leaves
                                                // the game running.
                                                failed.accept("cancelled");
                                                dialog.dismiss();
                                            }
                                        })
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                succ.accept(param);
                                                activity.finish();
                                                System.exit(0);
                                            }
                                        }).create().show();

                        break;
                }
            }
        });
    }

    /**
     * Returns a new SDKParam holding the login openId as certificate and a fixed payWay. It reads
     * mAuthParam, so it needs a completed login.
     */
    @Override
    protected void getChannelExtension(final Activity activity, SDKParam param, Consumer<SDKParam> succ, Consumer<String> failed) {
        SDKParam extension = new SDKParam();
        extension.put("certificate", mAuthParam.getOpenId());  //用户唯一标识
        extension.put("payWay", "huanju");
        succ.accept(extension);
    }

    /**
     * Left empty and, unlike the other lifecycle callbacks, not forwarded to SdkManager; the same
     * holds for onConfigurationChanged below.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }


    /**
     * Builds the dialog once, with half alpha and both back press and outside-touch cancel
     * disabled. On every call it updates the title and shows the dialog under a fixed tag; any
     * error is only printed.
     */
    private void showLoading(Activity activity, String msg) {
        try {
            if (mDialog == null) {
                mDialog = (AlertLoading) new AlertLoading()
                        .setTitle(msg)
                        .setAlpha(0.5f)
                        .setBackPressable(false)
                        .setCanceledOnTouchOutside(false);
            }
            mDialog.setTitle(msg);
            mDialog.show(activity, "game_activity_start_channel_login_loading_dialog");
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Leaves mDialog set, so the next showLoading reuses the same instance.
     */
    public void hideLoading() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * A null or empty message falls back to a fixed generic text, so callers can pass a missing
     * server message directly.
     */
    private void showToast(String msg) {
        ToastCompat.longShow(TextUtils.isEmpty(msg) ? "未知的错误" : msg);
    }

    /**
     * Writes the account, plus the role and server names when a role is given, to HardDataBase. It
     * returns quietly when there is no AuthParam or its user id or openId is empty. The user id
     * fills two of the columns, and any error is only printed.
     */
    private void saveUserRoleInfo(AuthParam authParam, RoleParam roleParam) {
        try {
            if (authParam == null || TextUtils.isEmpty(authParam.getUserId()) || TextUtils.isEmpty(authParam.getOpenId())) {
                return;
            }
            // The log text separates login saves (null role) from role submissions.
            LogCompat.e("saveUserRoleInfo on " + (roleParam == null ? "unionLogin" : "submitRole"));
            HardDataBase.writeChannelUserInfoToDataBase(
                    authParam.getUserId(),
                    authParam.getOpenId(),
                    authParam.getChannelName(),
                    authParam.getUserId(),
                    authParam.getUserToken(),
                    authParam.getUserName(),
                    authParam.getPassword(),
                    roleParam == null ? "" : roleParam.getRoleName(),
                    roleParam == null ? "" : roleParam.getServerName(),
                    authParam.getUserType(),
                    "",
                    "",
                    "",
                    ""
            );
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }
    /**
     * Parses a yyyy-MM-dd string in the device's default time zone and returns epoch milliseconds
     * for the start of that day. On a ParseException the trace is printed and the current time is
     * returned instead. A null argument makes parse throw NullPointerException, which is not
     * caught here.
     */
    public long timeToStamp(String s) {
        //生成时间戳（毫秒）
        long stamp = 0l;
        String pattern = "yyyy-MM-dd";
        //转换成java能进行计算的Date对象

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        // The current time is the value kept if parsing fails.
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        stamp = date.getTime();
        return stamp;
    }

    /**
     * Registers an authentication listener. On code 250 it queries the age type and shows it in a
     * toast, and on 103 it shows an init-failure toast. onFinish and onError are empty, so a
     * failed query shows nothing.
     */
    private void doCheckAge(final Activity activity) {
        try {
            // 防沉迷认证，认证回调后再查询年龄类型
            SdkManager.defaultSDK().setOnAuthenticationListener(activity, new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    switch (code) {
                        case 250:
                            try {
                                SdkManager.defaultSDK().checkAge(new DataCallBack<Integer>() {


                                    @Override
                                    public void onFinish() {

                                    }

                                    @Override
                                    public void onSuccess(Integer ageType) {

                                        // The raw ageType number is appended after a legend of its
                                        // possible values and shown to the player as a long toast.
                                        final String str = "ageType:[0：未设置，1：年龄小于8岁，2:8岁<=年龄<16岁，3:16<=年龄<18岁，4年龄>=18岁] ---- 您的ageType为："+ageType;

                                        Log.d("checkAge", str);

                                        showToast(str);

                                    }

                                    @Override
                                    public void onError(String error) {

                                    }
                                });
                            } catch (SDKCallbackListenerNullException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 103:
                            showToast("SDK未初始化成功");
                            break;

                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }
}
