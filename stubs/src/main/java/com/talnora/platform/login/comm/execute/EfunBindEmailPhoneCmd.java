// Stand-in for the maker's login command EfunBindEmailPhoneCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.Map;

/** Binds an e-mail address or a phone number to an account with a verification code. */
public class EfunBindEmailPhoneCmd extends EfunCommand {

    static final String PATH = "user_bindEmailOrPhone.shtml";

    private final Map<String, String> form;

    public EfunBindEmailPhoneCmd(Context context, String account, String verCode, String phone, String email) {
        form = LoginForm.of(context, "account", account, "verCode", verCode, "phone", phone, "email", email);
    }

    @Override
    public void execute() throws Exception {
        form.put("language", getLanguage());
        postForm(PATH, form);
    }
}
