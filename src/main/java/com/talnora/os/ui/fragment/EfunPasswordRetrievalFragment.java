/*
 * Reads an account and starts the shared recovery lookup, choosing the account kind from its form.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.os.ui.view.EfunPasswordRetrievalView;
import com.talnora.os.utils.Constants;

/**
 * Password recovery from the help centre: asks for the account, then opens its recovery methods,
 * as a phone account (sign 1) when it reads "code-number", else as a member account (sign 4).
 */
public class EfunPasswordRetrievalFragment extends BaseFragment {

    private EfunPasswordRetrievalView retrievalView;

    @Override
    protected View getContentView() {
        return new EfunPasswordRetrievalView(mContext);
    }

    @Override
    protected void initViews() {
        retrievalView = (EfunPasswordRetrievalView) mView;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {
        retrievalView.getBtnNext().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == retrievalView.getBtnNext()) {
            String account = retrievalView.getEtAccount().getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                toast("toast_empty_account");
            } else {
                // "63-9171234567" matches digits-dash-digits and goes as a phone account;
                // "abc-123" or "player1" go as member accounts.
                EfunLoginFragment.startPasswordRetrieval(this, account, account.matches("^\\d+-\\d+$") ? Constants.WidgetSign.PHONE_LOGIN : Constants.WidgetSign.EFUN_LOGIN);
            }
        }
    }
}
