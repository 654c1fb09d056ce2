/*
 * Looks up a localized string resource named by the SDK language in lowercase, followed by an
 * underscore and the given name, falling back to "en_us" when the language is empty.
 */
package epd.utils.language;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;

public class LanguageUtil {

    public static String getString(Context context, String stringName){
        String language = EfunResConfiguration.getSDKLanguage(context).toLowerCase();
        if(TextUtils.isEmpty(language)){
            language = "en_us";
        }
        // For example, language "en_us" and name "title" look up the resource "en_us_title".
        return EfunResourceUtil.findStringByName(context,language + "_" + stringName);
    }
}
