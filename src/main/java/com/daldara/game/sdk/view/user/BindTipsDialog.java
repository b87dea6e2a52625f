package com.daldara.game.sdk.view.user;

import android.app.Activity;

/**
 * 登录后的提示对话框，关闭时回调 OnCloseListener
 */
public class BindTipsDialog {

    private final OnCloseListener mOnCloseListener;

    public BindTipsDialog(Activity activity, int type, String msg, String btnText, String linkUrl, boolean isCancelTips,
                          OnCloseListener onCloseListener) {
        mOnCloseListener = onCloseListener;
    }

    public void show() {
    }

    public interface OnCloseListener {
        void onCloseListener();
    }
}
