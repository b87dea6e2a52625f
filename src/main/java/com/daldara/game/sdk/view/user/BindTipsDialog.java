/*
 * Shows a message dialog built from a layout looked up by resource name, with a link button and a
 * close button. The link button, the close button and the back key all close the dialog through
 * dismiss(), so one dismiss listener handles every exit. That listener saves the "don't show"
 * choice when it applies and then tells the caller.
 */
package com.daldara.game.sdk.view.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.util.UserCookies;

/**
 * 登录后的提示（如绑定手机、实名）：按钮打开 linkUrl 网页；isCancelTips 时可勾选"不再提示"，
 * 关闭时记下（UserCookies.isNotShowTipsDialog(type) 之后为 true）。关闭时回调一次 OnCloseListener。
 */
public class BindTipsDialog extends Dialog {

    /**
     * onDismiss calls this without a null check, so callers must pass a listener.
     */
    private final OnCloseListener mOnCloseListener;

    public BindTipsDialog(final Activity activity, final int type, String msg, String btnText, final String linkUrl,
                          final boolean isCancelTips, OnCloseListener onCloseListener) {
        super(activity);
        mOnCloseListener = onCloseListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(UtilResources.getLayoutId("ll_bind_tips_dialog"));
        ((TextView) findViewById(UtilResources.getId("tv_tips_msg"))).setText(msg);
        final CheckBox notShow = findViewById(UtilResources.getId("cb_tips_not_show"));
        notShow.setVisibility(isCancelTips ? View.VISIBLE : View.GONE);
        Button link = findViewById(UtilResources.getId("btn_tips_link"));
        link.setText(btnText);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // KEY_POSITION 4 with intent_key_web_view_url makes SDKActivity open linkUrl as a
                // web page.
                Intent intent = new Intent(activity, SDKActivity.class);
                intent.putExtra("KEY_POSITION", 4);
                intent.putExtra("intent_key_web_view_url", linkUrl);
                activity.startActivity(intent);
                // The dialog is dismissed rather than just hidden, so the dismiss listener still
                // saves the checkbox and notifies the caller after the link opens.
                dismiss();
            }
        });
        findViewById(UtilResources.getId("btn_tips_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Touching outside does nothing; the back key still closes the dialog through the dismiss
        // listener.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isCancelTips && notShow.isChecked()) {
                    // The saved flag is keyed by type, so each kind of tip is turned off
                    // separately.
                    UserCookies.getInstance(activity).setNotShowTipsDialog(type);
                }
                mOnCloseListener.onCloseListener();
            }
        });
    }

    public interface OnCloseListener {
        void onCloseListener();
    }
}
