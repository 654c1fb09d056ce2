/*
 * Turns the login server's response into a LoginResultBean with Gson. When the text cannot be
 * parsed, it logs the text and returns null.
 */
package com.talnora.os.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.bean.LoginResultBean;

public class EfunJsonParseUtil {

    /** The login server's answer as a bean; null when it is empty or not JSON. */
    public static LoginResultBean parseLoginResult(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            // A new Gson is made on each call; fields missing from the answer keep the bean's
            // defaults.
            return new Gson().fromJson(response, LoginResultBean.class);
        } catch (JsonParseException | IllegalStateException e) {
            EfunLogUtil.logE("not a login answer: " + response);
            return null;
        }
    }
}
