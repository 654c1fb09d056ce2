// Stand-in for the maker's login command EfunBindCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Binds a guest (or third-party) user to a new member or phone account. */
public class EfunBindCmd extends LoginFormCmd {

    static final String PATH = "third_bind.shtml";

    public EfunBindCmd(Context context, String thirdPlateId, String userName, String password, String msn, String thirdPlate, String platForm, String advertisersName, String partnerName, String phone, String authcode) {
        super(PATH, LoginForm.of(context, "thirdPlateId", thirdPlateId, "userName", userName, "password", password, "msn", msn, "thirdPlate", thirdPlate, "platForm", platForm, "advertisersName", advertisersName, "partnerName", partnerName, "phone", phone, "authcode", authcode));
    }
}
