// Stand-in for the maker's login command EfunForgetPasswordCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Asks for a forgotten password by e-mail, or resets it with a phone's SMS code. */
public class EfunForgetPasswordCmd extends LoginFormCmd {

    static final String PATH = "user_forgetPassword.shtml";

    public EfunForgetPasswordCmd(Context context, String userName, String email, String phone, String verCode) {
        super(PATH, LoginForm.of(context, "userName", userName, "email", email, "phone", phone, "verCode", verCode));
    }

    public EfunForgetPasswordCmd(Context context, String userName, String email) {
        super(PATH, LoginForm.of(context, "userName", userName, "email", email));
    }
}
