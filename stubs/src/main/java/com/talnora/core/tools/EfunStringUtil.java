// Stand-in for the maker's core library class EfunStringUtil, which can't be had.
package com.talnora.core.tools;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EfunStringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** Hex MD5 of the UTF-8 bytes of str; upper case when upper is true, else lower case. */
    public static String toMd5(String str, boolean upper) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((str == null ? "" : str).getBytes(Charset.forName("UTF-8")));
            String digits = upper ? "0123456789ABCDEF" : "0123456789abcdef";
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(digits.charAt((b >> 4) & 0xf)).append(digits.charAt(b & 0xf));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
