/*
 * Splits "data" into account and e-mail, masks the middle of the e-mail's local part, and shows
 * both in a notice. OK closes the whole binding flow in one pop.
 */
package com.talnora.os.ui.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.talnora.os.ui.view.NoticeView;
import com.talnora.os.utils.EfunHelper;

/**
 * The e-mail bound to a phone account ("data": "code-number!email"), its local part masked but for
 * its first and last two characters. OK goes back to where the check was started.
 */
public class ShowBindInfoFragment extends BaseFragment {

    private NoticeView noticeView;
    private String account;
    private String email;

    @Override
    protected View getContentView() {
        String[] accountAndEmail = getArguments().getString("data").split("!", 2);
        account = accountAndEmail[0];
        email = accountAndEmail[1];
        return new NoticeView(mContext, "btn_bind_email");
    }

    @Override
    protected void initViews() {
        noticeView = (NoticeView) mView;
        StringBuilder masked = new StringBuilder(email);
        for (int i = 2; i < email.indexOf('@') - 2; i++) {
            masked.setCharAt(i, '*');
        }
        noticeView.getTvText().setText(String.format(EfunHelper.getString(mContext, "notice_bind_email"), account, masked));
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {
        noticeView.getBtnOk().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == noticeView.getBtnOk()) {
            // POP_BACK_STACK_INCLUSIVE removes the entry named "phone_login_fragment" together
            // with every entry added after it.
            getFragmentManager().popBackStack("phone_login_fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
