/*
 * Shows the guest-upgrade choice: a title, an explanatory paragraph, two large buttons for the
 * member-account and phone routes, and the problem button. The screen only builds views; the
 * caller takes the three buttons from the getters and decides where each click leads.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.utils.Constants;

/** A guest's upgrade: why to bind, the member account and phone buttons, and the problem button. */
public class ChooseBindMethodView extends BaseLinearLayout {

    private BaseButton btnEfun;
    private BaseButton btnPhone;
    private BaseButton btnProblem;

    public ChooseBindMethodView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        addTitle("btn_upgrade");
        TextView remind = new TextView(mContext);
        remind.setText(getString("bind_remind"));
        remind.setTextColor(color("ui_text_help"));
        remind.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.7f);
        LayoutParams remindParams = sized(Constants.ViewSize.EDITTEXT_PHONE_PASSWORD, mTextSize * 0.5f);
        // The width from sized lines the paragraph up with the inputs on other screens. The height
        // is switched to WRAP_CONTENT so the text's line count, not the size entry, decides how
        // tall it is.
        remindParams.height = LayoutParams.WRAP_CONTENT;
        container.addView(remind, remindParams);
        btnEfun = newButton("efun_ui_efun_password_retrieval_long_btn", "efun_upgrade");
        container.addView(btnEfun, sized(Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL, mTextSize));
        btnPhone = newButton("efun_ui_phone_password_retrieval_long_btn", "phone_upgrade");
        // The second choice follows the first at half the usual gap, which keeps the pair visually
        // grouped.
        container.addView(btnPhone, sized(Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL, mTextSize * 0.5f));
        btnProblem = addProblemButton();
    }

    public BaseButton getBtnEfun() {
        return btnEfun;
    }

    public BaseButton getBtnPhone() {
        return btnPhone;
    }

    public BaseButton getBtnProblem() {
        return btnProblem;
    }
}
