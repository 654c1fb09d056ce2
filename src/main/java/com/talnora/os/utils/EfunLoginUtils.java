/*
 * Keeps one shared instance that holds the ordered list of login types offered to the user, plus
 * helpers for the mac bind status and the login count. initLoginSwitch first fills the list from
 * local resource flags, then asks the switch service. When that answers with code "e1000" and a
 * non-empty "login" entry, the list is replaced by a filtered, sorted one built from the server
 * JSON. initMacBindStatus publishes a CheckMacBindCallbackParam to ProxyManager from the saved
 * bind user name, and queries the server when none is saved. The login count is read and
 * incremented under LOGIN_COUNT in the database file named by EFUN_FILE.
 */
package com.talnora.os.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.bean.LoginOrderBean;
import com.talnora.os.bean.ServerOrderBean;
import com.talnora.os.callback.CheckMacBindOrNot;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.control.RequestManager;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Apart from the static instance reference, all state is instance fields. Every caller reaches
 * that state through getInstance.
 */
public class EfunLoginUtils {

    /**
     * Private, so the only way to get an object is getInstance.
     */
    private EfunLoginUtils() {
    }

    /**
     * Null until the first getInstance call, which assigns it.
     */
    public static EfunLoginUtils efunLoginUtils;
    /**
     * 是否为本地默认
     */
    private boolean isDefault;

    /**
     * Null until initLoginSwitch runs. Each builder then assigns a new list instead of editing the
     * old one. A reference fetched before the server answer therefore keeps the local order.
     */
    private ArrayList<LoginOrderBean> loginOrderBeans;

    /**
     * Lazy creation without locking. The first call creates the instance and later calls return
     * that same object.
     */
    public static EfunLoginUtils getInstance() {
        if (efunLoginUtils == null) {
            efunLoginUtils = new EfunLoginUtils();
        }
        return efunLoginUtils;
    }

    /**
     * 预初始化登录顺序
     *
     * @param context
     */
    public void initLoginSwitch(final Context context) {
        // 预先使用本地配置初始化
        loginOrderBeans = getDefaultOrder(context);
        // 获取服务器配置
        EfunSwitchHelper.switchInitByTypeNames(context, "login", new OnEfunSwitchCallBack() {
            // Until this callback assigns a new list, the local order from getDefaultOrder stays
            // in use.
            @Override
            public void switchCallBack(SwitchParameters params) {
                String code = params.getCode();
                // Any code other than "e1000" leaves the local order untouched.
                if ("e1000".equals(code)) {
                    String json = params.getSwitchByKey("login");
                    // A null or empty "login" value also keeps the local order, so the server
                    // cannot clear the list with an empty entry.
                    if (!TextUtils.isEmpty(json)) {
                        // getServerOrder also sets isDefault to false, marking that the current
                        // list came from the server.
                        loginOrderBeans = getServerOrder(context, json);
                    }
                }
            }
        });
    }

    /**
     * 根据本地保存的绑定用户名初始化mac的绑定情况
     *
     * @param cxt
     */
    public void initMacBindStatus(Context cxt) {
        //优先查询本地
        String macBindUsername = EfunDatabase.getSimpleString(cxt, Constants.DatabaseValue.EFUN_FILE, "efun_mac_username");
        // 如果没有绑定用户名，则记为未绑定
        if (TextUtils.isEmpty(macBindUsername)) {
            // An empty name with false marks the device as unbound for now, so ProxyManager holds
            // a value even before any server reply.
            CheckMacBindCallbackParam checkMacBindCallbackParam = new CheckMacBindCallbackParam("", false);
            ProxyManager.getInstance().setCheckMacBindCallbackParam(checkMacBindCallbackParam);
            // With nothing saved here the server is asked too; its answer replaces this one.
            setMacBindParamFromServer(cxt);
        } else {
            // A saved name is taken as proof of binding, and the server is not asked.
            CheckMacBindCallbackParam checkMacBindCallbackParam = new CheckMacBindCallbackParam(macBindUsername, true);
            ProxyManager.getInstance().setCheckMacBindCallbackParam(checkMacBindCallbackParam);
        }
    }

