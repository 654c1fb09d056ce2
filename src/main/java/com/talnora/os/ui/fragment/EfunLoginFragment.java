/*
 * Logs a member account in with account and password, opens registration, or starts password
 * recovery for the typed account. startPasswordRetrieval is shared with the phone password screen
 * and the help centre's recovery screen. It looks up the account's bound e-mail and phone, packs
 * them into JSON, and opens the recovery methods from whichever screen called it.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.os.callback.CheckBindEmailPhoneCallback;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.EfunLoginView;
import com.talnora.os.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Member account login (sign 4). The account comes prefilled when "data" holds one. Register opens
 * the register screen; forgot-password looks up the account's e-mail and phone and opens the
 * recovery methods with them.
 */
public class EfunLoginFragment extends BaseFragment {

    private EfunLoginView efunLoginView;

    @Override
    protected View getContentView() {
        return new EfunLoginView(mContext);
    }

    @Override
    protected void initViews() {
        efunLoginView = (EfunLoginView) mView;
        // With no arguments, or an empty "data", the account field is left as the layout creates
        // it.
        String account = getArguments() == null ? null : getArguments().getString("data");
        if (!TextUtils.isEmpty(account)) {
            efunLoginView.getEtAccount().setText(account);
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {
        efunLoginView.getBtnLogin().setOnClickListener(this);
        efunLoginView.getBtnRegister().setOnClickListener(this);
        efunLoginView.getBtnForgetPassword().setOnClickListener(this);
        efunLoginView.getBtnProblem().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read and trimmed once for every button, although register and problem ignore it.
        final String account = efunLoginView.getEtAccount().getText().toString().trim();
        if (v == efunLoginView.getBtnLogin()) {
            String password = efunLoginView.getEtPassword().getText().toString();
            if (TextUtils.isEmpty(account)) {
                toast("toast_empty_account");
            } else if (TextUtils.isEmpty(password)) {
                toast("toast_empty_password");
            } else {
                // No callback is passed here; what happens after the login call is left to
                // RequestManager.
                RequestManager.efunLogin(mContext, account, password);
            }
        } else if (v == efunLoginView.getBtnRegister()) {
            startFragment(new EfunRegisterFragment(), "efun_register_fragment", Constants.WidgetSign.EFUN_LOGIN);
        } else if (v == efunLoginView.getBtnForgetPassword()) {
            // Recovery needs the account because the bound e-mail and phone are looked up by it.
            if (TextUtils.isEmpty(account)) {
                toast("toast_empty_account");
            } else {
                startPasswordRetrieval(this, account, Constants.WidgetSign.EFUN_LOGIN);
            }
        } else if (v == efunLoginView.getBtnProblem()) {
            startFragment(new HelpCenterFragment(), "help_center_fragment");
        }
    }

    /**
     * Looks up the e-mail and phone bound to account, then opens the recovery methods from screen
     * (sign, data {"account","email","phone"}).
     */
    static void startPasswordRetrieval(final BaseFragment screen, final String account, final int sign) {
        // screen supplies both the context for the request and the startFragment that opens the
        // next screen, so any BaseFragment can start recovery.
        RequestManager.checkAccountBindEmailOrPhone(screen.mContext, account, new CheckBindEmailPhoneCallback() {
            @Override
            public void onFinish(String email, String phone) {
                try {
                    // JSONObject.put with a null value removes that key, so a null email or phone
                    // is simply absent from data rather than written as null.
                    String data = new JSONObject().put("account", account).put("email", email).put("phone", phone).toString();
                    screen.startFragment(new PasswordRetrievalMethodFragment(), "password_retrieval_method_fragment", sign, data);
                } catch (JSONException e) {
                    // If this were reached, no screen would open and the error would only be
                    // printed.
                    e.printStackTrace();
                }
            }
        });
    }
}
