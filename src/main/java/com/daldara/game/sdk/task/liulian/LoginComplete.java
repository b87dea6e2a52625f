package com.daldara.game.sdk.task.liulian;

import android.app.Activity;

/**
 * 登录完成处理，完成后回调 OnHandleCompleteListener（msg 为返回游戏的210结果）
 */
public class LoginComplete {

    private static final LoginComplete INSTANCE = new LoginComplete();

    public static LoginComplete getInstance() {
        return INSTANCE;
    }

    public void onCompletes(Activity activity, LoginData loginData, boolean isPlatform,
                            OnHandleCompleteListener onHandleCompleteListener) {
    }

    public interface OnHandleCompleteListener {
        void onHandleComplete(String msg);
    }
}
