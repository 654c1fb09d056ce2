/*
 * Drives the phone-binding screen: each request method shows the view's loading state, builds a
 * parameter map from the signed-in member and PlatformContext, and fires a request against the
 * preferred platform base URL. Its callback then parses the reply, updates the view and usually
 * toasts the server message. start must run first, since it reads the member whose data every
 * request sends, and it then loads the gift list. A successful bind chains into refreshing the
 * member, reporting an event and reloading the gift list.
 */
package epd.module.Person.security.phone.presenter;

import android.content.Context;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunToast;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.config.bean.PlatformRedDotInfo;
import epd.entrance.RequestManager;
import epd.event.bean.ValidateAccountEventEntity;
import epd.event.util.PlatformEventUtil;
import epd.module.Person.security.phone.PersonSafePhoneContract;
import epd.module.Person.security.phone.bean.PersonSafeAreaBean;
import epd.module.Person.security.phone.bean.PersonSafeBindPhoneBean;
import epd.module.Person.security.phone.bean.PersonSafePerfectInfoGiftBean;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonSafePhonePresenter implements PersonSafePhoneContract.Presenter {

    private Context mContext;
    private PersonSafePhoneContract.View mView;
    /**
     * Captured in start; every request method reads uid, sign, timestamp or language from it, so
     * start must have run before any of them.
     */
    private Member mMember;
    /**
     * One Gson instance shared by every callback, including the nested member refresh.
     */
    private Gson mGson;

    public PersonSafePhonePresenter(Context context, PersonSafePhoneContract.View view) {
        mContext = context;
        mView = view;
        mGson = new Gson();
    }

    @Override
    public void start() {
        // Must come before getBindPhoneGiftContent on the next line, which builds its parameters
        // from this member.
        mMember = PlatformContext.getInstance().getMember();
        getBindPhoneGiftContent();
    }

    @Override
    public void loadAreas() {
        mView.showLoading();
        EpdRequestCallback callback = new EpdRequestCallback() {
            @Override
            public void onSuccess(String responseString) {
                try {
                    JSONObject responseObject = new JSONObject(responseString);
                    // This endpoint signals success with e1000, unlike the code-sending, bind and
                    // claim endpoints, which use 1000.
                    if (responseObject.optString("code").equals("e1000")) {
                        PersonSafeAreaBean areaModuleBean = mGson.fromJson(responseString, PersonSafeAreaBean.class);
                        // Only the area part of the parsed data object reaches the view.
                        mView.setAreaModuleBeen(areaModuleBean.getData().getArea());
                    } else {
                        EfunToast.showS(mContext, responseObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after success, after a non-success code and after a JSONException alike.
                mView.stopLoading();
            }

            @Override
            public void onError() {
                // Network or empty-reply failure: clear loading and log, with no message shown to
                // the user.
                mView.stopLoading();
                EfunLogUtil.logI("返回值为null");
            }
        };
        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + "area/listHotAndAllArea.shtml")
                .params("language", mMember.getLanguage())
                .params("platform", PlatformContext.getInstance().getArea())
                .params("type", "area")
                .callback(callback)
                .build();
        EpdRequestClient.newCall(requestBean, EpdRequestClient.EnumRequest.GET).execute();
    }

    @Override
    public void acquireValidateCode(final String areaCode, final String phoneNumber, final TextView tvNotifyPhone) {
        mView.showLoading();
        HashMap<String, String> paramsMap = new HashMap<>();
        // uid is turned into a string because the map holds only strings; sign and timestamp are
        // taken from the member as stored, not computed here.
        paramsMap.put("uid", String.valueOf(mMember.getUid()));
        paramsMap.put("platform", PlatformContext.getInstance().getArea());
        paramsMap.put("phone", phoneNumber);
        paramsMap.put("areaCode", areaCode);
        paramsMap.put("fromType", PlatformContext.getInstance().getFromType());
        paramsMap.put("version", PlatformContext.getInstance().getVERSION());
        paramsMap.put("packageVersion", mMember.getPackageVersion());
        paramsMap.put("sign", mMember.getSign());
        paramsMap.put("timestamp", mMember.getTimestamp());
        paramsMap.put("language", mMember.getLanguage());
        // gameCode is sent empty here, while sendValidateCode sends the member's game code.
        paramsMap.put("gameCode", "");
        EpdRequestCallback callback = new EpdRequestCallback() {
            @Override
            public void onSuccess(String responseString) {
                try {
                    JSONObject responseObject = new JSONObject(responseString);
                    if (responseObject.optString("code").equals("1000")) {
                        // Echoes the target as areaCode-phoneNumber, so 852 and 91234567 give
                        // 852-91234567.
                        mView.showReceiveNumber(areaCode + "-" + phoneNumber);
                    }
                    // The server message is toasted on success and failure alike.
                    EfunToast.showS(mContext, responseObject.optString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mView.stopLoading();
            }

            @Override
            public void onError() {
                mView.stopLoading();
                EfunLogUtil.logI("返回值为null");
            }

        };

        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + "user_sendVcodeToPhone.shtml")
                .params(paramsMap)
                .callback(callback)
                .build();
        EpdRequestClient.newCall(requestBean, EpdRequestClient.EnumRequest.GET).execute();
    }

    @Override
    public void sendValidateCode(final String areaCode, String vCode, final String phoneNumber) {
        mView.showLoading();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", String.valueOf(mMember.getUid()));
        paramsMap.put("phone", phoneNumber);
        paramsMap.put("vcode", vCode);
        paramsMap.put("sign", mMember.getSign());
        paramsMap.put("timestamp", mMember.getTimestamp());
        paramsMap.put("platform", PlatformContext.getInstance().getArea());
        paramsMap.put("language", mMember.getLanguage());
        paramsMap.put("gameCode", mMember.getGameCode());
        paramsMap.put("areaCode", areaCode);
        // telecomOperator is sent as an empty string on every bind.
        paramsMap.put("telecomOperator", "");
        EpdRequestCallback callback = new EpdRequestCallback() {
            @Override
            public void onSuccess(String responseString) {
                // Loading is cleared at once and again at the end, so the early return below also
                // leaves it off.
                mView.stopLoading();
                PersonSafeBindPhoneBean bindPhoneModuleBean = null;
                try {
                    bindPhoneModuleBean = mGson.fromJson(responseString, PersonSafeBindPhoneBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // A reply that is no JSON object (a proxy's error page) binds nothing.
                if (bindPhoneModuleBean == null) {
                    return;
                }
                // Success here is code 1000, read through the Gson bean rather than a JSONObject.
                if ("1000".equals(bindPhoneModuleBean.getCode())) {
                    // Marks the phone-verify red-dot entry before the view hides the input area
                    // and shows the bound number from result.
                    PlatformRedDotInfo.getInstance().updateValue("__kPhoneVerifyIdStr__");
                    mView.hideHandlerArea(bindPhoneModuleBean.getResult().getPhone());

                    // The member is fetched again because the stored one predates the bind; the
                    // nested callback replaces PlatformContext's member, then reports the event
                    // and reloads gifts, in that order.
                    RequestManager.initMemberInfo(new EpdRequestCallback() {
                        @Override
                        public void onSuccess(String responseString) {
                            Member member = mGson.fromJson(responseString, Member.class);
                            PlatformContext.getInstance().setMember(member);
                            // The event carries the same areaCode-phoneNumber form that the view
                            // shows.
                            onValidatePhoneEvent(areaCode + "-" + phoneNumber);

                            /*
                             * 发送完成后刷新礼包数据: once the member is phone-authed, so that the
                             * claim button shows.
                             */
                            getBindPhoneGiftContent();
                        }

                        @Override
                        public void onError() {
                            // If the refresh fails, the bind already shown stays on screen, but no
                            // event is reported and the gifts are not reloaded.
                            mView.stopLoading();
                            EfunLogUtil.logI("返回值为null");
                        }
                    });
                }
                // Runs whether or not the code was 1000, so a failed bind still shows the server's
                // reason.
                EfunToast.showS(mContext, bindPhoneModuleBean.getMessage());
                mView.stopLoading();
            }

            @Override
            public void onError() {
                EfunLogUtil.logI("返回值为null");
                mView.stopLoading();
            }
        };

        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + "user_bindPhone.shtml")
                .params(paramsMap)
                .callback(callback)
                .build();
        // POST, while every other call in this class uses GET.
        EpdRequestClient.newCall(requestBean, EpdRequestClient.EnumRequest.POST).execute();
    }

    @Override
    public void getBindPhoneGiftContent() {
        mView.showLoading();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", String.valueOf(mMember.getUid()));
        paramsMap.put("sign", mMember.getSign());
        paramsMap.put("timestamp", mMember.getTimestamp());
        // Gift endpoints take the language after CommonUtil.LanguageMarkUpTransform, whereas the
        // area and code requests send it as the member holds it.
        paramsMap.put("language", CommonUtil.LanguageMarkUpTransform(mMember.getLanguage()));
        paramsMap.put("platform", PlatformContext.getInstance().getArea());
        // category and goodsType narrow the goods list to the bind-phone reward gift.
        paramsMap.put("category", "reward_gift");
        paramsMap.put("goodsType", "bindPhone");
        paramsMap.put("gameCode", PlatformContext.getInstance().getGameCode());
        paramsMap.put("crossdomain", "true");
        EpdRequestCallback callback = new EpdRequestCallback() {
            @Override
            public void onSuccess(String responseString) {
                mView.stopLoading();
                try {
                    JSONObject responseObject = new JSONObject(responseString);
                    // Checked on the raw JSON first, so the bean is built only for success
                    // replies; any other code just toasts the message.
                    if ("e1000".equals(responseObject.optString("code"))) {
                        PersonSafePerfectInfoGiftBean safePerfectInfoGiftBean = mGson.fromJson(responseString, PersonSafePerfectInfoGiftBean.class);
                        // The view receives the whole reply bean, data list included.
                        mView.showBindPhoneGift(safePerfectInfoGiftBean);
                    } else {
                        EfunToast.showS(mContext, responseObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mView.stopLoading();
            }

            @Override
            public void onError() {
                mView.stopLoading();
                EfunLogUtil.logI("返回值为null");
            }
        };

        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + "v3/goods/list")
                .params(paramsMap)
                .callback(callback)
                .build();
        EpdRequestClient.newCall(requestBean, EpdRequestClient.EnumRequest.GET).execute();
    }

    @Override
    public void getBindPhoneGift(final String rewardGiftId) {
        mView.showLoading();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", String.valueOf(mMember.getUid()));
        paramsMap.put("platform", PlatformContext.getInstance().getArea());
        // Claiming also sends the current server code and role id from PlatformContext, which the
        // list request does not.
        paramsMap.put("gameCode", PlatformContext.getInstance().getGameCode());
        paramsMap.put("from", "android");
        paramsMap.put("sign", mMember.getSign());
        paramsMap.put("timestamp", mMember.getTimestamp());
        paramsMap.put("language", CommonUtil.LanguageMarkUpTransform(mMember.getLanguage()));
        paramsMap.put("crossdomain", "true");
        paramsMap.put("serverCode", PlatformContext.getInstance().getServerCode());
        paramsMap.put("roleId", PlatformContext.getInstance().getRoleId());
        // goodsId is whatever id the caller passes; the presenter does not check it against the
        // listed gifts.
        paramsMap.put("goodsId", rewardGiftId);

        EpdRequestCallback callback = new EpdRequestCallback() {
            @Override
            public void onSuccess(String responseString) {
                mView.stopLoading();
                try {
                    JSONObject responseObject = new JSONObject(responseString);
                    // Unlike the gift list, the claim endpoint reports success as 1000, and only
                    // then is the view told that the reward was taken.
                    if ("1000".equals(responseObject.optString("code"))) {
                        mView.onGetReward();
                    }
                    EfunToast.showS(mContext, responseObject.optString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mView.stopLoading();
            }

            @Override
            public void onError() {
                mView.stopLoading();
                EfunLogUtil.logI("返回值为null");
            }
        };
        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + "v3/goods/award")
                .params(paramsMap)
                .callback(callback)
                .build();
        EpdRequestClient.newCall(requestBean, EpdRequestClient.EnumRequest.GET).execute();
    }

    /**
     * 事件上报绑定手机号码
     *
     * @param account 手机号码
     */
    private void onValidatePhoneEvent(String account) {
        // Reports a confirmed phone bind as a platform event; it is called only from the
        // member-refresh success path.
        ValidateAccountEventEntity entity = new ValidateAccountEventEntity();
        // Base event fields are filled first, then the account is set on the same entity.
        PlatformEventUtil.fillBaseEventInfo(mContext, entity);
        entity.setAccount(account);
        // Uploaded under the event name confirmMobileSuc.
        PlatformEventUtil.uploadPlatformEvent(mContext, "confirmMobileSuc", entity);
    }
}
