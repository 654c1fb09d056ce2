/*
 * Turns each account action (password, phone, device and third-party login, registration, binding,
 * verification codes, password changes) into a server command and acts on the JSON reply. Every
 * request method follows one pattern: getRequestInfo gathers URLs, advertiser and partner names
 * and language, getResourceByLanguage supplies a localized progress message, a callback is
 * attached, and EfunCommandExecute runs the command asynchronously, so the method returns at once.
 * Replies are matched on their code string. Matching codes reach the caller's callback or the
 * shared persistence path (saveInformation, callFinishLoginCallback, uploadEvent,
 * recordFirstLoginType); other codes become a Toast of the server message. State shared across
 * calls lives in the "Efun.db" key-value store, the ProxyManager singleton and the static
 * BaseFragment.dialog.
 */
package com.talnora.os.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ef.twitter.EfTwitterProxy;
import com.ef.twitter.User;
import com.talnora.ads.entity.UiEvent;
import com.talnora.core.beans.UrlBean;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.google.GoogleSignIn;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.bean.LoadUserMsgParam;
import com.talnora.os.bean.LoginResultBean;
import com.talnora.os.bean.RequestInfoBean;
import com.talnora.os.callback.BindEmailCallback;
import com.talnora.os.callback.CheckAccountCallbackExistence;
import com.talnora.os.callback.CheckBindEmailPhoneCallback;
import com.talnora.os.callback.CheckMacBindOrNot;
import com.talnora.os.callback.GetMacLoginUidCallBack;
import com.talnora.os.callback.GetVercodeCallback;
import com.talnora.os.callback.MacBindCallback;
import com.talnora.os.callback.PasswordRetrievalCallback;
import com.talnora.os.callback.RegisterCallback;
import com.talnora.os.callback.ResetPasswordCallback;
import com.talnora.os.login.entrance.EfunLoginPlatform;
import com.talnora.os.ui.fragment.BaseFragment;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.EfunJsonParseUtil;
import com.talnora.os.utils.EfunLoginUtils;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunBindCmd;
import com.talnora.platform.login.comm.execute.EfunBindEmailPhoneCmd;
import com.talnora.platform.login.comm.execute.EfunChangePasswordCmd;
import com.talnora.platform.login.comm.execute.EfunChangePwdWithCodeCmd;
import com.talnora.platform.login.comm.execute.EfunCheckLoginNameCmd;
import com.talnora.platform.login.comm.execute.EfunForgetPasswordCmd;
import com.talnora.platform.login.comm.execute.EfunGetCodeByLoginNameCmd;
import com.talnora.platform.login.comm.execute.EfunGetVerCodeCmd;
import com.talnora.platform.login.comm.execute.EfunGetVerificationCodeByPhoneCmd;
import com.talnora.platform.login.comm.execute.EfunGetVerificationCodeCmd;
import com.talnora.platform.login.comm.execute.EfunHasBindEfunCmd;
import com.talnora.platform.login.comm.execute.EfunLoadUserMsgCmd;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.talnora.platform.login.comm.execute.EfunUserLoginCmd;
import com.talnora.platform.login.comm.execute.EfunUserRegisterCmd;
import com.talnora.vk.sdk.callback.VkLoginCallback;
import com.talnora.vk.sdk.entrance.VkManager;
import com.facebook.efun.EfunFacebookProxy;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields, so results outlive a call only through the database, ProxyManager and
 * BaseFragment.dialog. Most entry points are static, but efunPhoneRetrievePassword,
 * efunRetrievePasswordByEmail and getMacLoginUserId are instance methods and need a RequestManager
 * object.
 */
public class RequestManager {

    // efun绑定账号
    public static void bindEmail(final Context context, String account, String verCode,
                                 String email, final BindEmailCallback requestCallback) {
        // Reuses the shared email-or-phone binding request with an empty phone number, so only
        // account, verCode and email are sent. requestCallback fires only on code "1000"; every
        // other outcome ends in a Toast.
        efunAccountBindEmailorPhone(context, account, verCode, email, "", requestCallback);
    }

