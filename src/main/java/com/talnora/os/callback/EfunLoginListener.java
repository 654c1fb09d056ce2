/*
 * Implemented by the game; its single method receives the LoginParameters of a finished login.
 */
package com.talnora.os.callback;

import com.talnora.platform.login.comm.bean.LoginParameters;

/**
 * The game's listener: gets the login result once a login has succeeded.
 */
public interface EfunLoginListener {

    void onFinishLoginProcess(LoginParameters loginParameters);
}
