/*
 * Builds and sends the SDK's HTTP requests for member info, the platform switch configuration, the
 * floating button switch, showing and dismissing red dots, and image upload. Each method reads
 * current values from the PlatformContext singleton and fills a string parameter map. It joins a
 * base address, taken from PlatformContext's URL map or a CDN prefix, with an endpoint path, then
 * hands an EpdRequestBean to EpdRequestClient. PlatformContext must therefore already hold the
 * area, user, signature and base addresses before any method runs. Results go to the caller's
 * callback, except that dismissPlatformRedDot only logs and uploadImage parses the reply itself to
 * report an image URL or failure.
 */
package epd.entrance;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.config.constant.CommonConstants;
import epd.config.constant.HttpConstants;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.log.PlatformLogUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明 SDK 请求管理类
 */
public class RequestManager {

    /**
     * 获取用户信息
     */
    public static void initMemberInfo(EpdRequestCallback callback) {
        // Every value is read from PlatformContext at call time, so a call made before it is
        // filled sends whatever it holds at that moment.
        PlatformContext context = PlatformContext.getInstance();
        HashMap<String, String> map = new HashMap<>();
        map.put("platform", context.getArea());
        map.put("uid", context.getUid());
        map.put("sign", context.getSign());
        map.put("timestamp", context.getTimestamp());
        map.put("gameCode", context.getGameCode());
        map.put("fromType", context.getFromType());
        map.put("version", context.getVERSION());
        map.put("packageVersion", context.getPackageVersion());
        map.put("language", context.getLanguage());
        // The path here is a literal rather than a RequestShtml constant, appended to the base
        // found under PLATFORM_PREFERRED_URL.
        EpdRequestBean epdRequestBean = new EpdRequestBean.Builder()
                .url(context.getPlatUrlMaps().get(CommonConstants.CdnUrl.PLATFORM_PREFERRED_URL) + "member_getMemberInfo.shtml")
                .params(map)
                .callback(callback)
                .build();
        // Sends a POST. The raw response or error goes straight to the caller's callback, with no
        // parsing here.
        EpdRequestClient.newCall(epdRequestBean, EpdRequestClient.EnumRequest.POST).execute();
    }

    /**
     * 获取平台配置项
     */
    public static void initPlatformConfigs(Context context, EpdRequestCallback callback) {
        PlatformContext mePlatformContext = PlatformContext.getInstance();
        HashMap<String, String> map = new HashMap<>();
        // CommonUtil picks the CDN prefix from the name "epd_path_cdn" together with the current
        // area, not from the platform URL map.
        String mCDNUrl = CommonUtil.getPrefixStringByName(context,"epd_path_cdn",mePlatformContext.getArea());
        // With game code "g1" and language "en", the URL becomes prefix +
        // "pfconfig/g1/en/switchConfig.json". The parameter map stays empty because everything
        // needed is in the path, and the request is sent as a GET.
        EpdRequestBean epdRequestBean = new EpdRequestBean.Builder()
                .url(mCDNUrl + "pfconfig/" + mePlatformContext.getGameCode() + "/" + mePlatformContext.getLanguage() + "/" + CommonConstants.RequestShtml.SWITCH_CONFIG)
                .params(map)
                .callback(callback)
                .build();
        EpdRequestClient.newCall(epdRequestBean, EpdRequestClient.EnumRequest.GET).execute();
    }

