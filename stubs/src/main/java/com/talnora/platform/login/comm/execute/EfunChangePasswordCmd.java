// Stand-in for the maker's login command EfunChangePasswordCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Changes an account's password from the old one to a new one. */
public class EfunChangePasswordCmd extends LoginFormCmd {

    static final String PATH = "user_changePassword.shtml";

    public EfunChangePasswordCmd(Context context, String userName, String oldPwd, String newPwd) {
        super(PATH, LoginForm.of(context, "userName", userName, "oldPwd", oldPwd, "newPwd", newPwd));
    }
}
