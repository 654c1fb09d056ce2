/*
 * Shows which recovery channels an account has and forwards the chosen one to
 * PasswordRetrievalFragment. The "data" argument is a JSON object with account, email and phone
 * fields. An empty or missing email or phone disables its button. The phone button is hidden
 * entirely when ThirdSdkUtil.hasServerPhone returns false.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.os.ui.view.PasswordRetrievalMethodView;
import com.talnora.os.utils.ThirdSdkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordRetrievalMethodFragment extends BaseFragment {

	private String account;
	private String phone;
	private String email;
	private PasswordRetrievalMethodView passwordRetrievalView;
	private int sign;

	@Override
	protected View getContentView() {
		sign = getArguments().getInt("sign");
		String accountEmailPhone = getArguments().getString("data");
		if (!TextUtils.isEmpty(accountEmailPhone)) {
			try {
				JSONObject jsonObject = new JSONObject(accountEmailPhone);
				account = jsonObject.optString("account");
				// optString returns the text "null" for a JSON null value and an empty string for
				// a missing key. Both cases leave the field empty, which disables its button.
				if (!"null".equals(jsonObject.optString("email"))) {
					email = jsonObject.optString("email");
				}
				if (!"null".equals(jsonObject.optString("phone"))) {
					phone = jsonObject.optString("phone");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return new PasswordRetrievalMethodView(mContext, sign);
	}

	@Override
	protected void initViews() {
		passwordRetrievalView = (PasswordRetrievalMethodView) mView;
		if (TextUtils.isEmpty(email)){
			passwordRetrievalView.getBtnEmail().setEnabled(false);
		}
		if (TextUtils.isEmpty(phone)){
			passwordRetrievalView.getBtnPhone().setEnabled(false);
		}
		if (!ThirdSdkUtil.hasServerPhone()) {
			passwordRetrievalView.getBtnPhone().setVisibility(View.GONE);
		}
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initListeners() {
		passwordRetrievalView.getBtnEmail().setOnClickListener(this);
		passwordRetrievalView.getBtnProblem().setOnClickListener(this);
		passwordRetrievalView.getBtnPhone().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == passwordRetrievalView.getBtnPhone()) {
			// Builds the account!phone=value string that PasswordRetrievalFragment splits on "!"
			// and "=". sign is passed through unchanged.
			startFragment(new PasswordRetrievalFragment(), "password_retrieval_fragment", sign, account + "!phone=" + phone);
		} else if (v == passwordRetrievalView.getBtnEmail()){
			startFragment(new PasswordRetrievalFragment(), "password_retrieval_fragment", sign, account + "!email=" + email);
		} else if (v == passwordRetrievalView.getBtnProblem()){
			startFragment(new HelpCenterFragment(), "help_center_fragment");
		}
	}
}
