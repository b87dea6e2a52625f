/*
 * Builds a centred vertical box on a rounded background with an indeterminate spinner tinted
 * mLoadingColor and a title below it when one is set. The colour fields are read only in
 * createView, which Alert.show calls, so changing them after showing affects only the next show.
 */
package com.dorvivia.game.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvivia.game.drawable.LambdaGradientDrawable;

/**
 * A spinning loading indicator with an optional title below it. The constructor and
 * setTitle(String) go through the colour setters, so a subclass that overrides them sets the
 * colours used.
 */
public class AlertLoading extends Alert {

    private int mBackgroundColor;
    /**
     * Starts white and is kept when setTitle(String) is used without a colour.
     */
    private int mTitleColor = Color.WHITE;
    private int mLoadingColor;

    public AlertLoading() {
        setBackgroundColor(0xCC000000);
        setLoadingColor(Color.WHITE);
    }

    public AlertLoading setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    public AlertLoading setLoadingColor(int color) {
        mLoadingColor = color;
        return this;
    }

    public AlertLoading setTitle(String title, int color) {
        super.setTitle(title);
        mTitleColor = color;
        return this;
    }

    @Override
    public AlertLoading setTitle(String title) {
        // Keeps the current colour: after setTitle("a", red), setTitle("b") is still red.
        return setTitle(title, mTitleColor);
    }

    @Override
    protected View createView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        // Stops a short or missing title from shrinking the box to the spinner's width.
        layout.setMinimumWidth(dp(context, 120));
        LambdaGradientDrawable.create().setColor(mBackgroundColor).setCornerRadius(dp(context, 10)).into(layout);

        ProgressBar loading = new ProgressBar(context);
        loading.setIndeterminate(true);
        if (loading.getIndeterminateDrawable() != null) {
            // The drawable may be null. mutate() gives this spinner its own copy, so the tint does
            // not change other spinners that share the drawable.
            loading.getIndeterminateDrawable().mutate().setColorFilter(mLoadingColor, PorterDuff.Mode.SRC_IN);
        }
        layout.addView(loading);

        // With no title, only the spinner is shown.
        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = new TextView(context);
            title.setText(mTitle);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setTextColor(mTitleColor);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, dp(context, 12), 0, 0);
            layout.addView(title);
        }
        return layout;
    }
}
