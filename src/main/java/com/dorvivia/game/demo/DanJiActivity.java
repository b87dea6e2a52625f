/*
 * Single-player demo screen driven by DroidSdk events. onCreate registers a receiver and starts
 * SDK init. A successful init goes straight to a quick login. A successful login shows the game
 * page, while a failed login or a logout shows the login page. A failed init or a confirmed exit
 * ends the process. Every lifecycle callback is passed on to DroidSdk.Activity, and the three
 * pages in act_danji are switched only by toggling their visibility.
 */
package com.dorvivia.game.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dorvivia.game.bus.SDKEventKey;
import com.dorvivia.game.bus.SDKEventReceiver;
import com.dorvivia.game.bus.Subscribe;
import com.dorvivia.game.compat.ToastCompat;
import com.dorvivia.game.core.DroidSdk;
import com.dorvivia.game.core.param.GameParam;
import com.dorvivia.game.core.param.PayParam;
import com.dorvivia.game.core.param.SDKParam;

public class DanJiActivity extends Activity {

    private SDKEventReceiver mReceiver = new SDKEventReceiver() {
        @Subscribe(SDKEventKey.ON_INIT_SUCC)
        void onInitSucc() {
            // Init success leads straight into a quick login, so the login page appears only after
            // that login fails or the user logs out.
            doQuickLogin();
        }

        @Subscribe(SDKEventKey.ON_INIT_FAILED)
        void onInitFailed() {
            finish();
            // finish() alone would leave the process running, so the whole process is ended as
            // well.
            System.exit(0);
        }

        @Subscribe(SDKEventKey.ON_LOGIN_SUCC)
        void onLoginSucc(String uid, String token) {
            showGamePage();
        }

        @Subscribe(SDKEventKey.ON_LOGIN_FAILED)
        void onLoginFailed(String message) {
            showLoginPage();
        }

        @Subscribe(SDKEventKey.ON_LOGOUT_SUCC)
        void onLogoutSucc() {
            showLoginPage();
        }

        @Subscribe(SDKEventKey.ON_PAY_SUCC)
        void onPaySucc(String orderId) {
            ToastCompat.shortShow("pay success:" + orderId);
        }

        @Subscribe(SDKEventKey.ON_PAY_FAILED)
        void onPayFailed(String message) {
            ToastCompat.shortShow("pay failed:" + message);
        }

        @Subscribe(SDKEventKey.ON_EXECUTE_SUCC)
        void onExecuteSucc(SDKParam param) {
            try {
                // getMessage turns the returned param into a MSG_ code. Only the user-info result,
                // requested by the play-video button, is logged; every other code is ignored.
                int message = DanJiState.getMessage(param);
                if (message == DanJiState.MSG_GET_WX_USER_INFO) {
                    Log.e("TAG", param.toString());
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Subscribe(SDKEventKey.ON_EXECUTE_FAILED)
        void onExecuteFailed(SDKParam param, String message) {
            if (param != null) {
                String function = param.getSdkFunction();
                switch (function) {
                    case DanJiState.T_SINGLE_PLAY_GAME:
                        switch (param.get(DanJiState.K_SINGLE_PLAY_GAME_WAY, "")) {
                            case DanJiState.E_WECHAT_BIND:
                            case DanJiState.V_ON_BIND:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }

            // param may be null here, and the NullPointerException from toString is caught and
            // printed instead of crashing the receiver.
            try {
                Log.e("TAG", param.toString());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Subscribe(SDKEventKey.ON_EXIT_SUCC)
        void onExitSucc() {
            // Exit success is the only path that closes the activity after a back press.
            finish();
            System.exit(0);
        }

        @Subscribe(SDKEventKey.ON_EXIT_CANCELED)
        void onExitCanceled() {

        }

        @Subscribe(SDKEventKey.ON_CHANGE_SUCC)
        void onChangeSucc(String uid, String token) {

        }

        @Subscribe(SDKEventKey.ON_CHANGE_FAILED)
        void onChangeFailed(String message) {

        }

        @Subscribe(SDKEventKey.ON_SUBMIT_SUCC)
        void onSubmitSucc() {

        }

        @Subscribe(SDKEventKey.ON_SUBMIT_FAILED)
        void onSubmitFailed(String message) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_danji);
        DroidSdk.Activity.onCreate(this);

        // The receiver is registered before init is called, so it is already in place when init
        // reports success or failure.
        DroidSdk.Game.registerSDKEventReceiver(mReceiver);

        // 初始化游戏参数
        GameParam param = new GameParam();
        // Logout and account switching are both turned off, so ON_LOGOUT_SUCC and ON_CHANGE_* are
        // not expected in normal use.
        param.setCanLogout(false);
        param.setCanSwitchAccount(false);

        // 向SDK提交初始化游戏参数
        DroidSdk.Game.init(this, param);
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the SDK instead of closing the activity. The activity finishes only on
        // ON_EXIT_SUCC; ON_EXIT_CANCELED does nothing, so the screen stays.
        DroidSdk.Game.exit(this, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DroidSdk.Activity.onResume(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        DroidSdk.Activity.onRestart(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        DroidSdk.Activity.onStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DroidSdk.Activity.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        DroidSdk.Activity.onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so a destroyed activity no
        // longer receives events.
        DroidSdk.Game.unregisterSDKEventReceiver(mReceiver);
        DroidSdk.Activity.onDestroy(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DroidSdk.Activity.onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DroidSdk.Activity.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        DroidSdk.Activity.onActivityResult(this, requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DroidSdk.Activity.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void doQuickLogin() {
        // The param argument is null, and quickLogin ignores it because it builds its own.
        DanJiSdk.quickLogin(this, null);
    }

    /**
     * Called on every login failure or logout. Each call sets the click listeners again, replacing
     * the earlier ones rather than adding more.
     */
    private void showLoginPage() {
        findViewById(R.id.initPage).setVisibility(View.GONE);
        findViewById(R.id.gamePage).setVisibility(View.GONE);
        findViewById(R.id.loginPage).setVisibility(View.VISIBLE);

        // 微信登录
        findViewById(R.id.wechatLogin).setOnClickListener(v -> {
            DanJiSdk.wechatLogin(getActivity(), null);
        });

        // 游客登录
        findViewById(R.id.guestLogin).setOnClickListener(v -> {
            DanJiSdk.guestLogin(getActivity(), null);
        });
    }

    /**
     * Called after each login success. It hides the init and login pages and rebinds the game-page
     * buttons.
     */
    private void showGamePage() {

        findViewById(R.id.initPage).setVisibility(View.GONE);
        findViewById(R.id.gamePage).setVisibility(View.VISIBLE);
        findViewById(R.id.loginPage).setVisibility(View.GONE);

        // 播放广告视频
        findViewById(R.id.playVideo).setOnClickListener(v -> {
            // Builds a PayParam with fixed demo values. The order id is the current time in
            // milliseconds as text (for example 1700000000123 becomes "1700000000123"), so two
            // taps in the same millisecond would share an id.
            PayParam param = new PayParam();

            // 公共参数
            param.setOrderId(System.currentTimeMillis() + "");
            param.setProductId("2");
            param.setProductName("钻石");
            param.setProductDescription("钻石");
            param.setProductAmount("0");
            param.setBuyCount(1);
            param.setNotifyUrl("http://www.qq.com");
            param.setExtension("pay");// 私有参数

            // 角色参数
            param.setCpUserId("uid");
            param.setServerId("1");
            param.setServerName("1");
            param.setRoleId("1");
            param.setRoleName("1");
            param.setRoleLevel("1");
            param.setRoleSex("1");
            param.setRolePower("1");
            param.setRoleTicketCount("1");
            param.setRoleMoneyCount("1");
            param.setRoleProfessionId("1");
            param.setRoleProfessionName("1");
            param.setVipLevel("1");
            param.setUnionId("1");
            param.setUnionName("1");

            // 广告视频
            DanJiSdk.video(getActivity(), param);

            // The same tap also asks for WeChat user info, and that result comes back through
            // onExecuteSucc, which logs it.
            DanJiSdk.getWxUserInfo(getActivity());
        });

        // 绑定微信
        findViewById(R.id.bindWechat).setOnClickListener(v -> {
            // Inside the lambda, this is the enclosing activity, the same object getActivity()
            // returns.
            DanJiSdk.wechatBind(this, null);
        });
    }

    /**
     * Returns this activity, so lambdas can pass it without qualifying this.
     */
    private Activity getActivity() {
        return this;
    }
}
