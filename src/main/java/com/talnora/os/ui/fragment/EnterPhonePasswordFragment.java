/*
 * Logs in a phone account taken from "data" with a typed password, or starts recovery for that
 * account as a phone account.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.EnterPhonePasswordView;
import com.talnora.os.utils.Constants;

/**
 * A phone account's password ("data": the account "code-number"): logs the account in. Forgot-password
 * opens its recovery methods (sign 1).
 */
public class EnterPhonePasswordFragment extends BaseFragment {

    private EnterPhonePasswordView passwordView;
    private String account;

    @Override
    protected View getContentView() {
        // Read here, before initViews, so the account is ready to show and stays for the clicks.
        account = getArguments().getString("data");
        return new EnterPhonePasswordView(mContext);
    }

    @Override
    protected void initViews() {
        passwordView = (EnterPhonePasswordView) mView;
        passwordView.getTvAccount().setText(account);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {
        passwordView.getBtnLogin().setOnClickListener(this);
        passwordView.getBtnForgetPassword().setOnClickListener(this);
        passwordView.getBtnProblem().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == passwordView.getBtnLogin()) {
            String password = passwordView.getEtPassword().getText().toString();
            if (TextUtils.isEmpty(password)) {
                toast("toast_empty_password");
            } else {
                // The password is sent untrimmed, exactly as typed.
                RequestManager.efunPhoneLogin(mContext, account, password);
            }
        } else if (v == passwordView.getBtnForgetPassword()) {
            // No empty check is needed here, because the account came from the previous screen
            // rather than from typing.
            EfunLoginFragment.startPasswordRetrieval(this, account, Constants.WidgetSign.PHONE_LOGIN);
        } else if (v == passwordView.getBtnProblem()) {
            startFragment(new HelpCenterFragment(), "help_center_fragment");
        }
    }
}
