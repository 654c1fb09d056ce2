/*
 * Collects a verification code and password for a phone number, then either registers a new phone
 * account or binds the phone to an existing visitor uid, depending on the sign argument.
 * getContentView parses the arguments before the view exists. initViews restores saved input and
 * any unfinished resend countdown, and onClick handles each button. Entered text and the countdown
 * survive view destruction: onDestroyView stores them in the values array and in Efun.db, and
 * initViews reads them back. Each success path shows a dialog whose button starts a phone login.
 */
package com.talnora.os.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.callback.GetVercodeCallback;
import com.talnora.os.callback.MacBindCallback;
import com.talnora.os.callback.RegisterCallback;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.PhoneRegisterView;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.TimerCount;

public class PhoneRegisterFragment extends BaseFragment {

    private int sign;                // 1 常规注册 7 游客绑定手机
    private String uid;
    private String phoneNum;                        // 手机号码

    private TimerCount countDownTimer;              // 重新发送剩余时间
    private PhoneRegisterView phoneRegisterView;
    /**
     * Holds the typed verification code (index 0) and password (index 1) between onDestroyView and
     * the next initViews, so recreating the view keeps the input.
     */
    private String[] values = new String[2];

    @Override
    protected View getContentView() {
        // Any sign other than PHONE_LOGIN expects data in the form number!uid; the uid is passed
        // to the view and later used for binding.
        sign = getArguments().getInt("sign");
        if (sign == Constants.WidgetSign.PHONE_LOGIN) {
            phoneNum = getArguments().getString("data");
        } else {
            // 参数格式为 电话号码!uid
            String[] phoneNumAndUids = getArguments().getString("data").split("!");
            phoneNum = phoneNumAndUids[0];
            // Index 1 exists only when the data string contains a "!"; without one this line
            // throws.
            uid = phoneNumAndUids[1];
        }
        return new PhoneRegisterView(mContext, sign, uid);
    }

