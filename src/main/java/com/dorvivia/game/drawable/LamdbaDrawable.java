package com.dorvivia.game.drawable;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Base for the fluent drawable wrappers. It holds the drawable being configured.
 */
public class LamdbaDrawable {

    private Drawable drawable;

    LamdbaDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public LamdbaDrawable setBounds(int l, int t, int r, int b) {
        // Arguments are left, top, right, bottom.
        return setBounds(new Rect(l, t, r, b));
    }

    public LamdbaDrawable setBounds(Rect rect) {
        drawable.setBounds(rect);
        return this;
    }

    /**
     * Alpha ranges from 0 (transparent) to 255 (opaque).
     */
    public LamdbaDrawable setAlpha(int alpha) {
        drawable.setAlpha(alpha);
        return this;
    }

    public Drawable get() {
        return drawable;
    }

    /**
     * Supplies the drawable for one state in addState.
     */
    public interface DrawableCreator {

        Drawable createDrawable();

    }


}