    /**
     * 获取悬浮球开关
     */
    public static void initFloatSwitch(Context context, EpdRequestCallback callback) {
        PlatformContext platContext = PlatformContext.getInstance();
        HashMap<String, String> map = new HashMap<>();
        map.put("gameCode", platContext.getGameCode());
        map.put("flag", HttpConstants.Params.PLATFORMBUTTON);
        // versionCode and gameVersion both carry the same app version name from CommonUtil.
        map.put("versionCode", CommonUtil.getAppVersionName(context));
        map.put("plateFormOnline", platContext.getPlateFormOnline(true));
        map.put("payFrom", platContext.getPayFrom());
        map.put("roleLevel", platContext.getEfunLevel());
        map.put("netFlag", platContext.getNetFlag());
        // isNew is the fixed string "1", and flag above is the fixed "platformButton", both taken
        // from HttpConstants.Params.
        map.put("isNew", HttpConstants.Params.ISNEW);
        map.put("userId", platContext.getUid());
        map.put("packageVersion", platContext.getPackageVersion());
        map.put("language", platContext.getLanguage());
        map.put("sign", platContext.getSign());
        map.put("timestamp", platContext.getTimestamp());
        map.put("gameVersion", CommonUtil.getAppVersionName(context));
        //请求开关所需 从服务器获取是否开启url
        EpdRequestBean epdRequestBean = new EpdRequestBean.Builder()
                .url(platContext.getPlatUrlMaps().get(CommonConstants.CdnUrl.GAME_PREFERRED_URL) + CommonConstants.RequestShtml.GAME_OPENFLOATBUTTON)
                .params(map)
                .callback(callback)
                .build();
        EpdRequestClient.newCall(epdRequestBean, EpdRequestClient.EnumRequest.POST).execute();
    }

    /**
     * 获取个人中心红点信息
     */
    public static void initPlatformRedDotInfo(EpdRequestCallback epdRequestCallback) {
        PlatformContext platformContext = PlatformContext.getInstance();
        Map<String, String> mMap = new HashMap<String, String>();
        //平台分支
        mMap.put("platform", platformContext.getArea());
        mMap.put("uid", platformContext.getUid());
        // Here the language passes through CommonUtil.LanguageMarkUpTransform, while
        // initMemberInfo sends it unchanged. The version below is the literal "Android" rather
        // than getVERSION().
        mMap.put("language", CommonUtil.LanguageMarkUpTransform(platformContext.getLanguage()));
        mMap.put("version", "Android");
        mMap.put("gameCode", platformContext.getGameCode());
        mMap.put("filterTypes", platformContext.getRedDotInfoString());
        // The key is "pkgversion" here but "packageVersion" in the other requests. Unifying them
        // would change what the server receives.
        mMap.put("pkgversion", platformContext.getPackageVersion());
        EpdRequestBean epdRequestBean = new EpdRequestBean.Builder()
                .url(platformContext.getPlatUrlMaps().get(CommonConstants.CdnUrl.PLATFORM_PREFERRED_URL) + CommonConstants.RequestShtml.SHOW_RED_DOT)
                .params(mMap)
                .callback(epdRequestCallback)
                .build();
        EpdRequestClient.newCall(epdRequestBean, EpdRequestClient.EnumRequest.POST).execute();
    }


    /**
     * 消失消息小红点
     */
    public static void dismissPlatformRedDot(final String type, int id) {
        // The caller supplies no callback, so the result only reaches the log. An "e1000" code
        // logs success, any other code is ignored silently, and unparseable JSON prints a stack
        // trace.
        EpdRequestCallback epdRequestCallback = new EpdRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject dataJson = new JSONObject(result);
                    String statusCode = dataJson.optString("code");
                    if (HttpConstants.Result.RESULT_E1000.equals(statusCode)) {
                        PlatformLogUtil.logI(type + " 消失红点请求成功");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError() {
                PlatformLogUtil.logI(type + " 消失红点请求失败");
            }
        };
        PlatformContext mPlatformContext = PlatformContext.getInstance();
        Map<String, String> mMap = new HashMap<String, String>();
        //平台分支
        mMap.put("platform", mPlatformContext.getArea());
        mMap.put("uid", mPlatformContext.getUid());
        mMap.put("language", CommonUtil.LanguageMarkUpTransform(mPlatformContext.getLanguage()));
        mMap.put("type", type);
        mMap.put("gameCode", mPlatformContext.getGameCode());
        // The int id is sent as its decimal string; for example, 42 becomes "42".
        mMap.put("id", String.valueOf(id));
        EpdRequestBean epdRequestBean = new EpdRequestBean.Builder()
                .url(mPlatformContext.getPlatUrlMaps().get(CommonConstants.CdnUrl.PLATFORM_PREFERRED_URL) + CommonConstants.RequestShtml.DISMISS_RED_DOT)
                .params(mMap)
                .callback(epdRequestCallback)
                .build();
        // A fire-and-forget POST: the caller cannot learn whether the red dot was dismissed.
        EpdRequestClient.newCall(epdRequestBean, EpdRequestClient.EnumRequest.POST).execute();
    }

