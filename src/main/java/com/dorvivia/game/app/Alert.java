package com.dorvivia.game.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog set up through chained setters; each subclass builds its own view. Views are made in
 * code, so no layout resource is needed.
 */
public abstract class Alert {

    public interface OnAlertClickListener {
        void onClick(View v, Alert that);
    }

    protected String mTitle;
    protected String mContent;
    protected String mPositiveText;
    protected OnAlertClickListener mPositiveListener;
    protected String mNegativeText;
    protected OnAlertClickListener mNegativeListener;
    private float mAlpha = 0.5f;
    private boolean mBackPressable = true;
    private boolean mCanceledOnTouchOutside = true;
    private Dialog mDialog;

    public Alert setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * How far the screen behind the dialog is dimmed, 0 (not at all) to 1 (black).
     */
    public Alert setAlpha(float alpha) {
        mAlpha = alpha;
        return this;
    }

    public Alert setContent(String content) {
        mContent = content;
        return this;
    }

    public Alert setPositiveButton(String text, OnAlertClickListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        return this;
    }

    public Alert setNegativeButton(String text, OnAlertClickListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
        return this;
    }

    /**
     * Whether the back key closes the dialog; false also keeps an outside touch from closing it.
     */
    public Alert setBackPressable(boolean backPressable) {
        mBackPressable = backPressable;
        return this;
    }

    public Alert setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * Shows the dialog over context, built from the current settings; a dialog this alert showed
     * before is closed first. The tag is set on the dialog's view. Given a context other than an
     * Activity (a Service has none), the dialog opens a window of its own over other apps.
     */
    public void show(Context context, String tag) {
        dismiss();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = createView(context);
        view.setTag(tag);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        dialog.setCancelable(mBackPressable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(mAlpha);
            if (!(context instanceof Activity)) {
                window.setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE);
            }
        }
        dialog.show();
        mDialog = dialog;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    protected abstract View createView(Context context);

    /**
     * A button without a listener just closes the dialog; one with a listener leaves that to it.
     */
    protected void onButtonClick(View v, OnAlertClickListener listener) {
        if (listener == null) {
            dismiss();
        } else {
            listener.onClick(v, this);
        }
    }

    protected static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
