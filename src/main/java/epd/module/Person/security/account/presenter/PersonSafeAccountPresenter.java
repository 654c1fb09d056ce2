/*
 * Presenter for the screen that binds the current third-party login to a platform account, either
 * by login name and password or by phone number and SMS code. Each request shows loading on the
 * view, sends a form that includes an MD5 signature over the app key, timestamp and request
 * fields, stops loading in the callback, and then reports back through toasts or view segment
 * switches. start must be called before loadAreas or bindAccount, because both read mMember. A
 * successful bind marks the account module's red-dot key, uploads a bind event and reloads the
 * member into PlatformContext.
 */
package epd.module.Person.security.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.tools.EfunToast;
import com.google.gson.Gson;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.config.bean.PlatformRedDotInfo;
import epd.entrance.RequestManager;
import epd.event.bean.BindAccountEventEntity;
import epd.event.util.PlatformEventUtil;
import epd.module.Person.security.account.PersonSafeAccountContract;
import epd.module.Person.security.phone.bean.PersonSafeAreaBean;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.language.LanguageUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonSafeAccountPresenter implements PersonSafeAccountContract.Presenter {

    private Context mContext;
    private PersonSafeAccountContract.View mView;
    private Gson mGson;

    private PlatformContext platformContext;
    /**
     * Snapshot of the logged-in member. It is null until start runs and is replaced by the
     * reloaded member after a successful bind.
     */
    private Member mMember;

    public PersonSafeAccountPresenter(Context context, PersonSafeAccountContract.View view) {
        mContext = context;
        mView = view;
        mGson = new Gson();
        platformContext = PlatformContext.getInstance();
    }

    @Override
    public void start() {
        mMember = platformContext.getMember();
    }

    @Override
    public void loadAreas() {
        mView.showLoading();

        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl") + "area/listHotAndAllArea.shtml")
                .params("language", mMember.getLanguage())
                .params("platform", platformContext.getArea())
                .params("type", "area")
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        PersonSafeAreaBean areaModuleBean = mGson.fromJson(result, PersonSafeAreaBean.class);
                        // Areas reach the view only when the code is "e1000". Loading stops either
                        // way, so any other code just leaves the area list unchanged.
                        if (areaModuleBean.getCode().equals("e1000")) {
                            mView.setAreaModuleBeen(areaModuleBean.getData().getArea());
                        }
                        mView.stopLoading();
                    }

                    @Override
                    public void onError() {
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                })
                .build();

        EpdRequestClient.newCall(requestBean, EpdRequestClient.EnumRequest.GET).execute();
    }

    @Override
    public void bindAccount(final String loginName, final String loginPwd, final String phone, final String vCode) {
        mView.showLoading();

        // Comma-joined game code, login type and platform, for example "abc,xyz,android". The same
        // string goes into the signature and is sent as the params field, so the two must be built
        // from the same values.
        final String params = platformContext.getGameCode() + "," + platformContext.getLoginType() + "," + "android";
        // The concatenation order is app key, timestamp, current account name, login name,
        // password, game code, params. The receiver can only check the signature if it joins the
        // fields in this same order, and the timestamp and thirdId sent below are the same values
        // that go into the hash.
        final String signature = EfunStringUtil.toMd5(
                platformContext.getAppKey() +
                        platformContext.getTimestamp() +
                        mMember.getAccountName() +
                        loginName +
                        loginPwd +
                        platformContext.getGameCode() +
                        params, true);


        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("signature", signature);
        paramsMap.put("timestamp", platformContext.getTimestamp());
        paramsMap.put("thirdId", mMember.getAccountName());
        paramsMap.put("loginName", loginName);
        paramsMap.put("loginPwd", loginPwd);

        paramsMap.put("gameCode", platformContext.getGameCode());
        // Email and partner are always sent empty. The name path passes empty phone and code, so
        // only the fields of the path in use carry values.
        paramsMap.put("email","");
        paramsMap.put("phone", phone);//手机
        paramsMap.put("code", vCode);//verfication code
        paramsMap.put("appPlatform", "e00001");//固定值
        paramsMap.put("partner", "");
        paramsMap.put("params", params);

        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .url(platformContext.getPlatUrlMaps().get("efunLoginPreferredUrl") + "third_accountBind.shtml")
                .params(paramsMap)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        mView.stopLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // This endpoint reports success as "1000", while the area list uses
                            // "e1000". On success the bind event's second type is "phone" when a
                            // phone was given, and the login-type literal otherwise.
                            if (jsonObject.optString("code").equals("1000")) {
                                EfunToast.showS(mContext, LanguageUtil.getString(mContext, "person_safe_account_remember_pwd"));
                                // The view receives the login name, or the phone number when the
                                // name is empty; for example, with loginName "" and phone "0912"
                                // it gets "0912".
                                mView.switchToMemberSegment(TextUtils.isEmpty(loginName)?phone:loginName);
                                //设置账号中心已绑定
                                PlatformRedDotInfo.getInstance().updateValue("__kMemberIdStr__");

                                //绑定事件
                                onBindAccountEvent(platformContext.getLoginType(), TextUtils.isEmpty(phone) ? "efun" : "phone");

                                // Reloads the member so PlatformContext and mMember show the new
                                // binding. A failed reload is ignored, and both keep the old
                                // member.
                                RequestManager.initMemberInfo(new EpdRequestCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Member member = mGson.fromJson(result, Member.class);
                                        platformContext.setMember(member);
                                        mMember = member;
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                            } else {
                                EfunToast.showS(mContext, jsonObject.optString("message"));
                            }

                        } catch (JSONException e) {
                            // stopLoading has already run before parsing, so a malformed reply
                            // only prints the trace and leaves the screen usable.
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError() {
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                })
                .build();
        // POST: the password travels in the form body, not in the url.
        EpdRequestClient.newCall(requestBean, EpdRequestClient.EnumRequest.POST).execute();


    }

    @Override
    public void loadVCode(String phone) {
        mView.showLoading();

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("language", platformContext.getLanguage());
        // The signature covers app key, timestamp, game code and phone, in that order.
        paramsMap.put("signature", EfunStringUtil.toMd5(
                platformContext.getAppKey() +
                        platformContext.getTimestamp() +
                        platformContext.getGameCode() +
                        phone, true));
        paramsMap.put("timestamp", platformContext.getTimestamp());
        paramsMap.put("phone", phone);
        paramsMap.put("gameCode", platformContext.getGameCode());

        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .url(platformContext.getPlatUrlMaps().get("efunLoginPreferredUrl") + "assist_loadCode.shtml")
                .params(paramsMap)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        mView.stopLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only "1000" moves the view to the phone-bind segment, but the
                            // server's message is shown as a toast for every code, including
                            // success.
                            if (jsonObject.optString("code").equals("1000")) {
                                mView.switchToPhoneBindSegment();
                            }
                            EfunToast.showS(mContext, jsonObject.optString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                })
                .build();

        EpdRequestClient.newCall(requestBean, EpdRequestClient.EnumRequest.GET).execute();
    }


    /**
     * 检查邮箱存活不
     */
    @Override
    public void checkLoginName(final String loginName, final String loginPwd) {
        mView.showLoading();

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("language", platformContext.getLanguage());
        paramsMap.put("signature", EfunStringUtil.toMd5(
                platformContext.getAppKey() +
                        platformContext.getTimestamp() +
                        platformContext.getGameCode() +
                        loginName, true));
        paramsMap.put("timestamp", platformContext.getTimestamp());
        paramsMap.put("loginName", loginName);
        paramsMap.put("gameCode", platformContext.getGameCode());

        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .url(platformContext.getPlatUrlMaps().get("efunLoginPreferredUrl") + "standard_checkLoginName.shtml")
                .params(paramsMap)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        mView.stopLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // "1001" is the only code that continues to bindAccount. Any other
                            // code, including a missing one, shows the already-registered message
                            // and stops.
                            if ("1001".equals(jsonObject.optString("code"))) {
                                // Loading was stopped just above, and bindAccount shows it again
                                // for the second request. Empty phone and code send it down the
                                // name-and-password path.
                                bindAccount(loginName, loginPwd, "", "");
                            } else {
                                EfunToast.showS(mContext, LanguageUtil.getString(mContext, "person_safe_account_member_registered"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                })
                .build();

        EpdRequestClient.newCall(requestBean, EpdRequestClient.EnumRequest.GET).execute();
    }

    /**
     * Fills the shared event fields, then records the login type bound from and the type bound to,
     * and uploads them under the event name "bindAccountSuc".
     */
    private void onBindAccountEvent(String loginTypeA, String loginTypeB) {
        BindAccountEventEntity entity = new BindAccountEventEntity();
        PlatformEventUtil.fillBaseEventInfo(mContext, entity);
        entity.setAccountA(loginTypeA);
        entity.setAccountB(loginTypeB);
        PlatformEventUtil.uploadPlatformEvent(mContext, "bindAccountSuc", entity);
    }


}