    /**
     * 上传图片到服务器
     */
    public static void uploadImage(final Context cxt, final String imageUri,
                                   final CommonUtil.UploadImageCallback callback) {
        // Compression and hex encoding run on a new thread, away from the caller's thread. The
        // request callbacks below are not posted to any looper here, so they run on whatever
        // thread EpdRequestClient delivers them on.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The limits passed in are a longest side of 1920 pixels and at most 409600 bytes
                // (400*1024).
                final ByteArrayOutputStream optionBitmap = CommonUtil.getCompressedBitmap(imageUri,
                        HttpConstants.IMAGE_UPLOAD_MAX_SIDE_LENGTH, HttpConstants.IMAGE_UPLOAD_MAX_BYTE_LENGTH);
                // When compression yields no bytes, nothing is sent and the callback fails on the
                // main thread, as a failed request's would.
                if (optionBitmap.size() == 0) {
                    EfunLogUtil.logE("上传图片大小为0！！！");
                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.fail();
                            }
                        });
                    }
                } else {
                    Member member = PlatformContext.getInstance().getMember();
                    // When no member is logged in, an empty Member is used, so the getters below
                    // do not dereference null.
                    if (member == null) {
                        member = new Member();
                    }
                    // The compressed bytes travel as the text parameter imgStr, because the
                    // parameter map only holds strings.
                    String encodeFile = CommonUtil.byte2hex(optionBitmap.toByteArray());
                    HashMap<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("signature", member.getSign());
                    paramsMap.put("timestamp", member.getTimestamp());
                    paramsMap.put("userid", String.valueOf(member.getUid()));
                    paramsMap.put("gameCode", PlatformContext.getInstance().getGameCode());
                    // The image name is an MD5 of the compressed stream's String form, so
                    // identical compressed output gives the same name.
                    paramsMap.put("imgName", EfunStringUtil.toMd5(optionBitmap.toString(), false));
                    paramsMap.put("suffix", "jpg");
                    paramsMap.put("group", "pfen");
                    paramsMap.put("packageVersion", PlatformContext.getInstance().getPackageVersion());
                    paramsMap.put("language", member.getLanguage());
                    paramsMap.put("imgStr", encodeFile);
                    // "1.0" is kept only when the package lookup throws NameNotFoundException;
                    // otherwise the next put replaces it with the app's version name.
                    paramsMap.put("gameVersion", "1.0");
                    try {
                        paramsMap.put("gameVersion",String.valueOf(cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 0).versionName));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    EpdRequestBean epdRequestBean = new EpdRequestBean.Builder()
                            .url(PlatformContext.getInstance().getPlatUrlMaps().get(
                                    CommonConstants.CdnUrl.IMG_UPLOAD_URL) + CommonConstants.RequestShtml.IMAGE_UPLOAD_BY_CHAR)
                            .params(paramsMap)
                            .callback(new EpdRequestCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // Success here means code "1000", not the "e1000" that the
                                        // red-dot call checks. Only then is imgUrl passed to
                                        // success, and the return stops fail from running as well.
                                        if (jsonObject.optString("code").equals(HttpConstants.Result.RESULT_1000)) {
                                            String imageUrl = jsonObject.optString("imgUrl");
                                            if (callback != null) {
                                                callback.success(imageUrl);
                                                return;
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Any other code, or a JSON parse error, ends here as fail.
                                    if (callback != null) {
                                        callback.fail();
                                    }
                                }

                                @Override
                                public void onError() {
                                    EfunLogUtil.logI("TAG", "请求失败");
                                    if (callback != null) {
                                        callback.fail();
                                    }
                                }
                            })
                            .build();
                    // Unlike the other calls in this class, newCall gets a third argument, false.
                    EpdRequestClient.newCall(epdRequestBean, EpdRequestClient.EnumRequest.POST, false).execute();
                }
            }
        }.start();
    }


}
