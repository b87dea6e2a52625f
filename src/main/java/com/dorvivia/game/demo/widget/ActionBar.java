/*
 * Lays out a vertical, centered bar from R.layout.action_bar_layout and adds a white, centered
 * 22sp title TextView to its child with id title. Each constructor chains down to the
 * three-argument one.
 */
package com.dorvivia.game.demo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivia.game.demo.R;

public class ActionBar extends LinearLayout {

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.action_bar_layout, this, true);
        LinearLayout llTitle = findViewById(R.id.title);
        // Passing the bar's attrs lets the TextView pick up text attributes, such as android:text,
        // that are set on the bar in XML.
        TextView tvTitle = new TextView(context, attrs);
        llTitle.addView(tvTitle, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvTitle.setTextSize(22);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setGravity(Gravity.CENTER);
    }

}