    /**
     * Casts the context to Activity, so callers must pass an Activity. If the storage permission
     * check returns false, no request is sent and the provisional unbound value stays. Code 33
     * marks the matching permission result.
     */
    private void setMacBindParamFromServer(final Context cxt) {
        //申请读取外部存储卡权限
        if (PermissionUtil.requestPermissions_STORAGE((Activity) cxt, Constants.PermissionConstant.REQUEST_PERMISSION_FUNCTION_CHECK_MAC_BIND_OR_NOT_BEFORE_LOGIN)) {
            //拥有权限时向服务端查询mac绑定情况
            RequestManager.checkMacHasBound(cxt, new CheckMacBindOrNot() {
                @Override
                public void onFinish(boolean hasBound, String userName) {
                    // The server answer overwrites the provisional value published by
                    // initMacBindStatus.
                    CheckMacBindCallbackParam checkMacBindCallbackParam = new CheckMacBindCallbackParam(userName, hasBound);
                    ProxyManager.getInstance().setCheckMacBindCallbackParam(checkMacBindCallbackParam);
                    // Only non-empty names are saved. After an unbound reply nothing is stored, so
                    // the next initMacBindStatus asks the server again.
                    saveBindUserName(cxt, userName);
                }
            });
        }
    }


    /**
     * A null or empty name is skipped, so a saved bind name is never replaced by a blank one.
     */
    public void saveBindUserName(Context cxt, String userName) {
        if (!TextUtils.isEmpty(userName)) {
            EfunDatabase.saveSimpleInfo(cxt, Constants.DatabaseValue.EFUN_FILE, "efun_mac_username", userName);
        }
    }

    /**
     * 增加当前的登录次数
     *
     * @param cxt
     */
    public void saveLoginCount(Context cxt) {
        // Read, add one, write back. For example, a stored count of 4 becomes 5. The value is also
        // logged.
        int curLoginCount = EfunDatabase.getSimpleInteger(cxt, Constants.DatabaseValue.EFUN_FILE, Constants.DatabaseValue.LOGIN_COUNT);
        curLoginCount += 1;
        EfunDatabase.saveSimpleInteger(cxt, Constants.DatabaseValue.EFUN_FILE, Constants.DatabaseValue.LOGIN_COUNT, curLoginCount);
        EfunLogUtil.logI("登录次数：" + curLoginCount);
    }

    /**
     * 获取当前的登录次数
     *
     * @param cxt
     */
    public int getLoginCount(Context cxt) {
        // Reads the same key that saveLoginCount increments.
        return EfunDatabase.getSimpleInteger(cxt, Constants.DatabaseValue.EFUN_FILE, Constants.DatabaseValue.LOGIN_COUNT);
    }


