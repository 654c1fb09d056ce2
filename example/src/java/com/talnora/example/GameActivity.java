/*
 * Minimal game screen that asks for the login when it is created. When the listener gets
 * LoginParameters, it prints them and starts the platform with a map built from them plus fixed
 * demo settings. Its lifecycle callbacks pass pause, resume and destroy on to PlatformManager, so
 * the platform follows the activity.
 */
package com.talnora.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.talnora.os.callback.EfunLoginListener;
import com.talnora.os.login.entrance.EfunLoginPlatform;
import com.talnora.platform.login.comm.bean.LoginParameters;

import java.util.HashMap;

import epd.entrance.PlatformManager;

/**
 * The example game: it opens the login, shows the LoginParameters its listener gets, starts the
 * platform with them and passes its own pause, resume and destroy on to the platform.
 */
public class GameActivity extends Activity {

    private TextView screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = new TextView(this);
        screen.setText("Example game: waiting for the login");
        setContentView(screen);
        // The listener runs only after a successful login; until then the screen keeps the waiting
        // text.
        EfunLoginPlatform.getInstance().startLogin(this, new EfunLoginListener() {
            @Override
            public void onFinishLoginProcess(LoginParameters params) {
                screen.setText("Logged in: code=" + params.getCode() + " loginType=" + params.getLoginType()
                        + " userId=" + params.getUserId() + " sign=" + params.getSign()
                        + " timestamp=" + params.getTimestamp());
                // The platform reads its settings from this map; the user id and timestamp go in
                // as strings, and the remaining entries are fixed demo values.
                HashMap<String, Object> platform = new HashMap<>();
                platform.put("uid", String.valueOf(params.getUserId()));
                platform.put("sign", params.getSign());
                platform.put("timestamp", String.valueOf(params.getTimestamp()));
                platform.put("loginType", params.getLoginType());
                platform.put("area", "en");
                platform.put("gameCode", "demo");
                platform.put("language", "en_US");
                platform.put("serverCode", "s1");
                platform.put("roleId", "role-1");
                platform.put("payFrom", "efun");
                platform.put("iconLocationScal", 0.25f);
                platform.put("isRight", false);
                PlatformManager.getInstance().startPlatform(GameActivity.this, platform);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformManager.getInstance().pauseAndStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformManager.getInstance().resume(this);
    }

    @Override
    protected void onDestroy() {
        // The platform is ended first, before the activity's own teardown.
        PlatformManager.getInstance().destory(this);
        super.onDestroy();
    }
}
