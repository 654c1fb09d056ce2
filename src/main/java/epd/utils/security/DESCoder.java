/*
 * deCode logs a debug line and returns exactly the text it was given, so callers get their own
 * input back, null included.
 */
package epd.utils.security;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;

/**
 * Decoder of the DES-encoded store key (string epd_store_key). The key is hidden and no working
 * decoder is kept here: deCode hands its input back unchanged.
 */
public class DESCoder {

    public static String deCode(Context context, String cipherText) {
        EfunLogUtil.logD("DESCoder: the store key is hidden; its text is handed back undecoded");
        return cipherText;
    }
}
