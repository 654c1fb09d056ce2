/*
 * Lets a user reset a password by requesting a verification code to a phone or email and
 * submitting it with a new password. getContentView parses the "data" argument, which
 * PasswordRetrievalMethodFragment builds as account!phone=value or account!email=value, into
 * account and one of phone or email. Which of the two is set decides the masked hint text and the
 * "1" or "0" channel flag sent with both requests. The resend countdown and the two typed fields
 * survive view recreation: onDestroyView stores the timer state in EfunDatabase and the text in
 * values, and initViews restores both.
 */
package com.talnora.os.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.os.callback.GetVercodeCallback;
import com.talnora.os.callback.PasswordRetrievalCallback;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.PasswordRetrievalView;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.TimerCount;

public class PasswordRetrievalFragment extends BaseFragment {

    /**
     * values[0] holds the verification code and values[1] the new password. Both stay null until
     * the first onDestroyView, so the fields start empty.
     */
    private String[] values = new String[2];
    private TimerCount countDownTimer;
    private String account;
    private String phone;
    private String email;
    private PasswordRetrievalView passwordRetrievalView;
    /**
     * Compared with Constants.WidgetSign.EFUN_LOGIN to choose the "efun" or "phone" request type
     * and the screen shown after success.
     */
    private int sign;

    @Override
    protected View getContentView() {
        sign = getArguments().getInt("sign");
        // Splitting on "!" gives the account and the method part, and splitting that part on "="
        // gives its kind and value. Both separators must be present, or the index access fails.
        // Any kind other than "phone" is treated as an email.
        String[] accountAndMethod = getArguments().getString("data").split("!");
        account = accountAndMethod[0];
        String[] method = accountAndMethod[1].split("=");
        if ("phone".equals(method[0])) {
            phone = method[1];
        } else {
            email = method[1];
        }
        return new PasswordRetrievalView(mContext, sign);
    }

