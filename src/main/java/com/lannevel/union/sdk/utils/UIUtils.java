/*
 * Screen sizes and dp/px conversion from a context's display metrics.
 */
package com.lannevel.union.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class UIUtils {

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width in dp; for example, 1080 px at density 3.0 gives 360.
        return dm.widthPixels / dm.density;
    }

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Screen height in dp. */
    public static float getHeight(Context context) {
        // Returns a float, but px2dip has already rounded the value to whole dp.
        return px2dip(context, getScreenHeightInPx(context));
    }

    public static int px2dip(Context context, int px) {
        // Rounds to the nearest dp by adding 0.5 before truncating: 1000 px at density 2.75 is
        // 363.6, plus 0.5 is 364.1, truncated to 364.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
