/*
 * Drives the personal-info screen by sending GET requests to paths under the platform's preferred
 * base URL and passing the parsed replies to the view. start() captures the current member and
 * fetches the area, profession and game-type lists. That reply triggers the profile load, and a
 * successful profile load in turn fetches the reward offers, so the three requests run as a chain.
 * Profile edits go through updateMemberInfo, which on success refreshes the view, copies some
 * fields into the shared member, uploads an event and reloads the rewards. The member and award
 * endpoints report success as "1000", while the list endpoints use "e1000".
 */
package epd.module.Person.security.info.presenter;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunToast;
import com.google.gson.Gson;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.config.bean.PlatformRedDotInfo;
import epd.event.bean.InfoCompleteEventEntity;
import epd.event.util.PlatformEventUtil;
import epd.module.Person.security.info.PersonSafeInfoContract;
import epd.module.Person.security.info.bean.MemberInfo;
import epd.module.Person.security.info.bean.PullDownDataBean;
import epd.module.Person.security.phone.bean.PersonSafePerfectInfoGiftBean;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonSafeInfoPresenter implements PersonSafeInfoContract.Presenter {

    /**
     * Used for toasts and for filling and uploading the info-complete event.
     */
    private Context mContext;
    /**
     * Every request reads uid, sign, timestamp or language from this. It is assigned only in
     * start(), so start() must run before any other presenter method.
     */
    private Member mMember;
    /**
     * Singleton that supplies the area, game code, version, base URLs and, for rewardGift, the
     * server and role ids.
     */
    private PlatformContext platformContext;

    private PersonSafeInfoContract.View mView;

    /**
     * A single Gson instance, reused to map each successful reply into its bean.
     */
    private Gson mGson;

    public PersonSafeInfoPresenter(Context context, PersonSafeInfoContract.View view) {
        this.mContext = context;
        this.mView = view;
        mGson = new Gson();
        platformContext = PlatformContext.getInstance();
    }

    /**
     * The member snapshot is taken first because loadPullDataList already reads its packageVersion
     * and language.
     */
    @Override
    public void start() {
        mMember = platformContext.getMember();
        loadPullDataList();
    }

    /**
     * 加载会员信息
     */
    @Override
    public void loadMemberInfo() {
        // Sign and timestamp are taken from the member object as stored and are not computed here.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", String.valueOf(mMember.getUid()));
        paramsMap.put("platform", platformContext.getArea());
        paramsMap.put("sign", mMember.getSign());
        paramsMap.put("timestamp", mMember.getTimestamp());
        paramsMap.put("fromType", platformContext.getFromType());
        paramsMap.put("version", platformContext.getVERSION());
        paramsMap.put("packageVersion", mMember.getPackageVersion());
        paramsMap.put("language", mMember.getLanguage());
        paramsMap.put("gameCode", platformContext.getGameCode());

        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl")
                        + "memberdetails_get.shtml")
                .params(paramsMap)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String callBack) {
                        try {
                            JSONObject jsonObject = new JSONObject(callBack);
                            // This endpoint reports success as "1000", unlike the "e1000" of the
                            // list endpoints. Any other code only shows the server message and
                            // skips the reward fetch.
                            if (jsonObject.optString("code").equals("1000")) {// 请求成功
                                MemberInfo memberInfo = mGson.fromJson(callBack, MemberInfo.class);
                                mView.setMemberInfo(memberInfo);
                                // Chains the reward-offer request, so the gift panel is filled
                                // only after the profile has been set on the view.
                                getRewardContent();
                            }else {
                                EfunToast.showS(mContext,jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 关闭加载动画
                        mView.stopLoading();
                    }

                    @Override
                    public void onError() {
                        // 关闭加载动画
                        mView.stopLoading();
                        // On a transport failure nothing is set on the view, so it keeps whatever
                        // it showed before.
                        EfunLogUtil.logI("返回值为null");
                    }
                }).build();

        EpdRequestClient.newCall(requestBean, EpdRequestClient.EnumRequest.GET).execute();
    }

    /**
     * 加载下拉数据列表
     */
    @Override
    public void loadPullDataList() {
        // The success path of this method never closes the spinner it opens here. The spinner
        // stays up through the chained loadMemberInfo, whose callback stops it.
        mView.showLoading();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("fromType", platformContext.getFromType());
        paramsMap.put("platform", platformContext.getArea());
        // Asks for all three pick lists in one request; the reply's data object carries area,
        // profession and gameType.
        paramsMap.put("type", "area,profession,gameType");
        paramsMap.put("version", platformContext.getVERSION());
        paramsMap.put("packageVersion", mMember.getPackageVersion());
        paramsMap.put("language", mMember.getLanguage());
        paramsMap.put("gameCode", platformContext.getGameCode());

        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl")
                        + "area/listHotAndAllArea.shtml")
                .params(paramsMap)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String callBack) {

                        // This runs before parsing, so the profile still loads when the reply has
                        // a failure code or is not valid JSON.
                        loadMemberInfo();

                        try {
                            JSONObject jsonObject = new JSONObject(callBack);
                            // Success here is "e1000", so a reply with "1000" or any other value
                            // clears the lists.
                            if (jsonObject.optString("code").equals("e1000")) {// 请求成功
                                PullDownDataBean bean = mGson.fromJson(callBack, PullDownDataBean.class);
                                mView.setAreaList(bean.getData().getArea());
                                mView.setGameTypeList(bean.getData().getGameType());
                                mView.setJobList(bean.getData().getProfession());
                            } else {
                                // Null goes to all three setters so the view can treat the lists
                                // as unavailable.
                                mView.setAreaList(null);
                                mView.setGameTypeList(null);
                                mView.setJobList(null);
                                EfunToast.showS(mContext,jsonObject.optString("message"));
                            }

                        } catch (JSONException e) {
                            // A malformed reply leaves the lists unset, and the spinner is still
                            // closed later by the chained profile request.
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError() {
                        // 关闭加载动画
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                }).build();

        EpdRequestClient.newCall(requestBean, EpdRequestClient.EnumRequest.GET).execute();
    }


    @Override
    public void updateMemberInfo(String nickName, String sex, String birth, String area, String job, String gameType, String address) {
        // 开启加载动画
        mView.showLoading();
        // Builds the full update form from the seven edited values plus the uid, platform, sign,
        // timestamp and language fields.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", String.valueOf(mMember.getUid()));
        paramsMap.put("platform", platformContext.getArea());
        paramsMap.put("sign", mMember.getSign());
        paramsMap.put("timestamp", mMember.getTimestamp());
        paramsMap.put("language", mMember.getLanguage());
        // Fields this screen does not edit (id, idCard, phone, email, line, wechat) are sent as
        // empty strings.
        paramsMap.put("id","");
        paramsMap.put("sex", sex);
        paramsMap.put("birthday", birth);
        paramsMap.put("idCard", "");
        paramsMap.put("phone", "");
        paramsMap.put("email", "");
        paramsMap.put("address", address);
        paramsMap.put("area", area);
        paramsMap.put("line", "");
        paramsMap.put("wechat", "");
        paramsMap.put("profession", job);
        paramsMap.put("favoriteGames", gameType);
        paramsMap.put("username", nickName);

        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl")
                        + "memberdetails_update.shtml")
                .params(paramsMap)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String callBack) {

                        try {
                            JSONObject jsonObject = new JSONObject(callBack);
                            // The update reply is parsed into the same MemberInfo bean as the
                            // load, so the view is refreshed from what the server returns.
                            if (jsonObject.optString("code").equals("1000")) {// 修改成功
                                MemberInfo memberInfo = mGson.fromJson(callBack, MemberInfo.class);
                                mView.setMemberInfo(memberInfo);
                                // Only sex, nickname, area and address are copied into the shared
                                // member. Birthday, job and favourite games are sent to the server
                                // and the event but are not stored locally.
                                updateMember(sex, nickName, area, address);
                                onInfoCompleteEvent(nickName, sex, birth, area, job, gameType, address);
                                // Reloads the reward offers after the event upload. This opens the
                                // spinner again, and that request's own callback closes it.
                                getRewardContent();

                                // Refreshes the red-dot state that PlatformRedDotInfo keeps for
                                // the personal-info entry.
                                PlatformRedDotInfo.getInstance().updateValue("__kPersonalInfoIdStr__");
                            }
                            // Sits outside the code check, so the server message is toasted on
                            // success and on failure alike.
                            EfunToast.showS(mContext,jsonObject.optString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 关闭加载动画
                        mView.stopLoading();
                    }

                    @Override
                    public void onError() {
                        // 关闭加载动画
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                }).build();

        // The update is sent with GET, the same method used by the read-only requests in this
        // class.
        EpdRequestClient.newCall(requestBean, EpdRequestClient.EnumRequest.GET).execute();
    }
    @Override
    public void getRewardContent() {

        // 开启加载动画
        mView.showLoading();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", String.valueOf(mMember.getUid()));
        // Here and in rewardGift the language goes through CommonUtil.LanguageMarkUpTransform. The
        // profile, list and update calls send the member's raw language value.
        paramsMap.put("language", CommonUtil.LanguageMarkUpTransform(mMember.getLanguage()));
        paramsMap.put("platform", platformContext.getArea());
        // Fixed filters select the reward-gift goods of type COMPINFO for this game.
        paramsMap.put("category", "reward_gift");
        paramsMap.put("goodsType", "COMPINFO");
        paramsMap.put("gameCode", platformContext.getGameCode());
        paramsMap.put("crossdomain", "true");

        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl")
                        + "v3/goods/list")
                .params(paramsMap)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String callBack) {
                        mView.stopLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(callBack);
                            // The goods list uses "e1000" for success. equals is called on the
                            // literal, so a missing code, which optString returns as an empty
                            // string, just takes the else branch.
                            if ("e1000".equals(jsonObject.optString("code"))) {// 请求成功
                                PersonSafePerfectInfoGiftBean giftBean = mGson.fromJson(callBack, PersonSafePerfectInfoGiftBean.class);
                                // The parsed bean is handed whole to the view.
                                mView.showBindPhoneGift(giftBean);
                            } else {
                                EfunToast.showS(mContext, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 关闭加载动画
                        mView.stopLoading();
                    }

                    @Override
                    public void onError() {
                        // 关闭加载动画
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                }).build();

        EpdRequestClient.newCall(requestBean, EpdRequestClient.EnumRequest.GET).execute();

    }

    @Override
    public void rewardGift(String rewardGiftId) {
        // 开启加载动画
        mView.showLoading();
        // Unlike the other calls, this one also sends serverCode and roleId taken from
        // PlatformContext, together with the goods id chosen by the caller.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", String.valueOf(mMember.getUid()));
        paramsMap.put("platform", platformContext.getArea());
        paramsMap.put("gameCode", platformContext.getGameCode());
        // Only this call identifies the client with the literal from=android.
        paramsMap.put("from", "android");
        paramsMap.put("sign", mMember.getSign());
        paramsMap.put("timestamp", mMember.getTimestamp());
        paramsMap.put("language", CommonUtil.LanguageMarkUpTransform(mMember.getLanguage()));
        paramsMap.put("crossdomain", "true");
        paramsMap.put("serverCode", platformContext.getServerCode());
        paramsMap.put("roleId", platformContext.getRoleId());
        paramsMap.put("goodsId", rewardGiftId);


        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl")
                        + "v3/goods/award")
                .params(paramsMap)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String callBack) {
                        mView.stopLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(callBack);
                            // onGetReward fires only on "1000", as on the phone screen; the message
                            // is toasted either way.
                            EfunToast.showS(mContext, jsonObject.optString("message"));
                            if ("1000".equals(jsonObject.optString("code"))) {
                                mView.onGetReward();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 关闭加载动画
                        mView.stopLoading();
                    }

                    @Override
                    public void onError() {
                        // 关闭加载动画
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                }).build();

        EpdRequestClient.newCall(requestBean, EpdRequestClient.EnumRequest.GET).execute();
    }

    /**
     * Reads the member from the context on each line instead of using the mMember field captured
     * in start(). Being public, it can also be called from outside after an edit.
     */
    public void updateMember(String sex, String nickname, String area, String address) {
        platformContext.getMember().setSex(sex);
        platformContext.getMember().setUsername(nickname);
        platformContext.getMember().setArea(area);
        platformContext.getMember().setAddress(address);
    }

    /**
     * 信息完善事件
     */
    private void onInfoCompleteEvent(String nickname, String sex, String birth, String area,
                                     String job, String favorite, String address) {

        InfoCompleteEventEntity eventBean = new InfoCompleteEventEntity();
        // Base event fields are filled from the context first, then the seven profile values are
        // set on top of them.
        PlatformEventUtil.fillBaseEventInfo(mContext, eventBean);
        eventBean.setNickname(nickname);
        eventBean.setSex(sex);
        eventBean.setBirthday(birth);
        eventBean.setArea(area);
        eventBean.setJob(job);
        eventBean.setFavorite(favorite);
        eventBean.setAddress(address);
        // Uploaded under the event name "filloutPersonData". Nothing here waits for or inspects
        // the upload's result.
        PlatformEventUtil.uploadPlatformEvent(mContext, "filloutPersonData", eventBean);
    }
}
