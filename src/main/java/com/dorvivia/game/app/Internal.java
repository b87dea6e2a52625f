/*
 * Helpers for building views in code: a creator interface and a LinearLayout that measures itself
 * at a fixed width.
 */
package com.dorvivia.game.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

class Internal {
    interface IViewCreator {
        View createView(Context context);
    }

    /**
     * onMeasure always forces the width spec to EXACTLY mWidth and passes the height spec through
     * unchanged.
     */
    static class InternalView extends LinearLayout {
        private int mWidth = -1;
        private int mAdjustWidth = 0;

        public InternalView(Context context) {
            super(context);
        }

        public InternalView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public InternalView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public void setAdjustWidth(int width) {
            mAdjustWidth = width;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width is latched on the first measure that sees a positive adjust width. For
            // example, setAdjustWidth(300) followed by a measure fixes the width at 300, and a
            // later setAdjustWidth(500) changes nothing.
            if (mAdjustWidth > 0 && mWidth <= 0)
                mWidth = mAdjustWidth;
            super.onMeasure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
