// Stand-in for the maker's login command EfunBindEmailPhoneCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Binds an e-mail address or a phone number to an account with a verification code. */
public class EfunBindEmailPhoneCmd extends LoginFormCmd {

    static final String PATH = "user_bindEmailOrPhone.shtml";

    public EfunBindEmailPhoneCmd(Context context, String account, String verCode, String phone, String email) {
        super(PATH, LoginForm.of(context, "account", account, "verCode", verCode, "phone", phone, "email", email));
    }
}
