/*
 * Registers a member account from account, password and, once the server has sent a picture, a
 * picture code. A single callback field serves both the register call and the refresh call. onFail
 * reveals the code row with the new picture, and onSuccess shows the password and offers login.
 * The code row's visibility is the only record of whether a code is required.
 */
package com.talnora.os.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.talnora.os.callback.RegisterCallback;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.EfunRegisterView;
import com.talnora.os.utils.EfunHelper;

/**
 * Member registration: account and password, and the picture code once the server asks for it
 * (its answer 1022 brings the picture, which the refresh button renews). A registered account is
 * told its password and logged in.
 */
public class EfunRegisterFragment extends BaseFragment {

    private EfunRegisterView efunRegisterView;

    /**
     * Shared by the register and refresh calls, so both deliver a picture through onFail and
     * update the same views.
     */
    private final RegisterCallback registerCallback = new RegisterCallback() {
        @Override
        public void onSuccess(final String account, final String password) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(EfunHelper.getString(mContext, "remind"));
            builder.setMessage(String.format(EfunHelper.getString(mContext, "register_success_remind"), password));
            builder.setPositiveButton(EfunHelper.getString(mContext, "btn_login_immediately"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RequestManager.efunLogin(mContext, account, password);
                }
            });
            // With cancel turned off, the login button is the only way to close this dialog.
            builder.setCancelable(false);
            builder.show();
        }

        @Override
        public void onFail(Bitmap captcha) {
            // The code row stays hidden until the first picture arrives; clearing the field stops
            // an old code from being sent with a new picture.
            efunRegisterView.getLlVercode().setVisibility(View.VISIBLE);
            efunRegisterView.getIvVercode().setImageBitmap(captcha);
            efunRegisterView.getEtVercode().setText("");
        }
    };

    @Override
    protected View getContentView() {
        return new EfunRegisterView(mContext);
    }

    @Override
    protected void initViews() {
        efunRegisterView = (EfunRegisterView) mView;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {
        efunRegisterView.getBtnRegister().setOnClickListener(this);
        efunRegisterView.getBtnRefresh().setOnClickListener(this);
        efunRegisterView.getBtnProblem().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == efunRegisterView.getBtnRegister()) {
            String account = efunRegisterView.getEtAccount().getText().toString().trim();
            String password = efunRegisterView.getEtPassword().getText().toString();
            String vercode = efunRegisterView.getEtVercode().getText().toString().trim();
            // This is false until onFail has run once, so the first attempt is sent without asking
            // for a code.
            boolean needsVercode = efunRegisterView.getLlVercode().getVisibility() == View.VISIBLE;
            if (TextUtils.isEmpty(account)) {
                toast("toast_empty_account");
            } else if (TextUtils.isEmpty(password)) {
                toast("toast_empty_password");
            } else if (password.length() < 6 || password.length() > 16 || password.contains(" ")) {
                toast("toast_password_rule");
            } else if (needsVercode && TextUtils.isEmpty(vercode)) {
                toast("toast_empty_verCode");
            } else {
                // The code field's text is sent whether or not the row is shown; before any
                // picture it is normally empty.
                RequestManager.efunRegister(mContext, account, password, vercode, registerCallback);
            }
        } else if (v == efunRegisterView.getBtnRefresh()) {
            // A fresh picture replaces the current one through the same onFail path.
            RequestManager.requestVercodeBitmap(mContext, registerCallback);
        } else if (v == efunRegisterView.getBtnProblem()) {
            startFragment(new HelpCenterFragment(), "help_center_fragment");
        }
    }
}
