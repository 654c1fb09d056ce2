// Stand-in for the maker's login command EfunCheckLoginNameCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.Map;

/** Asks whether an account name (or phone account) is already registered. */
public class EfunCheckLoginNameCmd extends EfunCommand {

    static final String PATH = "user_checkLoginName.shtml";

    private final Map<String, String> form;

    public EfunCheckLoginNameCmd(Context context, String userName) {
        form = LoginForm.of(context, "userName", userName);
    }

    @Override
    public void execute() throws Exception {
        form.put("language", getLanguage());
        postForm(PATH, form);
    }
}
