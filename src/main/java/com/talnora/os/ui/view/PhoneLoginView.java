/*
 * Builds one layout that serves two flows, then trims it in the constructor. initView always
 * creates the title, a spinner-and-number row, the password, the next button and the problem
 * button. The constructor then styles the spinner and inputs by look(sign). For phone login only,
 * it hides the password and shows the problem button, which is the reverse of every other sign.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.ui.view.base.BaseSpinner;
import com.talnora.os.utils.Constants;

/**
 * A phone account: the country-code spinner and the number (side by side in landscape), the
 * password, the next button and the problem button. The help centre's check (sign 7, the default)
 * asks for all of them; the phone login's first step (sign 1) has no password.
 */
public class PhoneLoginView extends BaseLinearLayout {

    private TextView title;
    private BaseSpinner spinner;
    private EditText etPhoneNumber;
    private EditText etPassword;
    private BaseButton btnNext;
    private BaseButton btnProblem;

    public PhoneLoginView(Context context) {
        // With no sign given, the help-centre variant is built.
        this(context, Constants.WidgetSign.HELP_CENTER);
    }

    public PhoneLoginView(Context context, int sign) {
        super(context);
        // Every field used here was assigned in initView during super(context). Giving any of them
        // a field initializer would reset it to null after that call and break these lines.
        spinner.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_" + look(sign) + "_spinner_bg"));
        int bg = EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_" + look(sign) + "_long_bg");
        etPhoneNumber.setBackgroundResource(bg);
        etPassword.setBackgroundResource(bg);
        // Any sign other than PHONE_LOGIN takes the help-centre branch: the password is visible,
        // the problem button is gone, and the title stays on e-mail binding.
        boolean phoneLogin = sign == Constants.WidgetSign.PHONE_LOGIN;
        etPassword.setVisibility(phoneLogin ? GONE : VISIBLE);
        btnProblem.setVisibility(phoneLogin ? VISIBLE : GONE);
        // Overwrites the title set in initView; only the phone-login sign actually changes the
        // text.
        title.setText(getString(phoneLogin ? "phone_login" : "btn_bind_email"));
    }

    @Override
    public void initView() {
        title = addTitle("btn_bind_email");
        LinearLayout phoneRow = new LinearLayout(mContext);
        // Portrait stacks the spinner above the number, and landscape puts them side by side. The
        // margins below therefore switch between a top gap and a left gap.
        phoneRow.setOrientation(isPortrait ? VERTICAL : HORIZONTAL);
        LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = gap(mTextSize);
        container.addView(phoneRow, rowParams);
        etPhoneNumber = newInput(null, "hint_phone_number", false);
        etPhoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        LayoutParams numberParams = sized(Constants.ViewSize.INPUTVIEW_PHONE_NUMBER, 0);
        // For example, with mTextSize 40, portrait gives the number a 20 px top margin and no left
        // margin; landscape gives a 12 px left margin and no top margin.
        numberParams.topMargin = isPortrait ? (int) (mTextSize * 0.5f) : 0;
        numberParams.leftMargin = isPortrait ? 0 : (int) (mTextSize * 0.3f);
        // The spinner is created after the number's params but added first, so it sits to the left
        // of or above the number. Its background is set in the constructor.
        spinner = new BaseSpinner(mContext);
        phoneRow.addView(spinner, sized(Constants.ViewSize.SPINNER_COUNTRY_CODE, 0));
        phoneRow.addView(etPhoneNumber, numberParams);
        etPassword = newInput(null, "hint_password", true);
        container.addView(etPassword, sized(Constants.ViewSize.EDITTEXT_PHONE_PASSWORD, mTextSize * 0.5f));
        btnNext = newButton(null, "btn_next");
        container.addView(btnNext, sized(Constants.ViewSize.BUTTON_LOGIN, mTextSize));
        btnProblem = addProblemButton();
    }

    public BaseSpinner getSpinner() {
        return spinner;
    }

    public EditText getEtPhoneNumber() {
        return etPhoneNumber;
    }

    public EditText getEtPassword() {
        return etPassword;
    }

    public BaseButton getBtnNext() {
        return btnNext;
    }

    public BaseButton getBtnProblem() {
        return btnProblem;
    }
}
