// Stand-in for the maker's login command EfunGetVerificationCodeByPhoneCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Asks the server to send an SMS code to a "code-number" phone. */
public class EfunGetVerificationCodeByPhoneCmd extends LoginFormCmd {

    static final String PATH = "user_sendPhoneCode.shtml";

    public EfunGetVerificationCodeByPhoneCmd(Context context, String phone) {
        super(PATH, LoginForm.of(context, "phone", phone));
    }
}
