/*
 * Builds the member registration form and its optional picture-code row. The row is a nested
 * horizontal LinearLayout created GONE, holding the code input, an ImageView for the picture and a
 * refresh control. The caller shows the row through getLlVercode, loads the picture into
 * getIvVercode and listens on getBtnRefresh. Everything else is a straight stack of inputs and
 * buttons, exposed through the getters.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.ui.view.base.ZoomImageView;
import com.talnora.os.utils.Constants;

/**
 * Member registration: account and password, the picture-code row (hidden until the server asks
 * for a code: its input, the picture and the refresh button), the register button and the problem
 * button.
 */
public class EfunRegisterView extends BaseLinearLayout {

    private EditText etAccount;
    private EditText etPassword;
    private LinearLayout llVercode;
    private EditText etVercode;
    private ImageView ivVercode;
    private ImageView btnRefresh;
    private BaseButton btnRegister;
    private BaseButton btnProblem;

    public EfunRegisterView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        addTitle("btn_register");
        etAccount = newInput("efun_ui_inputview_efun_long_bg", "hint_enter_member_name", false);
        container.addView(etAccount, sized(Constants.ViewSize.EDITTEXT_PHONE_PASSWORD, mTextSize));
        etPassword = newInput("efun_ui_inputview_efun_long_bg", "hint_password", true);
        container.addView(etPassword, sized(Constants.ViewSize.EDITTEXT_PHONE_PASSWORD, mTextSize * 0.5f));

        llVercode = new LinearLayout(mContext);
        llVercode.setGravity(Gravity.CENTER_VERTICAL);
        // GONE rather than INVISIBLE, so the hidden row takes no space and the register button
        // sits directly under the password until the row is shown.
        llVercode.setVisibility(GONE);
        LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The row is wrap-content, so its width is just its three children plus their margins. The
        // gap above the row is set by hand here.
        rowParams.topMargin = gap(mTextSize * 0.5f);
        container.addView(llVercode, rowParams);
        etVercode = newInput("efun_ui_inputview_vercode_bg", "hint_enter_vercode", false);
        // Children inside the row get a top margin of 0, because the row itself carries the gap.
        llVercode.addView(etVercode, sized(Constants.ViewSize.EDITTEXT_EFUN_VERCODE, 0));
        ivVercode = new ImageView(mContext);
        ivVercode.setContentDescription("vercode");
        ivVercode.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The picture uses the same size entry as the code input, so the two halves of the row
        // match. FIT_CENTER keeps the loaded image's aspect ratio inside that box.
        LayoutParams pictureParams = sized(Constants.ViewSize.EDITTEXT_EFUN_VERCODE, 0);
        // A 0.3 text-size gap before the picture, for example 12 px when mTextSize is 40; the
        // refresh control below uses the same gap.
        pictureParams.leftMargin = (int) (mTextSize * 0.3);
        llVercode.addView(ivVercode, pictureParams);
        // A ZoomImageView is used for the refresh control but typed as ImageView, which is what
        // getBtnRefresh returns. The icon is set as the background, so it is drawn to the
        // control's full refresh size.
        btnRefresh = new ZoomImageView(mContext);
        btnRefresh.setContentDescription("refresh");
        btnRefresh.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_refresh"));
        LayoutParams refreshParams = sized(Constants.ViewSize.BUTTON_EFUN_VERCODE_REFRESH, 0);
        refreshParams.leftMargin = (int) (mTextSize * 0.3);
        llVercode.addView(btnRefresh, refreshParams);

        btnRegister = newButton(null, "btn_register");
        container.addView(btnRegister, sized(Constants.ViewSize.BUTTON_LOGIN, mTextSize));
        btnProblem = addProblemButton();
    }

    public EditText getEtAccount() {
        return etAccount;
    }

    public EditText getEtPassword() {
        return etPassword;
    }

    public LinearLayout getLlVercode() {
        return llVercode;
    }

    public EditText getEtVercode() {
        return etVercode;
    }

    public ImageView getIvVercode() {
        return ivVercode;
    }

    public ImageView getBtnRefresh() {
        return btnRefresh;
    }

    public BaseButton getBtnRegister() {
        return btnRegister;
    }

    public BaseButton getBtnProblem() {
        return btnProblem;
    }
}
