// Stand-in for the maker's login command EfunChangePwdWithCodeCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Sets a new password with a verification code; type "1" phone, "0" e-mail. */
public class EfunChangePwdWithCodeCmd extends LoginFormCmd {

    static final String PATH = "user_changePwdWithCode.shtml";

    public EfunChangePwdWithCodeCmd(Context context, String account, String type, String password, String code) {
        super(PATH, LoginForm.of(context, "account", account, "type", type, "password", password, "code", code));
    }
}