    /**
     * 使用服务端配置初始化登录逻辑
     *
     * @param context
     * @param json
     */
    private ArrayList<LoginOrderBean> getServerOrder(Context context, String json) {
        EfunLogUtil.logD("使用服务端配置初始化登录");
        // Set before parsing, so the flag tells which builder produced the list.
        isDefault = false;
        ServerOrderBean serverOrderBean = new Gson().fromJson(json, ServerOrderBean.class);
        ArrayList<LoginOrderBean> types = serverOrderBean.getLogintype();
        ArrayList<LoginOrderBean> result = new ArrayList<>();
        for (LoginOrderBean bean : types) {
            // Server type names are matched here, and anything unrecognised falls to default and
            // is dropped.
            switch (bean.getLogintype()) {
                case "phonelogin":
                    if (ThirdSdkUtil.hasPhone(context)) {
                        // The server's "phonelogin" is renamed to LoginType.PHONE_LOGIN, the same
                        // value getDefaultOrder uses. hasServerPhone then finds phone entries from
                        // either source.
                        bean.setLogintype(Constants.LoginType.PHONE_LOGIN);
                        result.add(bean);
                    }
                    break;
                case "google":
                    // Types that need app-side setup are kept only when ThirdSdkUtil finds that
                    // setup in resources, so the server cannot enable a type the app is not
                    // configured for.
                    if (ThirdSdkUtil.hasGoogle(context)) {
                        result.add(bean);
                    }
                    break;
                case "fb":
                    if (ThirdSdkUtil.hasFb(context)) {
                        result.add(bean);
                    }
                    break;
                case "twitter":
                    if (ThirdSdkUtil.hasTwitter(context)) {
                        result.add(bean);
                    }
                    break;
                case "vk":
                    if (ThirdSdkUtil.hasVk(context)) {
                        result.add(bean);
                    }
                    break;
                // "mac" and "efun" need no setup check and are kept whenever the server lists
                // them.
                case "mac":
                case "efun":
                    result.add(bean);
                    break;
                default:
                    break;
            }
        }
        // Sorting uses LoginOrderBean's own comparison, the same one getDefaultOrder relies on.
        Collections.sort(result);
        return result;
    }

    /**
     * 使用本地配置初始化登录逻辑
     *
     * @param context
     */
    private ArrayList<LoginOrderBean> getDefaultOrder(Context context) {
        EfunLogUtil.logD("使用本地配置初始化登录");
        // Marks the list as built from local configuration.
        isDefault = true;
        ArrayList<LoginOrderBean> orders = new ArrayList<>();
        // mac
        LoginOrderBean macBean = new LoginOrderBean();
        // "mac" is always present locally, with order 1.
        macBean.setLogintype("mac");
        // Each type has a fixed order number from 1 to 7. Disabled types leave gaps; for example,
        // without phone the numbers run 1, 3, 4 and so on.
        macBean.setOrder(1);
        orders.add(macBean);
        // phone
        if (ThirdSdkUtil.hasPhone(context)) {
            LoginOrderBean phoneBean = new LoginOrderBean();
            phoneBean.setLogintype(Constants.LoginType.PHONE_LOGIN);
            phoneBean.setOrder(2);
            orders.add(phoneBean);
        }
        // efun
        LoginOrderBean efunBean = new LoginOrderBean();
        // "efun" is added without any resource check, so the local list always holds at least
        // "mac" and "efun".
        efunBean.setLogintype("efun");
        efunBean.setOrder(3);
        orders.add(efunBean);
        // google
        if (ThirdSdkUtil.hasGoogle(context)) {
            LoginOrderBean googleBean = new LoginOrderBean();
            googleBean.setLogintype("google");
            googleBean.setOrder(4);
            orders.add(googleBean);
        }
        // fb
        if (ThirdSdkUtil.hasFb(context)) {
            LoginOrderBean fbBean = new LoginOrderBean();
            fbBean.setLogintype("fb");
            fbBean.setOrder(5);
            orders.add(fbBean);
        }
        // twitter
        if (ThirdSdkUtil.hasTwitter(context)) {
            LoginOrderBean twitterBean = new LoginOrderBean();
            twitterBean.setLogintype("twitter");
            twitterBean.setOrder(6);
            orders.add(twitterBean);
        }
        // vk
        if (ThirdSdkUtil.hasVk(context)) {
            LoginOrderBean vkBean = new LoginOrderBean();
            vkBean.setLogintype("vk");
            vkBean.setOrder(7);
            orders.add(vkBean);
        }
        // The list is already built in rising order numbers but is sorted anyway, so both builders
        // go through one comparison.
        Collections.sort(orders);
        return orders;
    }

    /**
     * Returns the live list, not a copy, and null before initLoginSwitch. hasServerPhone iterates
     * it directly.
     */
    public ArrayList<LoginOrderBean> getLoginOrderBeans() {
        return loginOrderBeans;
    }
}
