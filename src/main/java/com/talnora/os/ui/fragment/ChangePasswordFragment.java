/*
 * Checks an account, its old password and a new password, then sends one change request whose type
 * depends on whether the account has the phone form of digits, a dash and digits. When the request
 * finishes, its callback shows the password it is given in a dialog. That dialog's only button
 * opens the login screen for the account's kind and passes the account along.
 */
package com.talnora.os.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.talnora.os.callback.ResetPasswordCallback;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.ChangePasswordView;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;

/**
 * Changing a password with the old one. A "code-number" account is a phone account. Afterwards
 * the dialog leads to its login screen, where only the new password logs in.
 */
public class ChangePasswordFragment extends BaseFragment {

    /**
     * Set by a cast in initViews; onClick reads all three input fields through it.
     */
    private ChangePasswordView changePasswordView;

    @Override
    protected View getContentView() {
        return new ChangePasswordView(mContext);
    }

    @Override
    protected void initViews() {
        changePasswordView = (ChangePasswordView) mView;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {
        changePasswordView.getBtnCommit().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == changePasswordView.getBtnCommit()) {
            // Only the account is trimmed; both passwords are sent exactly as typed, spaces
            // included.
            final String account = changePasswordView.getEtAccount().getText().toString().trim();
            String oldPassword = changePasswordView.getEtOldPassword().getText().toString();
            String newPassword = changePasswordView.getEtNewPassword().getText().toString();
            // Needs digits on both sides of a single dash: "86-13800000000" matches, while "86-",
            // "-5" and "user-1" do not. It is worked out before validation because both the
            // request type and the dialog's target screen depend on it.
            final boolean phone = account.matches("^\\d+-\\d+$");
            if (TextUtils.isEmpty(account)) {
                toast("toast_empty_account");
            } else if (TextUtils.isEmpty(oldPassword)) {
                toast("toast_empty_old_password");
            } else if (TextUtils.isEmpty(newPassword)) {
                toast("toast_empty_new_password");
            } else if (newPassword.length() < 6 || newPassword.length() > 16 || newPassword.contains(" ")) {
                toast("toast_password_rule");
            } else {
                // Reached only when all four checks pass; "PHONE_CHANGE_PWD" or "EFUN_CHANGE_PWD"
                // tells the request which kind of account it is changing.
                RequestManager.efunResetPassword(mContext, account, oldPassword, newPassword,
                        phone ? "PHONE_CHANGE_PWD" : "EFUN_CHANGE_PWD", new ResetPasswordCallback() {
                    @Override
                    public void onFinish(String password) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle(EfunHelper.getString(mContext, "remind"));
                        // The "reset_password_remind" format receives the password string that the
                        // callback hands back.
                        builder.setMessage(String.format(EfunHelper.getString(mContext, "reset_password_remind"), password));
                        builder.setPositiveButton(EfunHelper.getString(mContext, "login_again"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // account and phone are final so this listener, which runs after
                                // the request returns, still sees the values from the tap that
                                // sent it.
                                if (phone) {
                                    startFragment(new EnterPhonePasswordFragment(), "enter_phone_password_fragment", account);
                                } else {
                                    // EfunLoginFragment reads "data" in initViews and prefills its
                                    // account field, so the user only types the new password.
                                    startFragment(new EfunLoginFragment(), "efun_login_fragment", Constants.WidgetSign.EFUN_LOGIN, account);
                                }
                            }
                        });
                        builder.show();
                    }
                });
            }
        }
    }
}
