/*
 * Builds the member login form. In order, it appends to container a title, the account and
 * password inputs, the login button, a row holding two text links, and the problem button. The
 * view holds no logic; the caller reads the inputs and attaches listeners to the four buttons it
 * gets through the getters.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.utils.Constants;

/**
 * Member login: the account and password, the login button, the register and forgot-password
 * links, and the problem button.
 */
public class EfunLoginView extends BaseLinearLayout {

    private EditText etAccount;
    private EditText etPassword;
    private BaseButton btnLogin;
    private BaseButton btnRegister;
    private BaseButton btnForgetPassword;
    private BaseButton btnProblem;

    public EfunLoginView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        addTitle("efun_login");
        etAccount = newInput("efun_ui_inputview_efun_long_bg", "hint_enter_member_name", false);
        container.addView(etAccount, sized(Constants.ViewSize.EDITTEXT_PHONE_PASSWORD, mTextSize));
        etPassword = newInput("efun_ui_inputview_efun_long_bg", "hint_password", true);
        container.addView(etPassword, sized(Constants.ViewSize.EDITTEXT_PHONE_PASSWORD, mTextSize * 0.5f));
        btnLogin = newButton(null, "btn_login");
        container.addView(btnLogin, sized(Constants.ViewSize.BUTTON_LOGIN, mTextSize));

        // A plain LinearLayout defaults to horizontal orientation, so the register and
        // forgot-password links sit side by side on one line under the login button.
        LinearLayout links = new LinearLayout(mContext);
        container.addView(links, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        btnRegister = newLink("btn_register");
        LayoutParams registerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The right margin on the first link is the only space between the two links: twice the
        // text size, so 60 px when mTextSize is 30.
        registerParams.rightMargin = (int) (mTextSize * 2);
        links.addView(btnRegister, registerParams);
        btnForgetPassword = newLink("btn_password_retrieval");
        // Added with default params, which for a horizontal LinearLayout child are wrap-content in
        // both directions.
        links.addView(btnForgetPassword);

        btnProblem = addProblemButton();
    }

    public EditText getEtAccount() {
        return etAccount;
    }

    public EditText getEtPassword() {
        return etPassword;
    }

    public BaseButton getBtnLogin() {
        return btnLogin;
    }

    public BaseButton getBtnRegister() {
        return btnRegister;
    }

    public BaseButton getBtnForgetPassword() {
        return btnForgetPassword;
    }

    public BaseButton getBtnProblem() {
        return btnProblem;
    }
}
