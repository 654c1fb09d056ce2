// Stand-in for the maker's login command EfunUserRegisterCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.tools.EfunLocalUtil;

/**
 * Registers a member account, or a phone account when a "code-number" phone is given. It sends the
 * device id too, whose last picture code (EfunGetVerCodeCmd) the server checks verCode against.
 */
public class EfunUserRegisterCmd extends LoginFormCmd {

    static final String PATH = "user_register.shtml";

    public EfunUserRegisterCmd(Context context, String userName, String password, String email, String advertisersName, String partnerName, String platForm, String verCode) {
        super(PATH, LoginForm.of(context, "userName", userName, "password", password, "email", email, "advertisersName", advertisersName, "partnerName", partnerName, "platForm", platForm, "verCode", verCode));
        form.put("macAddress", EfunLocalUtil.getLocalMacAddress(context));
    }

    public EfunUserRegisterCmd(Context context, String userName, String password, String email, String advertisersName, String partnerName, String platForm, String phone, String verCode) {
        super(PATH, LoginForm.of(context, "userName", userName, "password", password, "email", email, "advertisersName", advertisersName, "partnerName", partnerName, "platForm", platForm, "phone", phone, "verCode", verCode));
        form.put("macAddress", EfunLocalUtil.getLocalMacAddress(context));
    }
}
