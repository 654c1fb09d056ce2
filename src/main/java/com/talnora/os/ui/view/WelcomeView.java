/*
 * Builds the welcome-back screen as a stack: logo, welcome line, countdown line, login button and
 * a text-style switch-account button. The view only lays these out; the caller writes the welcome
 * and countdown text and attaches click handling. getBtnLogin and getBtnSwitch expose the buttons
 * only as View.
 */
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
        ImageView logo = new ImageView(mContext);
        logo.setContentDescription("logo");
        logo.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_logo"));
        // The logo gets the largest gap on this screen, one and a half text sizes.
        container.addView(logo, sized(Constants.ViewSize.LOGO_WELCOME, mTextSize * 1.5f));

        tvWelcome = new TextView(mContext);
        tvWelcome.setGravity(Gravity.CENTER);
        tvWelcome.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tvWelcome.setTextColor(color("ui_text_welcome"));
        container.addView(tvWelcome, wrap(mTextSize));

        tvCountdown = new TextView(mContext);
        tvCountdown.setGravity(Gravity.CENTER);
        // The countdown text is drawn at 0.8 of the welcome text's size, so it reads as secondary.
        tvCountdown.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.8f);
        container.addView(tvCountdown, wrap(mTextSize * 0.5f));

        btnLogin = newButton(null, "btn_login");
        container.addView(btnLogin, sized(Constants.ViewSize.BUTTON_LOGIN, mTextSize));

        // Built directly instead of through newButton so it can take the two boolean flags. Its
        // label and colour are then set on the inner TextView returned by getTv.
        btnSwitch = new BaseButton(mContext, true, true);
        btnSwitch.getTv().setText(getString("btn_switch_account"));
        btnSwitch.getTv().setTextColor(color("ui_btn_switch_account"));
        container.addView(btnSwitch, wrap(mTextSize * 0.5f));
    }

    /**
     * Wrap-content params whose top margin goes through gap. Used for the two text lines and the
     * switch button, which should be only as wide as their content.
     */
    private LinearLayout.LayoutParams wrap(float topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = gap(topMargin);
        return params;
    }

    public TextView getTvWelcome() {
        return tvWelcome;
    }

    public TextView getTvCountdown() {
        return tvCountdown;
    }

    /**
     * Returned as View, so callers can set listeners and visibility but need a cast to reach
     * BaseButton methods such as getTv.
     */
    public View getBtnLogin() {
        return btnLogin;
    }

    public View getBtnSwitch() {
        return btnSwitch;
    }
}
