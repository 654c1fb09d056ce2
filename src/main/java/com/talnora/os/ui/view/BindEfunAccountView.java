/*
 * Builds the screen that turns a guest into a member account. initView stacks a title, an account
 * input, a password input and a bind button into container, then adds the shared problem button.
 * The getters hand each control to the code that reads the inputs and wires the clicks. The
 * account input sits a full text size below the title, and the password only half that below the
 * account, which keeps the two fields grouped.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.widget.EditText;

import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.utils.Constants;

/** A guest becoming a member account: the new account and its password, the bind button, the problem button. */
public class BindEfunAccountView extends BaseLinearLayout {

    private EditText etAccount;
    private EditText etPassword;
    private BaseButton btnBind;
    private BaseButton btnProblem;

    public BindEfunAccountView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        addTitle("efun_upgrade");
        etAccount = newInput("efun_ui_inputview_efun_long_bg", "hint_enter_member_name", false);
        container.addView(etAccount, sized(Constants.ViewSize.EDITTEXT_PHONE_PASSWORD, mTextSize));
        etPassword = newInput("efun_ui_inputview_efun_long_bg", "hint_password", true);
        container.addView(etPassword, sized(Constants.ViewSize.EDITTEXT_PHONE_PASSWORD, mTextSize * 0.5f));
        btnBind = newButton(null, "confirm_bind");
        container.addView(btnBind, sized(Constants.ViewSize.BUTTON_LOGIN, mTextSize));
        btnProblem = addProblemButton();
    }

    public EditText getEtAccount() {
        return etAccount;
    }

    public EditText getEtPassword() {
        return etPassword;
    }

    public BaseButton getBtnBind() {
        return btnBind;
    }

    public BaseButton getBtnProblem() {
        return btnProblem;
    }
}
