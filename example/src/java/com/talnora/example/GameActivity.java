package com.talnora.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.talnora.os.callback.EfunLoginListener;
import com.talnora.os.login.entrance.EfunLoginPlatform;
import com.talnora.platform.login.comm.bean.LoginParameters;

/** The example game: it opens the login and shows the LoginParameters its listener gets. */
public class GameActivity extends Activity {

    private TextView screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = new TextView(this);
        screen.setText("Example game: waiting for the login");
        setContentView(screen);
        EfunLoginPlatform.getInstance().startLogin(this, new EfunLoginListener() {
            @Override
            public void onFinishLoginProcess(LoginParameters params) {
                screen.setText("Logged in: code=" + params.getCode() + " loginType=" + params.getLoginType()
                        + " userId=" + params.getUserId() + " sign=" + params.getSign()
                        + " timestamp=" + params.getTimestamp());
                // The platform starts here (platform issue), with userId, sign and timestamp.
            }
        });
    }
}
