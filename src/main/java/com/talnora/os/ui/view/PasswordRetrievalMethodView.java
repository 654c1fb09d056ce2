/*
 * Offers e-mail or phone password recovery. initView builds a title, two retrieval buttons and the
 * problem button. The constructor then gives both retrieval buttons one background chosen through
 * look(sign). The caller takes the buttons from the getters to route each choice.
 */
package com.talnora.os.ui.view;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.utils.Constants;

/**
 * The ways to recover a password: by e-mail, by phone (the buttons in the look of sign), and the
 * problem button.
 */
public class PasswordRetrievalMethodView extends BaseLinearLayout {

    private BaseButton btnEmail;
    private BaseButton btnPhone;
    private BaseButton btnProblem;

    public PasswordRetrievalMethodView(Context context, int sign) {
        super(context);
        // The drawable name is assembled at run time; if look(sign) gives phone, it becomes
        // efun_ui_phone_password_retrieval_long_btn, the same drawable ChooseBindMethodView names
        // for its phone button. btnEmail and btnPhone are only set in initView, so this line
        // depends on super(context) having run it.
        int bg = EfunResourceUtil.findDrawableIdByName(context, "efun_ui_" + look(sign) + "_password_retrieval_long_btn");
        btnEmail.setBackgroundResource(bg);
        btnPhone.setBackgroundResource(bg);
    }

    @Override
    public void initView() {
        addTitle("btn_password_retrieval");
        btnEmail = newButton(null, "password_retrieval_by_email");
        container.addView(btnEmail, sized(Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL, mTextSize));
        btnPhone = newButton(null, "password_retrieval_by_phone");
        container.addView(btnPhone, sized(Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL, mTextSize * 0.5f));
        btnProblem = addProblemButton();
    }

    public BaseButton getBtnEmail() {
        return btnEmail;
    }

    public BaseButton getBtnPhone() {
        return btnPhone;
    }

    public BaseButton getBtnProblem() {
        return btnProblem;
    }
}
