/*
 * Converts dp to pixels with the system display metrics. dpToPx rounds to the nearest int, so at
 * density 2.75 dpToPx(3) gives round(8.25) = 8, while getFortyEightDp returns the unrounded float.
 */
package elritix.io.component.util;

import android.content.res.Resources;
import android.util.TypedValue;

public final class DimensionUtil {
    public static int dipToPx(int dip) {
        return dpToPx(dip);
    }

    public static int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    public static float getFortyEightDp() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0f, Resources.getSystem().getDisplayMetrics());
    }
}
