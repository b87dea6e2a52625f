/*
 * Builds the notice dialog from a layout found by name through UtilResources, so UtilResources
 * must be initialised first. The page starts loading in the constructor, and every way of closing
 * goes through dismiss so the listener is called from one place.
 */
package com.daldara.game.sdk.bulletin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.daldara.game.common.util.UtilResources;

/**
 * 公告对话框：显示公告网页，关闭（按钮或返回键）时回调一次 OnCloseListener
 */
public class BulletinDialog extends Dialog {

    private final OnCloseListener mOnCloseListener;

    public BulletinDialog(Activity activity, String url, OnCloseListener onCloseListener) {
        super(activity);
        // Must not be null; it is called on every dismiss without a check.
        mOnCloseListener = onCloseListener;
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(UtilResources.getLayoutId("ll_bulletin_dialog"));
        ((WebView) findViewById(UtilResources.getId("wv_bulletin"))).loadUrl(url);
        findViewById(UtilResources.getId("btn_bulletin_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Touching outside does not close the dialog; the back key still does, and cancel leads to
        // dismiss.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismiss covers the close button, the back key and calls from code alike.
                mOnCloseListener.onClose();
            }
        });
    }

    public interface OnCloseListener {
        void onClose();
    }
}
