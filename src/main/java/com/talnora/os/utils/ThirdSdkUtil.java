/*
 * Decides from app resources which login types the app is set up for. Google and phone logins need
 * a "Y" flag in any case. Facebook and Twitter need a non-empty key string, and VK needs a
 * positive int resource. EfunLoginUtils uses these checks to filter both login orders, and
 * hasServerPhone scans whichever order is current.
 */
package com.talnora.os.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.bean.LoginOrderBean;

public class ThirdSdkUtil {

    /**
     * 是否显示google登录
     * @param context
     * @return
     */
    public static boolean hasGoogle(Context context){
        String showGoogleLogin = EfunResourceUtil.findStringByName(context,
                "efun_show_google_login");
        // Calling equalsIgnoreCase on the literal makes a null lookup return false instead of
        // throwing. Any value other than "Y" or "y" means off.
        if ("Y".equalsIgnoreCase(showGoogleLogin)) {
            return true;
        }
        return false;
    }

    /**
     * 是否含有facebook金钥
     * @param context
     * @return
     */
    public static boolean hasFb(Context context) {
        String fbId = EfunResourceUtil.findStringByName(context, "efunFBApplicationId");
        // TextUtils.isEmpty treats both null and "" as absent.
        if(!TextUtils.isEmpty(fbId)){
            return true;
        }
        return false;
    }

    /**
     * 是否有短信登录
     * @param context
     * @return
     */
    public static boolean hasPhone(Context context) {
        String showPhoneLogin = EfunResourceUtil.findStringByName(context,
                "efun_show_phone_login");
        if ("Y".equalsIgnoreCase(showPhoneLogin)) {
            return true;
        }
        return false;
    }

    /**
     * 是否含有twitter金钥
     * @param context
     * @return
     */
    public static boolean hasTwitter(Context context) {
        String twitterId = EfunResourceUtil.findStringByName(context, "twitter_API_KEY");
        if(!TextUtils.isEmpty(twitterId)){
            return true;
        }
        return false;
    }

    /**
     * 是否包含VK金钥
     * @return
     */
    public static boolean hasVk(Context context){
        // Zero or a negative value counts as no VK setup.
        int efunVkId = EfunHelper.getIntResByName(context, "com_vk_sdk_AppId");
        if(efunVkId >0){
            return true;
        }
        return false;
    }

    /**
     * 当前登录顺序中是否有短信登录
     * @return
     */
    public static boolean hasServerPhone() {
        boolean hasPhone = false;
        // Depends on initLoginSwitch having filled the list, because getLoginOrderBeans is null
        // before that.
        for(LoginOrderBean beans :EfunLoginUtils.getInstance().getLoginOrderBeans()){
            // Both builders store phone entries as LoginType.PHONE_LOGIN, so this check works on
            // the local and server lists alike.
            if(beans.getLogintype().equals(Constants.LoginType.PHONE_LOGIN)){
                hasPhone = true;
                break;
            }
        }
        return hasPhone;
    }
}
