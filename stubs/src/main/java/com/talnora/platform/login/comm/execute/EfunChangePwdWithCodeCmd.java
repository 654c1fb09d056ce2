// Stand-in for the maker's login command EfunChangePwdWithCodeCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.Map;

/** Sets a new password with a verification code; type "1" phone, "0" e-mail. */
public class EfunChangePwdWithCodeCmd extends EfunCommand {

    static final String PATH = "user_changePwdWithCode.shtml";

    private final Map<String, String> form;

    public EfunChangePwdWithCodeCmd(Context context, String account, String type, String password, String code) {
        form = LoginForm.of(context, "account", account, "type", type, "password", password, "code", code);
    }

    @Override
    public void execute() throws Exception {
        form.put("language", getLanguage());
        postForm(PATH, form);
    }
}
