// Stand-in for the maker's core library class GoogleAdUtil, which can't be had.
package com.talnora.core.tools;

import android.content.Context;

public class GoogleAdUtil {

    /**
     * There is no Google Play services ads library here, so no advertising id can be read: it
     * returns "" and the caller falls back to the android id.
     */
    public static String getAdvertisingId(Context context) {
        return "";
    }
}
