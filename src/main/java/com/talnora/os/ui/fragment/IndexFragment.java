/*
 * Presents the entry screen of login choices and routes each tap to the matching login request or
 * next fragment. initListeners wires only the buttons that IndexView actually supplies. onClick
 * matches the tapped view against both the icon-row variants and the plain buttons. The device
 * ("mac") path stores the server's bind check in ProxyManager, so later taps and onCreate read
 * that stored result instead of asking again. From that result it shows a bound-account dialog,
 * shows a reminder dialog, or starts device login directly.
 */
package com.talnora.os.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.callback.CheckMacBindOrNot;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.IndexView;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;

public class IndexFragment extends BaseFragment {

	private IndexView indexView;

	@Override
	protected View getContentView() {
		return new IndexView(mContext);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before the views exist. When the arrival type is "mac" and the cached bind
		// result says the device is not bound, the reminder dialog opens at once. A null cached
		// result skips the dialog.
		if (getArguments() != null) {
			String loginType = getArguments().getString("data");
			if (!TextUtils.isEmpty(loginType)
					&& "mac".equals(loginType)
					&& ProxyManager.getInstance().getCheckMacBindCallbackParam() != null
					&& !ProxyManager.getInstance().getCheckMacBindCallbackParam().isHasBound()) {
				showRemindDialog();
			}
		}

	}

