// Stand-in for the maker's core library class EfunLocalUtil, which can't be had.
package com.talnora.core.tools;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.talnora.core.db.EfunDatabase;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.UUID;

public class EfunLocalUtil {

    private static final String DEVICE_FILE = "efun_device.db";
    private static final String DEVICE_KEY = "device_id";

    /**
     * A stable id of this device, sent as the guest ("mac") account id: ANDROID_ID, or else a
     * UUID made once and kept in SharedPreferences.
     */
    public static synchronized String getLocalMacAddress(Context context) {
        String id = getLocalAndroidId(context);
        if (!EfunStringUtil.isEmpty(id)) {
            return id;
        }
        id = EfunDatabase.getSimpleString(context, DEVICE_FILE, DEVICE_KEY);
        if (EfunStringUtil.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            EfunDatabase.saveSimpleInfo(context, DEVICE_FILE, DEVICE_KEY, id);
        }
        return id;
    }

    /** The IMEI needs READ_PHONE_STATE, which the SDK does not hold (and apps can't read it since API 29): "". */
    public static String getLocalImeiAddress(Context context) {
        return "";
    }

    /** The first non-loopback IPv4 address of the device, or "" when there is none. */
    public static String getLocalIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                for (InetAddress address : Collections.list(interfaces.nextElement().getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            EfunLogUtil.logE("getLocalIpAddress", e);
        }
        return "";
    }

    public static String getLocalAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
