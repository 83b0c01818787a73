package com.tellaza.defa.utility;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for views built in code.
 */
public final class MathUtils {

    private MathUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
