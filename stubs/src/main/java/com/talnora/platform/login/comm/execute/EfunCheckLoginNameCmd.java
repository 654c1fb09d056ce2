// Stand-in for the maker's login command EfunCheckLoginNameCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Asks whether an account name (or phone account) is already registered. */
public class EfunCheckLoginNameCmd extends LoginFormCmd {

    static final String PATH = "user_checkLoginName.shtml";

    public EfunCheckLoginNameCmd(Context context, String userName) {
        super(PATH, LoginForm.of(context, "userName", userName));
    }
}
