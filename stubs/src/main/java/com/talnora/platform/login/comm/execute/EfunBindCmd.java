// Stand-in for the maker's login command EfunBindCmd (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.Map;

/** Binds a guest (or third-party) user to a new member or phone account. */
public class EfunBindCmd extends EfunCommand {

    static final String PATH = "third_bind.shtml";

    private final Map<String, String> form;

    public EfunBindCmd(Context context, String thirdPlateId, String userName, String password, String msn, String thirdPlate, String platForm, String advertisersName, String partnerName, String phone, String authcode) {
        form = LoginForm.of(context, "thirdPlateId", thirdPlateId, "userName", userName, "password", password, "msn", msn, "thirdPlate", thirdPlate, "platForm", platForm, "advertisersName", advertisersName, "partnerName", partnerName, "phone", phone, "authcode", authcode);
    }

    @Override
    public void execute() throws Exception {
        form.put("language", getLanguage());
        postForm(PATH, form);
    }
}
