// Stand-in for the maker's login command EfunGetVerificationCodeByPhoneCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.Map;

/** Asks the server to send an SMS code to a "code-number" phone. */
public class EfunGetVerificationCodeByPhoneCmd extends EfunCommand {

    static final String PATH = "user_sendPhoneCode.shtml";

    private final Map<String, String> form;

    public EfunGetVerificationCodeByPhoneCmd(Context context, String phone) {
        form = LoginForm.of(context, "phone", phone);
    }

    @Override
    public void execute() throws Exception {
        form.put("language", getLanguage());
        postForm(PATH, form);
    }
}
