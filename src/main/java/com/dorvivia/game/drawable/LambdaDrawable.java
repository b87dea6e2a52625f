/*
 * Wraps a Drawable in a fluent builder whose setters forward to it and return this for chaining.
 * get returns the configured drawable itself.
 */
package com.dorvivia.game.drawable;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class LambdaDrawable {

    private Drawable drawable;

    LambdaDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public LambdaDrawable setBounds(int left, int top, int right, int bottom) {
        return setBounds(new Rect(left, top, right, bottom));
    }

    public LambdaDrawable setBounds(Rect rect) {
        drawable.setBounds(rect);
        return this;
    }

    public LambdaDrawable setAlpha(int alpha) {
        drawable.setAlpha(alpha);
        return this;
    }

    public Drawable get() {
        return drawable;
    }

    /**
     * Supplies a drawable on demand; LambdaStateListDrawable.addState calls it once for each
     * state.
     */
    public interface DrawableCreator {

        Drawable createDrawable();

    }


}
