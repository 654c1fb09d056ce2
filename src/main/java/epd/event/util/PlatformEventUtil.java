/*
 * Collects device and platform data for event reporting and sends events. fillBaseEventInfo fills
 * an entity with the game code, a mapped area number, a fixed agent value, a device identifier,
 * the device model and the OS version. The identifier comes from getDeviceId, which tries several
 * sources in turn and falls back to an ID derived from build properties. uploadPlatformEvent wraps
 * arbitrary data with the current user, sign and server code from PlatformContext before handing
 * it to EfunEvent.
 */
package epd.event.util;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.talnora.ads.bean.EfunEventEntity;
import com.talnora.ads.event.EfunEvent;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.GoogleAdUtil;

import epd.config.PlatformContext;
import epd.event.bean.BaseEventEntity;

import java.util.UUID;

public class PlatformEventUtil {
    public static void fillBaseEventInfo(Context context, BaseEventEntity entity){
        String gameCode = PlatformContext.getInstance().getGameCode();
        String userId = getDeviceId(context);// 设备ID
        String area_id = getPlatArea();
        String agent = "1";//代理
        String deviceModel = android.os.Build.MODEL;// 设备型号
        String osVersion = android.os.Build.VERSION.RELEASE;// 操作系统及版本

        entity.setBaseInfo(gameCode,area_id,agent,userId,deviceModel,osVersion);
    }

    /**
     * Each call reads the current uid, sign and server code from PlatformContext, so it must run
     * after those are set; the fourth entity argument is always passed as null.
     */
    public static <T> void uploadPlatformEvent(Context cxt,String eventName,T data){
        String userID = PlatformContext.getInstance().getUid();
        String sign = PlatformContext.getInstance().getSign();
        String serverId = PlatformContext.getInstance().getServerCode();
        EfunEventEntity<T> entity = new EfunEventEntity<>(userID, sign, eventName, null, serverId, data);
        EfunEvent.uploadEvent(cxt, entity);
    }

    /**
     * Returns an empty string when the fragment has no arguments, but null when arguments exist
     * without a "moduleId" entry.
     */
    public static String getModuleIdWithBundle(Fragment fragment){
        String moduleId = "";
        Bundle bundle = fragment.getArguments();
        if(bundle != null) {
            moduleId = (String) bundle.get("moduleId");
        }
        return moduleId;
    }

    public static String getPlatArea(){
        String area = PlatformContext.getInstance().getArea();
        String platArea = "";
        // Maps the configured area code to its platform number, e.g. "sea" gives "2"; any code not
        // listed leaves the result empty.
        switch (area){
            case "en":
                platArea="1";
                break;
            case "sea":
                platArea="2";
                break;
            case "eid":
                platArea="3";
                break;
            case "id":
                platArea="4";
                break;
            case "vn":
                platArea="5";
                break;
            case "eth":
                platArea="6";
                break;
            case "th":
                platArea="7";
                break;
            case "eu":
                platArea="8";
                break;
            case "ru":
                platArea="9";
                break;
            case "de":
                platArea="10";
                break;
            case "sqa":
                platArea="11";
                break;
            case "sa":
                platArea="12";
                break;
        }
        return platArea;
    }

    /**
     * Each later source is consulted only when the previous one returned null or empty, so the
     * first non-empty value wins.
     */
    public static String getDeviceId(Context cxt){
        String uId ="";
        //1.尝试获取google广告uid
        uId= GoogleAdUtil.getAdvertisingId(cxt);

        //2.若未获取到，尝试获取android id
        if(TextUtils.isEmpty(uId)){
            uId = EfunLocalUtil.getLocalAndroidId(cxt);
        }

        //3.若未获取到，尝试获取imei
        if (TextUtils.isEmpty(uId)) {
            uId = EfunLocalUtil.getLocalImeiAddress(cxt);
        }

        //4.若未获取到，通过固定信息拼接计算
        if (TextUtils.isEmpty(uId)){
            uId = getUniquePsuedoID();
        }
        return uId;
    }

    public static String getUniquePsuedoID() {
        // Builds "35" followed by seven digits, each the length of a build property modulo 10; a
        // 7-character BOARD, for example, contributes "7". The same device yields the same string
        // on every call.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        String serial = null;
        try {
            // Reflection reads the static SERIAL field; any failure, including a null value whose
            // toString throws, falls through to the catch, and the ID is then built from the
            // constant "serial".
            serial = Build.class.getField("SERIAL").get(null).toString();
            // 使用硬件信息拼凑出来的ID
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // serial需要一个初始化
            serial = "serial"; // 随便一个初始化
        }
        // 使用硬件信息拼凑出来的ID
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }
}
