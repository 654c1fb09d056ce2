/*
 * Static helpers that read the current configuration and look resources up by name at run time
 * rather than through generated ids.
 */
package epd.floating.util;

import android.content.Context;
import android.content.res.Configuration;

import com.talnora.core.tools.EfunResourceUtil;

/** Resources of the floating button by name. */
public class ResourceUtil {

    /**
     * Compares against portrait only, so landscape and undefined orientations both give false.
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** The id of the resource of this type ("layout", "id", ...) and name; 0 when there is none. */
    public static int getResourcesIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The string named prefix + "_" + name, e.g. the area's "en_epd_url_icon"; "" when there is none. */
    public static String findStringByPrefix(Context context, String prefix, String name) {
        // The prefix and name are joined with a single underscore, so a prefix of "en" and a name
        // of "epd_url_icon" look up "en_epd_url_icon".
        return EfunResourceUtil.findStringByName(context, prefix + "_" + name);
    }
}
