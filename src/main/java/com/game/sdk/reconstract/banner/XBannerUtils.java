/*
 * Converts dp to whole pixels, rounding to nearest: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0,
 * which casts to 5.
 */
package com.game.sdk.reconstract.banner;

import android.content.Context;

public class XBannerUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
