// Stand-in for the maker's login command EfunForgetPasswordCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.Map;

/** Asks for a forgotten password by e-mail, or resets it with a phone's SMS code. */
public class EfunForgetPasswordCmd extends EfunCommand {

    static final String PATH = "user_forgetPassword.shtml";

    private final Map<String, String> form;

    public EfunForgetPasswordCmd(Context context, String userName, String email, String phone, String verCode) {
        form = LoginForm.of(context, "userName", userName, "email", email, "phone", phone, "verCode", verCode);
    }

    public EfunForgetPasswordCmd(Context context, String userName, String email) {
        form = LoginForm.of(context, "userName", userName, "email", email);
    }

    @Override
    public void execute() throws Exception {
        form.put("language", getLanguage());
        postForm(PATH, form);
    }
}
