/*
 * Holds one process-wide set of game, login and role values taken from a caller's params map, plus
 * the shared URL map, config tree, red-dot names, float items, store address and float-button
 * placement that other code reads back. The expected order is checkParamsLegal, which validates
 * and sets isEfun and the button fields, then setInfo, which copies the map into fields using that
 * isEfun. setStoreAddress and the red-dot and config-URL lookups read those stored fields and
 * configInfo. Collections are created once and mutated in place, so callers holding them see every
 * later change.
 */
package epd.config;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunScreenUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.url.EfunDynamicUrl;

import epd.config.bean.ConfigInfo;
import epd.config.bean.Member;
import epd.config.bean.RedDotBean;
import epd.config.bean.StoreAddress;
import epd.floating.bean.FloatItemBean;
import epd.module.Community.video.playutils.FloatVideoPlayer;
import epd.utils.CommonUtil;
import epd.utils.log.PlatformLogUtil;
import epd.utils.security.DESCoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 类名称：PlatformContext 类描述：保存gameInfo，loginSuccessInfo，roleChangeInfo的工具类
 */
public class PlatformContext {
    /**
     * Null until setInfo; clearInfo sets them to empty strings rather than null.
     */
    private String appKey, gameCode, area, language, platformType, payFrom;
    private String loginType, timestamp, sign;
    private String serverCode, efunLevel, creditId, roleId, uid, remark;
    /**
     * Written only by checkParamsLegal (when area is non-empty) and setIsEfun; setInfo and
     * clearInfo pass the current value through unchanged.
     */
    private boolean isEfun;
    private Member member;
    /**
     * Optional; setStoreAddress sends an empty network operator when it is null.
     */
    private TelephonyManager tm;
    private FloatVideoPlayer floatVideoPlayer;
    /**
     * -1 means no "iconLocationScal" value was supplied.
     */
    private float floatBtnHeightRatio = -1;
    /**
     * Stays 0 until a params map with isRight true sets it to the screen's pixel width.
     */
    private int floatBtnPxWidth = 0;


    //配置顶部需要显示的红点id
    private final List<String> redDotModuleList;
    /**
     * Null until setStoreAddress runs; each call replaces it.
     */
    private StoreAddress storeAddress;

    //各接口的地址
    private final HashMap<String, String> platUrlMaps;
    private ConfigInfo configInfo;
    private RedDotBean redDotBean;

    private final String VERSION = "android";
    private final String FROM_TYPE = "app";
    public final String PACKAGE_VERSION = "3.3.1.3";
    /**
     * volatile lets double-checked locking in getInstance publish a fully constructed object to
     * other threads.
     */
    private static volatile PlatformContext instance;
    /**
     * 悬浮球数据相关
     */
    private final ArrayList<FloatItemBean> floatItemInfos;
    private String netFlag;
    /**
     * An underscore-separated string whose second field is compared with "0" by
     * setPlateFormOnline.
     */
    private String plateFormOnline;

    /**
     * The final collections are built here once; no method replaces them, only their contents
     * change.
     */
    private PlatformContext() {
        platUrlMaps = new HashMap<>();
        floatItemInfos = new ArrayList<>();
        redDotModuleList = new ArrayList<>();
    }

