// Stand-in for the maker's login command EfunGetCodeByLoginNameCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.Map;

/** Asks the server to send a reset code to the account's bound phone ("1") or e-mail ("0"). */
public class EfunGetCodeByLoginNameCmd extends EfunCommand {

    static final String PATH = "user_sendCodeByLoginName.shtml";

    private final Map<String, String> form;

    public EfunGetCodeByLoginNameCmd(Context context, String userName, String plateName) {
        form = LoginForm.of(context, "userName", userName, "plateName", plateName);
    }

    @Override
    public void execute() throws Exception {
        form.put("language", getLanguage());
        postForm(PATH, form);
    }
}
