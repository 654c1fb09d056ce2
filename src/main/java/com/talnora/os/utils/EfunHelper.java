/*
 * Looks up resources by name and stores login credentials. save encrypts each value and writes it
 * under its key in the EFUN_FILE store; read fetches a value and decrypts it. Both go through des,
 * which turns an empty value or any failure into "", so callers cannot tell a missing value from
 * an unreadable one. The key comes from the package name and the value
 * EfunLocalUtil.getLocalMacAddress returns, so a value decrypts only while that pair stays the
 * same.
 */
package com.talnora.os.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.bean.LoadUserMsgParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Login-side helpers: language-prefixed strings, integer resources by name, and the saved member
 * and phone credentials, kept DES-encrypted in Efun.db under a key of this app and device.
 */
public class EfunHelper {

    /** The string "&lt;sdk language&gt;_&lt;name&gt;", e.g. "en_us_remind"; "" when there is none. */
    public static String getString(Context context, String name) {
        return EfunResourceUtil.findStringByName(context, EfunResConfiguration.getSDKLanguageLower(context) + "_" + name);
    }

    /** The integer resource of that name, 0 when there is none. */
    public static int getIntResByName(Context context, String name) {
        int id = EfunResourceUtil.getResourcesIdByName(context, "integer", name);
        // Id 0 means there is no resource of that name, so 0 is returned without calling
        // getInteger, which would throw.
        return id == 0 ? 0 : context.getResources().getInteger(id);
    }

    /** [0] account name, [1] password ("" when nothing is saved). */
    public static String[] getSavedEfunInfo(Context context) {
        return new String[]{read(context, Constants.DatabaseValue.LOGIN_USERNAME),
                read(context, Constants.DatabaseValue.LOGIN_PASSWORD)};
    }

    /** [0] country code, [1] phone number, [2] password ("" when nothing is saved). */
    public static String[] getSavedPhoneInfo(Context context) {
        return new String[]{read(context, Constants.DatabaseValue.PHONE_COUNTRY_CODE),
                read(context, Constants.DatabaseValue.PHONE_NUMBER),
                read(context, Constants.DatabaseValue.PHONE_LOGIN_PASSWORD)};
    }

    /** Saves {account name, password}. */
    public static void saveValuesByEfunDES(Context context, String[] values) {
        // values must hold at least two entries, or indexing throws
        // ArrayIndexOutOfBoundsException.
        save(context, Constants.DatabaseValue.LOGIN_USERNAME, values[0]);
        save(context, Constants.DatabaseValue.LOGIN_PASSWORD, values[1]);
    }

    /** Saves {country code, phone number, password}. */
    public static void savePhoneValuesByEfunDES(Context context, String[] values) {
        // Three entries, in the order getSavedPhoneInfo returns them.
        save(context, Constants.DatabaseValue.PHONE_COUNTRY_CODE, values[0]);
        save(context, Constants.DatabaseValue.PHONE_NUMBER, values[1]);
        save(context, Constants.DatabaseValue.PHONE_LOGIN_PASSWORD, values[2]);
    }

    /** The answer of the load-user-info request; null when it is not JSON. */
    public static LoadUserMsgParam strToLoadUserMsgParam(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            // A missing code or message reads as "", and a missing email or phone reads as null.
            return new LoadUserMsgParam(json.optString("code", ""), json.optString("message", ""),
                    json.optString("email", null), json.optString("phone", null));
        } catch (JSONException e) {
            EfunLogUtil.logE("not a user info answer: " + response);
            return null;
        }
    }

    private static void save(Context context, String key, String value) {
        EfunDatabase.saveSimpleInfo(context, Constants.DatabaseValue.EFUN_FILE, key, des(context, Cipher.ENCRYPT_MODE, value));
    }

    private static String read(Context context, String key) {
        return des(context, Cipher.DECRYPT_MODE, EfunDatabase.getSimpleString(context, Constants.DatabaseValue.EFUN_FILE, key));
    }

    private static String des(Context context, int mode, String text) {
        // Null or "" passes through as "", so saving "" stores "" and a key that was never saved
        // reads as "".
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            // MD5 gives 16 bytes, and DESKeySpec takes only the first 8 as the DES key.
            byte[] key = MessageDigest.getInstance("MD5").digest(
                    (context.getPackageName() + EfunLocalUtil.getLocalMacAddress(context)).getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
            if (mode == Cipher.ENCRYPT_MODE) {
                // NO_WRAP keeps the Base64 text on one line for the database string.
                return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
            }
            // Decryption reverses the steps: Base64-decode, decrypt, then read the bytes as UTF-8.
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            // Any failure, such as a wrong key, bad padding or text that is not Base64, yields ""
            // after logging.
            EfunLogUtil.logE("saved credentials can't be read or written", e);
            return "";
        }
    }
}
