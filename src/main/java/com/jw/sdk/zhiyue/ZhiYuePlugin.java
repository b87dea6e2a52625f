/*
 * Connects the game's channel plugin interface to DroidSdk. initActivity keeps the activity,
 * registers the event receiver and starts SDK init. The receiver's subscribed methods then turn
 * each DroidSdk result into a status call on ChannelSdkManager or ChannelListenerContainer. Login
 * is passed to DroidSdk only after the init-success event sets isInit. The uid and token from the
 * login or account-change events feed getLoginData, pay and uploadRole. uploadRole caches role
 * attributes in fields, and pay reuses them because its own JSON carries no role details beyond id
 * and name.
 */
package com.jw.sdk.zhiyue;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dorvivia.game.bus.SDKEventKey;
import com.dorvivia.game.bus.SDKEventReceiver;
import com.dorvivia.game.bus.Subscribe;
import com.dorvivia.game.core.DroidSdk;
import com.dorvivia.game.core.param.GameParam;
import com.dorvivia.game.core.param.PayParam;
import com.dorvivia.game.core.param.RoleParam;
import com.dorvivia.game.core.param.SDKParam;
import com.talvalio.sdk.callback.ExitListener;
import com.talvalio.sdk.callback.OnSplashFinishListener;
import com.talvalio.sdk.callback.RealNameCallBack;
import com.talvalio.sdk.config.Configurationer;
import com.talvalio.sdk.manager.ChannelSdkManager;
import com.talvalio.sdk.plugin.PluginProtocol;
import com.talvalio.sdk.wrapper.ChannelListenerContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiYuePlugin implements PluginProtocol {

    /**
     * Set only by the init events. login refuses to call DroidSdk while this is false.
     */
    private boolean isInit;
    /**
     * Null until ON_LOGIN_SUCC or ON_CHANGE_SUCC stores it, together with mToken.
     */
    private String mUid;
    private String mToken;
    /**
     * Set in initActivity. pay, uploadRole, onExit and logout all pass it to DroidSdk, so
     * initActivity must run before any of them.
     */
    private Activity activity;

    /**
     * Holds the listener from the latest onExit call, for the exit events to answer.
     */
    private ExitListener exitListener;

    /**
     * These role fields start as "" and are overwritten by every uploadRole, where a missing key
     * becomes "无". pay sends whatever the last upload left here.
     */
    private String level = "";
    private String gender = "";
    private String power = "";
    private String balancenum = "";
    private String professionid = "";
    private String profession = "";
    private String vip = "";
    private String partyid = "";
    private String partyname = "";
    private String create_time = "";

    @Override
    public void initApplication(Context context) {

    }

    /**
     * 初始化
     *
     * @param context
     */
    @Override
    public void initActivity(Context context) {
        // The cast requires an Activity. Any other Context throws ClassCastException here.
        activity = (Activity) context;
        DroidSdk.Activity.onCreate(activity);
        // The receiver is registered before init starts, so the init success or failure event is
        // delivered to it.
        DroidSdk.Game.registerSDKEventReceiver(receiver);
        // Logout is allowed but account switching is not, and accountSwitch below does nothing
        // either.
        GameParam gameParam = new GameParam().setCanLogout(true).setCanSwitchAccount(false);
        DroidSdk.Game.init(activity, gameParam);
    }

    @Override
    public void splashAction(Context context) {

    }

    /**
     * 开屏
     *
     * @param context
     * @param splashFinishListener
     */
    @Override
    public void splashAction(Context context, OnSplashFinishListener splashFinishListener) {

    }

    @Override
    public void login(Context con) {
        login(con, 0);
    }

    @Override
    public void login(Context con, int codenumber) {
        // Before init succeeds, or after it fails, login does not reach DroidSdk. The manager gets
        // status 3 with "not init" straight away.
        if (isInit) {
            // The result arrives later through ON_LOGIN_SUCC or ON_LOGIN_FAILED in the receiver.
            DroidSdk.Game.login((Activity) con, new SDKParam());
        } else {
            ChannelSdkManager.getInstance().onChannelLogined(3, "not init", null);
        }
    }

    @Override
    public boolean isLogined() {
        return false;
    }

    @Override
    public void accountSwitch(Context con) {
    }

    private SDKEventReceiver receiver = new SDKEventReceiver() {
        @Subscribe(SDKEventKey.ON_INIT_SUCC)
        void onInitSucc() {
            isInit = true;
        }

        @Subscribe(SDKEventKey.ON_INIT_FAILED)
        void onInitFailed() {
            showLog("init failed");
            // Login stays blocked after this, because nothing in this class starts init again.
            isInit = false;
        }

        @Subscribe(SDKEventKey.ON_LOGIN_SUCC)
        void onLoginSucc(String uid, String token) {
            mUid = uid;
            mToken = token;
            // The credentials are stored before the manager is notified, so a getLoginData call
            // made from that notification already returns the new uid and token.
            ChannelSdkManager.getInstance().onChannelLogined(1, "login success", null);
        }

        @Subscribe(SDKEventKey.ON_LOGIN_FAILED)
        void onLoginFailed(final String message) {
            showLog("login failed = " + message);
            ChannelSdkManager.getInstance().onChannelLogined(2, "login failed", null);
        }

        /**
         * 注销监听
         */
        @Subscribe(SDKEventKey.ON_LOGOUT_SUCC)
        void onLogoutSucc() {
            ChannelListenerContainer.getInstance().onResult(7, null, null);
        }

        @Subscribe(SDKEventKey.ON_CHANGE_SUCC)
        void onChangeSucc(String uid, String token) {
            mUid = uid;
            mToken = token;
            ChannelSdkManager.getInstance().onChannelLogined(1, "login success", null);
        }

        @Subscribe(SDKEventKey.ON_CHANGE_FAILED)
        void onChangeFailed(String message) {
            ChannelListenerContainer.getInstance().onResult(8, null, null);
        }

        @Subscribe(SDKEventKey.ON_PAY_SUCC)
        void onPaySucc(String orderId) {
            // The order id is not forwarded. Success is reported as status 1 with null data.
            ChannelSdkManager.getInstance().onChannelPay(1, "pay success", null);
        }

        @Subscribe(SDKEventKey.ON_PAY_FAILED)
        void onPayFailed(String message) {
            showLog("pay failed = " + message);
            // The manager always gets this fixed message. The SDK's own message goes only to the
            // log.
            ChannelSdkManager.getInstance().onChannelPay(2, "pay fail = result is null", null);
        }

        @Subscribe(SDKEventKey.ON_EXECUTE_SUCC)
        void onExecuteSucc(SDKParam sdkParam) {
        }

        @Subscribe(SDKEventKey.ON_EXECUTE_FAILED)
        void onExecuteFailed(SDKParam sdkParam, String message) {
        }

        @Subscribe(SDKEventKey.ON_SUBMIT_SUCC)
        void onSubmitSucc() {
        }

        @Subscribe(SDKEventKey.ON_SUBMIT_FAILED)
        void onSubmitFailed(String message) {
            showLog("upload failed = " + message);
        }

        // Both exit events call the listener that onExit stored before starting the exit.
        @Subscribe(SDKEventKey.ON_EXIT_SUCC)
        void onExitSucc() {
            // 确认退出游戏
            exitListener.onConfirm();
        }

        @Subscribe(SDKEventKey.ON_EXIT_CANCELED)
        void onExitCanceled() {
            // 取消退出，继续游戏
            exitListener.onCancel();
        }

    };

    @Override
    public JSONObject getLoginData() {
        // Before login, mUid and mToken are null, and JSONObject.put with a null value stores
        // nothing. The object then holds only data1 to data3 as empty strings. null is returned
        // only if a put throws JSONException.
        JSONObject loginData = new JSONObject();
        try {
            loginData.put("uid", mUid);
            loginData.put("token", mToken);
            loginData.put("data1", "");
            loginData.put("data2", "");
            loginData.put("data3", "");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return loginData;
    }

    @Override
    public JSONObject getPayData() {
        return null;
    }

    @Override
    public void pay(JSONObject info) throws JSONException {
        // getString throws JSONException if info lacks order, product_id, product_name, amount,
        // notify_url or extend, and DroidSdk.pay is then never called. product_name serves as both
        // the name and the description, and the buy count is fixed at 1.
        PayParam payParam = new PayParam()
                .setOrderId(info.getString("order"))// 订单ID
                .setProductId(info.getString("product_id"))// 商品ID
                .setProductName(info.getString("product_name"))// 商品名称
                .setProductDescription(info.getString("product_name"))// 商品描述
                .setProductAmount(info.getString("amount"))// 商品总额
                .setBuyCount(1)// 购买数量
                .setNotifyUrl(info.getString("notify_url"))// 异步通知
                .setExtension(info.getString("extend"));// 扩展信息

        // The role level, VIP and other attributes come from the last uploadRole. Before any
        // upload they are empty strings. balancenum fills both the ticket count and the money
        // count.
        payParam.setCpUserId(mUid)
                .setServerId(info.getString("server_id"))
                .setServerName(info.getString("server_name"))
                .setRoleId(info.getString("role_id"))
                .setRoleName(info.getString("role_name"))
                .setRoleLevel(level)
                .setRoleSex(gender)
                .setRolePower(power)
                .setRoleTicketCount(balancenum)
                .setRoleMoneyCount(balancenum)
                .setRoleProfessionId(professionid)
                .setRoleProfessionName(profession)
                .setVipLevel(vip)
                .setUnionId(partyid)
                .setUnionName(partyname);
        // The outcome comes back through ON_PAY_SUCC or ON_PAY_FAILED.
        DroidSdk.Game.pay(activity, payParam);
    }

    @Override
    public void uploadRole(Map infomap) {
        // Every case breaks without acting, so type does not change what is submitted. The submit
        // type below is always 1.
        String type = safelyGet(infomap, "type", "unKnow");
        switch (type) {
            case "start":
                break;
            case "upgrade":
                break;
            case "create":
                break;
            case "quit":
                break;
            default:
                break;
        }
        // These assignments also change what the next pay sends. For example, a map with level
        // "35" and no vip leaves level "35" and vip "无".
        level = safelyGet(infomap, "level", "无");
        gender = safelyGet(infomap, "gender", "无");
        power = safelyGet(infomap, "power", "无");
        balancenum = safelyGet(infomap, "balancenum", "无");
        professionid = safelyGet(infomap, "professionid", "无");
        profession = safelyGet(infomap, "profession", "无");
        vip = safelyGet(infomap, "vip", "无");
        partyid = safelyGet(infomap, "partyid", "无");
        partyname = safelyGet(infomap, "partyname", "无");

        // The creation time is the clock at each upload, not a value taken from infomap.
        RoleParam roleParam = new RoleParam()
                .setRoleSubmitType(1)// 角色提交类型
                .setCpUserId(mUid)// CP的用户ID
                .setServerId(safelyGet(infomap, "server_id", "无"))// 区服ID
                .setServerName(safelyGet(infomap, "server_name", "无"))// 区服名称
                .setRoleId(safelyGet(infomap, "role_id", "无"))// 角色ID
                .setRoleName(safelyGet(infomap, "role_name", "无"))// 角色名
                .setRoleLevel(level)// 角色等级
                .setRoleSex(gender)// 角色性别
                .setRolePower(power)// 角色战力
                .setRoleTicketCount(balancenum)// 安全币数量
                .setRoleMoneyCount(balancenum)// 余额
                .setRoleProfessionId(professionid)// 职业ID
                .setRoleProfessionName(profession)// 职业名称
                .setVipLevel(vip)// 角色VIP
                .setUnionId(partyid)// 帮派ID
                .setUnionName(partyname)// 帮派名称
                .setCreateRoleTime(System.currentTimeMillis()); // 角色创建时间
        // Submit failure is only logged by the receiver. Success does nothing.
        DroidSdk.Game.role(activity, roleParam);
    }

    /**
     * A missing or empty value falls back to defaultVal, so {"level": ""} and a map without
     * "level" both yield "无". A null map throws inside the try and returns defaultVal.
     */
    private String safelyGet(Map map, String key, String defaultVal) {
        try {
            Object value = map.get(key);
            String strValue = String.valueOf(value);
            if (value == null || strValue.equals("")) {
                strValue = defaultVal;
            }
            return strValue;
        } catch (Exception e) {
        }
        return defaultVal;
    }

    @Override
    public void onDestory(Context con) {
        // Requires an Activity, like initActivity.
        DroidSdk.Activity.onDestroy((Activity) con);
    }

    @Override
    public void onExit(ExitListener exitListener) {
        // Stored before the exit call so the exit events can reach it. A later onExit replaces it.
        this.exitListener = exitListener;
        DroidSdk.Game.exit(this.activity, new SDKParam());
    }

    @Override
    public HashMap<String, Object> getLoginExt() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        try {
            // If reading the channel config throws JSONException, the map is returned empty.
            String sdkVersion = Configurationer.getChannelConf().getValue("channel_sdk_version").toString();
            hashMap.put("channel_sdk_version", sdkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    @Override
    public HashMap<String, Object> getPayExt() {
        // Builds the same map as getLoginExt.
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        try {
            String sdkVersion = Configurationer.getChannelConf().getValue("channel_sdk_version").toString();
            hashMap.put("channel_sdk_version", sdkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    @Override
    public void ownLogined(JSONObject data) {
    }

    @Override
    public boolean isSupportLogoutCallback() {
        return false;
    }

    @Override
    public void logout() {
        // Completion arrives as ON_LOGOUT_SUCC, which the receiver forwards to
        // ChannelListenerContainer.
        DroidSdk.Game.logout(this.activity, new SDKParam());
    }

    @Override
    public boolean isSupportLogout() {
        return false;
    }

    @Override
    public Map<String, Object> getIdentityInfo() {
        return null;
    }

    @Override
    public HashMap<String, Object> getLoginResult() {
        return null;
    }

    @Override
    public HashMap<String, Object> geyPayResult() {
        return null;
    }

    @Override
    public void passPayInfo(Map map) {
    }

    @Override
    public void loginDataCallback(JSONObject data) {
    }

    @Override
    public boolean isNeedJump() {
        return false;
    }

    @Override
    public void jumpLeisureSubject() {
    }

    @Override
    public void verifyRealName(RealNameCallBack callBack) {
    }

    @Override
    public void startCustomService() {
    }

    private void showLog(String s) {
        // Logs at error level under a fixed tag, so these messages show even when lower log levels
        // are filtered out.
        Log.e("sdkiiiii", s);
    }

}
