/*
 * Loading indicator whose overrides ignore their arguments and always apply a transparent
 * background, a white title and one fixed loading color.
 */
package com.dorvivia.game.app;

import android.graphics.Color;

public class GameLoading extends AlertLoading {
    @Override
    public AlertLoading setBackgroundColor(int color) {
        return super.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public AlertLoading setTitle(String title, int color) {
        return super.setTitle(title, Color.WHITE);
    }

    @Override
    public AlertLoading setLoadingColor(int color) {
        return super.setLoadingColor(0xff49c604);
    }
}
