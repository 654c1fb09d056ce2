// Stand-in for the maker's core library class EfunResConfiguration, which can't be had.
package com.talnora.core.res;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.util.Locale;

/** The SDK settings, read from string resources by name. */
public class EfunResConfiguration {

    /** String resource "efun_language", "en_US" when it is not set; never null. */
    public static String getSDKLanguage(Context context) {
        String language = EfunResourceUtil.findStringByName(context, "efun_language");
        return EfunStringUtil.isEmpty(language) ? "en_US" : language;
    }

    public static String getSDKLanguageLower(Context context) {
        return getSDKLanguage(context).toLowerCase(Locale.US);
    }

    public static String getLoginPreferredUrl(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunLoginPreferredUrl");
    }

    public static String getLoginSpareUrl(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunLoginSpareUrl");
    }

    public static String getGameCode(Context context) {
        return EfunResourceUtil.findStringByName(context, "efun_game_code");
    }
}