	@Override
	protected void initViews() {
		indexView = (IndexView) mView;
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initListeners() {

		// IndexView may leave out any login row or plain button, so each one is null-checked
		// before wiring. The problem button is the only view wired without a check, so IndexView
		// must always provide it.
		if (indexView.getBtnEfunLogin() != null && indexView.getBtnEfunLogin().getImg() != null) {
			indexView.getBtnEfunLogin().getImg().setOnClickListener(this);
		}
		if (indexView.getBtnPhoneLogin() != null && indexView.getBtnPhoneLogin().getImg() != null) {
			indexView.getBtnPhoneLogin().getImg().setOnClickListener(this);
		}
		if (indexView.getBtnMacLogin() != null && indexView.getBtnMacLogin().getImg() != null) {
			indexView.getBtnMacLogin().getImg().setOnClickListener(this);
		}
		if (indexView.getBtnFbLogin() != null && indexView.getBtnFbLogin().getImg() != null) {
			indexView.getBtnFbLogin().getImg().setOnClickListener(this);
		}
		if (indexView.getBtnVkLogin() != null && indexView.getBtnVkLogin().getImg() != null) {
			indexView.getBtnVkLogin().getImg().setOnClickListener(this);
		}
		if (indexView.getBtnGoogleLogin() != null && indexView.getBtnGoogleLogin().getImg() != null) {
			indexView.getBtnGoogleLogin().getImg().setOnClickListener(this);
		}
		if (indexView.getBtnTwitterLogin() != null && indexView.getBtnTwitterLogin().getImg() != null) {
			indexView.getBtnTwitterLogin().getImg().setOnClickListener(this);
		}
		if (indexView.getBtnFb() != null) {
			indexView.getBtnFb().setOnClickListener(this);
		}
		if (indexView.getBtnGoogle() != null) {
			indexView.getBtnGoogle().setOnClickListener(this);
		}
		if (indexView.getBtnTwitter() != null) {
			indexView.getBtnTwitter().setOnClickListener(this);
		}

		if (indexView.getBtnVk() != null) {
			indexView.getBtnVk().setOnClickListener(this);
		}
		if (indexView.getBtnEfun() != null) {
			indexView.getBtnEfun().setOnClickListener(this);
		}
		if (indexView.getBtnMac() != null) {
			indexView.getBtnMac().setOnClickListener(this);
		}
		if (indexView.getBtnPhone() != null) {
			indexView.getBtnPhone().setOnClickListener(this);
		}

		indexView.getBtnProblem().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The mac row image and the plain mac button start the same flow. The getBtnMacLogin null
		// check guards the getImg call. The plain button is compared directly, because comparing v
		// with a null button is simply false.
		if ((indexView.getBtnMacLogin() != null && v == indexView.getBtnMacLogin().getImg())
				|| v == indexView.getBtnMac()) {
			CheckMacBindCallbackParam checkMacBindCallbackParam = ProxyManager.getInstance().getCheckMacBindCallbackParam();
			// With no cached bind result, storage permission is requested first. The server is
			// queried only when requestPermissions_STORAGE returns true; otherwise this tap does
			// nothing more here.
			if (checkMacBindCallbackParam == null){
				if (PermissionUtil.requestPermissions_STORAGE((Activity) mContext, Constants.PermissionConstant.REQUEST_PERMISSION_FUNCTION_CHECK_MAC_BIND_OR_NOT)) {
					RequestManager.checkMacHasBound(mContext, new CheckMacBindOrNot() {
						@Override
						public void onFinish(boolean hasBound, final String userName) {
							// The result is cached in ProxyManager before branching, so the next
							// tap takes the cached branch and onCreate can read it.
							CheckMacBindCallbackParam checkMacBindCallbackParam = new CheckMacBindCallbackParam(userName, hasBound);
							ProxyManager.getInstance().setCheckMacBindCallbackParam(checkMacBindCallbackParam);
							if (hasBound) {
								showHasBoundDialog(userName);
							} else {
								// A stored count of one or more shows the reminder dialog first,
								// which still offers device login. A count of zero goes straight
								// to RequestManager.macLogin.
								int macLoginCount = EfunDatabase.getSimpleInteger(mContext, "Efun.db", "mac_login_count");
								if (macLoginCount >= 1) {
									showRemindDialog();
								} else {
									RequestManager.macLogin(mContext);
								}
							}
						}
					});
				}
			} else {
				if (checkMacBindCallbackParam.isHasBound()) {
					showHasBoundDialog(checkMacBindCallbackParam.getUserName());
				} else {
					// On the cached path the count is read before the permission check, and a
					// bound device never reaches a permission request.
					int macLoginCount = EfunDatabase.getSimpleInteger(mContext, "Efun.db", "mac_login_count");
					if (PermissionUtil.requestPermissions_STORAGE((Activity) mContext, Constants.PermissionConstant.REQUEST_PERMISSION_FUNCTION_CHECK_MAC_BIND_OR_NOT)) {
						if (macLoginCount >= 1) {
							showRemindDialog();
						} else {
							RequestManager.macLogin(mContext);
						}
					}
				}
			}
		} else if ((indexView.getBtnEfunLogin() != null && v == indexView.getBtnEfunLogin().getImg())
				|| v == indexView.getBtnEfun()) {
			startFragment(new EfunLoginFragment(), "efun_login_fragment", Constants.WidgetSign.EFUN_LOGIN);
		} else if ((indexView.getBtnPhoneLogin() != null && v == indexView.getBtnPhoneLogin().getImg())
				|| v == indexView.getBtnPhone()) {
			startFragment(new EnterPhoneAccountFragment(), "enter_phone_account_fragment", Constants.WidgetSign.PHONE_LOGIN);
		} else if ((indexView.getBtnFbLogin() != null && v == indexView.getBtnFbLogin().getImg()) || v == indexView.getBtnFb()) {
			RequestManager.facebookLogin(mContext, ProxyManager.getInstance().getEfunFacebookProxy());

		} else if ((indexView.getBtnGoogleLogin() != null && v == indexView.getBtnGoogleLogin().getImg())
				|| v == indexView.getBtnGoogle()) {
			RequestManager.googleLogin(mContext, ProxyManager.getInstance().getGoogleSignIn());
		} else if ((indexView.getBtnTwitterLogin() != null && v == indexView.getBtnTwitterLogin().getImg())
				|| v == indexView.getBtnTwitter()) {
			RequestManager.twitterLogin(mContext, ProxyManager.getInstance().getEfTwitterProxy());
		} else if ((indexView.getBtnVkLogin() != null && v == indexView.getBtnVkLogin().getImg()) || v == indexView.getBtnVk()) {
			RequestManager.vkLogin(mContext);
		} else if (v == indexView.getBtnProblem()) {
			startFragment(new HelpCenterFragment(), "help_center_fragment");
		}
	}

	/**
	 * Shows which account the device is bound to and lets the user jump to the matching login
	 * screen for that name.
	 */
	private void showHasBoundDialog(final String userName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		String msg = EfunHelper.getString(mContext, "dialog_has_bound");
		// The dialog_has_bound resource is used as a format string that receives userName.
		msg = String.format(msg, userName);
		builder.setMessage(msg);
		builder.setPositiveButton(EfunHelper.getString(mContext, "btn_login_immediately"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A name of digits, a dash and digits, e.g. "86-13800000000", matches the
				// country-code-phone form that PhoneLoginFragment builds, so it opens the phone
				// password screen. Any other name, e.g. "player01", opens EfunLoginFragment with
				// that name passed along.
				if (userName.matches("^\\d+-\\d+$")) {
					startFragment(new EnterPhonePasswordFragment(), "enter_phone_password_fragment", userName);
				} else {
					startFragment(new EfunLoginFragment(), "efun_login_fragment", Constants.WidgetSign.EFUN_LOGIN, userName);
				}
			}
		});
		builder.show();
	}

	/**
	 * The reminder offers two ways on. The negative button opens ChooseBindMethodFragment with
	 * argument 1, and the positive button continues with device login anyway.
	 */
	private void showRemindDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(EfunHelper.getString(mContext, "remind"));
		builder.setMessage(EfunHelper.getString(mContext, "warning_message"));
		builder.setNegativeButton(EfunHelper.getString(mContext, "become_member"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is dismissed before navigating, so it does not stay over the next
				// screen.
				dialog.dismiss();
				startFragment(new ChooseBindMethodFragment(), "choose_bind_method_fragment", 1);
			}
		});
		builder.setPositiveButton(EfunHelper.getString(mContext, "start_game"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				RequestManager.macLogin(mContext);
			}
		});
		builder.show();
	}
}
