/*
 * Lays out the e-mail binding form top to bottom in container: a title, a read-only account line,
 * the e-mail input, a row pairing the code input with its get-code button, and the confirm button.
 * The caller fills tvAccount, reads the two inputs and hooks up the buttons through the getters.
 * Nothing here validates input or handles clicks.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.utils.Constants;

/**
 * Binding an e-mail to a phone account: the account, the e-mail, the code input with the get-code
 * button and the bind button, in the help centre's look.
 */
public class BindEmailView extends BaseLinearLayout {

    private TextView tvAccount;
    private EditText etEmail;
    private EditText etVercode;
    private BaseButton btnVercode;
    private BaseButton btnBind;

    public BindEmailView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        addTitle("btn_bind_email");
        tvAccount = addLine("ui_text_member_phone_number", 0.9f, mTextSize * 0.5f);
        etEmail = newInput("efun_ui_inputview_help_long_bg", "hint_email", false);
        // The e-mail variation only counts alongside TYPE_CLASS_TEXT in the same mask; together
        // they ask the soft keyboard for an e-mail layout.
        etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        container.addView(etEmail, sized(Constants.ViewSize.EDITTEXT_PHONE_PASSWORD, mTextSize * 0.5f));

        etVercode = newInput("efun_ui_inputview_help_long_bg", "hint_vercode", false);
        btnVercode = newButton("efun_ui_vercode_btn", "btn_get_vercode");
        // Both controls are created first and then handed to addCodeRow, so the row lands after
        // the e-mail input and before the bind button.
        addCodeRow(etVercode, btnVercode);

        btnBind = newButton(null, "btn_ok");
        container.addView(btnBind, sized(Constants.ViewSize.BUTTON_LOGIN, mTextSize));
    }

    public TextView getTvAccount() {
        return tvAccount;
    }

    public EditText getEtEmail() {
        return etEmail;
    }

    public EditText getEtVercode() {
        return etVercode;
    }

    public BaseButton getBtnVercode() {
        return btnVercode;
    }

    public BaseButton getBtnBind() {
        return btnBind;
    }
}
