package com.talnora.os.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.utils.Constants;

/**
 * Welcome back: logo, the welcome text, the auto-login countdown, the login button and the switch
 * account link.
 */
public class WelcomeView extends BaseLinearLayout {

    private TextView tvWelcome;
    private TextView tvCountdown;
    private BaseButton btnLogin;
    private BaseButton btnSwitch;

    public WelcomeView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        int logoWidth = (int) (mScreenWidth * Constants.ViewSize.LOGO_WELCOME[index]);
        ImageView logo = new ImageView(mContext);
        logo.setContentDescription("logo");
        logo.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_logo"));
        LinearLayout.LayoutParams logoParam = new LinearLayout.LayoutParams(logoWidth,
                (int) (logoWidth * Constants.ViewSize.LOGO_WELCOME[index + 2]));
        logoParam.topMargin = (int) (mTextSize * 1.5);
        container.addView(logo, logoParam);

        tvWelcome = new TextView(mContext);
        tvWelcome.setGravity(Gravity.CENTER);
        tvWelcome.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tvWelcome.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_welcome")));
        container.addView(tvWelcome, wrap(mTextSize));

        tvCountdown = new TextView(mContext);
        tvCountdown.setGravity(Gravity.CENTER);
        tvCountdown.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.8f);
        container.addView(tvCountdown, wrap(mTextSize * 0.5f));

        int btnWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_LOGIN[index]);
        btnLogin = new BaseButton(mContext, true, false);
        btnLogin.getTv().setText(getString("btn_login"));
        LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(btnWidth,
                (int) (btnWidth * Constants.ViewSize.BUTTON_LOGIN[index + 2]));
        btnParam.topMargin = (int) mTextSize;
        container.addView(btnLogin, btnParam);

        btnSwitch = new BaseButton(mContext, true, true);
        btnSwitch.getTv().setText(getString("btn_switch_account"));
        btnSwitch.getTv().setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_btn_switch_account")));
        container.addView(btnSwitch, wrap(mTextSize * 0.5f));
    }

    private LinearLayout.LayoutParams wrap(float topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) topMargin;
        return params;
    }

    public TextView getTvWelcome() {
        return tvWelcome;
    }

    public TextView getTvCountdown() {
        return tvCountdown;
    }

    public View getBtnLogin() {
        return btnLogin;
    }

    public View getBtnSwitch() {
        return btnSwitch;
    }
}
