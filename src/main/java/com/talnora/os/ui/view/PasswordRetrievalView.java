/*
 * Builds the code-and-new-password step of recovery. initView creates the inputs without a
 * background. Once sign is known, the constructor gives the code and new-password inputs the same
 * drawable, picked through look(sign). The caller sets the description on getTvDesc and wires
 * getBtnVercode and getBtnCommit.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.utils.Constants;

/**
 * Recovering a password: where the code goes (getTvDesc), the code input with the get-code button,
 * the new password, the commit button and the problem button; the inputs in the look of sign.
 */
public class PasswordRetrievalView extends BaseLinearLayout {

    private TextView tvDesc;
    private EditText etVercode;
    private BaseButton btnVercode;
    private EditText etPassword;
    private BaseButton btnCommit;
    private BaseButton btnProblem;

    public PasswordRetrievalView(Context context, int sign) {
        super(context);
        // Uses the same naming scheme as the other sign-styled screens: efun_ui_inputview_, then
        // look(sign), then _long_bg. Both inputs get this one id, so they always match.
        int bg = EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_" + look(sign) + "_long_bg");
        etVercode.setBackgroundResource(bg);
        etPassword.setBackgroundResource(bg);
    }

    @Override
    public void initView() {
        addTitle("btn_password_retrieval");
        tvDesc = addLine("ui_text_help", 0.7f, mTextSize * 0.5f);
        // No background name is given here, because sign is not available inside initView; the
        // constructor body applies it afterwards.
        etVercode = newInput(null, "hint_vercode", false);
        btnVercode = newButton("efun_ui_vercode_btn", "btn_get_vercode");
        addCodeRow(etVercode, btnVercode);

        etPassword = newInput(null, "hint_new_password", true);
        container.addView(etPassword, sized(Constants.ViewSize.EDITTEXT_PHONE_PASSWORD, mTextSize * 0.5f));
        btnCommit = newButton(null, "btn_ok");
        container.addView(btnCommit, sized(Constants.ViewSize.BUTTON_LOGIN, mTextSize));
        btnProblem = addProblemButton();
    }

    public TextView getTvDesc() {
        return tvDesc;
    }

    public EditText getEtVercode() {
        return etVercode;
    }

    public BaseButton getBtnVercode() {
        return btnVercode;
    }

    public EditText getEtPassword() {
        return etPassword;
    }

    public BaseButton getBtnCommit() {
        return btnCommit;
    }

    public BaseButton getBtnProblem() {
        return btnProblem;
    }
}
