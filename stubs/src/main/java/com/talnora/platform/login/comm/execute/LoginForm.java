// Helper of the login command stand-ins (com.talnora.platform.login.comm.execute), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;

import java.util.LinkedHashMap;
import java.util.Map;

/** The form a login command posts: the game code, then its own fields (null sent as ""). */
final class LoginForm {

    private LoginForm() {
    }

    static Map<String, String> of(Context context, String... keysAndValues) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("gameCode", EfunResConfiguration.getGameCode(context));
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            form.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return form;
    }
}
