/*
 * Builds a phone account "code-number" from a picked country code and a typed number, asks whether
 * it exists, and routes by the "sign" argument and the answer. The country code comes back from
 * CountryListFragment through onActivityResult. Both values are kept in fields because the country
 * list and later screens replace this screen's view, and initViews recreates it. The number is
 * saved in onDestroyView and the code when its result arrives, and initViews restores both.
 */
package com.talnora.os.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talnora.os.callback.CheckAccountCallbackExistence;
import com.talnora.os.callback.GetMacLoginUidCallBack;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.PhoneLoginView;
import com.talnora.os.utils.Constants;

/**
 * Phone login's first step (sign 1): the country code, picked from the country list, and the
 * number. A registered account "code-number" goes on to its password, a new one to the phone
 * registration. A guest's upgrade to a phone account (sign 7) takes a new number only, and goes on
 * to the registration in its binding form with the guest's user id ("code-number!uid").
 */
public class EnterPhoneAccountFragment extends BaseFragment {

    private PhoneLoginView phoneLoginView;
    /** The picked country code, kept while the next screens stand in for this one's view. */
    private String countryCode;
    /** The typed number, kept as the code is (taken when the view goes). */
    private String phoneNumber;

    @Override
    protected View getContentView() {
        return new PhoneLoginView(mContext, Constants.WidgetSign.PHONE_LOGIN);
    }

    @Override
    protected void initViews() {
        phoneLoginView = (PhoneLoginView) mView;
        // On first creation both fields are null, and a TextView shows null as empty text.
        phoneLoginView.getSpinner().getEtCountryCode().setText(countryCode);
        phoneLoginView.getEtPhoneNumber().setText(phoneNumber);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {
        phoneLoginView.getBtnNext().setOnClickListener(this);
        phoneLoginView.getSpinner().setOnClickListener(this);
        phoneLoginView.getSpinner().getEtCountryCode().setOnClickListener(this);
        phoneLoginView.getBtnProblem().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == phoneLoginView.getBtnNext()) {
            String code = phoneLoginView.getSpinner().getEtCountryCode().getText().toString().trim();
            String phoneNum = phoneLoginView.getEtPhoneNumber().getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                toast("toast_empty_countryCode");
            } else if (TextUtils.isEmpty(phoneNum)) {
                toast("toast_empty_phoneNumber");
            } else {
                // For example, code "86" and number "13800000000" give "86-13800000000", the form
                // other screens recognise as a phone account.
                final String account = code + "-" + phoneNum;
                RequestManager.checkAccountExistence(mContext, account, new CheckAccountCallbackExistence() {
                    @Override
                    public void onFinishCheck(boolean exists) {
                        // HELP_CENTER is the sign ChooseBindMethodFragment passes for a guest
                        // upgrade; getInt falls back to 0 when no sign was set, which takes the
                        // ordinary login branch.
                        if (getArguments().getInt("sign") == Constants.WidgetSign.HELP_CENTER) {
                            if (exists) {
                                toast("toast_phone_number_registered");
                            } else {
                                // The guest user id is fetched only for a number not yet
                                // registered, right before the registration screen that needs it.
                                ChooseBindMethodFragment.getGuestUserId(mContext, new GetMacLoginUidCallBack() {
                                    @Override
                                    public void onFinish(String userId) {
                                        // "!" joins the account and the guest user id into the
                                        // single "data" string, for example "86-13800000000!"
                                        // followed by the id.
                                        startFragment(new PhoneRegisterFragment(), "phone_register_fragment", Constants.WidgetSign.HELP_CENTER, account + "!" + userId);
                                    }
                                });
                            }
                        } else if (exists) {
                            startFragment(new EnterPhonePasswordFragment(), Constants.FragmentTag.ENTER_PHONE_PASSWORD_FRAGMENT, account);
                        } else {
                            startFragment(new PhoneRegisterFragment(), "phone_register_fragment", Constants.WidgetSign.PHONE_LOGIN, account);
                        }
                    }
                });
            }
        } else if (v == phoneLoginView.getSpinner() || v == phoneLoginView.getSpinner().getEtCountryCode()) {
            // Both the spinner and its text field open the country list, so a tap on either part
            // of the control works.
            startFragmentForResult(this, new CountryListFragment(), "country_list_fragment", Constants.WidgetSign.PHONE_LOGIN);
        } else if (v == phoneLoginView.getBtnProblem()) {
            startFragment(new HelpCenterFragment(), "help_center_fragment");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After super, phoneLoginView still points at the old view, so its text can still be read
        // and kept for the view initViews will build next.
        phoneNumber = phoneLoginView.getEtPhoneNumber().getText().toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so results meant for other requests are ignored.
        if (requestCode == Constants.FragmentReturnCode.REQUEST_COUNTRY_CODE && resultCode == Constants.FragmentReturnCode.RESULT_COUNTRY_CODE) {
            countryCode = data.getStringExtra("data");
            phoneLoginView.getSpinner().getEtCountryCode().setText(countryCode);
        }
    }
}
