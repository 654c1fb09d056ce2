// Stand-in for the maker's login command EfunHasBindEfunCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;

import java.util.Map;

/**
 * Asks whether this device's guest user is bound to an account. The caller passes no device id, so
 * the command sends the same one that the guest login sends (EfunLocalUtil.getLocalMacAddress).
 */
public class EfunHasBindEfunCmd extends EfunCommand {

    static final String PATH = "device_hasBound.shtml";

    private final Map<String, String> form;

    public EfunHasBindEfunCmd(Context context, String partnerName, boolean upgrade) {
        form = LoginForm.of(context, "macAddress", EfunLocalUtil.getLocalMacAddress(context),
                "partnerName", partnerName, "upgrade", String.valueOf(upgrade));
    }

    @Override
    public void execute() throws Exception {
        form.put("language", getLanguage());
        postForm(PATH, form);
    }
}
