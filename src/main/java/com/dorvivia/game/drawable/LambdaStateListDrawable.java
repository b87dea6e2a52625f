/*
 * Builds a StateListDrawable one state at a time and sets it as a view background. Each addState
 * asks the creator for a fresh drawable and registers it for one state set. States are matched in
 * the order they were added, so specific sets must come before an empty catch-all set.
 */
package com.dorvivia.game.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;

public class LambdaStateListDrawable extends LambdaDrawable {

    private StateListDrawable mStateListDrawable;

    public static LambdaStateListDrawable create() {
        return new LambdaStateListDrawable(new StateListDrawable());
    }

    LambdaStateListDrawable(StateListDrawable backgroundDrawable) {
        super(backgroundDrawable);
        this.mStateListDrawable = backgroundDrawable;
    }

    public LambdaStateListDrawable addState(int[] stateSet, DrawableCreator creator) {
        // The creator is called right away, once for each addState call, and is not kept.
        mStateListDrawable.addState(stateSet, creator.createDrawable());
        return this;
    }

    @Override public Drawable get() {
        return mStateListDrawable;
    }

    public void into(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(mStateListDrawable);
        } else {
            view.setBackgroundDrawable(mStateListDrawable);
        }
    }

}
