// Stand-in for the maker's login command EfunUserRegisterCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;

import java.util.Map;

/**
 * Registers a member account, or a phone account when a "code-number" phone is given. It sends the
 * device id too, whose last picture code (EfunGetVerCodeCmd) the server checks verCode against.
 */
public class EfunUserRegisterCmd extends EfunCommand {

    static final String PATH = "user_register.shtml";

    private final Map<String, String> form;

    public EfunUserRegisterCmd(Context context, String userName, String password, String email, String advertisersName, String partnerName, String platForm, String verCode) {
        form = LoginForm.of(context, "userName", userName, "password", password, "email", email, "advertisersName", advertisersName, "partnerName", partnerName, "platForm", platForm, "verCode", verCode);
        form.put("macAddress", EfunLocalUtil.getLocalMacAddress(context));
    }

    public EfunUserRegisterCmd(Context context, String userName, String password, String email, String advertisersName, String partnerName, String platForm, String phone, String verCode) {
        form = LoginForm.of(context, "userName", userName, "password", password, "email", email, "advertisersName", advertisersName, "partnerName", partnerName, "platForm", platForm, "phone", phone, "verCode", verCode);
        form.put("macAddress", EfunLocalUtil.getLocalMacAddress(context));
    }

    @Override
    public void execute() throws Exception {
        form.put("language", getLanguage());
        postForm(PATH, form);
    }
}
