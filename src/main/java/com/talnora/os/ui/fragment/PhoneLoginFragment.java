/*
 * Collects a country code, phone number and password, then asks RequestManager.checkBindEmail
 * whether that phone account has an email bound, and picks the next screen from the answer. The
 * country code is chosen in CountryListFragment, opened from the spinner or its text field, and
 * written back in onActivityResult.
 */
package com.talnora.os.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talnora.os.callback.CheckBindEmailPhoneCallback;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.PhoneLoginView;
import com.talnora.os.utils.Constants;

public class PhoneLoginFragment extends BaseFragment {

	private PhoneLoginView phoneLoginView;

	@Override
	protected View getContentView() {
		return new PhoneLoginView(mContext);
	}

	@Override
	protected void initViews() {
		phoneLoginView = (PhoneLoginView) mView;
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initListeners() {
		phoneLoginView.getBtnNext().setOnClickListener(this);
		phoneLoginView.getSpinner().setOnClickListener(this);
		phoneLoginView.getSpinner().getEtCountryCode().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == phoneLoginView.getBtnNext()){
			final String countryCode = phoneLoginView.getSpinner().getEtCountryCode().getText().toString().trim();
			final String phoneNum = phoneLoginView.getEtPhoneNumber().getText().toString().trim();
			// All three inputs are trimmed, and the first empty one stops the flow with its own
			// toast.
			final String password = phoneLoginView.getEtPassword().getText().toString().trim();
			if (TextUtils.isEmpty(countryCode)) {
				toast("toast_empty_countryCode");
			} else if (TextUtils.isEmpty(phoneNum)) {
				toast("toast_empty_phoneNumber");
			} else if (TextUtils.isEmpty(password)) {
				toast("toast_empty_password");
			} else {
				// The account is sent as code-dash-number, e.g. "86-13800000000", the same form
				// IndexFragment recognises for phone accounts.
				RequestManager.checkBindEmail(mContext, countryCode + "-" + phoneNum, password, new CheckBindEmailPhoneCallback() {
					@Override
					public void onFinish(String email, String phone) {
						// With a bound email, ShowBindInfoFragment receives "code-phone!email".
						// Otherwise BindEmailFragment receives "code-phone!password", carrying the
						// password typed here.
						if (!TextUtils.isEmpty(email)) {
							startFragment(new ShowBindInfoFragment(), "show_bind_info_fragment", countryCode + "-" + phoneNum + "!" + email);
						} else {
							startFragment(new BindEmailFragment(), "bind_email_fragment", countryCode + "-" + phoneNum + "!" + password);
						}
					}
				});
			}
		} else if (v == phoneLoginView.getSpinner()){
			startFragmentForResult(this, new CountryListFragment(), "country_list_fragment", Constants.WidgetSign.HELP_CENTER);
		} else if (v == phoneLoginView.getSpinner().getEtCountryCode()){
			startFragmentForResult(this, new CountryListFragment(), "country_list_fragment", Constants.WidgetSign.HELP_CENTER);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is applied only when both codes match, and an empty code leaves the field
		// unchanged.
		if (requestCode == Constants.FragmentReturnCode.REQUEST_COUNTRY_CODE && resultCode == Constants.FragmentReturnCode.RESULT_COUNTRY_CODE) {
			String code = data.getStringExtra("data");
			if (!TextUtils.isEmpty(code)) {
				phoneLoginView.getSpinner().getEtCountryCode().setText(code);
			}
		}
	}
}
