// Stand-in for the maker's login command EfunGetCodeByLoginNameCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Asks the server to send a reset code to the account's bound phone ("1") or e-mail ("0"). */
public class EfunGetCodeByLoginNameCmd extends LoginFormCmd {

    static final String PATH = "user_sendCodeByLoginName.shtml";

    public EfunGetCodeByLoginNameCmd(Context context, String userName, String plateName) {
        super(PATH, LoginForm.of(context, "userName", userName, "plateName", plateName));
    }
}
