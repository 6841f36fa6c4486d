package com.talratia.util;

import android.content.Context;

public class MchDensityUtils {

    /**
     * dp to pixels, rounded: 150 dp at density 3 gives 450.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
