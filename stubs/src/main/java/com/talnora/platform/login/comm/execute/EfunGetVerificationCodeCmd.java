// Stand-in for the maker's login command EfunGetVerificationCodeCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.Map;

/** Asks the server to send a verification code to an e-mail address (or phone) for binding. */
public class EfunGetVerificationCodeCmd extends EfunCommand {

    static final String PATH = "user_sendVerificationCode.shtml";

    private final Map<String, String> form;

    public EfunGetVerificationCodeCmd(Context context, String userName, String password, String phone, String email, boolean byEmail) {
        form = LoginForm.of(context, "userName", userName, "password", password, "phone", phone, "email", email, "byEmail", String.valueOf(byEmail));
    }

    @Override
    public void execute() throws Exception {
        form.put("language", getLanguage());
        postForm(PATH, form);
    }
}
