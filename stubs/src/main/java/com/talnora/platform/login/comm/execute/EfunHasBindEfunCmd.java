// Stand-in for the maker's login command EfunHasBindEfunCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.tools.EfunLocalUtil;

/**
 * Asks whether this device's guest user is bound to an account. The caller passes no device id, so
 * the command sends the same one that the guest login sends (EfunLocalUtil.getLocalMacAddress).
 */
public class EfunHasBindEfunCmd extends LoginFormCmd {

    static final String PATH = "device_hasBound.shtml";

    public EfunHasBindEfunCmd(Context context, String partnerName, boolean upgrade) {
        super(PATH, LoginForm.of(context, "macAddress", EfunLocalUtil.getLocalMacAddress(context),
                "partnerName", partnerName, "upgrade", String.valueOf(upgrade)));
    }
}
