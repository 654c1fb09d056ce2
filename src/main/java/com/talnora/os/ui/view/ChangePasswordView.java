/*
 * Builds the change-password form. initView adds a title, then three inputs through the local
 * addInput helper, then a confirm button, all to container in that order. Only the first input
 * gets a full text-size gap below the title; the two password fields follow at half that gap. The
 * getters expose each control so the caller can read the values and handle the commit click.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.widget.EditText;

import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.utils.Constants;

/** Changing a password: the account, its old and its new password, and the commit button. */
public class ChangePasswordView extends BaseLinearLayout {

    private EditText etAccount;
    private EditText etOldPassword;
    private EditText etNewPassword;
    private BaseButton btnCommit;

    public ChangePasswordView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        addTitle("btn_change_password");
        etAccount = addInput("hint_enter_member_name", false, mTextSize);
        etOldPassword = addInput("old_password", true, mTextSize * 0.5f);
        etNewPassword = addInput("hint_new_password", true, mTextSize * 0.5f);
        btnCommit = newButton(null, "btn_ok");
        container.addView(btnCommit, sized(Constants.ViewSize.BUTTON_LOGIN, mTextSize));
    }

    /**
     * Creates a help-centre styled input, adds it to container at the standard input size with the
     * given top margin, and returns it. Passing password as true asks newInput for a masked field.
     */
    private EditText addInput(String hint, boolean password, float topMargin) {
        EditText input = newInput("efun_ui_inputview_help_long_bg", hint, password);
        container.addView(input, sized(Constants.ViewSize.EDITTEXT_PHONE_PASSWORD, topMargin));
        return input;
    }

    public EditText getEtAccount() {
        return etAccount;
    }

    public EditText getEtOldPassword() {
        return etOldPassword;
    }

    public EditText getEtNewPassword() {
        return etNewPassword;
    }

    public BaseButton getBtnCommit() {
        return btnCommit;
    }
}
