// Stand-in for the maker's login command EfunChangePasswordCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.Map;

/** Changes an account's password from the old one to a new one. */
public class EfunChangePasswordCmd extends EfunCommand {

    static final String PATH = "user_changePassword.shtml";

    private final Map<String, String> form;

    public EfunChangePasswordCmd(Context context, String userName, String oldPwd, String newPwd) {
        form = LoginForm.of(context, "userName", userName, "oldPwd", oldPwd, "newPwd", newPwd);
    }

    @Override
    public void execute() throws Exception {
        form.put("language", getLanguage());
        postForm(PATH, form);
    }
}