    @Override
    protected void initViews() {
        passwordRetrievalView = (PasswordRetrievalView) mView;
        // What was typed before the view was last destroyed (see onDestroyView).
        passwordRetrievalView.getEtVercode().setText(values[0]);
        passwordRetrievalView.getEtPassword().setText(values[1]);
        String msg;
        if (!TextUtils.isEmpty(phone)) {
            msg = EfunHelper.getString(mContext, "phone_receive_vercode");
            if (phone.contains("-")) {
                // Only a number with exactly one dash, like "86-13812345678", gets masked; other
                // forms are shown as given.
                String[] codePhone = phone.split("-");
                if (codePhone != null && codePhone.length == 2) {
                    if (codePhone[1].length() >= 4) {
                        // Keeps the first two and last two characters and stars the digits between
                        // them. For example, "13812345678" (11 digits) becomes "13" + "*******" +
                        // "78", because the starred copy minus its first four characters leaves 11
                        // - 4 = 7 stars. Parts shorter than four characters are shown unmasked.
                        codePhone[1] = codePhone[1].substring(0, 2) + codePhone[1].replaceAll("\\d", "*").substring(4) + codePhone[1].substring(codePhone[1].length() - 2);
                        msg = String.format(msg, codePhone[0] + "-" + codePhone[1]);
                    } else {
                        msg = String.format(msg, phone);
                    }
                } else {
                    msg = String.format(msg, phone);
                }
            } else {
                msg = String.format(msg, phone);
            }
        } else if (!TextUtils.isEmpty(email)) {
            msg = EfunHelper.getString(mContext, "email_receive_vercode");
            if (email.contains("@")) {
                try {
                    int index = email.indexOf("@");
                    StringBuilder sb = new StringBuilder();
                    // Stars stand for the local part between its first two and last two characters;
                    // a local part shorter than four characters has no middle and is shown as it is.
                    for (int i = 4; i < index; i++) {
                        sb.append("*");
                    }
                    String enEmail = index < 4 ? email : email.substring(0, 2) + sb.toString() + email.substring(index-2);
                    msg = String.format(msg, enEmail);
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = String.format(msg, email);
                }
            } else {
                msg = String.format(msg, email);
            }
        } else {
            msg = "xxxxxxx";
        }
        passwordRetrievalView.getTvDesc().setText(msg);
        // 根据上次退出该fragment的剩余倒计时时间，设置剩余倒计时
        long beforeLeftTime = EfunDatabase.getSimpleLong(mContext, "Efun.db", "phone_register_left_time");
        long curTime = EfunDatabase.getSimpleLong(mContext, "Efun.db", "phone_register_current_time");
        // 距上次退出已过去的时间 减去 上次剩余倒计时，为负则仍需继续倒计时
        long nowLeftTime = System.currentTimeMillis() - curTime - beforeLeftTime;
        if (nowLeftTime < 0) {
            countDownTimer = new TimerCount(Math.abs(nowLeftTime), 1000, passwordRetrievalView.getBtnVercode());
            countDownTimer.start();
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {
        passwordRetrievalView.getBtnVercode().setOnClickListener(this);
        passwordRetrievalView.getBtnProblem().setOnClickListener(this);
        passwordRetrievalView.getBtnCommit().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == passwordRetrievalView.getBtnVercode()){
            if (!TextUtils.isEmpty(phone)) {
				// The channel flag is "1" for phone and "0" for email. The 60-second countdown
				// starts only when the callback reports success.
				RequestManager.getVercodeByAccount(mContext, account, "1", new GetVercodeCallback() {
					@Override
					public void onFinish(boolean isSuccessed) {
						if (isSuccessed) {
							countDownTimer = new TimerCount(60000, 1000, passwordRetrievalView.getBtnVercode());
							countDownTimer.start();
						}
					}
				});
            } else {
                RequestManager.getVercodeByAccount(mContext, account, "0", new GetVercodeCallback() {
                    @Override
                    public void onFinish(boolean isSuccessed) {
                        if (isSuccessed) {
                            countDownTimer = new TimerCount(60000, 1000, passwordRetrievalView.getBtnVercode());
                            countDownTimer.start();
                        }
                    }
                });
            }
        } else if (v == passwordRetrievalView.getBtnCommit()){
            // The code is trimmed but the password is not, so any spaces reach the rule check
            // below.
            String vercode = passwordRetrievalView.getEtVercode().getText().toString().trim();
            String password = passwordRetrievalView.getEtPassword().getText().toString();
            if (TextUtils.isEmpty(vercode)) {
				toast("toast_empty_verCode");
			} else if (TextUtils.isEmpty(password)) {
				toast("toast_empty_password");
			} else if (password.length() < 6 || password.length() > 16 || password.contains(" ")) {
				toast("toast_password_rule");
			} else {
                String signStr;
                if (sign == Constants.WidgetSign.EFUN_LOGIN) {
                    signStr = "efun";
                } else {
                    signStr = "phone";
                }
                // On success the dialog shows newPwd, formatted into retrieve_password_remind.
                // "login_again" then returns to the login screen that matches sign.
                PasswordRetrievalCallback passwordRetrievalCallback = new PasswordRetrievalCallback() {
                    @Override
                    public void onFinish(String newPwd) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle(EfunHelper.getString(mContext, "remind"));
                        String msg = EfunHelper.getString(mContext, "retrieve_password_remind");
                        msg = String.format(msg, newPwd);
                        builder.setMessage(msg);
                        builder.setPositiveButton(EfunHelper.getString(mContext, "login_again"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (sign == Constants.WidgetSign.EFUN_LOGIN) {
                                    startFragment(new EfunLoginFragment(), "efun_login_fragment", Constants.WidgetSign.EFUN_LOGIN);
                                } else {
                                    // The phone path passes the account to
                                    // EnterPhonePasswordFragment.
                                    startFragment(new EnterPhonePasswordFragment(), "enter_phone_password_fragment", account);
                                }
                            }
                        });
                        builder.show();
                    }
                };
                if (!TextUtils.isEmpty(phone)) {
					RequestManager.efunRetrievePassword(mContext, account, password, vercode, "1", signStr, passwordRetrievalCallback);
                } else {
					RequestManager.efunRetrievePassword(mContext, account, password, vercode, "0", signStr, passwordRetrievalCallback);
                }
            }
        } else if (v == passwordRetrievalView.getBtnProblem()){
            startFragment(new HelpCenterFragment(), "help_center_fragment");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            // The remaining time and the current wall-clock time are saved as a pair, so initViews
            // can work out how much countdown is left. Cancelling the timer stops it from ticking
            // against the destroyed view.
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "phone_register_left_time", countDownTimer.getCurLeftTime());
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "phone_register_current_time", System.currentTimeMillis());
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The fragment instance and its values array outlive the view, so the typed text is
        // restored in the next initViews.
        values[0] = passwordRetrievalView.getEtVercode().getText().toString();
        values[1] = passwordRetrievalView.getEtPassword().getText().toString();
    }

}
