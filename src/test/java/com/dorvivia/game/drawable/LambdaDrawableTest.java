/*
 * Checks that LambdaStateListDrawable and LambdaGradientDrawable chain into a state list whose
 * pressed state draws a blue gradient with corner radius 8 and whose default state draws white.
 */
package com.dorvivia.game.drawable;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LambdaDrawableTest {
    @Test
    public void chainBuildsColoursAndStates() {
        // A state list picks the first entry whose spec matches and an empty spec matches any
        // state, so the pressed entry must come first to ever be chosen.
        Drawable drawable = LambdaStateListDrawable.create()
                .addState(new int[]{android.R.attr.state_pressed},
                        () -> LambdaGradientDrawable.create().setColor(Color.BLUE).setCornerRadius(8).get())
                .addState(new int[]{}, () -> LambdaGradientDrawable.create().setColor(Color.WHITE).get())
                .get();
        // getCurrent gives the drawable picked for the last setState.
        drawable.setState(new int[]{android.R.attr.state_pressed});
        GradientDrawable pressed = (GradientDrawable) drawable.getCurrent();
        assertEquals(Color.BLUE, pressed.getColor().getDefaultColor());
        assertEquals(8f, pressed.getCornerRadius(), 0f);
        drawable.setState(new int[]{});
        assertEquals(Color.WHITE, ((GradientDrawable) drawable.getCurrent()).getColor().getDefaultColor());
    }
}
