/*
 * Routes the help centre's three buttons to the recovery, password change and e-mail binding
 * screens.
 */
package com.talnora.os.ui.fragment;

import android.view.View;

import com.talnora.os.ui.view.HelpCenterView;

/**
 * The help centre, opened by the problem buttons: password recovery (by account), password change,
 * and binding an e-mail to a phone account.
 */
public class HelpCenterFragment extends BaseFragment {

    private HelpCenterView helpCenterView;

    @Override
    protected View getContentView() {
        return new HelpCenterView(mContext);
    }

    @Override
    protected void initViews() {
        helpCenterView = (HelpCenterView) mView;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {
        helpCenterView.getBtnPasswordRetrieval().setOnClickListener(this);
        helpCenterView.getBtnChangePassword().setOnClickListener(this);
        helpCenterView.getBtnBindEmail().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == helpCenterView.getBtnPasswordRetrieval()) {
            startFragment(new EfunPasswordRetrievalFragment(), "efun_password_retrieval_fragment");
        } else if (v == helpCenterView.getBtnChangePassword()) {
            startFragment(new ChangePasswordFragment(), "change_password_fragment");
        } else if (v == helpCenterView.getBtnBindEmail()) {
            // "phone_login_fragment" is the name ShowBindInfoFragment's OK pops back to, so the
            // binding flow ends here.
            startFragment(new PhoneLoginFragment(), "phone_login_fragment");
        }
    }
}
