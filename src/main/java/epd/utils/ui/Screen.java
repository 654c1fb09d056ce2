/*
 * Static helpers that read the context's display metrics and configuration.
 */
package epd.utils.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** Screen sizes and dp conversion. */
public class Screen {

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds non-negative results to nearest: 10 dp at density
        // 2.625 is 26.25, plus 0.5 is 26.75, giving 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dip) {
        return dp2px(context, dip);
    }

    /** {width, height} in pixels, for the current orientation. */
    public static int[] getAvailableScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height swap when the device rotates.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
