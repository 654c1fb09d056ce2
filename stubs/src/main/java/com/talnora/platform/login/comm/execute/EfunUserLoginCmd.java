// Stand-in for the maker's login command EfunUserLoginCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.Map;

/** Logs in with an account name or a "code-number" phone account and its password. */
public class EfunUserLoginCmd extends EfunCommand {

    static final String PATH = "user_login.shtml";

    private final Map<String, String> form;

    public EfunUserLoginCmd(Context context, String loginName, String password, String advertisersName, String partnerName) {
        form = LoginForm.of(context, "loginName", loginName, "password", password, "advertisersName", advertisersName, "partnerName", partnerName);
    }

    @Override
    public void execute() throws Exception {
        form.put("language", getLanguage());
        postForm(PATH, form);
    }
}
