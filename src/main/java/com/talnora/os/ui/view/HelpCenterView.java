/*
 * Builds the help-centre menu: a title followed by three equal-size buttons made by addEntry. The
 * caller takes the buttons from the getters and attaches their actions.
 */
package com.talnora.os.ui.view;

import android.content.Context;

import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.utils.Constants;

/** The help centre: password recovery, password change and binding an e-mail to a phone account. */
public class HelpCenterView extends BaseLinearLayout {

    private BaseButton btnPasswordRetrieval;
    private BaseButton btnChangePassword;
    private BaseButton btnBindEmail;

    public HelpCenterView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        addTitle("user_help_center");
        btnPasswordRetrieval = addEntry("btn_password_retrieval");
        btnChangePassword = addEntry("btn_change_password");
        btnBindEmail = addEntry("btn_bind_email");
    }

    /**
     * Creates a button labelled from the given string name, adds it at the retrieval-button size
     * with a full text-size gap above, and returns it. Calling it three times gives three evenly
     * spaced entries.
     */
    private BaseButton addEntry(String name) {
        BaseButton entry = newButton(null, name);
        container.addView(entry, sized(Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL, mTextSize));
        return entry;
    }

    public BaseButton getBtnPasswordRetrieval() {
        return btnPasswordRetrieval;
    }

    public BaseButton getBtnChangePassword() {
        return btnChangePassword;
    }

    public BaseButton getBtnBindEmail() {
        return btnBindEmail;
    }
}