    public static PlatformContext getInstance() {
        if (instance == null) {
            synchronized (PlatformContext.class) {
                if (instance == null) {
                    instance = new PlatformContext();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false only when uid or area is empty; missing serverCode or roleId just logs and
     * toasts. The isEfun and float-button updates run before validation, so they persist even when
     * false is returned. Each value read as a String must be a String or null, and
     * iconLocationScal must be a boxed float, or the casts throw ClassCastException.
     */
    public boolean checkParamsLegal(Activity activity, HashMap<String, Object> paramsMap) {
        boolean isTrue = false;
        String tempServerCode = (String) paramsMap.get("serverCode");
        String tempRoleId = (String) paramsMap.get("roleId");
        String tempUid = (String) paramsMap.get("uid");
        String tempArea = (String) paramsMap.get("area");
        // With an empty area, isEfun keeps its earlier value.
        if (!TextUtils.isEmpty(tempArea)) {
            isEfun = CommonUtil.isEfunPlatForm(tempArea);
        }
        if (paramsMap.get("iconLocationScal") != null) {
            floatBtnHeightRatio = (float) paramsMap.get("iconLocationScal");
            EfunLogUtil.logI("platform", "paramsMap.get(ParamsMapKey.KEY_FLOAT_ICON_LOCATION_SCALE):" + floatBtnHeightRatio);
        }
        // isRight false or absent leaves floatBtnPxWidth as it was, not reset to 0.
        if (paramsMap.get("isRight") != null) {
            // 当值为true时为右边
            if ((boolean) paramsMap.get("isRight")) {
                floatBtnPxWidth = EfunScreenUtil.getInStance(activity).getPxWidth();
            }
        }
        if (isEfun) {
            PlatformLogUtil.logI("Efun平台:" + tempArea);
            EfunLogUtil.efunToast(activity, "Efun平台:" + tempArea);
        } else {
            PlatformLogUtil.logI("这是Qfun平台:" + tempArea);
            EfunLogUtil.efunToast(activity, "这是Qfun平台:" + tempArea);
        }
        // uid is checked first, so when both uid and area are empty only the uid message appears.
        if (EfunStringUtil.isEmpty(tempUid)) {
            isTrue = false;
            EfunLogUtil.efunToast(activity, "用户ID为空，初始化平台失败");
            PlatformLogUtil.logI("用户ID为空，初始化平台失败");
            return isTrue;
        } else if (EfunStringUtil.isEmpty(tempArea)) {
            isTrue = false;
            PlatformLogUtil.logI("区域编码:" + tempArea);
            EfunLogUtil.efunToast(activity, "区域编码:" + tempArea);
            return isTrue;
        }
        // From here the result is true; the two checks below only warn.
        isTrue = true;

        if (EfunStringUtil.isEmpty(tempServerCode)) {
            PlatformLogUtil.logI("服务器ServerCode为空");
            EfunLogUtil.efunToast(activity, "服务器ServerCode为空");
        }
        if (EfunStringUtil.isEmpty(tempRoleId)) {
            PlatformLogUtil.logI("角色ID为空");
            EfunLogUtil.efunToast(activity, "角色ID为空");
        }
        return isTrue;
    }

    /**
     * Copies every key without validating; absent keys become null fields. Call checkParamsLegal
     * first so the isEfun passed to setGameInfo reflects this map's area.
     */
    public void setInfo(Activity activity, HashMap<String, Object> paramsMap) {
        String tempAppKey = (String) paramsMap.get("appKey");
        String tempGameCode = (String) paramsMap.get("gameCode");
        String tempArea = (String) paramsMap.get("area");
        String tempLanguage = (String) paramsMap.get("language");
        String tempPlatformType = (String) paramsMap.get("platformType");
        String tempPayFrom = (String) paramsMap.get("payFrom");
        String tempLoginType = (String) paramsMap.get("loginType");
        String tempTimestamp = (String) paramsMap.get("timestamp");
        String tempSign = (String) paramsMap.get("sign");
        String tempServerCode = (String) paramsMap.get("serverCode");
        String tempEfunLv = (String) paramsMap.get("efunLevel");
        String tempCreditId = (String) paramsMap.get("creditId");
        String tempRoleId = (String) paramsMap.get("roleId");
        String tempUid = (String) paramsMap.get("uid");
        String tempRemark = (String) paramsMap.get("remark");
        setGameInfo(tempAppKey, tempGameCode, tempArea, tempLanguage, tempPlatformType, tempPayFrom, isEfun);
        setLoginInfo(tempLoginType, tempTimestamp, tempSign);
        setRoleInfo(tempServerCode, tempEfunLv, tempCreditId, tempRoleId, tempUid, tempRemark);
    }

    /**
     * 清空信息
     */
    public void clearInfo() {
        setGameInfo("", "", "", "", "", "", isEfun);
        setLoginInfo("", "", "");
        setRoleInfo("", "", "", "", "", "");
    }

    /**
     * 判断params是否与本地保存的相同
     */
    public boolean isSameParams(HashMap<String, Object> paramsMap) {
        String tempArea = (String) paramsMap.get("area");
        String tempLanguage = (String) paramsMap.get("language");
        String tempPlatformType = (String) paramsMap.get("platformType");
        String tempPayFrom = (String) paramsMap.get("payFrom");
        String tempServerCode = (String) paramsMap.get("serverCode");
        String tempEfunLv = (String) paramsMap.get("efunLevel");
        String tempCreditId = (String) paramsMap.get("creditId");
        String tempRoleId = (String) paramsMap.get("roleId");
        String tempUid = (String) paramsMap.get("uid");
        String tempRemark = (String) paramsMap.get("remark");
        return tempUid.equals(uid) && tempArea.equals(area)
                && compareTwoParamsIsEqual(tempLanguage, language)
                && compareTwoParamsIsEqual(tempPlatformType, platformType)
                && compareTwoParamsIsEqual(tempPayFrom, payFrom)
                && compareTwoParamsIsEqual(tempServerCode, serverCode)
                && compareTwoParamsIsEqual(tempEfunLv, efunLevel)
                && compareTwoParamsIsEqual(tempCreditId, creditId)
                && compareTwoParamsIsEqual(tempRoleId, roleId)
                && compareTwoParamsIsEqual(tempRemark, remark);
    }

    /**
     * Empty or null on both sides counts as equal: ("", null) gives true, (null, "en") gives
     * false, ("en", null) gives false.
     */
    private boolean compareTwoParamsIsEqual(String param1, String param2) {
        boolean flag = false;
        if (TextUtils.isEmpty(param1)) {
            if (TextUtils.isEmpty(param2)) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = param1.equals(param2);
        }
        return flag;
    }

    /**
     * Both arrays come from the same unmodified HashMap, so keys[i] and defaultVal[i] belong to
     * one entry. Only urls[0] is tested for success; on success every key is rewritten with
     * urls[i] by position, and on failure the defaults stay and false is returned.
     */
    public boolean initUrl(Context ctx) {
        String[] keys = platUrlMaps.keySet().toArray(new String[platUrlMaps.keySet().size()]);
        String[] defaultVal = platUrlMaps.values().toArray(new String[platUrlMaps.values().size()]);
        String[] urls = EfunDynamicUrl.getPlatformDynamicUrls(ctx, keys, defaultVal);
        if (urls[0] != null) {
            // The same keys are put back straight after, so the net effect is overwriting each
            // value.
            platUrlMaps.clear();
            for (int i = 0; i < defaultVal.length; i++) {
                platUrlMaps.put(keys[i], urls[i]);
            }
            return true;
        }
        return false;
    }

    private void setRoleInfo(String serverCode, String efunLevel, String creditId, String roleId, String uid, String remark) {
        this.serverCode = serverCode;
        this.efunLevel = efunLevel;
        this.creditId = creditId;
        this.roleId = roleId;
        this.uid = uid;
        this.remark = remark;
    }

    private void setGameInfo(String appKey, String gameCode, String area, String language, String platformType, String payFrom, boolean isEfun) {
        this.appKey = appKey;
        this.gameCode = gameCode;
        this.area = area;
        this.language = language;
        this.platformType = platformType;
        this.payFrom = payFrom;
        this.isEfun = isEfun;
    }

    private void setLoginInfo(String loginType, String timestamp, String sign) {
        this.loginType = loginType;
        this.timestamp = timestamp;
        this.sign = sign;
    }

    /**
     * Meant to run after setInfo; before that, the null fields are concatenated as the text
     * "null". The decoded resource key and the fields are joined with the current millis and
     * hashed into deviceCode. A new timestamp is taken per call, so deviceCode changes each time.
     * roleId, remark and language go into StoreAddress, but roleId and language are not part of
     * the hash.
     */
    public void setStoreAddress(Activity activity) {
        String rsaKey = DESCoder.deCode(activity, EfunResourceUtil.findStringByName(activity, "epd_store_key"));
        // The same timestamp string goes into both the hash and StoreAddress, so the two stay
        // consistent.
        String loginTimeString = System.currentTimeMillis() + "";
        String before = gameCode + serverCode + efunLevel + creditId + uid + payFrom + loginTimeString + rsaKey;
        String deviceCode = EfunStringUtil.toMd5(before, true);
        storeAddress = new StoreAddress(gameCode, serverCode, efunLevel, roleId, creditId, uid, "", FROM_TYPE,
                "efun", "floatAndro",
                loginTimeString, deviceCode, remark, language,
                tm == null ? "" : tm.getNetworkOperator(),
                "",
                Build.MODEL, PACKAGE_VERSION
        );
    }


    /**
     * Returns the live map, so edits by callers change what initUrl and getPlatUrlByKey see.
     */
    public HashMap<String, String> getPlatUrlMaps() {
        return platUrlMaps;
    }

    /**
     * Returns null for an unknown key. An empty or null key throws NullPointerException; the
     * lookup before the check does no harm, since HashMap.get(null) just returns null.
     */
    public String getPlatUrlByKey(Context ctx, String apiType) {
        String url = platUrlMaps.get(apiType);
        if (EfunStringUtil.isEmpty(apiType)) {
            throw new NullPointerException("UrlUtils:checkUrl 的 key 是null");
        }
        return url;
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    /**
     * Returns the config's own list when present, otherwise a fresh empty list, so callers never
     * get null.
     */
    public List<ConfigInfo.EpdresquetBean> getEpdResquet() {
        List<ConfigInfo.EpdresquetBean> list = new ArrayList<>();
        if (configInfo != null && configInfo.getEpdresquet() != null) {
            list = configInfo.getEpdresquet();
        }
        return list;
    }

    public void setConfigInfo(ConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    public StoreAddress getStoreAddress() {
        return storeAddress;
    }


    /**
     * Searches only the first top-level entry; with no config the empty list makes get(0) throw
     * IndexOutOfBoundsException. It scans second-level entries whose id equals moduleId for a
     * third-level entry with id item that is open. A closed match is skipped and the search goes
     * on; "" is returned if no open match exists.
     */
    public String getConfigUrl(String moduleId, String item) {
        String url = "";
        ConfigInfo.EpdresquetBean epdresquetBean = getEpdResquet().get(0);
        List<ConfigInfo.EpdresquetBean.SubListBeanX> beanXList = epdresquetBean.getSubList();
        loop:
        for (ConfigInfo.EpdresquetBean.SubListBeanX beanX : beanXList) {
            if (!beanX.getId().equals(moduleId)) {
                continue;
            }
            List<ConfigInfo.EpdresquetBean.SubListBeanX.SubListBean> beanList = beanX.getSubList();
            for (ConfigInfo.EpdresquetBean.SubListBeanX.SubListBean bean : beanList) {
                if (bean.getId().equals(item)) {
                    if (bean.isIsOpen()) {
                        url = bean.getUrl();
                        // The labeled break leaves both loops at the first open match.
                        break loop;
                    }
                }
            }
        }
        return url;
    }


    /**
     * configInfo must be set before this call. Ids are appended to redDotModuleList as the tree is
     * walked, after the names of an earlier walk are dropped; the float items' cs and store stay.
     */
    public String getRedDotInfoString() {
        redDotModuleList.retainAll(Arrays.asList("cs", "store"));
        List<ConfigInfo.EpdresquetBean> beanList = PlatformContext.getInstance().getConfigInfo().getEpdresquet();
        for (ConfigInfo.EpdresquetBean epdresquetBean : beanList) {
            // checkModuleIdRedDotInfo returns false for every id, so each condition only decides,
            // through short-circuiting, whether an open entry's id is recorded. Children are
            // walked either way, so an open "1-1" under a closed parent still adds "pointTask".
            // Duplicate ids add duplicate names.
            if (!epdresquetBean.isIsOpen() || !checkModuleIdRedDotInfo(epdresquetBean.getId())) {
                if (epdresquetBean.getSubList() != null) {
                    for (ConfigInfo.EpdresquetBean.SubListBeanX subListBeanX : epdresquetBean.getSubList()) {
                        if (!subListBeanX.isIsOpen() || !checkModuleIdRedDotInfo(subListBeanX.getId())) {
                            if (subListBeanX.getSubList() != null) {
                                for (ConfigInfo.EpdresquetBean.SubListBeanX.SubListBean subListBean : subListBeanX.getSubList()) {
                                    if (subListBean.isIsOpen()) {
                                        checkModuleIdRedDotInfo(subListBean.getId());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Retained entries come first in their existing order, then new names in walk order, for
        // example "cs,store,pointTask,video".
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : redDotModuleList) {
            stringBuilder.append(str).append(",");
        }
        String str = stringBuilder.toString();
        // 去掉末尾的逗号
        return str.isEmpty() ? str : str.substring(0, str.length() - 1);
    }

    /**
     * Appends the display name for seven fixed ids; any other id adds nothing. The result is
     * always false.
     */
    private boolean checkModuleIdRedDotInfo(String moduleId) {
        boolean isRedDotVisible = false;
        switch (moduleId) {
            case "1-1":
                redDotModuleList.add("pointTask");
                break;
            case "1-2":
                redDotModuleList.add("safety");
                break;
            case "1-3-1":
                redDotModuleList.add("message");
                break;
            case "1-3-2":
                redDotModuleList.add("commentAndLike");
                break;
            case "2-1":
                redDotModuleList.add("video");
                break;
            case "2-2":
                redDotModuleList.add("news");
                break;
            case "2-4":
                redDotModuleList.add("mall");
                break;
            default:
        }
        return isRedDotVisible;
    }

    /**
     * Returns the live list, filled and read in place by callers.
     */
    public ArrayList<FloatItemBean> getFloatItemInfos() {
        return floatItemInfos;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getEfunLevel() {
        return efunLevel;
    }

    public String getCreditId() {
        return creditId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getUid() {
        return uid;
    }

    public String getRemark() {
        return remark;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getArea() {
        return area;
    }

    public String getLanguage() {
        return language;
    }

    public String getPlatformType() {
        return platformType;
    }

    public String getPayFrom() {
        return payFrom;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public Member getMember() {
        return member;
    }

    public String getVERSION() {
        return VERSION;
    }

    public String getFromType() {
        return FROM_TYPE;
    }

    public String getPackageVersion() {
        return PACKAGE_VERSION;
    }

    public void setTm(TelephonyManager tm) {
        this.tm = tm;
    }

    public FloatVideoPlayer getFloatVideoPlayer() {
        return floatVideoPlayer;
    }

    public void setFloatVideoPlayer(FloatVideoPlayer floatVideoPlayer) {
        this.floatVideoPlayer = floatVideoPlayer;
    }

    public RedDotBean getRedDotBean() {
        return redDotBean;
    }

    public void setRedDotBean(RedDotBean redDotBean) {
        this.redDotBean = redDotBean;
    }

    /**
     * Returns the live list; names that callers add here survive the next getRedDotInfoString only
     * if they are "cs" or "store".
     */
    public List<String> getRedDotModuleList() {
        return redDotModuleList;
    }

    /**
     * Returns the value held before any reset. With isClear, it resets to uid + "_0_0-" + uid; for
     * uid "42" that gives "42_0_0-42", whose second field "0" lets the next setPlateFormOnline
     * replace it unconditionally.
     */
    public String getPlateFormOnline(boolean isClear) {
        String tmp = plateFormOnline;
        if (isClear) {
            plateFormOnline = getInstance().getUid() + "_0_0-" + getInstance().getUid();
        }
        return tmp;
    }

    /**
     * An empty stored value, or one whose second field is "0", is always replaced. Otherwise the
     * new value wins only if its second field exists and is not "0". Stored "42_120_x" stays when
     * given "42_0_y" or a value with no underscore, and is replaced by "42_300_z".
     */
    public void setPlateFormOnline(String plateFormOnline) {
        if (TextUtils.isEmpty(this.plateFormOnline)) {
            this.plateFormOnline = plateFormOnline;
        } else {
            String[] temp = this.plateFormOnline.split("_");
            if (temp != null && temp.length > 1) {
                EfunLogUtil.logI("旧时长: " + temp[1]);
                if ("0".equals(temp[1])) {
                    this.plateFormOnline = plateFormOnline;
                    return;
                }
            }
            String[] temp2 = plateFormOnline.split("_");

            if (temp2 != null && temp2.length > 1) {
                EfunLogUtil.logI("新时长: " + temp2[1]);
                if (!"0".equals(temp2[1])) {
                    this.plateFormOnline = plateFormOnline;
                }
            }
        }
    }

    public String getNetFlag() {
        return netFlag;
    }

    public void setNetFlag(String netFlag) {
        this.netFlag = netFlag;
    }

    public boolean isEfun() {
        return isEfun;
    }

    /**
     * Overrides what checkParamsLegal derived; later setInfo and clearInfo calls keep this value.
     */
    public void setIsEfun(boolean isEfun) {
        this.isEfun = isEfun;
    }

    /**
     * -1 unless set here or by a params map carrying iconLocationScal.
     */
    public float getFloatBtnHeightRatio() {
        return floatBtnHeightRatio;
    }

    public void setFloatBtnHeightRatio(float floatBtnHeightRatio) {
        this.floatBtnHeightRatio = floatBtnHeightRatio;
    }

    public int getFloatBtnPxWidth() {
        return floatBtnPxWidth;
    }

    public void setFloatBtnPxWidth(int floatBtnPxWidth) {
        this.floatBtnPxWidth = floatBtnPxWidth;
    }
}
