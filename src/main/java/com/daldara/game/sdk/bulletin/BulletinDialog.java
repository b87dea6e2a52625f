package com.daldara.game.sdk.bulletin;

import android.app.Activity;

/**
 * 公告对话框，关闭时回调 OnCloseListener
 */
public class BulletinDialog {

    private final OnCloseListener mOnCloseListener;

    public BulletinDialog(Activity activity, String url, OnCloseListener onCloseListener) {
        mOnCloseListener = onCloseListener;
    }

    public void show() {
    }

    public interface OnCloseListener {
        void onClose();
    }
}
