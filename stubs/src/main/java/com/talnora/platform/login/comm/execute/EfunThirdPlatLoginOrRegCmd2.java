// Stand-in for the maker's login command EfunThirdPlatLoginOrRegCmd2 (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.Map;

/** Logs a guest (thirdPlate "mac", the device id) or a third-party user in, registering it the first time. */
public class EfunThirdPlatLoginOrRegCmd2 extends EfunCommand {

    static final String PATH = "third_loginOrRegister.shtml";

    private final Map<String, String> form;

    public EfunThirdPlatLoginOrRegCmd2(Context context, String thirdPlateId, String advertisersName, String partnerName, String platForm, String thirdPlate, String facebookBusinessIds) {
        form = LoginForm.of(context, "thirdPlateId", thirdPlateId, "advertisersName", advertisersName, "partnerName", partnerName, "platForm", platForm, "thirdPlate", thirdPlate, "facebookBusinessIds", facebookBusinessIds);
    }

    @Override
    public void execute() throws Exception {
        form.put("language", getLanguage());
        postForm(PATH, form);
    }
}
