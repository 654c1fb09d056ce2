/*
 * Builds the phone registration form with an agreement row, then trims it when binding. initView
 * always makes the number line, code row, password, agreement row, register button and problem
 * button. The constructor styles the code and password inputs by look(sign). It then either
 * presets the tick or removes the whole agreement row. The caller fills the number line and wires
 * the buttons and tick through the getters.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.utils.Constants;

/**
 * Registering a phone number (sign 1) or binding one to the guest uid (sign 7): the number, the SMS
 * code input with the get-code button, the password, the agreement tick and link (registration
 * only: getIvAgree and getTvAgreement are null when binding), the register button and the problem
 * button. The tick starts ticked when the agreement screen was accepted (ProxyManager).
 */
public class PhoneRegisterView extends BaseLinearLayout {

    private TextView tvPhoneNumber;
    private EditText etVercode;
    private BaseButton btnVercode;
    private EditText etPassword;
    private LinearLayout llAgree;
    private View ivAgree;
    private TextView tvAgreement;
    private BaseButton btnRegister;
    private BaseButton btnProblem;

    public PhoneRegisterView(Context context, int sign, String uid) {
        super(context);
        int bg = EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_" + look(sign) + "_long_bg");
        etVercode.setBackgroundResource(bg);
        etPassword.setBackgroundResource(bg);
        if (sign == Constants.WidgetSign.PHONE_LOGIN) {
            // Only getUserAgreement() returning exactly 1 starts the tick selected; any other
            // value leaves it unselected. setSelected changes only the View's state, so what the
            // user sees depends on how the efun_ui_phone_agreement background reacts to that
            // state.
            ivAgree.setSelected(ProxyManager.getInstance().getUserAgreement() == 1);
        } else {
            // Removing llAgree takes out both the tick and the link, so no empty row or its top
            // margin is left on the binding screen.
            container.removeView(llAgree);
            // Callers must null-check getIvAgree and getTvAgreement for every sign other than
            // PHONE_LOGIN.
            ivAgree = null;
            tvAgreement = null;
        }
    }

    @Override
    public void initView() {
        addTitle("register_phone_number");
        tvPhoneNumber = addLine("ui_text_member_phone_number", 0.9f, mTextSize * 0.5f);

        // No background name is given here; the constructor applies the sign's drawable once
        // initView has returned.
        etVercode = newInput(null, "hint_vercode", false);
        btnVercode = newButton("efun_ui_vercode_btn", "btn_get_vercode");
        addCodeRow(etVercode, btnVercode);

        etPassword = newInput(null, "hint_password", true);
        container.addView(etPassword, sized(Constants.ViewSize.EDITTEXT_PHONE_PASSWORD, mTextSize * 0.5f));

        llAgree = new LinearLayout(mContext);
        llAgree.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams agreeRowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        agreeRowParams.topMargin = gap(mTextSize * 0.5f);
        container.addView(llAgree, agreeRowParams);
        ivAgree = new View(mContext);
        ivAgree.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_phone_agreement"));
        // The tick is a square one text size on each side, for example 40 × 40 px when mTextSize
        // is 40, followed by 0.3 of that (12 px) before the link text.
        LayoutParams tickParams = new LayoutParams((int) mTextSize, (int) mTextSize);
        tickParams.rightMargin = (int) (mTextSize * 0.3);
        llAgree.addView(ivAgree, tickParams);
        tvAgreement = new TextView(mContext);
        tvAgreement.setText(getString("agreement_entrance"));
        tvAgreement.setTextColor(color("ui_text_agreement"));
        tvAgreement.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.7f);
        llAgree.addView(tvAgreement);

        btnRegister = newButton(null, "btn_register");
        container.addView(btnRegister, sized(Constants.ViewSize.BUTTON_LOGIN, mTextSize));
        btnProblem = addProblemButton();
    }

    public TextView getTvPhoneNumber() {
        return tvPhoneNumber;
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

    public View getIvAgree() {
        return ivAgree;
    }

    public TextView getTvAgreement() {
        return tvAgreement;
    }

    public BaseButton getBtnRegister() {
        return btnRegister;
    }

    public BaseButton getBtnProblem() {
        return btnProblem;
    }
}
