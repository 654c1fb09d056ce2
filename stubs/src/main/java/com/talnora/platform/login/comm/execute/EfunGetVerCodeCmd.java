// Stand-in for the maker's login command EfunGetVerCodeCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;

import java.util.Map;

/**
 * Fetches the picture code (an image; see getRawResponseData). Its caller sets no url, so it takes
 * the configured login urls itself. The server keeps the code for the device (the id the guest
 * login sends), which the register command sends too.
 */
public class EfunGetVerCodeCmd extends EfunCommand {

    static final String PATH = "assist_verCodeImage.shtml";

    private final Map<String, String> form;

    public EfunGetVerCodeCmd(Context context) {
        form = LoginForm.of(context, "macAddress", EfunLocalUtil.getLocalMacAddress(context));
        setPreferredUrl(EfunResConfiguration.getLoginPreferredUrl(context));
        setSparedUrl(EfunResConfiguration.getLoginSpareUrl(context));
    }

    @Override
    public void execute() throws Exception {
        postForm(PATH, form);
    }
}
