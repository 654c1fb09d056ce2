// Stand-in for the maker's core library class EfunScreenUtil, which can't be had.
package com.talnora.core.tools;

import android.content.Context;
import android.util.DisplayMetrics;

public class EfunScreenUtil {

    private final Context context;

    private EfunScreenUtil(Context context) {
        this.context = context;
    }

    public static EfunScreenUtil getInStance(Context context) {
        return new EfunScreenUtil(context);
    }

    /** Screen width in pixels, for the current orientation. */
    public int getPxWidth() {
        return metrics().widthPixels;
    }

    /** Screen height in pixels, for the current orientation. */
    public int getPxHeight() {
        return metrics().heightPixels;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }
}
