/*
 * Greets a user who logged in before, based on the login type passed as the data argument, and
 * runs a 4 s countdown that then logs in again with that type. initViews builds the greeting from
 * stored account data and starts the timer. The timer's finish, or the login button, calls
 * loginProcessor, which picks the login request per type. The switch button cancels the timer,
 * marks the user logged out, clears stored third-party ids, signs out of VK and Facebook where
 * needed, and opens IndexFragment.
 */
package com.talnora.os.ui.fragment;

import android.app.Activity;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.callback.WelcomeCountDownCallback;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.WelcomeView;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.ThirdSdkUtil;
import com.talnora.os.utils.TimerCount;
import com.talnora.vk.sdk.entrance.VkManager;
import com.facebook.efun.EfunFacebookProxy;

// 欢迎页, 4秒倒计时结束后自动登录
public class WelcomeFragment extends BaseFragment {

    private WelcomeView welcomeView;
    private TimerCount countDownTimer;
    /**
     * Set once in initViews and read by loginProcessor, so both pick the same branch for the same
     * type.
     */
    private String loginType;

    @Override
    protected View getContentView() {
        return new WelcomeView(mContext);
    }

    @Override
    protected void initViews() {
        welcomeView = (WelcomeView) mView;

        loginType = getArguments().getString("data");
        String userId;
        // The greeting depends on the type: account name for efun, code-number for phone_login,
        // stored user id for mac, and platform name plus user id for all other types.
        switch (loginType) {
            case "efun":
                String[] savedEfunInfo = EfunHelper.getSavedEfunInfo(mContext);
                String msg = EfunHelper.getString(mContext, "welcome_member");
                msg = String.format(msg, savedEfunInfo[0]);
                welcomeView.getTvWelcome().setText(msg);
                break;
            case "phone_login":
                String[] savedPhoneInfo = EfunHelper.getSavedPhoneInfo(mContext);
                msg = EfunHelper.getString(mContext, "welcome_member");
                // The first two stored phone entries are area code and number, joined with "-" in
                // the same form in which PhoneRegisterFragment split them.
                msg = String.format(msg, savedPhoneInfo[0] + "-" + savedPhoneInfo[1]);
                welcomeView.getTvWelcome().setText(msg);
                break;
            case "mac":
                userId = EfunDatabase.getSimpleString(mContext, "Efun.db", "efun_user_id");
                msg = EfunHelper.getString(mContext, "welcome_visitor");
                msg = String.format(msg, userId);
                welcomeView.getTvWelcome().setText(msg);
                break;
            default:
                userId = EfunDatabase.getSimpleString(mContext, "Efun.db", "efun_user_id");
                msg = EfunHelper.getString(mContext, "welcome_third_user");
                // The third-party template takes two arguments; "fb" is shown as facebook, and
                // other types such as vk appear as passed.
                if ("fb".equals(loginType)) {
                    msg = String.format(msg, "facebook", userId);
                } else {
                    msg = String.format(msg, loginType, userId);
                }
                welcomeView.getTvWelcome().setText(msg);
                break;
        }

        // Ticks every 1000 ms on the countdown text; after 4000 ms the callback runs
        // loginProcessor with no user action.
        countDownTimer = new TimerCount(4000, 1000, welcomeView.getTvCountdown(), new WelcomeCountDownCallback() {
            @Override
            public void onFinish() {
                loginProcessor();
            }
        });
        countDownTimer.start();
    }

    /** Leaving the screen (back closes the login) stops the countdown, so no login starts without it. */
    @Override
    public void onDestroyView() {
        countDownTimer.cancel();
        super.onDestroyView();
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {
        welcomeView.getBtnLogin().setOnClickListener(this);
        welcomeView.getBtnSwitch().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == welcomeView.getBtnLogin()) {
            // Cancelling first keeps the timer's finish from starting a second login after this
            // one.
            countDownTimer.cancel();
            loginProcessor();
        }
        else if (v == welcomeView.getBtnSwitch()) {
            countDownTimer.cancel();

            // Marks the user logged out and empties the stored VK, Twitter, Facebook and Google
            // ids so no automatic third-party login reuses them.
            EfunDatabase.saveSimpleInteger(mContext, "Efun.db", "login_status", Constants.LoginStatus.HAS_LOGINOUT);
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "vk_id", "");
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "twitter_id", "");
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "fb_id", "");
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "google_id", "");

            if (ThirdSdkUtil.hasVk(mContext))
                VkManager.getInstance().vkLoginOut();

            // This local reads the stored login_type_key rather than the loginType field, so the
            // Facebook logout follows the saved type.
            String loginType = EfunDatabase.getSimpleString(mContext, "Efun.db", "login_type_key");
            if ("fb".equals(loginType)) {
                EfunFacebookProxy efunFacebookProxy = new EfunFacebookProxy(mContext);
                // fbLogout needs an Activity, so this cast assumes the fragment's context is an
                // Activity.
                efunFacebookProxy.fbLogout((Activity) mContext);
            }

            startFragment(new IndexFragment(), "index_fragment");
        }
    }

    /**
     * loginType 登陆类型 efun mac google phone_login fb vk twitter
     */
    private void loginProcessor() {
        // Each known type sends its own login request: efun uses the first two stored entries, and
        // phone_login joins code-number and passes the third entry as password.
        switch (loginType) {
            case "efun":
                String[] savedEfunInfo = EfunHelper.getSavedEfunInfo(mContext);
                RequestManager.efunLogin(mContext, savedEfunInfo[0], savedEfunInfo[1]);
                break;
            case "phone_login":
                String[] savedPhoneInfo = EfunHelper.getSavedPhoneInfo(mContext);
                RequestManager.efunPhoneLogin(mContext, savedPhoneInfo[0] + "-" + savedPhoneInfo[1], savedPhoneInfo[2]);
                break;
            case "google":
                RequestManager.googleLogin(mContext, ProxyManager.getInstance().getGoogleSignIn());
                break;
            case "fb":
                RequestManager.facebookLogin(mContext, ProxyManager.getInstance().getEfunFacebookProxy());
                break;
            case "vk":
                RequestManager.vkLogin(mContext);
                break;
            case "twitter":
                RequestManager.twitterLogin(mContext, ProxyManager.getInstance().getEfTwitterProxy());
                break;
            case "mac":
                // Only mac passes the login type on to IndexFragment.
                startFragment(new IndexFragment(), "index_fragment", loginType);
                break;
            default:
                EfunLogUtil.logE("can not identify loginType =" + loginType);
                // An unknown type is logged and leads back to IndexFragment without a type, so no
                // login request is sent.
                startFragment(new IndexFragment(), "index_fragment");
                break;
        }
    }
}
