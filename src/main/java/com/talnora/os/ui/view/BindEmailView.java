package com.talnora.os.ui.view;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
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
        tvAccount = new TextView(mContext);
        tvAccount.setGravity(Gravity.CENTER);
        tvAccount.setTextColor(color("ui_text_member_phone_number"));
        tvAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.9f);
        LayoutParams accountParams = sized(Constants.ViewSize.EDITTEXT_PHONE_PASSWORD, mTextSize * 0.5f);
        accountParams.height = LayoutParams.WRAP_CONTENT;
        container.addView(tvAccount, accountParams);
        etEmail = newInput("efun_ui_inputview_help_long_bg", "hint_email", false);
        etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        container.addView(etEmail, sized(Constants.ViewSize.EDITTEXT_PHONE_PASSWORD, mTextSize * 0.5f));

        LinearLayout codeRow = new LinearLayout(mContext);
        container.addView(codeRow, sized(Constants.ViewSize.EDITTEXT_PHONE_PASSWORD, mTextSize * 0.5f));
        etVercode = newInput("efun_ui_inputview_help_long_bg", "hint_vercode", false);
        codeRow.addView(etVercode, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        btnVercode = newButton("efun_ui_vercode_btn", "btn_get_vercode");
        LayoutParams vercodeParams = sized(Constants.ViewSize.BUTTON_VERCODE, 0);
        vercodeParams.height = LayoutParams.MATCH_PARENT;
        vercodeParams.leftMargin = (int) (mTextSize * 0.3);
        codeRow.addView(btnVercode, vercodeParams);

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
