/*
 * Game-facing entry of the login. startLogin stores the listener in ProxyManager, prepares the
 * login order and the bind state, then opens EfunLoginActivity; setLoginParams keeps the session
 * that the getters return. The getters return null until the first successful login, and each
 * later login replaces all five values.
 */
package com.talnora.os.login.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnora.os.callback.EfunLoginListener;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.activity.EfunLoginActivity;
import com.talnora.os.utils.EfunLoginUtils;

/**
 * The login's start, which the game calls, and the holder of the last login's session.
 */
public class EfunLoginPlatform {

    private static EfunLoginPlatform instance;

    private String uid;
    private String userName;
    private String timestamp;
    private String sign;
    private String loginType;

    /**
     * Created lazily on the first call; synchronized so that two threads cannot make two
     * instances.
     */
    public static synchronized EfunLoginPlatform getInstance() {
        if (instance == null) {
            instance = new EfunLoginPlatform();
        }
        return instance;
    }

    /**
     * Opens the login over the game's activity. The listener gets the result of a successful login,
     * after which the login closes. The login order starts from the local settings and takes the
     * server's "login" switch when it arrives; the device's bind state starts from what is saved.
     */
    public void startLogin(Activity activity, EfunLoginListener listener) {
        // The listener is stored before the activity starts, so it is in place when any login
        // screen finishes.
        ProxyManager.getInstance().setEfunLoginListener(listener);
        EfunLoginUtils.getInstance().initLoginSwitch(activity);
        EfunLoginUtils.getInstance().initMacBindStatus(activity);
        // Started last, after the switch and the bind state have been prepared for its screens to
        // read.
        activity.startActivity(new Intent(activity, EfunLoginActivity.class));
    }

    /** Keeps the session of a successful login; loginType is efun (also for phone), mac, google, fb, twitter or vk. */
    public void setLoginParams(Context context, String uid, String userName, String timestamp, String sign, String loginType) {
        // context is not used, and all five values are overwritten together.
        this.uid = uid;
        this.userName = userName;
        this.timestamp = timestamp;
        this.sign = sign;
        this.loginType = loginType;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getLoginType() {
        return loginType;
    }
}
