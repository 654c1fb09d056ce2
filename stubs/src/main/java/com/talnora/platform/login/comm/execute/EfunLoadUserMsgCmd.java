// Stand-in for the maker's login command EfunLoadUserMsgCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.Map;

/** Loads the e-mail address and phone bound to an account. */
public class EfunLoadUserMsgCmd extends EfunCommand {

    static final String PATH = "user_loadUserMsg.shtml";

    private final Map<String, String> form;

    public EfunLoadUserMsgCmd(Context context, String userName) {
        form = LoginForm.of(context, "userName", userName);
    }

    @Override
    public void execute() throws Exception {
        form.put("language", getLanguage());
        postForm(PATH, form);
    }
}