    // efun登陆
    public static void efunPhoneLogin(final Context context, final String countryCodePhoneNum,
                                      final String password) {
        // Request settings are read again on every call, so a changed dynamic URL or language
        // applies to the next request.
        final RequestInfoBean info = getRequestInfo(context);
        // The same login command serves account-name login (efunLogin) and phone login. Here the
        // hyphenated country-code number takes the place of the login name.
        final EfunUserLoginCmd efunCommon = new EfunUserLoginCmd(context.getApplicationContext(),
                countryCodePhoneNum, password, info.getAdvertisersName(), info.getPartnerName());
        // Every request in this class shows the same progress_msg text, resolved with the SDK
        // language prefix.
        String msg = getResourceByLanguage(context, "progress_msg");
        efunCommon.setCommandMsg(msg);
        efunCommon.setLanguage(info.getSdkLanguage());
        // Both addresses come from getRequestInfo, which prefers the dynamic UrlBean over the
        // configured values.
        efunCommon.setPreferredUrl(info.getPreferredUrl());
        efunCommon.setSparedUrl(info.getSparedUrl());
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginResultBean bean = EfunJsonParseUtil
                            .parseLoginResult(response);
                    // A reply that does not parse, or parses without a code, is treated like a
                    // network failure. Only the timeout text is shown and the activity stays open.
                    if (null == bean || TextUtils.isEmpty(bean.getCode())) {
                        showToastSysError(context);
                        return;
                    }
                    String resultCode = bean.getCode();
                    String resultMessage = bean.getMessage();
                    // Order on code "1000": persist the session, notify the login listener, post
                    // the PHONE_LOGIN event, save the split phone credentials, close the activity,
                    // and record the first login type. finish() only asks the activity to close
                    // and does not end this method, so recordFirstLoginType still runs after it.
                    if ("1000".equals(resultCode)) {
                        // 保存信息
                        saveInformation(context, bean, countryCodePhoneNum, "phone_login");
                        // 回调信息
                        callFinishLoginCallback(bean, countryCodePhoneNum, "phone_login");
                        // 上传事件
                        uploadEvent(context, bean.getEvent(), Constants.RequestType.PHONE_LOGIN);
                        // countryCodePhoneNum must hold a hyphen. For example, "86-12345" splits
                        // into ["86", "12345"], and the two parts are stored with the password as
                        // three values. Without a hyphen, values[1] throws and the catch below
                        // only prints it, so finish() is not reached.
                        String[] values = countryCodePhoneNum.split("-");
                        EfunHelper.savePhoneValuesByEfunDES(context, new String[]{values[0], values[1], password});
                        ((Activity) context).finish();
                        //记录第一次登陆方式
                        recordFirstLoginType(context, "phone_login");
                    } else {
                        // Any other code shows the server's own message. This method takes no
                        // callback, so the Toast is the caller's only sign of the outcome.
                        Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // Exceptions are only printed. This includes a ClassCastException when context
                    // is not an Activity.
                    e.printStackTrace();
                }
            }
        });
        // Returns immediately; everything in the callback above runs later, when the command
        // completes.
        EfunCommandExecute.getInstance().asynExecute(context, efunCommon);

    }

    // 按手机绑定普通账号
    public static void macBindEfunAccount(final Context context, String userId,
                                          String userName, String password, final MacBindCallback requestCallback) {
        // Fills the generic bind request for an account name. userId is sent as the third-party id
        // under plate "mac" and platform "android", with no phone or code. signStr "efun" makes
        // the success branch save userName and password.
        macBindEfunAccountOrPhone(context, userId, userName, password, "", "mac",
                "android", "", "", "efun", requestCallback);

    }

    // 按手机绑定手机号
    public static void macBindPhone(final Context context, String userId, String phoneNum,
                                    String password, String verCode, final MacBindCallback requestCallback) {
        // Same bind request with phoneNum and verCode filled and userName empty. signStr "phone"
        // makes the success branch split phoneNum on its hyphen and save it as phone credentials.
        macBindEfunAccountOrPhone(context, userId, "", password, "", "mac", "android",
                phoneNum, verCode, "phone", requestCallback);

    }

    // 判断账号是否存在
    public static void checkAccountExistence(final Context context, final String userName,
                                             final CheckAccountCallbackExistence requestCallback) {
        // Checks whether userName is taken. Only the name goes to the command; the advertiser and
        // partner names in info are not passed to it.
        final RequestInfoBean info = getRequestInfo(context);
        EfunCheckLoginNameCmd command = new EfunCheckLoginNameCmd(context.getApplicationContext(),
                userName);
        String msg = getResourceByLanguage(context, "progress_msg");
        command.setCommandMsg(msg);
        command.setLanguage(info.getSdkLanguage());
        command.setPreferredUrl(info.getPreferredUrl());
        command.setSparedUrl(info.getSparedUrl());
        command.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    if (TextUtils.isEmpty(response)) {
                        showToastSysError(context);
                    } else {
                        JSONObject json = new JSONObject(response);
                        String responseCode = json.optString("code", "");
                        String responseMsg = json.optString("message", "");
                        int flag = -1;
                        // Two-step mapping: the response code picks a flag, and the flag picks the
                        // outcome. "1006" reports true to onFinishCheck and "1001" reports false.
                        // Any other code, including a missing one defaulted to "", shows the
                        // server message and leaves the callback uncalled.
                        switch (responseCode) {
                            case "1006":
                                flag = 0;
                                break;
                            case "1001":
                                flag = 1;
                                break;
                        }
                        switch (flag) {
                            case 0:
                                if (requestCallback != null) {
                                    requestCallback.onFinishCheck(true);
                                }
                                break;
                            case 1:
                                if (requestCallback != null) {
                                    requestCallback.onFinishCheck(false);
                                }
                                break;
                            default:
                                Toast.makeText(context, responseMsg,
                                        Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is handled like an empty one: it is printed
                    // and the timeout text is shown.
                    e.printStackTrace();
                    showToastSysError(context);
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, command);
    }

    // 判断mac是否被绑定
    public static void checkMacHasBound(final Context context,
                                        final CheckMacBindOrNot requestCallback) {
        // Asks whether this device is already bound. The command gets the stored partner name and
        // a false flag; the reply may also carry the bound userName.
        final RequestInfoBean info = getRequestInfo(context);
        EfunHasBindEfunCmd command = new EfunHasBindEfunCmd(context.getApplicationContext(),
                info.getPartnerName(), false);
        String msg = getResourceByLanguage(context, "progress_msg");
        command.setCommandMsg(msg);
        command.setLanguage(info.getSdkLanguage());
        command.setPreferredUrl(info.getPreferredUrl());
        command.setSparedUrl(info.getSparedUrl());
        command.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    if (TextUtils.isEmpty(response)) {
                        showToastSysError(context);
                    } else {
                        JSONObject json = new JSONObject(response);
                        String responseCode = json.optString("code", "");
                        String responseMsg = json.optString("message", "");
                        // userName is optional in the reply and defaults to "", so callers can
                        // receive an empty name with either boolean.
                        String userName = json.optString("userName", "");
                        int flag = -1;
                        // "1015" is the only code that reports true. "1000" and "1001" get
                        // different flags but both report false with the returned userName. Any
                        // other code shows and logs the server message without calling back.
                        switch (responseCode) {
                            case "1000":
                                flag = 0;
                                break;
                            case "1015":
                                flag = 1;
                                break;
                            case "1001":
                                flag = 2;
                                break;
                        }
                        switch (flag) {
                            case 0:
                                if (requestCallback != null) {
                                    requestCallback.onFinish(false, userName);
                                }
                                break;
                            case 1:
                                if (requestCallback != null) {
                                    requestCallback.onFinish(true, userName);
                                }
                                break;
                            case 2:
                                if (requestCallback != null) {
                                    requestCallback.onFinish(false, userName);
                                }
                                break;
                            default:
                                Toast.makeText(context, responseMsg,
                                        Toast.LENGTH_LONG).show();
                                EfunLogUtil.logE(responseMsg);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToastSysError(context);
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, command);
    }

    // 获取验证码,通过邮箱
    public static void getVercodeByEmail(final Context context, String userName,
                                         String password, String email, final GetVercodeCallback requestCallback) {
        // Requests a verification code sent for the given email, with the account name and
        // password and an empty fourth argument. Unlike most requests here, onFinish is told about
        // failure as well as success.
        final RequestInfoBean info = getRequestInfo(context);
        EfunGetVerificationCodeCmd command = new EfunGetVerificationCodeCmd(context.getApplicationContext(),
                userName, password, "", email, true);
        String msg = getResourceByLanguage(context, "progress_msg");
        command.setCommandMsg(msg);
        command.setLanguage(info.getSdkLanguage());
        command.setPreferredUrl(info.getPreferredUrl());
        command.setSparedUrl(info.getSparedUrl());
        command.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    if (TextUtils.isEmpty(response)) {
                        showToastSysError(context);
                    } else {
                        // The reply is parsed only when a callback exists. With a null callback
                        // not even the Toast appears.
                        if (requestCallback != null) {
                            JSONObject json = new JSONObject(response);
                            String code = json.optString("code", "");
                            String message = json.optString("message", "");
                            // The server message is shown for both outcomes before the callback
                            // learns whether the code was "1000".
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            if ("1000".equals(code)) {
                                requestCallback.onFinish(true);
                            } else {
                                requestCallback.onFinish(false);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToastSysError(context);
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, command);
    }

    // 绑定邮箱或手机
    private static void efunAccountBindEmailorPhone(final Context context, String account,
                                                    String verCode, String email, String phoneNum, final BindEmailCallback requestCallback) {
        // Binding request behind bindEmail. It takes either an email or a phone number, with the
        // other left empty. Only code "1000" calls the argument-less onFinish, so the caller must
        // already hold what was bound. Other codes toast the message, and an empty or unparseable
        // reply toasts the timeout text.
        final RequestInfoBean info = getRequestInfo(context);
        EfunBindEmailPhoneCmd command = new EfunBindEmailPhoneCmd(context.getApplicationContext(),
                account, verCode, phoneNum, email);
        String progressMessage = getResourceByLanguage(context, "progress_msg");
        command.setCommandMsg(progressMessage);
        command.setLanguage(info.getSdkLanguage());
        command.setPreferredUrl(info.getPreferredUrl());
        command.setSparedUrl(info.getSparedUrl());
        command.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    if (TextUtils.isEmpty(response)) {
                        showToastSysError(context);
                    } else {
                        JSONObject json = new JSONObject(response);
                        String code = json.optString("code", "");
                        String message = json.optString("message", "");
                        if ("1000".equals(code)) {
                            if (requestCallback != null) {
                                requestCallback.onFinish();
                            }
                        } else {
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    showToastSysError(context);
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, command);
    }

    // 按手机绑定账号 phone和efun对应两种
    private static void macBindEfunAccountOrPhone(final Context context, String thirdPlateId,
                                                  String userName, String password, String msn, String thirdPlate,
                                                  String platForm, String phone, String authcode, final String signStr,
                                                  final MacBindCallback requestCallback) {
        // Bind request behind macBindEfunAccount and macBindPhone. signStr chooses how credentials
        // are saved on code "1000". In both cases the chosen account is then published to
        // ProxyManager as bound and saved as the bind user name, before onFinish receives the
        // password.
        final RequestInfoBean info = getRequestInfo(context);
        EfunBindCmd command = new EfunBindCmd(context.getApplicationContext(), thirdPlateId,
                userName, password, msn, thirdPlate, platForm,
                info.getAdvertisersName(), info.getPartnerName(), phone, authcode);
        String msg = getResourceByLanguage(context, "progress_msg");
        command.setCommandMsg(msg);
        command.setLanguage(info.getSdkLanguage());
        command.setPreferredUrl(info.getPreferredUrl());
        command.setSparedUrl(info.getSparedUrl());
        command.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                // This callback has no try/catch, unlike most here, so an exception from parsing,
                // splitting or saving leaves cmdCallBack uncaught.
                String response = command.getResponse();
                LoginResultBean bean = EfunJsonParseUtil
                        .parseLoginResult(response);
                if (null == bean || TextUtils.isEmpty(bean.getCode())) {
                    showToastSysError(context);
                    return;
                }
                String resultCode = bean.getCode();
                String resultMessage = bean.getMessage();
                if ("1000".equals(resultCode)) {
                    String account;
                    // 保存信息
                    if ("phone".equals(signStr)) {
                        account = phone;
                        // phone is expected as "code-number". For example, "44-5550" is saved as
                        // ["44", "5550", password].
                        String[] values = phone.split("-");
                        EfunHelper.savePhoneValuesByEfunDES(context, new String[]{values[0], values[1], password});
                    } else {
                        account = userName;
                        EfunHelper.saveValuesByEfunDES(context, new String[]{userName, password});
                    }
                    // Kept in the ProxyManager singleton so that code reading it later sees this
                    // account marked as bound.
                    CheckMacBindCallbackParam checkMacBindCallbackParam = new CheckMacBindCallbackParam(account, true);
                    ProxyManager.getInstance().setCheckMacBindCallbackParam(checkMacBindCallbackParam);
                    //保存绑定的用户名
                    EfunLoginUtils.getInstance().saveBindUserName(context, account);
                    if (requestCallback != null) {
                        requestCallback.onFinish(password);
                    }
                } else {
                    Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
                }

            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, command);
    }

    // efun重置密码
    public static void efunRetrievePassword(final Context context, final String account,
                                            final String password, String code, String type,
                                            final String signStr, final PasswordRetrievalCallback requestCallback) {
        // Sets a new password using a verification code; type is passed to the command unchanged.
        // On code "1000" the new password is saved locally, then returned through onFinish, so
        // later reads of the saved credentials see it. Failures toast the server message and do
        // not call back.
        final RequestInfoBean info = getRequestInfo(context);
        EfunChangePwdWithCodeCmd command = new EfunChangePwdWithCodeCmd(context.getApplicationContext(),
                account, type, password, code);
        String msg = getResourceByLanguage(context, "progress_msg");
        command.setCommandMsg(msg);
        command.setLanguage(info.getSdkLanguage());
        command.setPreferredUrl(info.getPreferredUrl());
        command.setSparedUrl(info.getSparedUrl());
        command.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    if (TextUtils.isEmpty(response)) {
                        showToastSysError(context);
                        return;
                    }
                    // Only code and message are needed here, so the reply is read as plain JSON
                    // rather than through parseLoginResult.
                    JSONObject json = new JSONObject(response);
                    String code = json.optString("code", "");
                    String message = json.optString("message", "");
                    if ("1000".equals(code)) {
                        // 保存信息
                        if ("phone".equals(signStr)) {
                            // 保存信息
                            String[] values = account.split("-");
                            EfunHelper.savePhoneValuesByEfunDES(context, new String[]{values[0], values[1], password});
                        } else {
                            // 保存信息
                            EfunHelper.saveValuesByEfunDES(context, new String[]{account, password});
                        }
                        if (requestCallback != null) {
                            requestCallback.onFinish(password);
                        }
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToastSysError(context);
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, command);
    }

    // 获取验证码,通过平台
    public static void getVercodeByAccount(final Context context, String userName, String plateName,
                                           final GetVercodeCallback requestCallback) {
        // Asks for a code for an existing login name; plateName is passed to the command as given.
        // Behaves like getVercodeByEmail: with a null callback nothing is parsed or shown,
        // otherwise the message is toasted and onFinish gets true only for code "1000".
        final RequestInfoBean info = getRequestInfo(context);
        EfunGetCodeByLoginNameCmd cmd = new EfunGetCodeByLoginNameCmd(context.getApplicationContext(),
                userName, plateName);
        String msg = getResourceByLanguage(context, "progress_msg");
        cmd.setCommandMsg(msg);
        cmd.setLanguage(info.getSdkLanguage());
        cmd.setPreferredUrl(info.getPreferredUrl());
        cmd.setSparedUrl(info.getSparedUrl());
        cmd.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    if (TextUtils.isEmpty(response)) {
                        showToastSysError(context);
                        return;
                    }
                    if (requestCallback != null) {
                        JSONObject json = new JSONObject(response);
                        String code = json.optString("code", "");
                        String message = json.optString("message", "");
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        if (!TextUtils.isEmpty(code) && "1000".equals(code)) {
                            requestCallback.onFinish(true);
                        } else {
                            requestCallback.onFinish(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToastSysError(context);
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, cmd);
    }

    // 判断是否绑定过邮箱或手机
    public static void checkBindEmail(final Context context, final String account,
                                      final String password, final CheckBindEmailPhoneCallback requestCallback) {
        // Two chained requests. The credentials are first checked with a login command, and only
        // on code "1000" does checkAccountBindEmailOrPhone run for the same account. This login
        // saves nothing, notifies no login listener and closes no activity. requestCallback hears
        // only from the second request.
        final RequestInfoBean info = getRequestInfo(context);
        final EfunUserLoginCmd efunCommon = new EfunUserLoginCmd(context.getApplicationContext(),
                account, password, info.getAdvertisersName(), info.getPartnerName());
        String msg = getResourceByLanguage(context, "progress_msg");
        efunCommon.setCommandMsg(msg);
        efunCommon.setLanguage(info.getSdkLanguage());
        efunCommon.setPreferredUrl(info.getPreferredUrl());
        efunCommon.setSparedUrl(info.getSparedUrl());
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginResultBean bean = EfunJsonParseUtil
                            .parseLoginResult(response);
                    // Failures of the first step never reach requestCallback; they end in a Toast,
                    // or only a printed stack trace if an exception is thrown.
                    if (null == bean || TextUtils.isEmpty(bean.getCode())) {
                        showToastSysError(context);
                        return;
                    }
                    String resultCode = bean.getCode();
                    String resultMessage = bean.getMessage();
                    if ("1000".equals(resultCode)) {
                        checkAccountBindEmailOrPhone(context, account, requestCallback);
                    } else {
                        Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, efunCommon);
    }

    // efun账号加载绑定的邮箱或手机
    public static void checkAccountBindEmailOrPhone(final Context context, String userName,
                                                    final CheckBindEmailPhoneCallback requestCallback) {
        // Loads the contact data stored for userName. EfunHelper.strToLoadUserMsgParam turns the
        // reply into a LoadUserMsgParam. A null result or one without a code shows the timeout
        // text.
        final RequestInfoBean info = getRequestInfo(context);
        EfunLoadUserMsgCmd efunLoadUserMsgCmd = new EfunLoadUserMsgCmd(context.getApplicationContext(),
                userName);
        String msg = getResourceByLanguage(context, "progress_msg");
        efunLoadUserMsgCmd.setCommandMsg(msg);
        efunLoadUserMsgCmd.setLanguage(info.getSdkLanguage());
        efunLoadUserMsgCmd.setPreferredUrl(info.getPreferredUrl());
        efunLoadUserMsgCmd.setSparedUrl(info.getSparedUrl());
        efunLoadUserMsgCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoadUserMsgParam param = EfunHelper.strToLoadUserMsgParam(response);
                    if (null == param || TextUtils.isEmpty(param.getCode())) {
                        showToastSysError(context);
                        return;
                    }
                    String resultCode = param.getCode();
                    String resultMessage = param.getMessage();
                    if ("1000".equals(resultCode)) {
                        if (requestCallback != null) {
                            // A null email or phone is replaced by "", so the callback can test
                            // emptiness without null checks. An account with only a phone gets
                            // ("", phone).
                            requestCallback.onFinish(param.getEmail() != null ? param.getEmail() : "", param.getPhone() != null ? param.getPhone() : "");
                        }
                    } else {
                        Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Exceptions are only printed and the callback is not called.
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, efunLoadUserMsgCmd);
    }

    // 本地mac地址登录
    public static void macLogin(final Context context) {
        // Logs in using the value from EfunLocalUtil.getLocalMacAddress as the third-party id
        // under plate "mac". Nothing cached is consulted first, so each call sends the current
        // value. MAC_LOGIN makes the shared handler also bump mac_login_count and store
        // efun_mac_userid.
        String macAddress = EfunLocalUtil.getLocalMacAddress(context.getApplicationContext());
        String thirdPlate = "mac";
        String platform = "android";
        efunThirdPlatformLoginOrReg(context, macAddress, platform, thirdPlate, Constants.RequestType.MAC_LOGIN);
    }

    // efun注册
    public static void efunRegister(final Context context, final String userName,
                                    final String password, final String verCode, final RegisterCallback requestCallback) {
        // Registers an account name with a password and an optional verCode. The reply goes
        // through a two-step switch. Code "1000" calls onSuccess, then saves the session, event,
        // credentials and login count, without closing any activity. Code "1022" fetches a fresh
        // verification-code image through requestVercodeBitmap. Any other code only toasts.
        final RequestInfoBean info = getRequestInfo(context);
        final EfunUserRegisterCmd efunCommon = new EfunUserRegisterCmd(context.getApplicationContext(),
                userName, password, "", info.getAdvertisersName(),
                info.getPartnerName(), "android", verCode);
        String msg = getResourceByLanguage(context, "progress_msg");
        efunCommon.setCommandMsg(msg);
        efunCommon.setLanguage(info.getSdkLanguage());
        efunCommon.setPreferredUrl(info.getPreferredUrl());
        efunCommon.setSparedUrl(info.getSparedUrl());
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginResultBean bean = EfunJsonParseUtil
                            .parseLoginResult(response);
                    if (null == bean || TextUtils.isEmpty(bean.getCode())) {
                        showToastSysError(context);
                        return;
                    }
                    String resultCode = bean.getCode();
                    String resultMessage = bean.getMessage();
                    int flag = -1;
                    switch (resultCode) {
                        case "1000":
                            flag = 0;
                            break;
                        case "1022":
                            // 输入验证码
                            flag = 1;
                            break;
                    }
                    switch (flag) {
                        // 注册成功
                        case 0:
                            // onSuccess runs before saveInformation, so the listener is notified
                            // before the database holds the new session.
                            if (requestCallback != null) {
                                requestCallback.onSuccess(userName, password);
                            }
                            // 保存信息
                            saveInformation(context, bean, userName, "efun");
                            // 上传注册事件
                            uploadEvent(context, bean.getEvent(), Constants.RequestType.EFUN_REGISTER);
                            // 保存密码
                            EfunHelper.saveValuesByEfunDES(context, new String[]{userName, password});
                            // 保存登录次数
                            EfunLoginUtils.getInstance().saveLoginCount(context);
                            break;
                        // 输入验证码
                        case 1:
                            // The message is shown only when a code was already entered. On a
                            // first attempt with an empty verCode, code "1022" just brings up the
                            // image, which reaches the caller through onFail.
                            if (!TextUtils.isEmpty(verCode))
                                Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
                            requestVercodeBitmap(context, requestCallback);
                            break;
                        default:
                            Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, efunCommon);
    }

    // 手机获取验证码
    public static void efunPhoneGetVerificationCode(final Context context,
                                                    final String countryCodePhoneNum, final GetVercodeCallback requestCallback) {
        // Requests a verification code for countryCodePhoneNum. Every parsed reply toasts the
        // server message, and both outcomes are logged. onFinish gets true only for code "1000",
        // false otherwise.
        final RequestInfoBean info = getRequestInfo(context);
        final EfunGetVerificationCodeByPhoneCmd efunCommon = new EfunGetVerificationCodeByPhoneCmd(context.getApplicationContext(),
                countryCodePhoneNum);
        String msg = getResourceByLanguage(context, "progress_msg");
        efunCommon.setCommandMsg(msg);
        efunCommon.setLanguage(info.getSdkLanguage());
        efunCommon.setPreferredUrl(info.getPreferredUrl());
        efunCommon.setSparedUrl(info.getSparedUrl());
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginResultBean bean = EfunJsonParseUtil
                            .parseLoginResult(response);
                    if (null == bean || TextUtils.isEmpty(bean.getCode())) {
                        showToastSysError(context);
                        return;
                    }
                    String resultCode = bean.getCode();
                    String resultMessage = bean.getMessage();
                    Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
                    if ("1000".equals(resultCode)) {
                        EfunLogUtil.logI("获取验证码成功");
                        if (requestCallback != null) {
                            requestCallback.onFinish(true);
                        }
                    } else {
                        EfunLogUtil.logI("获取验证码失败：resultCode=" + resultCode + " ,resultMessage=" + resultMessage);
                        if (requestCallback != null) {
                            requestCallback.onFinish(false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, efunCommon);
    }

    // 手机注册
    public static void phoneRegister(final Context context, final String countryCodePhoneNum,
                                     final String password, String verificationCode, final RegisterCallback requestCallback) {
        // Registers by phone. The name argument is empty, and countryCodePhoneNum plus
        // verificationCode go through the longer EfunUserRegisterCmd constructor. On code "1000"
        // the steps match efunRegister's success path, but the session is stored under
        // "phone_login" and the credentials as split phone values.
        final RequestInfoBean info = getRequestInfo(context);
        final EfunUserRegisterCmd efunCommon = new EfunUserRegisterCmd(context.getApplicationContext(),
                "", password, "", info.getAdvertisersName(),
                info.getPartnerName(), "android", countryCodePhoneNum, verificationCode);
        String msg = getResourceByLanguage(context, "progress_msg");
        efunCommon.setCommandMsg(msg);
        efunCommon.setLanguage(info.getSdkLanguage());
        efunCommon.setPreferredUrl(info.getPreferredUrl());
        efunCommon.setSparedUrl(info.getSparedUrl());
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginResultBean bean = EfunJsonParseUtil
                            .parseLoginResult(response);
                    if (null == bean || TextUtils.isEmpty(bean.getCode())) {
                        showToastSysError(context);
                        return;
                    }
                    String resultCode = bean.getCode();
                    String resultMessage = bean.getMessage();
                    if ("1000".equals(resultCode)) {
                        // The hyphenated number is handed back as the name, together with the
                        // password.
                        if (requestCallback != null) {
                            requestCallback.onSuccess(countryCodePhoneNum, password);
                        }
                        // Stored under plate "phone_login"; saveInformation maps that to sign
                        // "efun" for EfunLoginPlatform.
                        saveInformation(context, bean, countryCodePhoneNum, "phone_login");
                        uploadEvent(context, bean.getEvent(), Constants.RequestType.PHONE_REGISTER);
                        // Expects "code-number": "33-9876" saves ["33", "9876", password]. A
                        // string without a hyphen throws here and is only printed, after the
                        // callback and session save above have already run.
                        String[] values = countryCodePhoneNum.split("-");
                        EfunHelper.savePhoneValuesByEfunDES(context, new String[]{values[0], values[1], password});
                        // 保存登录次数
                        EfunLoginUtils.getInstance().saveLoginCount(context);
                    } else {
                        Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, efunCommon);
    }

    /**
     * Instance method that sends a forgot-password request by phone, with empty name and email.
     * Every parsed reply shows the server message in a short Toast. There is no callback, and
     * nothing is stored locally for any code.
     */
    public void efunPhoneRetrievePassword(final Context context, final String countryCodePhoneNum,
                                          final String verificationCode) {
        final RequestInfoBean info = getRequestInfo(context);
        final EfunForgetPasswordCmd efunCommon = new EfunForgetPasswordCmd(context.getApplicationContext(),
                "", "", countryCodePhoneNum, verificationCode);
        String msg = getResourceByLanguage(context, "progress_msg");
        efunCommon.setCommandMsg(msg);
        efunCommon.setLanguage(info.getSdkLanguage());
        efunCommon.setPreferredUrl(info.getPreferredUrl());
        efunCommon.setSparedUrl(info.getSparedUrl());
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginResultBean bean = EfunJsonParseUtil
                            .parseLoginResult(response);
                    if (null == bean || TextUtils.isEmpty(bean.getCode())) {
                        showToastSysError(context);
                        return;
                    }
                    String resultCode = bean.getCode();
                    String resultMessage = bean.getMessage();
                    Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
                    if ("1000".equals(resultCode)) {

                        // 找回密码成功
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, efunCommon);

    }

    /**
     * Instance method; the two-argument EfunForgetPasswordCmd sends userName and email. As with
     * the phone variant, the only visible result is the server message in a short Toast, shown for
     * every code.
     */
    public void efunRetrievePasswordByEmail(final Context context, final String userName,
                                            final String email) {
        final RequestInfoBean info = getRequestInfo(context);
        final EfunForgetPasswordCmd efunCommon = new EfunForgetPasswordCmd(context.getApplicationContext(),
                userName, email);
        String msg = getResourceByLanguage(context, "progress_msg");
        efunCommon.setCommandMsg(msg);
        efunCommon.setLanguage(info.getSdkLanguage());
        efunCommon.setPreferredUrl(info.getPreferredUrl());
        efunCommon.setSparedUrl(info.getSparedUrl());
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginResultBean bean = EfunJsonParseUtil
                            .parseLoginResult(response);
                    if (null == bean || TextUtils.isEmpty(bean.getCode())) {
                        showToastSysError(context);
                        return;
                    }
                    String resultCode = bean.getCode();
                    String resultMessage = bean.getMessage();
                    if ("1000".equals(resultCode)) {
                        // 找回密码成功
                    }
                    Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, efunCommon);
    }

    // efun普通登陆
    public static void efunLogin(final Context context, final String userName,
                                 final String password) {
        // Account-name login. On code "1000" it saves the session under plate "efun", notifies the
        // login listener, posts EFUN_LOGIN, saves the credentials, bumps the login count, records
        // the first login type and finally closes the activity.
        final RequestInfoBean info = getRequestInfo(context);
        final EfunUserLoginCmd efunCommon = new EfunUserLoginCmd(context.getApplicationContext(),
                userName, password, info.getAdvertisersName(), info.getPartnerName());
        String msg = getResourceByLanguage(context, "progress_msg");
        efunCommon.setCommandMsg(msg);
        efunCommon.setLanguage(info.getSdkLanguage());
        efunCommon.setPreferredUrl(info.getPreferredUrl());
        efunCommon.setSparedUrl(info.getSparedUrl());
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginResultBean bean = EfunJsonParseUtil
                            .parseLoginResult(response);
                    if (null == bean || TextUtils.isEmpty(bean.getCode())) {
                        showToastSysError(context);
                        return;
                    }
                    String resultCode = bean.getCode();
                    String resultMessage = bean.getMessage();
                    if ("1000".equals(resultCode)) {
                        // 保存信息
                        saveInformation(context, bean, userName, "efun");
                        // 回调信息
                        callFinishLoginCallback(bean, userName, "efun");
                        // 上传事件
                        uploadEvent(context, bean.getEvent(), Constants.RequestType.EFUN_LOGIN);
                        // Credentials are written only after the server accepts them, so a failed
                        // login never overwrites the saved pair.
                        EfunHelper.saveValuesByEfunDES(context, new String[]{userName, password});
                        EfunLoginUtils.getInstance().saveLoginCount(context);
                        // 记录第一次登陆方式
                        recordFirstLoginType(context, "efun");
                        ((Activity) context).finish();
                    } else {
                        Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, efunCommon);

    }

    // 第三方登陆(mac等等)
    private static void efunThirdPlatformLoginOrReg(final Context context, final String uid,
                                                    final String platForm, final String thirdPlate, final int type) {
        // Shared login-or-register for every third-party id: mac, google, fb, twitter and vk. The
        // plate name becomes both the command's plate and the stored login type. type selects the
        // posted event and whether the MAC counters are updated.
        final RequestInfoBean info = getRequestInfo(context);
        // Read from the database rather than passed in. facebookLogin must therefore save
        // facebook_business_ids before calling here for the new value to be sent.
        String facebookBusinessIds = EfunDatabase.getSimpleString(context.getApplicationContext(), "Efun.db", "facebook_business_ids");

        final EfunThirdPlatLoginOrRegCmd2 efunCommon = new EfunThirdPlatLoginOrRegCmd2(context.getApplicationContext(),
                uid, info.getAdvertisersName(), info.getPartnerName(), platForm,
                thirdPlate, facebookBusinessIds);
        String msg = getResourceByLanguage(context, "progress_msg");
        efunCommon.setCommandMsg(msg);
        efunCommon.setLanguage(info.getSdkLanguage());
        efunCommon.setPreferredUrl(info.getPreferredUrl());
        efunCommon.setSparedUrl(info.getSparedUrl());
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                // A null command is handled like a network failure.
                if (command == null) {
                    showToastSysError(context);
                    return;
                }
                String response = command.getResponse(); // 获取json数据
                LoginResultBean bean = EfunJsonParseUtil
                        .parseLoginResult(response);
                if (null == bean || TextUtils.isEmpty(bean.getCode())) {
                    showToastSysError(context);
                    return;
                }
                String resultCode = bean.getCode();
                String resultMessage = bean.getMessage();
                // Codes "1000" and "1006" both follow the full login path. Any other code toasts
                // the message and leaves the activity open.
                if ("1000".equals(resultCode)
                        || "1006".equals(resultCode)) {
                    // 记录第一次Login Type 的方式
                    recordFirstLoginType(context, thirdPlate);
                    if (type == Constants.RequestType.MAC_LOGIN) {
                        //保存Mac登陆次数
                        int loginCount = EfunDatabase.getSimpleInteger(context, "Efun.db", "mac_login_count");
                        EfunDatabase.saveSimpleInteger(context, "Efun.db", "mac_login_count", ++loginCount);
                        // The user id is concatenated with "" so it is stored as text, the same
                        // form saveInformation uses for efun_user_id.
                        EfunDatabase.saveSimpleInfo(context, "Efun.db", "efun_mac_userid", "" + bean.getUserId());
                    }
                    // 保存信息
                    saveInformation(context, bean, uid, thirdPlate);
                    // 回调信息
                    callFinishLoginCallback(bean, uid, thirdPlate);
                    // The event type is the caller's request type, so subscribers can tell, for
                    // example, GOOGLE_LOGIN from VK_LOGIN.
                    uploadEvent(context, bean.getEvent(), type);
                    // 保存登录次数
                    EfunLoginUtils.getInstance().saveLoginCount(context);
                    ((Activity) context).finish();
                } else { // 登陆失败
                    Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, efunCommon);
    }

    /**
     * Instance method sending the same login-or-register command, but with caller-supplied
     * advertiser, partner, platform and plate. On codes "1000" or "1006" it only reports the user
     * id as a string. Nothing is saved, no listener or event fires and no activity closes, so the
     * local session stays as it was.
     */
    public void getMacLoginUserId(final Context context, String uid, String advertisersName,
                                  String partnerName, String platForm, String thirdPlate, final GetMacLoginUidCallBack requestCallback) {
        final RequestInfoBean info = getRequestInfo(context);
        String facebookBusinessIds = EfunDatabase.getSimpleString(context, "Efun.db", "facebook_business_ids");

        final EfunThirdPlatLoginOrRegCmd2 efunCommon = new EfunThirdPlatLoginOrRegCmd2(context.getApplicationContext(),
                uid, advertisersName, partnerName, platForm,
                thirdPlate, facebookBusinessIds);
        String msg = getResourceByLanguage(context, "progress_msg");
        efunCommon.setCommandMsg(msg);
        efunCommon.setLanguage(info.getSdkLanguage());
        efunCommon.setPreferredUrl(info.getPreferredUrl());
        efunCommon.setSparedUrl(info.getSparedUrl());
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                if (command == null) {
                    showToastSysError(context);
                    return;
                }
                String response = command.getResponse(); // 获取json数据
                LoginResultBean bean = EfunJsonParseUtil
                        .parseLoginResult(response);
                if (null == bean || TextUtils.isEmpty(bean.getCode())) {
                    showToastSysError(context);
                    return;
                }
                String resultCode = bean.getCode();
                String resultMessage = bean.getMessage();
                if ("1000".equals(resultCode)
                        || "1006".equals(resultCode)) {
                    if (requestCallback != null) {
                        // String.valueOf turns the user id into text before it reaches the
                        // callback.
                        requestCallback.onFinish(String.valueOf(bean.getUserId()));
                    }
                } else { // 登陆失败
                    Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, efunCommon);
    }

    // efun修改密码（！通过验证码修改）
    public static void efunResetPassword(final Context context, final String userName,
                                         final String oldPwd, final String password, final String sign,
                                         final ResetPasswordCallback requestCallback) {
        // Changes a password given the old one. sign picks the storage form on code "1000", then
        // onFinish receives the new password. Other codes show a short Toast and do not call back.
        final RequestInfoBean info = getRequestInfo(context);
        final EfunChangePasswordCmd efunCommon = new EfunChangePasswordCmd(context.getApplicationContext(),
                userName, oldPwd, password);
        String msg = getResourceByLanguage(context, "progress_msg");
        efunCommon.setCommandMsg(msg);
        efunCommon.setLanguage(info.getSdkLanguage());
        efunCommon.setPreferredUrl(info.getPreferredUrl());
        efunCommon.setSparedUrl(info.getSparedUrl());
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginResultBean bean = EfunJsonParseUtil
                            .parseLoginResult(response);
                    if (null == bean || TextUtils.isEmpty(bean.getCode())) {
                        showToastSysError(context);
                        return;
                    }
                    String resultCode = bean.getCode();
                    String resultMessage = bean.getMessage();
                    if ("1000".equals(resultCode)) {
                        // 修改密码成功
                        if ("EFUN_CHANGE_PWD".equals(sign)) {
                            // 保存信息
                            EfunHelper.saveValuesByEfunDES(context, new String[]{userName, password});
                        } else {
                            // 保存信息
                            String[] values = userName.split("-");
                            // For example, "65-777" is saved as ["65", "777", password].
                            EfunHelper.savePhoneValuesByEfunDES(context, new String[]{values[0], values[1], password});
                        }
                        if (requestCallback != null) {
                            requestCallback.onFinish(password);
                        }
                    } else {
                        Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, efunCommon);

    }

    // 获取验证码图片
    public static void requestVercodeBitmap(final Context context,
                                            final RegisterCallback requestCallback) {

        // Downloads the verification-code image and delivers it through RegisterCallback.onFail.
        // No progress message, language or URLs are set on this command, unlike the other
        // requests.
        EfunGetVerCodeCmd getVerCodeCmd = new EfunGetVerCodeCmd(context.getApplicationContext());
        getVerCodeCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                // The raw bytes are read because the reply is an image, not JSON.
                byte[] data = command.getRawResponseData();
                try {
                    // A null payload throws inside the try and an empty one fails this test;
                    // either way the callback is not called. BitmapFactory.decodeByteArray returns
                    // null for bytes it cannot decode, and that null is passed on.
                    if (data.length > 0) {
                        Bitmap verCodeBitmap = BitmapFactory.decodeByteArray(data, 0,
                                data.length);
                        if (requestCallback != null) {
                            requestCallback.onFail(verCodeBitmap);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, getVerCodeCmd);
    }

    // google登陆
    public static void googleLogin(final Context context,
                                   GoogleSignIn googleSignIn) {
        // A null googleSignIn is only logged and nothing else happens.
        if (googleSignIn == null) {
            EfunLogUtil.logE("googleSignIn = null");
        } else {
            // A stored google_id skips Google sign-in and goes straight to the server login.
            String googleId = EfunDatabase.getSimpleString(context.getApplicationContext(),
                    "Efun.db", "google_id");
            // 已经有googleId
            if (!TextUtils.isEmpty(googleId)) {
                String thirdPlateId = googleId;
                final String thirdPlate = "google";
                final String platForm = "android";
                efunThirdPlatformLoginOrReg(context, thirdPlateId, platForm,
                        thirdPlate, Constants.RequestType.GOOGLE_LOGIN);
            } else {
                // Otherwise the signed-in id is saved under google_id before the server call, so
                // the next invocation takes the shortcut even if this server login fails.
                googleSignIn
                        .startSignIn(new GoogleSignIn.GoogleSignInCallBack() {

                            @Override
                            public void success(String googleId,
                                                String status, String msg) {
                                EfunLogUtil
                                        .logI("google login success, googleId = "
                                                + googleId);
                                // 保存googleId
                                EfunDatabase.saveSimpleInfo(context,
                                        "Efun.db", "google_id", googleId);
                                String thirdPlateId = googleId;
                                final String thirdPlate = "google";
                                final String platForm = "android";
                                efunThirdPlatformLoginOrReg(context, thirdPlateId,
                                        platForm, thirdPlate, Constants.RequestType.GOOGLE_LOGIN);
                            }

                            @Override
                            public void failure() {
                                // The failure text is fixed English and is not looked up through
                                // getResourceByLanguage.
                                Toast.makeText(context, "google login fail! please contact GM", Toast.LENGTH_LONG).show();
                                Log.e("efun", "google login fail!");
                            }
                        });
            }
        }
    }

    // facebook登陆
    public static void facebookLogin(final Context context,
                                     final EfunFacebookProxy efunFacebookProxy) {
        // A stored fb_id skips the Facebook SDK, as the Google flow does. Otherwise a progress
        // dialog is shown, Facebook login runs, and a business id is then requested. Only when
        // both succeed are the ids saved and the server login started. A null proxy is only
        // logged.
        if (efunFacebookProxy == null) {
            EfunLogUtil.logE("efunFacebookProxy = null");
        } else {
            String fbId = EfunDatabase.getSimpleString(context,
                    "Efun.db", "fb_id");
            if (!TextUtils.isEmpty(fbId)) {
                String thirdPlateId = fbId;
                final String thirdPlate = "fb";
                final String platForm = "android";
                efunThirdPlatformLoginOrReg(context, thirdPlateId, platForm,
                        thirdPlate, Constants.RequestType.FACEBOOK_LOGIN);
            } else {
                // Stored in the static BaseFragment.dialog so the nested callbacks can close it
                // through dismiss(). Every exit path below calls dismiss() first.
                showDialog(context);
                efunFacebookProxy
                        .fbLogin((Activity) context,
                                new EfunFacebookProxy.EfunFbLoginCallBack() {

                                    @Override
                                    public void onSuccess(EfunFacebookProxy.User user) {
                                        EfunLogUtil.logI("fb login success, fbUserId="
                                                + user.getUserId());
                                        // The business id is requested only after Facebook login
                                        // succeeds; user stays captured for the inner callback.
                                        efunFacebookProxy.requestBusinessId((Activity) context,
                                                new EfunFacebookProxy.EfunFbBusinessIdCallBack() {
                                                    @Override
                                                    public void onSuccess(String businessId) {
                                                        Log.i("efun", "facebook:Success Login get businessId");
                                                        dismiss();
                                                        //保存FacebookBusinessId
                                                        EfunDatabase.saveSimpleInfo(context, "Efun.db", "facebook_business_ids", businessId);
                                                        // Both ids are written before
                                                        // efunThirdPlatformLoginOrReg, which reads
                                                        // facebook_business_ids back from the database when
                                                        // it builds its command.
                                                        EfunDatabase.saveSimpleInfo(context, "Efun.db", "fb_id", user.getUserId());
                                                        String thirdPlateId = user.getUserId();
                                                        final String thirdPlate = "fb";
                                                        final String platForm = "android";
                                                        efunThirdPlatformLoginOrReg(context, thirdPlateId, platForm,
                                                                thirdPlate, Constants.RequestType.FACEBOOK_LOGIN);
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        dismiss();
                                                        // A business-id failure, a login error and a cancel
                                                        // all show the same localized
                                                        // toast_facebook_login_Error text.
                                                        toast(context, "toast_facebook_login_Error");
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onError(String message) {
                                        dismiss();
                                        toast(context, "toast_facebook_login_Error");
                                    }

                                    @Override
                                    public void onCancel() {
                                        dismiss();
                                        toast(context, "toast_facebook_login_Error");
                                    }
                                });
            }
        }
    }

    public static void twitterLogin(final Context context,
                                    final EfTwitterProxy efTwitterProxy) {
        // Uses the same cached-id shortcut, under twitter_id. A null proxy is only logged.
        if (efTwitterProxy == null) {
            EfunLogUtil.logE(" EfunLogUtil.logE(efTwitterProxy = null");
        } else {
            String twitterId = EfunDatabase.getSimpleString(context,
                    "Efun.db", "twitter_id");
            if (!TextUtils.isEmpty(twitterId)) {
                String thirdPlateId = twitterId;
                final String thirdPlate = "twitter";
                final String platForm = "android";
                efunThirdPlatformLoginOrReg(context, thirdPlateId, platForm,
                        thirdPlate, Constants.RequestType.TWITTER_LOGIN);
            } else {
                // On a new Twitter login the id is turned into text with + "", saved, and used as
                // the plate id. A failure shows the exception text from the Twitter callback
                // directly.
                efTwitterProxy.loginWithTwitter((Activity) context,
                        new EfTwitterProxy.TwitterCallback() {

                            @Override
                            public void success(User user) {
                                EfunLogUtil
                                        .logI("twitter login success, twitterId="
                                                + user.getId());
                                String efunTwitterId = user.getId() + "";
                                EfunDatabase.saveSimpleInfo(context,
                                        "Efun.db", "twitter_id",
                                        efunTwitterId);
                                String thirdPlateId = efunTwitterId;
                                final String thirdPlate = "twitter";
                                final String platForm = "android";
                                efunThirdPlatformLoginOrReg(context, thirdPlateId,
                                        platForm, thirdPlate, Constants.RequestType.TWITTER_LOGIN);
                            }

                            @Override
                            public void failure(String exception) {
                                Toast.makeText(context, exception, Toast.LENGTH_LONG)
                                        .show();
                            }
                        });
            }

        }
    }

    // vk登陆
    public static void vkLogin(final Context context) {

        // Cached vk_id shortcut, as in the other social logins. Otherwise VkManager performs the
        // login, and the returned uid is saved under vk_id before the server call. context must be
        // an Activity for that call.
        String vkId = EfunDatabase.getSimpleString(context, "Efun.db",
                "vk_id");
        if (!TextUtils.isEmpty(vkId)) {
            String thirdPlateId = vkId;
            final String thirdPlate = "vk";
            final String platForm = "android";
            efunThirdPlatformLoginOrReg(context, thirdPlateId, platForm,
                    thirdPlate, Constants.RequestType.VK_LOGIN);
        } else {
            VkManager.getInstance().vkLogin((Activity) context,
                    new VkLoginCallback() {

                        @Override
                        public void loginCallback(String uid) {
                            EfunDatabase.saveSimpleInfo(context, "Efun.db", "vk_id", uid);
                            String thirdPlateId = uid;
                            final String thirdPlate = "vk";
                            final String platForm = "android";
                            efunThirdPlatformLoginOrReg(context, thirdPlateId, platForm,
                                    thirdPlate, Constants.RequestType.VK_LOGIN);
                        }
                    });

        }
    }

    /**
     * Replaces whatever BaseFragment.dialog held with a new ProgressDialog. The owner activity is
     * set so dismiss() can check whether it is finishing. context must be an Activity for the
     * cast.
     */
    private static void showDialog(Context context) {
        BaseFragment.dialog = new ProgressDialog(context);
        String msg = getResourceByLanguage(context, "progress_msg");
        BaseFragment.dialog.setOwnerActivity((Activity) context);
        BaseFragment.dialog.setMessage(msg);
        BaseFragment.dialog.show();
    }

    /**
     * Closes the shared dialog only while it is showing and its owner activity exists and is not
     * finishing. Otherwise nothing happens, and the reference stays in BaseFragment.dialog.
     */
    protected static void dismiss() {
        if (BaseFragment.dialog != null && BaseFragment.dialog.isShowing()) {
            Activity activity = BaseFragment.dialog.getOwnerActivity();
            if (activity != null && !activity.isFinishing()) {
                BaseFragment.dialog.dismiss();
            }
        }
    }

    /**
     * resId is a string resource name, not an id, and is resolved through getResourceByLanguage so
     * the language prefix applies.
     */
    public static void toast(Context context, String resId) {
        String msg = getResourceByLanguage(context, resId);
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The one message used for empty, unparseable or code-less replies, JSON errors and null
     * commands.
     */
    private static void showToastSysError(Context context) {
        String msg = getResourceByLanguage(context,
                "notify_internet_time_out");
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the login result into LoginParameters for the listener held by ProxyManager. bean is
     * first given the id and login type so those two fields can be copied like the rest. Without a
     * listener only an error is logged and bean is left unchanged.
     */
    private static void callFinishLoginCallback(LoginResultBean bean,
                                                String thirdPlateId, String thirdPlate) {
        if (ProxyManager.getInstance().getEfunLoginListener() != null) {
            bean.setThirdPlateId(thirdPlateId);
            bean.setLoginType(thirdPlate);
            LoginParameters loginParameters = new LoginParameters();
            loginParameters.setCode(bean.getCode());
            loginParameters.setMessage(bean.getMessage());
            loginParameters.setEmailMsn(bean.getEmailMsn());
            loginParameters.setLoginType(bean.getLoginType());
            loginParameters.setRegion(bean.getRegion());
            loginParameters.setStatus(bean.getStatus());
            loginParameters.setSign(bean.getSign());
            loginParameters.setThirdPlateId(bean.getThirdPlateId());
            loginParameters.setUserId(bean.getUserId());
            loginParameters.setUserIconUrl(bean.getUserIconUrl());
            loginParameters.setTimestamp(bean.getTimestamp());
            ProxyManager.getInstance().getEfunLoginListener()
                    .onFinishLoginProcess(loginParameters);
        } else {
            EfunLogUtil.logE("ProxyManager.getInstance().getEfunLoginListener() is null");
        }
    }

    // 保存到数据库
    private static void saveInformation(Context context,
                                        LoginResultBean bean, String thirdPlateId, String thirdPlate) {
        // Marks the device as logged in and stores the login type and user id in "Efun.db", then
        // passes uid, name, timestamp and sign to EfunLoginPlatform.
        EfunDatabase.saveSimpleInteger(context, "Efun.db",
                "login_status", Constants.LoginStatus.HAS_LOGIN);
        EfunDatabase.saveSimpleInfo(context, "Efun.db", "login_type_key", thirdPlate);
        EfunDatabase.saveSimpleInfo(context, "Efun.db", "efun_user_id",
                "" + bean.getUserId());
        // thirdPlateId is the account name, phone string or third-party id, depending on the
        // caller, and becomes the userName passed to EfunLoginPlatform.
        String uid = "" + bean.getUserId();
        String userName = thirdPlateId;
        String timestamp = "" + bean.getTimestamp();
        String sign = bean.getSign();
        String signForSet;
        // The stored login type stays raw while the sign passed on is remapped. A phone login
        // saves login_type_key "phone_login" but sets params with "efun"; "google" passes through
        // unchanged.
        if (thirdPlate.equals("phone_login")) {
            signForSet = "efun";
        } else {
            signForSet = thirdPlate;
        }
        EfunLoginPlatform.getInstance().setLoginParams(context, uid,
                userName, timestamp, sign, signForSet);
    }

    // 上传事件
    private static void uploadEvent(Context context, String event,
                                    int type) {
        // Posts a UiEvent on the default EventBus carrying the server's event string and the
        // request type. Subscribers registered with that bus receive it.
        UiEvent uiEvent = new UiEvent();
        uiEvent.setEvent(event);
        uiEvent.setType(type);
        EventBus.getDefault().post(uiEvent);
    }

    /**
     * 记录第一次登陆方式
     *
     * @param context
     * @param loginTypeString
     */
    private static void recordFirstLoginType(Context context, String loginTypeString) {
        // Write-once: the value is saved only while first_login_type is empty, so later logins
        // keep the first one. For example, "fb" followed by "efun" leaves "fb".
        String firstLoginType = EfunDatabase.getSimpleString(context, "Efun.db", "first_login_type");
        if (TextUtils.isEmpty(firstLoginType)) {
            EfunDatabase.saveSimpleInfo(context, "Efun.db", "first_login_type", loginTypeString);
        }
    }

    // 根据资源名获取string的值
    private static String getResourceByLanguage(Context context, String str) {
        // Builds a language-prefixed resource name. A lowercase SDK language "ab" turns
        // "progress_msg" into "ab_progress_msg", while an empty language leaves the name
        // unchanged. EfunResourceUtil.findStringByName then performs the lookup.
        String sdkLanguage = EfunResConfiguration.getSDKLanguageLower(context);
        String strRes = "";
        if (!TextUtils.isEmpty(sdkLanguage)) {
            strRes = sdkLanguage + "_" + str;
        } else {
            strRes = str;
        }
        return EfunResourceUtil.findStringByName(context, strRes);
    }

    /**
     * 获取信息类
     *
     * @param context
     * @return
     */
    private static RequestInfoBean getRequestInfo(Context context) {
        // Collects fresh per-request settings. The preferred and spare URLs start from
        // EfunResConfiguration. Advertiser and partner names come from "Efun.db" and the language
        // from configuration.
        RequestInfoBean info = new RequestInfoBean();
        // 优先域名
        info.setPreferredUrl(EfunResConfiguration.getLoginPreferredUrl(context));
        // 预备域名
        info.setSparedUrl(EfunResConfiguration.getLoginSpareUrl(context));
        UrlBean bean = EfunDynamicUrl.getUrlBean(context);
        // 预备域名
        info.setSparedUrl(EfunResConfiguration.getLoginSpareUrl(context));
        // A non-null UrlBean replaces both configured addresses, so dynamic URLs take precedence.
        // A null one keeps the configured values.
        if (null != bean) {
            info.setPreferredUrl(bean.getEfunLoginPreferredUrl());
            info.setSparedUrl(bean.getEfunLoginSpareUrl());
        }
        String advertisersName = EfunDatabase.getSimpleString(context, "Efun.db", "ADS_ADVERTISERS_NAME");
        String partnerName = EfunDatabase.getSimpleString(context, "Efun.db", "ADS_PARTNER_NAME");
        info.setAdvertisersName(advertisersName);
        info.setPartnerName(partnerName);
        // 语言
        info.setSdkLanguage(EfunResConfiguration.getSDKLanguage(context));
        return info;
    }
}
