/*
 * Builds a white rounded card that holds an optional title, optional content, a 1-pixel divider
 * and a row of buttons. The negative button goes on the left and the positive on the right, with a
 * divider between them only when both exist. Clicks go through Alert.onButtonClick, so a button
 * without a listener just closes the dialog.
 */
package com.dorvivia.game.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivia.game.drawable.LambdaGradientDrawable;
import com.dorvivia.game.drawable.LambdaStateListDrawable;

/**
 * An iOS-style alert: centred title and content on a white card, buttons side by side below.
 */
public class AlertApple extends Alert {

    private static final int COLOR_LINE = 0xFFDDDDDD;
    private static final int COLOR_BUTTON = 0xFF007AFF;

    @Override
    protected View createView(Context context) {
        Internal.InternalView card = new Internal.InternalView(context);
        card.setOrientation(LinearLayout.VERTICAL);
        // dp rounds to the nearest pixel; at density 2.0, 270dp becomes 540px.
        card.setAdjustWidth(dp(context, 270));
        LambdaGradientDrawable.create().setColor(Color.WHITE).setCornerRadius(dp(context, 12)).into(card);

        int padding = dp(context, 16);
        // Title and content are left out when their text is null or empty.
        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = text(context, mTitle, 17, Color.BLACK);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(padding, padding, padding, 0);
            card.addView(title);
        }
        if (!TextUtils.isEmpty(mContent)) {
            TextView content = text(context, mContent, 14, 0xFF333333);
            content.setPadding(padding, dp(context, 8), padding, 0);
            card.addView(content);
        }
        // The height of 1 is in raw pixels, not dp, so the line stays one pixel thick at any
        // density.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // The text views have no bottom padding, so this 16dp margin spaces the text from the
        // line.
        lineParams.topMargin = padding;
        card.addView(line(context), lineParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The call order puts negative before positive. An empty text skips that button, so a lone
        // button fills the whole row.
        addButton(buttons, mNegativeText, mNegativeListener, false);
        addButton(buttons, mPositiveText, mPositiveListener, true);
        card.addView(buttons);
        return card;
    }

    private void addButton(LinearLayout buttons, String text, final OnAlertClickListener listener, boolean bold) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final Context context = buttons.getContext();
        // A divider goes in only when a button is already there: two buttons give button, line,
        // button; one button gives no line.
        if (buttons.getChildCount() > 0) {
            buttons.addView(line(context), new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        TextView button = text(context, text, 17, COLOR_BUTTON);
        if (bold) {
            button.setTypeface(Typeface.DEFAULT_BOLD);
        }
        int padding = dp(context, 12);
        button.setPadding(padding, padding, padding, padding);
        button.setClickable(true);
        // The first state that matches wins, so pressed is listed before the empty state array,
        // which matches every state.
        LambdaStateListDrawable.create()
                .addState(new int[]{android.R.attr.state_pressed}, new LambdaStateListDrawable.DrawableCreator() {
                    @Override
                    public Drawable createDrawable() {
                        return new ColorDrawable(0xFFE5E5EA);
                    }
                })
                .addState(new int[]{}, new LambdaStateListDrawable.DrawableCreator() {
                    @Override
                    public Drawable createDrawable() {
                        return new ColorDrawable(Color.TRANSPARENT);
                    }
                })
                .into(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v, listener);
            }
        });
        // A width of 0 with weight 1 splits the row equally between the buttons.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Sizes are in sp, so text follows the user's font scale.
     */
    private static TextView text(Context context, String text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static View line(Context context) {
        View line = new View(context);
        line.setBackgroundColor(COLOR_LINE);
        return line;
    }
}
