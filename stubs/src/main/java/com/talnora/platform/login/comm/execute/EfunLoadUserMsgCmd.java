// Stand-in for the maker's login command EfunLoadUserMsgCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Loads the e-mail address and phone bound to an account. */
public class EfunLoadUserMsgCmd extends LoginFormCmd {

    static final String PATH = "user_loadUserMsg.shtml";

    public EfunLoadUserMsgCmd(Context context, String userName) {
        super(PATH, LoginForm.of(context, "userName", userName));
    }
}
