/*
 * Converts density-independent pixels to physical pixels for layouts built in code.
 */
package com.daldara.game.common.util;

import android.content.Context;

public class UtilDPI {

    /**
     * dp转px
     */
    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
