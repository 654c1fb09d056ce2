/*
 * Writes log lines under the fixed tag "platform", either through EfunLogUtil or, when a throwable
 * is passed, straight through android.util.Log.
 */
package epd.utils.log;

import android.util.Log;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

public class PlatformLogUtil {

    private static final String PLATFORM = "platform";

    /**
     * Empty messages are dropped without logging.
     */
    public static void logI(String msg) {
        if (EfunStringUtil.isNotEmpty(msg))
            EfunLogUtil.logI(PLATFORM, msg);
    }

    /**
     * Unlike logI(String), this has no empty check and goes to Log.i directly so the stack trace
     * is kept.
     */
    public static void logI(String msg, Throwable throwable) {
        Log.i(PLATFORM, msg, throwable);
    }

}
