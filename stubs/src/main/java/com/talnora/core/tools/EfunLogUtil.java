// Stand-in for the maker's core library class EfunLogUtil, which can't be had.
package com.talnora.core.tools;

import android.content.Context;
import android.util.Log;

public class EfunLogUtil {

    private static final String TAG = "efun";

    public static void logI(String msg) {
        logI(TAG, msg);
    }

    public static void logI(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logD(String msg) {
        logD(TAG, msg);
    }

    public static void logD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logE(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    /** A developer diagnostic: it is only logged, never shown to the player. */
    public static void efunToast(Context context, String msg) {
        Log.w(TAG, "efunToast: " + msg);
    }
}
