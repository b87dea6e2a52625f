/*
 * Configures a GradientDrawable through chained calls and then sets it as a view background.
 * create starts from a new drawable and with wraps an existing one. Each setter forwards to that
 * same object and returns this, and into ends the chain by attaching it. Setters whose platform
 * method needs a newer API level do nothing on older devices. Changes made after into still reach
 * the view, which holds the same object.
 */
package com.dorvivia.game.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

public class LambdaGradientDrawable extends LambdaDrawable {

    /**
     * Keeps a typed reference to the same object the base class holds, so setters that only
     * GradientDrawable has need no cast.
     */
    private GradientDrawable drawable;

    public static LambdaGradientDrawable create() {
        return with(new GradientDrawable());
    }

    /**
     * Wraps the given drawable itself, not a copy, so its current shape and colors stay and later
     * setters change it in place.
     */
    public static LambdaGradientDrawable with(GradientDrawable drawable) {
        return new LambdaGradientDrawable(drawable);
    }

    LambdaGradientDrawable(GradientDrawable drawable) {
        super(drawable);
        this.drawable = drawable;
    }

    /**
     * The array holds eight values, an x and a y radius for each corner, starting at top-left and
     * going clockwise.
     */
    public LambdaGradientDrawable setCornerRadii(float[] radii) {
        drawable.setCornerRadii(radii);
        return this;
    }

    public LambdaGradientDrawable setCornerRadius(float radius) {
        drawable.setCornerRadius(radius);
        return this;
    }

    public LambdaGradientDrawable setStroke(int width, int color) {
        drawable.setStroke(width, color);
        return this;
    }

    /**
     * Below Lollipop (API 21) this call does nothing and just returns this, so any earlier stroke
     * stays as it was.
     */
    public LambdaGradientDrawable setStroke(int width, ColorStateList colorStateList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setStroke(width, colorStateList);
        }
        return this;
    }

    public LambdaGradientDrawable setStroke(int width, int color, float dashWidth, float dashGap) {
        drawable.setStroke(width, color, dashWidth, dashGap);
        return this;
    }

    public LambdaGradientDrawable setStroke(int width, ColorStateList colorStateList,
                                            float dashWidth, float dashGap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setStroke(width, colorStateList, dashWidth, dashGap);
        }
        return this;
    }

    public LambdaGradientDrawable setSize(int width, int height) {
        drawable.setSize(width, height);
        return this;
    }

    public LambdaGradientDrawable setShape(int shape) {
        drawable.setShape(shape);
        return this;
    }

    public LambdaGradientDrawable setGradientType(int gradient) {
        drawable.setGradientType(gradient);
        return this;
    }

    public LambdaGradientDrawable setGradientCenter(float x, float y) {
        drawable.setGradientCenter(x, y);
        return this;
    }

    public LambdaGradientDrawable setGradientRadius(float gradientRadius) {
        drawable.setGradientRadius(gradientRadius);
        return this;
    }

    public LambdaGradientDrawable setUseLevel(boolean useLevel) {
        drawable.setUseLevel(useLevel);
        return this;
    }

    /**
     * Below Jelly Bean (API 16) orientation and colors are left unchanged, because those setters
     * only exist from that level.
     */
    public LambdaGradientDrawable setOrientation(GradientDrawable.Orientation orientation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            drawable.setOrientation(orientation);
        }
        return this;
    }

    public LambdaGradientDrawable setColors(int[] colors) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            drawable.setColors(colors);
        }
        return this;
    }

    /**
     * A single argb value fills the shape with a solid color instead of a gradient.
     */
    public LambdaGradientDrawable setColor(int argb) {
        drawable.setColor(argb);
        return this;
    }

    public LambdaGradientDrawable setColor(ColorStateList colorStateList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setColor(colorStateList);
        }
        return this;
    }

    public LambdaGradientDrawable setDither(boolean dither) {
        drawable.setDither(dither);
        return this;
    }

    /**
     * setBackground exists from API 16. Older devices use setBackgroundDrawable, and the result is
     * the same background.
     */
    public void into(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
