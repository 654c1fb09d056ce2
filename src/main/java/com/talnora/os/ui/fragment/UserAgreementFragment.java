/*
 * Shows the agreement text in a notice and records acceptance on ProxyManager when OK is pressed.
 */
package com.talnora.os.ui.fragment;

import android.view.View;

import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.view.NoticeView;
import com.talnora.os.utils.EfunHelper;

/**
 * The user agreement, opened from the phone registration. OK accepts it (ProxyManager's
 * userAgreement 1, so the registration's tick comes back ticked) and goes back.
 */
public class UserAgreementFragment extends BaseFragment {

    private NoticeView noticeView;

    @Override
    protected View getContentView() {
        return new NoticeView(mContext, "agreement_entrance");
    }

    @Override
    protected void initViews() {
        noticeView = (NoticeView) mView;
        noticeView.getTvText().setText(EfunHelper.getString(mContext, "user_agreement_text"));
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
            // Only OK sets the value; leaving this screen any other way leaves the agreement flag
            // as it was.
            ProxyManager.getInstance().setUserAgreement(1);
            getFragmentManager().popBackStack();
        }
    }
}
