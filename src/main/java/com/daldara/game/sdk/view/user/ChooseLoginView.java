/*
 * Shows one child screen at a time inside mContent. show(type) builds a new screen, replaces the
 * old one and updates mType and the switch label. Child screens report back through the success
 * interfaces this class implements. The two registration screens can also request a switch through
 * mOnLoginClickListener. A success passes through LoginComplete before 210 is reported, and
 * isLoginEnd keeps the detach caused by finish() from also reporting 212.
 */
package com.daldara.game.sdk.view.user;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.task.liulian.LoginComplete;
import com.daldara.game.sdk.task.liulian.LoginData;

import java.util.Map;

/**
 * 账号登录界面：按各界面发来的代码在账号登录（1）、手机注册（2）、账号注册（4）之间切换。
 * 登录或注册成功后记下登录，把210结果交给 SdkManager 的登录监听，并关闭界面；没有登录就被关闭时回调212。
 */
public class ChooseLoginView extends FrameLayout implements View.OnClickListener,
        UserLoginView.OnLoginSuccessListener, PhoneLoginView.OnLoginSuccessListener,
        UserNameRegisterView.OnLoginSuccessListener {

    public static final int TYPE_USER_LOGIN = 1;
    public static final int TYPE_PHONE_REGISTER = 2;
    public static final int TYPE_USER_NAME_REGISTER = 4;

    private final Activity mActivity;
    private final FrameLayout mContent;
    private final TextView mTxtSwitch;
    /**
     * Holds the type actually shown after unknown values are mapped to login; onClick reads it to
     * pick the other screen.
     */
    private int mType;
    /**
     * Set before finish(), so onDetachedFromWindow skips the cancel report.
     */
    private boolean isLoginEnd;

    /**
     * Given to the registration screens so they can switch screens, for example back to login by
     * passing 1.
     */
    private final OnLoginClickListener mOnLoginClickListener = new OnLoginClickListener() {
        @Override
        public void onLoginClickListener(int type) {
            show(type);
        }
    };

    public ChooseLoginView(Activity activity) {
        super(activity);
        mActivity = activity;
        inflate(activity, UtilResources.getLayoutId("ll_choose_login_view"), this);
        mContent = findViewById(UtilResources.getId("fl_choose_login_content"));
        mTxtSwitch = findViewById(UtilResources.getId("txt_choose_login_switch"));
        mTxtSwitch.setOnClickListener(this);
        show(TYPE_USER_LOGIN);
    }

    private void show(int type) {
        View view;
        // An unknown type such as 3 falls to default and is stored as TYPE_USER_LOGIN, so mType
        // and the label always match the screen shown.
        switch (type) {
            case TYPE_PHONE_REGISTER:
                // Only the registration screens get the switch listener; UserLoginView is built
                // without one.
                view = new PhoneLoginView(mActivity, this, mOnLoginClickListener);
                break;
            case TYPE_USER_NAME_REGISTER:
                view = new UserNameRegisterView(mActivity, this, mOnLoginClickListener);
                break;
            default:
                type = TYPE_USER_LOGIN;
                view = new UserLoginView(mActivity, this);
                break;
        }
        mType = type;
        // Each switch builds a fresh screen, so anything typed on the previous screen is lost.
        mContent.removeAllViews();
        mContent.addView(view);
        mTxtSwitch.setText(type == TYPE_USER_LOGIN ? "注册账号" : "返回登录");
    }

    /**
     * 账号登录界面下去注册，注册界面下回到账号登录
     */
    @Override
    public void onClick(View view) {
        // Phone registration (2) also goes back to login (1), because any type other than 1 does.
        show(mType == TYPE_USER_LOGIN ? TYPE_USER_NAME_REGISTER : TYPE_USER_LOGIN);
    }

    @Override
    public void onLoginSuccess(final Map<String, Object> maps, String password) {
        // If isBindPhone is missing it counts as false. parseBoolean is true only for "true",
        // ignoring case.
        Object isBindPhone = maps.get("isBindPhone");
        // account, gameName and token must be in the map; calling toString on a missing value
        // throws NullPointerException.
        LoginData loginData = new LoginData(maps.get("account").toString(), password,
                maps.get("gameName").toString(), maps.get("token").toString(),
                isBindPhone != null && Boolean.parseBoolean(isBindPhone.toString()));
        LoginComplete.getInstance().onComplete(mActivity, loginData, false, new LoginComplete.OnHandleCompleteListener() {
            @Override
            public void onHandleComplete(String msg) {
                isLoginEnd = true;
                // The map is stored only after LoginComplete finishes, just before 210 is
                // reported.
                LoginDataContainer.getInstance().initData(maps);
                SdkManager.defaultSDK().getOnLoginListener().callBack(210, msg);
                mActivity.finish();
            }
        });
    }

    /**
     * 没有登录就被关闭（返回键、Activity销毁）时算作取消登录
     */
    @Override
    protected void onDetachedFromWindow() {
        if (!isLoginEnd) {
            isLoginEnd = true;
            // The login listener is used without a null check, so one must be set before this view
            // is shown.
            SdkManager.defaultSDK().getOnLoginListener().callBack(212, "取消登录");
        }
        super.onDetachedFromWindow();
    }

    public interface OnLoginClickListener {
        void onLoginClickListener(int type);
    }
}
