/*
 * Builds the password step of phone login: a title, a read-only account line the caller fills
 * through getTvAccount, a phone-styled password input, the login button, a forgot-password link
 * and the problem button, all stacked in container.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.utils.Constants;

/**
 * A phone account's password: the account ("code-number"), the password, the login button, the
 * forgot-password link and the problem button.
 */
public class EnterPhonePasswordView extends BaseLinearLayout {

    private TextView tvAccount;
    private EditText etPassword;
    private BaseButton btnLogin;
    private BaseButton btnForgetPassword;
    private BaseButton btnProblem;

    public EnterPhonePasswordView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        addTitle("phone_login");
        // A TextView rather than an EditText, so the account is shown here but cannot be edited on
        // this screen.
        tvAccount = addLine("ui_text_member_phone_number", 0.9f, mTextSize);
        etPassword = newInput("efun_ui_inputview_phone_long_bg", "hint_password", true);
        container.addView(etPassword, sized(Constants.ViewSize.EDITTEXT_PHONE_PASSWORD, mTextSize * 0.5f));
        btnLogin = newButton(null, "btn_login");
        container.addView(btnLogin, sized(Constants.ViewSize.BUTTON_LOGIN, mTextSize));
        btnForgetPassword = newLink("btn_password_retrieval");
        // Wrap-content params keep the link only as wide as its text, unlike the sized login
        // button above it.
        container.addView(btnForgetPassword, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        btnProblem = addProblemButton();
    }

    public TextView getTvAccount() {
        return tvAccount;
    }

    public EditText getEtPassword() {
        return etPassword;
    }

    public BaseButton getBtnLogin() {
        return btnLogin;
    }

    public BaseButton getBtnForgetPassword() {
        return btnForgetPassword;
    }

    public BaseButton getBtnProblem() {
        return btnProblem;
    }
}
