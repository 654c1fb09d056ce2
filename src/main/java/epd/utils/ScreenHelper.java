/*
 * Wraps a Context to answer whether its current configuration is portrait; landscape and undefined
 * orientations both give false.
 */
package epd.utils;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenHelper {

    private final Context context;

    public ScreenHelper(Context context) {
        this.context = context;
    }

    public boolean isPortrait() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
