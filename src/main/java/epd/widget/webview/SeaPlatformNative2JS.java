/*
 * Connects a WebView page with native SDK state. Script calls reach the JavascriptInterface
 * methods. getInfoByKey builds device, game and platform parameter maps from the PlatformContext
 * singleton and Android services, then serializes them to JSON for the page. setSDKMsg does the
 * reverse: it copies fields from a page-supplied JSON payload onto the shared Member object and
 * marks entries in the PlatformRedDotInfo singleton. The remaining methods start the photo crop
 * flow through the held fragment, clear red dots by module, or post a customer-service redirect on
 * the default EventBus.
 */
package epd.widget.webview;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.talnora.core.component.EfunWebView;
import com.talnora.core.js.PlatNative2JS;
import com.talnora.core.tools.EfunJSONUtil;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.config.bean.PlatformRedDotInfo;
import epd.module.CS.CSContainFr;
import epd.utils.EEETakePhotoActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SeaPlatformNative2JS extends PlatNative2JS {

    /**
     * Only the fragment constructor sets this, so it stays null when the bridge is built from a
     * Context. It is weak so the bridge does not keep the fragment alive, which means get() can
     * return null once the fragment is gone.
     */
    private WeakReference<Fragment> mFragment;

    /**
     * Captured once per bridge, but every getter below reads its current values at call time, so
     * the page always sees the latest game and platform data.
     */
    PlatformContext platformContext = PlatformContext.getInstance();

    public SeaPlatformNative2JS(Context mContext, EfunWebView mWebView) {
        super(mContext, mWebView);
    }

    public SeaPlatformNative2JS(Fragment fragment, EfunWebView mWebView) {
        // The context comes from the fragment at construction time. If the fragment is not
        // attached, that context is null, and getDeviceInfoParams then leaves out every
        // context-based entry.
        this(fragment.getContext(), mWebView);
        this.mFragment = new WeakReference<>(fragment);
    }

    @Override
    public String getInfoByKey(String key) {
        // An unrecognised key falls through to the default and returns the empty string. For
        // "all", each group is serialized first, so its value is itself a JSON string the page
        // must parse again.
        String info = "";
        switch (key) {
            case "deviceInfo":
                info = toJson(getDeviceInfoParams());
                break;
            case "gameInfo":
                info = toJson(getGameInfoParams());
                break;
            case "platformInfo":
                info = toJson(getPlatformInfoParams());
                break;
            case "all":
                info = toJson(getAllParams());
                break;
            default:
                break;
        }
        return info;
    }

    /**
     * 原生界面打开上传头像界面
     *
     * @param keyJson
     */
    @JavascriptInterface
    public String getSdkImage(String keyJson) {
        EfunLogUtil.logD("efun", "getSdkImage keyJson:" + keyJson);
        if (!TextUtils.isEmpty(keyJson)) {
            try {
                JSONObject jsonObject = new JSONObject(keyJson);
                String id = jsonObject.optString("key", "");
                // Missing keys default to the empty string. The callback name is passed to the
                // photo activity unchanged, together with request mode 1.
                String callback = jsonObject.optString("callback", "");
                // If the fragment has been collected, nothing starts. Parse errors and any other
                // exception are only logged. The page always gets "" back.
                if (mFragment.get() != null) {
                    EEETakePhotoActivity.startCropPicByTakePhoto(1, mFragment.get(), callback);
                }
            } catch (Exception e) {
                EfunLogUtil.logE("ESDK", e);
            }
        }
        return "";
    }

    /**
     * 去除原生新消息红点
     *
     * @param keyJson
     * @return
     */
    @JavascriptInterface
    public String dismissNewMessage(String keyJson) {
        EfunLogUtil.logD("efun", "dismissNewMessage keyJson: " + keyJson);
        if (!TextUtils.isEmpty(keyJson)) {
            try {
                JSONObject jsonObject = new JSONObject(keyJson);
                String id = jsonObject.optString("id");
                String module = jsonObject.optString("module");
                // The module picks which red-dot id is cleared: "cs" clears "3" and "message"
                // clears "1-3-1". Any other module, or a missing one (optString gives ""), matches
                // no case and changes nothing.
                switch (module) {
                    case "cs":
                        PlatformRedDotInfo.getInstance().updateValue("3");
                        break;
                    case "message":
                        PlatformRedDotInfo.getInstance().updateValue("1-3-1");
                        break;
                }
            } catch (JSONException e) {
                EfunLogUtil.logE("ESDK", e);
            }
        }
        return "";
    }


    /**
     * 原生页面切换window
     *
     * @param keyJson
     * @return
     */
    @JavascriptInterface
    public String convertSdkPage(String keyJson) {
        EfunLogUtil.logD("convertSdkPage keyJson: " + keyJson);
        if (!TextUtils.isEmpty(keyJson)) {
            try {
                JSONObject jsonObject = new JSONObject(keyJson);
                String page = jsonObject.optString("pageName");
                // Only "csReply" is acted on. It posts a redirect event carrying "3-4" to
                // subscribers of the default EventBus. Other page names are ignored.
                if ("csReply".equals(page)) {
                    EventBus.getDefault().post(new CSContainFr.CsRedirectEvent("3-4"));
                }
            } catch (JSONException e) {
                EfunLogUtil.logE("ESDK", e);
            }
        }
        return "";
    }

    @Override
    @JavascriptInterface
    public void setSDKMsg(String jsonKey) {
        EfunLogUtil.logD("setSdkMsg keyJson: " + jsonKey);

        // Without a member the whole payload is dropped unread, so the page must send it again
        // after the member is loaded.
        Member member = PlatformContext.getInstance().getMember();
        if (member == null) {
            EfunLogUtil.logD("平台会员信息为空，请检查是否已获取会员信息");
            return;
        }

        try {
            // Only this constructor can throw JSONException, because the has/opt calls below never
            // throw. Invalid JSON therefore leaves the member untouched. Each field is written
            // only when its key is present, so omitted keys keep their old values.
            JSONObject upcomingInfo = new JSONObject(jsonKey);

            JSONObject memberInfo = upcomingInfo.optJSONObject("memberInfo");
            if (memberInfo != null) {
                JSONObject dailyLoginInfo = memberInfo.optJSONObject("dailyLoginInfo");
                if (dailyLoginInfo != null) {
                    if (dailyLoginInfo.has("isGetSigninGift")) {
                        // optBoolean returns false and optInt returns 0 when the value has the
                        // wrong type. For example, "signinDays":"abc" stores 0.
                        member.setGetSigninGift(dailyLoginInfo.optBoolean("isGetSigninGift"));
                    }
                    if (dailyLoginInfo.has("isSignin")) {
                        member.setIsSignin(dailyLoginInfo.optBoolean("isSignin"));
                    }
                    if (dailyLoginInfo.has("signinDays")) {
                        member.setSigninDays(dailyLoginInfo.optInt("signinDays"));
                    }
                }

                JSONObject memberLevelInfo = memberInfo.optJSONObject("memberLevelInfo");
                if (memberLevelInfo != null) {
                    if (memberLevelInfo.has("goldValue")) {
                        member.setGoldValue(memberLevelInfo.optInt("goldValue"));
                    }
                    if (memberLevelInfo.has("memberLevel")) {
                        member.setMemberLevel(memberLevelInfo.optInt("memberLevel"));
                    }
                    if (memberLevelInfo.has("experienceValue")) {
                        member.setExperienceValue(memberLevelInfo.optInt("experienceValue"));
                    }
                    if (memberLevelInfo.has("levelupExp")) {
                        member.setLevelupExp(memberLevelInfo.optInt("levelupExp"));
                    }
                    if (memberLevelInfo.has("currentExp")) {
                        member.setCurrentExp(memberLevelInfo.optInt("currentExp"));
                    }
                }
            }

            JSONObject userInfo = upcomingInfo.optJSONObject("userInfo");
            if (userInfo != null) {
                JSONObject emailInfo = userInfo.optJSONObject("emailInfo");
                if (emailInfo != null) {
                    // The email address is read from a key named "emailInfo" inside the
                    // "emailInfo" object.
                    if (emailInfo.has("emailInfo")) {
                        member.setEmail(emailInfo.optString("emailInfo"));
                    }
                    if (emailInfo.has("isAuthEmail")) {
                        // The auth flags are stored as "1"/"0" strings, not booleans. The same
                        // applies to isAuthPhone and isVip below.
                        member.setBindEmail(emailInfo.optBoolean("isAuthEmail") ? "1" : "0");
                    }
                    if (emailInfo.has("encryptEmail")) {
                        member.setEncryptEmail(emailInfo.optString("encryptEmail"));
                    }
                    // The email red dot is updated whenever an emailInfo object arrives, even if
                    // it holds none of the keys above.
                    PlatformRedDotInfo.getInstance().updateValue("__kEmailVerifyIdStr__");
                }

                JSONObject phoneInfo = userInfo.optJSONObject("phoneInfo");
                if (phoneInfo != null) {

                    if (phoneInfo.has("telecomOperator")) {
                        member.setTelecomOperator(phoneInfo.optString("telecomOperator"));
                    }
                    if (phoneInfo.has("phone")) {
                        member.setPhone(phoneInfo.optString("phone"));
                    }
                    if (phoneInfo.has("isAuthPhone")) {
                        member.setIsAuthPhone(phoneInfo.optBoolean("isAuthPhone") ? "1" : "0");

                        if (phoneInfo.optBoolean("isAuthPhone")) {
                            PlatformRedDotInfo.getInstance().updateValue("__kPhoneVerifyIdStr__");
                        }
                    }
                    if (phoneInfo.has("md5Phone")) {
                        member.setMd5Phone(phoneInfo.optString("md5Phone"));
                    }
                    PlatformRedDotInfo.getInstance().updateValue("__kPhoneVerifyIdStr__");
                }

                if (userInfo.has("icon")) {
                    member.setIcon(userInfo.optString("icon"));
                }
                if (userInfo.has("username")) {
                    // Changes to username, sex, area, profession, favoriteGames or birthday each
                    // update the personal-info red dot. A payload carrying several of them updates
                    // it once per field.
                    member.setUsername(userInfo.optString("username"));
                    PlatformRedDotInfo.getInstance().updateValue("__kPersonalInfoIdStr__");
                }
                if (userInfo.has("bindEfunAccount")) {
                    member.setBindEfunAccount(userInfo.optBoolean("bindEfunAccount"));
                    // The member red dot is updated only when the account is reported as bound,
                    // not when the flag is false.
                    if (userInfo.optBoolean("bindEfunAccount")) {
                        PlatformRedDotInfo.getInstance().updateValue("__kMemberIdStr__");
                    }
                }
                if (userInfo.has("isGetBindPhoneGift")) {
                    member.setIsGetBindPhoneGift(userInfo.optBoolean("isGetBindPhoneGift"));
                }
                if (userInfo.has("address")) {
                    member.setAddress(userInfo.optString("address"));
                }
                if (userInfo.has("sex")) {
                    member.setSex(userInfo.optString("sex"));
                    PlatformRedDotInfo.getInstance().updateValue("__kPersonalInfoIdStr__");
                }
                if (userInfo.has("area")) {
                    member.setArea(userInfo.optString("area"));
                    PlatformRedDotInfo.getInstance().updateValue("__kPersonalInfoIdStr__");
                }
                if (userInfo.has("profession")) {
                    member.setProfession(userInfo.optString("profession"));
                    PlatformRedDotInfo.getInstance().updateValue("__kPersonalInfoIdStr__");
                }
                if (userInfo.has("favoriteGames")) {
                    member.setFavoriteGames(userInfo.optString("favoriteGames"));
                    PlatformRedDotInfo.getInstance().updateValue("__kPersonalInfoIdStr__");
                }
                if (userInfo.has("birthday")) {
                    // The numeric birthday and birthdayStr are stored independently, and only the
                    // numeric one touches a red dot. A non-numeric birthday value stores 0.
                    member.setBirthday(userInfo.optLong("birthday"));
                    PlatformRedDotInfo.getInstance().updateValue("__kPersonalInfoIdStr__");
                }
                if (userInfo.has("birthdayStr")) {
                    member.setBirthdayStr(userInfo.optString("birthdayStr"));
                }
                if (userInfo.has("isFinished")) {
                    member.setIsFinished(userInfo.optBoolean("isFinished"));
                }
                if (userInfo.has("isGetAward")) {
                    member.setIsGetAward(userInfo.optBoolean("isGetAward"));
                }
                if (userInfo.has("isVip")) {
                    member.setIsVip(userInfo.optBoolean("isVip") ? "1" : "0");
                }
            }
        } catch (JSONException e) {
            EfunLogUtil.logE("ESDK", e);
        }
    }

    /**
     * 将参数转换为json字符串
     *
     * @param map
     * @return
     */
    private String toJson(Map<String, String> map) {
        String param = null;
        try {
            // On failure the result stays null. getInfoByKey can then return null, and
            // getAllParams can store a null group value.
            param = EfunJSONUtil.map2jsonString(map);
        } catch (JSONException e) {
            EfunLogUtil.logE("js调原生设置时出现异常:" + e.getMessage());
        }
        return param;
    }

    /**
     * 获取全部的参数跟sdk的消息整理成一个json
     *
     * @return
     */
    private Map<String, String> getAllParams() {
        Map<String, String> map = new HashMap<>();
        // Each group is converted to its own JSON string before nesting, so the outer map holds
        // only strings, e.g. "deviceInfo" -> "{\"deviceType\":...}".
        map.put("deviceInfo", toJson(getDeviceInfoParams()));
        map.put("gameInfo", toJson(getGameInfoParams()));
        map.put("platformInfo", toJson(getPlatformInfoParams()));

        return map;
    }

    /**
     * 获取游戏的参数
     *
     * @return
     */
    private Map<String, String> getGameInfoParams() {
        Map<String, String> map = new HashMap<>();
        // Values are read from PlatformContext at call time and stored as returned. A value not
        // yet set on the context goes into the map as whatever the getter returns.
        map.put("sign", platformContext.getSign());
        map.put("timestamp", platformContext.getTimestamp());
        map.put("gameCode", platformContext.getGameCode());
        map.put("userid", platformContext.getUid());
        map.put("serverCode", platformContext.getServerCode());
        map.put("roleLevel", platformContext.getEfunLevel());
        map.put("channel", platformContext.getPayFrom());
        map.put("loginType", platformContext.getLoginType());
        map.put("roleId", platformContext.getRoleId());
        return map;
    }

    /**
     * 平台参数
     *
     * @return
     */
    private Map<String, String> getPlatformInfoParams() {
        Map<String, String> map = new HashMap<>();
        // Before the member is fetched, or once the platform is destroyed, its parts are left out.
        Member member = platformContext.getMember();
        if (member != null) {
            // The uid is turned into a string by concatenation, so the member's uid value is
            // always sent as text.
            map.put("userid", member.getUid() + "");
            map.put("sign", member.getSign());
            map.put("timestamp", member.getTimestamp());
        }
        map.put("language", platformContext.getLanguage());
        map.put("version", platformContext.getVERSION());
        map.put("platform", platformContext.getArea());
        map.put("packageVersion", platformContext.getPackageVersion());
        map.put("fromType", platformContext.getFromType());
        return map;
    }

    /**
     * 设备参数
     *
     * @return
     */
    private Map<String, String> getDeviceInfoParams() {
        Map<String, String> map = new HashMap<>();
        // Model and OS version are always present. The entries that need a context are added only
        // when one is available.
        map.put("deviceType", android.os.Build.MODEL);
        map.put("systemVersion", EfunLocalUtil.getOsVersion());

        if (getContext() != null) {
            map.put("mac", EfunLocalUtil.getLocalMacAddress(getContext()));
            map.put("imei", EfunLocalUtil.getLocalImeiAddress(getContext()));
            map.put("ip", EfunLocalUtil.getLocalIpAddress(getContext()));

            // The system service lookup uses the same context as the address helpers above. A null
            // TelephonyManager only leaves out the operator entry.
            TelephonyManager telMgr = (TelephonyManager) getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telMgr != null) {
                // getNetworkOperator gives the registered network's MCC+MNC digits, or an empty
                // string when no network is registered.
                map.put("simOperator", telMgr.getNetworkOperator());
            }
        }
        return map;
    }

}
