/*
 * E-mail binding screen for the account and password carried in its data. The code button asks
 * RequestManager to mail a code and, on success, starts a 60 s TimerCount on that button. The bind
 * button sends the code, then opens the bound-info screen with "account!email". The timer is kept
 * in a field so that onDestroyView can cancel it.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.os.callback.BindEmailCallback;
import com.talnora.os.callback.GetVercodeCallback;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.BindEmailView;
import com.talnora.os.utils.TimerCount;

/**
 * Binds an e-mail to a phone account ("data": "code-number!password"): the server sends a code to
 * the e-mail (then the button waits 60 s), and the code binds it; the bound e-mail is shown next.
 */
public class BindEmailFragment extends BaseFragment {

    private BindEmailView bindEmailView;
    private String account;
    private String password;
    private TimerCount countDownTimer;

    @Override
    protected View getContentView() {
        // Limit 2 splits at the first '!' only, so data must contain one; example: "86-123!pa!ss"
        // gives account "86-123" and password "pa!ss".
        String[] accountAndPassword = getArguments().getString("data").split("!", 2);
        account = accountAndPassword[0];
        password = accountAndPassword[1];
        return new BindEmailView(mContext);
    }

    @Override
    protected void initViews() {
        bindEmailView = (BindEmailView) mView;
        bindEmailView.getTvAccount().setText(account);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {
        bindEmailView.getBtnVercode().setOnClickListener(this);
        bindEmailView.getBtnBind().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String email = bindEmailView.getEtEmail().getText().toString().trim();
        String vercode = bindEmailView.getEtVercode().getText().toString().trim();
        // The e-mail check comes first, so both buttons need an e-mail; only the bind button also
        // needs a code.
        if (TextUtils.isEmpty(email)) {
            toast("toast_empty_email");
        } else if (v == bindEmailView.getBtnVercode()) {
            RequestManager.getVercodeByEmail(mContext, account, password, email, new GetVercodeCallback() {
                @Override
                public void onFinish(boolean isSuccessed) {
                    if (isSuccessed) {
                        countDownTimer = new TimerCount(60000, 1000, bindEmailView.getBtnVercode());
                        countDownTimer.start();
                    }
                }
            });
        } else if (TextUtils.isEmpty(vercode)) {
            toast("toast_empty_verCode");
        } else {
            RequestManager.bindEmail(mContext, account, vercode, email, new BindEmailCallback() {
                @Override
                public void onFinish() {
                    // The next screen gets the account and the e-mail joined by '!', the same form
                    // this screen reads its own data in.
                    startFragment(new ShowBindInfoFragment(), "show_bind_info_fragment", account + "!" + email);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            // Cancelling here keeps the countdown from ticking on after the view is gone.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
