// Stand-in for the maker's login command EfunUserLoginCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Logs in with an account name or a "code-number" phone account and its password. */
public class EfunUserLoginCmd extends LoginFormCmd {

    static final String PATH = "user_login.shtml";

    public EfunUserLoginCmd(Context context, String loginName, String password, String advertisersName, String partnerName) {
        super(PATH, LoginForm.of(context, "loginName", loginName, "password", password, "advertisersName", advertisersName, "partnerName", partnerName));
    }
}
