/*
 * Builds the first password-recovery step: a title, one help-centre styled account input and a
 * next button. The caller reads the account from getEtAccount and handles the next click; this
 * class only creates and places the views.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.widget.EditText;

import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.utils.Constants;

/** Password recovery from the help centre: the account whose password is lost, and next. */
public class EfunPasswordRetrievalView extends BaseLinearLayout {

    private EditText etAccount;
    private BaseButton btnNext;

    public EfunPasswordRetrievalView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        addTitle("btn_password_retrieval");
        etAccount = newInput("efun_ui_inputview_help_long_bg", "hint_enter_member_name", false);
        container.addView(etAccount, sized(Constants.ViewSize.EDITTEXT_PHONE_PASSWORD, mTextSize));
        btnNext = newButton(null, "btn_next");
        container.addView(btnNext, sized(Constants.ViewSize.BUTTON_LOGIN, mTextSize));
    }

    public EditText getEtAccount() {
        return etAccount;
    }

    public BaseButton getBtnNext() {
        return btnNext;
    }
}
