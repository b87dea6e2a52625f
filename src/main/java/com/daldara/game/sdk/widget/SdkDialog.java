/*
 * A Dialog that only passes on its theme; callers supply all of its content.
 */
package com.daldara.game.sdk.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * SDK的对话框（主题由资源名取得，如全屏的初始化开屏 ll_full_screen_dialog）
 */
public class SdkDialog extends Dialog {

    public SdkDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
