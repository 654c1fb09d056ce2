// Stand-in for the maker's login command EfunGetVerificationCodeCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Asks the server to send a verification code to an e-mail address (or phone) for binding. */
public class EfunGetVerificationCodeCmd extends LoginFormCmd {

    static final String PATH = "user_sendVerificationCode.shtml";

    public EfunGetVerificationCodeCmd(Context context, String userName, String password, String phone, String email, boolean byEmail) {
        super(PATH, LoginForm.of(context, "userName", userName, "password", password, "phone", phone, "email", email, "byEmail", String.valueOf(byEmail)));
    }
}
