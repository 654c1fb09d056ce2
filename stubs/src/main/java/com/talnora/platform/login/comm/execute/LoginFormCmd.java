// Helper of the login command stand-ins (com.talnora.platform.login.comm.execute), which can't be had.
package com.talnora.platform.login.comm.execute;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.Map;

/** A login command that posts its form (LoginForm), with the SDK language its caller set, to its path. */
abstract class LoginFormCmd extends EfunCommand {

    private final String path;
    final Map<String, String> form;

    LoginFormCmd(String path, Map<String, String> form) {
        this.path = path;
        this.form = form;
    }

    @Override
    public void execute() throws Exception {
        form.put("language", getLanguage());
        postForm(path, form);
    }
}