    @Override
    protected void initViews() {
        phoneRegisterView = (PhoneRegisterView) mView;

        // Restores input saved by onDestroyView; before the first destroy both entries are still
        // unset.
        phoneRegisterView.getEtVercode().setText(values[0]);
        phoneRegisterView.getEtPassword().setText(values[1]);

        if (sign == Constants.WidgetSign.PHONE_LOGIN) {
            phoneRegisterView.getTvPhoneNumber().setText(phoneNum);
        }

        // 恢复上次未结束的重新发送读秒
        long beforeLeftTime = EfunDatabase.getSimpleLong(mContext, "Efun.db", "phone_register_left_time");
        long curTime = EfunDatabase.getSimpleLong(mContext, "Efun.db", "phone_register_current_time");
        // Time passed since the last save, minus the time that was left then; a negative result
        // means the countdown has not yet ended. Example: 40000 ms left, saved 10000 ms ago, gives
        // 10000 - 40000 = -30000, so a 30 s countdown resumes.
        long nowLeftTime = System.currentTimeMillis() - curTime - beforeLeftTime;
        if (nowLeftTime < 0) {
            countDownTimer = new TimerCount(Math.abs(nowLeftTime), 1000, phoneRegisterView.getBtnVercode());
            countDownTimer.start();
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {
        if (sign == Constants.WidgetSign.PHONE_LOGIN) {
            phoneRegisterView.getIvAgree().setOnClickListener(this);
            phoneRegisterView.getTvAgreement().setOnClickListener(this);
        }
        phoneRegisterView.getBtnVercode().setOnClickListener(this);
        phoneRegisterView.getBtnProblem().setOnClickListener(this);
        phoneRegisterView.getBtnRegister().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == phoneRegisterView.getBtnVercode()) {
            RequestManager.efunPhoneGetVerificationCode(mContext, phoneNum, new GetVercodeCallback() {
                @Override
                public void onFinish(boolean isSuccessed) {
                    if (isSuccessed) {
                        // A new 60 s countdown on the send button starts only after the server
                        // confirms the code was sent; on failure the button stays as it is.
                        countDownTimer = new TimerCount(60000, 1000, phoneRegisterView.getBtnVercode());
                        countDownTimer.start();
                    }
                }
            });
        }
        else if (v == phoneRegisterView.getBtnRegister()) {
            String vercode = phoneRegisterView.getEtVercode().getText().toString().trim();
            // Unlike the code, the password is not trimmed, so spaces reach the rule check below
            // and are rejected there.
            String password = phoneRegisterView.getEtPassword().getText().toString();
            if (TextUtils.isEmpty(vercode)) {
                toast("toast_empty_verCode");
            } else if (TextUtils.isEmpty(password)) {
                toast("toast_empty_password");
            } else if (password.length() < 6 || password.length() > 16 || password.contains(" ")) {
                toast("toast_password_rule");
            } else if (phoneRegisterView.getIvAgree() != null && !phoneRegisterView.getIvAgree().isSelected()) {
                toast("toast_user_agreement");
            } else {
                // HELP_CENTER binds the phone to the visitor uid parsed in getContentView; every
                // other sign registers a new phone account.
                if(sign == Constants.WidgetSign.HELP_CENTER) {
                    // 手机游客绑定
                    RequestManager.macBindPhone(mContext, uid, phoneNum, password, vercode, new MacBindCallback() {
                        @Override
                        public void onFinish(String password) {
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "login_type_key", "phone_login");
                            // Splits code-number into area code and number and stores them with
                            // the password, as the three entries that WelcomeFragment joins back
                            // for its phone_login auto-login.
                            String[] codeAndPhoneNum = phoneNum.split("-");
                            // 保存 区号 手机号 密码
                            EfunHelper.savePhoneValuesByEfunDES(mContext, new String[]{codeAndPhoneNum[0], codeAndPhoneNum[1], password});

                            // 展示绑定成功弹窗
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle(EfunHelper.getString(mContext, "remind"));
                            String msg = EfunHelper.getString(mContext, "mac_bind_phone_success");
                            // The message template takes the password as its format argument, so
                            // the dialog shows it to the user.
                            msg = String.format(msg, password);
                            builder.setMessage(msg);
                            builder.setPositiveButton(EfunHelper.getString(mContext, "btn_login_immediately"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Logs in with the full phone string, including the area code,
                                    // and the password returned by the bind call.
                                    RequestManager.efunPhoneLogin(mContext, phoneNum, password);
                                }
                            });
                            builder.show();
                        }
                    });
                }else{
                    // 手机正常注册
                    RequestManager.phoneRegister(mContext, phoneNum, password, vercode, new RegisterCallback() {
                        @Override
                        public void onSuccess(final String account, final String password) {
                            showLoginDialog(mContext, account, password);
                        }
                        @Override
                        public void onFail(Bitmap bitmap) {
                            // A failed registration is only logged; no toast or retry is shown.
                            EfunLogUtil.logE("phone register need vercode bitmap :" + bitmap);
                        }
                    });
                }
            }
        }
        else if (v == phoneRegisterView.getBtnProblem()) {
            startFragment(new HelpCenterFragment(), "help_center_fragment");
        }
        else if (v == phoneRegisterView.getTvAgreement()) {
            startFragment(new UserAgreementFragment(), "user_agreement_fragment");
        }
        else if (v == phoneRegisterView.getIvAgree()) {
            phoneRegisterView.getIvAgree().setSelected(!phoneRegisterView.getIvAgree().isSelected());
        }
    }

    /**
     * Shows the registration result with the password filled into the message; its button logs in
     * with the account and password from the register callback.
     */
    private void showLoginDialog(Context cxt, final String account, final String password) {
        AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
        builder.setTitle(EfunHelper.getString(cxt, "remind"));
        String msg = EfunHelper.getString(cxt, "register_success_remind");
        msg = String.format(msg, password);
        builder.setMessage(msg);
        builder.setPositiveButton(EfunHelper.getString(cxt, "btn_login_immediately"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RequestManager.efunPhoneLogin(cxt, account, password);
            }
        });
        builder.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (countDownTimer != null) {
            // Stores the remaining time together with the current clock, which initViews subtracts
            // to resume the countdown.
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "phone_register_left_time", countDownTimer.getCurLeftTime());
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "phone_register_current_time", System.currentTimeMillis());
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Read before the view is gone so the next initViews can put the input back.
        values[0] = phoneRegisterView.getEtVercode().getText().toString();
        values[1] = phoneRegisterView.getEtPassword().getText().toString();

        // 重置用户协议状态
        ProxyManager.getInstance().setUserAgreement(0);
    }
}
