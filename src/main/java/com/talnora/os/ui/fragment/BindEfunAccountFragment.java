/*
 * Screen with an account and password form and a help button. A valid form first fetches the guest
 * user's id through ChooseBindMethodFragment.getGuestUserId, then binds it with
 * RequestManager.macBindEfunAccount; only the bind's callback shows the dialog whose button logs
 * in. Each step runs inside the callback of the one before it. The help button opens the help
 * centre in this screen's place.
 */
package com.talnora.os.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.talnora.os.callback.GetMacLoginUidCallBack;
import com.talnora.os.callback.MacBindCallback;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.BindEfunAccountView;
import com.talnora.os.utils.EfunHelper;

/**
 * A guest becoming a member account: the account and password bind this device's guest user (its
 * user id from the server) to the new account, which then logs in from the dialog.
 */
public class BindEfunAccountFragment extends BaseFragment {

    private BindEfunAccountView bindEfunAccountView;

    @Override
    protected View getContentView() {
        return new BindEfunAccountView(mContext);
    }

    @Override
    protected void initViews() {
        bindEfunAccountView = (BindEfunAccountView) mView;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {
        bindEfunAccountView.getBtnBind().setOnClickListener(this);
        bindEfunAccountView.getBtnProblem().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == bindEfunAccountView.getBtnBind()) {
            // The account is trimmed but the password is not, so spaces around the password make
            // it fail the rule below.
            final String account = bindEfunAccountView.getEtAccount().getText().toString().trim();
            final String password = bindEfunAccountView.getEtPassword().getText().toString();
            if (TextUtils.isEmpty(account)) {
                toast("toast_empty_account");
            } else if (TextUtils.isEmpty(password)) {
                toast("toast_empty_password");
            } else if (password.length() < 6 || password.length() > 16 || password.contains(" ")) {
                toast("toast_password_rule");
            } else {
                ChooseBindMethodFragment.getGuestUserId(mContext, new GetMacLoginUidCallBack() {
                    @Override
                    public void onFinish(String userId) {
                        RequestManager.macBindEfunAccount(mContext, userId, account, password, new MacBindCallback() {
                            @Override
                            public void onFinish(final String password) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setTitle(EfunHelper.getString(mContext, "remind"));
                                // The message is filled with the typed account and with the
                                // password the bind callback handed back.
                                builder.setMessage(String.format(EfunHelper.getString(mContext, "mac_bind_efun_success"), account, password));
                                builder.setPositiveButton(EfunHelper.getString(mContext, "btn_login_immediately"), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // password here is the callback's parameter, which shadows
                                        // the typed one, so the login uses the password the bind
                                        // returned.
                                        RequestManager.efunLogin(mContext, account, password);
                                    }
                                });
                                builder.show();
                            }
                        });
                    }
                });
            }
        } else if (v == bindEfunAccountView.getBtnProblem()) {
            // The help centre replaces this screen and is pushed on the back stack, so Back
            // returns to the form.
            startFragment(new HelpCenterFragment(), "help_center_fragment");
        }
    }
}
